/*
 * Fixes the limits of the input checks with cases just inside and just outside each rule: password
 * length and character kinds, mobile prefix, length and null, and the ID check code and length.
 */
package cn.valvalio.yeafinance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationRulesTest {

    @Test
    public void passwordsMobilesAndIdNumbersFollowTheirRules() {
        // login password: 6-16 letters or digits (isValid), both kinds required (isStrong)
        assertTrue(PasswordValidator.isValid("abc123"));
        // Sixteen characters is the upper bound; the next two cases are one short of six and one
        // past sixteen.
        assertTrue(PasswordValidator.isValid("abcdefgh12345678"));
        assertFalse(PasswordValidator.isValid("abc12"));
        assertFalse(PasswordValidator.isValid("abcdefgh123456789"));
        assertFalse(PasswordValidator.isValid("abc_123"));
        // isStrong needs both letters and digits, so all digits or all letters fail.
        assertTrue(PasswordValidator.isStrong("Abc123"));
        assertFalse(PasswordValidator.isStrong("123456"));
        assertFalse(PasswordValidator.isStrong("abcdef"));

        // mobile: 11 digits starting 13-19; shown masked
        assertTrue(PhoneUtil.isMobile("13800138000"));
        assertTrue(PhoneUtil.isMobile("19912345678"));
        // A second digit of 2 is below the allowed 3 to 9.
        assertFalse(PhoneUtil.isMobile("12800138000"));
        assertFalse(PhoneUtil.isMobile("1380013800"));
        assertFalse(PhoneUtil.isMobile("138001380001"));
        assertFalse(PhoneUtil.isMobile(""));
        // A null mobile gives false rather than throwing.
        assertFalse(PhoneUtil.isMobile(null));
        // Masking keeps the first three and last four digits: 138 plus four stars plus 8000.
        assertEquals("138****8000", PhoneUtil.maskMobile("13800138000"));

        // ID number: 18 characters, the last the MOD 11-2 check code (callers upper-case it first)
        assertTrue(IdCardUtils.isValid("11010519491231002X"));
        assertTrue(IdCardUtils.isValid("440524188001010014"));
        // Same first 17 characters as the first valid number, with a different final character.
        assertFalse(IdCardUtils.isValid("110105194912310021"));
        // A lowercase x is rejected by the check itself.
        assertFalse(IdCardUtils.isValid("11010519491231002x"));
        // A 15-character number is rejected.
        assertFalse(IdCardUtils.isValid("110105491231002"));
    }
}
