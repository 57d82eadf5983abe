/*
 * Declares the app's HTTP client contract: each abstract method maps to one backend endpoint
 * through Retrofit annotations, and Retrofit builds the implementation at runtime. Callers fill
 * tenant, user and record ids into the {placeholders} with @Path. Filters and paging go through
 * @QueryMap maps or @Query arrays, where each array element becomes a repeated parameter. Entity
 * beans or raw maps are sent as @Body, and every method except the file download gets its reply
 * wrapped in UcccResponse. Methods returning Call send nothing until execute or enqueue, and each
 * Call runs once. Methods returning Observable (clue info records, deals) need an RxJava call
 * adapter on the Retrofit instance and send a request on each subscription, while paths starting
 * with "/" resolve from the host root rather than under the base URL's path.
 */
package com.gartemex.jingle.module.api;

import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.entity.bean.AgentGroup;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ChartBean;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.bean.ClueInfoRecordBean;
import com.gartemex.jingle.module.entity.bean.Comment;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.CompanyBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.DataNumber;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.bean.HeartBean;
import com.gartemex.jingle.module.entity.bean.IntentionBean;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.PlayBean;
import com.gartemex.jingle.module.entity.bean.ReportBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.SaleRecord;
import com.gartemex.jingle.module.entity.bean.StrBean;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;
import com.gartemex.jingle.module.entity.event.ClueCallOutEvent;
import com.gartemex.jingle.module.entity.params.CheckCodeTask;
import com.gartemex.jingle.module.entity.params.DataInit;
import com.gartemex.jingle.module.entity.params.GetSmsCodeTask;
import com.gartemex.jingle.module.entity.params.LoginTask;
import com.gartemex.jingle.module.entity.params.RecordCall;
import com.gartemex.jingle.module.entity.params.ResetPasswordTask;
import com.gartemex.jingle.module.entity.params.SetPasswordTask;
import com.gartemex.jingle.module.entity.params.UpdateInfo;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.entity.response.Version;
import com.gartemex.umeng.bean.ShareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * @Desc: 服务端接口定义
 */
public interface RemoteApi {

    //-------------------------公共------------------------

    /**
     * 获取当前用户概况
     */
    @GET("security/tenant/user/overview")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> getOverview();

    /**
     * 注册检查
     */
    @POST("security/register/check")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<CheckCodeTask>> checkRegisterCode(@Body CheckCodeTask checkCodeTask);

    /*
    * 验证码短信
    * */
    @POST("security/users/sendSMSCode")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<String>> sendSmsCode(@Body GetSmsCodeTask getSmsCodeTask);

    /*
    * 用户登录
    * */
    @POST("customer/users/login")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> login(@Body LoginTask loginTask);

    /*
    * 设置密码
    * */
    @POST("security/users/setPassword")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> setPassword(@Body SetPasswordTask setPasswordTask);

    /* 修改密码
     */
    @POST("security/users/{userId}/updatePassword")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> updateUserPassword(@Path("userId") String userId, @Body ResetPasswordTask resetPasswordTask);

    /* 修改手机号
     */
    @POST("security/users/{userId}/updatePhone")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Object>> updateUserPhone(@Path("userId") String userId, @Body CheckCodeTask checkCodeTask);

    /* 用户登出
     */
    @POST("customer/tenants/{tenantId}/logout")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> logoutTenant(@Path("tenantId") String userId, @Body DataInit dataInit);

