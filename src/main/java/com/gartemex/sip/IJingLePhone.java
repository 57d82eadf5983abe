package com.gartemex.sip;

import android.content.Context;

/**
 * Every call operation is keyed by the phone number string, so the number given to answer, hangup,
 * hold or unhold must match the number the call was reported with.
 */
public interface IJingLePhone {
    
 /**
  * JingLePhone实例化
  * @param  context 应用程序的上下文，用于获取JingLePhone的文件目录。
  * @param  param   注册参数：服务器地址，用户名，密码等
  * @param  callBack JingLePhone通知应用程序SIP注册状态和接电话状态的回调函数 
  * @param  option JingLePhone初始化参数 
  * @return void
  */
  void register(Context context, RegisterParam param,ISipCallBack callBack,SipOption option);

  /**
   * 注销帐号信息
   * @return void
   */
  void unregister();
  
 /**
  * 拨打电话
  * @param  phoneNumber 电话号码
  * @return 状态码
  */
  int makeCall(String phoneNumber);
  
 /**
  * 接听电话
  * @param  phoneNumber 电话号码
  * @return 状态码
  */
  int answer(String phoneNumber);
  
 /**
  * 挂断电话
  * @param  phoneNumber 电话号码
  * @return 状态码
  */
  int hangup(String phoneNumber);
  
  ///  保持通话
  int hold(String phoneNumber);
  ///  恢复通话
  int unhold(String phoneNumber);

 /**
  * 取消回声
  * @param  check 是否开启回声消除
  * @return void
  */
  void echoCancel(boolean check);
}
