/*
 * Holds a list of CustomData entries and a ShareBean, each readable only through a getter that
 * returns the stored reference and null if never assigned.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.umeng.bean.ShareBean;
import java.util.ArrayList;

public class AppInit extends BaseBean {

    private ArrayList<CustomData> fields;

    private ShareBean share;

    public ArrayList<CustomData> getFields() {
        return fields;
    }

    public ShareBean getShare() {
        return share;
    }
}
