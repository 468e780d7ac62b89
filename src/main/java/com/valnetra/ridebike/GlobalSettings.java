package com.valnetra.ridebike;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ImageButton;

/**
 * Checks shared by the screens: whether GPS is on, and which mood or weather button is chosen.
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
}
