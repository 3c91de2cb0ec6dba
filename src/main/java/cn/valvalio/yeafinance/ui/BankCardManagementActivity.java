/*
 * Shows the user's bound bank cards in a swipe list, lets a card be unbound after a trading
 * password is entered, and opens the binding screen from an add button. initData builds the views,
 * attaches the adapter and fills the list, then wires the listeners; refreshCards re-reads the
 * session's card list on start and on every resume. An unbind posts the card at selectedPosition
 * with the encoded password, and isSuccessResponse sorts the server code into dialogs or toasts.
 * The static instance lets other screens, such as the binding result page, finish this one.
 */
package cn.valvalio.yeafinance.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.adapter.BankCardAdapter;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.bean.UserMoneyInfo;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.AmountDialog;
import cn.valvalio.yeafinance.view.ConfirmDialog;
import cn.valvalio.yeafinance.view.DialogCallback;
import cn.valvalio.yeafinance.view.LoadingDialog;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 银行卡管理页面
 */
public class BankCardManagementActivity extends BaseActivity {

    // 当前页面实例
    public static BankCardManagementActivity instance;

    // 银行卡列表
    private SwipeMenuListView cardList;

    // 银行卡Adapter
    private BankCardAdapter adapter;
    /**
     * The adapter holds this list, so refreshCards changes it in place with clear and addAll and
     * then calls notifyDataSetChanged. It never swaps in a new list.
     */
    private List<BankCard> cards = new ArrayList<BankCard>();

    // 菜单点击监听
    private SwipeMenuListView.OnMenuItemClickListener menuItemListener = new BankCardDeleteListener(this);

    // 空白页面
    private LinearLayout emptyLayout;

    // 添加按钮
    private LinearLayout addLayout;

    // 删除的位置
    int selectedPosition;

    // 密码录入对话框
    AmountDialog passwordDialog;

    // 进度对话框
    LoadingDialog loadingDialog;

    // 交易密码
    String password;

    // 提示对话框
    ConfirmDialog promptDialog;

    // 刷新监听
    RefreshListener callback = new BankCardManagementRefreshListener(this);

    // 回调
    Handler handler = new Handler();

    // 提示对话框监听
    private DialogCallback dialogListener = new DelayedRetryCallback(this);

    // 提示对话框点击监听
    private View.OnClickListener clickListener = new PasswordRetryListener(this);

    // 请求回调
    private RequestCallBack<String> requestCallback = new NoOpRequestCallback(
            this);

    // 菜单创造对象
    private SwipeMenuCreator menuCreator = new UnbindMenuCreator(
            this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_management;
    }

    @Override
    protected String getTitleText() {
        return "银行卡管理";
    }

    @Override
    protected void initData() {
        // The order matters. initList uses cardList, and refreshCards uses emptyLayout, both found
        // in initViews. setListeners needs cardList and addLayout to exist too.
        initViews();
        initList();
        setListeners();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // Published for other screens to finish this activity. It is cleared in onDestroy so a
        // destroyed instance is not reached.
        instance = this;
        cardList = (SwipeMenuListView) findViewById(R.id.list_bank_card);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        addLayout = (LinearLayout) findViewById(R.id.layout_add_bank_card);

        passwordDialog = new AmountDialog(this, 4, new PasswordEntryListener(this));

        loadingDialog = new LoadingDialog(this);
        loadingDialog.lock();
    }

    /**
     * 初始化列表数据
     */
    private void initList() {
        // The adapter wraps the still-empty cards list. refreshCards fills it right after and
        // notifies the adapter.
        adapter = new BankCardAdapter(this, cards);
        cardList.setAdapter(adapter);
        // 改变相应状态
        refreshCards();
    }

    /**
     * 设置监听器和侧滑菜单
     */
    private void setListeners() {
        // Clicks on the add row go to onClick in this class, which opens the binding screen.
        addLayout.setOnClickListener(this);
        // 设置菜单创建对象
        cardList.setMenuCreator(menuCreator);
        // 设置菜单点击监听
        cardList.setOnMenuItemClickListener(menuItemListener);
        // 设置侧滑方向
        cardList.setSwipeDirection(1);
        // Bounce interpolators are used for both the close and open swipe animations.
        cardList.setCloseInterpolator(new BounceInterpolator());
        cardList.setOpenInterpolator(new BounceInterpolator());
    }

