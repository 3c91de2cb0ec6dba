/*
 * Shows one investment product and controls when the user may invest in it. Intent extras supply
 * the id, rate, term and product type, and a server request supplies the rest. bindDetail fills
 * the views from a code-0 response, sets the invest button through updateButtonState, which may
 * start a one-second SaleCountdownTimer, and then draws the rate according to rateType. onClick
 * opens the detail or agreement page, toggles the expandable texts, reloads, or runs the invest
 * flow. That flow checks the agreement box and may ask the server before opening
 * CreateOrderActivity.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.ProductImageAdapter;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.HtmlInfo;
import cn.valvalio.yeafinance.bean.ProductImage;
import cn.valvalio.yeafinance.bean.ProjectDetail;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.MoneyFormatter;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SpannableUtils;
import cn.valvalio.yeafinance.util.ViewUtil;
import cn.valvalio.yeafinance.view.AgreementDialog;
import cn.valvalio.yeafinance.view.ExpandableTextView;
import cn.valvalio.yeafinance.view.LoadingDialog;
import cn.valvalio.yeafinance.view.MeasureGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailActivity extends BaseActivity {
    ProductImageAdapter imageAdapter;
    /**
     * bindDetail clears and refills this same list in place, then calls notifyDataSetChanged on
     * imageAdapter, which bindProductInfo builds from it.
     */
    private List<ProductImage> images = new ArrayList<>();
    /**
     * At most one timer is kept here: startCountdown cancels the old one before making a new one,
     * and onDestroy cancels the last one.
     */
    private SaleCountdownTimer countdownTimer;
    /**
     * Set in findViews and cleared in onDestroy, so it is null before the screen is built and
     * after it is destroyed.
     */
    public static ProjectDetailActivity instance;

    private ExpandableTextView descriptionView;
    private LinearLayout descriptionContainer;
    private ImageView descriptionArrow;
    Button investButton;
    /**
     * Server payload, null until bindDetail gets a response with code 0. The detail tap and the
     * invest tap both read it.
     */
    ProjectDetail.ValueEntity value;
    Animation expandAnim;
    Animation collapseAnim;
    private ImageView memoArrow;
    private ExpandableTextView memoView;
    private LinearLayout memoContainer;
    private ExpandTextClickListener memoToggle;
    private ExpandTextClickListener descriptionToggle;

    private TextView refreshView;
    private LinearLayout detailLayout;
    private RelativeLayout topLayout, bottomLayout;
    PtrClassicFrameLayout refreshLayout;
    /**
     * rateType, rateFloat and rateCurrent are parsed from the server in bindDetail. rateType stays
     * 0 until then, and bindRateText has no case for 0.
     */
    private int rateType;
    private double rateFloat;
    private double rateCurrent;
    private MeasureGridView imageGrid;
    private TextView minAmountText;
    private TextView fixedDateText;
    private TextView rateMaxText;
    private TextView rateSeparatorText;
    private RelativeLayout protocolRow;
    private CheckBox agreeCheckBox;
    private TextView protocolText;
    ImageView protocolArrow;
    private ScrollView scrollView;
    private TextView leftAmountText;
    private TextView totalAmountText;
    private TextView minInvestText;
    private TextView investorCountText;
    private TextView borrowerText;
    private TextView returnModeText;
    private TextView periodText;
    private TextView startTimeText;
    private TextView rateText;
    private TextView nameText;
    private TextView dayCountText;
    LoadingDialog loadingDialog;
    /**
     * The agreement fields below are set only for product types 10 and 11 in bindProductInfo.
     * Other types keep their initial values, with pageKey left null.
     */
    private String agreementName = "";
    private String pageKey;
    private String agreementUrl = "";
    AgreementDialog agreementDialog;
    /**
     * The share settings come from the same HtmlInfo as the agreement and are forwarded unchanged
     * to the product-detail page.
     */
    private boolean shareEnabled;
    private String shareTitle;
    private String shareContent;
    private String shareLink;
    private boolean needToken;


    /**
     * These listener and callback objects are built when the activity is constructed, each holding
     * this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ProjectPictureClickListener(this);
    private RequestCallBack<String> orderCallback = new ProjectBaseCallback(this);

    private PtrHandler refreshHandler = new ProjectDetailRefreshHandler(this);

    /**
     * The dialog is created on first use and reused. Every call shows it and then re-applies the
     * button, the message and dismissal on an outside tap.
     */
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this);
        }
        agreementDialog.show();
        agreementDialog.setPositiveButton("确定", new ProjectDialogDismissListener(this));
        agreementDialog.setMessageText("请同意协议");
        agreementDialog.setCanceledOnTouchOutside(true);
    }


    private String productId;
    private String curRate;
    private String dayCount;

    /**
     * time is the milliseconds left until the sale opens. For example, a sysTime of 10:00:00 and a
     * start time of 10:05:00 give 300000, so the countdown runs and the button stays disabled.
     * Zero or less means the sale has already opened, so the button is enabled with saleMax. This
     * reads the field value, so bindDetail must have set it first.
     */
    private void startCountdown(long time) {
        if (time > 0) {
            // The old timer is cancelled before a new one is made, so a second refresh does not
            // leave two timers updating the same button.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownTimer = new SaleCountdownTimer(this, time, 1000);
            countdownTimer.start();
            ViewUtil.disable(investButton);
        } else {
            updateInvestButton(value.getSaleMax());
        }
    }

    /**
     * A response with any code other than 0 changes nothing, so the views keep their earlier
     * content. value is assigned first because startCountdown, reached through updateButtonState,
     * reads the field. imageAdapter must already exist, so bindProductInfo has to run before this.
     */
    void bindDetail(ProjectDetail detail) {
        if (detail.getCode() == 0) {
            value = detail.getValue();
            nameText.setText(value.getAssetName());
            String s = "已经有" + value.getUserCounter() + "人共投入了" + value.getTotalInvest() + "元";
            investorCountText.setText(s);

            leftAmountText.setText(MoneyFormatter.format(value.getLeftAmount()));
            totalAmountText.setText("/" + MoneyFormatter.format(value.getTotalAmount()));
            minInvestText.setText(value.getSaleMin() + "元");
            descriptionView.setText(value.getDescription());
            returnModeText.setText("收益方式：" + value.getRegular());
            borrowerText.setText("融资人：" + value.getBrrowser());
            startTimeText.setText("投资开始时间：" + DateUtils.convert(value.getStartTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
            memoView.setText(value.getMemo().getDescription());
            minAmountText.setText("投入条件：" + value.getSaleMin() + "元的整数倍");
            fixedDateText.setText("固定还款日期：" + DateUtils.convert(value.getEndDate(), "yyyy-MM-dd", "yyyy年MM月dd日"));
            // A null or empty image list leaves the grid empty rather than showing images from an
            // earlier load.
            images.clear();
            List<ProductImage> imageList = value.getImageList();
            if (imageList != null && imageList.size() > 0) {
                images.addAll(imageList);
            }
            imageAdapter.notifyDataSetChanged();
            updateButtonState(detail);
            showContent();
            // Each field is assigned as soon as it parses. If one parse fails, the fields before
            // it take the new values and the ones after keep their old values. The exception is
            // dropped and bindRateText still runs.
            try {
                rateType = Integer.parseInt(value.getRateType());
                rateFloat = AmountFormatter.round(Double.parseDouble(value.getRateFloat()));
                rateCurrent = AmountFormatter.round(Double.parseDouble(value.getRateCurrent()));
            } catch (Exception e) {
            }
            bindRateText();

        }
    }

    /**
     * The base number is rateValue, taken from the curRate extra, not rateCurrent from the server.
     * The offset rateFloat comes from the server. Any type not listed, including 0 before parsing,
     * leaves the views as they were. The separator and max views are only ever made visible here,
     * never hidden.
     */
    private void bindRateText() {
        String format = "" + AmountFormatter.round(rateValue);

        switch (rateType) {
            // Type 1 is a single rate. curRate is formatted, given a percent sign, and drawn with
            // a 0.6 scale span.
            case 1:
                rateText.setText(SpannableUtils.createScaledAmountSpan(AmountFormatter.format(Double.parseDouble(curRate)) + "%", .6f));
                break;
            // Type 4 is a base rate plus a bonus. With rateValue 8 and rateFloat 1.5, the views
            // read the rounded 8, then "+", then 1.5%.
            case 4:
                rateMaxText.setVisibility(View.VISIBLE);
                rateSeparatorText.setVisibility(View.VISIBLE);
                rateText.setText("" + format);
                rateSeparatorText.setText("+");
                rateMaxText.setText(SpannableUtils.createLastCharSpan(rateFloat + "%"));
                break;
            // Type 2 is a range from the base up to base plus offset. With 8 and 1.5 it reads the
            // rounded 8, then "~", then the rounded 9.5%.
            case 2:
                rateSeparatorText.setText("~");
                rateMaxText.setVisibility(View.VISIBLE);
                rateSeparatorText.setVisibility(View.VISIBLE);
                double rateUpper = AmountFormatter.round(rateValue + rateFloat);
                rateText.setText(format);
                rateMaxText.setText(SpannableUtils.createLastCharSpan(rateUpper + "%"));
                break;
            // Type 3 is a band on both sides of the base. With 8 and 1.5 it reads the rounded 6.5,
            // then "~", then the rounded 9.5%.
            case 3:
                rateSeparatorText.setText("~");
                rateMaxText.setVisibility(View.VISIBLE);
                rateSeparatorText.setVisibility(View.VISIBLE);
                double rateMin = AmountFormatter.round(rateValue - rateFloat);
                double rateMax = AmountFormatter.round(rateValue + rateFloat);
                rateText.setText("" + rateMin);
                rateMaxText.setText(SpannableUtils.createLastCharSpan(rateMax + "%"));
                break;
        }

    }

    /**
     * This always enables the button. A maxBuy of 0 means no cap per person. A maxBuy of 5000 puts
     * 5000元 into the label as the limit per person.
     */
    void updateInvestButton(int maxBuy) {
        ViewUtil.enable(investButton);
        if (maxBuy == 0) {
            investButton.setText("投入");
        } else {
            investButton.setText("投入，每人最多可买" + maxBuy + "元");
        }
    }

    /**
     * The local value is the same object that bindDetail has just stored in the field.
     */
    private void updateButtonState(ProjectDetail detail) {
        ProjectDetail.ValueEntity value = detail.getValue();
        // 7: sold out, 8: sale not started yet, 9: on sale
        switch (value.getStatus()) {
            case 7:
                markSoldOut();
                break;
            case 8:
                ViewUtil.disable(investButton);
                // Both times come from the response, so the countdown is measured against server
                // time, not the device clock.
                long now = DateUtils.toMillis(detail.getValue().getSysTime());
                long saleTime = DateUtils.parseStartTime(detail.getValue().getStartTime());
                startCountdown(saleTime - now);
                break;
            case 9:
                updateInvestButton(value.getSaleMax());
                double leftM = Double.parseDouble(value.getLeftAmount());
                // For example, a leftAmount of "0" with an orderAmount of "500" keeps the button
                // enabled but labels it 还有机会.
                if (leftM == 0 && Double.parseDouble(value.getOrderAmount()) > 0) {
                    investButton.setText("还有机会");
                }
                break;
        }
        // This runs after the switch whatever the status. A status-9 product with both amounts at
        // "0" therefore ends up marked sold out.
        if (Double.parseDouble(value.getLeftAmount()) == 0 && Double.parseDouble(value.getOrderAmount()) == 0) {
            markSoldOut();
        }
    }


    private int actualDay;
    private String title;
    private double rateValue;

    /**
     * curRate must be a numeric string, because parseDouble throws when the extra is missing or
     * not a number. productType is read here because bindProductInfo switches on it.
     */
    private void initViews() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        curRate = intent.getStringExtra("curRate");
        dayCount = intent.getStringExtra("dayCount");
        actualDay = intent.getIntExtra("actualDay", 0);
        title = intent.getStringExtra("title");
        productType = intent.getIntExtra("productType", 0);

        rateValue = Double.parseDouble(curRate);

        // The description starts collapsed at four lines. Taps on descriptionContainer toggle it
        // in onClick.
        descriptionView.setMaxLines(4);
        expandAnim = AnimationUtils.loadAnimation(this, R.anim.translation_down);
        collapseAnim = AnimationUtils.loadAnimation(this, R.anim.translation_up);

        // setFlags replaces the whole flag set, so anti-aliasing has to be switched back on right
        // after.
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolText.getPaint().setAntiAlias(true);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

    }

    /**
     * Product types 10 and 11 each take their agreement page settings from AppContext's start
     * page. Type 11 also hides the detail row, so the detail page cannot be opened for it. The
     * title comes from the title extra.
     */
    private void bindProductInfo() {
        titleView.setText(title);
        dayCountText.setText(dayCount);
        periodText.setText("投资期限：" + dayCount + "天");
        switch (productType) {
            case 10: {
                final HtmlInfo agreement = AppContext.instance.getStartPage().getPa_agreement();
                protocolText.setText("我同意《国宝计划投资协议》");
                agreementName = "国宝计划投资协议";
                pageKey = "pa_agreement";
                agreementUrl = agreement.getUrl();
                shareEnabled = agreement.getShare();
                shareTitle = agreement.getTitle();
                shareContent = agreement.getContent();
                shareLink = agreement.getLink();
                needToken = agreement.getAuthorize();
                break;
            }
            case 11: {
                final HtmlInfo agreement = AppContext.instance.getStartPage().getHouse_agreement();
                detailLayout.setVisibility(View.GONE);
                protocolText.setText("我同意《优享计划投资协议》");
                agreementName = "优享计划投资协议";
                pageKey = "house_agreement";
                agreementUrl = agreement.getUrl();
                shareEnabled = agreement.getShare();
                shareTitle = agreement.getTitle();
                shareContent = agreement.getContent();
                shareLink = agreement.getLink();
                needToken = agreement.getAuthorize();
                break;
            }

            default:
                break;
        }
        // The adapter is built on the images list that bindDetail later refills.
        imageAdapter = new ProductImageAdapter(this, images);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setFocusable(false);
    }

    /**
     * This must run before every other setup step, since they all use these view fields. It also
     * publishes the static instance.
     */
    private void findViews() {
        instance = this;
        investButton = (Button) findViewById(R.id.invest_button);
        scrollView = (ScrollView) findViewById(R.id.rootScroll);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        investorCountText = (TextView) findViewById(R.id.investor_count);
        nameText = (TextView) findViewById(R.id.productName);
        rateText = (TextView) findViewById(R.id.rate);
        dayCountText = (TextView) findViewById(R.id.dayCount);
        minInvestText = (TextView) findViewById(R.id.money_small);
        descriptionView = (ExpandableTextView) findViewById(R.id.description);

        periodText = (TextView) findViewById(R.id.date);
        returnModeText = (TextView) findViewById(R.id.returnMode);
        borrowerText = (TextView) findViewById(R.id.borrower);
        startTimeText = (TextView) findViewById(R.id.startTime);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

        leftAmountText = (TextView) findViewById(R.id.money_left);
        totalAmountText = (TextView) findViewById(R.id.money_total);
        descriptionContainer = (LinearLayout) findViewById(R.id.descriptionContainer);
        descriptionArrow = (ImageView) findViewById(R.id.description_button);
        memoContainer = (LinearLayout) findViewById(R.id.memo_container);
        memoArrow = (ImageView) findViewById(R.id.memo_button);
        memoView = (ExpandableTextView) findViewById(R.id.memo);
        detailLayout = (LinearLayout) findViewById(R.id.detail);
        imageGrid = (MeasureGridView) findViewById(R.id.product_image_grid);
        protocolText = (TextView) findViewById(R.id.protocol_text);
        protocolRow = (RelativeLayout) findViewById(R.id.protocol_row);
        protocolArrow = (ImageView) findViewById(R.id.protocol_button);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        refreshView = (TextView) findViewById(R.id.refresh);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        minAmountText = (TextView) findViewById(R.id.minAmount);
        fixedDateText = (TextView) findViewById(R.id.fixedDate);
        rateSeparatorText = (TextView) findViewById(R.id.rate_separator);
        rateMaxText = (TextView) findViewById(R.id.rate_max);
        setStateViews(refreshLayout, topLayout, bottomLayout);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * The activity's onClick handles most taps. The protocol row uses its own listener, and image
     * taps and pull-to-refresh go to their own handlers.
     */
    private void setListeners() {
        protocolText.setOnClickListener(this);
        investButton.setOnClickListener(this);
        descriptionContainer.setOnClickListener(this);
        memoContainer.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        protocolRow.setOnClickListener(clickListener);
        imageGrid.setOnItemClickListener(itemClickListener);
        refreshLayout.setPtrHandler(refreshHandler);
    }

    /**
     * Created at construction, so it already exists when setListeners attaches it.
     */
    private View.OnClickListener clickListener = new ProjectExpandToggleListener(this);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail:
                // This reads value, so it works only after a successful bindDetail.
                Intent detailProductIntent = new Intent(this, PublicHtmlActivity.class);
                detailProductIntent.putExtra("title", "产品详情");
                detailProductIntent.putExtra("url", value.getDetailUrl());
                detailProductIntent.putExtra("canShare", shareEnabled);
                detailProductIntent.putExtra("shareTitle", shareTitle);
                detailProductIntent.putExtra("shareContent", shareContent);
                detailProductIntent.putExtra("shareWebUrl", shareLink);
                detailProductIntent.putExtra("needToken", needToken);
                startActivity(detailProductIntent);
                break;
            case R.id.protocol_text:
                Intent intent = new Intent(this, PublicHtmlActivity.class);
                intent.putExtra("page", pageKey);
                // The product id is added as a query parameter, for example agreementUrl followed
                // by ?productId=123.
                intent.putExtra("url", agreementUrl + "?productId=" + productId);
                startActivity(intent);
                break;
            case R.id.invest_button:
                // The analytics event depends on the product type. Other types log nothing and
                // carry on.
                switch (productType) {
                    case 10:
                        com.umeng.analytics.MobclickAgent.onEvent(this, "projectDetail_invest");
                        break;
                    case 11:
                        com.umeng.analytics.MobclickAgent.onEvent(this, "houseDetail_invest");
                        break;
                }
                // An unchecked box stops here with the dialog, so no request is sent and no screen
                // opens.
                if (!agreeCheckBox.isChecked()) {
                    showAgreementDialog();
                    break;
                }
                // Nothing left but not every order paid yet: ask the server whether there is still a chance
                if (value.getStatus() == 9 && Double.parseDouble(value.getLeftAmount()) == 0
                        && value.getSuccPay() != Double.parseDouble(value.getTotalAmount())) {
                    // For example, a totalAmount of 100000, a leftAmount of 0 and a succPay of
                    // 80000 lead here. The dialog is shown before the request, and orderCallback
                    // receives the reply.
                    loadingDialog.show();
                    requestOrderStatus();
                    break;
                }
                openCreateOrder();
                break;
            case R.id.descriptionContainer:
                // Each toggle listener is created on the first tap and reused on later ones.
                if (descriptionToggle == null) {
                    descriptionToggle = new ExpandTextClickListener(this, descriptionView, descriptionArrow);
                }
                descriptionView.toggle(descriptionContainer, descriptionToggle);
                break;
            case R.id.memo_container:
                if (memoToggle == null) {
                    memoToggle = new ExpandTextClickListener(this, memoView, memoArrow);
                }
                memoView.toggle(memoContainer, memoToggle);
                break;
            case R.id.refresh:
                showLoading();
                refreshProduct();
                break;
        }
    }

    /**
     * rateShow joins the current text of the three rate views. For type 2 that is the rounded
     * base, "~" and the upper rate with %. For type 1 the separator and max views add whatever
     * text they already hold.
     */
    private void openCreateOrder() {
        Intent i = new Intent(this, CreateOrderActivity.class);
        i.putExtra("productId", productId);
        i.putExtra("productType", productType);
        i.putExtra("dayCount", dayCount);
        i.putExtra("rate", curRate);
        i.putExtra("actualDay", actualDay);
        i.putExtra("rateType", rateType);
        i.putExtra("rateFloat", rateFloat);
        i.putExtra("rateCurrent", rateCurrent);
        i.putExtra("rateShow", rateText.getText().toString()
                        + rateSeparatorText.getText().toString()
                        + rateMaxText.getText().toString()
        );
        startActivity(i);
    }


    private RequestCallBack<String> detailCallback = new ProjectDetailCallback(this);

    /**
     * orderCallback handles the reply to this query.
     */
    private void requestOrderStatus() {
        HttpClient.getInstance().get(ApiUrls.chanceUrl() + "?productId=" + productId, null, null, orderCallback);
    }

    /**
     * No "?" or "&" is added here, so any separator must already be part of what productDetailUrl
     * returns. initData calls this, and so does a tap on the refresh view after showLoading.
     */
    final void refreshProduct() {
        HttpClient.getInstance().get(ApiUrls.productDetailUrl() + "productId=" + productId, null, null, detailCallback);
    }

    RefreshListener dialogListener = new ProjectActionListener(this);

    private int productType;

    /**
     * Called for status 7, and when both the left amount and the ordered amount are zero.
     */
    final void markSoldOut() {
        ViewUtil.disable(investButton);
        investButton.setText("售罄");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected String getTitleText() {
        return "国宝计划";
    }

    /**
     * The order matters: the views come first, then the extras, including productType, then
     * bindProductInfo, which switches on productType and builds the image adapter, then the
     * listeners, and last the detail request.
     */
    @Override
    protected void initData() {
        findViews();
        initViews();
        bindProductInfo();
        setListeners();
        refreshProduct();
    }

    @Override
    protected void onDestroy() {
        // The countdown timer is cancelled, and the static instance is cleared so it no longer
        // points at a destroyed activity.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        instance = null;
    }


    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }
}
