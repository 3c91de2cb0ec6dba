/*
 * Dialog shown after a wrong login password, built on the shared confirm layout. Its cancel button
 * only closes it, while its confirm button closes it and opens FindLoginPasswordActivity. The
 * views are looked up in onCreate, which runs when the dialog is first shown.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.FindLoginPasswordActivity;

/**
 * 登录密码错误：重试 / 忘记密码
 */
public class PasswordErrorDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView hintView;
    private TextView forgotView;
    private Context context;

    /**
     * The context is kept so the password recovery activity can be started from it.
     */
    public PasswordErrorDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
    }

    /**
     * 显示剩余的输入次数
     */
    public void setRemainingAttempts(String text) {
        // hintView is null until onCreate has run, so call this only after show.
        hintView.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_view:
                dismiss();
                break;
            case R.id.confirm_view:
                dismiss();
                Intent intent = new Intent(context, FindLoginPasswordActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        cancelView = (TextView) findViewById(R.id.cancel_view);
        forgotView = (TextView) findViewById(R.id.confirm_view);
        hintView = (TextView) findViewById(R.id.hint_view);
        // Touching outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        cancelView.setOnClickListener(this);
        forgotView.setOnClickListener(this);
    }
}
