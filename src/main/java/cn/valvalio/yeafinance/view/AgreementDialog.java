/*
 * Builds a title, message and two-button dialog from the dialog_confirm_alert layout with the
 * AgreementDialogTheme style. onCreate sets the layout, looks up the four text views and attaches
 * a BackKeyListener built with this dialog as the key listener. The setters below work only after
 * the dialog has been created, for example after show(); called earlier, they hit null fields.
 */
package cn.valvalio.yeafinance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;

public class AgreementDialog extends Dialog {

    private TextView positiveButton;
    private TextView messageView;
    private TextView titleView;
    private TextView negativeButton;
    /**
     * Set only by enableCancel; it is package-visible, so other classes in this package can read
     * it.
     */
    boolean cancelable = false;
    private OnKeyListener keyListener = new BackKeyListener(this);

    public AgreementDialog(Context context) {
        super(context, R.style.AgreementDialogTheme);
    }

    private void bindListeners() {
        setOnKeyListener(keyListener);
    }

    /**
     * Must run after setContentView, since findViewById searches the content view; onCreate keeps
     * that order.
     */
    public void initLayout() {
        positiveButton = (TextView) findViewById(R.id.dialog_positive_button);
        negativeButton = (TextView) findViewById(R.id.dialog_negative_button);
        messageView = (TextView) findViewById(R.id.dialog_message);
        titleView = (TextView) findViewById(R.id.dialog_title);
    }

    public void enableCancel() {
        cancelable = true;
    }

    public void hideCancelButton() {
        negativeButton.setVisibility(View.GONE);
    }

    /**
     * Makes the view visible before setting the text, so the message appears whatever visibility
     * the layout gives it.
     */
    public void setMessageText(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void setPositiveButton(String title, View.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(title);
        positiveButton.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
    public void setNegativeButton( String title, View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(title);
        negativeButton.setOnClickListener(listener);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_alert);
        initLayout();
        bindListeners();
    }
}
