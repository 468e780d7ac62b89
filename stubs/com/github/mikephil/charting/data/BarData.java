// Stand-in for MPAndroidChart's BarData: the x labels and the data sets of a bar chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {
    public final ArrayList<String> xVals;
    public final ArrayList<BarDataSet> dataSets;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
