/*
 * Shows the web activity's share dialog on the UI thread; any exception it throws is caught and
 * discarded.
 */
package cn.valvalio.yeafinance.view;

class ShareTask implements Runnable {
	final JsBridge bridge;

	ShareTask(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public void run() {
		try {
			bridge.webView.activity.showShareDialog();
		} catch (Exception e) {
			
		}
	}
}
