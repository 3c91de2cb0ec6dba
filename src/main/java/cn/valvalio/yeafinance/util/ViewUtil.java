/*
 * Small view-state helpers: enabling buttons, resetting the verification-code button after its
 * countdown, and switching an EditText between masked and plain text.
 */
package cn.valvalio.yeafinance.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 按钮状态、密码可见切换
 */
public class ViewUtil {

    public static void enable(View view) {
        view.setEnabled(true);
    }

    public static void disable(View view) {
        view.setEnabled(false);
    }

    /**
     * 验证码倒计时结束，按钮恢复可点击
     */
    public static void resetView(TextView view) {
        view.setText("获取验证码");
        view.setEnabled(true);
    }

    /**
     * 切换密码明文/密文显示，眼睛图标为选中状态时表示明文
     */
    public static void togglePasswordVisibility(EditText editText, ImageView eyeIcon) {
        // show is true while the text is masked, so each call flips the state, and the icon ends
        // up selected exactly when the text is visible.
        boolean show = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        if (show) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        eyeIcon.setSelected(show);
        // Puts the cursor back at the end of the text after the switch.
        editText.setSelection(editText.getText().length());
    }
}
