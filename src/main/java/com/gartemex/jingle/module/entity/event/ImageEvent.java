/*
 * Event carrying a method name and, in its full form, a result code and a list of AddImageBean
 * images. The method-only form leaves images null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import java.util.List;

public class ImageEvent extends BaseEvent {

    private List<AddImageBean> images;

    public ImageEvent(String method) {
        this.method = method;
    }

    public ImageEvent(int code, String method, List<AddImageBean> images) {
        this.code = code;
        this.method = method;
        this.images = images;
    }
}
