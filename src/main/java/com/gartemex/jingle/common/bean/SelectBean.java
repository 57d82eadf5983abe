package com.gartemex.jingle.common.bean;

import java.io.Serializable;

public class SelectBean implements Serializable {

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
