/*
 * Robolectric tests for challenge storage. The first checks XmlGoal on a fresh app, its setDefault
 * flag, and that save_challenge and end_challenge switch the active flag while the id and starting
 * value stay. The second checks the round trip and insertion order of DatabaseHelper's
 * finished-challenge table.
 */
package com.valnetra.ridebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.items.ChallengeItems;
import com.valnetra.ridebike.items.XmlChallenge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The stored challenge (XmlGoal) and the table of finished challenges.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest {
    /**
     * Each test gets a fresh application from Robolectric, so stored preferences and the database
     * start empty.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void xmlGoalSavesEndsAndReadsBack() {
        XmlChallenge none = new XmlGoal(app).getChallenge();
        assertFalse(none.getActive());
        assertEquals(0, none.getId());
        assertEquals(0, none.getInitialvalue());
        // setDefault(true) returns the XmlGoal itself, and with it the still-empty storage reads
        // as active.
        assertTrue(new XmlGoal(app).setDefault(true).getChallenge().getActive());

        new XmlGoal(app).save_challenge(3, 42);
        XmlChallenge saved = new XmlGoal(app).getChallenge();
        assertTrue(saved.getActive());
        assertEquals(3, saved.getId());
        assertEquals(42, saved.getInitialvalue());

        // Ending only clears the active flag: id 3 and start 42 can still be read afterwards.
        new XmlGoal(app).end_challenge();
        XmlChallenge ended = new XmlGoal(app).getChallenge();
        assertFalse(ended.getActive());
        assertEquals(3, ended.getId());
        assertEquals(42, ended.getInitialvalue());
    }

    @Test
    public void finishedChallengesAreStoredAndReadBack() {
        DatabaseHelper db = new DatabaseHelper(app);
        assertTrue(db.getAllFinishCh().isEmpty());
        db.addChallenge(new ChallengeItems(2, "Silver", "", R.drawable.ch_silver, "", "(50:2)"));
        db.addChallenge(new ChallengeItems(3, "Gold", "", R.drawable.ch_gold, "", "(100:3)"));
        List<ChallengeItems> finished = db.getAllFinishCh();
        // Rows come back in insertion order, Silver before Gold, with id, title, image and goal
        // kept.
        assertEquals(2, finished.size());
        assertEquals(2, finished.get(0).getId());
        assertEquals("Silver", finished.get(0).getTitle());
        assertEquals(R.drawable.ch_silver, finished.get(0).getImg());
        assertEquals("(50:2)", finished.get(0).getGoal());
        assertEquals(3, finished.get(1).getId());
    }
}
