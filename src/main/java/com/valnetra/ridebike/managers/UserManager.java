package com.valnetra.ridebike.managers;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.items.ChallengeItems;
import com.valnetra.ridebike.parser.Googleoauth;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the signed-in user, the current ride's location id and the app's
 * challenges.
 */
public class UserManager {
    private static UserManager mInstance = null;

    /**
     * Stays null: the app has no sign-in of its own.
     */
    private Googleoauth user;
    private int id;
    /**
     * Goals are "(miles:level)", read by parserGoal as the whole number before ':'.
     */
    private final List<ChallengeItems> challengeItems = new ArrayList<ChallengeItems>();

    private UserManager() {
        challengeItems.add(new ChallengeItems(1, "Bronze", "", R.drawable.ch_bronze, "Ride a total of", "(10:1)"));
        challengeItems.add(new ChallengeItems(2, "Silver", "", R.drawable.ch_silver, "Ride a total of", "(50:2)"));
        challengeItems.add(new ChallengeItems(3, "Gold", "", R.drawable.ch_gold, "Ride a total of", "(100:3)"));
    }

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public Googleoauth getUser() {
        return user;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public List<ChallengeItems> getChallengeItems() {
        return challengeItems;
    }
}
