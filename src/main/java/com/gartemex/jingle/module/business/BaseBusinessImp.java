/*
 * Default business implementation: setParameters ignores its input. doBusiness only checks the
 * network; when there is none, it shows a short toast and posts a plain BaseEvent on the default
 * EventBus. Subclasses call super.doBusiness() first, and this check does not stop them from going
 * on.
 */
package com.gartemex.jingle.module.business;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * 模块间接口定义基类
 */
public class BaseBusinessImp implements BusinessInterface{

    public void setParameters(Object types) {

    }

    public void doBusiness() {
        if (!NetworkUtil.isNetworkAvailable(Utils.getContext())) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_no_net_connected);
            BaseEvent event = new BaseEvent();
            EventBus.getDefault().post(event);
        }
    }
}
