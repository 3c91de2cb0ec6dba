package cn.valvalio.yeafinance.ui;

class WithdrawPasswordListener implements com.jungly.gridpasswordview.h {
    final WithdrawActivity activity;

    WithdrawPasswordListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String text) {
    }

    @Override
    public void b(String text) {
        this.activity.loadingDialog.show();
        this.activity.password = text.trim();
        this.activity.submitWithdraw();
    }
}
