/*
 * A one-button AgreementDialog telling the user that the phone number is already registered; its
 * OK button just dismisses it.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 获取注册验证码时手机号已注册的提示
 */
public class PinDialog extends AgreementDialog implements View.OnClickListener {

    public PinDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessageText("该手机号码已注册，请直接登录");
        setPositiveButton("确定", this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
