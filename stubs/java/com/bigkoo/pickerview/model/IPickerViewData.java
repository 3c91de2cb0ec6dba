// Stand-in for Android-PickerView's item text interface (com.bigkoo.pickerview), written from this app's callers.
package com.bigkoo.pickerview.model;

/** 选择器中一项的显示文字 */
public interface IPickerViewData {

    String getPickerViewText();
}
