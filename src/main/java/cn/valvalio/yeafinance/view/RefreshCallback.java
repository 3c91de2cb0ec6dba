/*
 * Single-method callback that a caller implements to react to a refresh.
 */
package cn.valvalio.yeafinance.view;

/**
 * 刷新回调
 */
public  interface RefreshCallback {
	public  void onRefresh();
}
