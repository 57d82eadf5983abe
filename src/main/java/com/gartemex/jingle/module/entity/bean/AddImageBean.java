/*
 * An image upload result that holds the image string from the server and is read-only here.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class AddImageBean extends BaseBean {

    private String image;

    public String getImage() {
        return image;
    }
}
