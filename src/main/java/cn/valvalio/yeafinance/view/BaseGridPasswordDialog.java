/*
 * Base for the trading-password dialogs, using a custom dialog style. onCreate inflates the
 * subclass layout, finds the grid view by the fixed id grid_password_view, and then calls init.
 * Subclass layouts must therefore contain that id, and init can already use passwordView. onClick
 * does nothing unless a subclass overrides it.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.valvalio.yeafinance.R;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 输入6位交易密码的对话框基类
 */
public abstract class BaseGridPasswordDialog extends Dialog implements View.OnClickListener {

    protected GridPasswordView passwordView;

    public BaseGridPasswordDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    /**
     * 找到布局中的控件，设置监听
     */
    protected abstract void init();

    protected abstract int getLayoutId();

    public GridPasswordView getPasswordView() {
        return passwordView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        passwordView = (GridPasswordView) findViewById(R.id.grid_password_view);
        init();
    }
}
