/*
 * Base Retrofit callback that turns a response into onSuccess or onFailure(RetrofitThrowable) and
 * posts EventBus events. An HTTP 200 response whose body code is 0 goes to onSuccess. A code
 * listed in isShowToastError becomes a RetrofitThrowable with that code and description. When
 * isHandlerError is true, which is the default, onNetFailure first posts it as a BaseEvent, then
 * onFailure runs. A non-200 status or a null body posts EventNull with the status, and a transport
 * failure is wrapped by onFailure(Throwable).
 */
package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.entity.EventMainEntity;
import com.gartemex.jingle.module.entity.EventNull;
import com.gartemex.jingle.module.entity.event.CallEvent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 描述:网络请求基类Callback
 */
public abstract class BaseCallback<T> implements Callback<T> {
    public static final int RESPONSE_CODE_OK = 200;
    
    public static final int SERVER_CODE_SUCCESS=0;

    @Override
    public void onResponse(Response response, Retrofit retrofit) {
        //http响应代码
        int http_status_code = response.code();
        if (RESPONSE_CODE_OK == http_status_code) {
            // The body is cast to UcccResponse whatever T is, so T must be UcccResponse or a
            // subtype, or the cast throws.
            UcccResponse t = (UcccResponse) response.body();
            if(t!=null){
                int code = t.getCode();
                if (code == SERVER_CODE_SUCCESS) {
                    onSuccess(response, retrofit);
                } else {
                    // A non-zero code that is not in the list reaches neither callback and posts
                    // nothing.
                    if(isShowToastError(code)) {
                        // 41003 posts an EventMainEntity of type 2 carrying the whole response,
                        // and 47004 posts a CallEvent with the code. Both then continue to the
                        // general failure path below.
                        if (ERROR_CODE_41003 == code) {
                            EventMainEntity eventEntity =new EventMainEntity();
                            eventEntity.setType(2);
                            eventEntity.setResponse(response);
                            EventBus.getDefault().post(eventEntity);
                        } else if (ERROR_CODE_47004 == code) {
                            CallEvent event = new CallEvent();
                            event.setCode(code);
                            EventBus.getDefault().post(event);
                        }

                        RetrofitThrowable retrofitThrowable = new RetrofitThrowable();
                        retrofitThrowable.setErrorCode(code);
                        retrofitThrowable.setErrorDescription(t.getDescription());
                        // The BaseEvent is posted before the subclass's onFailure runs.
                        if (isHandlerError()) {
                            onNetFailure(retrofitThrowable);
                        }
                        onFailure(retrofitThrowable);
                    }
                }
            }else {
                // A 200 response with no body posts EventNull(200), and no callback runs.
                EventNull entity=new EventNull(http_status_code);
                EventBus.getDefault().post(entity);
            }
        } else  {
            // Any other status, for example 500, posts EventNull(500), and neither callback runs.
            EventNull entity=new EventNull(http_status_code);
            EventBus.getDefault().post(entity);
        }
    }

    
    @Override
    public void onFailure(Throwable t) {
        RetrofitThrowable retrofitThrowable = new RetrofitThrowable();
        retrofitThrowable.initCause(t);
        retrofitThrowable.setStackTrace(t.getStackTrace());

        retrofitThrowable.setErrorDescription(t.getMessage());
        if (isHandlerError()) {
            onNetFailure(retrofitThrowable);
        }
        onFailure(retrofitThrowable);
    }

