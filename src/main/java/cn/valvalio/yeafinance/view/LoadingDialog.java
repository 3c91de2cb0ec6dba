/*
 * Shows a loading indicator from dialog_loading over a transparent window background, and an
 * outside touch never cancels it. lock() makes the dialog impossible to cancel: the key listener
 * consumes back while locked, and onCreate applies setCancelable(!locked). For the cancelable part
 * to take effect, lock() must be called before the dialog is first created.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;

public class LoadingDialog extends Dialog {

    boolean locked = false;
    private OnKeyListener keyListener = new LoadingKeyListener(this);
    private TextView loadingView;
    private OnShowListener showListener = new LoadingShowListener(this);

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialogStyle);
    }

    private void bindListeners() {
        setOnKeyListener(keyListener);
        setCancelable(!locked);
        setCanceledOnTouchOutside(false);
        setOnShowListener(showListener);
    }

    private void configureWindow() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void bindViews() {
        loadingView = (TextView) findViewById(R.id.loading_view);
    }

    public void lock() {
        locked = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        bindViews();
        configureWindow();
        bindListeners();
    }


}
