/*
 * Robolectric tests that drive the Challenge activity over DatabaseHelper routes and the XmlGoal
 * record. ride stores a route with a kilometre value, and open builds a new Challenge and returns
 * the fragment it placed, so reopening after each ride is what makes the screen recompute
 * progress. press clicks a button on the latest dialog and idles the looper, so the fragment swap
 * it triggers is done before the checks.
 */
package com.valnetra.ridebike.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.XmlGoal;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.Routes;
import com.valnetra.ridebike.fragments.ChallengeCase;
import com.valnetra.ridebike.fragments.ChallengeList;
import com.valnetra.ridebike.items.ChallengeItems;
import com.valnetra.ridebike.items.XmlChallenge;
import com.valnetra.ridebike.managers.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The Challenges screen: the list, starting a challenge, and completing it, on routes stored as
 * FinishSave stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the same database the activity reads, so routes and finished challenges added here
     * are what the screen sees.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);
    private Challenge challenge;

    private void ride(String km) {
        // Only the distance in km varies; the progress figures checked below come from the sum of
        // these distances.
        db.addRoute(new Routes("RideRoute", km, "00:30:00", "0", 4, 2, 99, "none", "5.0"));
    }

    private Fragment open() {
        challenge = Robolectric.buildActivity(Challenge.class).setup().get();
        // The fragment in fragment_content shows which branch Challenge took when it was created.
        return challenge.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private String text(int id) {
        return ((TextView) challenge.findViewById(id)).getText().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<ChallengeItems> offered() {
        ListView list = (ListView) challenge.findViewById(R.id.list);
        List<ChallengeItems> items = new java.util.ArrayList<ChallengeItems>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((ChallengeItems) list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void listOffersTheUnfinishedChallengesAndCancelChangesNothing() {
        // Marking Bronze as finished leaves Silver and Gold, so the list offers two, Silver first,
        // and the empty message stays hidden.
        db.addChallenge(UserManager.getInstance().getChallengeItems().get(0));
        assertTrue(open() instanceof ChallengeList);
        List<ChallengeItems> offered = offered();
        assertEquals(2, offered.size());
        assertEquals("Silver", offered.get(0).getTitle());
        assertEquals(View.GONE, challenge.findViewById(R.id.emptychallenge).getVisibility());

        ListView list = (ListView) challenge.findViewById(R.id.list);
        // Position 0 is Silver. Its dialog joins the prefix, the goal's 50 and mi, and Cancel
        // leaves no active challenge and keeps the list.
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ride a total of 50mi", ((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(new XmlGoal(app).getChallenge().getActive());
        assertTrue(challenge.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ChallengeList);
    }

    @Test
    public void startSavesTheBaselineAndShowsTheChallenge() {
        // With nothing finished, position 1 in the list below is Silver.
        ride("7.8");
        open();
        ((ListView) challenge.findViewById(R.id.list)).performItemClick(null, 1, 1);
        press(AlertDialog.BUTTON_POSITIVE);

        XmlChallenge saved = new XmlGoal(app).getChallenge();
        assertTrue(saved.getActive());
        assertEquals(2, saved.getId());
        // The baseline is the total ridden so far in whole miles: 7.8 km is about 4.85 mi, stored
        // as 4, so progress starts at 0.
        assertEquals(4, saved.getInitialvalue()); // 7.8 km = 4.8 mi
        assertTrue(challenge.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ChallengeCase);
        assertEquals("Silver", text(R.id.title));
        assertEquals("Ride 50mi", text(R.id.goattext));
        assertEquals("0 / 50", text(R.id.processtext));

        ride("20.5");
        assertTrue(open() instanceof ChallengeCase);
        // Progress is whole miles ridden minus the baseline: 28.3 km is about 17.58 mi, and 17
        // less 4 gives 13 against Silver's 50.
        assertEquals("13 / 50", text(R.id.processtext)); // 28.3 km = 17.6 mi
        ProgressBar bar = (ProgressBar) challenge.findViewById(R.id.progressbar);
        assertEquals(13, bar.getProgress());
        assertEquals(50, bar.getMax());
    }

    @Test
    public void passingTheGoalCompletesTheChallengeAndEqualingItDoesNot() {
        // Bronze is started with a baseline of 2. 11.1 km is about 6.9 mi, so 6 less 2 gives 4 of
        // 10.
        new XmlGoal(app).save_challenge(1, 2);
        ride("11.1");
        open();
        assertEquals("4 / 10", text(R.id.processtext)); // 11.1 km = 6.9 mi
        ride("8.9");
        assertTrue(open() instanceof ChallengeCase);
        // Adding 8.9 km makes 20.0 km, about 12.43 mi, so 12 less 2 gives exactly 10. Equalling
        // the goal keeps the challenge active and shows no award.
        assertEquals("10 / 10", text(R.id.processtext));
        assertTrue(new XmlGoal(app).getChallenge().getActive());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One more km makes 21.0 km, about 13.05 mi, or 11 of 10. Passing the goal ends the
        // challenge, records Bronze as finished and shows the award dialog.
        ride("1.0");
        open();
        assertFalse(new XmlGoal(app).getChallenge().getActive());
        assertEquals(1, db.getAllFinishCh().get(0).getId());
        AlertDialog award = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Congratulations, you have successfully completed Bronze challenge!",
                ((TextView) award.findViewById(R.id.congrac)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(challenge.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ChallengeList);
        // After OK the list is back, with Bronze gone from the offers.
        assertEquals("Silver", offered().get(0).getTitle());
        assertEquals(2, offered().size());

        // Back closes the screen without recording the challenge a second time.
        challenge.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(challenge.isFinishing());
        assertEquals(1, db.getAllFinishCh().size());
    }
}
