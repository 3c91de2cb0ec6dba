/*
 * Text view that switches between a collapsed limit of 4 lines and an expanded limit of 100 lines.
 * The maxLines field tracks the current limit, and setMaxLines derives the expanded flag from that
 * field. Because of this, toggle, setMaxLine and the constructor all update the field before
 * passing the value on to TextView.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private int maxLines = collapsedLines;
    private OnClickListener clickListener;
    private static int collapsedLines = 4; // The max line count at the
                                        // collapsed status. You can customize
                                        // it.
    private static int expandedLines = 100;// The max line count at the expanded
                                        // status

    private boolean expanded = false;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setMaxLines(maxLines);
    }

    /**
     * For example, at 4 lines the first call sets 100 and expanded becomes true, and the next call
     * restores 4. Any other limit set with setMaxLine counts as collapsed and goes to 4. The
     * listener, if given, runs after the change.
     */
    public void toggle(View v, OnClickListener listener) {
        if (maxLines == collapsedLines) {
            maxLines = expandedLines;
            setMaxLines(maxLines);
        } else {
            maxLines = collapsedLines;
            setMaxLines(maxLines);
        }

        if (listener != null)
            listener.onClick(v);
    }

    public boolean getIsExpanded() {
        return expanded;
    }

    protected void onDraw(Canvas canvas) {

        if (getLineCount() <= collapsedLines) {// needn't expand/collapse
            super.onDraw(canvas);
        } else {

            super.onDraw(canvas);
        }
    }

    public void setMaxLine(int lineCount) {
        this.maxLines = lineCount;
        setMaxLines(lineCount);
    }

    @Override
    public void setMaxLines(int lineCount) {
        super.setMaxLines(lineCount);
        // Compares the field, not the argument, so a direct setMaxLines call leaves expanded
        // unchanged until the field itself changes.
        if (maxLines == expandedLines)
            expanded = true;
        else
            expanded = false;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (!isClickable())
            setClickable(true);

        clickListener = l;
        super.setOnClickListener(l);
    }


}
