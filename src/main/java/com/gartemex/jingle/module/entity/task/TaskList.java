package com.gartemex.jingle.module.entity.task;

import java.io.Serializable;

public class TaskList implements Serializable {

}
