/*
 * Profile screen that reuses the info layout. With a user from UserManager it shows the name and
 * loads the photo URL through Picasso, cut to a circle by CircleTransform; without one it shows
 * the "User" placeholder.
 */
package com.valnetra.ridebike.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnetra.ridebike.CircleTransform;
import com.valnetra.ridebike.GlobalSettings;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.managers.UserManager;
import com.valnetra.ridebike.parser.Googleoauth;
import com.squareup.picasso.Picasso;

/**
 * Profile screen: the signed-in user's name and picture, or the "User" placeholder that Main's
 * drawer shows; up closes it.
 */
public class UserProfile extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        GlobalSettings.setUpToolbar(this, R.string.profile_screen);

        TextView name = (TextView) findViewById(R.id.title);
        Googleoauth user = UserManager.getInstance().getUser();
        // Without a user the image view is left as the layout sets it, and only the title text
        // changes.
        if (user != null) {
            name.setText(user.getName());
            Picasso.with(this).load(user.getPhotoUrl()).transform(new CircleTransform())
                    .into((ImageView) findViewById(R.id.image));
        } else {
            name.setText("User");
        }
    }
}
