/*
 * Forces the user to sign in again. The dialog cannot be closed by back, by an outside touch or by
 * cancel, and it offers only a service-call button and a confirm button. Confirm dismisses the
 * dialog, broadcasts a "login" action with isLogin set to false, and clears the session through
 * SessionManager. Unless the current screen is already LoginActivity, it then starts LoginActivity
 * in a fresh task.
 */
package cn.valvalio.yeafinance.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.LoginActivity;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;

/**
 * 强制登陆弹窗
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView confirmView;
    private TextView messageView;
    private Context context;
    private Activity activity;
    private OnKeyListener keyListener = new BackKeyBlocker(this);

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException; onClick uses
     * the Activity to check whether the login screen is already showing.
     */
    public LoginDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        this.activity = (Activity) this.context;
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        setOnKeyListener(keyListener);
    }



    private void bindViews() {
        cancelView = (TextView) findViewById(R.id.cancel_view);
        confirmView = (TextView) findViewById(R.id.confirm_view);
        messageView = (TextView) findViewById(R.id.hint_view);
    }

    /**
     * Together with BackKeyBlocker, which consumes back before a cancel could run, this leaves the
     * two buttons as the only way out.
     */
    private void configureDialog() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_view:
                PhoneUtil.callService(context);
                break;
            case R.id.confirm_view:
                dismiss();
                Intent logoutIntent = new Intent("login");
                logoutIntent.putExtra("isLogin", false);
                context.sendBroadcast(logoutIntent);
                SessionManager.clearSession();
                if (!(activity instanceof LoginActivity)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task before
                    // LoginActivity starts, so back cannot return to screens opened while signed
                    // in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        bindViews();
        configureDialog();
        bindListeners();
    }
}
