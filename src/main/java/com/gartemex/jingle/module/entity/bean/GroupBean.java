/*
 * Adds no fields or methods; all state and behavior come from BaseBean.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class GroupBean extends BaseBean {

}
