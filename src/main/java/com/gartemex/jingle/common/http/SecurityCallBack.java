/*
 * Callback for SecurityObject bodies that separates server codes differently from BaseCallback. A
 * 200 response with code 0 goes to onSuccess. Listed codes 40100 and 40101 also go to onSuccess,
 * and other listed codes post a BaseEvent without calling onFailure. Unlisted non-zero codes call
 * onFailure with only the description, and a null body or non-200 status posts EventNull.
 */
package com.gartemex.jingle.common.http;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.response.SecurityObject;
import com.gartemex.jingle.module.entity.EventNull;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 描述:网络请求Callback
 */
public abstract class SecurityCallBack<T extends SecurityObject> implements
        Callback<T> {
    public static final int RESPONSE_CODE_OK = 200;


    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        //http响应代码
        int http_status_code = response.code();
        if (RESPONSE_CODE_OK == http_status_code) {
            T t = response.body();
            if (t != null) {
                if (t.getCode() == 0) {
                    onSuccess(response, retrofit);
                } else {
                    if (isCodeError(t.getCode())) {
                        // onSuccess receives these two codes as well, so its implementations must
                        // check getCode() before treating the body as a success.
                        if(t.getCode() == 40100 || t.getCode() == 40101){
                            onSuccess(response, retrofit);
                        }else {
                            BaseEvent event = new BaseEvent();
                            event.setCode(t.getCode());
                            event.setDescription(t.getDescription());
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        // An unlisted code, for example 50000, reaches onFailure with the server
                        // description and no error code, and no event is posted.
                        RetrofitThrowable retrofitThrowable = new RetrofitThrowable();
                        retrofitThrowable.setErrorDescription(t.getDescription());
                        onFailure(retrofitThrowable);
                    }
                }
            } else {
                EventNull entity = new EventNull(http_status_code);
                EventBus.getDefault().post(entity);
            }
        } else {
            EventNull entity = new EventNull(http_status_code);
            EventBus.getDefault().post(entity);
        }
    }

    /**
     * 判断是否错误码
     */
    public static boolean isCodeError(int code) {
        // Uses the same code list as BaseCallback, so a code added there changes routing here too.
        return BaseCallback.isShowToastError(code);
    }

    @Override
    public void onFailure(Throwable t) {

        RetrofitThrowable retrofitThrowable = new RetrofitThrowable();
        retrofitThrowable.initCause(t);
        retrofitThrowable.setStackTrace(t.getStackTrace());
        retrofitThrowable.setErrorDescription(t.getMessage());
        onFailure(retrofitThrowable);
    }

    public abstract void onSuccess(Response<T> response, Retrofit retrofit);

    public abstract void onFailure(RetrofitThrowable throwable);
}
