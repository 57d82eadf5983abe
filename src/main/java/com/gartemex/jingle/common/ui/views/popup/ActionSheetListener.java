package com.gartemex.jingle.common.ui.views.popup;

import java.text.ParseException;

/**
 * Told which action of an action sheet was tapped, or that it was cancelled (with the cancel
 * button's text).
 */
public interface ActionSheetListener {

    void onItemSelected(String text, int position) throws ParseException;

    void onCancel(String text) throws ParseException;
}
