/*
 * Shows one person's location track for one day on an AMap map, with a polyline through the
 * points, a numbered marker per point and a bottom panel with the selected point's time or times
 * and address. readArguments fills the shared fields profile, logoId, locations and latLngs from
 * the fragment's arguments. loadUi renders the title and bottom panel from them, and
 * requestLocations asks LocationBusiness for that day's points. The reply arrives in
 * onEventMainThread, which rebuilds latLngs, redraws the map and calls loadUi. Tapping a marker
 * redraws the map with that marker selected. The back key and the left title button open staff
 * selection, and the right title button opens TrackDetailFragment with the same arguments.
 */
package com.gartemex.jingle.module.fragments.office.tracks;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.recycler.RecyclerAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerViewHolder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.LocationBusiness;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.TrackMapBottom;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.lib_amap.utils.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackMapFragment extends BaseFragment implements View.OnClickListener {
    // 地图
    @Bind(R.id.map_track_map_content)
    MapView map_track_map_content;

    // 用户名
    @Bind(R.id.tv_track_map_title_user)
    TextView tv_track_map_title_user;

    // 定位 数量
    @Bind(R.id.tv_track_map_title_count)
    TextView tv_track_map_title_count;

    // 时间
    @Bind(R.id.tv_track_map_title_date)
    TextView tv_track_map_title_date;

    // 显示第几次定位
    @Bind(R.id.tv_track_map_bottom_position)
    TextView tv_track_map_bottom_position;

    // 时间
    @Bind(R.id.tv_track_map_bottom_time)
    TextView tv_track_map_bottom_time;

    // 地址
    @Bind(R.id.tv_track_map_bottom_address)
    TextView tv_track_map_bottom_address;

    // 底部
    @Bind(R.id.rl_track_map_bottom)
    RelativeLayout rl_track_map_bottom;

    // 单时间
    @Bind(R.id.rl_track_map_bottom_single)
    RelativeLayout rl_track_map_bottom_single;

    // 多时间
    @Bind(R.id.gv_track_map_bottom_multi)
    RecyclerView gv_track_map_bottom_multi;


    private RecyclerAdapter<TrackMapBottom> adapter;

    private ProfileInfo profile;// 基本信息
    /**
     * Runs parallel to latLngs, so index i in both lists is the same point. The marker index read
     * back in onMarkerClick is used against both lists.
     */
    private ArrayList<LocationBean> locations;// 点集
    /**
     * Rebuilt from locations, with getY as latitude and getX as longitude. It is cleared before
     * each rebuild so that points are never appended twice.
     */
    private ArrayList<LatLng> latLngs;// 经纬度组

    /**
     * Read from the fragment_logo argument. It is shown as the title date, sent to the server
     * through DateUtils.formatDay and passed on to the detail fragment.
     */
    private long logoId;// 时间logo

    /**
     * The fragment removed by both outgoing transactions in onClick and openStaffSelect.
     */
    private BaseFragment currentFragment = this;// 当前的Fragment
    private Class paramClass;// 从哪儿启动的Class

    private MarkerClickListener markerListener;// 监听

    /**
     * The points up to and including the selected one that lie at exactly the selected point's
     * coordinates. This list is shared with adapter.
     */
    private ArrayList<TrackMapBottom> bottomItems = new ArrayList<>();


    /**
     * The AMap MapView needs each fragment lifecycle call forwarded to it. The calls here and in
     * onResume, onPause and onSaveInstanceState do that.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map_track_map_content.onCreate(savedInstanceState);
    }


    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        // The title bar is looked up inside this layout, so the layout must be inflated first.
        rootView = LayoutUtils.inflate(R.layout.fragment_track_map);

        // 设置标题
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_track_map);
        // Passing this as the click listener sends both title buttons to onClick, which tells them
        // apart by title_leftLayout and title_rightLayout.
        commonTitle.showLeftAndRightIcons(R.string.office_track_detail_title,
                R.drawable.selector_pub_title_back,
                R.mipmap.ic_track_detail_title_list, this);
    }

    @Override
    protected void initListener() {
        // 返回键监听
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {

            @Override
            public void onBackPress() {
                openStaffSelect();
            }
        });
    }

    @Override
    protected void initData() {

        // Created before the map is set up because setView takes it. Every later redraw passes the
        // same instance.
        markerListener = new MarkerClickListener();

        // 列表
        adapter = new RecyclerAdapter<>(AppContextHolder.getContext(), R.layout.listitem_track_map_time_multi, new BottomItemBinder(), bottomItems);

        // A horizontal list, so several visits to the same spot are shown side by side.
        LinearLayoutManager ms = new LinearLayoutManager(LayoutUtils.getContext());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);

        gv_track_map_bottom_multi.setLayoutManager(ms);
        gv_track_map_bottom_multi.setAdapter(adapter);

        // 获取判定条件
        readArguments();

        // load UI
        loadUi();

        // network
        requestLocations();


        // 地图设定
        try {
            // 构建地图操作
            MapUtils mapPathBuilder = MapUtils.getInstance()
                    .setView(map_track_map_content, markerListener)
                    .clearMarker().clearPolylines()// 清理
                    .drawSegments(latLngs, LayoutUtils.dp(1), true, Color.rgb(99, 99, 99))// 画路线
                    .setZoom(17F)// 缩放
                    .center(latLngs.get(latLngs.size() - 1));// 居中

            // Adds one marker per point, labelled with its 1-based number. The last point gets the
            // selected background. For 3 points the labels are 1, 2 and 3, with 3 selected. The
            // index i is given to drawMarker because onMarkerClick expects the marker's object to
            // be that index.
            for (int i = 0; i < latLngs.size(); i++) {
                TextView textView = new TextView(AppContextHolder.getContext());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextColor(Color.WHITE);
                // Without a unit argument, TextView treats 12 as scaled pixels (sp).
                textView.setTextSize(12);
                textView.setPadding(0, LayoutUtils.dp(2), 0, 0);
                textView.setText(String.valueOf(i + 1));

                if (i == latLngs.size() - 1) {
                    textView.setBackgroundResource(R.mipmap.ic_track_location_marker_selected);
                } else {
                    textView.setBackgroundResource(R.mipmap.ic_track_location_marker_unselected);
                }

                mapPathBuilder = mapPathBuilder.drawMarker(latLngs.get(i), textView, i);
            }


        } catch (Exception e) {
            // Any failure while building the map ends here. That includes an empty latLngs, where
            // get(size - 1) throws, and the screen continues without a drawn track.
            e.printStackTrace();
        }

        Logger.logInfo("MAP_TRACK", "Reset markers");
    }

    @Override
    public void onResume() {
        // On the first resume, initData has just read the arguments and sent the request. Later
        // resumes read the arguments and request the points again, because the arguments may have
        // changed while the fragment was away.
        super.onResume();

        // 地图显示Resume
        map_track_map_content.onResume();

        // 是否重新加载
        if (!isFirstInit) {

            // 获取判定条件
            readArguments();

            // network
            requestLocations();

            // 返回键监听
            initListener();

        } else {
            // Clearing the flag makes every later resume take the reload branch.
            isFirstInit = false;
        }
    }

    @Override
    public void onPause() {
        // 地图显示Pause
        map_track_map_content.onPause();
        // The map is paused before the fragment's own pause.
        super.onPause();
    }


    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                openStaffSelect();
                break;
            case R.id.title_rightLayout:

                BaseFragment fragment = FragmentFactory.getInstance().getFragment(TrackDetailFragment.class);

                // Uses the same keys that readArguments reads. The detail fragment receives this
                // fragment's profile, day value and points, plus this fragment's class.
                Bundle bundle = new Bundle();
                bundle.putLong("fragment_logo", logoId);
                bundle.putSerializable("fragment_params", profile);
                bundle.putSerializable("fragment_params_sec", locations);
                bundle.putSerializable("fragment_params_class", currentFragment.getClass());

                fragment.setArguments(bundle);

                // Removes this fragment and puts the detail fragment into the content container in
                // one committed transaction.
                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                        .remove(currentFragment)
                        .replace(R.id.content, fragment)
                        .commit();

                break;
        }
    }

    /**
     * 获取判定条件
     */
    private void readArguments() {
        // 获取参数
        Bundle bundle = getArguments();

        // Without arguments, every field keeps its previous value.
        if (bundle != null) {
            // 获取当前需要定位轨迹的人和时间
            logoId = bundle.getLong("fragment_logo");

            Serializable t = bundle.getSerializable("fragment_params");
            // A value of the wrong type leaves the previous profile in place.
            if (t != null && t instanceof ProfileInfo) {
                profile = (ProfileInfo) t;
            }

            Serializable g = bundle.getSerializable("fragment_params_sec");

            // Empties latLngs before refilling it, so reading the arguments again on resume does
            // not duplicate points.
            if (latLngs == null) {
                latLngs = new ArrayList<>();
            } else if (latLngs.size() != 0) {
                latLngs.clear();
            }

            // Accepts a non-empty list only if its first element is a LocationBean. Anything else
            // leaves locations empty and latLngs empty. A list of 3 beans yields 3 LatLng values,
            // in the same order.
            if (g != null && g instanceof ArrayList && ((ArrayList) g).size() != 0) {
                if (((ArrayList) g).get(0) instanceof LocationBean) {
                    locations = (ArrayList<LocationBean>) g;
                    for (int i = 0; i < locations.size(); i++) {
                        // LatLng takes latitude first, so getY is used as latitude and getX as
                        // longitude.
                        LatLng latLng = new LatLng(locations.get(i).getY(), locations.get(i).getX());
                        latLngs.add(latLng);
                    }
                } else {
                    locations = new ArrayList<>();
                }
            } else {
                locations = new ArrayList<>();
            }

            Serializable t2 = bundle.getSerializable("fragment_params_class");

            // 返回的界面
            if (t2 != null && t2 instanceof Class && !t2.equals(MapUtils.class)) {
                paramClass = (Class) t2;
            }
        }
    }

    /**
     * 开启选人
     */
    private void openStaffSelect() {
        // 开启选择界面
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(TracksSelectStaffFragment.class);

        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                .remove(currentFragment)
                .replace(R.id.content, fragment)
                .commit();
    }

    /**
     * Load UI
     */
    private void loadUi() {
        // Without a profile there is nothing to show, so the screen switches to staff selection
        // instead.
        if (profile != null) {
            String name = "";

            // An empty or missing full name shows as an empty title.
            if (!StringUtils.isEmpty(profile.getFullName())) {
                name = profile.getFullName();
            }

            tv_track_map_title_user.setText(name);// 名字

            tv_track_map_title_count.setText(String.valueOf(profile.getLocationCount()));// 定位总次数


            tv_track_map_title_date.setText(DateUtils.formatDate(logoId));// 当天的日期


            // Shows the number of the last point, which matches the label of the marker drawn as
            // selected.
            tv_track_map_bottom_position.setText(String.valueOf(latLngs.size()));// 当前定位到的是哪一次

            if (locations != null && locations.size() > 0) {

                // When the screen loads, the last point is the selected one.
                int position = locations.size() - 1;

                LocationBean bean = locations.get(position);// 当前获取到的数据

                bottomItems.clear();

                // 列表数据
                for (int i = 0; i < position + 1; i++) {

                    LocationBean dec = locations.get(i);

                    // Exact equality on both coordinates. For points at A, B, A, the selected
                    // index is 2 and the items are indexes 0 and 2, shown as 1 and 3.
                    if (dec.getX() == bean.getX() && dec.getY() == bean.getY()) {
                        bottomItems.add(new TrackMapBottom(i, dec.getCreatedAt()));
                    }
                }

                // An empty list shows the single-time panel with the selected point's time.
                // Otherwise the horizontal list of matching visits is shown.
                if (bottomItems.size() == 0) {
                    rl_track_map_bottom_single.setVisibility(View.VISIBLE);// 单个
                    gv_track_map_bottom_multi.setVisibility(View.GONE);
                    // 显示当前界面下的时间
                    String time = DateUtils.formatTime(bean.getCreatedAt());
                    tv_track_map_bottom_time.setText(time);
                } else {
                    rl_track_map_bottom_single.setVisibility(View.GONE);
                    gv_track_map_bottom_multi.setVisibility(View.VISIBLE);// 列表
                    adapter.setData(bottomItems);
                }

                String address = bean.getAddress();
                tv_track_map_bottom_address.setText(address);
            }
        } else {
            openStaffSelect();
        }
    }

    /**
     * Sends nothing without a profile, since the request needs profile.getId().
     */
    private void requestLocations() {
        // 没有用户信息时不请求
        if (profile == null) {
            return;
        }
        // Network service
        Business business = BusinessManager.getInstance().getBusiness(LocationBusiness.class);
        // The method name location_detail is the same tag onEventMainThread checks for, so only
        // this reply is handled there. The day is formatted from logoId.
        business.setParameters(new Object[]{"location_detail", DateUtils.formatDay(logoId), profile.getId()});
        business.doBusiness();
    }

    /**
     * Event get
     *
     * @param event
     */
    public void onEventMainThread(LocationEvent event) {
        // Events with a nonzero code or a different method are ignored, and the screen keeps its
        // current points.
        if (event.getCode() == 0 && "location_detail".equals(event.getMethod())) {
            // Replaces the points from the arguments with the server's list. latLngs is then
            // rebuilt from it in the same order, so the two lists stay aligned.
            locations = event.getLocations();

            if (latLngs == null) {
                latLngs = new ArrayList<>();
            } else if (latLngs.size() != 0) {
                latLngs.clear();
            }

            for (int i = 0; i < locations.size(); i++) {
                LatLng latLng = new LatLng(locations.get(i).getY(), locations.get(i).getX());
                latLngs.add(latLng);
            }

            ArrayList<LatLng> latLngs_new = new ArrayList<>();

            for (int i = 0; i < latLngs.size() - 1; i++) {
                latLngs_new.add(latLngs.get(i));
            }

            // 地图设定
            try {
                // 构建地图操作
                MapUtils mapPathBuilder = MapUtils.getInstance()
                        .setView(map_track_map_content, markerListener)
                        .clearMarker().clearPolylines()// 清理
                        .drawSegments(latLngs, LayoutUtils.dp(1), true, Color.rgb(99, 99, 99))// 画路线
                        .setZoom(17F)// 缩放
                        .center(latLngs.get(latLngs.size() - 1));// 居中

                for (int i = 0; i < latLngs.size(); i++) {
                    TextView textView = new TextView(AppContextHolder.getContext());
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(12);
                    textView.setPadding(0, LayoutUtils.dp(2), 0, 0);
                    textView.setText(String.valueOf(i + 1));

                    if (i == latLngs.size() - 1) {
                        textView.setBackgroundResource(R.mipmap.ic_track_location_marker_selected);
                    } else {
                        textView.setBackgroundResource(R.mipmap.ic_track_location_marker_unselected);
                    }

                    mapPathBuilder = mapPathBuilder.drawMarker(latLngs.get(i), textView, i);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // 显示页面
            loadUi();
        }
    }

    // 点击监听
    private class MarkerClickListener implements AMap.OnMarkerClickListener {

        /**
         * Only markers whose object is an Integer index are handled. The tapped index selects the
         * entry in both locations and latLngs.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {

            Object currObj = marker.getObject();
            if (currObj instanceof Integer) {
                int currentIndex = (int) currObj;
                final LocationBean bean = locations.get(currentIndex);// 当前的定位

                // 地图设定
                try {
                    // 构建地图操作
                    MapUtils mapPathBuilder = MapUtils.getInstance()
                            .setView(map_track_map_content, markerListener)
                            .clearMarker().clearPolylines()// 清理
                            .drawSegments(latLngs, LayoutUtils.dp(1), true, Color.rgb(99, 99, 99))// 画路线
                            .center(latLngs.get(currentIndex));// 居中

                    for (int i = 0; i < latLngs.size(); i++) {
                        TextView textView = new TextView(AppContextHolder.getContext());
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(12);
                        textView.setPadding(0, LayoutUtils.dp(2), 0, 0);
                        textView.setText(String.valueOf(i + 1));

                        // The tapped marker gets the selected background, and every other marker
                        // gets the unselected one.
                        if (i == currentIndex) {
                            textView.setBackgroundResource(R.mipmap.ic_track_location_marker_selected);
                        } else {
                            textView.setBackgroundResource(R.mipmap.ic_track_location_marker_unselected);
                        }

                        mapPathBuilder = mapPathBuilder.drawMarker(latLngs.get(i), textView, i);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 列表数据
                bottomItems.clear();

                // Uses the same matching as loadUi, limited to the points up to and including the
                // tapped one.
                for (int i = 0; i < currentIndex + 1; i++) {

                    LocationBean dec = locations.get(i);

                    if (dec.getX() == bean.getX() && dec.getY() == bean.getY()) {
                        bottomItems.add(new TrackMapBottom(i, dec.getCreatedAt()));
                    }
                }

                if (bottomItems.size() == 0) {
                    rl_track_map_bottom_single.setVisibility(View.VISIBLE);// 单个
                    gv_track_map_bottom_multi.setVisibility(View.GONE);

                    // 显示当前界面下的时间
                    String time = DateUtils.formatTime(locations.get(currentIndex).getCreatedAt());
                    tv_track_map_bottom_time.setText(time);
                } else {
                    rl_track_map_bottom_single.setVisibility(View.GONE);
                    gv_track_map_bottom_multi.setVisibility(View.VISIBLE);// 列表
                    adapter.setData(bottomItems);
                }

                String address = locations.get(currentIndex).getAddress();
                tv_track_map_bottom_address.setText(address);
            }

            // Returning false leaves AMap's default marker-click handling in place after this
            // update.
            return false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_track_map_content.onSaveInstanceState(outState);
    }

    // 底部的列表显示
    private class BottomItemBinder implements RecyclerItemBinder<TrackMapBottom> {

        @Override
        public void onBind(RecyclerViewHolder holder, TrackMapBottom item, int position) {
            TextView tv_item_track_map_bottom_position = (TextView) holder.findView(R.id.tv_item_track_map_bottom_position);// 列表位置
            TextView tv_item_track_map_bottom_time = (TextView) holder.findView(R.id.tv_item_track_map_bottom_time);   // 列表时间


            // Adds 1 so the list numbers match the 1-based marker labels on the map.
            tv_item_track_map_bottom_position.setText(String.valueOf(item.getPosition() + 1));
            tv_item_track_map_bottom_time.setText(DateUtils.formatTime(item.getTime()));
        }
    }

}
