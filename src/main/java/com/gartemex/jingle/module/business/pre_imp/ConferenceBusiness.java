/*
 * Dispatches conference-call commands to a remote API and reports each outcome to the rest of the
 * app through the default EventBus. setParameters must run before doBusiness. It loads the tenant
 * and user ids from preferences and stores the caller's Object array, whose first element picks
 * the operation and whose later elements are that operation's arguments. Each operation builds a
 * Retrofit service with the converter factory from SalesClueManager, enqueues one request and
 * returns at once. The result arrives later as a ConferenceEvent tagged with the same constant
 * that selected the operation: success events carry a leading 0 plus any payload, failure events
 * use the tag-only constructor.
 */
package com.gartemex.jingle.module.business.pre_imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.HttpRetrofitService.RetrofitConfig;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.params.ConferenceRedial;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 会议业务
 */

@Deprecated
public class ConferenceBusiness extends BaseBusiness {
    /**
     * These strings are both the command keys read from params[0] and the tags on the
     * ConferenceEvent posted back, so a subscriber matches a reply by comparing the event tag with
     * the constant it sent.
     */
    public static final String CONFERENCE_START = "conference_start";
    public static final String CONFERENCE_DIAL = "conference_dial";
    public static final String CONFERENCE_INFO = "conference_info";
    public static final String CONFERENCE_MUTE = "conference_mute";
    public static final String CONFERENCE_UNMUTE = "conference_unmute";
    /**
     * CONFERENCE_TMUTE selects a per-member mute through muteMember, unlike CONFERENCE_MUTE, which
     * sends only a call id.
     */
    public static final String CONFERENCE_TMUTE = "conference_tmute";
    public static final String CONFERENCE_KICK = "conference_kick";
    public static final String CONFERENCE_MODERATOR = "conference_moderator";
    /**
     * CONFERENCE_REDIAL takes an account string rather than a member id and wraps it in a
     * ConferenceRedial request argument.
     */
    public static final String CONFERENCE_REDIAL = "conference_redial";
    /**
     * CONFERENCE_EXIT sends the same kickMember request as CONFERENCE_KICK; only the tag on the
     * resulting events differs, so subscribers can tell the two apart.
     */
    public static final String CONFERENCE_EXIT = "conference_exit";
    public static final String CONFERENCE_FINISH = "conference_finish";
    public static final String CONFERENCE_CURRENT = "conference_current";
    /**
     * Read fresh from preferences on every setParameters call; an empty value makes doBusiness
     * return false without sending any request.
     */
    private String tenantId;
    /**
     * Sent with every request next to tenantId; unlike tenantId it is not checked, so an empty
     * user id is still sent.
     */
    private String userId;
    /**
     * Positional command array shared by all operation methods. Index 0 is the operation tag,
     * index 1 is the call id (the invitee list for CONFERENCE_START), and index 2 holds the second
     * argument. A missing index raises ArrayIndexOutOfBoundsException inside the method's try
     * block, which turns it into a failure event.
     */
    private Object[] params;

    /**
     * Stores the command array and refreshes both ids from preferences. Any non-null params that
     * is not an Object[] throws ClassCastException here, straight to the caller. If params is null
     * the previously stored array is kept, so a following doBusiness runs the last stored command
     * again.
     */
    @Override
    public void setParameters(Object params) {
        super.setParameters(params);
        tenantId = PreferenceUtils.getString("sptool_tenant_id", "");
        userId = PreferenceUtils.getString("user_id", "");
        if (params != null) {
            this.params = (Object[]) params;
        }
    }

