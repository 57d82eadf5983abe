/*
 * Declares the Retrofit calls for work records, each scoped to a tenant and, except for the image
 * upload, a user. Every method returns an unexecuted Call wrapping a UcccResponse, so nothing is
 * sent until the caller executes or enqueues it. Path arguments are substituted into the URL and
 * query maps become query parameters.
 */
package com.gartemex.jingle.module.api;

import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 考勤工作接口(旧版 pre_imp/WorkBusiness 使用)
 */
public interface WorkService {

    /**
     * The WorkBean body is turned into the JSON request body by the converter configured on the
     * Retrofit instance, and the saved record comes back typed.
     */
    @POST("work/tenants/{tenantId}/user/{userId}/work")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> createWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Body WorkBean body);

    /**
     * The response is a raw UcccResponse with no typed payload, so the caller can read only its
     * status fields.
     */
    @DELETE("work/tenants/{tenantId}/user/{userId}/work/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse> deleteWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    /**
     * This posts to a sub-path of the record id, so the id must already exist on the server.
     */
    @POST("work/tenants/{tenantId}/user/{userId}/work/{id}/distribute")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> distributeWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body WorkBean body);

    /**
     * Unlike distributeWork, this uses PUT on the record path itself.
     */
    @PUT("work/tenants/{tenantId}/user/{userId}/work/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> editWork(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id, @Body WorkBean body);

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value in the
     * map.
     */
    @GET("work/tenants/{tenantId}/user/{userId}/work/findByConferenceId")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> getConference(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * The result is a list of integers whose meaning is defined by the server for the given query.
     */
    @GET("work/tenants/{tenantId}/user/{userId}/work/weekStatus")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<Integer>>> getDateStatus(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    @GET("work/tenants/{tenantId}/user/{userId}/work/{id}")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<WorkBean>> getWorkDetail(@Path("tenantId") String tenantId, @Path("userId") String userId, @Path("id") String id);

    @GET("work/tenants/{tenantId}/user/{userId}/work")
    @Headers("Content-Type: application/json")
    Call<UcccResponse<List<WorkBean>>> getWorkList(@Path("tenantId") String tenantId, @Path("userId") String userId, @QueryMap Map<String, ?> params);

    /**
     * Each map key names one multipart part. This call uses the config path and takes no user id.
     */
    @POST("config/tenants/{tenantId}/images")
    @Multipart
    Call<UcccResponse<List<AddImageBean>>> uploadImage(@PartMap Map<String, RequestBody> parts, @Path("tenantId") String tenantId);
}
