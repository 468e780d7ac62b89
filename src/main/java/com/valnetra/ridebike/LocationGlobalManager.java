package com.valnetra.ridebike;

import android.location.Location;

public class LocationGlobalManager {

    private static final int ONE_MINUTE = 1000 * 60;
    private static Location currentBestLocation = null;

    public LocationGlobalManager(){
    }
    /** Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {

        boolean isBetterLocation = false;

        // A null current fix makes any reading better. The new location must be non-null, because
        // its time is read below.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            isBetterLocation = true;
        }else{

            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // Readings more than ONE_MINUTE (60,000 ms) apart in either direction are judged by
            // time alone, and accuracy is ignored.
            boolean isSignificantlyNewer = timeDelta > ONE_MINUTE;
            boolean isSignificantlyOlder = timeDelta < -ONE_MINUTE;
            boolean isNewer = timeDelta > 0;

            // If it's been more than one minute since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                isBetterLocation = true;
                // If the new location is more than one minute older, it must be worse
            } else if (isSignificantlyOlder) {
                isBetterLocation = false;
            } else {

                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // Accuracy is a radius in metres, and larger is worse; e.g. 250 against 30 gives
                // 220, which is above the 200 limit.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(),
                        currentBestLocation.getProvider());


                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetterLocation = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    isBetterLocation = true;
                }
            }

        }


        return isBetterLocation;
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same; a null and a non-null provider do not.
        if(provider1 == null){
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    //calculate distance one pont to other
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371;
        //kilo meter
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // atan2 keeps the result stable for near-antipodal points, where a approaches 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = earthRadius * c;
        return dist;
    }

    /**
     * Formats a duration as "HH:MM:SS", zero-padding each field below 10; e.g. (1, 5, 7) gives
     * "01:05:07". Values are not carried, so 75 seconds prints as "75", and hours of 100 or more
     * print in full.
     */
    public static String ShowStopWatch(int hours ,int minutes ,int seconds){
        String TOTAL_FORMAT_TIME = "";
        if(hours < 1){  //กรณี ไม่มี hr
            if(minutes < 1){ //กรณี ไม่มี min
                if(seconds < 10){  //กรณี sec ที่ berak หลัก
                    TOTAL_FORMAT_TIME ="00:00:0"+seconds;
                }else {
                    TOTAL_FORMAT_TIME ="00:00:"+seconds;
                }
            }else if(minutes < 10){ //กรณี min ที่ berak หลัก
                if(seconds < 10){  //กรณี sec ที่ berak หลัก
                    TOTAL_FORMAT_TIME ="00:0"+minutes+":0"+seconds;
                }else {
                    TOTAL_FORMAT_TIME ="00:0"+minutes+":"+seconds;
                }
            }else{
                if(seconds < 10){  //กรณี sec ที่ berak หลัก
                    TOTAL_FORMAT_TIME ="00:"+minutes+":0"+seconds;
                }else {
                    TOTAL_FORMAT_TIME ="00:"+minutes+":"+seconds;
                }
            }
        }else{ //กรณี hr ที่ berak หลัก
            if(hours < 10){  //กรณี hr ที่ berak หลัก
                if(minutes < 10){ //กรณี min ที่ berak หลัก
                    if(seconds < 10){  //กรณี sec ที่ berak หลัก
                        TOTAL_FORMAT_TIME ="0"+hours+":0"+minutes+":0"+seconds;
                    }else {
                        TOTAL_FORMAT_TIME ="0"+hours+":0"+minutes+":"+seconds;
                    }
                }else{
                    if(seconds < 10){  //กรณี sec ที่ berak หลัก
                        TOTAL_FORMAT_TIME ="0"+hours+":"+minutes+":0"+seconds;
                    }else {
                        TOTAL_FORMAT_TIME ="0"+hours+":"+minutes+":"+seconds;
                    }
                }
            }else{
                if(minutes < 10){ //กรณี min ที่ berak หลัก
                    if(seconds < 10){  //กรณี sec ที่ berak หลัก
                        TOTAL_FORMAT_TIME =hours+":0"+minutes+":0"+seconds;
                    }else {
                        TOTAL_FORMAT_TIME =hours+":0"+minutes+":"+seconds;
                    }
                }else{
                    if(seconds < 10){  //กรณี sec ที่ berak หลัก
                        TOTAL_FORMAT_TIME =hours+":"+minutes+":0"+seconds;
                    }else {
                        TOTAL_FORMAT_TIME =hours+":"+minutes+":"+seconds;
                    }
                }
            }
        }

        return TOTAL_FORMAT_TIME;
    }

}
