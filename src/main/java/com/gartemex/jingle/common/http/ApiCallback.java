/*
 * Base Retrofit callback that sorts each reply into success, server error or transport failure. A
 * 200 reply whose body, cast to UcccResponse, has code 0 goes to onSuccess; any other code becomes
 * a RetrofitThrowable that may also be posted on EventBus as a BaseEvent and is then passed to the
 * subclass's onFailure. A reply that is not 200, or that has no body, posts an EventNull carrying
 * the HTTP code instead. Transport failures are wrapped the same way and marked ERROR_NO_NETWORK
 * when the INTERNET permission or the network is missing.
 */
package com.gartemex.jingle.common.http;

import android.Manifest;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.entity.EventNull;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API接口回调
 *
 */
public abstract class ApiCallback<T> extends Object implements Callback<T> {

    //请求成功的Code
    public static final int RESPONSE_CODE_OK = 200;

    //服务器返回请求成功的code
    public static final int SERVER_CODE_SUCCESS = 0;

    //服务器返回错误时errorCode子类处理,当不做处理时errorCode是返回值
    public static final int ERROR_NO_NETWORK = -1;//没有网络

    public static final int ERROR_CODE_EXPIRE = 10000;//token过期

    //卡币、里程模块错误码
    public static final int ERROR_CODE_30202101 = 30202101;//卡币余额不足

    //Banner错误码
    public static final int ERROR_CODE_41003 = 41003;//图片参数为空
    public static final int ERROR_CODE_41004 = 41004;//顺序参数为空
    public static final int ERROR_CODE_41005 = 41005;//轮播图数量超过界限，不允许新增轮播图
    public static final int ERROR_CODE_41006 = 41006;//顺序参数错误，不存在此顺序的轮播图
    public static final int ERROR_CODE_41014 = 41014;//没有权限修改
    public static final int ERROR_CODE_41008 = 41008;//Banner不存在
    public static final int ERROR_CODE_41009 = 41009;
    public static final int ERROR_CODE_41010 = 41010;//Banner已经上线
    public static final int ERROR_CODE_41012 = 41012;//图片保存发布错误

    //POI错误码
    public static final int ERROR_CODE_410210 = 410210;//找不到地点

    //修改用户信息错误码
    public static final int ERROR_CODE_40007 = 40007;//个人信息不完善不能挂单

    //接送机错误码
    public static final int ERROR_CODE_141202 = 141202;//有商家拆单
    public static final int ERROR_CODE_14000605 = 14000605;//仅本人或指定乘车人可以评价
    public static final int ERROR_CODE_14000603 = 14000603;//该订单已被评价
    public static final int ERROR_CODE_14000604 = 14000604;//未找司机，不能评价
    public static final int ERROR_CODE_43025 = 43025;//订单已支付

    //个人信息
    public static final int ERROR_CODE_47004 = 47004;//手机号重复!

    //个人信息
    public static final int ERROR_CODE_49001 = 49001;//邀请码不存在!
    public static final int ERROR_CODE_51103 = 51103;//车牌已存在!

