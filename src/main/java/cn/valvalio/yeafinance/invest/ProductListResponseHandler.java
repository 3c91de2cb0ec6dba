package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.ProductList;
import cn.valvalio.yeafinance.util.SessionManager;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

class ProductListResponseHandler extends d<String> {

	final ProductListFragment fragment;

	ProductListResponseHandler(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(b error, String msg) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		fragment.refreshLayout.refreshComplete();
		fragment.loadingView.finishLoading();

		if (!fragment.isFirstPage) {
			fragment.pageIndex--;
		}

		if (SessionManager.isLoggedIn()) {
			fragment.handleResponseCode(error.a(), fragment.products.size() == 0,
					fragment.reloadCallback);
		} else {
			fragment.handleResponseCode(error.a(), fragment.products.size() == 0,
					null);
		}
	}

	@Override
	public void a(h<String> response) {
		if (fragment.isActivityInvalid()) {
			return;
		}

		if (fragment.isFirstPage) {
			fragment.refreshLayout.refreshComplete();
			fragment.products.clear();
		} else {
			fragment.loadingView.finishLoading();
		}
		Gson gson = new Gson();
		ProductList productList = gson.fromJson(response.a,
				ProductList.class);
		ProductListFragment.handleProductList(fragment, productList);
	}
}
