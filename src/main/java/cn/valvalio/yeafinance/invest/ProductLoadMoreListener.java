/*
 * Load-more trigger: it advances pageIndex, marks the request as a later page and reloads.
 * ProductListCallback undoes the advance on failure.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.view.RefreshCallback;

class ProductLoadMoreListener implements RefreshCallback {

    final InvestFragment owner ;

    ProductLoadMoreListener(InvestFragment fg) {
        owner = fg ;
    }

    @Override
    public void onRefresh() {
        owner.pageIndex++;
        owner.isFirstPage = false;
        owner.loadData();
    }
}
