// Stand-in for AMap's nearby search com.amap.api.services.poisearch.PoiSearch (search SDK 6.9.2,
// which stays on the classpath for PoiResult, PoiItem, LatLonPoint...): the real search asks AMap's
// servers, which can't be had. This one answers searchPOIAsyn on the main thread from Android's
// Geocoder around the bound's centre (the addresses the device knows there), keeping those that
// hold the keyword, one page of the query's size at a time, with result code 1000. Where the device
// knows no address there, the centre itself is the one point found, named by its coordinates.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query query = this.query;
        final SearchBound bound = this.bound;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ArrayList<PoiItem> page = search(query, bound);
                    listener.onPoiSearched(PoiResult.createPagedResult(query, bound, Collections.<String>emptyList(),
                            null, query.getPageSize(), page.size(), page), 1000);
                }
            }
        });
    }

    private ArrayList<PoiItem> search(Query query, SearchBound bound) {
        ArrayList<PoiItem> page = new ArrayList<>();
        if (bound == null || bound.getCenter() == null) {
            return page;
        }
        int first = Math.max(query.getPageNum() - 1, 0) * query.getPageSize();
        List<Address> addresses;
        try {
            addresses = new Geocoder(context).getFromLocation(bound.getCenter().getLatitude(),
                    bound.getCenter().getLongitude(), first + query.getPageSize());
        } catch (Exception e) {
            addresses = null;
        }
        if (addresses == null || addresses.isEmpty()) {
            String key = query.getQueryString();
            if (first == 0 && (key == null || key.isEmpty())) {
                String title = String.format(Locale.US, "%.6f,%.6f", bound.getCenter().getLatitude(), bound.getCenter().getLongitude());
                PoiItem centre = new PoiItem("0", bound.getCenter(), title, title);
                centre.setProvinceName("");
                centre.setAdName("");
                page.add(centre);
            }
            return page;
        }
        int index = 0;
        for (Address address : addresses) {
            String title = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
            String snippet = address.getAddressLine(0) != null ? address.getAddressLine(0) : "";
            String key = query.getQueryString();
            if (key != null && !key.isEmpty() && !(title + snippet).contains(key)) {
                continue;
            }
            if (index++ < first || page.size() >= query.getPageSize()) {
                continue;
            }
            LatLonPoint point = address.hasLatitude() && address.hasLongitude()
                    ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : bound.getCenter();
            PoiItem item = new PoiItem(String.valueOf(index), point, title, snippet);
            item.setProvinceName(address.getAdminArea() != null ? address.getAdminArea() : "");
            item.setCityName(address.getLocality());
            item.setAdName(address.getSubLocality() != null ? address.getSubLocality() : "");
            page.add(item);
        }
        return page;
    }

    public static class Query {

        private final String queryString;
        /**
         * Category and city are stored and returned by their getters, but search never reads them,
         * unlike AMap's query, whose category narrows results to that type of place.
         */
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        /**
         * The range is stored, but search never reads it, unlike AMap's search bound, which keeps
         * only places within that many metres of the centre.
         */
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub has no searchPOIIdAsyn, so nothing here calls onPoiItemSearched, which AMap
         * calls with the result of a search by ID.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
