package com.valnetra.ridebike.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.valnetra.ridebike.GlobalSettings;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.XmlGoal;
import com.valnetra.ridebike.fragments.ChallengeCase;
import com.valnetra.ridebike.fragments.ChallengeList;

/**
 * Challenges screen: the active challenge's progress, or else the list to pick one from; up
 * closes it.
 */
public class Challenge extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingss);
        GlobalSettings.setUpToolbar(this, R.string.challenge_screen);

        // ChallengeList and ChallengeCase replace each other in fragment_content from here on.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,
                    new XmlGoal(this).getChallenge().getActive() ? new ChallengeCase() : new ChallengeList())
                    .commit();
        }
    }
}
