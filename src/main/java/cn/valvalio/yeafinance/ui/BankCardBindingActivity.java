/*
 * Binds a bank card for the logged-in user. The user enters name, ID number, card number, mobile
 * and SMS code, and picks a bank from AppContext's bank-limit list in an options picker. A code is
 * requested with a GET and the binding is submitted with a POST, both carrying a Bearer token. The
 * watcher, touch listener, picker listener, countdown timer and HTTP callbacks are constructed
 * with this activity, and the package-private members are visible to them. handleBindResult saves
 * the returned UserMoney and closes on success, or opens BankCardFailedActivity on code -101.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.BankCardBinding;
import cn.valvalio.yeafinance.bean.BankLimit;
import cn.valvalio.yeafinance.bean.PINCode;
import cn.valvalio.yeafinance.bean.UserMoney;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.IdCardUtils;
import cn.valvalio.yeafinance.util.KeyboardUtils;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡绑定
 *
 */
public class BankCardBindingActivity extends BaseActivity {
    private RelativeLayout bankSelectLayout;
    TextView sendCodeButton;
    private ImageView bankLogo;
    Button submitButton;
    private OptionsPickerView pickerView;
    TextView bankNameText;
    TextView tipText;
    LoadingDialog loadingDialog;

    EditText nameEdit;
    EditText bankCardEdit;
    EditText mobileEdit;
    EditText verifyCodeEdit;
    EditText idNumberEdit;
    BankCardBindingCountDownTimer countDownTimer;
    Animation animation;
    PINCode pinCode;