    /* 获取用户信息
     */
    @GET("security/users/{userId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> getUserProfile(@Path("userId") String tenantId, @QueryMap HashMap<String, Object> userId);

    /* 获取用户详情
     */
    @GET("security/users/{userId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> getUserProfileById(@Path("userId") String userId, @QueryMap HashMap<String, Object> params);

    /*获取租户分享*/
    @GET("customer/tenants/{tenantId}/share")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ShareBean>> getTenantShare(@Path("tenantId") String tenantId);

    /*获取应用启动信息*/
    @GET("customer/appStartInit")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Version>> checkVersion(@QueryMap Map<String, Object> userId);

    /*完成个人信息*/
    @PUT("security/users/{userId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> updateUserInfo(@Path("userId") String userId, @Body UpdateInfo body);

    /*获取分组信息*/
    @GET("security/tenants/{tenantId}/groups/{groupId}/info")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<CompanyBean>> getGroupInfo(@Path("tenantId") String tenantId, @Path("groupId") String groupId);

    /*查询活动人员*/
    @GET("customer/marketing/agentGroups")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<AgentGroup>>> getAgentGroups();

    /*单人拨打*/
    @POST("customer/tenants/{tenantId}/call")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CallBean>> connectCallCall(@Path("tenantId") String tenantId, @Body RecordCall body);

    /*心跳*/
    @GET("customer/heartbeat")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<HeartBean>>> heartBeat(@QueryMap Map<String, Object> params);

    //-------------------------公海------------------------

    /*
 * 获取公海任务列表
 * */
    @GET("customer/salescluesPool/tasks")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<TaskBean>>> getSaleCluePoolTasks(@QueryMap HashMap<String, Object> param);

    /*
 * 获取公海线索列表
 * */
    @GET("customer/salescluesPool/salesclues")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<SaleClue>>> getSaleCluePool(@QueryMap HashMap<String, Object> param);

    //-------------------------私海(销售线索)------------------------

    /*
* 获取销售线索列表
* */
    @GET("customer/salesclues")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<SaleClue>>> getSaleClues(@QueryMap HashMap<String, Object> param);

    /*
* 查询用户自动分配情况
* */
    @GET("customer/salesclues/auto/split/info")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<IntentionBean>> getAutoSplitInfo(@QueryMap HashMap<String, Object> param);

    /*
* 获取销售个人线索任务列表
* */
    @GET("customer/salesclues/users/tasks")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<TaskBean>>> getSaleClueUserTasks(@QueryMap HashMap<String, Object> param);

    /*
* 创建线索
* */
    @POST("customer/salesclues")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<SaleClue>> createSaleClue(@Body SaleClue saleClue);

    /*
* 判断手机筛选条件下的客户是否存在
* */
    @GET("customer/salesclues/phoneFilterClue")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<SaleClue>>> getFilteredClues(@QueryMap HashMap<String, Object> params,
                                                        @Query("ownerIds") String[] ownerIds,
                                                        @Query("aiCategory") Integer[] aiCategory);

    /*
* 删除筛选条件下的线索
* */
    @DELETE( "customer/salesclues/phoneFilterClue" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> deleteFilteredClues(@QueryMap HashMap<String, Object> params,
                                           @Query("ids") String[] ids,
                                           @Query("excludeIds") String[] excludeIds,
                                           @Query("ownerIds") String[] ownerIds,
                                           @Query("aiCategory") Integer[] aiCategory);

    /*
* 分配筛选条件下的线索
* */
    @POST("customer/salesclues/phoneFilterClue/assign")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> assignFilteredClues(@Body HashMap<String, Object> params);

    /*
* 上传名片创建客户
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/namecard")
    @Multipart
    Call<UcccResponse<ConsumerRealm>> uploadNameCard(
                        @PartMap Map<String, RequestBody> params,
                        @Path("tenantId") String tenantId,
                        @Path("userId") String userId);

    //-------------------------私海(客户)------------------------

    /* 删除用户
     */
    @DELETE("security/tenant/user/unregister")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> unregisterUser(@QueryMap HashMap<String, Object> params);

    /*
* 获取用户所属租户
* */
    @POST("customer/users/tenants")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> getUserTenants(@Body HashMap params);

    /*
* 租户主动登出
* */
    @POST("customer/tenants/{tenantId}/logout")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> logoutUserSession(@Path("tenantId") String tenantId, @Body HashMap<String, Object> params);

    /*
* 检查短信验证码
* */
    @POST("security/users/checkSMSCode")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> checkSmsCode(@Body HashMap<String, Object> params);

    /*
* 加入租户
* */
    @POST("customer/tenant/user/join")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> joinTenant(@Body HashMap params);

    /*
* 注册租户
* */
    @POST("security/register")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> registerUser(@Body HashMap params);

    /*
* 获取邀请的租户信息
* */
    @GET("security/invite/tenant")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> getInviteTenant(@QueryMap HashMap<String, Object> params);

    /*
* 检查租户注册
* */
    @POST("security/users/registerTenant/check")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ProfileInfo>> checkTenantRegistration(@Body Map params);

    /*
* 获取销售线索预约
* */
    @GET("customer/salesclues/appointment")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<SaleClue>>> getSaleClueAppointments();

    /*
* 获取市场线索预约
* */
    @GET("customer/marketing/appointment")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ClueBean>>> getMarketingAppointments();

    /*
* 创建客户
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ConsumerRealm>> createUserCustomer(@Path("tenantId") String tenantId,
                                            @Path("userId") String userId,
                                            @Body ConsumerBean consumerBean);

    /*
* 更新客户
* */
    @PUT("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ConsumerRealm>> updateUserCustomer(@Path("tenantId") String tenantId,
                                            @Path("userId") String userId,
                                            @Body ConsumerBean consumerBean);

    /*
* 删除客户
* */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/customer/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> deleteUserCustomer(@Path("tenantId") String tenantId,
                                             @Path("userId") String userId,
                                             @Path("id") String id);

    /*
* 获取员工手下所有客户列表
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ConsumerRealm>>> getUserCustomers(@Path("tenantId") String tenantId,
                                                @Path("userId") String userId,
                                                @QueryMap HashMap<String, Object> param);

    /*
* 获取租户下所有员工列表
* */
    @GET("security/tenants/{tenantId}/users")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<UserBean>>> getTenantUsers(@Path("tenantId") String tenantId,
                                                       @QueryMap HashMap<String, Object> param);

    /*
* 获取租户下所有员工信息
* */
    @GET("security/tenants/{tenantId}/users")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ProfileInfo>>> getTenantUserProfiles(@Path("tenantId") String tenantId,
                                                                 @QueryMap HashMap<String, Object> param);

    /*
* 获取员工手下客户(手机查询)
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ConsumerRealm>> getUserCustomer(@Path("tenantId") String tenantId,
                                                @Path("userId") String userId,
                                                @Path("id") String id,
                                                @QueryMap HashMap<String, Object> param);

    /*
* 获取联系人详情
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ContactBean>> getUserContact(@Path("tenantId") String tenantId,
                                              @Path("userId") String userId,
                                              @Path("id") String id,
                                              @QueryMap Map<String, Object> param);

    /*
* 获取用户联系人列表
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ContactBean>>> getUserContacts(@Path("tenantId") String tenantId,
                                                 @Path("userId") String userId,
                                                 @QueryMap Map<String, Object> param);

    /*
* 创建联系人
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ContactBean>> createUserContact(@Path("tenantId") String tenantId,
                                              @Path("userId") String userId,
                                              @Body ContactBean body);

    /*
* 更新联系人
* */
    @PUT("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ContactBean>> updateUserContact(@Path("tenantId") String tenantId,
                                                        @Path("userId") String userId,
                                                        @Path("id") String id,
                                                        @Body ContactBean body);

    /*
* 删除联系人
* */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> deleteUserContact(@Path("tenantId") String tenantId,
                                             @Path("userId") String userId,
                                             @Path("id") String id);

    /*
* 获取选中客户的通联记录
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer/{id}/records")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ArrayList<CallBean>>> getCustomerCallRecords(@Path("tenantId") String tenantId,
                                                         @Path("userId") String userId,
                                                         @Path("id") String id,
                                                         @QueryMap HashMap<String, Object> param);

    /*
* 获取所选当前租户下客户的销售记录
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer/{id}/salesRecords")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ArrayList<SaleRecord>>> getSaleRecords(@Path("tenantId") String tenantId,
                                                    @Path("userId") String userId,
                                                    @Path("id") String id,
                                                    @QueryMap HashMap<String, Object> param);


    /*
* 获取租户下的用户拨打记录
* */
    @GET("customer/tenants/{tenantId}/records")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<CallBean>>> connectCallDetail(@Path("tenantId") String tenantId, @QueryMap Map<String, Object> param);

    /*
* 获取配置的公共筛选
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/commonScreeningUsers")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<CommonScreen>>> getCommonScreeningUsers(@Path("tenantId") String tenantId,
                                                            @Path("userId") String userId,
                                                           @QueryMap HashMap<String, Object> param);

    /*
* 保存配置的公共筛选
* */
    @PUT("customer/tenants/{tenantId}/user/{userId}/commonScreeningUsers")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> updateCommonScreening(@Path("tenantId") String tenantId,
                                                         @Path("userId") String userId,
                                                         @Body HashMap param);
    /*
* 获取员工手下客户取回公海
* */
    @POST( "customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/recovery" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> recoverCustomerPool(@Path("tenantId") String tenantId,
                                            @Path("userId") String userId,
                                            @Path("id") String id,
                                            @Body HashMap param);

    /*
* 邀请加入消息推送
* */
    @POST( "security/tenants/{tenantId}/users/{userId}/register/invitation" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<StrBean>> createRegisterInvitation(@Path("tenantId") String tenantId,
                                            @Path("userId") String userId,
                                            @Body Map param);

    /*
* 获取租户下的分组列表
* */
    @GET( "security/tenants/{tenantId}/groups" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<Group>>> getTenantGroups(@Path("tenantId") String tenantId,
                                                    @QueryMap HashMap<String, Object> param);

    /*
* 获取该客户的全部商机（业务机会）类型
* */
    @GET( "customer/tenants/{tenantId}/user/{userId}/salesChance" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<Sale>>> getUserSalesChances(@Path("tenantId") String tenantId,
                                            @Path("userId") String userId,
                                            @QueryMap HashMap<String, Object> param);


    /*
* 获取商机详情
* */
    @GET( "customer/tenants/{tenantId}/user/{userId}/salesChance/{id}" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Sale>> getSalesChance(@Path("tenantId") String tenantId,
                                                         @Path("userId") String userId,
                                                         @Path("id") String id);

    /*
* 获取选中商机下的联系人
* */
    @GET( "customer/tenants/{tenantId}/user/{userId}/linkman/salesChance" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ContactBean>>> getUserContactsBySalesChance(@Path("tenantId") String tenantId,
                                                            @Path("userId") String userId,
                                                            @QueryMap HashMap<String, Object> param);

    /*
* 创建商机
* */
    @POST( "customer/tenants/{tenantId}/user/{userId}/salesChance" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Sale>> createSalesChance(@Path("tenantId") String tenantId,
                                            @Path("userId") String userId,
                                            @Body Sale sale);

    /*
* 更新商机
* */
    @PUT( "customer/tenants/{tenantId}/user/{userId}/salesChance/{id}" )
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Sale>> updateSalesChance(@Path("tenantId") String tenantId,
                                            @Path("userId") String userId,
                                            @Path("id") String id,
                                            @Body Sale sale);

    /*
* 删除商机
* */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Sale>> deleteSalesChance(@Path("tenantId") String tenantId,
                                                        @Path("userId") String userId,
                                                        @Path("id") String id);


    /*
* 商机添加联系人
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}/addLinkman")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Sale>> addSalesChanceLinkman(@Path("tenantId") String tenantId,
                                                        @Path("userId") String userId,
                                                        @Path("id") String id,
                                                        @Body HashMap params);

    /*
* 获取员工位置列表
* */
    @GET("location/tenants/{tenantId}/users/{userId}/locations")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ProfileInfo>>> getUserLocations(@Path("tenantId") String tenantId,
                                               @Path("userId") String userId,
                                               @QueryMap Map<String, Object> param);

    /*
* 上传位置
* */
    @POST("location/tenants/{tenantId}/users/{userId}/locations")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Object>> uploadLocation(@Path("tenantId") String tenantId,
                                              @Path("userId") String userId,
                                              @Body LocationBean location);

    /*
* 获取公海客户列表
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/customerPool")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ConsumerPoolRealm>>> getUserCustomerPool(@Path("tenantId") String tenantId,
                                                             @Path("userId") String userId,
                                                             @QueryMap HashMap<String, Object> param);

    /*
* 创建公海客户
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ConsumerPoolRealm>> createCustomerPool(@Path("tenantId") String tenantId,
                                                             @Path("userId") String userId,
                                                             @Body ConsumerBean body);

    /*
* 更新公海客户
* */
    @PUT("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ConsumerPoolRealm>> updateCustomerPool(@Path("tenantId") String tenantId,
                                                               @Path("userId") String userId,
                                                               @Path("id") String id,
                                                               @Body ConsumerBean body);

    /*
* 删除公海客户
* */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> deleteCustomerPool(@Path("tenantId") String tenantId,
                                                  @Path("userId") String userId,
                                                  @Path("id") String id);

    /*
* 获取公海客户
* */
    @GET("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ConsumerPoolRealm>> getCustomerPool(@Path("tenantId") String tenantId,
                                                             @Path("userId") String userId,
                                                             @Path("id") String id,
                                                             @QueryMap HashMap<String, Object> param);

    /*
* 领取公海客户
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/receive")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> receiveCustomerPool(@Path("tenantId") String tenantId,
                                                   @Path("userId") String userId,
                                                   @Path("id") String id,
                                                   @Body HashMap param);

    /*
* 公海分配
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/distribution")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> distributeCustomerPool(@Path("tenantId") String tenantId,
                                                      @Path("userId") String userId,
                                                      @Path("id") String id,
                                                      @Body HashMap param);

    /*
* 公海转移
* */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/transfer")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> transferCustomerPool(@Path("tenantId") String tenantId,
                                                    @Path("userId") String userId,
                                                    @Path("id") String id,
                                                    @Body HashMap param);

    /*
* 分享作品
* */
    @POST("customer/tenants/{tenantId}/users/{userId}/works")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> createWork(@Path("tenantId") String tenantId,
                                          @Path("userId") String userId,
                                          @Body WorksBean worksBean);

    /*
* 获取个人作品
* */
    @GET("customer/tenants/{tenantId}/users/{userId}/works")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<WorksBean>>> getUserWorks(@Path("tenantId") String tenantId,
                                      @Path("userId") String userId,
                                      @QueryMap HashMap<String, Object> param);

    /*
* 获取自定义字段
* */
    @GET("customer/tenants/{tenantId}/field")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<CustomData>>> customDataList(@Path("tenantId") String tenantId,
                                            @QueryMap Map<String, Object> param);

    /*
* 增加回复
* */
    @POST("customer/tenants/{tenantId}/users/{userId}/works/{workId}/comments")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<Comment>> createWorkComment(@Path("tenantId") String tenantId,
                                                  @Path("userId") String userId,
                                                  @Path("workId") String workId,
                                                  @Body Comment params);

    /*
* 点赞
* */
    @POST("customer/tenants/{tenantId}/users/{userId}/works/{workId}/praises")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> praiseWork(@Path("tenantId") String tenantId,
                                  @Path("userId") String userId,
                                  @Path("workId") String workId);

    /*
* 取消点赞
* */
    @DELETE("customer/tenants/{tenantId}/users/{userId}/works/{workId}/praises")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> unpraiseWork(@Path("tenantId") String tenantId,
                                  @Path("userId") String userId,
                                  @Path("workId") String workId);

    /*
* 获取分享信息
* */
    @GET("customer/tenants/{tenantId}/users/{userId}/works/{workId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<WorksBean>> getWork(@Path("tenantId") String tenantId,
                                                 @Path("userId") String userId,
                                                 @Path("workId") String workId);

    /*
* 获取时间范围的推送信息
* */
    @GET("customer/tenants/{tenantId}/users/{userId}/works/ranges")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<WorksBean>> getWorkRanges(@Path("tenantId") String tenantId,
                                              @Path("userId") String userId,
                                              @QueryMap HashMap<String, Object> param);

    /*
* 获取作品通知列表
* */
    @GET("customer/tenants/{tenantId}/users/{userId}/works/notifications")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<WorksBean>>> getWorkNotifications(@Path("tenantId") String tenantId,
                                                @Path("userId") String userId,
                                                @QueryMap HashMap<String, Object> param);

    /*
* 推送标志已查看
* */
    @POST("customer/tenants/{tenantId}/users/{userId}/works/{workId}/readRecords")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> markWorkRead(@Path("tenantId") String tenantId,
                                                @Path("userId") String userId,
                                                @Path("workId") String workerId);

    /*
* 获取新消息数
* */
    @GET("customer/notifications/counts")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<WorksRemindCount>> getNotificationCounts(@QueryMap HashMap<String, Object> params);

    /*
* 删除作品
* */
    @DELETE("customer/tenants/{tenantId}/users/{userId}/works/{workId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> deleteWork(@Path("tenantId") String tenantId,
                                         @Path("userId") String userId,
                                         @Path("workId") String workId);

    /*
* 获取销售统计数据
*/
    @GET("customer/salesclues/homepage/statistics")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<DataNumber>> getSaleClueStatistics();

    /*
* 获取市场统计数据
*/
    @GET("customer/marketing/homepage/statistics")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<DataNumber>> getMarketingStatistics();

    /*
* 获取被呼号码详情
*/
    @GET("customer/salesclues/review/calledClue/detail")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ChartBean>> getCalledClueDetail();

    /*
* 获取已被呼号码详情
*/
    @GET("customer/marketing/review/calledClue/detail")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ChartBean>> getMarketingCalledClueDetail();

    /*
* 获取数据报表
*/
    @GET("customer/salesclues/review")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ReportBean>> getSaleClueReview();

    /*
* 获取市场数据报表
*/
    @GET("customer/marketing/review")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ReportBean>> getMarketingReview();

    /*
* 根据推送过来的任务id 获取销售线索详情列表
* */
    @POST("customer/salescluesFromMsgPush")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<SaleClue>>> getSaleCluesFromPush(@Body HashMap params);

    /*
* 获取线索详情
* */
    @GET("customer/salesclues/{salesclueId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<SaleClue>> getSaleClue(@Path("salesclueId") String id, @QueryMap HashMap<String, Object> params);

    /*
* 更新线索
* */
    @PATCH("customer/salesclues/{salesclueId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> updateSaleClue(@Path("salesclueId") String id, @Body SaleClue saleClue);

    /*
* 删除线索
* */
    @DELETE("customer/salesclues/{salesclueId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> deleteSaleClue(@Path("salesclueId") String id);

    /*
* 添加线索通话记录
* */
    @POST("customer/salesclues/{salesclueId}/records")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> addClueCallRecord(@Path("salesclueId") String salesclueId, @Body CallBean callBean);

    /*
* 获取线索通话记录
* */
    @GET("customer/salesclues/{salesclueId}/records")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<CallBean>>> getSaleClueRecords(@Path("salesclueId") String id, @QueryMap HashMap<String, Object> params);

    /*
* 转化为客户
* */
    @POST("customer/salesclues/{salesclueId}/toCustomer")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> convertClueToCustomer(@Path("salesclueId") String id, @Body ConsumerBean body);

    /*
* 获取市场任务线索列表
* */
    @GET("customer/marketing/tasks/{taskId}/clues")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<ClueBean>>> getTaskClues(@Path("taskId") String taskId, @QueryMap HashMap<String, Object> params);

    /*
 * 获取市场线索详情
 * */
    @GET("customer/marketing/tasks/{taskId}/clues/{clueId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ClueBean>> getMarketingClue(@Path("taskId") String taskId, @Path("clueId") String clueId);

    /*
* 更新市场线索
* */
    @PATCH("customer/marketing/tasks/{taskId}/clues/{clueId}")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> updateMarketingClue(@Path("taskId") String taskId, @Path("clueId") String clueId, @Body ClueBean clueBean);

    /*
* 获取市场线索通话记录
* */
    @GET("customer/marketing/clues/{clueId}/records")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<CallBean>>> getMarketingClueRecords(@Path("clueId") String clueId, @QueryMap HashMap<String, Object> params);

    /*
* 转化为市场客户
* */
    @POST("customer/marketing/clues/{clueId}/toCustomer")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse> convertMarketingClueToCustomer(@Path("clueId") String id, @Body ConsumerBean body);

    /*
* 获取市场任务列表
* */
    @GET("customer/marketing/tasks/user")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<List<TaskBean>>> getUserMarketingTasks(@QueryMap HashMap<String, Object> params);


    /**
     * Fetches the detailed location entries for one user within a tenant, as opposed to the
     * plainer location list that getUserLocations returns as ProfileInfo. Both ids are substituted
     * into the path, so a null id makes Retrofit throw IllegalArgumentException when the request
     * is built. Unlike most query maps here, this one is typed Map<String, String>, so callers
     * must turn numbers or times into strings themselves. Each entry becomes one query parameter,
     * and a null key or value is rejected by Retrofit. The result is an ArrayList of LocationBean
     * inside UcccResponse.
     */
    @GET("location/tenants/{tenantId}/users/{userId}/locations/detail")
    @Headers( "Content-Type: application/json" )
    Call<UcccResponse<ArrayList<LocationBean>>> getLocationDetails(@Path("tenantId") String tenantId,
                                                                   @Path("userId") String userId,
                                                         @QueryMap Map<String, String> param);

    @GET
    Call<File> downloadFile(@Url String fileUrl);

    @Headers( "Content-Type: application/json" )
    @POST("oss/audio/convert")
    Call<UcccResponse<PlayBean>> convertAudio(@Body HashMap params);

    /**
     * Same request shape and PlayBean reply as convertAudio, but posted under the marketing path,
     * so callers choose between the two by endpoint rather than by parameter. The raw HashMap body
     * is serialized as given, and a null map is rejected by Retrofit when the request is built.
     */
    @Headers( "Content-Type: application/json" )
    @POST("customer/marketing/convert")
    Call<UcccResponse<PlayBean>> convertMarketing(@Body HashMap params);

    /**
     * 创建线索info记录
     * @param clueId
     * @param clueInfoRecord ClueInfoRecordBean
     * @return UcccResponse<ClueInfoRecordBean>
     */
    @Headers("Content-Type: application/json")
    @POST("/customer/salesclues/{clueId}/info/record")
    Observable<UcccResponse<ClueInfoRecordBean>> addClueInfoRecord(@Path("clueId") String clueId,
                                                                   @Body ClueInfoRecordBean
                                                                               clueInfoRecord);

    /**
     * 更新自定义info记录
     * @param clueId
     * @param recordId
     * @param clueInfoRecord ClueInfoRecordBean
     * @return UcccResponse<ClueInfoRecordBean>
     */
    @Headers("Content-Type: application/json")
    @PATCH("/customer/salesclues/{clueId}/info/record/{recordId}")
    Observable<UcccResponse<ClueInfoRecordBean>> updateClueInfoRecord(@Path("clueId") String clueId,
                                                                      @Path("recordId") String recordId,
                                                                      @Body ClueInfoRecordBean
                                                                              clueInfoRecord);

    /**
     * 删除自定义info记录
     * @param clueId
     * @param recordId
     * @return UcccResponse<ClueInfoRecordBean>
     */
    @Headers("Content-Type: application/json")
    @DELETE("/customer/salesclues/{clueId}/info/record/{recordId}")
    Observable<UcccResponse<ClueInfoRecordBean>> deleteClueInfoRecord(@Path("clueId") String clueId,
                                                                      @Path("recordId") String recordId);

    /**
     * 查询自定义info记录
     * @param clueId
     * @return UcccResponse<List<ClueInfoRecordBean>>
     */
    @Headers("Content-Type: application/json")
    @GET("/customer/salesclues/{clueId}/info/record")
    Observable<UcccResponse<List<ClueInfoRecordBean>>> getClueInfoRecords(@Path("clueId") String clueId);

    /**
     * 呼叫线索获取报备信息
     * @param body
     * @return UcccResponse<ClueCallOutEvent>
     */
    @Headers("Content-Type: application/json")
    @POST("/customer/clues/makecall")
    Call<UcccResponse<ClueCallOutEvent>> makeClueCall(@Body HashMap body);

    /**
     * 新建客户交易
     * @param body
     * @return UcccResponse<DealBean>
     */
    @Headers("Content-Type: application/json")
    @POST( "customer/tenants/{tenantId}/user/{userId}/deals" )
    Observable<UcccResponse<DealBean>> createDeal(@Path("tenantId") String tenantId,
                                                  @Path("userId") String userId,
                                          @Body DealBean body);



    /**
     * 更新客户交易
     * @param body
     * @return UcccResponse<DealBean>
     */
    @Headers("Content-Type: application/json")
    @PUT( "customer/tenants/{tenantId}/user/{userId}/deals/{id}" )
    Observable<UcccResponse<DealBean>> updateDeal(@Path("tenantId") String tenantId,
                                                  @Path("userId") String userId,
                                                  @Path("id") String id,
                                                  @Body DealBean body);

    /**
     * 删除客户交易
     * @param id
     * @return UcccResponse
     */
    @Headers("Content-Type: application/json")
    @DELETE( "customer/tenants/{tenantId}/user/{userId}/deals/{id}" )
    Observable<UcccResponse> deleteDeal(@Path("tenantId") String tenantId,
                                        @Path("userId") String userId,
                                        @Path("id") String id);

    /**
     * 获取客户所有交易列表
     * @param params
     * @return UcccResponse<List<DealBean>>
     */
    @Headers("Content-Type: application/json")
    @GET( "customer/tenants/{tenantId}/user/{userId}/deals" )
    Observable<UcccResponse<List<DealBean>>> getUserDeals(@Path("tenantId") String tenantId,
                                                          @Path("userId") String userId,
                                                          @QueryMap HashMap<String, Object> params);

    /**
     * 根据客户交易id 获取交易详情
     * @param id
     * @return UcccResponse<DealBean>
     */
    @Headers("Content-Type: application/json")
    @GET( "customer/tenants/{tenantId}/user/{userId}/deals/{id}" )
    Observable<UcccResponse<DealBean>> getDeal(@Path("tenantId") String tenantId,
                                               @Path("userId") String userId,
                                               @Path("id") String id);
}
