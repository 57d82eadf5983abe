/*
 * Callbacks receiving a selected text result, optionally with its position; both may throw
 * ParseException.
 */
package com.gartemex.jingle.common.ui.views.pop;

import java.text.ParseException;

/**
 * 
 *通用查询外部逻辑处理接口定义
 */
public interface PullDownPopListener {

	void getTextView(String result) throws ParseException;
	void getTextView(String result,int position) throws ParseException;
}
