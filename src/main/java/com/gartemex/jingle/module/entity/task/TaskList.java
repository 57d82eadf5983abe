/*
 * An empty BaseBean subclass that adds no fields or methods of its own.
 */
package com.gartemex.jingle.module.entity.task;

import com.gartemex.jingle.common.bean.BaseBean;

public class TaskList extends BaseBean {

}
