/*
 * Shows one staff member's location records for a single day: a header with name, record count and
 * date, and a list whose rows show time, serial number and address. Each row also gets a region
 * header and a divider, placed by comparing the row with its neighbours. parseArguments reads the
 * profile, the day value logoId, a starting location list and a caller class from the arguments
 * Bundle. showTitleInfo and requestDetail then use the profile, and onEventMainThread swaps in the
 * list from a successful location_detail event. The right title icon opens TrackMapFragment with
 * the same data, and goBack always goes to TracksSelectStaffFragment.
 */
package com.gartemex.jingle.module.fragments.crm.tracks;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.maps2d.model.LatLng;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILocationBusiness;
import com.gartemex.jingle.module.business.imp.LocationBusiness;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.lib_amap.utils.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackDetailFragment extends JingleBaseFragment implements
        View.OnClickListener, ListItemBinder<LocationBean> {

    /**
     * Filled by TrackDetailFragment$$ViewBinder.bind and reset to null by its unbind.
     */
    @Bind(R.id.tv_track_title_user)
    TextView tv_track_title_user;
    @Bind(R.id.tv_track_title_count)
    TextView tv_track_title_count;
    @Bind(R.id.tv_track_title_date)
    TextView tv_track_title_date;
    @Bind(R.id.lv_track_record)
    ListView lv_track_record;

    /**
     * Read from the fragment_params_class argument; kept as it was when the Bundle has no class or
     * carries MapUtils.
     */
    private Class callerClass;

    /**
     * Day value from fragment_logo, formatted by DateUtils.formatDate both for the header date and
     * for the date sent with the detail request; also passed on to the map page.
     */
    private long logoId;

    /**
     * Rows shown by the adapter and read by onBind for neighbour checks; replaced by
     * parseArguments and by each successful location_detail event.
     */
    private ArrayList<LocationBean> locations;
    /**
     * Rebuilt in parseArguments with one LatLng per LocationBean, in list order.
     */
    private ArrayList<LatLng> points = new ArrayList<>();

    //员工个人信息
    private ProfileInfo profileInfo;

    /**
     * Built in initTitleBar over the list parseArguments produced; onBind fills its rows.
     */
    private BaseListAdapter<LocationBean> adapter;

    /**
     * This fragment; its runtime class is sent to the map page as the caller class.
     */
    private JingleBaseFragment fragment = this;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The layout must be inflated before commonTitle can be looked up inside it; initViews
        // hides the base title bar, so this title is the one shown.
        rootView = ViewUtils.inflate(R.layout.fragment_track_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_track_detail);
        // Clicks go to this fragment, and onClick tells the back area from the map area by view
        // ID.
        commonTitle.showLeftAndRightIcons(R.string.office_track_record_title,
                R.drawable.selector_pub_title_back, R.mipmap.ic_track_detail_title_map, this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    public void initTitleBar() {
        //获得参数信息
        parseArguments();
        //请求员工轨迹记录
        requestDetail();
        //显示界面头部信息
        showTitleInfo();

        // Each row uses listitem_track_record and is filled by onBind.
        adapter = new BaseListAdapter<LocationBean>(AppContext.getContext(), R.layout.listitem_track_record, this, locations);
        lv_track_record.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When resumed is false, the page reloads everything from the arguments. When it is true,
        // one reload is skipped and the flag is cleared, so the next resume reloads. Here
        // showTitleInfo runs before requestDetail, so a missing profile leaves the page and no
        // request is sent.
        if (!resumed) {
            parseArguments();
            //显示界面头部信息
            showTitleInfo();
            //请求员工轨迹记录
            requestDetail();
            initListeners();
        } else
            resumed = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                // The map page gets the same keys this page reads, plus this fragment's class
                // under fragment_params_class.
                Bundle data = new Bundle();
                data.putLong("fragment_logo", logoId);
                data.putSerializable("fragment_params", profileInfo);
                data.putSerializable("fragment_params_sec", locations);
                data.putSerializable("fragment_params_class", fragment.getClass());
                startPageWithTransition(TrackMapFragment.class, data, 1, 1);
                break;
        }
    }

    /**
     * 获得参数信息
     */
    private void parseArguments() {
        //员工个人信息
        Bundle bundle = getArguments();
        if (bundle != null) {
            logoId = bundle.getLong("fragment_logo");

            Serializable serializable = bundle.getSerializable("fragment_params");
            // A value of another type leaves the earlier profileInfo in place.
            if (serializable != null && serializable instanceof ProfileInfo) {
                profileInfo = (ProfileInfo) serializable;
            }

            //地图坐标点列表
            if (points == null)
                points = new ArrayList<LatLng>();
            else if (points.size() != 0)
                points.clear();

            // A list is accepted only if it is non-empty and its first element is a LocationBean.
            // Anything else becomes an empty list, so the adapter and onBind() never see null.
            Serializable serializable_sec = bundle.getSerializable("fragment_params_sec");
            if (serializable_sec != null && serializable_sec instanceof ArrayList
                    && ((ArrayList) serializable_sec).size() != 0
                    && ((ArrayList) serializable_sec).get(0) instanceof LocationBean) {
                locations = (ArrayList<LocationBean>) serializable_sec;
                for (int i = 0; i < locations.size(); i++) {
                    // getX becomes latitude and getY becomes longitude, the argument order of
                    // LatLng; two beans yield two points in the same order.
                    LatLng latLng = new LatLng(locations.get(i).getX(), locations.get(i).getY());
                    points.add(latLng);
                }
            } else
                locations = new ArrayList<LocationBean>();


            // MapUtils is never stored as the caller class, so a Bundle carrying it leaves the
            // earlier callerClass in place.
            Serializable serializable1 = bundle.getSerializable("fragment_params_class");
            if (serializable1 != null && serializable1 instanceof Class
                    && !serializable1.equals(MapUtils.class))
                callerClass = (Class) serializable1;
        }
    }

    /**
     * 显示界面头部信息
     */
    private void showTitleInfo() {
        // Without a profile there is nothing to show, so the page returns to the staff picker.
        if (profileInfo != null) {

            // A name that StringUtils.isEmpty rejects shows as an empty string; the count becomes
            // text by concatenation, so 12 shows as "12".
            String fullName = "";
            if (!StringUtils.isEmpty(profileInfo.getFullName()))
                fullName = profileInfo.getFullName();

            tv_track_title_user.setText(fullName);
            tv_track_title_count.setText(profileInfo.getLocationCount() + "");
            tv_track_title_date.setText(DateUtils.formatDate(logoId));
        } else
            goBack();
    }

    /**
     * 请求员工轨迹记录
     */
    private void requestDetail() {
        // With no profile there is no employee id to send, so no request is made.
        if (profileInfo == null)
            return;
        // Nothing is returned here; the list changes only when onEventMainThread receives a
        // location_detail event.
        ServiceLocator.getInstance().createService(LocationBusiness.class, ILocationBusiness.class)
                .locationDetail(DateUtils.formatDate(logoId), profileInfo.getId());
    }

    /**
     * 返回到选择公司人员界面
     */
    private void goBack() {
        startPageWithTransition(TracksSelectStaffFragment.class, null, 1, 2);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, LocationBean locationBean, int position) {
        RelativeLayout rl_track_city = (RelativeLayout) holder.findView(R.id.rl_track_city);
        TextView tv_item_track_city = (TextView) holder.findView(R.id.tv_item_track_city);
        TextView tv_item_track_time = (TextView) holder.findView(R.id.tv_item_track_time);
        TextView tv_item_track_serial = (TextView) holder.findView(R.id.tv_item_track_serial);
        TextView tv_item_track_address = (TextView) holder.findView(R.id.tv_item_track_address);
        View view_track_halving_2 = holder.findView(R.id.view_track_halving_2);

        // Any exception, such as a null province or city reaching equals, is caught and printed,
        // so the remaining settings for that row are skipped instead of failing the list.
        try {
            LocationBean locationBean_former = null;
            if (position != 0)
                locationBean_former = locations.get(position - 1);

            LocationBean locationBean_last = null;
            int size = locations.size();

            // The region header shows when a row starts a new province. A null previous row also
            // lands here, so the else branch can read locationBean_former without a null check.
            if (position == 0 || locationBean_former == null
                    || !locationBean_former.getProvince().equals(locationBean.getProvince())) {        //位于列表第一位或，省份不同于上一个省份名
                rl_track_city.setVisibility(View.VISIBLE);

                // A province equal to one of CITY_NAMES[0] to [5] is shown alone; any other shows
                // as province-city.
                if (AppConfig.CITY_NAMES[0].equals(locationBean.getProvince())        //直辖市名称
                        || AppConfig.CITY_NAMES[1].equals(locationBean.getProvince())
                        || AppConfig.CITY_NAMES[2].equals(locationBean.getProvince())
                        || AppConfig.CITY_NAMES[3].equals(locationBean.getProvince())
                        || AppConfig.CITY_NAMES[4].equals(locationBean.getProvince())
                        || AppConfig.CITY_NAMES[5].equals(locationBean.getProvince()))
                    tv_item_track_city.setText(locationBean.getProvince());
                else
                    tv_item_track_city.setText(locationBean.getProvince() + "-" + locationBean.getCity());
            } else {                                                    //处于省份名未变
                // Within one province, the header is hidden when the city repeats or either city
                // is empty. For example, previous A/X and current A/Y shows the header "A-Y",
                // while A/X followed by A/X hides it.
                if (locationBean_former.getCity().equals(locationBean.getCity()) //城市名称相同
                        || StringUtils.isEmpty(locationBean_former.getCity())       //上一个城市名为空
                        || StringUtils.isEmpty(locationBean.getCity()))              //此城市名称为空
                    rl_track_city.setVisibility(View.GONE);
                else {
                    rl_track_city.setVisibility(View.VISIBLE);

                    if (AppConfig.CITY_NAMES[0].equals(locationBean.getProvince())        //位于直辖市名
                            || AppConfig.CITY_NAMES[1].equals(locationBean.getProvince())
                            || AppConfig.CITY_NAMES[2].equals(locationBean.getProvince())
                            || AppConfig.CITY_NAMES[3].equals(locationBean.getProvince())
                            || AppConfig.CITY_NAMES[4].equals(locationBean.getProvince())
                            || AppConfig.CITY_NAMES[5].equals(locationBean.getProvince()))
                        tv_item_track_city.setText(locationBean.getProvince());
                    else
                        tv_item_track_city.setText(locationBean.getProvince() + "-" + locationBean.getCity());
                }
            }

            if (position != size - 1)
                locationBean_last = locations.get(position + 1);

            // The divider closes a run of rows in one region: it shows on the last row or when the
            // next row's province or city differs. With three rows in one city, only position 2
            // gets it.
            if (position == size - 1 || locationBean_last == null    //位于最后一条，下一条位置为空
                    || !locationBean_last.getProvince().equals(locationBean.getProvince())        //当前省份与下一个省份不同
                    || !locationBean_last.getCity().equals(locationBean.getCity()))                //当前城市与下一个城市不同
                view_track_halving_2.setVisibility(View.VISIBLE);
            else
                view_track_halving_2.setVisibility(View.GONE);

            tv_item_track_time.setText(DateUtils.formatTime(locationBean.getCreatedAt()));
            // Serial numbers are one-based, so position 0 shows 1.
            tv_item_track_serial.setText(String.valueOf(position + 1));
            tv_item_track_address.setText(locationBean.getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        // Only events with code 0 and method location_detail change the list; all others are
        // ignored.
        if (event.getCode() == 0) {
            String method = event.getMethod();
            if ("location_detail".equals(method)) {
                locations = event.getLocations();

                // onBind() reads neighbours from the locations field, so the field and the
                // adapter's items must stay the same list.
                adapter.setItems(locations);
            }
        }
    }
}
