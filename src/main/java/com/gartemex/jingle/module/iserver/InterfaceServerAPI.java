/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method only returns a Call that sends nothing until it is
 * executed or enqueued. A Call runs once, so a retry needs clone(). Relative paths resolve against
 * the base URL of the Retrofit instance that creates the proxy, while getDownloadFile takes a full
 * URL through @Url. Path segments such as tenantId, userId, groupId and id come from arguments,
 * @QueryMap entries become query parameters, and @Body objects are serialized by the configured
 * converter.
 */
package com.gartemex.jingle.module.iserver;

import com.squareup.okhttp.RequestBody;
import com.gartemex.jingle.common.http.response.SecurityObject;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.GroupBean;
import com.gartemex.jingle.module.entity.bean.HeartBean;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.MessageBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.SaleRecord;
import com.gartemex.jingle.module.entity.bean.StateBean;
import com.gartemex.jingle.module.entity.bean.Tenant;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.params.CheckCodeTask;
import com.gartemex.jingle.module.entity.params.ConferenceRedial;
import com.gartemex.jingle.module.entity.params.DataInit;
import com.gartemex.jingle.module.entity.params.GetSmsCodeTask;
import com.gartemex.jingle.module.entity.params.LoginTask;
import com.gartemex.jingle.module.entity.params.MessageReadTask;
import com.gartemex.jingle.module.entity.params.MessagesReadTask;
import com.gartemex.jingle.module.entity.params.Receipt;
import com.gartemex.jingle.module.entity.params.RecordCall;
import com.gartemex.jingle.module.entity.params.ResetPasswordTask;
import com.gartemex.jingle.module.entity.params.SetNameTask;
import com.gartemex.jingle.module.entity.params.SetPasswordTask;
import com.gartemex.jingle.module.entity.params.UpdateInfo;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.entity.realm.FollowupRealm;
import com.gartemex.jingle.module.entity.realm.ProductBean;
import com.gartemex.jingle.module.entity.realm.RecordRealm;
import com.gartemex.jingle.module.entity.requesttask.RecordCustomer;
import com.gartemex.jingle.module.entity.requesttask.RecordRemark;
import com.gartemex.jingle.module.entity.response.AppInit;
import com.gartemex.jingle.module.entity.response.CheckCodeResponse;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.entity.response.GroupInfo;
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.entity.response.MessagesInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.entity.response.StartInit;
import com.gartemex.umeng.bean.ShareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.http.Url;

/**
 * Most endpoints wrap their payload in UcccResponse, but setName, checkCode, resetPhone,
 * getGroupInfo, getGroupMembers and getDownloadFile return bare types, so their callers read
 * results differently. Some routes are shared: setName and updateInfos both PUT
 * security/users/{userId}, getTenantInfo and getStaffDetail both GET it, userList,
 * permissionUsers' sibling getStaffList and userList share the tenant users route, and
 * connectCallDetail matches the two-argument recordList. Only addImage and scanBusinessCard are
 * multipart, sending each PartMap entry as a named part, without the JSON Content-Type header. The
 * four-argument recordList adds userId and otherDN path segments.
 */
public interface InterfaceServerAPI {
    /**
     * 登陆
     */
    @Headers("Content-Type: application/json")
    @POST("security/users/login")
    Call<UcccResponse<LoginResponse>> login(@Body LoginTask loginTask);

    /**
     * 基本数据初始化
     */
    @Headers("Content-Type: application/json")
    @POST("config/tenants/{tenantId}/init")
    Call<UcccResponse<AppInit>> appInit(@Path("tenantId") String tenantId, @Body DataInit dataInit);

    /**
     * 切换企业
     */
    @Headers("Content-Type: application/json")
    @POST("security/users/{userId}/changeTenant")
    Call<UcccResponse<ProfileInfo>> changeTenant(@Path("userId") String userId, @Body LoginTask loginTask);

    /**
     * 企业用户基本信息设置姓名
     */
    @Headers("Content-Type: application/json")
    @PUT("security/users/{userId}")
    Call<ProfileInfo> setName(@Path("userId") String userId, @Body SetNameTask setNameTask);

    /**
     * 修改用户信息
     */
    @Headers("Content-Type: application/json")
    @PUT("security/users/{userId}")
    Call<UcccResponse<ProfileInfo>> updateInfos(@Path("userId") String userId, @Body UpdateInfo updateInfo);

