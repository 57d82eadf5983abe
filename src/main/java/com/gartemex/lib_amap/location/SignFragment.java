/*
 * Lets the user choose a nearby place as a sign-in location and reports the choice to the host
 * activity through Callback2. The fragment is the map's location source: activate starts a
 * one-shot, battery-saving fix, and each successful fix starts a points-of-interest search around
 * it. Results fill a list whose row 0 is a fixed "no location" entry, so rows 1..n show
 * poiItems[0..n-1]. selectedIndex is the checked row and is shared by the click handler, the
 * adapter, the fix handler and the search callback. Typing in the search box restarts the search
 * around the last fix, and scrolling to the list footer loads the next page and appends it. The
 * host activity must implement Callback2.
 */
package com.gartemex.lib_amap.location;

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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gartemex.lib_amap.R;
import com.gartemex.lib_amap.entity.LocationBean;
import com.gartemex.jingle.common.ui.views.FootLoadMoreListView;
import com.gartemex.jingle.common.ui.views.OnPageLoadListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class SignFragment extends Fragment implements AMapLocationListener, LocationSource, PoiSearch.OnPoiSearchListener {

    /**
     * Supplied by the map in activate and cleared in deactivate; onLocationChanged ignores fixes
     * while this is null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    private AMap aMap;
    private Activity activity;

    private MapView mapView;
    private ImageView myLocationButton;
    private EditText searchEdit;
    private FootLoadMoreListView poiListView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout permissionLayout;

    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    /**
     * Backing data for the adapter, shifted by one row for the "no location" entry; onDestroy sets
     * it to null, and onPoiSearched then returns without doing anything.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    /**
     * Checked list row: 0 is the "no location" row and 1 is the first POI. For example, row 3
     * stands for poiItems[2].
     */
    private int selectedIndex = 0;

    /**
     * Set in onPoiSearched to the size of the last result page plus one for the extra row.
     */
    private int itemCount;
    /**
     * True while the pending search is a next-page request, so its results are appended instead of
     * replacing the list, and no row is preselected.
     */
    private boolean loadMore = false;
    /**
     * Page number given to each new query built in searchPoi.
     */
    private int pageNum = 0;

    private PoiAdapter poiAdapter;
    public LayoutInflater inflater;

    private UiSettings uiSettings;
    private MarkerOptions markerOptions;

    private Callback2 callback;
    /**
     * The location last reported to the host; null means the "no location" row is chosen.
     */
    private LocationBean selectedLocation;
    /**
     * Most recent successful fix; searches typed into the box use it as their centre and as their
     * city.
     */
    private AMapLocation lastLocation;
    /**
     * Read from the arguments; here only whether it is present matters, because that decides the
     * initially checked row.
     */
    private LatLonPoint targetLocation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement Callback2; if it does not, a ClassCastException
            // with an explanatory message is thrown.
            callback = (Callback2) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement SignFragment.Callback interface...");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_sign, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        mapView = (MapView) view.findViewById(R.id.map);
        myLocationButton = (ImageView) view.findViewById(R.id.img_my_location);
        poiListView = (FootLoadMoreListView) view.findViewById(R.id.lv_search_poi_list);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pcfl_address_main);
        searchEdit = (EditText) view.findViewById(R.id.et_pub_search);
        permissionLayout = (LinearLayout) view.findViewById(R.id.ll_location_permission_show);
        // The MapView must receive onCreate before getMap is called on it.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            // initMap makes this fragment the location source and enables the my-location layer,
            // so the map calls activate, which starts the location client.
            initMap();
        }
        if (markerOptions == null) {
            markerOptions = new MarkerOptions();
        }

        Bundle bundle = this.getArguments();
        // Requires an arguments bundle; a null bundle throws a NullPointerException here.
        if (bundle.getParcelable("location") != null) {
            targetLocation = (LatLonPoint) bundle.getParcelable("location");
        }
        // With a target location passed in, row 1 (the first POI) is preselected when the first
        // results arrive; otherwise the "no location" row stays checked.
        if (targetLocation == null) {
            selectedIndex = 0;
        } else {
            selectedIndex = 1;
        }
        initListeners();
        initRefresh();
    }


    private void initListeners() {
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher();
        searchEdit.addTextChangedListener(searchTextWatcher);
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                if (position != 0) {
                    myLocationButton.setEnabled(true);
                    // Rows from 1 upward stand for poiItems[position - 1]; the marker moves there,
                    // and the bean gets the title, the address joined from province, district and
                    // snippet, x as longitude and y as latitude.
                    selectPoi(selectedIndex - 1);

                    if (selectedLocation == null) {
                        selectedLocation = new LocationBean();
                    }

                    selectedLocation.setTitle(poiItems.get(selectedIndex - 1).getTitle());
                    selectedLocation.setAddress(poiItems.get(selectedIndex - 1).getProvinceName() + poiItems.get(selectedIndex - 1).getAdName() + poiItems.get(selectedIndex - 1).getSnippet());
                    selectedLocation.setX(poiItems.get(selectedIndex - 1).getLatLonPoint().getLongitude());
                    selectedLocation.setY(poiItems.get(selectedIndex - 1).getLatLonPoint().getLatitude());

                } else {
                    // Row 0 removes the marker and clears the selection, so the host receives
                    // null.
                    aMap.clear();
                    poiAdapter.notifyDataSetChanged();
                    selectedLocation = null;
                }
                // The host is told about every click, including null for row 0.
                callback.onLocationSelected(selectedLocation);
            }
        });

        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires an active location client, meaning activate has run and deactivate has
                // not; presetting row 1 makes the new fix's results preselect their first POI.
                locationClient.startLocation();
                selectedIndex = 1;
            }
        });
    }


    private void selectPoi(int pos) {
        // Each call decodes the marker icon again and sets the position of poiItems[pos].
        markerOptions.position(toLatLng(poiItems.get(pos).getLatLonPoint())).icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.location_marker))).draggable(true);
        // Clearing first keeps a single marker; changeLatLng recentres the map without changing
        // the zoom.
        aMap.clear();
        LatLng lng = SignFragment.toLatLng(poiItems.get(pos).getLatLonPoint());
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(lng));
        aMap.addMarker(markerOptions);
        aMap.postInvalidate();

        // Redraws the rows so the check mark follows selectedIndex.
        poiAdapter.notifyDataSetChanged();
    }


    /**
     * The first onResume creates and attaches the adapter, and later ones refresh it;
     * onPoiSearched uses poiAdapter, so results must arrive after the first onResume.
     */
    private void refreshAdapter() {
        if (poiAdapter == null) {
            poiAdapter = new PoiAdapter();
            poiListView.setAdapter(poiAdapter);
        } else {
            poiAdapter.notifyDataSetChanged();
        }
    }

    private void initMap() {
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(2);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆形的边框颜色为透明
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆形的填充颜色为透明
        myLocationStyle.strokeWidth(1F);// 设置圆形的边框粗细
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);

        // Starts at zoom level 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }


    private void initRefresh() {
        // Pull-to-refresh is turned off; further pages come only from the list footer.
        refreshLayout.setEnabled(false);
        poiListView.setEnabled(true);

        OnPageLoadListener listener = new OnPageLoadListener() {

            @Override
            public void onPageLoad(int newPosition) {
                // Reuses the latest query and search object, so a page request continues whichever
                // search ran last; the page requested is newPosition + 1.
                SignFragment.this.poiQuery.setPageNum(newPosition + 1);
                SignFragment.this.poiSearch.searchPOIAsyn();
                loadMore = true;
            }
        };

        // Hands the list view the inflater and the page listener it uses for its footer loading.
        poiListView.bind(inflater, listener);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        locationClient.onDestroy();
        selectedLocation = null;
        // With the list set to null, any search result that arrives later is ignored by
        // onPoiSearched.
        poiItems = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * LatLng takes latitude first, so the fields are passed in that order.
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored when the map has not activated this source or when the fix is null.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                lastLocation = aMapLocation;
                permissionLayout.setVisibility(View.GONE);
                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统箭头
                // If "no location" is checked it stays checked; otherwise row 1 is reset so the
                // first POI of the new results is preselected.
                if (selectedIndex == 0) {

                } else {
                    selectedIndex = 1;
                }
                loadMore = false;
                // A fix always starts a new search with an empty keyword, which replaces the list.
                searchPoi(aMapLocation, "");
            } else {
                // On failure the permission hint is shown and the host is told that location is
                // unavailable.
                permissionLayout.setVisibility(View.VISIBLE);
                callback.onLocationAvailable(false);
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }


    private void searchPoi(AMapLocation location, String key) {
        // A non-empty keyword searches a longer list of categories; an empty keyword searches only
        // three categories.
        if (!key.isEmpty()) {
            poiQuery = new PoiSearch.Query(key, "公司企业|商务住宅|地名地址信息|餐饮服务|金融保险服务|政府机构及社会团体|医疗保健服务|购物服务|住宿服务|生活服务|体育休闲服务|科教文化服务|汽车服务", location.getCityCode());
        } else {
            poiQuery = new PoiSearch.Query("", "商务住宅|公司企业|地名地址信息", location.getCityCode());
        }

        // Results come 10 to a page, in the fix's city code, limited to a circle of radius 1000
        // around the fix.
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(pageNum);
        // Each new search replaces poiSearch and poiQuery, which the page listener in initRefresh
        // reuses.
        poiSearch = new PoiSearch(activity, poiQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(),
                location.getLongitude()), 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The client is created only once per activation, and its one-shot option makes each
        // startLocation call deliver a single fix.
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity);
            // 设置定位回调监听
            locationClient.setLocationListener(this);
            // 设置为低功耗定位模式
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setOnceLocation(true); // 只进行一次定位
            locationClient.setLocationOption(locationOption); // 设置定位参数

            locationClient.startLocation();// 启动定位
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and drops it, so the next activate builds a new one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    @Override
    public void onPoiSearched(PoiResult list, int rCode) {
        if (poiItems == null) {
            return;
        }
        // Only the success code is handled; an empty page leaves the list as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (list.getPois() != null && list.getPois().size() > 0) {
                // For example, a page of 10 POIs gives 11: the POIs plus the "no location" row.
                itemCount = list.getPois().size() + 1;
                if (!loadMore) {
                    // A fresh search replaces the list, while a page request appends to it.
                    poiItems.clear();
                }
                poiAdapter.addPoiItems(list.getPois());

                // selectedIndex 0 means no choice, so any marker is removed; otherwise, for a
                // fresh search, the preselected row is reported and marked.
                if (selectedIndex - 1 < 0) {
                    aMap.clear();
                } else if (!loadMore) {
                    // 列表第 0 项为"不显示位置"，POI 下标需减一
                    PoiItem poiItem = list.getPois().get(selectedIndex - 1);
                    selectedLocation = new LocationBean(
                            poiItem.getTitle(),
                            poiItem.getProvinceName() + poiItem.getAdName() + poiItem.getSnippet(),
                            poiItem.getLatLonPoint().getLongitude(),
                            poiItem.getLatLonPoint().getLatitude()
                    );
                    callback.onLocationSelected(selectedLocation);
                    // After the list is cleared and this page is added, poiItems holds exactly
                    // this page, so selectPoi's index matches the POI reported above.
                    selectPoi(selectedIndex - 1);
                }
            }
        }
    }


    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Every text change starts a fresh search with row 1 preselected; changes made before
         * a fix is held are ignored.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (lastLocation == null) {
                return;
            }
            String key = charSequence.toString();
            loadMore = false;
            selectedIndex = 1;
            searchPoi(lastLocation, key);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    public interface Callback2 {
        void onLocationSelected(LocationBean location);

        void onLocationAvailable(boolean is);
    }


    /**
     * Holds the row views looked up once and cached on each recycled row through its tag.
     */
    class ViewHolder {
        private TextView titleView;
        private TextView addressView;
        private ImageView checkView;
    }

    public class PoiAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_list_address, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_location);
                holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
                holder.checkView = (ImageView) convertView.findViewById(R.id.img_selected_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row 0 shows fixed text with the address hidden; every other row shows the POI at
            // position - 1, with the address joined from province, district and snippet.
            if (position == 0) {
                holder.addressView.setVisibility(View.GONE);
                holder.titleView.setText("不显示位置");

            } else {
                holder.titleView.setText(poiItems.get(position - 1).getTitle());
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(poiItems.get(position - 1).getProvinceName() + poiItems.get(position - 1).getAdName() + poiItems.get(position - 1).getSnippet());
            }

            // A recycled row must reset the check mark either way, so that only the row equal to
            // selectedIndex shows it.
            if (selectedIndex == position) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // One more than the number of POIs, so an empty list still shows the "no location"
            // row.
            return poiItems.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return SignFragment.this.getId();

        }

        /**
         * Appends the items to the shared list and redraws; replacing the list depends on the
         * caller clearing poiItems first.
         */
        public void addPoiItems(ArrayList<PoiItem> items) {
            poiItems.addAll(items);
            notifyDataSetChanged();
        }
    }

}
