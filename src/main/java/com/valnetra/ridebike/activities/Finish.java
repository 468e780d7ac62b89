/*
 * Shows the end-of-ride score screen: a toolbar with the launcher icon and the finish dialog
 * title, above a FinishScore fragment added to fragment_content through the support
 * FragmentManager.
 */
package com.valnetra.ridebike.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.fragments.FinishScore;

public class Finish extends ActionBarActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finsih);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_launcher));

        getSupportActionBar().setTitle(getString(R.string.finishRDialogTitle));

        //Initialize the ViewFragment
        if (savedInstanceState == null) {
            // This runs only on first creation. After a restart the support FragmentManager
            // restores FinishScore itself, so adding it again would give two copies.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FinishScore finishScore = new FinishScore();

            // Add the fragment to the 'fragment_content' container
            fragmentTransaction.add(R.id.fragment_content, finishScore);
            fragmentTransaction.commit();
        }
    }

    /**
     * Only calls through to the superclass and does no extra cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
