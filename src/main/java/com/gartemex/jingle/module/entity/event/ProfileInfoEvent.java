/*
 * Event carrying either one ProfileInfo or a list of them. The single-value constructor sets no
 * code, while the list constructor sets one. In both cases the getter that was not filled returns
 * null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import java.util.List;

public class ProfileInfoEvent extends BaseEvent {

    private ProfileInfo profileInfo;

    private List<ProfileInfo> profileInfoList;

    public ProfileInfoEvent() {
    }

    public ProfileInfoEvent(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    public ProfileInfoEvent(int code, List<ProfileInfo> profileInfoList) {
        this.code = code;
        this.profileInfoList = profileInfoList;
    }

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public List<ProfileInfo> getProfileInfoList() {
        return profileInfoList;
    }
}
