/*
 * List view that loads further pages when the user scrolls to a footer row, with a
 * RefreshScrollListener installed as its scroll listener. checkLoadMore fires the RefreshCallback
 * once scrolling stops with the footer as the last visible row, and it marks loading until
 * finishLoading is called. setResultSize compares each page's result count with pageSize to decide
 * whether the footer stays.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.valvalio.yeafinance.R;

public class RefreshListView extends ListView {
    private boolean hasNoMore;
    private View footerView;
    public int pageSize = 10;
    public boolean loading;
    private RefreshCallback loadListener;
    private OnScrollListener scrollListener = new RefreshScrollListener(
            this);

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public RefreshListView(Context context) {
        super(context);
        initFooter(context);
    }

    private void initFooter(Context context) {
        if (!isInEditMode()) {
            footerView = View.inflate(context, R.layout.listview_refresh_footer, null);
            addFooterView(footerView, null, false);
            setOnScrollListener(scrollListener);
        }
    }


    /**
     * loading is set only after onRefresh returns, so finishLoading must come after that, once the
     * page arrives. Until then, further idle scrolls are ignored.
     */
    final void checkLoadMore(AbsListView view, int scrollState) {
        try {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && !loading
                    && view.getLastVisiblePosition() == view
                    .getPositionForView(footerView)) {
                if (!hasNoMore) {
                    triggerLoad();
                    loading = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public void finishLoading() {
        loading = false;
    }

    public void triggerLoad() {
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setOnLoadListener(RefreshCallback loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * With pageSize 10, a size of 7 marks the end and removes the footer, and a size of 10 allows
     * more pages and re-adds the footer if none is attached. A size above 10 changes nothing.
     */
    public void setResultSize(int size) {
        if (size < pageSize) {
            hasNoMore = true;
            removeFooterView(footerView);
        } else if (size == pageSize) {
            hasNoMore = false;
            if (getFooterViewsCount() == 0) {
                addFooterView(footerView);
            }
        }
    }
}
