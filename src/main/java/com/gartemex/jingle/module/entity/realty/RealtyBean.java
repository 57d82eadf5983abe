package com.gartemex.jingle.module.entity.realty;

import java.io.Serializable;
import java.util.List;

public class RealtyBean implements Serializable {

    private List<HousesBean> houses;

    public List<HousesBean> getHouses() {
        return houses;
    }
}
