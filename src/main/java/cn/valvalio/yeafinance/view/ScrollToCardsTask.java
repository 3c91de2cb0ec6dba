package cn.valvalio.yeafinance.view;

import cn.valvalio.yeafinance.invest.ExperienceGoldFragment;

class ScrollToCardsTask implements Runnable {

	final ExperienceTask parentTask;
	final ExperienceGoldFragment fragment;

	ScrollToCardsTask(ExperienceTask parentTask,
			ExperienceGoldFragment fragment) {
		this.parentTask = parentTask;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.autoRefresh();
	}
}
