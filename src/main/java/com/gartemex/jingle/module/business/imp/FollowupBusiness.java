/*
 * Runs follow-up operations against the server. setParameters keeps the caller's HashMap and reads
 * the tenant id from SPTool. doBusiness takes the operation code from map key 0, an Integer key
 * rather than a string, and calls list, add, update or detail. Each operation enqueues a Call from
 * InterfaceServerAPI, saves returned FollowupRealm records through RealmBusiness, converts them to
 * FollowupBean with ReflectionUtils and posts a FollowupEvent on the default EventBus. A
 * FollowupEvent without data is posted on network failure, on an empty answer and, in the list
 * operation, on a caught exception.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.HttpRestService;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.EntityObject;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.FollowupEvent;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.entity.realm.FollowupRealm;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class FollowupBusiness extends BaseBusinessImp {
	public static final String FOLLOW_MAIN_LIST = "follow_main_list";
	public static final String FOLLOW_ADD = "follow_add";
	public static final String FOLLOW_DETAIL = "follow_detail";
	public static final String FOLLOW_UPDATE = "follow_update";
	/**
	 * Raw map from the caller: key 0 holds the operation code, and key 1 holds the follow-up
	 * record or id for that operation.
	 */
	private HashMap params;
	private static final String FOLLOW_LIST_SYSTIME = "follow_list_systime";
	private String tenantId = "";

	@Override
	public void doBusiness() {
		super.doBusiness();
		// Looks up the Integer key 0. Comparing with equals on the constants lets a null or
		// unknown code fall through every branch, so nothing is sent.
		String bizType = (String) params.get(0);
		if (FOLLOW_MAIN_LIST.equals(bizType)) {
			getFollowupList();
		} else if (FOLLOW_ADD.equals(bizType)) {
			addFollowup();
		} else if (FOLLOW_UPDATE.equals(bizType)) {
			updateFollowup();
		}else if (FOLLOW_DETAIL.equals(bizType)) {
			getFollowupDetail();
		}
	}

	/**
	 * Must run before doBusiness: params is null until this runs, and tenantId stays empty.
	 */
	@Override
	public void setParameters(Object parames) {
		super.setParameters(parames);
		params = (HashMap) parames;
		tenantId = SPTool.getString("sptool_tenant_id", "");
	}

	/**
	 * Pulls follow-ups changed since the saved timestamp for the first configured status code,
	 * saves them to Realm and posts them as a FollowupBean list.
	 */
	@SuppressWarnings("unchecked")
	private void getFollowupList() {
		try {
			String user_id = SPTool.getString("user_id", "");
			// The stored timestamp must be a numeric string. The first sync parses "0", and a
			// non-numeric value makes parseLong throw, which lands in the catch below and posts an
			// empty FollowupEvent.
			long last_sys_date = Long.parseLong(SPTool.getString(
					"sptool_pull_refresh_timestamp_prefixfollow_list_systime",
					"0"));
			// Taken from the first entry of AppConfig.STATUS_CODES and sent only when it is
			// non-empty.
			String status = AppConfig.STATUS_CODES[0];
			// Both stay empty, so limit is always 100000 and offset is always 0.
			String _limit = "";
			String _offset = "";
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("updatedAt", last_sys_date);
			if (!StringUtil.isEmpty(status)) {
				maps.put("status", status);
			}
			if (!StringUtil.isEmpty(_limit)) {
				maps.put("limit", _limit);
			} else {
				maps.put("limit", 100000);
			}
			if (!StringUtil.isEmpty(_offset)) {
				maps.put("offset", _offset);
			} else {
				maps.put("offset", 0);
			}
			maps.put("userId", user_id);

			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(
					PubModuleMethod.getInstance().getConverterFactory())
					.build();
			InterfaceServerAPI api = HttpRestService.getInstance()
					.getRetrofitService();
			Call<UcccResponse<List<FollowupRealm>>> followCall = api.getFollowupList(tenantId, maps);
			followCall
					.enqueue(new BaseCallback<UcccResponse<List<FollowupRealm>>>() {
						@Override
						public void onSuccess(
								Response<UcccResponse<List<FollowupRealm>>> response,
								Retrofit retrofit) {

							UcccResponse<List<FollowupRealm>> result = response
									.body();
							EntityObject<List<FollowupRealm>> entityObject = result
									.getObject();

							FollowupEvent fl = new FollowupEvent();

							if (entityObject != null) {
								List<FollowupRealm> t = entityObject.getInfo();
								if (t != null && t.size() > 0) {
									// The createdAt of element 0 is saved under the same key read
									// above, so the next call parses it and sends it as updatedAt.
									FollowupRealm backFollowupRealm = t.get(0);
									if (backFollowupRealm != null) {
										String createdAt = backFollowupRealm
												.getCreatedAt();
										SPTool.saveString(
												"sptool_pull_refresh_timestamp_prefixfollow_list_systime",
												createdAt);
									}

									// 更新数据库
									RealmBusiness.getInstance()
											.updateFollowupList(t);

									// 转换成FollowupBean列表对象
									List<FollowupBean> list = (List<FollowupBean>) ReflectionUtils
											.realmListToBeanList(t,
													FollowupBean.class);
									// The event carries data only when the answer holds at least
									// one record; otherwise the event posted below has no list
									// set.
									fl.setDatas(list);
								}
							}
							EventBus.getDefault().post(fl);
						}

						@Override
						public void onFailure(RetrofitThrowable t) {
							System.out.print("t.getError()==" + t.getErrorDescription());
							FollowupEvent fl = new FollowupEvent();

							EventBus.getDefault().post(fl);

						}
					});
		} catch (Exception e) {
			// Any exception, including a failed timestamp parse, is reported with an empty
			// FollowupEvent.
			e.printStackTrace();
			FollowupEvent fl = new FollowupEvent();
			EventBus.getDefault().post(fl);
		}
	}

	/**
	 * Sends the FollowupRealm in key 1 as a new follow-up. This method has no try block, so an
	 * exception while building the call leaves doBusiness without posting an event.
	 */
	private void addFollowup() {
		FollowupRealm followupRealm = (FollowupRealm) params.get(1);

		HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
		config.setConverterFactory(
				PubModuleMethod.getInstance().getConverterFactory()).build();
		InterfaceServerAPI api = HttpRestService.getInstance()
				.getRetrofitService();
		Call<UcccResponse<FollowupRealm>> call = api.saveFollowup(tenantId,
				followupRealm);

		call.enqueue(new BaseCallback<UcccResponse<FollowupRealm>>() {
			@Override
			public void onSuccess(
					Response<UcccResponse<FollowupRealm>> response,
					Retrofit retrofit) {

				UcccResponse<FollowupRealm> result = response.body();
				EntityObject<FollowupRealm> entityObject = result.getObject();

				FollowupEvent fl = new FollowupEvent();

				// An answer without an object or info still posts the empty event, so the listener
				// always hears back after a response.
				if (entityObject != null && entityObject.getInfo() != null) {
					FollowupRealm t = entityObject.getInfo();
					// 1.存数据库
					RealmBusiness.getInstance().updateFollowup(t);
					// 2.转换成事件对象
					fl.setData(((FollowupBean) ReflectionUtils.realmToBean(t, FollowupBean.class)));
					// 3.发通知事件
					EventBus.getDefault().post(fl);
				} else {
					EventBus.getDefault().post(fl);
				}
			}

			@Override
			public void onFailure(RetrofitThrowable t) {
				FollowupEvent fl = new FollowupEvent();
				EventBus.getDefault().post(fl);
			}
		});
	}

	/**
	 * Follows the same steps as addFollowup, sending the record in key 1 through updateFollowup
	 * instead of saveFollowup.
	 */
	private void updateFollowup() {
		FollowupRealm followupRealm = (FollowupRealm) params.get(1);

		HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
		config.setConverterFactory(
				PubModuleMethod.getInstance().getConverterFactory()).build();
		InterfaceServerAPI api = HttpRestService.getInstance()
				.getRetrofitService();
		Call<UcccResponse<FollowupRealm>> call = api.updateFollowup(tenantId,
				followupRealm);
		call.enqueue(new BaseCallback<UcccResponse<FollowupRealm>>() {
			@Override
			public void onSuccess(
					Response<UcccResponse<FollowupRealm>> response,
					Retrofit retrofit) {

				UcccResponse<FollowupRealm> result = response.body();
				EntityObject<FollowupRealm> entityObject = result.getObject();

				FollowupEvent fl = new FollowupEvent();

				if (entityObject != null && entityObject.getInfo() != null) {
					FollowupRealm t = entityObject.getInfo();
					// 1.存数据库
					RealmBusiness.getInstance().updateFollowup(t);
					// 2.转换成事件对象
					fl.setData(((FollowupBean) ReflectionUtils.realmToBean(
							t, FollowupBean.class)));
					// 3.发通知事件
					EventBus.getDefault().post(fl);
				} else {
					EventBus.getDefault().post(fl);
				}
			}

			@Override
			public void onFailure(RetrofitThrowable t) {
				FollowupEvent fl = new FollowupEvent();
				EventBus.getDefault().post(fl);
			}
		});

	}

	/**
	 * Fetches one follow-up by the String id in key 1, sent as the "id" entry. Like add and
	 * update, it writes the result to Realm before posting it.
	 */
	private void getFollowupDetail() {
		String taskId = (String) params.get(1);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", taskId);
		
		HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
		config.setConverterFactory(
				PubModuleMethod.getInstance().getConverterFactory()).build();
		InterfaceServerAPI api = HttpRestService.getInstance()
				.getRetrofitService();
		Call<UcccResponse<FollowupRealm>> call = api.getFollowupDetail(tenantId,
				map);
		call.enqueue(new BaseCallback<UcccResponse<FollowupRealm>>() {
			@Override
			public void onSuccess(
					Response<UcccResponse<FollowupRealm>> response,
					Retrofit retrofit) {

				UcccResponse<FollowupRealm> result = response.body();
				EntityObject<FollowupRealm> entityObject = result.getObject();

				FollowupEvent fl = new FollowupEvent();

				if (entityObject != null && entityObject.getInfo() != null) {
					FollowupRealm t = entityObject.getInfo();
					// 1.存数据库
					RealmBusiness.getInstance().updateFollowup(t);
					// 2.转换成事件对象
					fl.setData(((FollowupBean) ReflectionUtils.realmToBean(
							t, FollowupBean.class)));
					// 3.发通知事件
					EventBus.getDefault().post(fl);
				} else {
					EventBus.getDefault().post(fl);
				}
			}

			@Override
			public void onFailure(RetrofitThrowable t) {
				FollowupEvent fl = new FollowupEvent();
				EventBus.getDefault().post(fl);
			}
		});
	}

}
