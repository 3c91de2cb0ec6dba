/*
 * Handler that resets the static MainActivity.exitPending flag to false on any message it
 * receives.
 */
package cn.valvalio.yeafinance.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 两秒后清除"再按一次退出"的标记
 */
class ExitHandler extends Handler {
    ExitHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainActivity.exitPending = false;
    }
}
