package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.api.ApiService;
import com.gartemex.jingle.module.entity.event.SaleEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SaleBusiness extends BaseBusiness{
    /**
     * Expects an ApiCallback and a keyword, and returns at most the first 100 matching sales. The
     * response goes to the callback, and only a local exception posts an empty SaleEvent.
     */
    public void saleSearch(Object[] params) {
        try {
            Map<String, Object> map = new HashMap<>();
            ApiCallback callback = (ApiCallback) params[0];
            String keyword = (String) params[1];
            map.put("offset", 0);
            map.put("limit", 100);
            map.put("keyword", keyword);
            // The member filter is always AppConfig.FOLLOW_TYPES[1]; callers cannot choose it.
            map.put("member", AppConfig.FOLLOW_TYPES[1]);
            HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
            config.setConverterFactory(SalesClueManager.getInstance().getDefaultConverterFactory());
            HttpRetrofitService.getInstance().createService(ApiService.class, config).searchSales(tenantId, userId, map)
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            SaleEvent event = new SaleEvent();
            EventBus.getDefault().post(event);
        }
    }
}
