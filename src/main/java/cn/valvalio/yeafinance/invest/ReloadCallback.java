/*
 * Retry action that reruns InvestFragment.loadData with the paging state already in place.
 */
package cn.valvalio.yeafinance.invest;

class ReloadCallback implements RetryCallback {

    final InvestFragment owner ;

    ReloadCallback(InvestFragment fg) {
        owner = fg ;
    }

    @Override
    public void onRetry() {
        owner.loadData();
    }
}
