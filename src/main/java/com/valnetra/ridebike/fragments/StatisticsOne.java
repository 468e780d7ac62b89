/*
 * Shows a ride summary (total distance, total time, route count and three record values) with a
 * banner ad. onCreateView binds the text views, builds GlobalStatistics from the routes
 * DatabaseHelper returns for 0 and GlobarChartData from that object's route list, reads the
 * distance-unit preference and starts CalculateStatistics. The task gathers the six values on a
 * background thread, then writes them into the views in km or miles on the main thread. The ad
 * view follows the fragment's pause, resume and destroy calls, and the task is cancelled when the
 * view goes.
 */
package com.valnetra.ridebike.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnetra.ridebike.GlobarChartData;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.parser.GlobalStatistics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class StatisticsOne extends Fragment{


	private DatabaseHelper db;
	private TextView recordsDist,recordsHr,recordsRD,totalKmMiles,totalHr,totalRoutes;
	private GlobalStatistics globalStatistics;
	private GlobarChartData globarChartData;
	private AdView mAdView;
	private String format;
	private CalculateStatistics calculateStatistics;
	
	/**
	 * Factory that stores val in the arguments bundle, which the framework keeps when it recreates
	 * the fragment.
	 */
	public static StatisticsOne init(int val)
	{
		StatisticsOne statisticsOne=new StatisticsOne();
		Bundle args=new Bundle();
		args.putInt("val", val);
		statisticsOne.setArguments(args);
		return statisticsOne;
		
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_statisticsone,null);
         totalKmMiles=(TextView)rootView.findViewById(R.id.totalKm);
         totalHr=(TextView)rootView.findViewById(R.id.totalHr);
         totalRoutes=(TextView)rootView.findViewById(R.id.totalRoutes);
         recordsDist=(TextView)rootView.findViewById(R.id.recordsDis);
         recordsHr=(TextView)rootView.findViewById(R.id.recordsHr);
         recordsRD=(TextView)rootView.findViewById(R.id.recordsRD);
         	// The helper, statistics and chart data must exist before execute() below, because
         	// doInBackground reads db, globalStatistics and globarChartData directly.
         	db=new DatabaseHelper(getActivity());
          globalStatistics=new GlobalStatistics(getActivity(),db.getAllRoutes(0));
          globarChartData=new GlobarChartData(globalStatistics.getArrayRoutes()); 
          // The unit code is read once per view creation and handed to the task, so a changed
          // preference shows only when the view is rebuilt.
          format = load_pref(getString(R.string.KEY_DIS));
         //pokreni asynctask za racunanje svega.....
          calculateStatistics=new CalculateStatistics(format);
          calculateStatistics.execute();
         mAdView=(AdView)rootView.findViewById(R.id.adView);
        
         setAd();
		return rootView;
	}
	
    /**
     * Called from doInBackground, so this database count runs off the main thread.
     */
    private int totalRoutes(){
    	return	db.getRoutesCount(0);
    	
    }
	
	/**
	 * Returns the figures in a fixed order: total km, total time, route count, record hours,
	 * record RD, record distance. onPostExecute reads them back by these same indices.
	 */
	private class CalculateStatistics extends AsyncTask<Void, Void, Object[]>{

		private String format;
		public CalculateStatistics(String format) {
			this.format=format;
		}
		
		@Override
		protected Object[] doInBackground(Void... params) {
			Object calculateStat[] = new Object[]{globarChartData.TotalKm(),globarChartData.TotalTime(),
					totalRoutes(),globalStatistics.RecordHr()
					, globalStatistics.RecordRD(), globalStatistics.RecordsDist(format)};
			
			return calculateStat;
		}
		
        
		@Override
		protected void onPostExecute(Object[] objects) {
			super.onPostExecute(objects);
			
			if(format.equals("1")){
				// objects[0] is unboxed through Double, so TotalKm must return a double. Any other
				// boxed type makes this cast throw ClassCastException.
				// "0.00" keeps the leading zero, so 0.5 formats as "0.50".
				totalKmMiles.setText(getString(R.string.statisticDistance)
						+"  "+new DecimalFormat("0.00").format((double)objects[0])+" km");
		    }else{
		    	// Converts kilometres to miles; for example 10 km gives 6.2137, shown as "6.21
		    	// mi".
		    	double miles=(double)objects[0]*0.62137;
		    	
		    	totalKmMiles.setText(getString(R.string.statisticDistance)
			         	+"  "+new DecimalFormat("0.00").format(miles)+" mi");
			}
			totalHr.setText(getString(R.string.statisticTime)+
					"  "+objects[1]);
			totalRoutes.setText(getString(R.string.statisticRoutes)+
					"  "+objects[2]);
			// String concatenation turns each record into text, so a null value would appear as
			// "null".
			recordsHr.setText(objects[3]+"");
			recordsRD.setText(objects[4]+"");
			recordsDist.setText(objects[5]+"");
			
		    

		}
		
			
		
	}

    /**
     * Reads from the app's private preference file named by BIKEPREFERENCESTORAGE; a missing key
     * yields the empty default instead of null.
     */
    private String load_pref(String key) {
		
		return getActivity().getSharedPreferences(
				getString(R.string.BIKEPREFERENCESTORAGE), Context.MODE_PRIVATE).getString(
				key, "");
	}
	
    /**
     * The emulator is registered as a test device, so ads requested there are test ads.
     */
    private void setAd(){
   	 AdRequest.Builder adRequest=new AdRequest.Builder();
		adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		mAdView.loadAd(adRequest.build());
   }

    @Override
    public void onPause() {
    	// The null check covers a fragment whose onCreateView never ran, leaving mAdView unset.
    	if (mAdView != null) {
    			mAdView.pause();
    		}
    		super.onPause();
    }
    @Override
    public void onResume() {
    	super.onResume();
    	if (mAdView != null) {
    			mAdView.resume();
    		}
    }
    	
    @Override
    public void onDestroyView() {
    	// A calculation still running is cancelled, so its result never reaches a gone view.
    	calculateStatistics.cancel(false);
    	super.onDestroyView();
    }

    @Override
    public void onDestroy() {
   		if (mAdView != null) {
   			mAdView.destroy();
   		}
   		super.onDestroy();
   }

    @Override
    public void onStart() {
    	super.onStart();
    }
    


}
