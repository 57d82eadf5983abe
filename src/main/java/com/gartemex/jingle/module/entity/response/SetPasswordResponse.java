/*
 * Holds the user id sent back after a password is set; getter only.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;

public class SetPasswordResponse extends BaseBean {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
