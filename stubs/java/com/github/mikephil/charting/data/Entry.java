// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.data;

/** 一个数据点：值和它在 x 轴上的序号 */
public class Entry {

    private final float val;
    /**
     * Kept but never read; the library's Entry returns it from getXIndex.
     */
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }
}