    /**
     * 确定视图是否显示的方法
     */
    private void refreshCards() {
        // 判断当前是不是绑定过银行卡
        if (SessionManager.hasBankCards()) {
            // With cards bound, the list is shown and the empty page hidden.
            cardList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Clearing first makes each refresh a full replacement. Without it, the onResume call
            // after initList would append the same cards twice.
            cards.clear();
            cards.addAll(AppContext.instance.bankCards);
            adapter.notifyDataSetChanged();
        } else {
            // With no cards, only visibility changes, and whatever is in cards stays in the hidden
            // list.
            cardList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示交易密码输入对话框
     */
    final void showPasswordDialog() {
        // passwordDialog is normally built in initViews. The dialog is only rebuilt here, with the
        // same arguments, if the field is null.
        if (passwordDialog == null) {
            passwordDialog = new AmountDialog(this, 4, new PasswordEntryListener(this));
        }
        passwordDialog.show();
    }

    /**
     * 解绑银行卡请求
     */
    final void unbindCard() {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // selectedPosition must be a valid index into cards as it stands now. A refresh between
        // choosing and sending can shift which card it points to.
        params.put("cardId", cards.get(selectedPosition).getCardNo());
        // password must be set before this call. It is encoded first and the result trimmed.
        params.put("passwd", AmountFormatter.encodePassword(password).trim());

        // 请求头部
        Map headers = new HashMap<>();
        // The bearer token comes from the shared AppContext and must be present or this line
        // throws.
        headers.put("Authorization", "Bearer " + AppContext.instance.token.access_token);

        // 发送请求
        HttpClient.getInstance().post(ApiUrls.removeCardUrl(), params, headers, new UnbindRequestCallback(this));
    }

    /**
     * 处理请求解绑响应后
     */
    void handleUnbindResponse(String response) {
        // Only code 0 gets past this check. Every other outcome has already been handled inside
        // isSuccessResponse.
        if (isSuccessResponse(response)) {
            // The same response text is parsed a second time as UserMoneyInfo. Its value is saved
            // before refreshCards, which reads SessionManager.hasBankCards and
            // AppContext.instance.bankCards.
            UserMoneyInfo moneyInfo = new Gson().fromJson(response, UserMoneyInfo.class);
            // 保存用户资产信息
            SessionManager.saveUserMoney(moneyInfo.getValue());
            // 刷新银行卡列表
            refreshCards();
            ToastUtils.showShortToast("解绑成功");
        }
    }

    /**
     * 判断请求是否成功
     */
    private boolean isSuccessResponse(String response) {
        // Starts false and stays false if the JSON cannot be parsed or lacks code or detail. The
        // exception is caught below.
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            String detail = jsonObject.getString("detail");
            // Codes 0, -101, -113 and -111 all dismiss the password dialog. Any other code keeps
            // it open, toasts detail and clears the typed digits so the user can retype. For
            // example, -113 dismisses it and opens a new ConfirmDialog.
            if (code == 0) {
                isSuccess = true;
                // 取消对话框
                passwordDialog.dismiss();
            } else if (code == -101) {
                // 取消对话框
                passwordDialog.dismiss();
                // For -101 the server's detail is shown as a long toast.
                ToastUtils.showLongToast(detail);
            } else if (code == -113) {
                // 取消对话框
                passwordDialog.dismiss();
                // A new ConfirmDialog is made on each -113. Its cancel action goes to
                // clickListener and its forgot action to dialogListener.
                promptDialog = new ConfirmDialog(this);
                promptDialog.show();
                promptDialog.setCancelListener(clickListener);
                promptDialog.setForgotListener(dialogListener);
            } else if (code == -111) {
                // 取消对话框
                passwordDialog.dismiss();
                // Code -111 hands off to the shared login dialog.
                SessionManager.showLoginDialog(this);
            } else {
                // 弹出错误提示
                ToastUtils.showShortToast(detail);
                // 清空密码
                passwordDialog.getPasswordView().clearPassword();
            }
        } catch (JSONException e) {
            // The error is only logged, and false is returned.
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public void onClick(View view) {
        // BaseActivity handles its own clicks first. Only the add row is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_add_bank_card:
                // Records an analytics event before opening the binding screen.
                com.umeng.analytics.MobclickAgent.onEvent(this, "bankCardManagement_add");
                Intent addIntent = new Intent(this, BankCardBindingActivity.class);
                startActivity(addIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so other screens stop finishing this destroyed page.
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
        // Refreshing on resume makes a card bound on the binding screen appear when the user
        // returns.
        PageStatistics.onResume(this);
        // 改变相应状态
        refreshCards();
    }

}
