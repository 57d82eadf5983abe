/*
 * Sends list, create, detail, delete and update requests for common conferences through ApiService
 * and reports each outcome on the default EventBus as a CommonConferenceEvent tagged with the
 * matching Mode. Each method builds a fresh RetrofitConfig with the converter factory from
 * SalesClueManager, passes the tenantId and userId inherited from BaseBusiness, and enqueues the
 * call asynchronously. On success, the event carries the returned data; the delete event carries 0
 * instead. On a failed call, or an exception during setup, the event carries only the Mode.
 * Callback failures first post the error code as a separate event. Callers pass an Object array
 * whose first element is the page offset or the bean.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.bean.CommonConferenceBean;
import com.gartemex.jingle.module.entity.event.CommonConferenceEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CommonConferenceBusiness extends BaseBusiness {

	public void commonConferenceList(Object[] args) {
		// The offset is read before the try block. A missing or non-Integer argument therefore
		// throws to the caller, and no event is posted.
		int offset = (Integer) args[0];
		HashMap<String, Object> paramHashMap = new HashMap<>();
		// The page size is fixed at 20; the caller advances offset to page through the list.
		paramHashMap.put("limit", 20);
		paramHashMap.put("offset", offset);
		try {
			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
			HttpRetrofitService.getInstance().createService(ApiService.class, config).getCommonConferences(tenantId, userId, paramHashMap).enqueue(new ApiCallback<UcccResponse<List<CommonConferenceBean>>>() {
			    @Override
			    public void onSuccess(Call<UcccResponse<List<CommonConferenceBean>>> call, Response<UcccResponse<List<CommonConferenceBean>>> response) {
                    UcccResponse<List<CommonConferenceBean>> ucccResponse = response.body();
                    // Both the object wrapper and its info list must be present. An empty list
                    // still counts as success and is posted as is.
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        List<CommonConferenceBean> list = ucccResponse.getObject().getInfo();
                        CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMOM_CONFERENCE_LIST, list);
                        EventBus.getDefault().post(commonConferenceEvent);
                    } else {
                        // Reuses the failure path, so a reply without data reaches listeners
                        // exactly as a failed call does: an error code, then a bare event.
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // Two posts per failure, in this order: first the error code object, for
                    // subscribers of its type, then the COMMOM_CONFERENCE_LIST event without data,
                    // so a listener waiting for the list still gets an answer.
                    EventBus.getDefault().post(t.getErrorCode());
                    CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMOM_CONFERENCE_LIST);
                    EventBus.getDefault().post(commonConferenceEvent);
                }
            });
		} catch (Exception e) {
			// Only errors thrown while building or enqueuing the call land here; errors after
			// enqueue arrive through onFailure. Unlike onFailure, this path posts no error code.
			e.printStackTrace();
            CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMOM_CONFERENCE_LIST);
            EventBus.getDefault().post(commonConferenceEvent);
		}
	}

    public void commonConferenceCreate(Object[] args) {
        try {
            // The cast is inside the try block, so a wrong argument type ends in the catch below
            // and posts a bare COMMON_CONFERENCE_CREATE event.
            CommonConferenceBean commonConferenceBean = (CommonConferenceBean) args[0];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            HttpRetrofitService.getInstance().createService(ApiService.class, config).createCommonConference(tenantId, userId, commonConferenceBean).enqueue(new ApiCallback<UcccResponse<CommonConferenceBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<CommonConferenceBean>> call, Response<UcccResponse<CommonConferenceBean>> response) {
                    UcccResponse<CommonConferenceBean> ucccResponse = response.body();
                    // A reply without object or info is routed to onFailure, as in the list call,
                    // so a screen waiting on COMMON_CONFERENCE_CREATE still gets an event. The same
                    // holds for detail and update.
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        CommonConferenceBean bean = ucccResponse.getObject().getInfo();
                        // The event carries the bean taken from the reply, not the one passed in
                        // through args[0].
                        CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_CREATE, bean);
                        EventBus.getDefault().post(commonConferenceEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }

                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    // As in the list call, the error code is posted before the event without data.
                    EventBus.getDefault().post(t.getErrorCode());
                    CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_CREATE);
                    EventBus.getDefault().post(commonConferenceEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_CREATE);
            EventBus.getDefault().post(commonConferenceEvent);
        }
    }

	public void commonConferenceDetail(Object[] args) {
		try {
			// Only the bean's id is used for this request; its other fields are not sent.
			CommonConferenceBean commonConferenceBean = (CommonConferenceBean) args[0];
			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
			HttpRetrofitService.getInstance().createService(ApiService.class, config).getCommonConferenceDetail(tenantId, userId, commonConferenceBean.getId()).enqueue(new ApiCallback<UcccResponse<CommonConferenceBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<CommonConferenceBean>> call, Response<UcccResponse<CommonConferenceBean>> response) {
                    UcccResponse<CommonConferenceBean> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        CommonConferenceBean bean = ucccResponse.getObject().getInfo();
                        CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_DETAIL, bean);
                        EventBus.getDefault().post(commonConferenceEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(t.getErrorCode());
                    CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_DETAIL);
                    EventBus.getDefault().post(commonConferenceEvent);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
            CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_DETAIL);
            EventBus.getDefault().post(commonConferenceEvent);
		}
	}

	public void commonConferenceDelete(Object[] args) {
		try {
			CommonConferenceBean commonConferenceBean = (CommonConferenceBean) args[0];
			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
			// Typed with the raw UcccResponse because onSuccess never reads the body.
			HttpRetrofitService.getInstance().createService(ApiService.class, config).deleteCommonConference(tenantId, userId, commonConferenceBean.getId()).enqueue(new ApiCallback<UcccResponse>() {
                @Override
                public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
                    // Any successful reply counts as a delete, since the body is not checked. The
                    // event is built with 0 and the mode rather than with a bean.
                    CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(0, Mode.COMMON_CONFERENCE_DELETE);
                    EventBus.getDefault().post(commonConferenceEvent);
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(t.getErrorCode());
                    CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_DELETE);
                    EventBus.getDefault().post(commonConferenceEvent);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
            CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_DELETE);
            EventBus.getDefault().post(commonConferenceEvent);
		}
	}

    public void commonConferenceUpdate(Object[] args) {
        try {
            CommonConferenceBean commonConferenceBean = (CommonConferenceBean) args[0];
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
            // Sends the bean's id as a separate argument along with the whole bean.
            HttpRetrofitService.getInstance().createService(ApiService.class, config).updateCommonConference(tenantId, userId, commonConferenceBean.getId(), commonConferenceBean).enqueue(new ApiCallback<UcccResponse<CommonConferenceBean>>() {
                @Override
                public void onSuccess(Call<UcccResponse<CommonConferenceBean>> call, Response<UcccResponse<CommonConferenceBean>> response) {
                    UcccResponse<CommonConferenceBean> ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        CommonConferenceBean bean = ucccResponse.getObject().getInfo();
                        // Posts the bean from the reply, which may differ from the one passed in
                        // through args[0].
                        CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_UPDATE, bean);
                        EventBus.getDefault().post(commonConferenceEvent);
                    } else {
                        onFailure(new RetrofitThrowable());
                    }
                }

                @Override
                public void onFailure(RetrofitThrowable t) {
                    EventBus.getDefault().post(t.getErrorCode());
                    CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_UPDATE);
                    EventBus.getDefault().post(commonConferenceEvent);
                }
            });
        } catch (Exception e) {
            // A setup failure posts a bare COMMON_CONFERENCE_UPDATE event with no error code, as
            // in the other methods.
            e.printStackTrace();
            CommonConferenceEvent commonConferenceEvent = new CommonConferenceEvent(Mode.COMMON_CONFERENCE_UPDATE);
            EventBus.getDefault().post(commonConferenceEvent);
        }
    }

}
