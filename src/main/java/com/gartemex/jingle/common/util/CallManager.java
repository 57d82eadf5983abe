/*
 * Process-wide cache of sales-clue lists keyed by id, reached through a lazily created singleton.
 * Entries are wrapped in soft references, so the garbage collector may drop a list under memory
 * pressure. getData then returns null just as for a missing key, and the caller has to load the
 * data again.
 */
package com.gartemex.jingle.common.util;

import com.gartemex.jingle.module.entity.bean.SaleClue;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 销售线索列表数据缓存
 */
public class CallManager {

    private static final String tag = CallManager.class.getSimpleName();

    private static class Holder {
        private static final CallManager INSTANCE = new CallManager();
    }

    private CallManager() {
    }

    public static CallManager getInstance() {
        return Holder.INSTANCE;
    }

    private Map<String, SoftReference<ArrayList<SaleClue>>> cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * 从缓存中获取数据
     *
     * @param id
     */
    public ArrayList<SaleClue> getData(String id) {
        ArrayList<SaleClue> ret = null;
        if ( !cache.containsKey(id)) {
            return ret;
        }
        SoftReference<ArrayList<SaleClue>> softReference = cache.get(id);
        ret = softReference.get();
        return ret;
    }

    /**
     * 存入缓存
     *
     * @param id
     * @param list
     */
    public void put(String id, ArrayList<SaleClue> list) {
        // The list must not be null, since its toString is logged before storing; a repeated id
        // replaces the earlier entry.
        Logger.logInfo(tag, "cache put id:" + id + " value:" + list.toString());
        cache.put(id, new SoftReference<>(list));
    }

    /**
     * 清除缓存
     */
    public void clear() {
        Logger.logInfo(tag, "cache clear start...");
        cache.clear();
        Logger.logInfo(tag, "cache clear is over");
    }
}
