/*
 * Wraps a list of HousesBean entries; the getter returns the stored list, which is null until
 * something assigns it.
 */
package com.gartemex.jingle.module.entity.realty;

import com.gartemex.jingle.common.bean.BaseBean;
import java.util.List;

public class RealtyBean extends BaseBean {

    private List<HousesBean> houses;

    public List<HousesBean> getHouses() {
        return houses;
    }
}
