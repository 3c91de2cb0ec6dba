/*
 * Delayed task created by WithdrawKeyboardListener. It reaches the activity through that listener
 * and calls requestPassword.
 */
package cn.valvalio.yeafinance.ui;

class WithdrawRunnable implements Runnable {
    final WithdrawKeyboardListener keyboardListener;

    WithdrawRunnable(WithdrawKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void run() {
        this.keyboardListener.activity.requestPassword();
    }
}
