/*
 * Handler that advances the home banner by one on every message it receives, whatever the
 * message's what value.
 */
package cn.valvalio.yeafinance.invest;

import android.os.Handler;
import android.os.Message;

class HomeUiHandler extends Handler {

    final HomeFragment owner;

    HomeUiHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.nextBanner();
    }
}
