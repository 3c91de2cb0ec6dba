/*
 * Posted task that moves the splash screen on by calling navigateNext.
 */
package cn.valvalio.yeafinance.ui;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.navigateNext();
    }
}
