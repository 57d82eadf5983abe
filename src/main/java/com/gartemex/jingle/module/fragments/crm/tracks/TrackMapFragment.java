/*
 * Shows one staff member's location track for one day on an AMap map: a numbered marker for each
 * point, a line through the points, and a bottom panel for the selected point. Arguments (a
 * profile, a list of locations and a long passed to the date formatters) are read into fields,
 * drawn once, and then replaced when a matching LocationEvent arrives after requestLocationDetail.
 * locations and latLngs are parallel lists that share the same index, and each marker stores that
 * index so a click can find its location again. bottomItems is shared between bindDetails, the
 * marker click handler and the horizontal RecyclerView adapter.
 */
package com.gartemex.jingle.module.fragments.crm.tracks;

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
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.recycler.RecyclerAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerViewHolder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILocationBusiness;
import com.gartemex.jingle.module.business.imp.LocationBusiness;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.TrackMapBottom;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.lib_amap.utils.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackMapFragment extends JingleBaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_track_map_title_user)
    TextView tv_track_map_title_user;
    @Bind(R.id.tv_track_map_title_count)
    TextView tv_track_map_title_count;
    @Bind(R.id.tv_track_map_title_date)
    TextView tv_track_map_title_date;
    @Bind(R.id.tv_track_map_bottom_position)
    TextView tv_track_map_bottom_position;
    @Bind(R.id.tv_track_map_bottom_time)
    TextView tv_track_map_bottom_time;
    @Bind(R.id.tv_track_map_bottom_address)
    TextView tv_track_map_bottom_address;
    @Bind(R.id.rl_track_map_bottom)
    RelativeLayout rl_track_map_bottom;
    @Bind(R.id.map_track_map_content)
    MapView map_track_map_content;
    @Bind(R.id.rl_track_map_bottom_single)
    RelativeLayout rl_track_map_bottom_single;
    @Bind(R.id.gv_track_map_bottom_multi)
    RecyclerView gv_track_map_bottom_multi;

    /**
     * Taken from the "fragment_logo" argument; it is formatted by DateUtils for the title date and
     * for the detail request, and passed on unchanged to TrackDetailFragment.
     */
    private long logoId;
    private ProfileInfo profileInfo;
    private ArrayList<LocationBean> locations;
    /**
     * Always rebuilt from locations in the same order, with latitude from getY and longitude from
     * getX, so latLngs.get(i) is the position of locations.get(i).
     */
    private ArrayList<LatLng> latLngs;
    /**
     * Set from the "fragment_params_class" argument, but only when that argument is a Class other
     * than MapUtils; otherwise the earlier value stays.
     */
    private Class sourceClass;
    private MarkerClickListener markerClickListener;

    private RecyclerAdapter<TrackMapBottom> bottomAdapter;
    /**
     * Used in onClick, where plain this would refer to a listener, to pass this fragment's runtime
     * class to the detail page.
     */
    private JingleBaseFragment fragmentSelf = this;
    /**
     * Holds the visits listed in the bottom strip; it is cleared and refilled in place, and
     * bottomAdapter is given the same list.
     */
    private ArrayList<TrackMapBottom> bottomItems = new ArrayList<>();

    /**
     * The MapView must receive the saved state in its own onCreate before it draws anything; the
     * other lifecycle overrides below forward onResume, onPause and onSaveInstanceState to it in
     * the same way.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map_track_map_content.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Inflates the layout and sets up the title; this fragment is the click listener for both
        // title icons, which onClick tells apart by the ids title_leftLayout and
        // title_rightLayout.
        rootView = ViewUtils.inflate(R.layout.fragment_track_map);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_track_map);
        commonTitle.showLeftAndRightIcons(R.string.office_track_detail_title, R.drawable.selector_pub_title_back, R.mipmap.ic_track_detail_title_list, this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goToStaffSelect();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // Setup order matters: the adapter must exist before bindDetails calls setData, and
        // readArguments must fill profileInfo and latLngs before bindDetails and the drawing below
        // use them.
        markerClickListener = new MarkerClickListener();
        bottomAdapter = new RecyclerAdapter<>(AppContext.getContext(), R.layout.listitem_track_map_time_multi, new BottomItemBinder(), bottomItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ViewUtils.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_track_map_bottom_multi.setLayoutManager(linearLayoutManager);
        gv_track_map_bottom_multi.setAdapter(bottomAdapter);

        ensureLoadingDialog();
        readArguments();
        bindDetails();
        requestLocationDetail();

        // If latLngs is empty, latLngs.get(-1) throws an IndexOutOfBoundsException, and the catch
        // skips all drawing instead of crashing.
        try {
            MapUtils mapHelper = MapUtils.getInstance().setView(map_track_map_content, markerClickListener).clearMarker().clearPolylines()
                    .drawSegments(latLngs, ViewUtils.dpToPx(1), true, Color.rgb(99, 99, 99)).setZoom(17.0F).center(latLngs.get(latLngs.size() - 1));
            for (int i = 0; i < latLngs.size(); i++) {
                TextView tvMakerContainer = new TextView(AppContext.getContext());
                tvMakerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                tvMakerContainer.setTextColor(Color.WHITE);
                tvMakerContainer.setTextSize(12);
                tvMakerContainer.setPadding(0, ViewUtils.dpToPx(2), 0, 0);
                // Markers are labelled from 1, so the point at index 0 shows "1".
                tvMakerContainer.setText(String.valueOf(i + 1));
                // The last point is drawn as the selected one, which matches bindDetails
                // describing the last location.
                if (i == (latLngs.size() - 1)) {
                    tvMakerContainer.setBackgroundResource(R.mipmap.ic_track_location_marker_selected);
                } else {
                    tvMakerContainer.setBackgroundResource(R.mipmap.ic_track_location_marker_unselected);
                }
                // Index i is passed as the marker's object; MarkerClickListener reads it back as
                // an Integer to find the location.
                mapHelper = mapHelper.drawMarker(latLngs.get(i), tvMakerContainer, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.logInfo("MAP_TRACK", "Reset markers");
    }

    @Override
    public void onResume() {
        super.onResume();
        map_track_map_content.onResume();
        // Reloads arguments, requests fresh data and re-registers the back press listener unless
        // the resumed flag is set; when it is set, the flag is only cleared, so that resume
        // reloads nothing.
        if (!resumed) {
            ensureLoadingDialog();
            readArguments();
            requestLocationDetail();
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment, the reverse of the order used in onResume.
        map_track_map_content.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goToStaffSelect();
                break;
            case R.id.title_rightLayout:
                // Uses the same four keys that readArguments reads, so TrackDetailFragment
                // receives the current profile, the locations and this fragment's class.
                Bundle bundle = new Bundle();
                bundle.putLong("fragment_logo", logoId);
                bundle.putSerializable("fragment_params", profileInfo);
                bundle.putSerializable("fragment_params_sec", locations);
                bundle.putSerializable("fragment_params_class", fragmentSelf.getClass());
                startPageWithTransition(TrackDetailFragment.class, bundle, 1, 1);
                break;
        }

    }

    /**
     * Missing or wrongly typed arguments leave profileInfo and sourceClass as they were, so a
     * later bindDetails may send the user back to staff selection.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.logoId = bundle.getLong("fragment_logo");
            Serializable objProfile = bundle.getSerializable("fragment_params");
            if (objProfile != null && objProfile instanceof ProfileInfo) {
                this.profileInfo = (ProfileInfo) objProfile;
            }
            Serializable objLocations = bundle.getSerializable("fragment_params_sec");
            // The existing list is reused and emptied so that calling this again on resume does
            // not add the same points twice.
            if (latLngs == null) {
                latLngs = new ArrayList<>();
            } else if (latLngs.size() != 0) {
                latLngs.clear();
            }
            // Only the first element's type is checked; an empty or mismatched list becomes an
            // empty locations list and leaves latLngs empty.
            if (objLocations != null && objLocations instanceof ArrayList && ((ArrayList) objLocations).size() != 0 && ((ArrayList) objLocations).get(0) instanceof LocationBean) {
                this.locations = (ArrayList<LocationBean>) objLocations;
                for (int i = 0; i < this.locations.size(); i++) {
                    LatLng latLng = new LatLng(locations.get(i).getY(), locations.get(i).getX());
                    latLngs.add(latLng);
                }
            } else {
                locations = new ArrayList<>();
            }
            Serializable objClass = bundle.getSerializable("fragment_params_class");
            // MapUtils.class as a source is ignored and leaves sourceClass unchanged.
            if (objClass != null && objClass instanceof Class && !objClass.equals(MapUtils.class)) {
                this.sourceClass = (Class) objClass;
            }
        }
    }

    /**
     * Fills the title and bottom panel from profileInfo, locations and latLngs. Without a profile
     * it opens staff selection instead.
     */
    private void bindDetails() {
        if (profileInfo != null) {
            String userName = StringUtils.isEmpty(profileInfo.getFullName()) ? "" : profileInfo.getFullName();
            tv_track_map_title_user.setText(userName);
            tv_track_map_title_count.setText(String.valueOf(profileInfo.getLocationCount()));
            tv_track_map_title_date.setText(DateUtils.formatRelativeDay(logoId));

            // Shows the number of points, which is also the label of the last marker.
            tv_track_map_bottom_position.setText(String.valueOf(latLngs.size()));

            if (locations != null && locations.size() > 0) {
                // size is the index of the last location, not the count; the loop below runs to
                // size + 1 so that it covers every element.
                int size = locations.size() - 1;
                LocationBean currentLocation = locations.get(size);

                // collect every visit at the same coordinates as the last location
                bottomItems.clear();
                // Example: for locations at A, B, A (indices 0, 1, 2), the last one is at A, so
                // entries 0 and 2 are collected; BottomItemBinder shows them as positions 1 and 3.
                for (int i = 0; i < size + 1; i++) {
                    LocationBean temp = locations.get(i);
                    if (temp.getX() == currentLocation.getX() && temp.getY() == currentLocation.getY()) {
                        bottomItems.add(new TrackMapBottom(i, temp.getCreatedAt()));
                    }
                }

                // With no entries, a single time row is shown; otherwise the horizontal list of
                // visits is shown and the single row is hidden.
                if (bottomItems.size() == 0) {
                    rl_track_map_bottom_single.setVisibility(View.VISIBLE);
                    gv_track_map_bottom_multi.setVisibility(View.GONE);
                    String time = DateUtils.formatTime(currentLocation.getCreatedAt());
                    tv_track_map_bottom_time.setText(time);
                } else {
                    rl_track_map_bottom_single.setVisibility(View.GONE);
                    gv_track_map_bottom_multi.setVisibility(View.VISIBLE);
                    bottomAdapter.setData(bottomItems);
                }

                String address = currentLocation.getAddress();
                tv_track_map_bottom_address.setText(address);
            }
        } else {
            // A missing profile means there is nothing to show, so the user is sent back to choose
            // a staff member.
            goToStaffSelect();
        }
    }

    private void requestLocationDetail() {
        // Without a profile there is no id to request for, so no request is made and the map keeps
        // whatever readArguments supplied.
        if (profileInfo == null) {
            return;
        }
        ServiceLocator.getInstance().createService(LocationBusiness.class, ILocationBusiness.class).
                locationDetail(DateUtils.formatDate(logoId), profileInfo.getId());
    }

    private void goToStaffSelect() {
        startPageWithTransition(TracksSelectStaffFragment.class, null, 1, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        // Handles only events with code 0 and method "location_detail"; any other LocationEvent
        // leaves the map and panel unchanged.
        if (event.getCode() == 0 && "location_detail".equals(event.getMethod())) {
            // The event's list replaces the one read from the arguments, and latLngs is rebuilt
            // from it so both lists stay index-aligned.
            this.locations = event.getLocations();
            if (latLngs == null) {
                latLngs = new ArrayList<>();
            } else if (latLngs.size() != 0) {
                latLngs.clear();
            }
            for (int i = 0; i < locations.size(); i++) {
                LatLng latLng = new LatLng(locations.get(i).getY(), locations.get(i).getX());
                latLngs.add(latLng);
            }

            ArrayList<LatLng> lines = new ArrayList<>();
            for (int i = 0; i < latLngs.size() - 1; i++) {
                lines.add(latLngs.get(i));
            }

            try {
                // Redraws the map the same way as initTitleBar, now from the fresh points; an
                // empty list again ends in the catch.
                MapUtils mapHelper = MapUtils.getInstance().setView(map_track_map_content, markerClickListener).clearMarker().clearPolylines()
                        .drawSegments(latLngs, ViewUtils.dpToPx(1), true, Color.rgb(99, 99, 99)).setZoom(17.0F).center(latLngs.get(latLngs.size() - 1));
                for (int i = 0; i < latLngs.size(); i++) {
                    TextView tvMakerContainer = new TextView(AppContext.getContext());
                    tvMakerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvMakerContainer.setTextColor(Color.WHITE);
                    tvMakerContainer.setTextSize(12);
                    tvMakerContainer.setPadding(0, ViewUtils.dpToPx(2), 0, 0);
                    tvMakerContainer.setText(String.valueOf(i + 1));
                    if (i == (latLngs.size() - 1)) {
                        tvMakerContainer.setBackgroundResource(R.mipmap.ic_track_location_marker_selected);
                    } else {
                        tvMakerContainer.setBackgroundResource(R.mipmap.ic_track_location_marker_unselected);
                    }
                    mapHelper = mapHelper.drawMarker(latLngs.get(i), tvMakerContainer, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after latLngs is rebuilt, so the bottom panel's count and last address match
            // the new data.
            bindDetails();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_track_map_content.onSaveInstanceState(outState);
    }

    /**
     * When a marker is clicked, redraws the map with that marker selected and centred, and fills
     * the bottom panel for its location.
     */
    private class MarkerClickListener implements AMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.getObject() instanceof Integer) {
                // The index is the one given to drawMarker, so it is valid for both locations and
                // latLngs as long as neither list has been replaced since the markers were drawn.
                int index = (Integer) marker.getObject();
                LocationBean currentLocation = locations.get(index);

                try {
                    MapUtils mapHelper = MapUtils.getInstance().setView(map_track_map_content, markerClickListener).clearMarker().clearPolylines()
                            .drawSegments(latLngs, ViewUtils.dpToPx(1), true, Color.rgb(99, 99, 99)).center(latLngs.get(index));

                    for (int i = 0; i < latLngs.size(); i++) {
                        TextView tvMakerContainer = new TextView(AppContext.getContext());
                        tvMakerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvMakerContainer.setTextColor(Color.WHITE);
                        tvMakerContainer.setTextSize(12);
                        tvMakerContainer.setPadding(0, ViewUtils.dpToPx(2), 0, 0);
                        tvMakerContainer.setText(String.valueOf(i + 1));
                        if (i == index) {
                            tvMakerContainer.setBackgroundResource(R.mipmap.ic_track_location_marker_selected);
                        } else {
                            tvMakerContainer.setBackgroundResource(R.mipmap.ic_track_location_marker_unselected);
                        }
                        mapHelper = mapHelper.drawMarker(latLngs.get(i), tvMakerContainer, i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bottomItems.clear();
                // Only visits up to and including the clicked index are collected. Example:
                // clicking index 1 in A, B, A gives just entry 1, even though index 2 is at a
                // different place.
                for (int i = 0; i < index + 1; i++) {
                    LocationBean temp = locations.get(i);
                    if (temp.getX() == currentLocation.getX() && temp.getY() == currentLocation.getY()) {
                        bottomItems.add(new TrackMapBottom(i, temp.getCreatedAt()));
                    }
                }

                if (bottomItems.size() == 0) {
                    rl_track_map_bottom_single.setVisibility(View.VISIBLE);
                    gv_track_map_bottom_multi.setVisibility(View.GONE);
                    String time = DateUtils.formatTime(locations.get(index).getCreatedAt());
                    tv_track_map_bottom_time.setText(time);
                } else {
                    rl_track_map_bottom_single.setVisibility(View.GONE);
                    gv_track_map_bottom_multi.setVisibility(View.VISIBLE);
                    bottomAdapter.setData(bottomItems);
                }

                String address = locations.get(index).getAddress();
                tv_track_map_bottom_address.setText(address);
            }
            // Returns false, so the click is not reported as consumed by this listener.
            return false;
        }
    }

    /**
     * Fills each bottom strip item with the visit's 1-based position and its formatted time.
     */
    private class BottomItemBinder implements RecyclerItemBinder<TrackMapBottom> {
        @Override
        public void onBind(RecyclerViewHolder holder, TrackMapBottom item, int position) {
            TextView tv_track_map_bottom_position = (TextView) holder.findView(R.id.tv_item_track_map_bottom_position);
            TextView tv_track_map_bottom_time = (TextView) holder.findView(R.id.tv_item_track_map_bottom_time);
            // Adds 1 so the position matches the label on the map marker for the same index.
            tv_track_map_bottom_position.setText(String.valueOf(item.getPosition() + 1));
            String date = DateUtils.formatTime(item.getTime());
            tv_track_map_bottom_time.setText(date);
        }
    }
}
