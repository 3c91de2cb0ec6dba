/*
 * Reuses the AgreementDialog layout as a one-button notice asking the user to accept the
 * registration agreement; pressing the button only dismisses the dialog.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 注册时未勾选协议的提示
 */
public class AgreementRequiredDialog extends AgreementDialog implements View.OnClickListener {

    public AgreementRequiredDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessageText("请先阅读并同意注册协议");
        setPositiveButton("确定", this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
