/*
 * Open maps to notifyHomeFragment(false) and close to notifyHomeFragment(true). Progress reported
 * while dragging is ignored, so only the final open or closed state has an effect.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.view.DragListener;

/**
 * 侧滑菜单的拖动监听：菜单打开时停止首页banner轮播，关闭后恢复
 */
class DragLayoutListener implements DragListener {
    final MainActivity activity;

    DragLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        this.activity.notifyHomeFragment(false);
    }

    @Override
    public void onClose() {
        this.activity.notifyHomeFragment(true);
    }

    @Override
    public void onDraging(float percent) {
    }
}
