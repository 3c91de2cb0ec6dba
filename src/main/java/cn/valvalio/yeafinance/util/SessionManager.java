/*
 * Keeps the login session in two places: fields on AppContext.instance (token, user, bank cards,
 * bank limits, flags) and keys in AppPreferences. saveToken writes both and stamps the save time
 * that isTokenExpired measures from, while loadToken reads only preferences and isLoggedIn reads
 * only memory. saveUser and saveUserMoney rebuild the in-memory bank card list through
 * getBankCards each time money data changes, and hasBankCards, hasPayPassword and getLeftAmount
 * read that state back. clearToken and clearSession drop the token from both memory and
 * preferences.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.bean.BankLimit;
import cn.valvalio.yeafinance.bean.StartInfo;
import cn.valvalio.yeafinance.bean.StartPageEntity;
import cn.valvalio.yeafinance.bean.Token;
import cn.valvalio.yeafinance.bean.User;
import cn.valvalio.yeafinance.bean.UserMoney;
import cn.valvalio.yeafinance.view.LoginDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionManager {

    /**
     * Rebuilds a Token only from the four preference keys that saveToken writes; it does not set
     * AppContext.instance.token, so isLoggedIn is unaffected until the result is stored somewhere.
     */
    public static Token loadToken(){
        Token token = new Token();
        AppPreferences preferences = AppPreferences.getInstance();
        token.token_type = preferences.getString("tokenType");
        token.access_token = preferences.getString("mAccessToken");
        token.expires_in = preferences.getString("expiresIn");
        token.refresh_token = preferences.getString("refreshToken");
        return token;
    }

    /**
     * Each map value is a BankCard JSON string parsed with Gson, and only cards whose disabled
     * field equals "0" are kept. A null or empty map yields null rather than an empty list, while
     * a map whose cards are all disabled yields an empty list; hasBankCards treats both as having
     * no cards.
     */
    public static List<BankCard> getBankCards(UserMoney userMoney){
        Map<String, String> cards = userMoney.getCards();
        List<BankCard> bankCards = null;
        if (cards != null && cards.size() > 0) {
            bankCards = new ArrayList<BankCard>();
            for (String bid : cards.keySet()) {
                String json = cards.get(bid);
                BankCard bankCard = new Gson().fromJson(json, BankCard.class);
                if ("0".equals(bankCard.getDisabled())) {
                    bankCards.add(bankCard);
                }
            }
        }
        return bankCards;
    }

    public static void showLoginDialog(Context context) {
        LoginDialog dialog = new LoginDialog(context);
        dialog.show();
    }

    /**
     * A receiver must register for the action "login" and read the boolean extra "isLogin".
     */
    public static void sendLoginBroadcast(Context context, boolean isLogin) {
        Intent intent = new Intent("login");
        intent.putExtra("isLogin", isLogin);
        context.sendBroadcast(intent);
    }

    public static void setStartPage(StartPageEntity pageEntity) {
        AppContext.instance.setStartPage(pageEntity);
    }

    /**
     * Writes the token to memory and to preferences under the same keys that loadToken reads, then
     * records the time that isTokenExpired measures from.
     */
    public static void saveToken(Token token){
        AppContext.instance.token = token;
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.putString("tokenType", token.token_type);
        preferences.putString("mAccessToken", token.access_token);
        preferences.putString("expiresIn", token.expires_in);
        preferences.putString("refreshToken", token.refresh_token);
        saveTokenTime();
    }

    /**
     * A null user is ignored. Otherwise the bank card list is rebuilt from the user's money data,
     * and the mobile number is persisted for getMobile.
     */
    public static void saveUser(User user){
        if (user != null) {
            AppContext.instance.user = user;
            AppContext.instance.bankCards = getBankCards(user.getUserMoney());
            AppPreferences.getInstance().putString("mobile", user.getMobile());


        }
    }

    public static void saveBankLimits(List<BankLimit> bankLimits){
        AppContext.instance.bankLimits = bankLimits;
    }

    public static void setHasUnpaidOrder(boolean state) {
        AppContext.instance.hasUnpaidOrder = state;
    }

    public static void clearSession() {
        clearToken();
        AppContext.instance.token = null;
    }

    /**
     * When no user is in memory yet, a bare User is created to carry the money data, so
     * getLeftAmount and hasPayPassword can see it. Bank cards are recomputed in either case.
     */
    public static void saveUserMoney(UserMoney userMoney){
        User user = AppContext.instance.user;
        if (user != null) {
            user.setUserMoney(userMoney);
        } else {
            user = new User();
            user.setUserMoney(userMoney);
            AppContext.instance.user = user;
        }
        AppContext.instance.bankCards = getBankCards(userMoney);
    }


    /**
     * <p>Description: 清除token</p>
     *
     */

    public static void clearToken(){
        // Removes the four token keys plus the "pp" key. lastTokenTime and mobile stay in
        // preferences.
        AppContext.instance.token = null;
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.remove("tokenType");
        preferences.remove("mAccessToken");
        preferences.remove("expiresIn");
        preferences.remove("refreshToken");
        preferences.remove("pp");
    }

    /**
     * Checks only the in-memory token, never preferences; a token with an empty access_token
     * counts as logged out.
     */
    public static boolean isLoggedIn() {
        Token token = AppContext.instance.token;
        return token != null && !TextUtils.isEmpty(token.access_token);
    }


    public static String getMobile() {
        return AppPreferences.getInstance().getString("mobile");
    }


    public static boolean hasBankCards() {
        List<BankCard> bankCards = AppContext.instance.bankCards;
        return bankCards != null && bankCards.size() > 0;
    }

    /**
     * True only when both the user and its money data exist and the stored pay password differs
     * from the fixed string literal. Missing data counts as having no pay password.
     */
    public static boolean hasPayPassword() {
        User user = AppContext.instance.user;
        return user != null && user.getUserMoney() != null
                && !"MTExMTEx".equals(user.getUserMoney().getPayPasswd());
    }

    public static void loadStartInfo() {
        // Reads the cached start-info JSON and applies its bank limits and then its start page.
        // Any exception is swallowed, so a failure partway leaves whatever was already applied in
        // place.
        try {
            String json = AppPreferences.getInstance().getString("startInfo");
            StartInfo startInfo = new Gson().fromJson(json, StartInfo.class);
            saveBankLimits(startInfo.getBankList());
            setStartPage(startInfo.getPage());
        } catch (Exception e) {

        }
    }

    public static double getLeftAmount() {
        User user = AppContext.instance.user;
        // With no user or no money data loaded, the amount is reported as 0.
        if (user != null && user.getUserMoney() != null) {
            return user.getUserMoney().getLeftAmount();
        }

        return 0;
    }

    public static void saveTokenTime() {
        // Stored as milliseconds since the epoch.
        long currentDate = System.currentTimeMillis();
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.putLong("lastTokenTime", currentDate);
    }

    public static boolean isTokenExpired() {
        AppPreferences preferences = AppPreferences.getInstance();
        long lastTokenTime = preferences.getLong("lastTokenTime");
        long currentTime = System.currentTimeMillis();
        int expiresIn = Integer.parseInt(preferences.getString("expiresIn"));
        // Elapsed time is converted from milliseconds to seconds and compared with expiresIn minus
        // a 60-second margin. For example, expiresIn "7200" and 7,150 seconds since saveToken
        // gives 7150 > 7140, so the token counts as expired a minute early.
        if ((currentTime - lastTokenTime) / 1000 > expiresIn - 60) {
            return true;
        }
        return false;
    }

    public static boolean isSessionSaved() {
        AppPreferences preferences = AppPreferences.getInstance();
        String mobile = preferences.getString("mobile");
        if (!TextUtils.isEmpty(preferences.getString(mobile))) {
            return true;
        }
        return false;
    }

}
