/*
 * Retry hook that calls the project detail activity's refreshProduct again when a refresh is
 * requested.
 */
package cn.valvalio.yeafinance.ui;

/**
 * “重新加载项目”的回调
 */
class ProjectActionListener implements RefreshListener {
	ProjectActionListener(final ProjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshProduct();
	}

	private final ProjectDetailActivity activity;
}
