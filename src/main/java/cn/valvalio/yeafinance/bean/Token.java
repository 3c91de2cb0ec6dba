/*
 * Token response held in public string fields; expires_in is a string too, so it needs parsing
 * before arithmetic.
 */
package cn.valvalio.yeafinance.bean;

public class Token {

    /**
     * 用户令牌
     */
    public String access_token;
    /**
     * access_token过期时间
     */
    public String expires_in;
    /**
     * 刷新令牌
     */
    public String refresh_token;
    /**
     * 令牌类型
     */
    public String token_type;
}
