/*
 * Holds the settings for editing one text value: the title, the current text and the hint, plus an
 * input type, a maximum length and a minimum height that stay 0 until set. Only text and those
 * three ints can change after construction. Nothing in this class assigns key, so getKey returns
 * null.
 */
package com.gartemex.jingle.module.entity;

import java.io.Serializable;

public class PublicUpdate<T> implements Serializable {

    private String hint;

    private int inputType;

    private String key;

    private int maxLength;

    private int minHeight;

    private String text;

    private String title;

    /**
     * Only title, text and hint are set here, and the other fields keep their defaults.
     */
    public PublicUpdate(String title, String text, String hint) {
        this.title = title;
        this.text = text;
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getKey() {
        return key;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }
}