    //登录注册 模块错误码
    public static final int ERROR_CODE_18 = 18;//不是常用的登录设备。需要短信验证
    public static final int ERROR_CODE_19 = 19;//版本过低，请到应用商店更新版本
    public static final int ERROR_CODE_20 = 20;//用户过多
    public static final int ERROR_CODE_25 = 25;//没注册，需要跳转到注册页
    public static final int ERROR_CODE_26 = 26;//密码错误，需要跳转到完善信息页
    public static final int ERROR_CODE_41100 = 41100;//网络请求异常
    /**
     * 拼车模块
     */
    //拼车下单时当前往返无合适拼车单，需要前往创建拼车单
    public static final int ERROR_CODE_43024 = 43024;
    /**
     * 请求成功回调
     *
     * @param call 调用类
     * @param response 返回内容
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        int httpCode = response.code();

        if (RESPONSE_CODE_OK == httpCode) {
            //系统数据可通过 response.body() 去拿

            Object object = response.body();
            if (object != null) {
                // This cast relies on every T used with this callback being a UcccResponse; any
                // other body type throws a ClassCastException here.
                UcccResponse ucccResponse = (UcccResponse) object;

                int serverCode = ucccResponse.getCode();

                if (serverCode == SERVER_CODE_SUCCESS) {
                    onSuccess(call, response);
                } else {
                    // Only ERROR_NO_NETWORK returns false at this point, since code 0 was handled
                    // above; a server code of -1 is therefore dropped, with no event and no
                    // onFailure call.
                    boolean showError = isShowToastError(serverCode);
                    if (showError) {
                        RetrofitThrowable retrofitThrowable = new RetrofitThrowable();
                        retrofitThrowable.setErrorCode(serverCode);
                        retrofitThrowable.setErrorDescription(ucccResponse.getDescription());
                        // 是否有必要向外分发错误事件
                        if (isHandlerError(serverCode)) {
                            // showError is always true inside this branch, so the posted event
                            // asks subscribers to show a toast.
                            onNetFailure(retrofitThrowable, showError);
                        }
                        // 分发至子Activity或Fragment
                        onFailure(retrofitThrowable);
                    }
                }
            } else {
                // A 200 reply with an empty body is reported the same way as a failed HTTP status,
                // through EventNull, and neither onSuccess nor onFailure runs.
                EventNull eventNull = new EventNull(httpCode);
                EventBus.getDefault().post(eventNull);
            }
        } else {
            EventNull eventNull = new EventNull(httpCode);
            EventBus.getDefault().post(eventNull);
        }
    }

    /**
     * 请求失败回调
     *
     * @param call 调用类
     * @param t 异常内容
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {

        RetrofitThrowable retrofitThrowable = new RetrofitThrowable();
        // The original exception is kept as the cause and its stack trace is copied, so logs point
        // to where the failure really happened.
        retrofitThrowable.initCause(t);
        retrofitThrowable.setStackTrace(t.getStackTrace());
        retrofitThrowable.setErrorDescription(t.getMessage());

        //无权限或无网络时标记为无网络
        if (!AppContext.hasPermission(Manifest.permission.INTERNET) || !NetworkUtil.isNetworkAvailable(ViewUtils.getContext())) {
            retrofitThrowable.setErrorCode(ERROR_NO_NETWORK);
        }
        // Transport failures are posted with showToast set to false, unlike server errors handled
        // in onResponse.
        if (isHandlerError(retrofitThrowable.getErrorCode())) {
            onNetFailure(retrofitThrowable, false);
        }
        //分发至子Activity
        onFailure(retrofitThrowable);
    }

    /**
     * 成功返回回调
     *
     * @param call
     * @param response
     */
    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * 服务器状态返回回调
     *
     * @param retrofitThrowable
     */
    public abstract void onFailure(RetrofitThrowable retrofitThrowable);

    /**
     * 是否有错误内容向外分发
     *
     * @param code code
     *
     * @return 是否处理
     */
    public boolean isHandlerError(int code) {
        boolean isHandler = true;
        switch (code) {
            case ERROR_CODE_18://不是常用的登录设备。需要短信验证
            case ERROR_CODE_19://版本过低，请到应用商店更新版本
            case ERROR_CODE_43025://订单已支付
            case ERROR_CODE_25://没注册，需要跳转到注册页
            case ERROR_CODE_26://密码错误，需要跳转到完善信息页
            case ERROR_CODE_14000605://仅本人或指定乘车人可以评价
            case ERROR_CODE_14000603://该订单已被评价
            case ERROR_CODE_14000604://未找司机，不能评价
                // Codes listed here are not posted as a BaseEvent; the subclass's onFailure still
                // receives them and handles them by itself.
                isHandler = false;
                break;
            default:
                isHandler = true;
        }
        return isHandler;
    }

    /**
     * 是否需要将错误信息提示给用户
     *
     * @param serverCode 异常码
     *
     * @return 是否弹出提示
     */
    private boolean isShowToastError(int serverCode) {
        boolean result = true;
        switch (serverCode) {
            case ERROR_NO_NETWORK:
            case ApiCallback.SERVER_CODE_SUCCESS:
                result = false;
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Broadcasts the error as a BaseEvent, and showToast tells subscribers whether to display its
     * description.
     */
    private void onNetFailure(RetrofitThrowable retrofitThrowable,
                              boolean showToast) {

        //发起网络异常消息
        //code 分发异常
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setCode(retrofitThrowable.getErrorCode());
        baseEvent.setShowToast(showToast);
        baseEvent.setDescription(retrofitThrowable.getErrorDescription());
        EventBus.getDefault().post(baseEvent);

    }

}
