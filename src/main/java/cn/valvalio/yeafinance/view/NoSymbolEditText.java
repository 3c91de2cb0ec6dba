/*
 * An EditText that drops every character other than ASCII letters and digits as text is entered,
 * by adding a NoSymbolFilter to the filters it already has.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 只能输入字母和数字的输入框（密码用）
 */
public class NoSymbolEditText extends EditText {

    public NoSymbolEditText(Context context) {
        super(context);
        addSymbolFilter();
    }

    public NoSymbolEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSymbolFilter();
    }

    private void addSymbolFilter() {
        // Filters already set, for example from layout attributes, are kept, and the symbol filter
        // is placed after them.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new NoSymbolFilter();
        setFilters(newFilters);
    }
}
