/*
 * The object part of a server response: info and total, plus tmpToken, userId and userExist. It
 * has getters only and no setters.
 */
package com.gartemex.jingle.common.http.response;

/**
 * 服务器返回内容 object 部分: info 为数据, total 为列表总数
 */
public class EntityObject<T> {

    private T info;

    private int total;

    private String tmpToken;

    private String userId;

    private boolean userExist;

    public T getInfo() {
        return info;
    }

    public int getTotal() {
        return total;
    }

    public String getTmpToken() {
        return tmpToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getUserExist() {
        return userExist;
    }
}
