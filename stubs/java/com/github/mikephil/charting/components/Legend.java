// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.components;

/** 图例（这里的简单饼图不画图例） */
public class Legend {

    private boolean enabled = true;

    /** 是否显示 */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