    /**
     * 发送手机验证码
     */
    @Headers("Content-Type: application/json")
    @POST("security/users/sendSMSCode")
    Call<UcccResponse<String>> sendCode(@Body GetSmsCodeTask getSmsCodeTask);

    /**
     * 检查手机验证码
     */
    @Headers("Content-Type: application/json")
    @POST("security/users/checkSMSCode")
    Call<CheckCodeResponse> checkCode(@Body CheckCodeTask checkCodeTask);

    /**
     * 设置用户密码
     */
    @Headers("Content-Type: application/json")
    @POST("security/users/setPassword")
    Call<UcccResponse> setPassword(@Body SetPasswordTask setPasswordTask);

    /**
     * 检查手机是否注册
     */
    @Headers("Content-Type: application/json")
    @GET("security/users/register/checkExist")
    Call<UcccResponse> phoneIsRegister(@QueryMap HashMap data);

    /**
     * 重置手机号码
     */
    @Headers("Content-Type: application/json")
    @POST("security/users/{userId}/updatePhone")
    Call<SecurityObject> resetPhone(@Path("userId") String userId, @Body CheckCodeTask checkCodeTask);

    /**
     * 登录状态保持接口
     */
    @GET("config/tenants/{tenantId}/heartbeat")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<HeartBean>>> sendHeart(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 推送结果确认
     */
    @PUT("config/tenants/{tenantId}/heartbeat/receipt")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> receiptHeart(@Path("tenantId") String tenantId, @Body Receipt receipt);

    /**
     * 用户个人推送消息列表获取
     */
    @GET("config/tenants/{tenantId}/messages")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<MessagesInfo<MessageBean>>>> getMineMessages(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 用户个人推送消息批量已读接口
     */
    @PUT("config/tenants/{tenantId}/messages")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> mineMessageListRead(@Path("tenantId") String tenantId, @Body MessagesReadTask messagesReadTask);

    /**
     * 用户个人推送消息列表删除
     */
    @DELETE("config/tenants/{tenantId}/messages")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> mineMessageListDelete(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 用户个人推送消息已读
     */
    @PUT("config/tenants/{tenantId}/message")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> mineMessageRead(@Path("tenantId") String tenantId, @Body MessageReadTask messageReadTask);

    /**
     * 获取新建考勤的可操作的用户
     */
    @GET("security/tenants/{tenantId}/users/operate")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<UserBean>>> permissionUsers(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 获取用户列表
     */
    @GET("security/tenants/{tenantId}/users")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<UserBean>>> userList(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 获取群组列表
     */
    @GET("users/{userId}/groups")
    @Headers("Content-Type: application/json")
    Call<GroupInfo> getGroupInfo(@Path("userId") String userId);

    /**
     * 获取群组下成员列表
     */
    @GET("groups/{groupId}/users")
    @Headers("Content-Type: application/json")
    Call<GroupBean> getGroupMembers(@Path("groupId") String groupId, @QueryMap HashMap data);

    /**
     * 退出登录
     */
    @Headers("Content-Type: application/json")
    @POST("config/tenants/{tenantId}/logout")
    Call<UcccResponse> logout(@Path("tenantId") String tenantId, @Body DataInit dataInit);

    /**
     * 获取下载的文件
     */
    @GET
    Call<File> getDownloadFile(@Url String url);

    /**
     * 获取自定义企业字段
     */
    @GET("config/tenants/{tenantId}/field")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CustomData>>> customDataList(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 获取当前集团
     */
    @GET("security/tenants")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Tenant>>> getTenants();

    /**
     * 注册集团第一步验证
     */
    @POST("security/users/registerTenant/check")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> CheckCodeNewTenant(@Body HashMap data);

    /**
     * 注册集团第二步录入集团信息
     */
    @POST("security/users/{userId}/registerTenant")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> registerTenant(@Path("userId") String userId, @Body HashMap data);

    /**
     * 获取应用空间员工列表
     */
    @GET("security/tenants/{tenantId}/users")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ProfileInfo>>> getStaffList(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 获取应用空间详情
     */
    @GET("security/users/{userId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> getTenantInfo(@Path("userId") String userId, @QueryMap HashMap data);

    /**
     * 获取员工详情
     */
    @GET("security/users/{userId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> getStaffDetail(@Path("userId") String userId, @QueryMap HashMap data);

    /**
     * 手机号注册
     */
    @POST("security/users/register/mobile")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> register(@Body HashMap data);

    /**
     * 修改密码
     */
    @POST("security/users/{userId}/updatePassword")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> updatePassword(@Path("userId") String userId, @Body ResetPasswordTask resetPasswordTask);

    /**
     * 邀请加入应用空间
     */
    @POST("security/tenants/{tenantId}/users/{userId}/register/invitation")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> invitation(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body ArrayList<ProfileInfo> data);

    /**
     * 获取不同状态客户分类
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ConsumerRealm>>> getConsumerList(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                            @QueryMap HashMap data);

    /**
     * 获取客户池客户列表
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/customerPool")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ConsumerPoolRealm>>> getConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                                @QueryMap HashMap data);

    /**
     * 创建客户
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerRealm>> createConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                     @Body ConsumerBean consumerBean);

    /**
     * 创建客户池
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerPoolRealm>> createConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                             @Body ConsumerBean consumerBean);

    /**
     * 修改客户信息
     */
    @PUT("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerRealm>> updateConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                     @Body ConsumerBean consumerBean);

    /**
     * 修改客户池客户信息
     */
    @PUT("customer/tenants/{tenantId}/user/{userId}/customerPool")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerPoolRealm>> updateConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                             @Body ConsumerBean consumerBean);

    /**
     * 获取客户详情
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerRealm>> getConsumerDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id,
                                                        @QueryMap HashMap data);

    /**
     * 客户池客户详情
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerPoolRealm>> getConsumerPoolDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id,
                                                              @QueryMap HashMap data);

    /**
     * 转移客户~~ （领取）~~
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/receive")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> consumerPoolReceive(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body HashMap data);

    /**
     * 转移客户~~ （转移）~~
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/transfer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> consumerPoolTransfer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body HashMap data);

    /**
     * 转移客户~~ （分配）~~
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/distribution")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> consumerPoolDistribution(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body HashMap data);

    /**
     * 转移客户~~ （回收）~~
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/recovery")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> consumerPoolRecovery(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body HashMap data);

    /**
     * 删除客户
     */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/customer/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * 删除客户池客户
     */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * 获取商机列表
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Sale>>> getSaleOpportunity(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                      @QueryMap HashMap data);

    /**
     * 创建商机
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> createSaleOpportunity(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                   @Body Sale sale);

    /**
     * 修改商机信息
     */
    @PUT("customer/tenants/{tenantId}/user/{userId}/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> updateSale(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body Sale sale);

    /**
     * 打开商机详情
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> getSaleDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * 删除商机
     */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> deleteSale(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * 打开商机详情联系人
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/linkman/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ContactBean>>> saleContact(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                      @QueryMap HashMap data);

    /**
     * 商机添加联系人
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}/addLinkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> saleAddContact(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                            @Path("id") String id, @Body HashMap data);

    /**
     * 创建联系人
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ContactBean>> connectContactCreate(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                         @Body ContactBean contactBean);

    /**
     * 修改联系人
     */
    @PUT("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ContactBean>> connectContactEdit(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                       @Body ContactBean contactBean);

    /**
     * 删除联系人
     */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteContact(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * 获取联系人列表
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ContactBean>>> connectContactList(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                             @QueryMap HashMap data);

    /**
     * 查询联系人详情
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ContactBean>> connectContactDetail(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                         @Path("id") String id, @QueryMap HashMap data);

    /**
     * 创建电话状态
     */
    @POST("callcenters/tenants/{tenantId}/call")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CallBean>> connectCall(@Path("tenantId") String tenantId, @Body RecordCall recordCall);

    /**
     * 查询电话列表
     */
    @GET("callcenters/tenants/{tenantId}/calls")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CallBean>>> connectCallList(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 查询电话详情
     */
    @GET("callcenters/tenants/{tenantId}/records")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CallBean>>> connectCallDetail(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 挂断当前电话
     */
    @DELETE("callcenters/tenants/{tenantId}/call")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> connectCallHangup(@Path("tenantId") String tenantId, @QueryMap HashMap data);

    /**
     * 创建会议
     */
    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> conferenceStart(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                       @Body List<ConferenceMember> data);

    /**
     * 重新拨号
     */
    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/redial")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> conferenceRedial(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                        @Path("conferenceName") String conferenceName, @Body ConferenceRedial conferenceRedial);

    /**
     * 拨号
     */
    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/dial")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> conferenceDial(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                      @Path("conferenceName") String conferenceName, @Body List<ConferenceMember> data);

    /**
     * 查询当前正在进行的会议
     */
    @GET("callcenters/tenants/{tenantId}/user/{userId}/conference/call/{callNo}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> conferenceCurrent(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                         @Path("callNo") String callNo);

    /**
     * 查询会议信息
     */
    @GET("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> conferenceInfo(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                      @Path("conferenceName") String conferenceName);

    /**
     * 设置管理员
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/moderator")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> conferenceModerator(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                   @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    /**
     * 本地禁音
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/mute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> conferenceMute(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                              @Path("conferenceName") String conferenceName);

    /**
     * 取消禁音
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/unmute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> conferenceUnmute(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                @Path("conferenceName") String conferenceName);

    /**
     * 挂断
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/hup")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> conferenceFinish(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                @Path("conferenceName") String conferenceName);

    /**
     * 主持人挂断
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/hup")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> conferenceExit(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                              @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    /**
     * 踢
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/kick")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> conferenceKick(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                              @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    /**
     * tmute
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/tmute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> conferenceTmute(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                               @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    /**
     * 新建考勤
     */
    @POST("work/tenants/{tenantId}/user/{userId}/work")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> workCreate(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body WorkBean workBean);

    /**
     * 编辑考勤
     */
    @PUT("work/tenants/{tenantId}/user/{userId}/work")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> workEdit(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body WorkBean workBean);

    /**
     * 发送考勤
     */
    @POST("work/tenants/{tenantId}/user/{userId}/work/distribute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> workDistribute(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                @Body WorkBean workBean);

    /**
     * 日程日期状态
     */
    @GET("work/tenants/{tenantId}/user/{userId}/work/weekStatus")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Integer>>> workDateStatus(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                     @QueryMap HashMap data);

    /**
     * 日程列表
     */
    @GET("work/tenants/{tenantId}/user/{userId}/work")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<WorkBean>>> workList(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap HashMap data);

    /**
     * 日程详情
     */
    @GET("work/tenants/{tenantId}/user/{userId}/work/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> workDetail(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                            @Path("id") String id);

    /**
     * 按会议查询日程
     */
    @GET("work/tenants/{tenantId}/user/{userId}/work/findByConferenceId")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> workConference(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                @QueryMap HashMap data);

    /**
     * 删除日程
     */
    @DELETE("work/tenants/{tenantId}/user/{userId}/work/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> workDelete(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * 图片上传
     */
    @Multipart
    @POST("config/tenants/{tenantId}/images")
    Call<UcccResponse<List<AddImageBean>>> addImage(@PartMap Map<String, RequestBody> params, @Path("tenantId") String tenantId);

    /**
     * 轨迹上传
     */
    @Headers("Content-Type: application/json")
    @POST("location/tenants/{tenantId}/users/{userId}/locations")
    Call<UcccResponse<Object>> locationUpload(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                              @Body LocationBean locationBean);
    /**
     * 轨迹查询
     */
    @GET("location/tenants/{tenantId}/users/{userId}/locations")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ProfileInfo>>> getLocations(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                                  @QueryMap HashMap data);
    /**
     * 轨迹详情
     */
    @GET("location/tenants/{tenantId}/users/{userId}/locations/detail")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ArrayList<LocationBean>>> locationDetail(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                                   @QueryMap HashMap<String,String> data);
    /**
     * 获取共享信息
     */
    @GET("config/tenants/{tenantId}/share")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ShareBean>> getShareData(@Path("tenantId") String tenantId);

    /**
     * 新建商名片录入
     */
    @Multipart
    @POST("config/tenants/{tenantId}/user/{userId}/namecard")
    Call<UcccResponse<ConsumerRealm>> scanBusinessCard(@PartMap Map<String,RequestBody> params, @Path("tenantId") String tenantId, @Path("userId") String userId);
    /**
     * 客户跟进记录列表
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer/{id}/salesRecords")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ArrayList<SaleRecord>>> saleRecordList(@Path("tenantId") String tenantId,
                                                             @Path("userId") String userId, @Path("id") String id, @QueryMap HashMap data);

    /**
     * 获取企业行为标签
     */
    @GET("config/tenants/{tenantId}/state")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<StateBean>> getTenantState(@Path("tenantId") String tenantId,@QueryMap HashMap data);
    /**
     * 获取小包版本信息
     */
    @GET("config/appStartInit/{version}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<StartInit>> startInit(@Path("version") String version,@QueryMap HashMap data);

    /**
     * 客户列表
     */
    @GET("customer/tenants/{tenantId}/customers")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CustomerRealm>>> getCustomerList(@Path("tenantId") String tenantId, @QueryMap Map data);

    /**
     * 客户详情
     */
    @GET("customer/tenants/{tenantId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CustomerRealm>> detailCustomer(@Path("tenantId") String tenantId, @QueryMap Map data);

    /**
     * 新建客户
     */
    @POST("customer/tenants/{tenantId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CustomerRealm>> createCustomer(@Path("tenantId") String tenantId, @Body CustomerBean customerBean);

    /**
     * 修改客户
     */
    @PUT("customer/tenants/{tenantId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CustomerRealm>> updateCustomer(@Path("tenantId") String tenantId, @Body CustomerBean customerBean);

    /**
     * 跟进列表
     */
    @GET("customer/tenants/{tenantId}/followups")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<FollowupRealm>>> getFollowupList(@Path("tenantId") String tenantId, @QueryMap Map data);

    /**
     * 跟进详情
     */
    @GET("customer/tenants/{tenantId}/followup")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<FollowupRealm>> getFollowupDetail(@Path("tenantId") String tenantId, @QueryMap Map data);

    /**
     * 新建跟进
     */
    @POST("customer/tenants/{tenantId}/followup")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<FollowupRealm>> saveFollowup(@Path("tenantId") String tenantId, @Body FollowupRealm followupRealm);

    /**
     * 修改跟进
     */
    @PUT("customer/tenants/{tenantId}/followup")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<FollowupRealm>> updateFollowup(@Path("tenantId") String tenantId, @Body FollowupRealm followupRealm);

    /**
     * 产品列表
     */
    @GET("product/tenants/{tenantId}/groups/{groupId}/users/{userId}/products")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ProductBean>>> getProductList(@Path("tenantId") String tenantId, @Path("groupId") String groupId,
                                                         @Path("userId") String userId, @QueryMap Map data);

    /**
     * 产品详情
     */
    @GET("product/tenants/{tenantId}/groups/{groupId}/users/{userId}/product")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProductBean>> getProductDetail(@Path("tenantId") String tenantId, @Path("groupId") String groupId,
                                                     @Path("userId") String userId, @QueryMap Map data);

    /**
     * 新建产品
     */
    @POST("product/tenants/{tenantId}/groups/{groupId}/users/{userId}/product")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProductBean>> saveProduct(@Path("tenantId") String tenantId, @Path("groupId") String groupId,
                                                @Path("userId") String userId, @Body ProductBean productBean);

    /**
     * 修改产品
     */
    @PUT("product/tenants/{tenantId}/groups/{groupId}/users/{userId}/product")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProductBean>> modifyProduct(@Path("tenantId") String tenantId, @Path("groupId") String groupId,
                                                  @Path("userId") String userId, @Body ProductBean productBean);

    /**
     * 记录通话
     */
    @POST("callcenters/tenants/{tenantId}/record")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<RecordRealm>> recordCall(@Path("tenantId") String tenantId,
                                               @Body com.gartemex.jingle.module.entity.requesttask.RecordCall recordCall);

    /**
     * 通话记录列表
     */
    @GET("callcenters/tenants/{tenantId}/records")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<RecordRealm>>> recordList(@Path("tenantId") String tenantId, @QueryMap Map data);

    /**
     * 与某号码的通话记录列表
     */
    @GET("callcenters/tenants/{tenantId}/users/{userId}/records/{otherDN}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<RecordRealm>>> recordList(@Path("tenantId") String tenantId, @Path("userId") String userId,
                                                     @Path("otherDN") String otherDN, @QueryMap Map data);

    /**
     * 通话记录详情
     */
    @GET("callcenters/tenants/{tenantId}/record")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<RecordRealm>> recordDetail(@Path("tenantId") String tenantId, @QueryMap Map data);

    /**
     * 通话记录备注
     */
    @PUT("callcenters/tenants/{tenantId}/record/remark")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> recordRemark(@Path("tenantId") String tenantId, @Body RecordRemark recordRemark);

    /**
     * 通话记录关联客户
     */
    @PUT("callcenters/tenants/{tenantId}/record/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> recordCustomer(@Path("tenantId") String tenantId, @Body RecordCustomer recordCustomer);
}
