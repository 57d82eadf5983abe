package com.gartemex.jingle.common.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
