/*
 * Runnable that reopens the pay dialog through the owner's activity when the handler runs it.
 */
package cn.valvalio.yeafinance.ui;

class DelayedPayDialogRunnable implements Runnable {
	DelayedPayDialogRunnable(final DialogCallbackImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.showPayDialog();
	}

	private final DialogCallbackImpl owner;
}
