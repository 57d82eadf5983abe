/*
 * An event whose only state of its own is a notIgnoreUpgrade flag that starts false.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;

public class UpdateApkEvent extends BaseEvent {
	/**
	 * Assigned false both here and in the constructor, and exposed only through the getter.
	 */
	private boolean notIgnoreUpgrade = false;

	public UpdateApkEvent() {
		super();
		this.notIgnoreUpgrade = false;
	}

	public boolean isNotIgnoreUpgrade() {
		return notIgnoreUpgrade;
	}

}
