/*
 * Called by StatefulChildFragment after a refreshed token is saved, so a request can be repeated.
 */
package cn.valvalio.yeafinance.invest;

public interface RetryCallback {
    void onRetry();
}
