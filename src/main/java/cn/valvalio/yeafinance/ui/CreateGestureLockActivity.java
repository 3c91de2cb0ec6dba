/*
 * Runs the screen on which the user draws a new unlock pattern and then draws it again to confirm
 * it. updateStage is the single state machine: each GestureStage carries its hint text id and
 * whether input is allowed, and the switch adds the work for that stage. That work is clearing the
 * pattern, marking it wrong, highlighting the first choice on the 3x3 preview grid, or saving.
 * initData must build the views before initValues reads the intent and fills them, and before
 * setListeners attaches the pattern listener and the reset button. Once the confirmed pattern is
 * saved, saveGesture chooses where to go next from the intent flags read in initValues.
 */
package cn.valvalio.yeafinance.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.util.AppPreferences;
import cn.valvalio.yeafinance.util.GesturePatternUtils;
import cn.valvalio.yeafinance.util.PageStatistics;
import cn.valvalio.yeafinance.util.PhoneUtil;
import cn.valvalio.yeafinance.util.ToastUtils;
import cn.valvalio.yeafinance.view.PatternCell;
import cn.valvalio.yeafinance.view.DisplayMode;
import cn.valvalio.yeafinance.view.LockPatternView;
import cn.valvalio.yeafinance.view.PatternListener;

import java.util.List;

/**
 * 手势密码设置界面
 */
public class CreateGestureLockActivity extends BaseActivity {

    public CreateGestureLockActivity() {
    }

    /**
     * Current step of the set-and-confirm flow; it starts at Introduction, and this class changes
     * it only inside updateStage.
     */
    GestureStage stage = GestureStage.Introduction;
    /**
     * Cells of the chosen pattern; highlightCells tolerates null, while saveGesture serializes and
     * stores whatever is held here.
     */
    protected List<PatternCell> selectedCells = null;
    protected TextView tipText;
    private Animation shakeAnimation;

    private LinearLayout rootLayout;
    private TextView introView;
    private TextView resetButton;
    private String fromPage;
    private boolean forceLogin;
    LockPatternView lockPatternView;
    private boolean fromHtml;
        private String mobile;
    private TextView mobileText;
    private boolean toWealth;
    private ProgressDialog progressDialog;
    private String gesturePassword;

    /**
     * Stores the new stage, then sets the hint, input and display mode before the stage switch. So
     * every stage starts from the Correct display mode, and only ChoiceTooShort and ConfirmWrong
     * switch it to Wrong afterwards.
     */
    void updateStage(GestureStage newStage) {
        stage = newStage;
        if(stage == GestureStage.ChoiceTooShort) {
            // Only this stage's hint string takes a format argument, and it is filled with 4.
            tipText.setText(getResources().getString(newStage.hintId, 4));
        } else {
            tipText.setText(newStage.hintId);
        }

        // Stages marked as not accepting input lock the pattern view until the next updateStage
        // call.
        if (stage.inputEnabled) {
            lockPatternView.enableInput();
        } else {
            lockPatternView.disableInput();
        }
        lockPatternView.setDisplayMode(DisplayMode.Correct);

        switch (stage) {
            case Introduction:

                lockPatternView.clearPattern();
                break;
            case ChoiceTooShort:
                tipText.startAnimation(shakeAnimation);
                lockPatternView.setDisplayMode(DisplayMode.Wrong);

                lockPatternView.clearPattern();
                break;
            // FirstChoiceValid is only a passing stage: it swaps the intro text for the reset
            // button and at once recurses into NeedToConfirm, so stage never stays at
            // FirstChoiceValid when updateStage returns.
            case FirstChoiceValid:
                introView.setVisibility(View.GONE);
                resetButton.setVisibility(View.VISIBLE);
                updateStage(GestureStage.NeedToConfirm);
                break;
            case NeedToConfirm:

                lockPatternView.clearPattern();
                // Clears the drawn lines but marks the first choice on the separate preview cell
                // views, indexed by row and column from 0 to 2.
                highlightCells();
                break;
            case ConfirmWrong:
                tipText.startAnimation(shakeAnimation);
                lockPatternView.setDisplayMode(DisplayMode.Wrong);

                // A wrong confirmation cancels any pending reset task before clearing, so an
                // earlier queued reset cannot run during the next attempt.
                clearWrongPattern();
                break;
            case ChoiceConfirmed:
                saveGesture();
                break;
        }
    }

