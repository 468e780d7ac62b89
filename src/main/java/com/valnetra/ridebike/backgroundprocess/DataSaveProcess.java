/*
 * Holds process-wide ride data. On first call, each getter lazily creates one shared instance, of
 * this class and of StopWatchTimer, and later calls return the same objects. It also keeps a name,
 * a distance, a list of integers and a static time array.
 */
package com.valnetra.ridebike.backgroundprocess;

import com.valnetra.ridebike.StopWatchTimer;

import java.util.ArrayList;
import java.util.List;

public class DataSaveProcess {
    private static DataSaveProcess mInstance = null;
    private static StopWatchTimer mStopInstance = null;
    private String name;
    /**
     * The same list object is handed to callers, so their changes show here.
     */
    private List<Integer> intArray = new ArrayList<Integer>();
    /**
     * Static, so it is shared by every instance, not only the one from getInstance.
     */
    private static int[] timeArray = null;
    private double distance = 0;

    public DataSaveProcess() {
        super();
    }

    public static int[] getTimeArray() {
        return timeArray;
    }

    public static void setTimeArray(int[] timeArray) {
        DataSaveProcess.timeArray = timeArray;
    }

    public void setDistance(double d) {
        distance = d;
    }

    public double getDistance() {
        return distance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getIntArray() {
        return intArray;
    }

    public static DataSaveProcess getInstance() {
        if (mInstance == null)
        {
            mInstance = new DataSaveProcess();
        }
        return mInstance;
    }
    public static StopWatchTimer getStopInstance() {
        if (mStopInstance == null)
        {  mStopInstance = new StopWatchTimer();
        }
return mStopInstance;
    }
}
