/*
 * Retrofit declaration of the HTTP endpoints behind customers and the customer pool, contacts,
 * sales chances, sales and marketing clues, works, calls, conferences, messages, heartbeat,
 * location, staff and account security. Each method only describes a request; Retrofit builds the
 * implementation and returns an unstarted Call whose JSON reply is wrapped in UcccResponse, typed
 * with a payload where one is declared. Paths have no leading slash, so they resolve relative to
 * the base URL of the Retrofit instance. All but uploadImages and uploadScanImage declare a JSON
 * content type.
 */
package com.gartemex.jingle.module.api;

import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.bean.Comment;
import com.gartemex.jingle.module.entity.bean.CommonConferenceBean;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.CompanyBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.bean.HeartBean;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.MessageBean;
import com.gartemex.jingle.module.entity.bean.PlayBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.SaleRecord;
import com.gartemex.jingle.module.entity.bean.StateBean;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.bean.Tenant;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;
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
import com.gartemex.jingle.module.entity.params.SetPasswordTask;
import com.gartemex.jingle.module.entity.params.UpdateInfo;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.response.AppInit;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.entity.response.LoginResponse;
import com.gartemex.jingle.module.entity.response.MessagesInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.entity.response.Version;
import com.gartemex.umeng.bean.ShareBean;

import java.util.ArrayList;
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

/**
 * 服务器接口(旧版业务类使用)
 */
public interface ApiService {

    /**
     * The map is serialized as the JSON body, so its keys become field names the server must
     * recognise. The reply is parsed as a Sale.
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}/addLinkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> addSaleContact(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body Map<String, ?> body);

    /**
     * Has no tenant or user path segment, so everything about the clue and the caller travels in
     * the JSON map. The raw UcccResponse leaves the payload type unchecked.
     */
    @POST("customer/clues/makecall")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> callClue(@Body Map<String, ?> body);

