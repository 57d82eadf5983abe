package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.module.entity.bean.CustomData;
import java.io.Serializable;
import java.util.ArrayList;

public class AppInit implements Serializable {

    private ArrayList<CustomData> fields;

    private Object share;

    public ArrayList<CustomData> getFields() {
        return fields;
    }

    public Object getShare() {
        return share;
    }
}
