package cn.valvalio.yeafinance.ui;

/**
 * 空操作的请求回调，不处理成功和失败结果。
 */
class NoOpRequestCallback extends com.a.a.c.a.d<String> {
    final BankCardManagementActivity activity;

    NoOpRequestCallback(BankCardManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String s) {
    }

    @Override
    public void a(com.a.a.c.h<String> result) {
    }
}
