/*
 * Runnable posted by DelayedRetryCallback that reopens the bank card screen's password dialog when
 * it runs.
 */
package cn.valvalio.yeafinance.ui;

/**
 * 延迟1秒执行的重试任务。
 */
class DelayedRetryTask implements Runnable {
    final DelayedRetryCallback owner;

    DelayedRetryTask(DelayedRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showPasswordDialog();
    }
}
