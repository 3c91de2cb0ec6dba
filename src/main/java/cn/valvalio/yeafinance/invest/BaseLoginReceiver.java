/*
 * Forwards each received broadcast to the owning StatefulFragment's onLoginStateChanged, reading
 * the "isLogin" extra and treating a missing extra as logged out.
 */
package cn.valvalio.yeafinance.invest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseLoginReceiver extends BroadcastReceiver {
    final StatefulFragment owner;
    BaseLoginReceiver(StatefulFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isLogin = intent.getBooleanExtra("isLogin", false);
        owner.onLoginStateChanged(isLogin);
    }
}
