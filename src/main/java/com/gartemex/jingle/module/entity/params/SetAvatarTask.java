/*
 * Wraps one image File, set once at construction.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.File;

public class SetAvatarTask {

    /** 图片文件 */
    private File file;

    public SetAvatarTask(File file) {
        this.file = file;
    }
}
