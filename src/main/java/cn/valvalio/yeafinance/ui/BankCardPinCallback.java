package cn.valvalio.yeafinance.ui;

import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;

/**
 * “处理获取验证码”的回调
 */
class BankCardPinCallback extends d<String> {
	BankCardPinCallback(final BankCardBindingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(final h<String> responseInfo) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		activity.pinCode = new Gson().fromJson(responseInfo.a, PINCode.class);
		if (activity.pinCode.getCode() != 0) {
			ToastUtils.showShortToast(activity.pinCode.getDetail());
			return;
		}

		ViewUtil.disable((TextView) activity.sendCodeButton);
		ToastUtils.showShortToast(activity.getResources().getString(R.string.text_captcha_eight));
		activity.countDownTimer.start();
	}

	@Override
	public void a(final b error, final String msg) {
		if (activity.isActivityGone()) {
			return;
		}

		activity.loadingDialog.dismiss();
		if (error.a() == 400) {
			activity.tipText.setText(activity.getString(R.string.text_captcha_zero));
			activity.tipText.startAnimation(activity.animation);
			return;
		}

		activity.handleRequestError(error.a(), false, activity.clickListener);
	}

	private final BankCardBindingActivity activity;
}
