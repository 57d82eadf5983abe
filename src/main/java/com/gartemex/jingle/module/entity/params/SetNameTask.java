package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;

public class SetNameTask implements Serializable {

}
