package com.gartemex.jingle.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CryptoUtilTest {

    /** The password digest keeps two hex digits a byte, so a byte below 16 keeps its leading zero. */
    @Test
    public void md5HexKeepsLeadingZeros() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CryptoUtil.md5Hex("a"));
    }
}
