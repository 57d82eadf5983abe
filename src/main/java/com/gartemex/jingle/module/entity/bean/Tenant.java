package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class Tenant implements Serializable {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
