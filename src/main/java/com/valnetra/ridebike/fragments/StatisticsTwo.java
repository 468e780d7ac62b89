/*
 * Draws a bar chart of distance ridden, chosen by a spinner: one bar per day for the last seven
 * days, or one per calendar month. A banner ad sits below it. onCreateView loads the routes into
 * the static arrayRoutes, and onStart sets the unit label and factor from the preference, draws
 * the week view and attaches the spinner listener. setBarChartDiagram styles the chart and calls
 * setData or setMonthData. These first rebuild the shared arrayDates and routeDates lists through
 * allRouteCount or addDatesMonth, then turn each RouteDate's km into a bar. countRoute and
 * countMonthRoute match route timestamps against the labels and sum whole kilometres.
 */
package com.valnetra.ridebike.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.Routes;
import com.valnetra.ridebike.parser.RouteDate;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatisticsTwo extends Fragment {

	private BarChart barChart;
	private DatabaseHelper db;
	private Spinner spinner;
	private final String month[] = new String[] { "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * Static, so it is shared by all instances and holds whichever route list was loaded last.
	 */
	private static List<Routes> arrayRoutes;
	private AdView mAdView;
	/**
	 * arrayDates holds the week view's x labels; routeDates holds one RouteDate per bar, with
	 * label, route count and km as strings, and is cleared and rebuilt before every draw.
	 */
	private ArrayList<String> arrayDates = new ArrayList<String>();
	private ArrayList<RouteDate> routeDates = new ArrayList<RouteDate>();
	private String valueKmMiles;
	/**
	 * 1.0 for kilometres, 0.62137 for miles; it is multiplied into each bar's km value.
	 */
	private double valueKmmiFactor;

	public static StatisticsTwo init(int val) {
		StatisticsTwo statisticsTwo = new StatisticsTwo();
		Bundle args = new Bundle();
		args.putInt("val", val);
		statisticsTwo.setArguments(args);
		return statisticsTwo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_statisticstwo, null);
		spinner = (Spinner) rootView.findViewById(R.id.spinner);
		db = new DatabaseHelper(getActivity());
		barChart = (BarChart) rootView.findViewById(R.id.chart2d);
		arrayRoutes= db.getAllRoutes(0);
		mAdView = (AdView) rootView.findViewById(R.id.adView);
		setAds();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs before the first draw because setUnit and the data-set label read valueKmMiles and
		// each bar reads valueKmmiFactor.
		if (Load_pref(getString(R.string.KEY_DIS)).equals("1")) {

			valueKmMiles = "km";
			valueKmmiFactor = 1.0;

		} else {

			valueKmMiles = "mi";
			valueKmmiFactor = 0.62137;
		}
		
		// pokretanje defoltnog graf
		setBarChartDiagram("week");

		// Position 0 is the week view and any other position the month view; each selection
		// restyles the chart and rebuilds its data.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if(position==0){
					setBarChartDiagram("week");
				}
				else{setBarChartDiagram("month");}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {		 
			}
			
		});
	}

	// metoda za diagram...

	private void setBarChartDiagram(String format) {
      // Any exception while styling or filling the chart is caught and logged here instead of
      // reaching onStart or the spinner callback.
      try{
		barChart.removeAllViews();
		barChart.refreshDrawableState();
		barChart.setDrawYValues(true);
		barChart.setDrawValueAboveBar(true);
		barChart.setDescription("");
		barChart.set3DEnabled(true);
		barChart.setPinchZoom(false);
		barChart.setUnit(valueKmMiles);

		barChart.setDrawGridBackground(false);
		barChart.setDrawHorizontalGrid(true);
		barChart.setDrawVerticalGrid(false);
		barChart.setValueTextSize(10f);
		barChart.setDrawBorder(false);

		XLabels xl = barChart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);

		if (format.equals("week")) {
			setData();
		} else {
			setMonthData();
		}

		Legend l = barChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setFormSize(8f);
		l.setXEntrySpace(4f);
		
      }catch(Exception e){
    	  
    	  Log.v("diagram error", e.getMessage().toString());
      }
	}
	
	private void setData() {
		allRouteCount();
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < arrayDates.size(); i++) {
			xVals.add(arrayDates.get(i));
		}


		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		for (int i = 0; i < routeDates.size(); i++) {
			// Each bar is the day's whole-km sum, scaled and truncated to an int. Rides of 12.7
			// and 5.9 km give 12 + 5 = 17 km, or 17 × 0.62137 = 10.56, drawn as 10 mi. Bar i lines
			// up with label i, today first.
			yVals1.add(new BarEntry(
					(int) (Integer.parseInt(routeDates.get(i).km)*valueKmmiFactor), i));
		}

		BarDataSet set1 = new BarDataSet(yVals1, valueKmMiles);
		set1.setBarSpacePercent(35f);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = null;
		if (!routeDates.isEmpty()) {
			data = new BarData(xVals, dataSets);
		}
		barChart.setData(data);
	}

	private void setMonthData() {
		addDatesMonth();
		ArrayList<String> xVals = new ArrayList<String>();
		// The twelve month names are the x labels, in the same January-to-December order in which
		// addDatesMonth fills routeDates.
		for (int i = 0; i < month.length; i++) {
			xVals.add(month[i]);
		}

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		for (int i = 0; i < routeDates.size(); i++) {
			yVals1.add(new BarEntry(
					(int) (Integer.parseInt(routeDates.get(i).km)*valueKmmiFactor),i));
		}

		BarDataSet set1 = new BarDataSet(yVals1, valueKmMiles);
		set1.setBarSpacePercent(35f);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = null;
		if (!routeDates.isEmpty()) {
			data = new BarData(xVals, dataSets);
		}
		barChart.setData(data);
	}
	
	/**
	 * Clears both lists, then adds one RouteDate per month; countMonthRoute runs twice per month,
	 * each call a full pass over arrayRoutes.
	 */
	private void addDatesMonth(){
		if(arrayDates!=null){
			arrayDates.clear();
		}
		if(routeDates!=null){
			routeDates.clear();
		}
		
		for(int i=0; i<month.length; i++){
			routeDates.add(new RouteDate(month[i], countMonthRoute(month[i]).get(0), countMonthRoute(month[i]).get(1)));
		}
		
	}

	// broji rute u ruti odredjenog datuma i vraca u arraylist druga polja u jednom stringu....
	private ArrayList<String> countMonthRoute(String routeDate){
		  int number=0;
		  int km=0;
		  ArrayList<String> data=new ArrayList<String>();
		  
	      for(int i=0; i<arrayRoutes.size(); i++){
			  Log.v("spiltmonth",arrayRoutes.get(i).getTimestamp().substring(0,3)+"<");
	    	   // Only the first three characters of the timestamp are compared, so routes from the
	    	   // same month of any year are summed together.
	    	   if(routeDate.equals(arrayRoutes.get(i).getTimestamp().substring(0,3))){
	    		  	number +=1;
	    		  	double kmdo=Double.parseDouble(arrayRoutes.get(i).getKm());
	    		  	// Each route's distance is truncated to whole km before summing, so 3.9 counts
	    		  	// as 3.
	    		  	km +=(int)kmdo;
	    		  }
		  }
	         // Index 0 is the route count and index 1 the km sum, both as strings.
	         data.add(number+"");
	         data.add(km+"");
	         return data;
	}
	
	
	
	private void allRouteCount(){
        if(arrayDates!=null){
         arrayDates.clear();
        }
        if(routeDates!=null){
          routeDates.clear();
        }

		// the last seven days, counted back from today
		Calendar calendar=Calendar.getInstance();
		for(int i=0; i<7; i++){
			
			// The day is formatted with two digits and parseInt drops its leading zero, so a day
			// such as 05 becomes 5 in the label.
			String dateSplit[]=getDateTime("MMM:dd:yyyy", calendar.getTime()).split(":");
			int day=Integer.parseInt(dateSplit[1]);
		   arrayDates.add(dateSplit[0]+" "+day+", "+dateSplit[2]);
			// Steps one day back, so labels run from today backwards; Calendar carries the step
			// across month and year boundaries.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			
		}
			
		for (int i = 0; i < arrayDates.size(); i++) {
				
				routeDates.add(new RouteDate(arrayDates.get(i), countRoute(arrayDates.get(i)).get(0),
						countRoute(arrayDates.get(i)).get(1)));
		}
		
	}
	
	// nova vraca i kilometre i broj ruta
    private ArrayList<String> countRoute(String routeDate) {
		
		int number=0;
		int km=0;
		ArrayList<String> data=new ArrayList<String>();
		
		for(int i=0; i<arrayRoutes.size(); i++){
    		
    		  // This is an exact string match, so stored timestamps must have the same "MMM d,
    		  // yyyy" shape and English month names as these labels.
    		  if(routeDate.equals(arrayRoutes.get(i).getTimestamp())){
    			  number +=1;
    			  double kmdo=Double.parseDouble(arrayRoutes.get(i).getKm());
    			  km +=(int)kmdo;
    		  }
		}
       // Index 0 is the route count and index 1 the whole-km sum, which setData reads as the bar
       // height.
       data.add(number+"");
       data.add(km+"");
		 return data;
	}

	private String getDateTime(String format, Date date) {

		// English month names, as the routes' timestamps are stored and month[] holds them.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale
				.US);
		return dateFormat.format(date);
	}

	/**
	 * Reads the unit code from the app's private preferences; a missing key yields the empty
	 * default instead of null.
	 */
	private String Load_pref(String key) {

		return getActivity().getSharedPreferences(
				getString(R.string.BIKEPREFERENCESTORAGE),
				Context.MODE_PRIVATE).getString(key, "");
	}

	private void setAds() {
		AdRequest.Builder adRequest = new AdRequest.Builder();
		adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		mAdView.loadAd(adRequest.build());
	}

	@Override
	public void onPause() {
		// The null check covers a fragment whose view was never created, leaving mAdView unset.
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
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	
	// background za crtanje
	private class SetupChart extends AsyncTask<Void, Void, BarData>{

		private int id;
		public SetupChart(int id) {
			this.id=id;
		}
		@Override
		protected BarData doInBackground(Void... params) {
			
			if(id==1){
				
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(BarData barData) {
			super.onPostExecute(barData);
			
			barChart.setData(barData);
			
		}
		
	}
	
}
