// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), written from this app's callers.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/** 单列选项选择对话框，点“确定”后把所选位置告诉 b_2 */
public class a_2<T extends IPickerViewData> {

    private final Context context;
    private ArrayList<T> items = new ArrayList<T>();
    private String title;
    private boolean cyclic;
    private b_2 listener;
    private int selected;

    public a_2(Context context) {
        this.context = context;
    }

    /** 选项 */
    public void a(ArrayList<T> items) {
        this.items = items;
    }

    /** 标题 */
    public void a(String title) {
        this.title = title;
    }

    /** 是否循环滚动 */
    public void a(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** 选中监听 */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** 初始选中的位置 */
    public void a(int selected) {
        this.selected = selected;
    }

    /** 显示 */
    public void d() {
        final NumberPicker picker = new NumberPicker(context);
        if (!items.isEmpty()) {
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = items.get(i).getPickerViewText();
            }
            picker.setDisplayedValues(texts);
            picker.setMinValue(0);
            picker.setMaxValue(texts.length - 1);
            picker.setValue(selected);
        }
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.a(picker.getValue(), 0, 0);
                        }
                    }
                })
                .show();
    }
}
