/*
 * Shows the end-of-ride summary: total time, distance in kilometres or miles, calories, and an
 * award image and text picked by distance band. onCreateView inflates the layout, binds the views,
 * wires the close label and reads the distance-unit preference. onStart then fills the views from
 * the BicyclistManager instance, so it relies on that preference already being loaded. Tapping
 * close swaps this fragment for FinishSave in the same container.
 */
package com.valnetra.ridebike.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.managers.BicyclistManager;

import java.text.DecimalFormat;

public class FinishScore extends Fragment {

	private TextView b_close;
	private TextView distance;
	private TextView totalTime;
	private TextView award;
	private ImageView awardImage;
	private TextView calories;
	private BicyclistManager bm;
	/**
	 * Stored unit preference: "1" means kilometres, and any other value, including the empty
	 * default, means miles.
	 */
	private String format;
	// miles per kilometre
	private final double MIKM=0.62137;

	public FinishScore() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_finish, null);
		b_close=(TextView) rootView.findViewById(R.id.close);
		distance=(TextView) rootView.findViewById(R.id.totalDistanceFinsih);
		totalTime=(TextView) rootView.findViewById(R.id.totalTimeFinsih);
		award=(TextView) rootView.findViewById(R.id.totalAwardFinsih);
		awardImage=(ImageView) rootView.findViewById(R.id.awardImage);
		calories=(TextView) rootView.findViewById(R.id.totalCalloriesFinish);
		
		b_close.setOnClickListener(new Close());
		// Loaded here because onStart reads it for the unit choice.
		format=Load_pref(getString(R.string.KEY_DIS));
		return rootView;
	}
	
	/**
	 * Replaces this fragment with a new FinishSave inside the activity's fragment_content
	 * container and commits at once.
	 */
	private class Close implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		    FinishSave finishSave = new FinishSave();
		    fragmentTransaction.replace(R.id.fragment_content, finishSave);
		    fragmentTransaction.commit();
			
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		
		Animation zoomin = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
		Animation zoomout = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
		
		try {
			totalTime.setText(bm.getInstance().getTotalTime());
			
			// "1" selects kilometres; "0.00" keeps the leading zero below 1
			if(format.equals("1"))
			{
				
				// The stored distance is in km and is shown as it is, e.g. 0.8 as "0.80 km".
				distance.setText(new DecimalFormat("0.00").format(bm.getInstance().getTotalDistance())+" km");
			}
			else
			{
				// Converts the stored kilometres, e.g. 5 km * 0.62137 = 3.10685, shown as "3.11
				// mi".
				double miles=bm.getInstance().getTotalDistance()*MIKM;
				distance.setText(new DecimalFormat("0.00").format(miles)+" mi");
			}
			
			
			// Award thresholds compare the stored km value, whatever unit is displayed.
			if( bm.getInstance().getTotalDistance()<0.2)
			{
				awardImage.setBackground(getResources().getDrawable(R.drawable.sm2));
				award.setText(getString(R.string.finsihYoucanbetter));
			}
			// The four bands are under 0.2, 0.2 to under 4, 4 to under 10, and 10 or more, so
			// exactly one branch sets the award for an ordinary value; e.g. exactly 4.0 gets car1.
			if( bm.getInstance().getTotalDistance()>=0.2    &&  bm.getInstance().getTotalDistance()<4)
			{
				awardImage.setBackground(getResources().getDrawable(R.drawable.ic_herc));
				award.setText(getString(R.string.finishGJ));
			}
			if( bm.getInstance().getTotalDistance()>=4  &&   bm.getInstance().getTotalDistance()<10)
			{
				awardImage.setBackground(getResources().getDrawable(R.drawable.car1));
				award.setText(getString(R.string.finishNJ));
			}
			
			if( bm.getInstance().getTotalDistance()>=10)
			{
				awardImage.setBackground(getResources().getDrawable(R.drawable.sm4));
				award.setText(getString(R.string.finishGrJ));
			}
			
			// Calories arrive as a string and are parsed first; a non-numeric string throws and
			// skips the animation steps below. "#.00" drops the leading zero, so 0.5 shows as
			// ".50".
			calories.setText(new DecimalFormat("#.00" ).format(Double.parseDouble(bm.getInstance().getCallories())));
			awardImage.setAnimation(zoomin);
			awardImage.setAnimation(zoomout);
		} catch (Exception e) {
			// Any failure above stops filling the views that remain.
			e.getStackTrace();
		}
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads from the app's private preference file and returns an empty string when the key is
	 * absent.
	 */
	private String Load_pref(String key) {
		return getActivity().getSharedPreferences(getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE)
				.getString(key, "");

	}

}
