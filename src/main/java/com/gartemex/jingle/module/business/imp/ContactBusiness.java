/*
 * Sends a contact search whose query combines a required member value with optional paging and
 * filter fields from a ConsumerParams. The reply goes straight to the caller's ApiCallback, so
 * this class posts an event only when building or queueing the request throws.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ContactBusiness extends BaseBusiness {


    /**
     * Expects params[0] to be an ApiCallback and params[1] an Integer member value; if either has
     * another type, no request is sent and no event is posted.
     */
    public void contactSearch(Object[] params) {
        // The third element is optional. When it is absent or of another type, only the member key
        // is sent, with no limit, offset or filters.
        ConsumerParams consumerParams = params.length > 2 && params[2] instanceof ConsumerParams ? (ConsumerParams) params[2] : null;

        if (params[0] instanceof ApiCallback && params[1] instanceof Integer) {
            ApiCallback callback = (ApiCallback) params[0];
            int member = (int) params[1];
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("member", member);
                if (consumerParams != null) {
                    // The requested page size is multiplied by five, so a limit of 20 is sent as
                    // 100, while the offset is sent unchanged.
                    map.put("limit", consumerParams.getLimit() * 5);
                    map.put("offset", consumerParams.getOffset());
                    if (!StringUtils.isEmpty(consumerParams.getOwnerId())) {
                        map.put("ownerId", consumerParams.getOwnerId());
                    }
                    // A zero timestamp means unset and its key is left out, as are empty ownerId,
                    // customerId and keyword strings.
                    if (consumerParams.getActivedAt() != 0) {
                        map.put("activedAt", consumerParams.getActivedAt());
                    }
                    if (consumerParams.getUpdatedAt() != 0) {
                        map.put("updatedAt", consumerParams.getUpdatedAt());
                    }
                    if (consumerParams.getCreatedAt() != 0) {
                        map.put("createdAt", consumerParams.getCreatedAt());
                    }
                    if (!StringUtils.isEmpty(consumerParams.getCustomerId())) {
                        map.put("customerId", consumerParams.getCustomerId());
                    }
                    if (!StringUtils.isEmpty(consumerParams.getKeyword())) {
                        map.put("keyword", consumerParams.getKeyword());
                    }
                }
                HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
                config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
                // tenantId and userId are fields, not parameters, so whatever values they hold at
                // call time are sent.
                HttpRetrofitService.getInstance().createService(ApiService.class, config).searchContacts(tenantId, userId, map)
                        .enqueue(callback);
            } catch (Exception e) {
                // Only exceptions thrown before the call is queued land here; network outcomes
                // reach the caller's callback instead.
                e.printStackTrace();
                ContactEvent event = new ContactEvent(Mode.CONTACT_SEARCH);
                EventBus.getDefault().post(event);
            }
        }
    }
}
