/*
 * Pull-to-refresh handler for the home screen. Starting a refresh reloads the home data. A pull is
 * allowed only when the content view can be pulled down.
 */
package cn.valvalio.yeafinance.invest;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class HomeRefreshHandler implements PtrHandler {

    final HomeFragment owner;

    HomeRefreshHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        owner.loadHome();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Delegates to the library's default check, which allows a refresh only when the content
        // is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }
}
