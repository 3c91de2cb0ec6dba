/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package cn.valvalio.yeafinance.ui;

class PlaceholderHolder {
	PlaceholderHolder() {
	}
}
