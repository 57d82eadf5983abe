/*
 * Holds app-wide integer codes (login sources, request and result codes, fragment tags, a UI
 * refresh code) and one mutable flag.
 */
package com.gartemex.jingle.common.utils;

/**
 * 全局使用参数
 */
public class GlobalParams {

    /**
     * Not final and static, so any code may change it and the change is seen everywhere in the
     * process.
     */
    public static boolean isWap = false;

    public static final int LOGIN_SUCCESS = 20;
    public static final int LOGIN_FROM_APPOINTMENT = 21;
    public static final int LOGIN_FROM_MINE = 22;
    public static final int LOGIN_FROM_GUIDEINFO = 23;
    public static final int LOGIN_FROM_STRATEGY = 24;

    public static final int ORDER_FROM_ORDERLIST = 23;
    public static final int REGIST_FROM_LOGIN = 23;

    /*登出*/
    public static final int LOGOUT_FROM = 74;

    /** 编辑地址管理*/
    public static final int MANAGE_ADDRESS_REQUEST = 52;

    /** 进行结果反馈 */
    public static final int MANAGE_ADDRESS_RESPONSE = 53;
    
    /** 我的修理工请求码 */
    public static final int MY_FIXER_REQUEST = 55;
    
    /** 点击我的修理工获取到结果时反馈的码 */
    public static final int MY_FIXER_RESPONSE = 56;

    public static final int ADD_FIXER_LOCATION = 100;
    
    /**
     * Fragment tags use 901 to 903, apart from the other codes here, which are all at most 102.
     */
    public static final int MAPFRAGMENTTAG = 901;
    public static final int ORDERFRAGMENTTAG = 902;
    public static final int MYFRAGMENTTAG = 903;

    public static final int FIXER_DESC_EDIT = 101;

    public static final int PICK_ADDRESS = 102;
   
    public static final int REFRESH_UI = 99;
}