    /**
     * Returns true only for the codes in the switch, for example 41003, and false for anything
     * else, such as 0 or 40002. SecurityCallBack shares this list through isCodeError.
     */
    public static boolean isShowToastError(int code) {
        boolean isError = false;
        switch (code) {
        case ERROR_CODE_40000:
            isError = true;
            break;
        case ERROR_CODE_40001:
            isError = true;
            break;
        case ERROR_CODE_40007:
            isError = true;
            break;
        case ERROR_CODE_40100:
            isError = true;
            break;
        case ERROR_CODE_40101:
            isError = true;
            break;
        case ERROR_CODE_41001:
            isError = true;
            break;
        case ERROR_CODE_41002:
            isError = true;
            break;
        case ERROR_CODE_41003:
            isError = true;
            break;
        case ERROR_CODE_41004:
            isError = true;
            break;
        case ERROR_CODE_41005:
            isError = true;
            break;
        case ERROR_CODE_41006:
            isError = true;
            break;
        case ERROR_CODE_41007:
            isError = true;
            break;
        case ERROR_CODE_41008:
            isError = true;
            break;
        case ERROR_CODE_41009:
            isError = true;
            break;
        case ERROR_CODE_41010:
            isError = true;
            break;
        case ERROR_CODE_41011:
            isError = true;
            break;
        case ERROR_CODE_41012:
            isError = true;
            break;
        case ERROR_CODE_41013:
            isError = true;
            break;
        case ERROR_CODE_41014:
            isError = true;
            break;
        case ERROR_CODE_41015:
            isError = true;
            break;
        case ERROR_CODE_41016:
            isError = true;
            break;
        case ERROR_CODE_41017:
            isError = true;
            break;
        case ERROR_CODE_41100:
            isError = true;
            break;
        case ERROR_CODE_43001:
            isError = true;
            break;
        case ERROR_CODE_43002:
            isError = true;
            break;
        case ERROR_CODE_43003:
            isError = true;
            break;
        case ERROR_CODE_43004:
            isError = true;
            break;
        case ERROR_CODE_43005:
            isError = true;
            break;
        case ERROR_CODE_43006:
            isError = true;
            break;
        case ERROR_CODE_43007:
            isError = true;
            break;
        case ERROR_CODE_46001:
            isError = true;
            break;
        case ERROR_CODE_46002:
            isError = true;
            break;
        case ERROR_CODE_47001:
            isError = true;
            break;
        case ERROR_CODE_47002:
            isError = true;
            break;
        case ERROR_CODE_47003:
            isError = true;
            break;
        case ERROR_CODE_47004:
            isError = true;
            break;
        case ERROR_CODE_49001:
            isError = true;
            break;

        default:
            break;
        }
        return isError;
    }

    /**
     * 是否处理错误信息 true 处理 false 不处理
     *
     * @return
     */
    public boolean isHandlerError() {
        // Subclasses can return false to stop the BaseEvent post; onFailure is still called.
        return true;
    }

    public abstract void onSuccess(Response<T> response, Retrofit retrofit);

    public abstract void onFailure(RetrofitThrowable throwable);

    /**
     * Publishes the error code and description as a BaseEvent.
     */
    private void onNetFailure(RetrofitThrowable t) {
        BaseEvent event = new BaseEvent();
        event.setCode(t.getErrorCode());
        event.setDescription(t.getErrorDescription());
        EventBus.getDefault().post(event);
    }

    /**
     * Each constant's value equals the number in its name; membership in the isShowToastError
     * switch decides whether it is treated as an error.
     */
    public static final int ERROR_CODE_40000 = 40000;
    public static final int ERROR_CODE_40001 = 40001;
    public static final int ERROR_CODE_40007 = 40007;

    public static final int ERROR_CODE_40100 = 40100;
    public static final int ERROR_CODE_40101 = 40101;

    public static final int ERROR_CODE_41001 = 41001;
    public static final int ERROR_CODE_41002 = 41002;
    public static final int ERROR_CODE_41003 = 41003;
    public static final int ERROR_CODE_41004 = 41004;
    public static final int ERROR_CODE_41005 = 41005;
    public static final int ERROR_CODE_41006 = 41006;
    public static final int ERROR_CODE_41007 = 41007;
    public static final int ERROR_CODE_41008 = 41008;
    public static final int ERROR_CODE_41009 = 41009;
    public static final int ERROR_CODE_41010 = 41010;
    public static final int ERROR_CODE_41011 = 41011;
    public static final int ERROR_CODE_41012 = 41012;
    public static final int ERROR_CODE_41013 = 41013;
    public static final int ERROR_CODE_41014 = 41014;
    public static final int ERROR_CODE_41015 = 41015;
    public static final int ERROR_CODE_41016 = 41016;
    public static final int ERROR_CODE_41017 = 41017;
    public static final int ERROR_CODE_41100 = 41100;

    public static final int ERROR_CODE_42002 = 42002;

    public static final int ERROR_CODE_43001 = 43001;
    public static final int ERROR_CODE_43002 = 43002;
    public static final int ERROR_CODE_43003 = 43003;
    public static final int ERROR_CODE_43004 = 43004;
    public static final int ERROR_CODE_43005 = 43005;
    public static final int ERROR_CODE_43006 = 43006;
    public static final int ERROR_CODE_43007 = 43007;

    public static final int ERROR_CODE_46001 = 46001;
    public static final int ERROR_CODE_46002 = 46002;

    public static final int ERROR_CODE_47001 = 47001;
    public static final int ERROR_CODE_47002 = 47002;
    public static final int ERROR_CODE_47003 = 47003;
    public static final int ERROR_CODE_47004 = 47004;

    public static final int ERROR_CODE_49001 = 49001;
}
