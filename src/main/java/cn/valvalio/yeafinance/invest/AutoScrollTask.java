/*
 * Sends message 0 to the fragment's uiHandler instead of touching views itself, so HomeUiHandler
 * advances the banner on the handler's own looper.
 */
package cn.valvalio.yeafinance.invest;

/**
 * 轮播定时任务（后台线程），通知主线程切换到下一张 banner
 */
class AutoScrollTask implements Runnable {

    final HomeFragment owner;

    AutoScrollTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.uiHandler.sendEmptyMessage(0);
    }
}
