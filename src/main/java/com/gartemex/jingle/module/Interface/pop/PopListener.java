package com.gartemex.jingle.module.Interface.pop;

import java.text.ParseException;

/**
 *  时间选择器 接口已写， 可重写 选择结果回调时间
 */
public interface PopListener {

    /**
     * 带有选择时间的回调
     *
     * @param items int[](0-年,1-月,2-日,3-时,4-分)
     * @throws ParseException
     */
    void getTextView(int[] items) throws ParseException;

    /**
     * 选择日期的结果回调
     *
     * @param time
     * @throws ParseException
     */
    void getTextView(String time) throws ParseException;

}
