/*
 * Builds the server addresses the app calls. Each method joins the mutable static currentBaseUrl
 * with a fixed path at call time. Reassigning currentBaseUrl, for example to testServerUrl,
 * therefore redirects all later requests without touching callers; styleImageUrl alone uses
 * imageBaseUrl instead. HtmlInfo.getUrl also copies currentBaseUrl into StartInfo.defaultDomain
 * when DomainSwitch.useFixedDomain is on.
 */
package cn.valvalio.yeafinance.config;

/**
 * 接口管理
 */
public class ApiUrls {

    // trest 服务器
    public static String trestBaseUrl = "https://trest.api.example";

    // rest 服务器
    public static String restBaseUrl = "https://rest.api.example";

    // 局域网服务器
    public static String testServerUrl = "http://192.168.3.17:3900";

    // 局域网服务器
    public static String stagingServerUrl = "http://192.168.6.74:3900";

    // 局域网服务器
    public static String devServerUrl = "http://192.168.3.6:3900";

    // 当前使用的基础地址
    public static String currentBaseUrl = restBaseUrl;

    // 产品风格配图服务器
    public static String imageBaseUrl = "https://img.cdn.example";

    /**
     * 交易大厅地址
     */
    public static String tradeUrl() {
        // With currentBaseUrl set to restBaseUrl, the result is restBaseUrl followed by "/trade/";
        // the trailing slash lets a path segment be appended without adding one.
        return currentBaseUrl + "/trade/";
    }

    /**
     * 持仓（订单）地址
     */
    public static String orderUrl() {
        return currentBaseUrl + "/order/";
    }


    /**
     * 撤单
     */
    public static String cancelOrderUrl() {
        return currentBaseUrl + "/order/cancel/";
    }


    /**
     * 删卡
     */
    public static String removeCardUrl() {
        return currentBaseUrl + "/account/remove_card";
    }

    /**
     * 虚拟充值
     */
    public static String virtualOrderUrl() {
        return currentBaseUrl + "/order/virtualOrder";
    }

    /**
     * 虚拟支付
     */
    public static String payVirtureUrl() {
        return currentBaseUrl + "/account/pay_virture";
    }


    /**
     * 验证手机号码接口
     */
    public static String verifyMobileUrl() {
        // verify_mobile has no trailing "?", unlike the other /common/sms addresses.
        return currentBaseUrl + "/common/sms/verify_mobile";
    }

    /**
     * 修改登录密码
     */
    public static String changePwdUrl() {
        return currentBaseUrl + "/account/change_pwd";
    }

    /**
     * 找回交易密码
     */
    public static String findPayPwdUrl() {
        return currentBaseUrl + "/account/find_pay_pwd";
    }

    /**
     * 获取机会
     */
    public static String chanceUrl() {
        return currentBaseUrl + "/order/chance";
    }


    /**
     * 首页
     */
    public static String indexUrl() {
        // loggedInIndexUrl extends this path with "/logined".
        return currentBaseUrl + "/index";
    }

    /**
     * 获取产品风格配图
     */
    public static String styleImageUrl(String style) {
        // style is inserted unencoded between imageBaseUrl and the fixed "/pjstyle" suffix, so a
        // style of "a" gives imageBaseUrl + "/a/pjstyle", and a null style gives the segment
        // "null".
        return imageBaseUrl + "/" + style + "/pjstyle";
    }

    /**
     * 主页
     */
    public static String loggedInIndexUrl() {
        return currentBaseUrl + "/index/logined";
    }

    /**
     * 发现
     */
    public static String discoveryUrl() {
        return currentBaseUrl + "/discovery";
    }

    /**
     * 登录
     */
    public static String loginUrl() {
        return currentBaseUrl + "/account/login";
    }

    /**
     * 交易
     */
    public static String financeUrl() {
        return currentBaseUrl + "/finance";
    }

    /**
     * 启动页
     */
    public static String startInfoUrl() {
        // Evaluated on each call, so it uses whichever base is current when the start request is
        // built.
        return currentBaseUrl + "/common/start_info";
    }


    // ------------------- register -----------------------

    /**
     * 注册
     */
    public static String registerUrl() {
        return currentBaseUrl + "/account/register";
    }


