/*
 * Holds the File for an avatar upload, set once by the constructor.
 */
package com.gartemex.jingle.module.entity.requesttask;

import java.io.File;

public class SetAvatarTask {
	private File file;

	public SetAvatarTask(File file) {
		this.file = file;
	}
}