    /**
     * Pairs with praiseWork on the same praises path: POST adds and DELETE removes. Neither
     * carries a body; the three path segments identify the work.
     */
    @DELETE("customer/tenants/{tenantId}/users/{userId}/works/{workId}/praises")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> cancelPraiseWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("workId") String workId);

    /**
     * updatePhone sends the same CheckCodeTask body type to a user-specific path.
     */
    @POST("security/register/check")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> checkCode(@Body CheckCodeTask body);

    /**
     * Builds the same GET as getCurrentConference, both parsing ConferenceInfo for a call number,
     * so the two names produce identical requests.
     */
    @GET("callcenters/tenants/{tenantId}/user/{userId}/conference/call/{callNo}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> checkConferenceExist(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("callNo") String callNo);

    /**
     * QueryMap entries become URL query parameters. Retrofit rejects a null key or value in the
     * map with IllegalArgumentException when the request is built, and an empty map adds nothing.
     */
    @GET("customer/appStartInit")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Version>> checkVersion(@QueryMap Map<String, ?> params);

    /**
     * A DELETE with no body, so any filter reaches the server only through the query map.
     * readMessages uses PUT on the same messages path.
     */
    @DELETE("config/tenants/{tenantId}/messages")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> clearMessages(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Comment is both the request body and the parsed reply type.
     */
    @POST("customer/tenants/{tenantId}/users/{userId}/works/{workId}/comments")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Comment>> commentWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("workId") String workId, @Body Comment body);

    @POST("customer/marketing/convert")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<PlayBean>> convertClueRecord(@Body Map<String, ?> body);

    /**
     * Posts a full ConsumerBean to turn a marketing clue into a customer.
     * convertSaleClueToConsumer posts the same body type under customer/salesclues.
     */
    @POST("customer/marketing/clues/{clueId}/toCustomer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> convertClueToCustomer(@Path("clueId") String clueId, @Body ConsumerBean body);

    @POST("customer/salesclues/{salesclueId}/toCustomer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> convertSaleClueToConsumer(@Path("salesclueId") String salesclueId, @Body ConsumerBean body);

    /**
     * Common conferences share one path for create, list, detail, update and delete. The
     * single-item calls append the id, and create and update send and parse CommonConferenceBean.
     */
    @POST("callcenters/tenants/{tenantId}/user/{userId}/commonConference")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CommonConferenceBean>> createCommonConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body CommonConferenceBean body);

    /**
     * Returns the created customer as ConsumerRealm. createConsumerPool posts the same
     * ConsumerBean type to customerPool and parses a ConsumerPoolRealm.
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerRealm>> createConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body ConsumerBean body);

    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerPoolRealm>> createConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body ConsumerBean body);

    @POST("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ContactBean>> createContact(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body ContactBean body);

    /**
     * Sends and parses a Sale. updateSale uses PUT and deleteSale uses DELETE on the same
     * salesChance path with the id appended.
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> createSale(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body Sale body);

    /**
     * The sales-clue calls (create, list, detail, update, delete, records, convert) carry no
     * tenant or user path segments, unlike the sales-chance calls.
     */
    @POST("customer/salesclues")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<SaleClue>> createSaleClue(@Body SaleClue body);

    /**
     * Reads the reply with the raw UcccResponse, so any created work in the payload is not typed.
     */
    @POST("customer/tenants/{tenantId}/users/{userId}/works")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> createWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body WorksBean body);

    /**
     * Lists CustomData definitions scoped by the tenant in the path and filtered by the query map.
     */
    @GET("customer/tenants/{tenantId}/field")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CustomData>>> customDataList(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    @DELETE("callcenters/tenants/{tenantId}/user/{userId}/commonConference/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteCommonConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    @DELETE("customer/tenants/{tenantId}/user/{userId}/customer/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    @DELETE("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    @DELETE("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteContact(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * Unlike the other deletes, the reply is parsed as a Sale.
     */
    @DELETE("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> deleteSale(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    @DELETE("customer/salesclues/{salesclueId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteSaleClue(@Path("salesclueId") String salesclueId);

    @DELETE("customer/tenants/{tenantId}/users/{userId}/works/{workId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("workId") String workId);

    /**
     * Posts to actions/call and sends the List body as a JSON array. dialByCallback and
     * dialConference both hit actions/dial with the same signature, so they build identical
     * requests.
     */
    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/call")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> dialByCall(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Body List<?> body);

    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/dial")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> dialByCallback(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Body List<?> body);

    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/dial")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> dialConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Body List<?> body);

    /**
     * The customer-pool actions distribute, receive, recovery and transfer share one shape: POST
     * to customerPool/{id}/ plus the action, a free-form JSON map, and an untyped reply.
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/distribution")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> distributeConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body Map<String, ?> body);

    /**
     * PUT with the contact id in the path and a ContactBean body; the reply is also parsed as
     * ContactBean.
     */
    @PUT("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ContactBean>> editContact(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body ContactBean body);

    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/hup")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> finishConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName);

    /**
     * Same GET on the records path as searchCalls. getCallList reads the separate calls path.
     */
    @GET("callcenters/tenants/{tenantId}/records")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CallBean>>> getCallDetail(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    @GET("callcenters/tenants/{tenantId}/calls")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CallBean>>> getCallList(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Reads a single StateBean from the config service, not from callcenters.
     */
    @GET("config/tenants/{tenantId}/state")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<StateBean>> getCallState(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Marketing clues are read under tenants/{tenantId}/marketing/clues. getClueRecords and
     * convertClueToCustomer use customer/marketing/clues without a tenant segment.
     */
    @GET("customer/tenants/{tenantId}/marketing/clues/{clueId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ClueBean>> getClueDetail(@Path("tenantId") String tenantId, @Path("clueId") String clueId);

    @GET("customer/tenants/{tenantId}/marketing/clues")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ClueBean>>> getClueList(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Lists SaleClue items from the salescluesPool path, not ClueBean items.
     */
    @GET("customer/salescluesPool/salesclues")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<SaleClue>>> getCluePoolList(@QueryMap Map<String, ?> params);

    @GET("customer/marketing/clues/{clueId}/records")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CallBean>>> getClueRecords(@Path("clueId") String clueId, @QueryMap Map<String, ?> params);

    @GET("callcenters/tenants/{tenantId}/user/{userId}/commonConference/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CommonConferenceBean>> getCommonConferenceDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    @GET("callcenters/tenants/{tenantId}/user/{userId}/commonConference")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CommonConferenceBean>>> getCommonConferences(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Reads CommonScreen items. markCommonScreenUsers writes the same path with PUT and a JSON
     * map.
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/commonScreeningUsers")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CommonScreen>>> getCommonScreening(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Takes a group id in the path and parses one CompanyBean. getGroups lists Group items for the
     * tenant.
     */
    @GET("security/tenants/{tenantId}/groups/{groupId}/info")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CompanyBean>> getCompanyStructure(@Path("tenantId") String tenantId, @Path("groupId") String groupId);

    /**
     * Looks a conference up by its name. getCurrentConference and checkConferenceExist look it up
     * by call number.
     */
    @GET("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> getConferenceInfo(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName);

    /**
     * Reads a WorkBean from the work service. recordConference posts a WorkBean under the
     * conference path.
     */
    @GET("work/tenants/{tenantId}/user/{userId}/work/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> getConferenceRecord(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * The customer, customer-pool and contact detail calls also take a query map beside the id.
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerRealm>> getConsumerDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ConsumerRealm>>> getConsumerList(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/user/{userId}/customerPool")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ConsumerPoolRealm>>> getConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerPoolRealm>> getConsumerPoolDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/user/{userId}/linkman/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ContactBean>> getContactDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ContactBean>>> getContactList(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("callcenters/tenants/{tenantId}/user/{userId}/conference/call/{callNo}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> getCurrentConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("callNo") String callNo);

    @GET("security/tenants/{tenantId}/groups")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Group>>> getGroups(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Declared as ArrayList<LocationBean>. getLocations on the parent path is parsed as
     * ProfileInfo items instead.
     */
    @GET("location/tenants/{tenantId}/users/{userId}/locations/detail")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ArrayList<LocationBean>>> getLocationDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("location/tenants/{tenantId}/users/{userId}/locations")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ProfileInfo>>> getLocations(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Has no tenant or user path segment, so parameters arrive only through the query map.
     */
    @GET("customer/marketing/tasks/user")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<TaskBean>>> getMarketingTasks(@QueryMap Map<String, ?> params);

    /**
     * Each list item is a MessagesInfo wrapping MessageBean, so the payload is a list of wrappers
     * rather than bare messages.
     */
    @GET("config/tenants/{tenantId}/messages")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<MessagesInfo<MessageBean>>>> getMineMessages(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Reads UserBean items from users/operate. getUsers reads the plain users path, which
     * getStaffList and searchStaff also call but parse as ProfileInfo.
     */
    @GET("security/tenants/{tenantId}/users/operate")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<UserBean>>> getPermissionUsers(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Identical request to getStaffDetail: both GET security/users/{userId} and parse ProfileInfo.
     */
    @GET("security/users/{userId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> getProfileInfo(@Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * The tenant's share content is parsed as a ShareBean from the umeng package.
     */
    @GET("customer/tenants/{tenantId}/share")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ShareBean>> getRecommend(@Path("tenantId") String tenantId);

    @GET("customer/salesclues/{salesclueId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<SaleClue>> getSaleClueDetail(@Path("salesclueId") String salesclueId);

    @GET("customer/salesclues")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<SaleClue>>> getSaleClueList(@QueryMap Map<String, ?> params);

    @GET("customer/salesclues/{salesclueId}/records")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CallBean>>> getSaleClueRecords(@Path("salesclueId") String salesclueId, @QueryMap Map<String, ?> params);

    /**
     * The path ends in a fixed salesChance segment, not an id; the reply lists ContactBean items.
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/linkman/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ContactBean>>> getSaleContacts(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> getSaleDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    @GET("customer/tenants/{tenantId}/user/{userId}/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Sale>>> getSaleList(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Sales records are read per customer id under the customer path, declared as
     * ArrayList<SaleRecord>.
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/customer/{id}/salesRecords")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ArrayList<SaleRecord>>> getSaleRecords(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @QueryMap Map<String, ?> params);

    @GET("security/users/{userId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> getStaffDetail(@Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Same path as searchStaff and getUsers, so only the query map tells these requests apart.
     */
    @GET("security/tenants/{tenantId}/users")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ProfileInfo>>> getStaffList(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    @GET("security/tenants")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Tenant>>> getTenants(@Query("phone") String phone);

    @GET("security/tenants/{tenantId}/users")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<UserBean>>> getUsers(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/users/{userId}/works/{workId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorksBean>> getWorkDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("workId") String workId);

    /**
     * Parses one WorksBean, not a list, for the query given.
     */
    @GET("customer/tenants/{tenantId}/users/{userId}/works/ranges")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorksBean>> getWorkRanges(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Takes no query map, so the counts cover the user in the path. getWorkReminds lists the
     * notifications themselves.
     */
    @GET("customer/tenants/{tenantId}/users/{userId}/works/notifications/counts")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorksRemindCount>> getWorkRemindCount(@Path("tenantId") String tenantId, @Path("userId") String userId);

    @GET("customer/tenants/{tenantId}/users/{userId}/works/notifications")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<WorksBean>>> getWorkReminds(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/users/{userId}/works")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<WorksBean>>> getWorksList(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * DELETE on the singular call path that makeCall POSTs to, so the call to end is named only
     * through query parameters.
     */
    @DELETE("callcenters/tenants/{tenantId}/call")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> hangupCall(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    /**
     * Polls a list of HeartBean. heartReceipt PUTs a Receipt to heartbeat/receipt under the same
     * tenant.
     */
    @GET("config/tenants/{tenantId}/heartbeat")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<HeartBean>>> heartBeat(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    @PUT("config/tenants/{tenantId}/heartbeat/receipt")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> heartReceipt(@Path("tenantId") String tenantId, @Body Receipt body);

    /**
     * initData and logout both send a DataInit body under config/tenants/{tenantId}, to init and
     * logout.
     */
    @POST("config/tenants/{tenantId}/init")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<AppInit>> initData(@Path("tenantId") String tenantId, @Body DataInit body);

    /**
     * The invitee list goes out as a JSON array, and the reply payload is untyped.
     */
    @POST("security/tenants/{tenantId}/users/{userId}/register/invitation")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> invitation(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body List<?> body);

    /**
     * Member actions take memberId as an int, which Retrofit writes into the path as its decimal
     * string. Conference names and other ids are strings.
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/kick")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> kickMember(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    /**
     * login and switchTenant post the same LoginTask type, but login parses LoginResponse and
     * switchTenant parses ProfileInfo.
     */
    @POST("security/users/login")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<LoginResponse>> login(@Body LoginTask body);

    @POST("config/tenants/{tenantId}/logout")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> logout(@Path("tenantId") String tenantId, @Body DataInit body);

    @POST("callcenters/tenants/{tenantId}/call")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CallBean>> makeCall(@Path("tenantId") String tenantId, @Body RecordCall body);

    @PUT("customer/tenants/{tenantId}/user/{userId}/commonScreeningUsers")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> markCommonScreenUsers(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body Map<String, ?> body);

    /**
     * Conference-wide mute and unmute use actions/mute and actions/unmute. muteMember targets one
     * member through the tmute action.
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/mute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> muteConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName);

    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/tmute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> muteMember(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    @POST("customer/tenants/{tenantId}/users/{userId}/works/{workId}/praises")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> praiseWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("workId") String workId);

    /**
     * Posts a map to users/checkSMSCode. The code is requested through sendSmsCode, whose payload
     * is typed String.
     */
    @POST("security/users/checkSMSCode")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> preLogin(@Body Map<String, ?> body);

    /**
     * Uses the member-level hup action. finishConference uses the conference-level hup.
     */
    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/hup")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> quitConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    /**
     * Sends a MessageReadTask to the singular message path. readMessages sends MessagesReadTask to
     * the plural path.
     */
    @PUT("config/tenants/{tenantId}/message")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> readMessage(@Path("tenantId") String tenantId, @Body MessageReadTask body);

    @PUT("config/tenants/{tenantId}/messages")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> readMessages(@Path("tenantId") String tenantId, @Body MessagesReadTask body);

    /**
     * A POST with no body, so Retrofit sends an empty request body.
     */
    @POST("customer/tenants/{tenantId}/users/{userId}/works/{workId}/readRecords")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> readWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("workId") String workId);

    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/receive")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> receiveConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body Map<String, ?> body);

    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/record")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> recordConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Body WorkBean body);

    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/recovery")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> recoverConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body Map<String, ?> body);

    /**
     * redial and redialMember are the same POST with a ConferenceRedial body.
     */
    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/redial")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> redial(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Body ConferenceRedial body);

    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/redial")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> redialMember(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Body ConferenceRedial body);

    /**
     * The registration calls take free-form maps and all parse ProfileInfo. registerNewTenant and
     * registerTenantUser sit under the customer service, registerTenant under security.
     */
    @POST("customer/users/tenants")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> registerNewTenant(@Body Map<String, ?> body);

    @POST("security/register")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> registerTenant(@Body Map<String, ?> body);

    @POST("customer/tenant/user/join")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> registerTenantUser(@Body Map<String, ?> body);

    @GET("callcenters/tenants/{tenantId}/records")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<CallBean>>> searchCalls(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    @GET("customer/tenants/{tenantId}/user/{userId}/linkman")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ContactBean>>> searchContacts(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Same path as getSaleList; the two names differ only in the client.
     */
    @GET("customer/tenants/{tenantId}/user/{userId}/salesChance")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Sale>>> searchSales(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("security/tenants/{tenantId}/users")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<ProfileInfo>>> searchStaff(@Path("tenantId") String tenantId, @QueryMap Map<String, ?> params);

    @POST("security/users/sendSMSCode")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<String>> sendSmsCode(@Body GetSmsCodeTask body);

    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/member/{memberId}/actions/moderator")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> setModerator(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName, @Path("memberId") int memberId);

    /**
     * Has no user in the path and posts a SetPasswordTask. updatePassword names the user and sends
     * a ResetPasswordTask.
     */
    @POST("security/users/setPassword")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> setPassword(@Body SetPasswordTask body);

    /**
     * startConference and startConferenceByCallback build identical POSTs to the conference path,
     * while startConferenceByCall posts to conference/call. All three send the member list as a
     * JSON array.
     */
    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> startConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body List<?> body);

    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference/call")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> startConferenceByCall(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body List<?> body);

    @POST("callcenters/tenants/{tenantId}/user/{userId}/conference")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConferenceInfo>> startConferenceByCallback(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body List<?> body);

    @POST("security/users/changeTenant")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> switchTenant(@Body LoginTask body);

    @POST("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}/transfer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> transferConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body Map<String, ?> body);

    @PUT("callcenters/tenants/{tenantId}/user/{userId}/conference/{conferenceName}/actions/unmute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> unmuteConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("conferenceName") String conferenceName);

    /**
     * Uses PATCH, as updateSaleClue does, while the other updates use PUT. The whole ClueBean is
     * still serialized as the body.
     */
    @PATCH("customer/tenants/{tenantId}/marketing/clues/{clueId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> updateClue(@Path("tenantId") String tenantId, @Path("clueId") String clueId, @Body ClueBean body);

    @PUT("callcenters/tenants/{tenantId}/user/{userId}/commonConference/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<CommonConferenceBean>> updateCommonConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body CommonConferenceBean body);

    /**
     * The path ends at the customer collection with no id segment, unlike updateConsumerPool, so
     * only the ConsumerBean body identifies the target.
     */
    @PUT("customer/tenants/{tenantId}/user/{userId}/customer")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerRealm>> updateConsumer(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body ConsumerBean body);

    @PUT("customer/tenants/{tenantId}/user/{userId}/customerPool/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ConsumerPoolRealm>> updateConsumerPool(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body ConsumerBean body);

    /**
     * PUT of an UpdateInfo to the user resource; the reply is parsed as ProfileInfo.
     */
    @PUT("security/users/{userId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<ProfileInfo>> updateInfo(@Path("userId") String userId, @Body UpdateInfo body);

    @POST("security/users/{userId}/updatePassword")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> updatePassword(@Path("userId") String userId, @Body ResetPasswordTask body);

    @POST("security/users/{userId}/updatePhone")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> updatePhone(@Path("userId") String userId, @Body CheckCodeTask body);

    @PUT("customer/tenants/{tenantId}/user/{userId}/salesChance/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Sale>> updateSale(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body Sale body);

    @PATCH("customer/salesclues/{salesclueId}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> updateSaleClue(@Path("salesclueId") String salesclueId, @Body SaleClue body);

    /**
     * Each map key becomes a part name and each RequestBody supplies its own media type, so no
     * JSON header is declared. Retrofit binds parameters by annotation, not position, so tenantId
     * may follow the part map. A null value in the map is rejected when the request is built.
     */
    @POST("config/tenants/{tenantId}/images")
    @Multipart
    Call<UcccResponse<List<AddImageBean>>> uploadImages(@PartMap Map<String, RequestBody> parts, @Path("tenantId") String tenantId);

    /**
     * Posts one LocationBean to the locations path that getLocations reads with GET.
     */
    @POST("location/tenants/{tenantId}/users/{userId}/locations")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<Object>> uploadLocation(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body LocationBean body);

    /**
     * Posts a CallBean to the records path that getSaleClueRecords reads.
     */
    @POST("customer/salesclues/{salesclueId}/records")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> uploadSaleClueRecord(@Path("salesclueId") String salesclueId, @Body CallBean body);

    /**
     * Multipart like uploadImages, but scoped to the user in the path and parsed as a
     * ConsumerRealm.
     */
    @POST("customer/tenants/{tenantId}/user/{userId}/namecard")
    @Multipart
    Call<UcccResponse<ConsumerRealm>> uploadScanImage(@PartMap Map<String, RequestBody> parts, @Path("tenantId") String tenantId, @Path("userId") String userId);
}
