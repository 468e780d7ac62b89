/*
 * Lists the routes DatabaseHelper returns for 0, sorted, each showing its time, its distance in km
 * or miles and its date; tapping a row opens RouteInfo for that route. onCreateView turns the unit
 * preference into "1" or "2", copies each Routes record into a Route and adds it to ListAdapter.
 * ListAdapter's getView fills each row and calls distanceFormat for the distance text, which reads
 * that unit code.
 */
package com.valnetra.ridebike.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.activities.RouteInfo;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.database.Routes;
import com.valnetra.ridebike.database.storage.XMLStorePreference;
import com.valnetra.ridebike.parser.Route;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class StatisticsThree extends Fragment{

	private List<Routes> arrayRoutes;
	private DatabaseHelper db;
	private ListView list;
	private String format;
	/**
	 * Holds only the value from the latest distanceFormat call; each call overwrites it.
	 */
	private double convertedDistance;

	public static StatisticsThree init(int val)
	{
		StatisticsThree statisticsThree=new StatisticsThree();
		Bundle args=new Bundle();
		args.putInt("val", val);
		statisticsThree.setArguments(args);
		return statisticsThree;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_statisticsthree,null);
        db=new DatabaseHelper(getActivity());
        arrayRoutes=db.getAllRoutes(0);
        XMLStorePreference xmlStorePreference=new XMLStorePreference(getActivity());
        String measure=xmlStorePreference.load_pref(getString(R.string.KEY_DIS));
         
        // Only "1" selects kilometres; every other stored value falls to miles, coded "2".
        if(measure.equals("1")){
        	format ="1";
        }else{
        	format ="2";
        }
       list=(ListView)rootView.findViewById(R.id.list);
       ListAdapter listAdapter=new ListAdapter(getActivity());
       //sortirana lista
       Collections.sort(arrayRoutes);
       
       if(arrayRoutes!=null){
        for(int i=0; i<arrayRoutes.size(); i++ ){
        	// The Route constructor takes the values in this order: total time, km, timestamp,
        	// note, weather, smile, calories, id.
        	listAdapter.add(new Route(arrayRoutes.get(i).getAllTime(),
        			arrayRoutes.get(i).getKm(),
        			arrayRoutes.get(i).getTimestamp(),
        			arrayRoutes.get(i).getNote(),
        			arrayRoutes.get(i).getWeather(),
        			arrayRoutes.get(i).getSmile(),
        			arrayRoutes.get(i).getCallories(),
        			arrayRoutes.get(i).getId()
        			));
        }
       }
       
        list.setAdapter(listAdapter);
		 
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {    		    		
			
				@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position,
    					long id) {
    		      // The selected Route reaches RouteInfo through its static route field, while
    		      // only its id travels in the "id_route" extra.
    		      Route route=(Route)parent.getItemAtPosition(position);
    		      RouteInfo.route=route;
    		      Intent intent=new Intent(getActivity(),RouteInfo.class);
    		      intent.putExtra("id_route",route.id);
    		      startActivity(intent);
    			}
    			    		
    	});

		return rootView;
	}


	private class ListAdapter extends ArrayAdapter<Route>{

		/**
		 * Passes 0 as the layout id because getView inflates row_biketype itself.
		 */
		public ListAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused and only refilled, so every shown field is set again on
			// each call to replace the previous route's values.
			if(convertView==null){	
                convertView=LayoutInflater.from(getContext()).inflate(R.layout.row_biketype, null);	
			}

			TextView routetotalkm=(TextView)convertView.findViewById(R.id.routetotalkm);
			TextView routetotaltime=(TextView)convertView.findViewById(R.id.totalTime);
			TextView date=(TextView)convertView.findViewById(R.id.bikeDate);
			ImageView image=(ImageView)convertView.findViewById(R.id.bikePicture);
			ImageView routename=(ImageView)convertView.findViewById(R.id.routename);
			
			image.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));

			routetotaltime.setText(getItem(position).routeTotalTime);
			routetotalkm.setText(distanceFormat(getItem(position).routeKm));
			date.setText(getItem(position).date);

			return convertView;
		}

	}


	/**
	 * Double.parseDouble throws NumberFormatException on a non-numeric string. Example: "8" gives
	 * "8.00 km", or 8 × 0.62137 = 4.97096, shown as "4.97 mi".
	 */
	private String distanceFormat(String distance){
		
		String formatted="";
		if(format.equals("1")){
			convertedDistance=Double.parseDouble(distance);
			formatted=new DecimalFormat("0.00").format(convertedDistance)+" km";
		}else{
			   convertedDistance=Double.parseDouble(distance)*0.62137;
			formatted=new DecimalFormat("0.00").format(convertedDistance)+" mi";
		}
		
		return formatted;
		}
	
	}
