/*
 * RxJava subscriber for UcccResponse streams that passes results with code 0 to the subclass's
 * _onNext and reports everything else on EventBus. A null result or a stream error posts an
 * EventNull with code 500, while a non-zero code goes to businessError, which posts a BaseEvent
 * asking for a toast with the server's description.
 */
package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.module.entity.EventNull;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * rxJava RxJava Observer类
 * 
 */
public abstract class BaseSubscriber<T> extends Subscriber<UcccResponse<T>> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        Logger.logInfo("***onCompleted***", "--->BaseSubscriber<---");
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError("***onError***", e.getMessage());

        // Every stream error, whether from the network or from parsing, is reported with the same
        // code, 500.
        EventNull eventNull = new EventNull(500);
        EventBus.getDefault().post(eventNull);
    }

    @Override
    public void onNext(UcccResponse<T> result) {
        if (result == null) {

            //分发空异常
            EventNull eventNull = new EventNull(500);
            EventBus.getDefault().post(eventNull);

        } else {
            final int errorCode = result.getCode();

            if (errorCode == 0) {
                Logger.logInfo("***onNext***", "--->ErrorCode.OK <---");
                _onNext(result);
            } else {
                // businessError is public and can be overridden to deal with particular codes
                // instead of the default broadcast.
                businessError(result);
            }
        }
    }

    /**
     * 返回某些需要处理的code
     * 
     * @param result 返回内容
     */
    public abstract void _onNext(UcccResponse<T> result);

    /**
     * 处理一些错误信息
     * 
     * @param result 返回内容
     */
    public void businessError(UcccResponse<T> result) {
        Logger.logInfo("***businessError***", "--->business error code <---");
        int errorCode = result.getCode();

        //发起网络异常消息
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setCode(errorCode);
        baseEvent.setShowToast(true);
        baseEvent.setDescription(result.getDescription());
        EventBus.getDefault().post(baseEvent);
    }
}
