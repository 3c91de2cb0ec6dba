package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.ProductList;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;

class ProductListCallback extends com.a.a.c.a.d<String> {

    final InvestFragment owner ;

    ProductListCallback(InvestFragment fg) {
        owner = fg ;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        if (owner.isActivityInvalid())
            return;

        owner.refreshLayout.refreshComplete();
        owner.listView.finishLoading();
        if (!owner.isFirstPage) {
            owner.pageIndex--;
        }

        if (SessionManager.isLoggedIn())
            owner.handleResponseCode(error.a(),
                    owner.products.size() != 0 ? false : true,
                    owner.reloadCallback);
        else
            owner.handleResponseCode(error.a(),
                    owner.products.size() != 0 ? false : true, null);
    }

    @Override
    public void a(com.a.a.c.h<String> responseInfo) {
        if (owner.isActivityInvalid())
            return;

        if (owner.isFirstPage) {
            owner.refreshLayout.refreshComplete();
            owner.products.clear();
        } else {
            owner.listView.finishLoading();
        }

        ProductList productList = new Gson().fromJson(
                responseInfo.a, ProductList.class);
        owner.handleProductList(productList);
    }
}
