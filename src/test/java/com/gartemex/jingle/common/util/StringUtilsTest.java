package com.gartemex.jingle.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    /** Login and register accept an 11-digit mobile number starting with 1 and a 6 to 20 character password. */
    @Test
    public void phoneAndPasswordRules() {
        assertTrue(StringUtils.isPhoneNumber("13800000000"));
        assertFalse(StringUtils.isPhoneNumber("1380000000"));
        assertFalse(StringUtils.isPhoneNumber("23800000000"));
        assertTrue(StringUtils.isValidPassword("abc123"));
        assertFalse(StringUtils.isValidPassword("abc12"));
        assertFalse(StringUtils.isValidPassword("abc 123"));
    }

    /** Deal amounts are shown with thousands separators and two decimals; text that is no number throws. */
    @Test(expected = NumberFormatException.class)
    public void moneyFormatting() {
        assertEquals("1,234,567.50", StringUtils.formatMoney("1234567.5"));
        assertEquals("1,234", StringUtils.formatIntegerPart("1234", ","));
        StringUtils.formatMoney("abc");
    }
}
