/*
 * Receives the chosen card number, or an empty string when selection is closed.
 */
package cn.valvalio.yeafinance.view;

/**
 * 选择银行卡的回调
 */
public interface CardSelectCallback {
    void onCardSelected(String cardNo);
}
