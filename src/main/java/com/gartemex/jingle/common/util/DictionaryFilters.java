/*
 * Singleton that returns the filter options stored as one semicolon-separated asset text.
 */
package com.gartemex.jingle.common.util;

import android.content.Context;

/**
 * 数据字典筛选订单的状态参数 单例类
 *
 */
public class DictionaryFilters {

    private DictionaryFilters() {

    }

    public final static DictionaryFilters getInstance() {
        return DictionaryFilters.Holder.INSTANCE;
    }

    private static class Holder {
        private static final DictionaryFilters INSTANCE = new DictionaryFilters();
    }

    /**
     * @return 返回筛选条件
     */
    public String[] getFilters(Context context) {
        // String.split drops trailing empty parts, so "a;b;" gives two entries and "a;;b" gives
        // three, one of them empty.
        return AppContext.readAssetText(context, "dictionaries_filters").split(";");
    }

}
