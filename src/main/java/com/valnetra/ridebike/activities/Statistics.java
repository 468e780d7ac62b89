/*
 * Statistics screen whose ViewPager holds three tabs, summary, chart and routes, built on demand
 * by a FragmentPagerAdapter. The titles array sets both the tab count and each tab's label, and
 * the toolbar's up arrow closes the screen.
 */
package com.valnetra.ridebike.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.valnetra.ridebike.GlobalSettings;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.fragments.StatisticsOne;
import com.valnetra.ridebike.fragments.StatisticsThree;
import com.valnetra.ridebike.fragments.StatisticsTwo;

/**
 * Statistics screen: summary, chart and route list as three tabs; up closes it.
 */
public class Statistics extends ActionBarActivity {

    /**
     * Its length is the page count, and index i labels the page getItem returns for position i.
     * Any position past 1 gets the routes page, so the array and the switch must grow together.
     */
    private final int[] titles = {R.string.tab_summary, R.string.tab_chart, R.string.tab_routes};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        GlobalSettings.setUpToolbar(this, R.string.statistics_screen);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // Each page gets its own position as its init argument.
                        return StatisticsOne.init(0);
                    case 1:
                        return StatisticsTwo.init(1);
                    default:
                        return StatisticsThree.init(2);
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }
}
