/*
 * Base business object that holds the current tenant and user ids from preferences and refuses to
 * proceed without a network. doBusiness re-reads both ids on every call, so a tenant or user
 * change after construction is picked up. With no network it shows a toast, posts a BaseEvent and
 * returns false.
 */
package com.gartemex.jingle.module.business;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * 业务基类: 当前租户与用户, 无网络时提示并返回 false
 */
public class BaseBusiness implements Business {

    /**
     * This value is set once at construction and defaults to an empty string when the preference
     * is missing.
     */
    protected String tenantId = PreferenceUtils.getString("sptool_tenant_id", "");

    protected String userId = PreferenceUtils.getString("user_id", "");

    @Override
    public void setParameters(Object parameters) {

    }

    @Override
    public boolean doBusiness() {
        // The ids are refreshed before the network check, so callers get current values even when
        // the method returns false.
        tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        userId = PreferenceUtils.getString("user_id", "");
        if (!NetworkUtil.isNetworkAvailable(Utils.getContext())) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_no_net_connected);
            // The event is posted so that subscribers to BaseEvent learn the request did not go
            // ahead.
            BaseEvent event = new BaseEvent();
            EventBus.getDefault().post(event);
            return false;
        }
        return true;
    }
}
