/*
 * Wraps a server reply as code, description and an EntityObject whose info holds data of type T.
 * Callers read code before trusting object.
 */
package com.gartemex.jingle.common.http.response;

/**
 * 服务器返回的统一结构: {code, description, object}，code 为 0 表示成功
 */
public class UcccResponse<T> {

    private int code;

    private String description;

    /**
     * Carries info, total and the other fields of the object part.
     */
    private EntityObject<T> object;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EntityObject<T> getObject() {
        return object;
    }

    public void setObject(EntityObject<T> object) {
        this.object = object;
    }
}
