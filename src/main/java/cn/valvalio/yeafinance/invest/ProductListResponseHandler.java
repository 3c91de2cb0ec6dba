/*
 * Handles product-list replies for both first-page refreshes and load-more pages. On success, a
 * first-page reply ends the pull-to-refresh and clears the old products before handleProductList
 * runs; a later page only ends the load-more footer and keeps the existing products. On failure it
 * ends both indicators, steps pageIndex back for a later page so it is asked for again, and
 * reports the error. An empty list counts as no data, and a retry is offered only to logged-in
 * users.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.ProductList;
import cn.valvalio.yeafinance.util.SessionManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.google.gson.Gson;

class ProductListResponseHandler extends RequestCallBack<String> {

	final ProductListFragment fragment;

	ProductListResponseHandler(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		fragment.refreshLayout.refreshComplete();
		fragment.listView.finishLoading();

		if (!fragment.isFirstPage) {
			fragment.pageIndex--;
		}

		if (SessionManager.isLoggedIn()) {
			fragment.handleResponseCode(error.getExceptionCode(), fragment.products.size() == 0,
					fragment.reloadCallback);
		} else {
			fragment.handleResponseCode(error.getExceptionCode(), fragment.products.size() == 0,
					null);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		if (fragment.isFirstPage) {
			fragment.refreshLayout.refreshComplete();
			fragment.products.clear();
		} else {
			fragment.listView.finishLoading();
		}
		Gson gson = new Gson();
		ProductList productList = gson.fromJson(response.result,
				ProductList.class);
		ProductListFragment.handleProductList(fragment, productList);
	}
}