    private void initValues() {
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("from");
        forceLogin = intent.getBooleanExtra("isForceLogin", false);
        fromHtml = intent.getBooleanExtra("isFromHtml", false);
        toWealth = intent.getBooleanExtra("toWealth", false);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.main_red));

        mobile = AppPreferences.getInstance().getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            mobileText.setText(PhoneUtil.maskMobile(mobile));
        }

    }

    private void setListeners() {
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        resetButton.setOnClickListener(this);
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        tipText = (TextView) findViewById(R.id.tip_text);
        introView = (TextView) findViewById(R.id.title_tip);
        resetButton = (TextView) findViewById(R.id.reset_button);
        mobileText = (TextView) findViewById(R.id.mobile_text);
        initCellViews();
    }

    private void initCellViews() {
        // Replaces the array the field initializer made; the 00 to 22 ids map to [row][column], so
        // PatternCell.getRow and getColumn index it directly.
        cellViews = new View[3][3];
        cellViews[0][0] = findViewById(R.id.view_in_cell00);
        cellViews[0][1] = findViewById(R.id.view_in_cell01);
        cellViews[0][2] = findViewById(R.id.view_in_cell02);
        cellViews[1][0] = findViewById(R.id.view_in_cell10);
        cellViews[1][1] = findViewById(R.id.view_in_cell11);
        cellViews[1][2] = findViewById(R.id.view_in_cell12);
        cellViews[2][0] = findViewById(R.id.view_in_cell20);
        cellViews[2][1] = findViewById(R.id.view_in_cell21);
        cellViews[2][2] = findViewById(R.id.view_in_cell22);
    }

    /**
     * Called from the ChoiceConfirmed stage. It needs mobile from initValues, because the pattern
     * string is stored with the mobile number as its preference key, next to the copy saved
     * through gesturePatternUtils.
     */
    final void saveGesture() {
        ToastUtils.showShortToast("手势密码设置成功");
        gesturePassword = GesturePatternUtils.patternToString(selectedCells);
        AppContext.instance.gesturePatternUtils.saveLockPattern(selectedCells);
        AppPreferences.getInstance().putString(mobile, gesturePassword);
        // Records the save time in milliseconds under leaveTime.
        AppPreferences.getInstance().putLong("leaveTime", System.currentTimeMillis());
        // Routing is checked in order, so the first true flag wins. forceLogin opens MainActivity
        // on tab 0, fromHtml returns result 201, toWealth switches an existing MainActivity to tab
        // 3, and otherwise a MainActivity is started only if none exists. For example, toWealth
        // true with no MainActivity instance falls through to the last branch, which starts
        // MainActivity.
        if (forceLogin) {
            startActivity(new Intent(this, MainActivity.class));
            if (MainActivity.instance != null) {
                MainActivity.instance.switchTab(0);
            }
            finish();
        } else if (fromHtml) {
            // Hands the starting intent back with result code 201.
            setResult(201, getIntent());
            finish();
        } else if (toWealth && (MainActivity.instance != null)) {
            MainActivity.instance.switchTab(3);
            finish();
        } else {
            if (MainActivity.instance == null) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    private void clearWrongPattern() {
        // Removing callbacks first keeps a delayed reset from clearing a pattern drawn after this
        // one.
        lockPatternView.removeCallbacks(resetTask);
        lockPatternView.clearPattern();
    }

    // 清除错误显示
    Runnable resetTask = new CreateGestureLockRunnable(this);

    /**
     * Does nothing while selectedCells is null.
     */
    private void highlightCells() {
        if (selectedCells != null) {
            for (PatternCell cell : selectedCells) {
                cellViews[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_cell_selected);
            }
        }
    }

    private View[][] cellViews = new View[3][3];
    protected PatternListener patternListener = new CreateGestureLockPatternListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_gesture_lock;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // initValues uses rootLayout and mobileText, so initViews has to run first.
        initViews();
        initValues();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reset_button:
                // Restores the intro text and hides the reset button; Introduction then clears the
                // drawn pattern so the user starts a fresh first choice.
                introView.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);
                updateStage(GestureStage.Introduction);

                break;
        }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes any live MainActivity, then the key goes on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    private RefreshListener gestureCallback = new GestureCallbackImpl(this);

}
