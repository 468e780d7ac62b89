/*
 * Shows one saved ride. Its text fields come from the static route, the distance appears in
 * kilometres or miles according to a stored preference, and the ride's stored track points are
 * loaded from the database and drawn on a map. Route must be assigned before the activity starts,
 * because onCreate reads it only once. myMapList is filled in onCreate and is read again when the
 * share menu item builds a Maps directions link. initializeMap must run before setupRouteMap,
 * which draws on the map it obtains.
 */
package com.valnetra.ridebike.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.MyMapInfo;
import com.valnetra.ridebike.database.storage.XMLStorePreference;
import com.valnetra.ridebike.parser.Route;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.plus.PlusShare;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class RouteInfo extends ActionBarActivity {
    private Toolbar toolbar;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvDistance;
    private TextView tvCalories;
    private TextView tvNote;
    private DatabaseHelper db;

    /**
     * Track points of the shown ride, loaded in onCreate; both the drawn line and the share link
     * read it.
     */
    public static List<MyMapInfo> myMapList;
    /**
     * Ride shown by this screen, set from outside before start; when it is null the text views
     * keep their layout contents and sharing does nothing.
     */
    public static Route route;
    /**
     * Either "1" for kilometres or "2" for miles; distanceFormat reads it, so it must be set
     * before the first call.
     */
    private String format;
    /**
     * Route id taken from the launching intent's "id_route" extra, or 0 when the extra is absent.
     */
    public static int idroute;
    private ImageView weatherIcon;
    private ImageView smileIcon;
    private TextView weatherText;
    private TextView smileText;
    private RelativeLayout relativeEmptyMap;

    private Polyline line;
    private GoogleMap googleMap;
    private LatLng lastlatlng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_routeinfo);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        tvDate = (TextView) findViewById(R.id.date);
        tvTime = (TextView) findViewById(R.id.time);
        tvCalories = (TextView) findViewById(R.id.calories);
        tvNote = (TextView) findViewById(R.id.note);
        tvDistance = (TextView) findViewById(R.id.distance);
        weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
        smileIcon = (ImageView) findViewById(R.id.smileIcon);
        weatherText = (TextView) findViewById(R.id.weatherText);
        smileText = (TextView) findViewById(R.id.smileText);
        relativeEmptyMap=(RelativeLayout)findViewById(R.id.emptymap);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Route");
        db = new DatabaseHelper(this);


        // Only the stored value "1" selects kilometres; any other value selects miles.
        String distformat = new XMLStorePreference(RouteInfo.this).load_pref(getString(R.string.KEY_DIS));
        if (distformat.equals("1")) {
            format = "1"; // KM
        } else
            format = "2"; // MI

        // Without a route the header fields stay as laid out, but the track is still loaded by id
        // below.
        if (route != null) {
            getSupportActionBar().setSubtitle(route.date);
            tvDate.setText(route.date);
            tvTime.setText(route.routeTotalTime);
            tvNote.setText(route.note);
            tvCalories.setText(route.calories);
            tvDistance.setText(distanceFormat(route.routeKm));
            setIconsAndTexts(route.smile, route.weather);
        }

        idroute = getIntent().getIntExtra("id_route", 0);

        // The map must be obtained here, before setupRouteMap draws on it.
        initializeMap();

        // The route id is first turned into the key that getAllLoc uses to fetch this ride's
        // points.
        int idLoc = db.getIdLoc(idroute);
        myMapList = db.getAllLoc(idLoc);
        // A null list leaves both the map and the empty-map overlay as they are; an empty list
        // shows the overlay instead of drawing.
        if (myMapList != null) {
            if (!myMapList.isEmpty()) {

            setupRouteMap();
            }
            else
                relativeEmptyMap.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the map from the layout's map fragment only while none is held; if none is available
     * the user sees a toast and googleMap stays null.
     */
    private void initializeMap() {

        if (googleMap == null) {

            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

            if (googleMap == null) {
                Toast.makeText(this, "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Centres the camera on the first stored point at zoom 17, then joins every point in list
     * order into one 5-pixel blue geodesic line. Any exception is caught so the screen still
     * opens.
     */
    private void setupRouteMap() {
        try {
            if (myMapList != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(myMapList.get(0).getLat(), myMapList.get(0).getLng())).zoom(17f).build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                PolylineOptions options = new PolylineOptions().width(5f).color(Color.BLUE).geodesic(true);
                for (int i = 0; i < myMapList.size(); i++) {
                    LatLng point = new LatLng(myMapList.get(i).getLat(), myMapList.get(i).getLng());
                    options.add(point);
                }
                line = googleMap.addPolyline(options);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Turns a distance string in kilometres into display text with two decimals and a unit. For
     * miles it is multiplied by 0.62137 first, so "10" becomes 6.2137 and shows as "6.21 mi". Text
     * that does not parse as a number is logged, and "0" is returned with no unit.
     */
    private String distanceFormat(String distance) {
        double convertedDistance;
        String returnstring = "0";
        try {
            if (format.equals("1")) {
                convertedDistance = Double.parseDouble(distance);

                // "0.00" keeps the leading zero, so 0.5 is "0.50 km", and 0.999 "1.00 km".
                returnstring = new DecimalFormat("0.00").format(convertedDistance) + " km";
            } else {
                convertedDistance = (Double.parseDouble(distance) * 0.62137);
                returnstring = new DecimalFormat("0.00").format(convertedDistance) + " mi";
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage() + "");
        }

        return returnstring;
    }

    /**
     * Picks a mood icon and label from sm and a weather icon and label from wh; Picasso loads each
     * drawable into its view.
     */
    private void setIconsAndTexts(int sm, int wh) {
        // Mood codes 2 to 5 have their own entries; any other code, such as 0 or 1, shows the same
        // as 2.
        switch (sm) {
            case 2:
                Picasso.with(RouteInfo.this).load(R.drawable.sm2).into(smileIcon);
                smileText.setText("Happy");
                break;
            case 3:
                Picasso.with(RouteInfo.this).load(R.drawable.sm3).into(smileIcon);
                smileText.setText("Ok");
                break;
            case 4:
                Picasso.with(RouteInfo.this).load(R.drawable.sm1).into(smileIcon);
                smileText.setText("Sad");
                break;
            case 5:
                Picasso.with(RouteInfo.this).load(R.drawable.sm4).into(smileIcon);
                smileText.setText("Boy and Girl <3");
                break;
            default:
                Picasso.with(RouteInfo.this).load(R.drawable.sm2).into(smileIcon);
                smileText.setText("Happy");

        }
        // Weather codes 1 to 5 have their own entries; any other code shows the same as 4.
        switch (wh) {
            case 1:
                Picasso.with(RouteInfo.this).load(R.drawable.ic_w_cloud).into(weatherIcon);
                weatherText.setText("Cloudy");
                break;

            case 2:
                Picasso.with(RouteInfo.this).load(R.drawable.ic_w_moon).into(weatherIcon);
                weatherText.setText("Moonlight");
                break;
            case 3:
                Picasso.with(RouteInfo.this).load(R.drawable.ic_w_snow).into(weatherIcon);
                weatherText.setText("Snowy");
                break;
            case 4:
                Picasso.with(RouteInfo.this).load(R.drawable.ic_w_sun).into(weatherIcon);
                weatherText.setText("Sunny");
                break;
            case 5:
                Picasso.with(RouteInfo.this).load(R.drawable.ic_w_storm).into(weatherIcon);
                weatherText.setText("Windy");
                break;
            default:
                Picasso.with(RouteInfo.this).load(R.drawable.ic_w_sun).into(weatherIcon);
                weatherText.setText("Sunny");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, the share item opens the share dialog, and any other
        // item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.share:
                shareRoute();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Use getMenuInflater to get hold of the menu inflater
        MenuInflater inflater = getMenuInflater();
        // Returning true lets the inflated share menu appear in the toolbar.
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    // Builds the path part of a Google Maps directions URL; the last point is prefixed with "@"
    private String createGoogleMapUrl() {
        String locationarray = "";
        // Index of the last point, the only one marked with "@"; for an empty list it is -1, no
        // loop runs and an empty string is returned.
        int maxi = myMapList.size() - 1;
        // Two points A and B give "/A.lat,A.lng/@B.lat,B.lng", with each number printed as Java
        // string concatenation prints it.
        for (int i = 0; i < myMapList.size(); i++) {
            if (i == maxi) {
                locationarray += "/@" + myMapList.get(i).getLat() + "," + myMapList.get(i).getLng();
            } else
                locationarray += "/" + myMapList.get(i).getLat() + "," + myMapList.get(i).getLng();

        }
        return locationarray;
    }

    public void shareRoute() {
        // The static route is gone when the process was made again; there is then nothing to share.
        if (route == null) {
            return;
        }
        // The text repeats the ride distance in the chosen unit. The link places the track between
        // the directions base and ",12.62z?hl=en", so that suffix follows the last "@" point.
        Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText("Look this! I just finished my " + distanceFormat(route.routeKm) + " route! \n " + "#gpscycling @cycling #ridebike #valnetra ")
                .setContentUrl(Uri.parse("https://www.google.rs/maps/dir/" + createGoogleMapUrl() + ",12.62z?hl=en"))
                .getIntent();
        startActivityForResult(shareIntent, 0);
    }
}
