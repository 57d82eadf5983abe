/*
 * Serializable wrapper around one user id, fixed at construction and with no accessor.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class MessagesReadTask implements Serializable {

    private String userId;

    public MessagesReadTask(String userId) {
        this.userId = userId;
    }
}
