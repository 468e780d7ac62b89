/*
 * Swaps a compact console and a full console with a slide. The container moves right by its own
 * width over 500 ms; when that ends, the action bar is hidden or shown, one console is replaced by
 * the other, and the container slides back in from the left. The two public methods differ only in
 * which console they show and whether the bar is hidden. The context passed must be an
 * ActionBarActivity, since the end listener casts it to reach the action bar.
 */
package com.valnetra.ridebike.animation;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ConsolsAnimation {

    public static void setAnimationBigRight(final RelativeLayout relativeLayout, final LinearLayout consoleMini, final LinearLayout consoleNormal, final Context context) {
        // Width is read when the call is made; before the layout is measured it is 0, and the
        // slide does not move.
        final TranslateAnimation animation = new TranslateAnimation(0.0f, relativeLayout.getWidth(),
                0.0f, 0.0f);
        animation.setDuration(500);
        // Fill-after keeps the container drawn at its moved-out place until the slide-back starts,
        // so no jump shows before the swap.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ((ActionBarActivity) context).getSupportActionBar().hide();
                consoleNormal.setVisibility(View.GONE);
                consoleMini.setVisibility(View.VISIBLE);
                setAnimationBack(relativeLayout);

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        relativeLayout.startAnimation(animation);
    }

    /**
     * Starts at minus the container's width and ends at 0, so the container enters from the left
     * edge back to its laid-out place over 500 ms.
     */
    private static void setAnimationBack(final RelativeLayout relativeLayout) {
        final TranslateAnimation animation1 = new
                TranslateAnimation(-relativeLayout.getWidth(),
                0.0f, 0.0f, 0.0f);
        animation1.setDuration(500);
        animation1.setFillAfter(true);
        relativeLayout.startAnimation(animation1);

    }

    public static void setAnimationMiniLeft(final RelativeLayout relativeLayout, final LinearLayout consoleMini, final LinearLayout consoleNormal, final Context context) {
        final TranslateAnimation animation = new TranslateAnimation(0.0f, relativeLayout.getWidth(),
                0.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ((ActionBarActivity) context).getSupportActionBar().show();
                consoleMini.setVisibility(View.GONE);
                consoleNormal.setVisibility(View.VISIBLE);
                setAnimationBack(relativeLayout);

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        relativeLayout.startAnimation(animation);
    }
}
