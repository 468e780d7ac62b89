/*
 * Runs the app's main screen: it hosts the Home fragment, builds a navigation drawer with a
 * profile header and four menu entries, starts loading an interstitial ad and applies the stored
 * keep-screen-on setting. Picking an entry in setPosition may show the ad, then starts the
 * matching activity, closes the drawer and sends an analytics event. The ad is shown only while
 * BicyclistManager's banner flag is set, and closing the ad clears that flag. The toolbar and
 * drawer layout sit in static fields so the static lockToggle and toolbarNavigation can reach
 * them, which means they point at whichever Main instance last ran onCreate.
 */
package com.valnetra.ridebike.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnetra.ridebike.CircleTransform;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.adapters.MenuAdapter;
import com.valnetra.ridebike.fragments.Home;
import com.valnetra.ridebike.items.MenuItems;
import com.valnetra.ridebike.managers.BicyclistManager;
import com.valnetra.ridebike.managers.UserManager;
import com.valnetra.ridebike.notification.AnalyticsApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

public class Main extends ActionBarActivity {

    /**
     * The order must match R.array.array_menuitems and the cases of setPosition: 0 statistics, 1
     * challenges, 2 settings, 3 info. The loop in onCreate indexes this array by title position,
     * so a fifth title would throw ArrayIndexOutOfBoundsException.
     */
    private int[] icons = {R.drawable.ic_statistics,
            R.drawable.ic_cup, R.drawable.ic_settings, R.drawable.ic_info};

    private String[] mTitle;
    private ListView mDrawerList;
    public static DrawerLayout mDrawerLayout;
    /**
     * This is static because toolbarNavigation, a static nested class, opens the drawer on this
     * view.
     */
    private static LinearLayout mDrawerBody;
    private LinearLayout profile_body;
    private ImageView profileImage;
    private TextView username;
    public static Toolbar toolbar;
    private InterstitialAd interstitial = null;


