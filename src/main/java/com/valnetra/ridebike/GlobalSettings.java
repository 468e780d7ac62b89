package com.valnetra.ridebike;

import android.content.Context;
import android.location.LocationManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

/**
 * Shared by the screens: whether GPS is on, which mood or weather button is chosen, and the
 * toolbar of the screens that the menu opens.
 */
public class GlobalSettings {

    public static boolean isGPSEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Marks chosen as selected and the others not. d is null where a row has only four buttons.
     */
    public static void triggerSmile(ImageButton a, ImageButton b, ImageButton c, ImageButton d, ImageButton chosen, boolean smile) {
        a.setSelected(false);
        b.setSelected(false);
        c.setSelected(false);
        if (d != null) {
            d.setSelected(false);
        }
        chosen.setSelected(true);
    }

    /**
     * Makes the screen's toolbar its action bar, with the title and an up arrow that closes it.
     */
    public static void setUpToolbar(final ActionBarActivity activity, int title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_awesome_toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(activity.getString(title));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }
}
