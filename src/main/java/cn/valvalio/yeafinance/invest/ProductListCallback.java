/*
 * Handles the HTTP reply for one product-list page on InvestFragment. On success it ends the
 * matching indicator, clears the list for a first page and passes the parsed ProductList on. On
 * failure it ends both indicators, undoes the page advance and routes the error code.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.ProductList;
import cn.valvalio.yeafinance.util.SessionManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ProductListCallback extends RequestCallBack<String> {

    final InvestFragment owner ;

    ProductListCallback(InvestFragment fg) {
        owner = fg ;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (owner.isActivityInvalid())
            return;

        owner.refreshLayout.refreshComplete();
        owner.listView.finishLoading();
        if (!owner.isFirstPage) {
            // ProductLoadMoreListener increments pageIndex before it requests, so a failed page 2
            // steps back to 1 and the next load-more asks for page 2 again.
            owner.pageIndex--;
        }

        // shouldHide is true only while nothing is listed. Only logged-in sessions pass
        // reloadCallback; others pass null.
        if (SessionManager.isLoggedIn())
            owner.handleResponseCode(error.getExceptionCode(),
                    owner.products.size() == 0,
                    owner.reloadCallback);
        else
            owner.handleResponseCode(error.getExceptionCode(),
                    owner.products.size() == 0, null);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (owner.isActivityInvalid())
            return;

        if (owner.isFirstPage) {
            owner.refreshLayout.refreshComplete();
            // Clearing here makes the fresh first page replace the list instead of being appended
            // to it.
            owner.products.clear();
        } else {
            owner.listView.finishLoading();
        }

        ProductList productList = new Gson().fromJson(
                responseInfo.result, ProductList.class);
        owner.handleProductList(productList);
    }
}
