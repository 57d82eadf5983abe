package com.gartemex.jingle.module.entity.bean;

import java.io.Serializable;

public class StaffUser implements Serializable {

}
