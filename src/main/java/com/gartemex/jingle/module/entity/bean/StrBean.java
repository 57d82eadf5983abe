/*
 * Wraps an array of phone number strings; the setter keeps the caller's array reference, so later
 * edits show through.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class StrBean extends BaseBean {

    private String[] existedPhones;


    public String[] getExistedPhones() {
        return existedPhones;
    }

    public void setExistedPhones(String[] existedPhones) {
        this.existedPhones = existedPhones;
    }

}
