/*
 * Refresh listener that reissues the change-password request through
 * ChangeLoginPasswordActivity.requestChangePassword each time onRefresh fires; it keeps no state
 * of its own.
 */
package cn.valvalio.yeafinance.ui;

/**
 * Deals with session expiring
 */
class ChangeLoginPasswordCallback implements RefreshListener {
    final ChangeLoginPasswordActivity activity;

    ChangeLoginPasswordCallback(ChangeLoginPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestChangePassword();
    }
}
