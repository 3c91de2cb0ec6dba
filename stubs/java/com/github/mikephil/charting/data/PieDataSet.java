// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** 饼图的一组数据：各块的值和颜色 */
public class PieDataSet {

    private final List<Entry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** 块与块之间的间隔（度） */
    public void setSliceSpace(float sliceSpace) {
        // Stored as given; MPAndroidChart clamps it to 0–20 and converts it from dp to pixels.
        this.sliceSpace = sliceSpace;
    }

    /** 选中块外移的距离 */
    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    /** 各块的颜色，按顺序循环使用 */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
