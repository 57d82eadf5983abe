/*
 * Status codes returned by the call methods: zero for success, negative values for errors.
 */
package com.gartemex.sip;

public class SipError {
    public static final int SE_ERR = -1;
    public static final int SE_OK = 0;
    public static final int SE_NOT_REGISTER = -2;
    public static final int SE_CODEC_NOT_SUPPORTED = -3;
}
