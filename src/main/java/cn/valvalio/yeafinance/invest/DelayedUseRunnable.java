/*
 * Reopens the amount dialog of the ExperienceGoldFragment that its listener holds when it is run.
 */
package cn.valvalio.yeafinance.invest;

class DelayedUseRunnable implements Runnable {

	final DialogCloseListener listener;

	DelayedUseRunnable(DialogCloseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.showAmountDialog();
	}
}
