/*
 * Receives a picked string, either alone or with its index. Both methods may throw ParseException.
 */
package com.gartemex.jingle.common.ui.views.callback;

import java.text.ParseException;

public interface SelectCallback {

    void onSelect(String select) throws ParseException;

    void onSelectAt(String select, int index) throws ParseException;

}
