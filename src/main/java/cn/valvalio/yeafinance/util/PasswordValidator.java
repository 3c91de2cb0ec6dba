/*
 * Two separate regex checks on a login password: the allowed characters with a length of 6 to 16,
 * and whether both a letter and a digit appear. isStrong does not check length.
 */
package cn.valvalio.yeafinance.util;

/**
 * 登录密码规则
 */
public class PasswordValidator {

    /**
     * 6-16位字母或数字
     */
    public static boolean isValid(String password) {
        return password.matches("^[A-Za-z0-9]{6,16}$");
    }

    /**
     * 同时包含字母和数字
     */
    public static boolean isStrong(String password) {
        return password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }
}
