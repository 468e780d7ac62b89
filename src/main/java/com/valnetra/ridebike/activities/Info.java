package com.valnetra.ridebike.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.valnetra.ridebike.GlobalSettings;
import com.valnetra.ridebike.R;

/**
 * About screen: the app's name and what it does; up closes it.
 */
public class Info extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        GlobalSettings.setUpToolbar(this, R.string.info_screen);

        ((TextView) findViewById(R.id.text)).setText(R.string.info_text);
    }
}
