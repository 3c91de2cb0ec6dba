/*
 * Starts the refresh animation and reload of the experience-gold fragment's refresh layout.
 * ExperienceTask posts it with a delay after switching to that page.
 */
package cn.valvalio.yeafinance.view;

import cn.valvalio.yeafinance.invest.ExperienceGoldFragment;

class AutoRefreshTask implements Runnable {

	final ExperienceTask parentTask;
	final ExperienceGoldFragment fragment;

	AutoRefreshTask(ExperienceTask parentTask,
			ExperienceGoldFragment fragment) {
		this.parentTask = parentTask;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.autoRefresh();
	}
}
