/*
 * Click handler for a StatefulFragment's re-login dialog: clears the global reLoginDialogShown
 * flag so a later expiry can show a dialog again, dismisses the owner's kickoutDialog and opens
 * LoginActivity.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.view.View;

import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.ui.LoginActivity;

class BaseReLoginListener implements View.OnClickListener {
    final StatefulFragment owner;
    BaseReLoginListener(StatefulFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        AppContext.instance.reLoginDialogShown = false;
        owner.kickoutDialog.dismiss();
        Intent intent = new Intent(owner.getActivity(), LoginActivity.class);
        owner.startActivity(intent);
    }
}
