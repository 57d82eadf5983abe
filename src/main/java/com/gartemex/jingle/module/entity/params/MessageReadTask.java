/*
 * Serializable wrapper holding one message id, fixed at construction and with no accessor.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class MessageReadTask implements Serializable {

    private String messageId;

    public MessageReadTask(String messageId) {
        this.messageId = messageId;
    }
}
