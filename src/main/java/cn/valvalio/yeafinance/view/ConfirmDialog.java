/*
 * Shows the dialog_confirm layout as a forgot-password prompt. The view with id confirm_view opens
 * FindTradingPasswordActivity and then notifies the DialogCallback, while cancel_view runs
 * whatever listener the caller supplied. A listener can be set before or after onCreate:
 * setCancelListener binds it at once when the view exists, and bindListeners binds the stored one
 * during onCreate.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.FindTradingPasswordActivity;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView hintView;
    private TextView forgotView;
    private DialogCallback listener;
    private View.OnClickListener cancelListener;
    private Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
    }

    private void bindListeners() {
        forgotView.setOnClickListener(this);
        if (cancelListener != null) {
            cancelView.setOnClickListener(cancelListener);
        }
    }

    /**
     * Before onCreate, cancelView is null, so the listener is only stored and is bound later by
     * bindListeners.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        if (cancelView != null) {
            cancelView.setOnClickListener(cancelListener);
        }
    }

    public void setForgotListener(DialogCallback listener) {
        this.listener = listener;
    }

    private void bindViews() {
        cancelView = (TextView) findViewById(R.id.cancel_view);
        forgotView = (TextView) findViewById(R.id.confirm_view);
        hintView = (TextView) findViewById(R.id.hint_view);
    }

    /**
     * A touch outside the window cancels the dialog.
     */
    private void configureDialog() {
        setCanceledOnTouchOutside(true);
    }

    /**
     * The dialog is dismissed before the activity starts and the callback runs, and a null
     * callback is skipped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_view:
                dismiss();
                Intent intent = new Intent(context, FindTradingPasswordActivity.class);
                context.startActivity(intent);
                if (listener != null) {
                    listener.onForgotPassword();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        bindViews();
        configureDialog();
        bindListeners();
    }
}
