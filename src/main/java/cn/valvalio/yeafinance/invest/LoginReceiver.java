/*
 * Forwards each received broadcast to the owning StatefulChildFragment's onLoginStateChanged,
 * reading the "isLogin" extra and treating a missing extra as logged out.
 */
package cn.valvalio.yeafinance.invest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {
    final StatefulChildFragment owner;
    LoginReceiver(StatefulChildFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isLogin = intent.getBooleanExtra("isLogin", false);
        owner.onLoginStateChanged(isLogin);
    }
}
