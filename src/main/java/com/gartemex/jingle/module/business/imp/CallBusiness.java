/*
 * Runs a call-record search for the logged-in user by sending the stored user id, the stored phone
 * number and an optional keyword to ApiService.searchCalls, asking for up to 100 records from
 * offset 0.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.event.CallEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CallBusiness extends BaseBusiness {

	/**
	 * 通话记录：筛选
	 */
	public void callSearch(Object[] args) {
		try {
			// Falls back to "0" when no user id has been saved.
			String userId = PreferenceUtil.getString("user_id", "0");
			HashMap<String, Object> params = new HashMap<>();
			params.put("limit", 100);
			params.put("offset", 0);
			// With fewer than two arguments, no request is sent and no event is posted.
			if (args.length >= 2) {
				// args[0] must be the ApiCallback. The server reply goes only to this callback,
				// never to EventBus.
				ApiCallback httpCallback = (ApiCallback) args[0];
				// A non-String second argument still sends the request, only without a keyword
				// filter.
				if (args[1] instanceof String) {
					params.put("keyword", args[1]);
				}
				params.put("userId", userId);

				String tels = PreferenceUtil.getString("user_phone","");
				params.put("callNo", tels);
				String otherDn = "";
				if (!StringUtils.isEmpty(otherDn)) {
					params.put("otherDN", otherDn);
				}
				HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
				config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
				HttpRetrofitService.getInstance().createService(ApiService.class, config)
						.searchCalls(tenantId, params).enqueue(httpCallback);
			}
		} catch (Exception e) {
			// Reached only when setup fails before enqueue, e.g. when args[0] is not an
			// ApiCallback. The bare CALL_SEARCH event tells listeners the search ended without
			// data.
			e.printStackTrace();
			CallEvent event = new CallEvent(Mode.CALL_SEARCH);
			EventBus.getDefault().post(event);
		}
	}

}
