/*
 * Retry action that closes InvestFragment's loading dialog and then reopens the invest page
 * through openInvestPage.
 */
package cn.valvalio.yeafinance.invest;

class LoginRetryCallback implements RetryCallback {

    final InvestFragment owner ;

    LoginRetryCallback(InvestFragment fg) {
        owner = fg ;
    }

    @Override
    public void onRetry() {
        owner.loadingDialog.dismiss();
        owner.openInvestPage();
    }
}
