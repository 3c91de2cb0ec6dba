// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview), written from this app's callers.
package com.bigkoo.pickerview;

/** 选中监听：options1 为所选项的位置（只有一列，options2、options3 为 0） */
public interface b_2 {

    void a(int options1, int options2, int options3);
}
