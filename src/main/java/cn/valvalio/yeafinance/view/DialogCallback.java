/*
 * Callback a ConfirmDialog invokes after opening the forgot-password screen.
 */
package cn.valvalio.yeafinance.view;

public interface DialogCallback {
    void onForgotPassword();
}
