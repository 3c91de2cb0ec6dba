package cn.valvalio.yeafinance.ui;

/**
 * Token刷新完成回调。
 * <p>
 * Token刷新成功后，自动重试之前失败的网络请求。
 */
public interface RefreshListener {
    /**
     * Token刷新成功后触发，用于重新发起之前失败的网络请求
     */
    void onRefresh();
}
