/*
 * Checks an 18-character ID number by shape and checksum: each of the first 17 digits is
 * multiplied by its weight, and the sum mod 11 picks the expected last character from CHECK_CODES.
 */
package cn.valvalio.yeafinance.util;

/**
 * 身份证号码校验（18位，末位为 ISO 7064 MOD 11-2 校验码）
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @param idCard 大写的身份证号码
     */
    public static boolean isValid(String idCard) {
        if (!idCard.matches("^\\d{17}[0-9X]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == idCard.charAt(17);
    }
}
