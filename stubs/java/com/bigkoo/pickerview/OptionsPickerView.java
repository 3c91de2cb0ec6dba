// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), written from this app's callers.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/** 单列选项选择对话框，点“确定”后把所选位置告诉 OnOptionsSelectListener */
public class OptionsPickerView<T extends IPickerViewData> {

    /** 选中监听：options1 为所选项的位置（只有一列，options2、options3 为 0） */
    public interface OnOptionsSelectListener {

        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private ArrayList<T> items = new ArrayList<T>();
    private String title;
    private boolean cyclic;
    private OnOptionsSelectListener listener;
    private int selected;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** 选项 */
    public void setPicker(ArrayList<T> items) {
        this.items = items;
    }

    /** 标题 */
    public void setTitle(String title) {
        this.title = title;
    }

    /** 是否循环滚动 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** 选中监听 */
    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** 初始选中的位置 */
    public void setSelectOptions(int selected) {
        this.selected = selected;
    }

    /** 显示 */
    public void show() {
        // Shows a single NumberPicker column inside an AlertDialog, whereas the library shows its
        // own wheel view with up to three linked columns.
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
                            listener.onOptionsSelect(picker.getValue(), 0, 0);
                        }
                    }
                })
                .show();
    }
}
