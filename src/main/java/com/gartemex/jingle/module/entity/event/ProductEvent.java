/*
 * Event filled through setters rather than constructors. setData stores one ProductBean, and
 * setDatas stores a list that is read back through getItems.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.realm.ProductBean;
import java.util.ArrayList;

public class ProductEvent extends BaseEvent {

    private ProductBean data;

    private ArrayList<ProductBean> datas;

    public ProductBean getData() {
        return data;
    }

    public void setData(ProductBean data) {
        this.data = data;
    }

    /**
     * Returns the same list reference that setDatas stored; nothing is copied.
     */
    public ArrayList<ProductBean> getItems() {
        return datas;
    }

    public void setDatas(ArrayList<ProductBean> datas) {
        this.datas = datas;
    }
}
