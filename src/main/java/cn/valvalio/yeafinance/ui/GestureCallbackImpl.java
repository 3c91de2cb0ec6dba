/*
 * Refresh hook whose onRefresh is empty, so a token refresh leads to no further action on this
 * screen.
 */
package cn.valvalio.yeafinance.ui;

/**
 * 设置手势密码界面的Token刷新回调（该界面没有网络请求，无需重试）
 */
class GestureCallbackImpl implements RefreshListener {
    final CreateGestureLockActivity activity;

    GestureCallbackImpl(CreateGestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }
}