    /**
     * Returns false without sending anything when the base check fails or no tenant id is stored.
     * Otherwise it starts at most one asynchronous request and returns true immediately, before
     * any response arrives. An unknown tag reaches the default branch, sends nothing and still
     * returns true. Example: {CONFERENCE_MUTE, "c1"} calls conferenceMute, which reads "c1" as the
     * call id.
     */
    @Override
    public boolean doBusiness() {
        if (!super.doBusiness()) {
            return false;
        }
        if (StringUtils.isEmpty(tenantId)) {
            return false;
        }
        // The switch compares String values with equals, so params[0] must match one of the
        // constants exactly; any difference in case or spelling falls to default.
        String method = (String) params[0];
        switch (method) {
            case CONFERENCE_START:
                startConference();
                break;
            case CONFERENCE_DIAL:
                conferenceDial();
                break;
            case CONFERENCE_INFO:
                conferenceInfo();
                break;
            case CONFERENCE_MUTE:
                conferenceMute();
                break;
            case CONFERENCE_UNMUTE:
                conferenceUnmute();
                break;
            case CONFERENCE_TMUTE:
                conferenceTmute();
                break;
            case CONFERENCE_KICK:
                conferenceKick();
                break;
            case CONFERENCE_MODERATOR:
                conferenceModerator();
                break;
            case CONFERENCE_REDIAL:
                conferenceRedial();
                break;
            case CONFERENCE_EXIT:
                conferenceExit();
                break;
            case CONFERENCE_FINISH:
                conferenceFinish();
                break;
            case CONFERENCE_CURRENT:
                conferenceCurrent();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts a conference with the invitee list in params[1] and reports under CONFERENCE_START. A
     * success event is posted only when the response info has a non-null call id. Info without a
     * call id is routed into this callback's own onFailure, so subscribers see it as a failed
     * start. If the object or its info is missing, no event is posted at all.
     */
    private void startConference() {
        try {
            // The cast to ArrayList is unchecked. A list of another class, such as the one
            // Arrays.asList returns, throws ClassCastException and takes the catch path; wrong
            // element types are not detected here because of erasure.
            ArrayList<String> list = (ArrayList<String>) params[1];
            RetrofitConfig config = new RetrofitConfig();
            // A fresh RetrofitConfig is built for each request and handed to createService, using
            // whatever converter factory SalesClueManager returns at that moment.
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();

            Call<UcccResponse<ConferenceInfo>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    startConference(tenantId, userId, (List<String>) list);
            // enqueue runs the request asynchronously, so this method returns before either
            // callback runs, and the surrounding catch does not cover exceptions thrown inside the
            // callbacks.
            call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
                    UcccResponse<ConferenceInfo> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo() != null) {
                        ConferenceInfo conference = info.getObject().getInfo();
                        if(conference.getCallId()!=null){
                            ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_START,conference);
                            EventBus.getDefault().post(conferenceEvent);
                        }else {
                            // Reuses the failure path with a new RetrofitThrowable, so a missing
                            // call id produces the same tag-only CONFERENCE_START event as a
                            // failed request.
                            onFailure(new RetrofitThrowable());
                        }

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // Subscribers receive only the tag here; no ConferenceInfo is attached.
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_START);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            // Covers failures while reading params or building and enqueuing the call, for example
            // a params[1] that is not an ArrayList. They are logged and reported with the same
            // tag-only event as a request failure.
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_START);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Invites the numbers in params[2] into the existing call whose id is in params[1]. A success
     * event is posted only when the returned info has a call id that StringUtils.isEmpty does not
     * reject. Otherwise, and when the object or info is missing, nothing is posted, not even a
     * failure event.
     */
    private void conferenceDial() {
        try {
            String callId = (String) params[1];
            ArrayList<String> list = (ArrayList<String>) params[2];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<ConferenceInfo>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    dialConference(tenantId, userId, callId, (List<String>) list);
            call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
                    UcccResponse<ConferenceInfo> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo() != null) {
                        ConferenceInfo conference = info.getObject().getInfo();
                        if(!StringUtils.isEmpty(conference.getCallId())){
                            ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_DIAL,conference);
                            EventBus.getDefault().post(conferenceEvent);
                        }

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_DIAL);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_DIAL);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Fetches the state of the conference whose call id is in params[1]. Success posts the
     * returned ConferenceInfo without checking its call id, and a body without object or info
     * posts nothing.
     */
    private void conferenceInfo() {
        try {
            String callId = (String) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<ConferenceInfo>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    getConferenceInfo(tenantId, userId, callId);
            call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
                    UcccResponse<ConferenceInfo> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo() != null) {
                        ConferenceInfo conference = info.getObject().getInfo();
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_INFO,conference);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_INFO);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_INFO);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Mutes through muteConference with only the call id. The response type is Object, so any
     * non-null object in the body counts as success, and the event then carries nothing beyond the
     * tag.
     */
    private void conferenceMute() {
        try {
            String callId = (String) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    muteConference(tenantId, userId, callId);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> info = response.body();
                    if (info.getObject() != null) {
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_MUTE);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_MUTE);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_MUTE);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Mirrors conferenceMute with unmuteConference and the CONFERENCE_UNMUTE tag; the same
     * non-null-object rule decides whether a success event is posted.
     */
    private void conferenceUnmute() {
        try {
            String callId = (String) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    unmuteConference(tenantId, userId, callId);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> info = response.body();
                    if (info.getObject() != null) {
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_UNMUTE);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_UNMUTE);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_UNMUTE);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Mutes one member: params[1] is the call id and params[2] the member id. Both the success
     * event and the callback's failure event carry memberId, so subscribers know which member the
     * result belongs to. A failure caught before enqueue posts the tag alone, because memberId may
     * not have been read yet.
     */
    private void conferenceTmute() {
        try {
            String callId = (String) params[1];
            // Casting Object to int unboxes an Integer; a Long or String in params[2] throws
            // ClassCastException and takes the catch path. Example: {CONFERENCE_TMUTE, "c1", 7}
            // mutes member 7 in call c1.
            int memberId = (int) params[2];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    muteMember(tenantId, userId, callId,memberId);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> info = response.body();
                    if (info.getObject() != null) {
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_TMUTE,memberId);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    // memberId is effectively final, which lets the anonymous callback capture it
                    // for both events.
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_TMUTE,memberId);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_TMUTE);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Removes a member through kickMember. Only the success event carries memberId; every failure
     * event, from the callback or the catch, carries the tag alone.
     */
    private void conferenceKick() {
        try {
            String callId = (String) params[1];
            int memberId = (int) params[2];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    kickMember(tenantId, userId, callId,memberId);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> info = response.body();
                    if (info.getObject() != null) {
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_KICK,memberId);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_KICK);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_KICK);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Makes the given member moderator through setModerator. Success posts CONFERENCE_MODERATOR
     * with memberId and failures post the tag alone; a body whose object is null posts nothing.
     */
    private void conferenceModerator() {
        try {
            String callId = (String) params[1];
            int memberId = (int) params[2];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    setModerator(tenantId, userId, callId,memberId);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> info = response.body();
                    if (info.getObject() != null) {
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_MODERATOR,memberId);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_MODERATOR);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_MODERATOR);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Redials one participant. params[2] is an account string, not a member id; it is wrapped in
     * ConferenceRedial and sent with the call id. Success posts the returned ConferenceInfo, and a
     * missing object or info posts nothing.
     */
    private void conferenceRedial() {
        try {
            String callId = (String) params[1];
            String account = (String) params[2];

            ConferenceRedial conferenceRedial = new ConferenceRedial(account);
            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<ConferenceInfo>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    redialMember(tenantId, userId, callId, conferenceRedial);
            call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
                    UcccResponse<ConferenceInfo> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo() != null) {
                        ConferenceInfo conference = info.getObject().getInfo();
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_REDIAL,conference);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_REDIAL);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_REDIAL);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Sends the same kickMember request with the same member-id argument as conferenceKick,
     * tagging its events CONFERENCE_EXIT instead. Success carries memberId and failures carry the
     * tag alone.
     */
    private void conferenceExit() {
        try {
            String callId = (String) params[1];
            int memberId = (int) params[2];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    kickMember(tenantId, userId, callId,memberId);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> info = response.body();
                    if (info.getObject() != null) {
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_EXIT,memberId);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_EXIT);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_EXIT);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Ends the conference for the call id in params[1] through finishConference. Any non-null
     * object in the body counts as success and posts the bare CONFERENCE_FINISH tag.
     */
    private void conferenceFinish() {
        try {
            String callId = (String) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<Object>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    finishConference(tenantId, userId, callId);
            call.enqueue(new ApiCallback<UcccResponse<Object>>() {
                @Override
                public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
                    UcccResponse<Object> info = response.body();
                    if (info.getObject() != null) {
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_FINISH);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_FINISH);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_FINISH);
            EventBus.getDefault().post(conferenceEvent);
        }
    }

    /**
     * Queries getCurrentConference for the call id in params[1] and posts its ConferenceInfo under
     * CONFERENCE_CURRENT. Like conferenceInfo it does not check the returned call id, and a body
     * without object or info posts nothing.
     */
    private void conferenceCurrent() {
        try {
            String callId = (String) params[1];

            RetrofitConfig config = new RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            Call<UcccResponse<ConferenceInfo>> call = HttpRetrofitService.getInstance().createService(ApiService.class, config).
                    getCurrentConference(tenantId, userId, callId);
            call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
                @Override
                public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
                    UcccResponse<ConferenceInfo> info = response.body();
                    if (info.getObject() != null && info.getObject().getInfo() != null) {
                        ConferenceInfo conference = info.getObject().getInfo();
                        ConferenceEvent conferenceEvent = new ConferenceEvent(0, CONFERENCE_CURRENT,conference);
                        EventBus.getDefault().post(conferenceEvent);

                    }
                }

                @Override
                public void onFailure(RetrofitThrowable throwable) {
                    ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_CURRENT);
                    EventBus.getDefault().post(conferenceEvent);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            ConferenceEvent conferenceEvent = new ConferenceEvent(CONFERENCE_CURRENT);
            EventBus.getDefault().post(conferenceEvent);
        }
    }
}
