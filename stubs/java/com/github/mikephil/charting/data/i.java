// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** 饼图数据：各块的标签和数据组 */
public class i {

    private final List<String> xVals;
    private final j dataSet;
    private com.github.mikephil.charting.c.d valueFormatter;
    private float valueTextSize;
    private int valueTextColor;

    public i(List<String> xVals, j dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    /** 数值的格式 */
    public void a(com.github.mikephil.charting.c.d valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** 数值文字大小 */
    public void a(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    /** 数值文字颜色 */
    public void b(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public j getDataSet() {
        return dataSet;
    }
}
