/*
 * Pairs a string value with a select flag; the value is fixed by the constructor while the flag
 * can be changed.
 */
package com.gartemex.jingle.common.bean;

public class SelectBean extends BaseBean {

    private boolean select;

    private String value;

    public SelectBean(String value, boolean select) {
        this.value = value;
        this.select = select;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getValue() {
        return value;
    }
}
