/*
 * Event carrying a result code together with a list of MessageBean values. The no-argument
 * constructor leaves the list null and code at its inherited default.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.MessageBean;
import java.util.List;

public class MessageEvent extends BaseEvent {

    private List<MessageBean> messageBeans;

    public MessageEvent() {
    }

    public MessageEvent(int code, List<MessageBean> messageBeans) {
        this.code = code;
        this.messageBeans = messageBeans;
    }

    public List<MessageBean> getMessageBeans() {
        return messageBeans;
    }
}
