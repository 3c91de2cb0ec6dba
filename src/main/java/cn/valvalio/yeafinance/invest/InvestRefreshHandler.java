/*
 * Pull-to-refresh handler for InvestFragment: each pull restarts paging at the first page and
 * reloads the data.
 */
package cn.valvalio.yeafinance.invest;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class InvestRefreshHandler implements PtrHandler {

    final InvestFragment owner ;

    InvestRefreshHandler(InvestFragment fg) {
        owner = fg ;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // isFirstPage tells ProductListCallback to close the refresh header and clear the list
        // when the reply arrives.
        owner.isFirstPage = true;
        owner.pageIndex = 0;
        owner.loadData();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout,
                                     View content, View header) {
        // A pull is allowed only when the library's default test says the content can be pulled
        // down.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content,
                header);
    }
}