    private int from;
    private boolean fromHtml;
    /**
     * These inputs are read by sendCode, submitBinding, postBindRequest and requestCode, but no
     * method in this class assigns them. They must be filled before those run, and submitBinding
     * needs idCode to be non-null for toUpperCase.
     */
    String cardNo, userName, idCode, mobile, checkVerify;
    ScrollView scrollView;
    Handler handler = new Handler();
    /**
     * A local copy of AppContext.instance.bankLimits, cleared and refilled each time the picker is
     * shown.
     */
    ArrayList<BankLimit> bankLimits = new ArrayList<BankLimit>();
    /**
     * Read by updateBankSelectState; it starts false and no method here sets it.
     */
    boolean pickerShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_binding;
    }

    @Override
    protected String getTitleText() {
        return "银行卡绑定";
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        idNumberEdit = (EditText) findViewById(R.id.idNumberEdit);
        bankSelectLayout = (RelativeLayout) findViewById(R.id.bankSelectLayout);
        bankCardEdit = (EditText) findViewById(R.id.bankCardEdit);
        sendCodeButton = (TextView) findViewById(R.id.sendCodeButton);
        mobileEdit = (EditText) findViewById(R.id.mobileEdit);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyCodeEdit);
        submitButton = (Button) findViewById(R.id.submitButton);
        tipText = (TextView) findViewById(R.id.tipText);
        bankNameText = (TextView) findViewById(R.id.bankNameText);
        bankLogo = (ImageView) findViewById(R.id.bankLogo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.lock();
    }

    private void initValues() {
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        fromHtml = intent.getBooleanExtra("isFromHtml", false);
        // The same animation plays on tipText for every validation error.
        animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        // Runs 60,000 ms with 1,000 ms ticks, so up to 60 onTick calls; nothing in this class
        // starts it.
        countDownTimer = new BankCardBindingCountDownTimer(this, 60000L, 1000L);
    }

    private void setListeners() {
        verifyCodeEdit.setOnTouchListener(touchListener);
        nameEdit.addTextChangedListener(textWatcher);
        idNumberEdit.addTextChangedListener(textWatcher);
        bankCardEdit.addTextChangedListener(textWatcher);
        mobileEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        bankSelectLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        bankCardEdit.setOnClickListener(this);
        bankNameText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The submit button starts disabled, and nothing in this class enables it.
        ViewUtil.disable(submitButton);
    }

    /**
     * Checks run in order and stop at the first failure: an empty mobile shows the mobile hint,
     * and a malformed one shows the mobile error. Only after both pass is the tip cleared, the
     * loading dialog shown and the code requested.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(mobile)) {
            tipText.setText(getResources().getString(R.string.mobile_hint));
            tipText.startAnimation(animation);
            return;
        }
        if (PhoneUtil.isMobile(mobile) == false) {
            tipText.setText(getResources().getString(R.string.mobile_error));
            tipText.startAnimation(animation);
            return;
        }
        tipText.setText("");
        loadingDialog.show();
        requestCode();
    }

    @Override
    protected void initData() {
        initViews();
        initValues();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both ids fall through to the same handling: the keyboard is hidden and the card
            // field unfocused before the picker opens.
            case R.id.bankSelectLayout:
            case R.id.bankNameText:
                KeyboardUtils.hideKeyboardAndUnfocus(bankCardEdit);
                showBankPicker();
                break;
            case R.id.bankCardEdit:
                // Tapping the card field goes through updateBankSelectState instead of opening the
                // picker directly.
                updateBankSelectState();
                break;
            case R.id.sendCodeButton:
                com.umeng.analytics.MobclickAgent.onEvent(this, "bankCardBinding_sendCode");
                sendCode();
                break;
            case R.id.submitButton:
                com.umeng.analytics.MobclickAgent.onEvent(this, "bankCardBinding_confirm");
                submitBinding();
                break;
            default:
                break;
        }
    }

    /**
     * The callback and retry objects are built at construction time with this activity; the two
     * RefreshListener fields are package-visible.
     */
    private RequestCallBack<String> codeCallback = new BankCardPinCallback(this);

    RefreshListener codeRetryListener = new BankCardActionListener(this);

    private RequestCallBack<String> bindCallback = new BankCardBindingCallback(this);

    RefreshListener resultListener = new BankCardBindingRefreshListener(this);

    /**
     * Only codes 0 and -101 are handled; any other code leaves the screen open with nothing shown.
     * On 0 the steps run in order: a toast, saving UserMoney, possibly opening trading-password
     * setup, and setting result 7 when from is 7. Then, when fromHtml is set, an "htmlMessage"
     * broadcast with resultCode 202 is sent, and the screen finishes.
     */
    void handleBindResult(BankCardBinding bankCardBinding) {
        int code = bankCardBinding.getCode();
        if (code == 0) {
            ToastUtils.showShortToast("绑定成功");
            UserMoney userMoney = bankCardBinding.getValue();
            SessionManager.saveUserMoney(userMoney);
            String payPassword = userMoney.getPayPasswd().trim();
            // getPayPasswd must be non-null for trim. When it equals this fixed literal, the
            // trading-password setup screen is started, and it stays up after finish() closes this
            // one.
            if ("MTExMTEx".equals(payPassword)) {
                startActivity(new Intent(this, TradingPasswordSettingActivity.class));
            }
            if (from == 7) {
                // Returns the original intent with result code 7 only for callers that passed from
                // 7; other callers get no explicit result.
                setResult(7, getIntent());
            }
            if (fromHtml) {
                Intent intent = new Intent("htmlMessage");
                intent.putExtra("resultCode", 202);
                sendBroadcast(intent);
            }
            finish();
        } else if (code == -101) {
            Intent intent = new Intent(this, BankCardFailedActivity.class);
            intent.putExtra("detail", bankCardBinding.getDetail());
            startActivity(intent);
        }
    }

    private OptionsPickerView.OnOptionsSelectListener pickerListener = new BankLimitPickerListener(this);

    /**
     * If the picker has not been shown, it is opened first; the card field is then enabled or
     * disabled to match pickerShown.
     */
    private void updateBankSelectState() {
        if (!pickerShown) {
            showBankPicker();
        }
        setBankCardEditEnabled(pickerShown);
    }

    private TextWatcher textWatcher = new BankCardBindingWatcher(this);

    /**
     * A Java string switch throws NullPointerException on a null code; an unknown code leaves the
     * previous logo in place.
     */
    void showBankLogo(String bankCode) {
        switch (bankCode) {
            case "CMB":
                bankLogo.setBackgroundResource(R.drawable.cmb);
                break;
            case "CBC":
                bankLogo.setBackgroundResource(R.drawable.cbc);
                break;
            case "CGB":
                bankLogo.setBackgroundResource(R.drawable.cgb);
                break;
            case "ICBC":
                bankLogo.setBackgroundResource(R.drawable.icbc);
                break;
            case "CEB":
                bankLogo.setBackgroundResource(R.drawable.ceb);
                break;
            case "CIB":
                bankLogo.setBackgroundResource(R.drawable.cib);
                break;
            case "CMBC":
                bankLogo.setBackgroundResource(R.drawable.cmbc);
                break;
            case "CTB":
                bankLogo.setBackgroundResource(R.drawable.ctb);
                break;
            case "ABC":
                bankLogo.setBackgroundResource(R.drawable.abc);
                break;
            case "PAB":
                bankLogo.setBackgroundResource(R.drawable.pab);
                break;
            case "SPDB":
                bankLogo.setBackgroundResource(R.drawable.spdb);
                break;
            case "BC":
                bankLogo.setBackgroundResource(R.drawable.bc);
                break;
            default:
                break;
        }
    }

    /**
     * Clickable and enabled are set together so that touch and input follow the same state.
     */
    private void setBankCardEditEnabled(boolean enabled) {
        bankCardEdit.setClickable(enabled);
        bankCardEdit.setEnabled(enabled);
    }

    private View.OnTouchListener touchListener = new BankCardBindingTouchListener(this);

    /**
     * Only the ID number and the mobile are checked here, and the first failure shows its message
     * and stops. The ID is uppercased first, so lowercase letters are accepted.
     */
    private void submitBinding() {
        if (!IdCardUtils.isValid(idCode.toUpperCase())) {
            tipText.setText(getResources().getString(R.string.id_code_error));
            tipText.startAnimation(animation);
            return;
        }
        if (!PhoneUtil.isMobile(mobile)) {
            tipText.setText(getResources().getString(R.string.phoneNumber_error));
            tipText.startAnimation(animation);
            return;
        }
        tipText.setText("");
        loadingDialog.show();
        postBindRequest();
    }

    final void postBindRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        // The ID is uppercased again for the request, so the server gets the same form that passed
        // validation.
        params.put("ic", idCode.toUpperCase());
        params.put("mobile", mobile);
        params.put("cardNo", cardNo);
        params.put("checkVerify", checkVerify);
        Map<String, String> header = new HashMap<>();
        // Requires a logged-in session: AppContext.instance.token must be non-null.
        header.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        HttpClient.getInstance().post(ApiUrls.addCardUrl(), params, header, bindCallback);
    }

    private void showBankPicker() {
        // When the shared list is null or empty, a reload is triggered. The list is checked again
        // right after and copied only if it is non-empty at that point, so the picker can open
        // with no entries.
        if (AppContext.instance.bankLimits == null || AppContext.instance.bankLimits.size() == 0) {
            SessionManager.loadStartInfo();
        }
        bankLimits.clear();
        if (AppContext.instance.bankLimits != null && AppContext.instance.bankLimits.size() > 0) {
            bankLimits.addAll(AppContext.instance.bankLimits);
        }
        // A new picker is built on every call from the current copy of the list.
        pickerView = new OptionsPickerView<>(this);
        pickerView.setPicker(bankLimits);
        pickerView.setTitle("选择银行卡");
        pickerView.setCyclic(false);
        pickerView.setOnOptionsSelectListener(pickerListener);
        // Preselects option index 2, the third entry.
        pickerView.setSelectOptions(2);
        pickerView.show();
    }

    final void requestCode() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + AppContext.instance.token.access_token);
        // "mobile=" is appended straight to the URL from smsAddBankCardUrl(), so that URL must
        // already end with "?" or "&"; for example, "...?" becomes "...?mobile=" followed by the
        // number.
        HttpClient.getInstance().get(ApiUrls.smsAddBankCardUrl() + "mobile=" + mobile, null, header, codeCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }
}
