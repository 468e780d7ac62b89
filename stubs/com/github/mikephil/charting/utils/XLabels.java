// Stand-in for MPAndroidChart's XLabels: its look setters are taken and not kept.
package com.github.mikephil.charting.utils;

public class XLabels {
    public enum XLabelPosition { BOTTOM }

    public void setPosition(XLabelPosition position) { }
    public void setCenterXLabelText(boolean center) { }
}
