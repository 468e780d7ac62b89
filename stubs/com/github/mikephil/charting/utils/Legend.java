// Stand-in for MPAndroidChart's Legend: its look setters are taken and not kept.
package com.github.mikephil.charting.utils;

public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT }

    public void setPosition(LegendPosition position) { }
    public void setFormSize(float size) { }
    public void setXEntrySpace(float space) { }
}
