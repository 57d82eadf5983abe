/*
 * Wraps each conference operation of a remote call-control API as an asynchronous request whose
 * outcome is reported only through EventBus. Every public method reads its arguments by position
 * from an Object array, builds an ApiService with the converter factory supplied by
 * SalesClueManager, enqueues one call scoped by the inherited tenantId and userId, and returns at
 * once. Results come back as a ConferenceEvent, or a WorkEvent for the two recording methods,
 * tagged with the Mode constant of that operation. Success paths use the event constructor with a
 * leading 0 and failure paths the one without it, so subscribers should register before calling
 * and match on Mode.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.params.ConferenceRedial;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 会议管理
 */
public class ConferenceBusiness extends BaseBusiness {
	
	/** 创建并开始会议(回拨方式), params:第一个需要拨打的成员信息 */
	public void conferenceStartByCallback(Object[] params) {
		// Everything from the casts to enqueue sits inside the try, so a wrong argument type or a
		// too-short params array (for example an empty array throwing
		// ArrayIndexOutOfBoundsException at params[0]) ends in the catch below instead of reaching
		// the caller.
		try {
			// The cast is unchecked: only a non-ArrayList argument throws here, while the element
			// type is not verified at this line.
			ArrayList<ConferenceMember> members = (ArrayList<ConferenceMember>) params[0];
			// A fresh RetrofitConfig is made for every request, so the converter factory is
			// fetched from SalesClueManager each time rather than cached.
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			// build() is called on the config here and in conferenceStartByCall only; the other
			// methods pass the config to createService without calling it.
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// The raw List cast drops the generic element type, so the ArrayList<ConferenceMember>
			// is accepted whatever List element type startConferenceByCallback declares.
			Call<UcccResponse<ConferenceInfo>> call = apiService.startConferenceByCallback(tenantId, userId, (List) members);
			// enqueue runs the request asynchronously, so this method returns before any event is
			// posted and the result reaches the caller only through the EventBus post in the
			// callback.
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					// An event is posted only when both the response object and its info are
					// present; a success reply missing either posts nothing, so a subscriber
					// waiting on CONFERENCE_START_CALLBACK then receives neither a success nor a
					// failure event.
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							// The leading 0 appears on every success path in this class and on no
							// failure path, which is how subscribers tell the two apart; the
							// returned ConferenceInfo travels with the event.
							ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_START_CALLBACK, conferenceInfo);
							EventBus.getDefault().post(event);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					// Failure events carry only the Mode; the RetrofitThrowable is not forwarded
					// to subscribers.
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_START_CALLBACK);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			// The stack trace is only printed; the caller still receives a failure event with the
			// same Mode as an asynchronous failure would produce.
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_START_CALLBACK);
			EventBus.getDefault().post(event);
		}
	}

	/** 创建并开始会议(呼入方式), params:第一个拨打呼入号码的会议成员 */
	public void conferenceStartByCall(Object[] params) {
		try {
			// Same flow as conferenceStartByCallback, differing only in the ApiService endpoint
			// and the CONFERENCE_START_CALL tag on every event.
			ArrayList<ConferenceMember> members = (ArrayList<ConferenceMember>) params[0];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory()).build();
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// members is passed with its generic type intact, unlike the raw List cast in
			// conferenceStartByCallback.
			Call<UcccResponse<ConferenceInfo>> call = apiService.startConferenceByCall(tenantId, userId, members);
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_START_CALL, conferenceInfo);
							EventBus.getDefault().post(event);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_START_CALL);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_START_CALL);
			EventBus.getDefault().post(event);
		}
	}

	/** 往指定会议添加成员(回拨方式), params:第一个会议Id,第二个需要拨打的成员信息 */
	public void conferenceDialByCallback(Object[] params) {
		try {
			// params[0] must be the String conference id and params[1] the member list; swapping
			// them throws ClassCastException here, which the catch turns into a
			// CONFERENCE_DIAL_CALLBACK failure event.
			String conferenceId = (String) params[0];
			ArrayList<ConferenceMember> members = (ArrayList<ConferenceMember>) params[1];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// dialByCallback is also the endpoint conferenceRedials uses; only the Mode tag on the
			// resulting event distinguishes the two flows for subscribers.
			Call<UcccResponse<ConferenceInfo>> call = apiService.dialByCallback(tenantId, userId, conferenceId, (List) members);
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_DIAL_CALLBACK, conferenceInfo);
							EventBus.getDefault().post(event);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_DIAL_CALLBACK);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_DIAL_CALLBACK);
			EventBus.getDefault().post(event);
		}
	}

	/** 往指定会议添加成员(呼入方式), params:第一个会议Id,第二个拨打呼入号码的会议成员 */
	public void conferenceDialByCall(Object[] params) {
		try {
			// Argument layout matches conferenceDialByCallback: String id first, member list
			// second.
			String conferenceId = (String) params[0];
			ArrayList<ConferenceMember> members = (ArrayList<ConferenceMember>) params[1];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<ConferenceInfo>> call = apiService.dialByCall(tenantId, userId, conferenceId, members);
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							// Unlike the other handlers, this one also requires a conference name
							// that StringUtils.isEmpty does not reject; a reply whose info has no
							// name posts no event at all.
							if(!StringUtils.isEmpty(conferenceInfo.getConferenceName())){
								ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_DIAL_CALL, conferenceInfo);
								EventBus.getDefault().post(event);
							}
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_DIAL_CALL);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_DIAL_CALL);
			EventBus.getDefault().post(event);
		}
	}

	/** 往指定会议添加单个成员, params:第一个会议Id,第二个拨打成员的号码 */
	public void conferenceRedial(Object[] params) {
		try {
			// params[1] here is a single number String, not a member list as in the dial methods.
			String conferenceId = (String) params[0];
			String memberNum = (String) params[1];
			// The number is wrapped in one ConferenceRedial; conferenceRedials builds the same
			// type once per member of a list.
			ConferenceRedial conferenceCall = new ConferenceRedial(memberNum);
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// redial takes a single ConferenceRedial, whereas conferenceRedials sends a list of
			// them through dialByCallback.
			Call<UcccResponse<ConferenceInfo>> call = apiService.redial(tenantId, userId, conferenceId, conferenceCall);
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_REDIAL, conferenceInfo);
							EventBus.getDefault().post(event);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_REDIAL);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_REDIAL);
			EventBus.getDefault().post(event);
		}
	}

	/** 往指定会议添加多个成员, params:第一个会议Id,第二个拨打成员列表 */
	public void conferenceRedials(Object[] params) {
		try {
			String conferenceId = (String) params[0];
			// A null list throws NullPointerException at size() in the loop below, which the catch
			// reports as a CONFERENCE_REDIALS failure.
			ArrayList<ConferenceMember> members = (ArrayList<ConferenceMember>) params[1];
			ArrayList<ConferenceRedial> conferenceCalls = new ArrayList<ConferenceRedial>();
			// Only each member's call number is kept and the other ConferenceMember fields are
			// dropped. Example: members with call numbers A and B become two ConferenceRedial
			// entries in that order; an empty list still enqueues the call with an empty list.
			for (int i = 0; i < members.size(); i++) {
				conferenceCalls.add(new ConferenceRedial(members.get(i).getCallNo()));
			}
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// Sent through dialByCallback, the same endpoint as conferenceDialByCallback, but
			// every resulting event is tagged CONFERENCE_REDIALS.
			Call<UcccResponse<ConferenceInfo>> call = apiService.dialByCallback(tenantId, userId, conferenceId, conferenceCalls);
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_REDIALS, conferenceInfo);
							EventBus.getDefault().post(event);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_REDIALS);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_REDIALS);
			EventBus.getDefault().post(event);
		}
	}

	/** 获取会议详情, params:第一个会议id */
	public void conferenceInfo(Object[] params) {
		try {
			String conferenceId = (String) params[0];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// conferenceExist below returns the same response shape, so subscribers tell the two
			// replies apart only by Mode.
			Call<UcccResponse<ConferenceInfo>> call = apiService.getConferenceInfo(tenantId, userId, conferenceId);
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_INFO, conferenceInfo);
							EventBus.getDefault().post(event);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_INFO);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_INFO);
			EventBus.getDefault().post(event);
		}
	}

	/** 判断指定会议是否存在, params:第一个会议id */
	public void conferenceExist(Object[] params) {
		try {
			String conferenceId = (String) params[0];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<ConferenceInfo>> call = apiService.checkConferenceExist(tenantId, userId, conferenceId);
			call.enqueue(new ApiCallback<UcccResponse<ConferenceInfo>>() {
				@Override
				public void onSuccess(Call<UcccResponse<ConferenceInfo>> call, Response<UcccResponse<ConferenceInfo>> response) {
					UcccResponse<ConferenceInfo> result = response.body();
					// Existence is reported only as a success event carrying info; a reply with no
					// object or no info posts nothing rather than a negative answer, and only a
					// request failure posts a failure event.
					if (result.getObject() != null) {
						if (result.getObject().getInfo() != null) {
							ConferenceInfo conferenceInfo = result.getObject().getInfo();
							ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_EXIST, conferenceInfo);
							EventBus.getDefault().post(event);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_EXIST);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_EXIST);
			EventBus.getDefault().post(event);
		}
	}

	/** 禁言会议, params:第一个会议Id */
	public void conferenceMute(Object[] params) {
		try {
			String conferenceId = (String) params[0];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// Mute and the other control calls return UcccResponse<Object>; the payload is never
			// read, only checked for null.
			Call<UcccResponse<Object>> call = apiService.muteConference(tenantId, userId, conferenceId);
			call.enqueue(new ApiCallback<UcccResponse<Object>>() {
				@Override
				public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
					UcccResponse<Object> result = response.body();
					if (result.getObject() != null) {
						// The two-argument success constructor carries just the 0 marker and the
						// Mode, with no conference info.
						ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_MUTE);
						EventBus.getDefault().post(event);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_MUTE);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_MUTE);
			EventBus.getDefault().post(event);
		}
	}

	/** 取消禁言会议, params:第一个会议Id */
	public void conferenceUnmute(Object[] params) {
		try {
			String conferenceId = (String) params[0];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<Object>> call = apiService.unmuteConference(tenantId, userId, conferenceId);
			call.enqueue(new ApiCallback<UcccResponse<Object>>() {
				@Override
				public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
					UcccResponse<Object> result = response.body();
					// Same null check on the object as conferenceMute; only the Mode differs.
					if (result.getObject() != null) {
						ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_UNMUTE);
						EventBus.getDefault().post(event);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_UNMUTE);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_UNMUTE);
			EventBus.getDefault().post(event);
		}
	}

	/** 禁言成员, params:第一个会议Id,第二个成员Id */
	public void conferenceTmute(final Object[] params) {
		try {
			String conferenceId = (String) params[0];
			// Casting an Object to int unboxes an Integer: a Long or String id throws
			// ClassCastException and a null one NullPointerException, both landing in the catch.
			// It is final so the anonymous callback can capture it.
			final int memberId = (int) params[1];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<Object>> call = apiService.muteMember(tenantId, userId, conferenceId, memberId);
			call.enqueue(new ApiCallback<UcccResponse<Object>>() {
				@Override
				public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
					UcccResponse<Object> result = response.body();
					if (result.getObject() != null) {
						// memberId is echoed back so subscribers know which member the mute
						// applied to.
						ConferenceEvent memberEvent = new ConferenceEvent(0, Mode.CONFERENCE_TMUTE, memberId);
						EventBus.getDefault().post(memberEvent);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					// Here the failure event also carries memberId, whereas the catch block below
					// posts its failure without it.
					ConferenceEvent memberEvent = new ConferenceEvent(Mode.CONFERENCE_TMUTE, memberId);
					EventBus.getDefault().post(memberEvent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// memberId is declared inside the try and is out of scope here, so this event carries
			// only the Mode.
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_TMUTE);
			EventBus.getDefault().post(event);
		}
	}

	/** 踢除会议成员, params:第一个会议Id,第二个踢除的成员Id */
	public void conferenceKick(final Object[] params) {
		try {
			String conferenceId = (String) params[0];
			final int memberId = (int) params[1];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// Same argument layout as conferenceTmute: String conference id, then an Integer
			// member id.
			Call<UcccResponse<Object>> call = apiService.kickMember(tenantId, userId, conferenceId, memberId);
			call.enqueue(new ApiCallback<UcccResponse<Object>>() {
				@Override
				public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
					UcccResponse<Object> result = response.body();
					if (result.getObject() != null) {
						// Success echoes memberId; both failure paths in this method post without
						// it, unlike the onFailure of conferenceTmute.
						ConferenceEvent memberEvent = new ConferenceEvent(0, Mode.CONFERENCE_KICK, memberId);
						EventBus.getDefault().post(memberEvent);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_KICK);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_KICK);
			EventBus.getDefault().post(event);
		}
	}

	/** 离开一个已经存在的会议 , params:第一个会议Id,第二个离开的成员Id */
	public void conferenceQuit(final Object[] params) {
		try {
			String conferenceId = (String) params[0];
			final int memberId = (int) params[1];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<Object>> call = apiService.quitConference(tenantId, userId, conferenceId, memberId);
			call.enqueue(new ApiCallback<UcccResponse<Object>>() {
				@Override
				public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
					// Posted on every success callback without reading the body, so unlike the
					// other member operations there is no null check on the object.
					ConferenceEvent memberEvent = new ConferenceEvent(0, Mode.CONFERENCE_QUIT, memberId);
					EventBus.getDefault().post(memberEvent);
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_QUIT);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_QUIT);
			EventBus.getDefault().post(event);
		}
	}

	/** 结束会议, params:第一个会议Id */
	public void conferenceFinish(final Object[] params) {
		try {
			String conferenceId = (String) params[0];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<Object>> call = apiService.finishConference(tenantId, userId, conferenceId);
			call.enqueue(new ApiCallback<UcccResponse<Object>>() {
				@Override
				public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
					UcccResponse<Object> result = response.body();
					// A success reply whose object is null posts nothing for CONFERENCE_FINISH.
					if (result.getObject() != null) {
						ConferenceEvent event = new ConferenceEvent(0, Mode.CONFERENCE_FINISH);
						EventBus.getDefault().post(event);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_FINISH);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_FINISH);
			EventBus.getDefault().post(event);
		}
	}

	/** 设置主持人, params:第一个会议Id, 第二个会议成员Id */
	public void conferenceModerator(final Object[] params) {
		try {
			String conferenceId = (String) params[0];
			// The member id identifies which member becomes moderator and is echoed back on
			// success.
			final int memberId = (int) params[1];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<Object>> call = apiService.setModerator(tenantId, userId, conferenceId, memberId);
			call.enqueue(new ApiCallback<UcccResponse<Object>>() {
				@Override
				public void onSuccess(Call<UcccResponse<Object>> call, Response<UcccResponse<Object>> response) {
					UcccResponse<Object> result = response.body();
					if (result.getObject() != null) {
						ConferenceEvent memberEvent = new ConferenceEvent(0, Mode.CONFERENCE_MODERATOR, memberId);
						EventBus.getDefault().post(memberEvent);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					// The failure event omits memberId, so subscribers cannot tell from it which
					// member the request targeted.
					ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_MODERATOR);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ConferenceEvent event = new ConferenceEvent(Mode.CONFERENCE_MODERATOR);
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * 会议录音
	 */
	public void conferenceRecord(final Object[] params) {
		try {
			String conferenceId = (String) params[0];
			// params[1] must be a WorkBean; it is handed to recordConference as the request's
			// payload.
			WorkBean workBean = (WorkBean) params[1];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			// The raw UcccResponse type leaves the payload untyped, and the success handler below
			// never reads it.
			Call<UcccResponse> call = apiService.recordConference(tenantId, userId, conferenceId, workBean);
			call.enqueue(new ApiCallback<UcccResponse>() {
				@Override
				public void onSuccess(Call<UcccResponse> call, Response<UcccResponse> response) {
					// Recording results are posted as WorkEvent rather than ConferenceEvent, on
					// every success callback and without checking the body.
					WorkEvent event = new WorkEvent(0, Mode.CONFERENCE_RECORD);
					EventBus.getDefault().post(event);
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					WorkEvent event = new WorkEvent(Mode.CONFERENCE_RECORD);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			WorkEvent event = new WorkEvent(Mode.CONFERENCE_RECORD);
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * 获取会议录音
	 */
	public void getConferenceRecord(Object[] params) {
		try {
			// The single argument is the String id named writingId, not the conference id taken by
			// the other methods.
			String writingId = (String) params[0];
			HttpRetrofitService.RetrofitConfig retrofitConfig = new HttpRetrofitService.RetrofitConfig();
			retrofitConfig.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
			ApiService apiService = HttpRetrofitService.getInstance().createService(ApiService.class, retrofitConfig);
			Call<UcccResponse<WorkBean>> call = apiService.getConferenceRecord(tenantId, userId, writingId);
			call.enqueue(new ApiCallback<UcccResponse<WorkBean>>() {
				@Override
				public void onSuccess(Call<UcccResponse<WorkBean>> call, Response<UcccResponse<WorkBean>> response) {
					UcccResponse<WorkBean> result = response.body();
					// This is the only handler in the class that checks the body itself for null
					// before reading it.
					if (result != null && result.getObject() != null) {
						// getInfo() is not checked, so subscribers must handle an event whose
						// WorkBean is null when the object has no info.
						WorkEvent event = new WorkEvent(0, Mode.CONFERENCE_GET_RECORD, result.getObject().getInfo());
						EventBus.getDefault().post(event);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					WorkEvent event = new WorkEvent(Mode.CONFERENCE_GET_RECORD);
					EventBus.getDefault().post(event);
				}
			});
		} catch (Exception e) {
			// No stack trace is printed here, unlike the other methods; the failure is reported
			// only through the WorkEvent.
			WorkEvent event = new WorkEvent(Mode.CONFERENCE_GET_RECORD);
			EventBus.getDefault().post(event);
		}
	}
}
