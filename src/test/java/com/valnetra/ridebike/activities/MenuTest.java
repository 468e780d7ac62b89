/*
 * Robolectric tests of Main's drawer and the screens it reaches. setUp grants the network
 * permissions and sets verbose logging for the analytics tag before building Main, so menu hits
 * can be found in the log. navigate clicks the toolbar's image buttons, and settle lets the
 * drawer's slide end. The tests open each drawer entry, check that settings are copied into the
 * app's preferences and change a new Main, close Info with up, and open the profile from the
 * drawer header.
 */
package com.valnetra.ridebike.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valnetra.ridebike.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Main's drawer menu and the screens it opens: settings, info and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Main main;

    @Before
    public void setUp() {
        // Granted at install on a phone. The analytics' hits are then logged.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Sets the verbose level for the GAv4 tag, the tag whose messages sentEvent reads.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    private static void navigate(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // It clicks every ImageButton child rather than one fixed index, so the same helper
            // works on Main's toolbar and on a sub-screen's toolbar.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
    }

    /** Lets the drawer's slide run to its end, as the frames drawn meanwhile would. */
    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // mDrawerLayout is static and checked for null, so settle can still run when no drawer has
        // been set up.
        if (Main.mDrawerLayout != null) {
            Main.mDrawerLayout.computeScroll();
            ShadowLooper.idleMainLooper();
        }
    }

    private SharedPreferences appPreferences() {
        // The app's own preference file is named by a string resource; the checks read that file,
        // not the default preferences.
        return app.getSharedPreferences(app.getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
    }

    /**
     * A hit can arrive after the click returns, so this polls the GAv4 log up to 300 times, 10 ms
     * apart (about 3 s), for a delivery request that contains the event text.
     */
    private static boolean sentEvent(String event) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.startsWith("Hit delivery requested") && item.msg.contains(event)) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndSendTheirEvents() throws InterruptedException {
        // The order follows drawer positions 0 to 3, and each index pairs a screen class with its
        // analytics action.
        Class<?>[] screens = {Statistics.class, Challenge.class, FSettings.class, Info.class};
        String[] events = {"Statistics", "Challenges", "Settings", "Info"};
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(4, list.getAdapter().getCount());
        for (int position = 0; position < screens.length; position++) {
            // The drawer is reopened on each pass, because picking an entry closes it.
            navigate(Main.toolbar);
            assertTrue(Main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
            list.performItemClick(null, position, position);
            settle();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[position].getName(), started.getComponent().getClassName());
            assertFalse(Main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
            assertTrue(events[position], sentEvent("ea=" + events[position] + ", ec=Menu Action"));
        }
    }

    @Test
    public void settingsAreCopiedToTheAppsPreferencesAndUsed() {
        FSettings settings = Robolectric.buildActivity(FSettings.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_content);
        ListPreference distance = (ListPreference) fragment.findPreference(FSettings.FragmentSettings.KEY_DIST);
        // Unset distance reads as Miles. Value 1 maps to Km and 2 to Miles, and each change
        // updates the summary at once.
        assertEquals("Miles", distance.getSummary());
        distance.setValue("1");
        assertEquals("Km", distance.getSummary());
        distance.setValue("2");
        assertEquals("Miles", distance.getSummary());
        distance.setValue("1");
        ListPreference temperature = (ListPreference) fragment.findPreference(FSettings.FragmentSettings.KEY_TEMP);
        temperature.setValue("1");
        assertEquals("Celsius", temperature.getSummary());
        CheckBoxPreference follow = (CheckBoxPreference) fragment.findPreference(FSettings.FragmentSettings.KEY_FOLLOW);
        // Toggled off and back on so that a change is made and copied, leaving it true.
        assertTrue(follow.isChecked()); // as Home follows while it is unset
        follow.setChecked(false);
        follow.setChecked(true);
        // Each change is copied into the app's own preference file, which is where Main reads it.
        assertEquals("1", appPreferences().getString(FSettings.FragmentSettings.KEY_DIST, ""));
        assertEquals("1", appPreferences().getString(FSettings.FragmentSettings.KEY_TEMP, ""));
        assertTrue(appPreferences().getBoolean(FSettings.FragmentSettings.KEY_FOLLOW, false));

        Main next = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("DISTANCE (km)", ((TextView) next.findViewById(R.id.main_console_title)).getText().toString());
        assertEquals("SPEED (km/h)", ((TextView) next.findViewById(R.id.console_seconde_title)).getText().toString());
        // With KEY_AUTOL unset, the new Main leaves FLAG_KEEP_SCREEN_ON clear.
        assertEquals(0, next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ((CheckBoxPreference) fragment.findPreference(FSettings.FragmentSettings.KEY_AUTOL)).setChecked(true);
        Main lit = Robolectric.buildActivity(Main.class).setup().get();
        // The setting takes effect when Main is created, so a fresh instance is built to see the
        // flag set.
        assertTrue((lit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void infoShowsTheAppAndUpClosesIt() {
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        // The info layout's title shows the app name, and its body text is info_text.
        assertEquals(info.getString(R.string.app_name), ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertEquals(info.getString(R.string.info_text), ((TextView) info.findViewById(R.id.text)).getText().toString());
        navigate((Toolbar) info.findViewById(R.id.my_awesome_toolbar));
        // The up arrow installed by setUpToolbar finishes the screen.
        assertTrue(info.isFinishing());
    }

    @Test
    public void profileHeaderOpensTheProfileWithTheUserPlaceholder() {
        // No user is signed in, so the drawer header shows the placeholder name.
        assertEquals("User", ((TextView) main.findViewById(R.id.usernameMenu)).getText().toString());
        main.findViewById(R.id.drawerProfileBody).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), started.getComponent().getClassName());
        // The profile is built from the started Intent, as the system would build it.
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, started).setup().get();
        assertEquals("User", ((TextView) profile.findViewById(R.id.title)).getText().toString());
        // The image view stays visible even with no photo to load.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.image).getVisibility());
    }
}
