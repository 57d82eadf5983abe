/*
 * String keys for user attributes such as id, name, password, phone, email, sex, login flag and
 * token, kept as constants so code that stores and reads these values uses one spelling.
 */
package com.gartemex.jingle.module.entity;

/**
 * Bean常量
 */
public class KeyBean {

    /** 用户标识 */
    public static final String USER_ID = "user_id";
    /** 用户名 */
    public static final String USER_NAME = "user_name";
    /** 昵称 */
    public static final String NICKNAME = "nickname";
    /** 密码 */
    public static final String PASSWORD = "password";
    /** 手机号码 */
    public static final String PHONENUMBER = "phoneNumber";
    /** 邮箱 */
    public static final String EMAIL = "email";
    /** 身份证 */
    public static final String INDENTITY_CARD = "indentity_card";

    /**
     * Key for the logo value; unlike its neighbours it has no description.
     */
    public static final String LOGO = "logo";

    /** 性别 */
    public static final String SEX = "sex";
    /** 是否已登陆 */
    public static final String ISLOGIN = "isLogin";
    /** token */
    public static final String TOKEN = "token";
}