    private AnalyticsApplication analyticsApplication;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_white));

        //Initialize the ViewFragment
        if (savedInstanceState == null) {
            // After recreation the support FragmentManager restores Home, so adding it again would
            // stack a second copy. Any failure here is swallowed and leaves the frame empty.
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Home fragment = new Home();

                // Add the fragment to the 'content_frame' container
                fragmentTransaction.add(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        //Initialize the InterstitiatialAd
        interstitial = new InterstitialAd(Main.this);
        // Loading starts in onCreate and runs in the background. setPosition shows the ad only if
        // loading has finished by the time a menu entry is picked.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.setAdUnitId(getString(R.string.banner_interstitial));
        interstitial.loadAd(adRequest);

        // Obtain the shared Tracker instance.
        analyticsApplication = (AnalyticsApplication) getApplication();
        tracker = analyticsApplication.getDefaultTracker();

        //Initialize the view

        // DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // ListView for the drawer menu
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // Drawer body
        mDrawerBody = (LinearLayout) findViewById(R.id.drawer_body);

        // Profile section of the drawer
        profile_body = (LinearLayout) findViewById(R.id.drawerProfileBody);

        profile_body.setOnClickListener(new openProfile());

        //ImageView for the profile picture
        profileImage = (ImageView) findViewById(R.id.imageProfile);

        //username textview
        username = (TextView) findViewById(R.id.usernameMenu);

        // This must come after username and profileImage are found, since it writes into both.
        setUserProfile();


        // Get the titles for each menu
        mTitle = getResources().getStringArray(R.array.array_menuitems);

        // Set the on click listerner for the toolbar;
        toolbar.setNavigationOnClickListener(new toolbarNavigation());

        // Set the adapter for the list view
        MenuAdapter mDrawerAdapter = new MenuAdapter(this);

        for (int position = 0; position < mTitle.length; position++) {
            // Each title is paired with the icon at the same index.
            mDrawerAdapter.add(new MenuItems(icons[position], mTitle[position], 0));
        }
        mDrawerList.setAdapter(mDrawerAdapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new listListener());

        // Reads KEY_AUTOL (Screen light) from the file that FSettings mirrors into. It only ever
        // adds the flag and never clears it.
        keepScreenOn();

        // The listener is set after loadAd. onAdLoaded does nothing, so a finished load is only
        // noticed through isLoaded in setPosition.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("aderror", errorCode + "");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the flag stops later menu picks from showing the ad again until
                // BicyclistManager's flag is set once more.
                BicyclistManager.getInstance().setBanneractive(false);
            }
        });
    }

    /**
     * Toggle the navigation button of the toolbar
     *
     * @param isEnable true removes the drawer opening listener, false restores it
     */
    public static void lockToggle(boolean isEnable) {
        // This works on the static toolbar, so a Main must have run onCreate first. Passing false
        // installs a fresh toolbarNavigation.
        if (isEnable) {
            toolbar.setNavigationOnClickListener(null);
        } else {
            toolbar.setNavigationOnClickListener(new toolbarNavigation());
        }
    }

    /**
     * Set the user profile in the Drawer
     */
    private void setUserProfile() {
        try {
            // With no user the header shows the placeholder "User", which onStart checks so it can
            // fill the header later. Picasso loads the photo into profileImage through
            // CircleTransform.
            if (UserManager.getInstance().getUser() != null) {
                username.setText(UserManager.getInstance().getUser().getName());

                Picasso.with(this).load(UserManager.getInstance().getUser().getPhotoUrl())
                        .transform(new CircleTransform()).into(profileImage);
                Log.v("Main", "NON USER");
            } else {
                username.setText("User");
                Log.v("Main", "USER");
            }
        } catch (java.lang.Exception e) {
            // Any exception from the user getters or Picasso is caught here and dropped, leaving
            // the header as it was.
            e.getMessage();
        }
    }

    /**
     * This only swaps the icon. The navigation click listener stays, so taps still open the drawer
     * unless lockToggle removed it.
     */
    public void setNavigationToolbarDisable() {
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_launcher));
    }

    class listListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setPosition(position);
        }
    }

    private void setPosition(int position) {

        // Positions follow the order of the drawer adapter built in onCreate, and an unknown
        // position does nothing.
        switch (position) {

            // In every case the ad needs both a finished load and an active banner flag. The
            // activity is started either way, right after show().
            case 0:
                // Statistics

                if (interstitial.isLoaded()) {
                    if (BicyclistManager.getInstance().getBanneractive()) {
                        interstitial.show();
                    }
                }
                Intent intent = new Intent(Main.this, Statistics.class);
                startActivity(intent);
                mDrawerLayout.closeDrawer(mDrawerBody);

                // Every entry sends category "Menu Action" with its own action name, so analytics
                // counts drawer choices per entry.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Menu Action")
                        .setAction("Statistics")
                        .build());
                break;

            case 1:
                // Challeng
                if (interstitial.isLoaded()) {
                    if (BicyclistManager.getInstance().getBanneractive()) {
                        interstitial.show();
                    }
                }
                Intent challeng = new Intent(Main.this, Challenge.class);
                startActivity(challeng);
                mDrawerLayout.closeDrawer(mDrawerBody);

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Menu Action")
                        .setAction("Challenges")
                        .build());
                break;

            case 2:
                //Settings
                if (interstitial.isLoaded()) {
                    if (BicyclistManager.getInstance().getBanneractive()) {
                        interstitial.show();
                    }
                }
                Intent settings = new Intent(Main.this, FSettings.class);
                startActivity(settings);
                mDrawerLayout.closeDrawer(mDrawerBody);

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Menu Action")
                        .setAction("Settings")
                        .build());
                break;

            case 3:
                //Info APP
                if (interstitial.isLoaded()) {
                    if (BicyclistManager.getInstance().getBanneractive()) {
                        interstitial.show();
                    }
                }
                Intent info = new Intent(Main.this, Info.class);
                startActivity(info);
                mDrawerLayout.closeDrawer(mDrawerBody);

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Menu Action")
                        .setAction("Info")
                        .build());
                break;
        }
    }

    /**
     * This is static so lockToggle can create one without a Main instance. It reaches the drawer
     * only through the static fields.
     */
    static class toolbarNavigation implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            mDrawerLayout.openDrawer(mDrawerBody);
        }
    }

    /**
     * This reads the named file that FSettings mirrors into, and a missing key counts as false.
     */
    private boolean load_booleanPref(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Home is consumed without any action. The drawer is opened by the toolbar's
            // navigation listener instead.
            case android.R.id.home:
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log_in, menu);
        return true;
    }

    /**
     * Not calling super means Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * This is called only from onCreate, so a change in settings takes effect the next time Main
     * is created.
     */
    private void keepScreenOn() {
        if (load_booleanPref(FSettings.FragmentSettings.KEY_AUTOL)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private class openProfile implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent userProfile = new Intent(Main.this, UserProfile.class);
            startActivity(userProfile);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If onCreate found no user, the header still reads "User". Once UserManager has a user,
        // the header is filled on the next start.
        if(username.getText().toString().equals("User")){
            if(UserManager.getInstance().getUser() != null){
                setUserProfile();
            }
        }
    }
}
