// Stand-in for MPAndroidChart's BarDataSet: the bars of one series and its label.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet {
    public final ArrayList<BarEntry> yVals;
    public final String label;

    public BarDataSet(ArrayList<BarEntry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setBarSpacePercent(float percent) { }
}