    /**
     * 注册发送验证码
     */
    public static String smsRegisterUrl() {
        // Ends in "?", so text appended by callers becomes the query string; adding another "?"
        // would put it into the first parameter's name.
        return currentBaseUrl + "/common/sms/register?";
    }


    // ------------------- add bank card -----------------------
    /**
     * 绑卡发送验证码
     */
    public static String smsAddBankCardUrl() {
        // Same trailing "?" form as smsRegisterUrl.
        return currentBaseUrl + "/common/sms/addBankCard?";
    }


    // ------------------- find pay pwd no login(find trading password)-----------------------
    /**
     * 忘记交易密码发送验证码
     */
    public static String sendFindPayPwdUrl() {
        // Same trailing "?" form as smsRegisterUrl.
        return currentBaseUrl + "/common/sms/send_findpaypwd?";
    }


    // ------------------- find login pwd no login (findLoginPassword)-----------------------
    /**
     * 忘记密码发送验证码
     */
    public static String findLoginPwdUrl() {
        // Ends in "?" like the other SMS addresses, unlike findPwdUrl, which has no query mark.
        return currentBaseUrl + "/common/sms/findLoginPwd?";
    }

    // ======================================================================================

    /**
     * 银行卡绑卡
     */
    public static String addCardUrl() {
        return currentBaseUrl + "/account/addcard";
    }


    /**
     * 第一次设置交易密码
     */
    public static String setPayPwdUrl() {
        return currentBaseUrl + "/account/set_pay_pwd";
    }


    /**
     * 修改交易密码
     */
    public static String changePayPwdUrl() {
        return currentBaseUrl + "/account/change_pay_pwd";
    }


    /**
     * 持仓列表
     */
    public static String tradeListUrl() {
        // Extends the /trade path of tradeUrl, but without a trailing slash.
        return currentBaseUrl + "/trade/list";
    }


    // ------------------- find login pwd -----------------------

    /**
     * 忘记登录密码
     */
    public static String findPwdUrl() {
        return currentBaseUrl + "/account/find_pwd";
    }


    // ------------------- is user registered -----------------------

    /**
     * 检测用户名是否存在
     */
    public static String checkUserInfoUrl() {
        return currentBaseUrl + "/account/check_user_info";
    }

    // ------------------- 用户充值列表 ---------------------------
    /**
     * 用户充值历史列表
     */
    public static String depositUrl() {
        // Deposit and withdraw history share the /trade root and differ only in the last segment.
        return currentBaseUrl + "/trade/deposit";
    }

    // ------------------- 用户提现列表 ---------------------------

    /**
     * 用户提现历史列表
     */
    public static String withdrawUrl() {
        return currentBaseUrl + "/trade/withdraw";
    }

    // ------------------- 交易大厅 ---------------------------

    /**
     * 非登录状态下产品列表
     */
    public static String productListUrl() {
        // The logged-in variant appends "/logined" to this path, while the ticket lists put
        // "_logined" on the last segment instead.
        return currentBaseUrl + "/product/pa_List";
    }

    /**
     * 登录状态下产品列表
     */
    public static String loggedInProductListUrl() {
        return currentBaseUrl + "/product/pa_List/logined";
    }

    /**
     * 单个产品详细
     */
    public static String productDetailUrl() {
        // The only product address with a trailing "?", so its parameters are appended straight
        // after it.
        return currentBaseUrl + "/product/pa_detail?";
    }

    // ------------------- 交易大厅 ---------------------------


    // ------------------- 发现 ---------------------------

    /**
     * 登出状态下产品列表
     */
    public static String ticketProductListUrl() {
        return currentBaseUrl + "/finance/ticket/product_list";
    }

    /**
     * 登录状态下产品列表
     */
    public static String loggedInTicketProductListUrl() {
        return currentBaseUrl + "/finance/ticket/product_list_logined";
    }


    // ------------------- 发现 ---------------------------


    // ------------------- 投资记录 ---------------------------
    /**
     * 添加订单
     */
    public static String addOrderUrl() {
        // Sits under the same /order root as orderRootUrl, cancelOrderUrl and virtualOrderUrl, so
        // moving that root means editing each method.
        return currentBaseUrl + "/order/add";
    }


    /**
     * 投资记录
     */
    public static String orderRootUrl() {
        // Produces the same string as orderUrl, so either gives the /order/ root.
        return currentBaseUrl + "/order/";
    }


}
