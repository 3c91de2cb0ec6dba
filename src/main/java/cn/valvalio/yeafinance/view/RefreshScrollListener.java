/*
 * Forwards each scroll-state change, with the list and the new state, to the owning
 * RefreshListView's checkLoadMore. Scroll-position callbacks are ignored.
 */
package cn.valvalio.yeafinance.view;

import android.widget.AbsListView;

class RefreshScrollListener implements AbsListView.OnScrollListener{
	
	final RefreshListView listView;
	
	RefreshScrollListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.checkLoadMore(view, scrollState);
	}
	
}
