// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.highlight;

/** 高亮的一块（调用方只用作 null 数组的类型） */
public class Highlight {
}
