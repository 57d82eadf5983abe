/*
 * Generic serializable wrapper whose single msg value has the caller-chosen type T.
 */
package com.gartemex.jingle.module.entity.response;

import java.io.Serializable;

public class MessagesInfo<T> implements Serializable {

    private T msg;

    public T getMsg() {
        return msg;
    }
}
