/*
 * Drives the screens that set, change and recover the trading password through their views,
 * starting from the wealth tab or the card list as a user would. Each test checks the errors shown
 * on screen and the encoded password the backend ends up holding. Each test first makes a user
 * with a bound card through userWithCard, with or without a trading password. Each later step goes
 * through startedActivity or waitFor, because each screen opens the next one or answers only after
 * a backend reply.
 */
package cn.valvalio.yeafinance.ui;

import static cn.valvalio.yeafinance.ui.BankCardJobsTest.IC;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.NAME;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.awaitNext;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.backendPayPassword;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.text;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.type;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.typePassword;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.userWithCard;
import static cn.valvalio.yeafinance.ui.BankCardJobsTest.wealthTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.ArrayList;

import cn.valvalio.yeafinance.BackendTestCase;
import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.SessionManager;

/** Setting, changing and finding the trading password, from where the user reaches them, against the backend stand-in. */
public class TradingPasswordJobsTest extends BackendTestCase {

    @Test
    public void setsTheTradingPasswordBeforeTheFirstRecharge() {
        // With no trading password yet, the recharge tap is expected to open the setting screen.
        userWithCard("13800008101", null);
        wealthTab().findViewById(R.id.recharge_button).performClick();
        TradingPasswordSettingActivity set = startedActivity(MainActivity.instance, TradingPasswordSettingActivity.class);

        // The setting screen takes six digits per entry. A too-simple first entry is rejected in
        // place, and an accepted one switches the title to the confirmation prompt.
        typePassword(set.passwordView, "111111");
        assertEquals("密码设置过于简单", text(set, R.id.error_text));
        typePassword(set.passwordView, "123456");
        assertEquals("再次输入交易密码", set.titleView.getText().toString());
        // a confirmation that differs is refused; the first entry stands
        typePassword(set.passwordView, "654321");
        assertEquals("两次密码输入不一致，请重新输入", text(set, R.id.error_text));
        typePassword(set.passwordView, "123456");
        // Only a matching confirmation finishes the screen. The backend is then expected to hold
        // the password in the form encodePassword gives, not as plain digits.
        waitFor("set_pay_pwd", set::isFinishing);
        assertTrue(SessionManager.hasPayPassword());
        assertEquals(AmountFormatter.encodePassword("123456"), backendPayPassword());
    }

    @Test
    public void changesTheTradingPasswordFromThePasswordMenu() {
        // The user's current trading password is 246810, so the 135790 typed below is a wrong old
        // password.
        userWithCard("13800008102", "246810");
        wealthTab().findViewById(R.id.change_password_entry).performClick();
        ChangePasswordActivity menu = startedActivity(MainActivity.instance, ChangePasswordActivity.class);
        menu.findViewById(R.id.rl_change_trading_password).performClick();
        ChangeTradingPasswordActivity change = startedActivity(menu, ChangeTradingPasswordActivity.class);

        type(change, R.id.edt_name, NAME);
        type(change, R.id.edt_id_card, "110105194912310021");
        type(change, R.id.edt_old_password, "135790");
        type(change, R.id.edt_new_password, "864200");
        type(change, R.id.edt_confirm_password, "864200");
        // The check runs with no wait after the click, so the invalid ID card number must be
        // reported by the click itself.
        change.submitButton.performClick();
        assertEquals(change.getString(R.string.error_id_card_invalid), text(change, R.id.tv_error_tip));

        // a wrong old password: the backend counts it
        type(change, R.id.edt_id_card, IC);
        change.submitButton.performClick();
        // The remaining-attempts message comes from the backend's answer, so the test polls until
        // it appears.
        waitFor("the answer", () -> text(change, R.id.tv_error_tip).equals("密码错误，还可以再输入5次"));
        type(change, R.id.edt_old_password, "246810");
        change.submitButton.performClick();
        waitFor("change_pay_pwd", change::isFinishing);
        assertEquals(AmountFormatter.encodePassword("864200"), backendPayPassword());
    }

    @Test
    public void findsTheTradingPasswordFromTheUnbindDialog() {
        userWithCard("13800008103", "246810");
        wealthTab().findViewById(R.id.bankcard_entry).performClick();
        BankCardManagementActivity cards = startedActivity(MainActivity.instance, BankCardManagementActivity.class);
        ArrayList<View> unbind = new ArrayList<>();
        // Collects every view in the card list that carries the unbind text and taps the first
        // card's. That opens the password dialog, whose forgot link leads to recovery.
        cards.findViewById(R.id.list_bank_card).findViewsWithText(unbind, "解绑", View.FIND_VIEWS_WITH_TEXT);
        unbind.get(0).performClick();
        cards.passwordDialog.findViewById(R.id.dialog_forgot_view).performClick();
        FindTradingPasswordActivity find = startedActivity(cards, FindTradingPasswordActivity.class);

        type(find, R.id.et_real_name, "李四");
        type(find, R.id.et_ic_number, IC);
        type(find, R.id.et_mobile_number, "13800008103");
        find.findViewById(R.id.tv_send_captcha).performClick();
        // Sending the code starts a countdown that disables the button; the label of its first
        // tick is what is waited for.
        waitFor("the SMS code and its countdown", () -> text(find, R.id.tv_send_captcha).equals("重新获取(59)"));
        assertFalse(find.sendCaptchaView.isEnabled());
        // The code is read from the backend for this number and the send_findpaypwd purpose, as
        // the user would read the SMS.
        type(find, R.id.et_captcha, backend.smsCode("13800008103", "send_findpaypwd"));
        // a name that is not the card holder's: check_user_info refuses
        find.submitButton.performClick();
        waitFor("check_user_info", () -> text(find, R.id.tv_error).equals("姓名或身份证号与绑卡信息不一致"));
        type(find, R.id.et_real_name, NAME);
        find.submitButton.performClick();
        awaitNext(find);
        TradingPasswordSettingActivity set = startedActivity(find, TradingPasswordSettingActivity.class);

        // Twelve digits are typed at once: the first six fill the entry and the last six the
        // confirmation, so the backend should hold 975310.
        typePassword(set.passwordView, "975310975310");
        waitFor("find_pay_pwd", set::isFinishing);
        // Finishing the setting screen also finishes the recovery screen behind it.
        assertTrue(find.isFinishing());
        assertEquals(AmountFormatter.encodePassword("975310"), backendPayPassword());
    }
}
