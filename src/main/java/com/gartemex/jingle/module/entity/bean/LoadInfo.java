/*
 * Keeps a file size, a completed amount and a URL string set by the three-argument constructor;
 * the empty constructor leaves them at 0 and null.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class LoadInfo extends BaseBean {

    private int fileSize;

    private int complete;

    private String urlstring;

    public LoadInfo() {
    }

    public LoadInfo(int fileSize, int complete, String urlstring) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlstring = urlstring;
    }
}
