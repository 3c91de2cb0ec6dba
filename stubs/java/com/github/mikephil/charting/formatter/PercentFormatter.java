// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.formatter;

/** 按百分比显示数值的格式（这里的简单饼图不画数值文字） */
public class PercentFormatter {
}
