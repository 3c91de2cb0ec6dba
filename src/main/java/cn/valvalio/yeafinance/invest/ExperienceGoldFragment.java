/*
 * Shows the experience-gold figures and lets a user either spend the balance (actionType 5) or
 * extract the leftover (actionType 6), each confirmed by a password typed into an AmountDialog. A
 * button tap only sets actionType and pendingAction and reloads. The dialog opens from
 * applyGoldData once fresh data arrives, so the balance checked is current. A finished password
 * goes through an input listener to submitLoginPassword or submitPayPassword, and the reply lands
 * in handleUseResult or handleExtractResult. The helper classes each hold this fragment and reach
 * its package-private fields directly.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.ExperienceGold;
import cn.valvalio.yeafinance.ui.InvestResultActivityNew;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.MoneyFormatter;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.SpannableUtils;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.AmountDialog;
import cn.valvalio.yeafinance.view.ConfirmDialog;
import cn.valvalio.yeafinance.view.DialogCallback;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceGoldFragment extends StatefulChildFragment implements View.OnClickListener {

	private View rootView;
	private TextView amountText;
	private TextView label1;
	private TextView tyjLeftText;
	private TextView label2;
	private TextView earnedText;
	private Button useButton;
	private Button extractButton;

	public PtrClassicFrameLayout refreshLayout;
	private RelativeLayout tyjLayout;
	private TextView rateText;

	private ProgressView progressView;
	private LinearLayout emptyLayout;
	private LinearLayout contentLayout;
	private TextView reloadText;

	private boolean firstLoad = true;
	/**
	 * Set by the spend and extract taps; applyGoldData consumes it once, after the next reply with
	 * code 0.
	 */
	private boolean pendingAction = false;

	/**
	 * Null until the first reply with code 0; the load handler treats null as no data yet when
	 * reporting failures.
	 */
	ExperienceGold.ValueEntity experienceGold;
	/**
	 * Replaced on every showAmountDialog call; the response handlers dismiss it and clear its
	 * grid, so they rely on it having been opened.
	 */
	AmountDialog amountDialog;
	LoadingDialog loadingDialog;

	private View profitHintView;
	private LinearLayout profitLayout;
	private TextView profitText;

	/**
	 * Created fresh for each -113 reply; its two buttons go to confirmListener and dialogCallback.
	 */
	ConfirmDialog goldDialog;

	private void findViews() {
		amountText = (TextView) rootView.findViewById(R.id.amount_text);
		label1 = (TextView) rootView.findViewById(R.id.label_1);
		tyjLeftText = (TextView) rootView.findViewById(R.id.amount_text_2);
		label2 = (TextView) rootView.findViewById(R.id.label_2);

		earnedText = (TextView) rootView.findViewById(R.id.earned_text);

		useButton = (Button) rootView.findViewById(R.id.gold_use_button);
		extractButton = (Button) rootView.findViewById(R.id.gold_extract_button);

		refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.products_refresh_layout);
		tyjLayout = (RelativeLayout) rootView.findViewById(R.id.tyj_layout);
		rateText = (TextView) rootView.findViewById(R.id.rate_text);

		progressView = (ProgressView) rootView.findViewById(R.id.progress_view);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

		reloadText = (TextView) rootView.findViewById(R.id.reload_text);

		profitHintView = rootView.findViewById(R.id.profit_hint_view);
		profitLayout = (LinearLayout) rootView.findViewById(R.id.profit_layout);
		profitText = (TextView) rootView.findViewById(R.id.profit_text);

		// Hands the content, progress and empty views to the base class.
		bindViews(contentLayout, progressView, emptyLayout);

		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.lock();
	}

	/**
	 * Replies to both load URLs go to this one handler.
	 */
	private RequestCallBack<String> goldHandler = new ExperienceGoldResponseHandler(this);

	private RequestCallBack<String> extractHandler = new ExtractResponseHandler(this);

	/**
	 * Offered only when a logged-in load fails.
	 */
	RetryCallback reloadCallback = new GoldReloadCallback(this);

	RetryCallback extractRetryCallback = new PayPasswordCallback(this);

	/**
	 * Logged in, it calls the authenticated URL with a bearer header from the stored token; logged
	 * out, it calls the public URL without headers.
	 */
	final void loadGoldData() {
		if (SessionManager.isLoggedIn()) {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
			HttpClient.getInstance().get(ApiUrls.loggedInTicketProductListUrl(), null, headers, goldHandler);
		} else {
			HttpClient.getInstance().get(ApiUrls.ticketProductListUrl(), null, goldHandler);
		}
	}

	/**
	 * An empty or zero balance for the pending action shows a toast instead of the dialog; e.g.
	 * action 6 with tyjLeft "0.00" parses to 0 and toasts. Any other actionType does nothing.
	 */
	private void checkAmountBeforeDialog() {
		switch (actionType) {
			case 5:
				if (TextUtils.isEmpty(experienceGold.getAmount()) || Double.parseDouble(experienceGold.getAmount()) == 0) {
					ToastUtils.showShortToast("\u4f53\u9a8c\u91d1\u5df2\u5168\u90e8\u7528\u5b8c");
				} else {
					showAmountDialog();
				}
				break;
			case 6:
				if (TextUtils.isEmpty(experienceGold.getTyjLeft()) || Double.parseDouble(experienceGold.getTyjLeft()) == 0) {
					ToastUtils.showShortToast("\u5f53\u524d\u65e0\u53ef\u8f6c\u4f59\u989d");
				} else {
					showAmountDialog();
				}
				break;
		}
	}

	/**
	 * Does not check the balance, so the dialog listeners can reopen it directly. Type 5 shows
	 * amount and reports to LoginPasswordInputListener, type 6 shows tyjLeft and reports to
	 * PayPasswordInputListener.
	 */
	final void showAmountDialog() {
		switch (actionType) {
			case 5:
				amountDialog = new AmountDialog(getActivity(), 5, new LoginPasswordInputListener(this));
				amountDialog.showAmount(experienceGold.getAmount());
				break;
			case 6:
				amountDialog = new AmountDialog(getActivity(), 6, new PayPasswordInputListener(this));
				amountDialog.showAmount(experienceGold.getTyjLeft());
				break;
		}
	}

	/**
	 * Holds the last finished grid entry for either action; the retry callbacks resend it
	 * unchanged.
	 */
	String payPassword;

	/**
	 * Needs payPassword set and a token present; the encoded value goes out as "paypwd", and the
	 * reply goes to ExtractResponseHandler.
	 */
	final void submitPayPassword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("paypwd", AmountFormatter.encodePassword(payPassword.trim()).trim());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);

		HttpClient.getInstance().post(ApiUrls.payVirtureUrl(), params, headers, extractHandler);
	}

	/**
	 * Used when the spend request fails, to resend it.
	 */
	RetryCallback useRetryCallback = new LoginPasswordCallback(this);

	private RequestCallBack<String> useHandler = new UseResponseHandler(this);

	/**
	 * Encodes the same stored entry, sends it as "passwd", and sends the reply to
	 * UseResponseHandler.
	 */
	final void submitLoginPassword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("passwd", AmountFormatter.encodePassword(payPassword.trim()).trim());

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);

		HttpClient.getInstance().post(ApiUrls.virtualOrderUrl(), params, headers, useHandler);
	}

	void applyGoldData(ExperienceGold gold) {
		// Called before the code check, so the content shows even when the reply code is nonzero.
		showContent();

		// On a nonzero code the old figures and pendingAction stay as they were.
		if (gold.getCode() == 0) {
			// parse data
			experienceGold = gold.getValue();

			String rate = "" + AmountFormatter.format(Double.parseDouble(experienceGold.getCurRate()));
			earnedText.setText("\u5df2\u7ecf\u6709" + experienceGold.getPeopleCounter()
					+ "\u4eba\u8d5a\u53d6\u4e86" + AmountFormatter.format(Double.parseDouble(experienceGold.getAlreadyProfit())) + "\u5143");
			rateText.setText(SpannableUtils.createAmountSpan(rate + "%"));

			// Logged in shows the user's own balances; logged out shows site-wide totals under
			// different labels.
			if (SessionManager.isLoggedIn()) {
				//登陆了
				label1.setText("\u53ef\u7528\u4f53\u9a8c\u91d1(\u5143)");
				label2.setText("\u53ef\u8f6c\u4f59\u989d(\u5143)");

				amountText.setText(AmountFormatter.format(Double.parseDouble(experienceGold.getAmount())));
				tyjLeftText.setText(AmountFormatter.format(Double.parseDouble(experienceGold.getTyjLeft())));
				if (firstLoad) {
					firstLoad = false;
				}
			} else {
				//未登陆
				label1.setText("\u5df2\u53d1\u653e\u4f53\u9a8c\u91d1(\u5143)");
				label2.setText("\u9886\u53d6\u4eba\u6570");

				amountText.setText(MoneyFormatter.format(experienceGold.getAmount()));
				tyjLeftText.setText(experienceGold.getUserCounter());
			}

			String preProfit = gold.getValue().getPreProfit();
			// E.g. preProfit "12.5" shows the profit row with the formatted amount; null, empty or
			// "0" shows the hint view instead.
			if (!TextUtils.isEmpty(preProfit) && Double.parseDouble(preProfit) != 0) {
				//有预期收益时显示收益
				profitHintView.setVisibility(View.GONE);
				profitLayout.setVisibility(View.VISIBLE);
				profitText.setText(AmountFormatter.format(Double.parseDouble(preProfit)) + "\u5143\u6536\u76ca");
			} else {
				//为0时显示提示
				profitHintView.setVisibility(View.VISIBLE);
				profitLayout.setVisibility(View.GONE);
				profitText.setText("");
			}

			//需要执行某项操作
			if (pendingAction) {
				checkAmountBeforeDialog();
				// Cleared after the check, so a later refresh does not reopen the dialog.
				pendingAction = false;
			}
		}
	}

	/**
	 * Zeroes the local leftover on success, so a repeat extract hits the empty-balance toast
	 * without a reload.
	 */
	void handleExtractResult(String result) {
		if (checkExtractResult(result)) {
			//提取结果
			ToastUtils.showLongToast("\u63d0\u53d6\u6210\u529f");
			tyjLeftText.setText("0.00");
			experienceGold.setTyjLeft("0");
		}
	}

	/**
	 * Returns true only for code 0. -113 swaps the amount dialog for a ConfirmDialog, -111 closes
	 * it and asks for login, -1 changes nothing, and any other code toasts detail and clears the
	 * grid for retyping. Malformed JSON, or a missing code or detail, is logged and returns false.
	 */
	private boolean checkExtractResult(String response) {
		boolean result = false;
		try {
			JSONObject object = new JSONObject(response);
			int code = object.getInt("code");
			String detail = object.getString("detail");
			if (code == 0) {
				result = true;
				amountDialog.dismiss();
			} else if (code == -113) {
				amountDialog.dismiss();
				goldDialog = new ConfirmDialog(getActivity());
				goldDialog.show();
				goldDialog.setCancelListener(confirmListener);
				goldDialog.setForgotListener(dialogCallback);
			} else if (code == -111) {
				amountDialog.dismiss();
				SessionManager.showLoginDialog(getActivity());
			} else if (code != -1) {
				ToastUtils.showShortToast(detail);
				amountDialog.getPasswordView().clearPassword();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 5 means spend and 6 means extract; only the button taps set it.
	 */
	int actionType;

	/**
	 * Maps codes as checkExtractResult does. On code 0 it also zeroes the local amount and opens
	 * the result screen with product type 3, using fields from the reply's "value" object. A
	 * JSONException goes to the caller.
	 */
	void handleUseResult(String response) throws JSONException {
		JSONObject object = new JSONObject(response);
		int code = object.getInt("code");
		String detail = object.getString("detail");
		if (code == 0) {
			amountDialog.dismiss();
			amountText.setText("0.00");
			experienceGold.setAmount("0");
			JSONObject jsonObject = object.getJSONObject("value");
			Intent intent = new Intent(getActivity(), InvestResultActivityNew.class);
			intent.putExtra("productType", 3);
			intent.putExtra("amount", jsonObject.getString("ticketAmount"));
			intent.putExtra("profit", jsonObject.getString("ticketProfit"));
			intent.putExtra("startDate", jsonObject.getString("payTime"));
			startActivity(intent);
		} else if (code == -113) {
			amountDialog.dismiss();
			goldDialog = new ConfirmDialog(getActivity());
			goldDialog.show();
			goldDialog.setCancelListener(confirmListener);
			goldDialog.setForgotListener(dialogCallback);
		} else if (code == -111) {
			//用户登录信息过期
			amountDialog.dismiss();
			SessionManager.showLoginDialog(getActivity());
		} else if (code != -1) {
			amountDialog.getPasswordView().clearPassword();
			ToastUtils.showShortToast(detail);
		}
	}

	/**
	 * DialogCloseListener posts its delayed reopen to this handler.
	 */
	Handler handler = new Handler();

	private DialogCallback dialogCallback = new DialogCloseListener(this);

	private View.OnClickListener confirmListener = new DialogConfirmListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_gold, container, false);
		findViews();
		// Must follow findViews, because the listeners attach to the views it finds.
		bindListeners();
		// Runs last, so the reply finds every view already bound.
		loadGoldData();
		return rootView;
	}

	private void bindListeners() {
		useButton.setOnClickListener(this);
		extractButton.setOnClickListener(this);
		tyjLayout.setOnClickListener(this);
		reloadText.setOnClickListener(this);
		refreshLayout.setPtrHandler(ptrHandler);
	}

	/**
	 * A field initializer, so it is set before onCreateView calls bindListeners.
	 */
	private PtrHandler ptrHandler = new ExperiencePtrHandler(this);

	@Override
	protected void onLoginStateChanged(boolean isLoggedIn) {
		progressView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		loadGoldData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.gold_use_button:
				com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "experienceGold_use");
				// If this check fails, the tap does nothing more here.
				if (AmountFormatter.isAccountSetUp(getActivity())) {
					actionType = 5;
					pendingAction = true;
					loadingDialog.show();
					// Reloads instead of opening the dialog now; applyGoldData opens it once fresh
					// figures arrive.
					loadGoldData();
				}

				break;
			case R.id.gold_extract_button:
				com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "experienceGold_extract");
				if (AmountFormatter.isAccountSetUp(getActivity())) {
					actionType = 6;
					pendingAction = true;
					loadingDialog.show();
					loadGoldData();
				}
				break;
			case R.id.tyj_layout:
				Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
				intent.putExtra("page", "gettyj");
				startActivity(intent);
				break;
			case R.id.reload_text:
				// Retry from the empty layout: shows the loading view and loads again.
				showLoadingView();
				loadGoldData();
				break;
		}
	}

}
