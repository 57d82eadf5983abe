package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class AddImageBean implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }
}
