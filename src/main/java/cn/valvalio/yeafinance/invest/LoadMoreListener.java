/*
 * Load-more callback for the product list. It advances pageIndex, marks the request as not the
 * first page, and calls loadProducts. If the request fails, ProductListResponseHandler steps
 * pageIndex back, so the same page is asked for next time.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.view.RefreshCallback;

class LoadMoreListener implements RefreshCallback {

	final ProductListFragment fragment;

	LoadMoreListener(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.pageIndex++;
		fragment.isFirstPage = false;
		fragment.loadProducts();
	}
}
