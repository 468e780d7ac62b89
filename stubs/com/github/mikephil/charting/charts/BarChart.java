// Stand-in for MPAndroidChart's BarChart (a renderer, not served in this form): keeps the BarData it is
// given; the look setters are taken and not kept, and nothing is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;

public class BarChart extends ViewGroup {
    private BarData data;
    private final XLabels xLabels = new XLabels();
    private final Legend legend = new Legend();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Only keeps the reference; the library's setData also works out the chart's value ranges and
     * redraws.
     */
    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawYValues(boolean enabled) { }
    public void setDrawValueAboveBar(boolean enabled) { }
    public void setDescription(String description) { }
    public void set3DEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setUnit(String unit) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setDrawHorizontalGrid(boolean enabled) { }
    public void setDrawVerticalGrid(boolean enabled) { }
    public void setValueTextSize(float size) { }
    public void setDrawBorder(boolean enabled) { }
}
