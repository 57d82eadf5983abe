/*
 * Shared string keys and POI category filters; LOCATION names the fragment argument read by
 * SignFragment, and the two pipe-separated category lists feed POI search queries.
 */
package com.gartemex.lib_amap;

public class Constants {

    public static final String BEAN = "bean";
    public static final String CUSTOMER = "customer";
    public static final String LOCATION = "location";
    public final static String SEARCH_SERVER_TYPE="公司企业|商务住宅|地名地址信息|餐饮服务|金融保险服务|政府机构及社会团体|医疗保健服务|购物服务|住宿服务|生活服务|体育休闲服务|科教文化服务|汽车服务";
    public final static String SEARCH_SERVER_TYPE_MIN="商务住宅|公司企业|地名地址信息";
    public static final String TRACK = "track";
}
