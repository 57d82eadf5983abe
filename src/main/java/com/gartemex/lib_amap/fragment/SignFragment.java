/*
 * Fragment that shows an AMap 2D map centred on a single device fix, searches points of interest
 * within 1000 m of it and lists them under a leading "no location" row, reporting the choice to
 * the host activity through Callback. setUpMap registers the fragment as the map's LocationSource,
 * so the map calls activate, which starts a one-shot fix; onLocationChanged then runs
 * doSearchQuery, and onPoiSearched fills items through MyAdapter.setData and, if a result row is
 * selected, builds a LocationBean, reports it and moves the marker. Typing reruns the search with
 * the keyword, and the list footer fetches further pages that are appended. The list, click
 * handler and search callbacks share items, selected and isLoadMore.
 */
package com.gartemex.lib_amap.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gartemex.lib_amap.Constants;
import com.gartemex.lib_amap.R;
import com.gartemex.lib_amap.entity.LocationBean;
import com.gartemex.lib_amap.view.FootLoadMoreListView;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class SignFragment extends Fragment implements AMapLocationListener, LocationSource, PoiSearch.OnPoiSearchListener {

    /**
     * Maximum POI results requested per page; each load-more call adds up to this many rows.
     */
    public static final int PAZESIZE = 10;
    public LayoutInflater inflater;
    private MapView mMapView;
    private ImageView img_my_location;
    private FootLoadMoreListView lv_search_poi_list;
    private PtrClassicFrameLayout pcfl_address_main;
    private AMap aMap;
    private UiSettings mUiSettings;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private LatLonPoint latLonPoint;
    private AMapLocation mAmapLocation;
    private EditText et_pub_search;
    private MyAdapter mAdapter;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private LinearLayout ll_location_permission_show;
    private Activity context;
    private MarkerOptions markerOptions;
    private LocationBean locationBean;
    private Callback callback;
    private int count = 0;
    /**
     * Backing list for MyAdapter; list position p > 0 shows items[p - 1]. Set to null in
     * onDestroy, which onPoiSearched checks so late results are dropped.
     */
    private ArrayList<PoiItem> items = new ArrayList<>();
    /**
     * Selected list position, not item index: 0 means the "no location" row, n means items[n - 1].
     */
    private int selected = 0;
    /**
     * When true, the next search result is appended to items; when false, items is cleared first.
     */
    private boolean isLoadMore = false;
    /**
     * Page number for fresh searches; load-more pages are set on the query directly instead.
     */
    private int currentPage = 0;

    /**
     * The host activity must implement Callback; any other activity fails here with a
     * ClassCastException carrying a descriptive message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement SignFragment.Callback interface...");
        }
    }

    public static final int LOCATION_CODE = 2001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_sign, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Expects fragment arguments to be present, since getArguments() is dereferenced without a
     * null check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        mMapView = (MapView) view.findViewById(R.id.map);
        img_my_location = (ImageView) view.findViewById(R.id.img_my_location);
        lv_search_poi_list = (FootLoadMoreListView) view.findViewById(R.id.lv_search_poi_list);
        pcfl_address_main = (PtrClassicFrameLayout) view.findViewById(R.id.pcfl_address_main);
        et_pub_search = (EditText) view.findViewById(R.id.et_pub_search);
        ll_location_permission_show = (LinearLayout) view.findViewById(R.id.ll_location_permission_show);
        // The MapView must receive onCreate before getMap is used below.
        mMapView.onCreate(savedInstanceState);
        // Map setup runs while aMap is unset or belongs to an earlier map view.
        if (aMap == null || aMap != mMapView.getMap()) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        if (markerOptions == null) {
            markerOptions = new MarkerOptions();
        }
        Bundle bundle = getArguments();
        // An initial location is taken from the arguments only when one was passed; otherwise any
        // earlier value is kept.
        if (bundle.getParcelable(Constants.LOCATION) != null) {
            latLonPoint = bundle.getParcelable(Constants.LOCATION);
        }
        // With no initial location the "no location" row starts selected; otherwise row 1, so the
        // first search result is chosen once results arrive.
        if (latLonPoint == null){
            selected = 0;
        }else {
            selected = 1;
        }
        initListener();
        initLoad();
        // When the view is recreated the existing adapter is attached to the new list view.
        if (mAdapter != null) {
            lv_search_poi_list.setAdapter(mAdapter);
        }
    }

    private void initListener() {
        SearchTextWatcher textWatcher = new SearchTextWatcher();
        et_pub_search.addTextChangedListener(textWatcher);//add the textwatcher to the edittext
        // Row 0 clears the map and reports null; any other row maps to items[position - 1], e.g.
        // tapping row 3 reports items[2] with x as longitude and y as latitude.
        lv_search_poi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selected = position;

                if (position != 0) {
                    img_my_location.setEnabled(true);
                    updateMarker(selected - 1);
                    if (locationBean == null) {
                        locationBean = new LocationBean();
                    }
                    locationBean.setTitle(items.get(selected - 1).getTitle());
                    locationBean.setAddress(items.get(selected - 1).getProvinceName() + items.get(selected - 1).getAdName() + items.get(selected - 1).getSnippet());
                    locationBean.setX(items.get(selected - 1).getLatLonPoint().getLongitude());
                    locationBean.setY(items.get(selected - 1).getLatLonPoint().getLatitude());
                } else {
                    aMap.clear();
                    mAdapter.notifyDataSetChanged();
                    locationBean = null;
                }
                callback.onLocationSelected(locationBean);
            }
        });
        // Requests a new fix; setting selected to 1 makes the first result of the resulting search
        // the chosen place.
        img_my_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mlocationClient.startLocation();
                selected = 1;
            }
        });
    }

    /**
     * pos is an index into items (list position minus one); the map is cleared so only this marker
     * remains, then the camera centres on it and the list refreshes to move the check mark.
     */
    private void updateMarker(int pos) {
        markerOptions.position(convertToLatLng(items.get(pos).getLatLonPoint()))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_marker)))
                .draggable(true);
        aMap.clear();
        LatLng marker1 = convertToLatLng(items.get(pos).getLatLonPoint());
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
        aMap.addMarker(markerOptions);
        aMap.postInvalidate();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The first resume creates and attaches the adapter; later resumes only refresh it.
     */
    private void iniData() {
        if (mAdapter == null) {
            mAdapter = new MyAdapter();
            lv_search_poi_list.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the built-in zoom and location buttons, draws the location dot with the marker icon
     * and no accuracy circle, and zooms to level 18. Registering this fragment as location source
     * with the layer enabled makes the map call activate.
     */
    private void setUpMap() {
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(2);
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(1f);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }


    /**
     * Pull-to-refresh is disabled here; only the list footer's load-more is used. loadMoreCall
     * reuses the current query and search object with page indexPage + 1 and marks the result to
     * be appended.
     */
    private void initLoad() {
        pcfl_address_main.setEnabled(false);
        lv_search_poi_list.setEnabled(true);
        PtrFrameLayoutCallback refreshLoadMoreCall = new PtrFrameLayoutCallback() {
            @Override
            public void refreshCall() {

            }

            @Override
            public void loadMoreCall(int indexPage) {
                query.setPageNum(indexPage + 1);
                poiSearch.searchPOIAsyn();
                isLoadMore = true;
            }
        };
        lv_search_poi_list.createLoadMoreView(inflater, refreshLoadMoreCall);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        iniData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Clearing items makes any POI result still in flight return early in onPoiSearched.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mlocationClient.onDestroy();
        locationBean = null;
        items = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a map LatLng from a search LatLonPoint; both take latitude first.
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Acts only while the map has an active listener. Error code 0 counts as success: the
     * permission hint is hidden, the dot moves, any non-zero selection is reset to the first row,
     * and a fresh keyword-free search starts. Any other code shows the hint and reports
     * onLocationFailed(false).
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mAmapLocation = amapLocation;
                ll_location_permission_show.setVisibility(View.GONE);
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if (selected != 0){
                    selected = 1;
                }
                isLoadMore = false;
                doSearchQuery(amapLocation, "");
            } else {
                ll_location_permission_show.setVisibility(View.VISIBLE);
                callback.onLocationFailed(false);
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * A non-empty keyword searches the broad category list; an empty one searches the narrower
     * list of addresses and businesses. Both are limited to the fix's city code and a 1000 m
     * radius around it, with PAZESIZE results per page, and the result arrives in onPoiSearched.
     */
    private void doSearchQuery(AMapLocation amapLocation, String keyWord) {
        if (!keyWord.isEmpty()) {
            query = new PoiSearch.Query(keyWord, Constants.SEARCH_SERVER_TYPE, amapLocation.getCityCode());
        } else {
            query = new PoiSearch.Query("", Constants.SEARCH_SERVER_TYPE_MIN, amapLocation.getCityCode());
        }
        query.setPageSize(PAZESIZE);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 1000));//设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is created once per activation; while it exists, repeated calls only replace
        // the listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为低功耗定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置为单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is destroyed and nulled, so the next activate builds a new one and starts a
        // new fix.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Only rcode 1000 with a non-empty page is handled; other codes and empty pages leave the list
     * unchanged. A fresh search replaces items and a load-more appends. With selected 0 the map is
     * cleared; otherwise, e.g. selected 1, items[0] becomes the reported location and gets the
     * marker.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        if (items == null) {
            return;
        }
        if (rcode == 1000 && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            count = poiResult.getPois().size() + 1;
            if (!isLoadMore) {
                items.clear();
            }
            mAdapter.setData(poiResult.getPois());
            if (selected - 1 < 0) {//selected == 0
                aMap.clear();
            } else {
                // list position 0 is "no location", so item index is selected - 1
                PoiItem poiItem = items.get(selected - 1);
                locationBean = new LocationBean(
                        poiItem.getTitle(),
                        poiItem.getProvinceName() + poiItem.getAdName() + poiItem.getSnippet(),
                        poiItem.getLatLonPoint().getLongitude(),
                        poiItem.getLatLonPoint().getLatitude()
                );
                callback.onLocationSelected(locationBean);
                updateMarker(selected - 1);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv_location;
        private TextView tv_address;
        private ImageView img_selected_address;
    }

    public class MyAdapter extends BaseAdapter {

        /**
         * Row 0 is always the "no location" entry with its address hidden; row p shows items[p -
         * 1]. The check mark is visible only on the row equal to selected.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_list_address, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.img_selected_address = (ImageView) convertView.findViewById(R.id.img_selected_address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                viewHolder.tv_address.setVisibility(View.GONE);
                viewHolder.tv_location.setText("不显示位置");
            } else {
                viewHolder.tv_location.setText(items.get(position - 1).getTitle());
                viewHolder.tv_address.setVisibility(View.VISIBLE);
                viewHolder.tv_address.setText(items.get(position - 1).getProvinceName() + items.get(position - 1).getAdName() + items.get(position - 1).getSnippet());
            }

            if (selected == position) {
                viewHolder.img_selected_address.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_selected_address.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * One more than the item count because of the leading "no location" row; with no results
         * the list still has one row.
         */
        @Override
        public int getCount() {
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            return SignFragment.this.getId();
        }

        /**
         * Always appends; callers clear items first when a search is not a load-more.
         */
        public void setData(ArrayList<PoiItem> list) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Each text change runs a new search around the last successful fix; before the first fix,
     * typing does nothing.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke starts a fresh, non-appending search and preselects the first
            // result.
            String keyword = s.toString();
            isLoadMore = false;
            selected = 1;
            if (mAmapLocation != null) {
                doSearchQuery(mAmapLocation, keyword);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Configures a pull-to-refresh frame with fixed resistance, trigger ratio and close timings,
     * refreshing only after release and keeping the header shown while refreshing.
     */
    public void setPtrFrameLayout(PtrClassicFrameLayout ptr, PtrFrameLayoutCallback call) {
        final PtrClassicFrameLayout currPtr = ptr;
        ptr.setLastUpdateTimeRelateObject(this);
        ptr.setResistance(1.7f);
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToClose(200);
        ptr.setDurationToCloseHeader(1000);
        ptr.setPullToRefresh(false);
        ptr.setKeepHeaderWhenRefresh(true);
        ptr.disableWhenHorizontalMove(false);
        ptr.setEnabled(true);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean isCanDoRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                return isCanDoRefresh;
            }

            // The refresh callback runs 1800 ms after the pull starts, after which the header is
            // closed.
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        call.refreshCall();
                        currPtr.refreshComplete();
                    }
                }, 1800);
            }
        });
    }

    /**
     * Contract the host activity must implement; onLocationSelected receives null when the "no
     * location" row is chosen.
     */
    public interface Callback {

        void onLocationFailed(boolean flag);

        void onLocationSelected(LocationBean locationBean);
    }

}
