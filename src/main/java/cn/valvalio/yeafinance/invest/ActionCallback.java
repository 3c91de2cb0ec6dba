/*
 * Single-method hook that token-refresh callbacks invoke to resume interrupted work.
 */
package cn.valvalio.yeafinance.invest;

public interface ActionCallback {
    /**
     * 刷新token成功后调用此回调
     */
    void onAction();
}
