// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

/** 饼图数据：各块的标签和数据组 */
public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize;
    private int valueTextColor;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    /** 数值的格式 */
    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** 数值文字大小 */
    public void setValueTextSize(float valueTextSize) {
        // Only stored here and never read; MPAndroidChart passes this size on to every data set.
        this.valueTextSize = valueTextSize;
    }

    /** 数值文字颜色 */
    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
