/*
 * Click handler for a StatefulChildFragment's re-login dialog: clears the global
 * reLoginDialogShown flag so a later expiry can show a dialog again, dismisses reLoginDialog and
 * opens LoginActivity.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.view.View;

import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.ui.LoginActivity;

class ReLoginListener implements View.OnClickListener {
    final StatefulChildFragment owner;
    ReLoginListener(StatefulChildFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onClick(View v) {
        AppContext.instance.reLoginDialogShown = false;
        owner.reLoginDialog.dismiss();
        Intent intent = new Intent(owner.getActivity(), LoginActivity.class);
        owner.startActivity(intent);
    }
}
