/*
 * Shows one staff member's location track for a single day: a header with name, record count and
 * date, and a list of places grouped by province and city. The profile, date and an initial
 * location list arrive in the arguments bundle. loadArguments reads them, updateHeader fills the
 * header, and loadLocations asks LocationBusiness for the day's records, which come back as a
 * LocationEvent that replaces the list data. The title's right icon hands the same bundle keys to
 * TrackMapFragment, while the back key and the left icon go to TracksSelectStaffFragment.
 */
package com.gartemex.jingle.module.fragments.office.tracks;

import com.gartemex.jingle.config.AppConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.maps2d.model.LatLng;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.LocationBusiness;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.lib_amap.utils.MapUtils;

import java.util.ArrayList;

public class TrackDetailFragment extends BaseFragment implements View.OnClickListener, ItemBinder<LocationBean> {
    @Bind(R.id.tv_track_title_user)
    TextView                           tv_track_title_user;
    @Bind(R.id.tv_track_title_count)
    TextView                           tv_track_title_count;
    @Bind(R.id.tv_track_title_date)
    TextView                           tv_track_title_date;
    @Bind(R.id.lv_track_record)
    ListView                           lv_track_record;

    /**
     * Read from fragment_logo (0 when the key is missing) and used both for the header text and
     * for the day string of the query.
     */
    private long 								date;
	private ProfileInfo 				profile;
	
	private ArrayList<LocationBean>		locations;
	private CommonAdapter<LocationBean>	adapter;
	
	/**
	 * Always this fragment; it is the one removed in each transaction, and its class is what the
	 * map page is given under fragment_params_class.
	 */
	private BaseFragment		hostFragment	= this;
	private Class 				returnFragmentClass;
	/**
	 * One map coordinate per accepted argument entry, built from each bean's x and y, and rebuilt
	 * on every loadArguments.
	 */
	private ArrayList<LatLng>	latLngs			= new ArrayList<LatLng>();

	@Override
	protected void initTitle() {
		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_track_detail);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_track_detail);
		commonTitle.showLeftAndRightIcons(R.string.office_track_record_title, R.drawable.selector_pub_title_back, R.mipmap.ic_track_detail_title_map, this);	
	}

	@Override
	protected void initListener() {
		// onResume calls initListener again, so the back key is routed to staff selection each
		// time this page comes back.
		MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				showStaffSelectFragment();
			}
		});
	}

	@Override
	protected void initData() {
		// loadArguments must run first: loadLocations and updateHeader both read the profile it
		// sets, and the adapter is built over the locations list it assigns.
		loadArguments();
		loadLocations();
		updateHeader();
		adapter = new CommonAdapter<LocationBean>(AppContextHolder.getContext(), R.layout.listitem_track_record,this, locations);
		lv_track_record.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// isFirstInit skips the reload for one resume only, then clears itself.
		if (!isFirstInit) {
			loadArguments();
			updateHeader();
			loadLocations();
			initListener();
		} else {
			isFirstInit = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftLayout:
			showStaffSelectFragment();
			break;
		case R.id.title_rightLayout:
			BaseFragment mapFragment = FragmentFactory.getInstance().getFragment(TrackMapFragment.class);
			Bundle bundle = new Bundle();
			// Uses the same four keys loadArguments reads, passing the date, the profile, the
			// current locations and this fragment's class.
			bundle.putLong("fragment_logo", date);
			bundle.putSerializable("fragment_params", profile);
			bundle.putSerializable("fragment_params_sec", locations);
			bundle.putSerializable("fragment_params_class", hostFragment.getClass());
			mapFragment.setArguments(bundle);
			FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).remove(hostFragment).replace(R.id.content, mapFragment).commit();
			break;
		default:
			break;
		}
	}

	private void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			// fragment_logo => date
			date = args.getLong("fragment_logo");
			// fragment_params => ProfileInfo
			Object object_1 = args.getSerializable("fragment_params");
			if (object_1 != null && object_1 instanceof ProfileInfo) {
				profile = (ProfileInfo) object_1;
			}
			// fragment_params_sec => ArrayList<LocationBean>
			Object object_2 = args.getSerializable("fragment_params_sec");
			
			// Clearing first keeps coordinates from an earlier load from piling up when onResume
			// reloads the arguments.
			if (latLngs == null) {
				latLngs = new ArrayList<LatLng>();
			} else if (latLngs.size() != 0) {
				latLngs.clear();
			}
			// A list is accepted only if it is non-empty and its first element is a LocationBean;
			// later elements are not checked. Anything else, including an empty list, falls to the
			// else branch.
			if (object_2 != null && object_2 instanceof ArrayList && ((ArrayList<?>)object_2).size()!= 0 && ((ArrayList<?>)object_2).get(0) instanceof LocationBean) {
				locations = (ArrayList<LocationBean>) object_2;
				for (int i = 0; i < locations.size(); i++) {
					LatLng latLng= new LatLng(locations.get(i).getX(), locations.get(i).getY());
				    latLngs.add(latLng);
				}
			}else{  /** 当传来的值为空ArrayList的时  ArrayList 容器 没创建 引发crash             */
				locations = new ArrayList<LocationBean>();
			}
			// fragment_params_class => (Class) fragment.getClass()
			Object object = args.getSerializable("fragment_params_class");
			// Any Class other than MapUtils.class is kept; a missing value or MapUtils.class
			// leaves the previous returnFragmentClass in place.
			if (object != null && object instanceof Class && !(object.equals(MapUtils.class))) {
				returnFragmentClass = (Class) object;
			}
		}
	}

	private void updateHeader() {
		if (profile != null) {
			String fullName = (!StringUtils.isEmpty(profile.getFullName())) ? profile.getFullName() : "";
			tv_track_title_user.setText(fullName);
			tv_track_title_count.setText(String.valueOf(profile.getLocationCount()));
			tv_track_title_date.setText(DateUtils.formatDate(date));
		} else {
			// With no profile the header stays unfilled and the page switches straight to staff
			// selection.
			showStaffSelectFragment();
		}
	}
	
	private void loadLocations() {
		// without a profile there is nothing to query; updateHeader leaves the page
		if (profile == null) {
			return;
		}
		Business business = BusinessManager.getInstance().getBusiness(LocationBusiness.class);
		// The tag "location_detail" is the string onEventMainThread checks, so only replies to
		// this query update the list; the day string and the profile id pick the records.
		business.setParameters(new Object[]{"location_detail",DateUtils.formatDay(date),profile.getId()});
		business.doBusiness();
	}
	
	private void showStaffSelectFragment() {
		BaseFragment staffSelectFragment = FragmentFactory.getInstance().getFragment(TracksSelectStaffFragment.class);
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2).remove(hostFragment).replace(R.id.content, staffSelectFragment).commit();
	}

	@Override
	public void bindItem(CommonAdapter.ViewHolder holder, LocationBean item, final int pos) {
		
		RelativeLayout rl_track_city = (RelativeLayout) holder.getView(R.id.rl_track_city);
		TextView tv_item_track_city = (TextView) holder.getView(R.id.tv_item_track_city);
		TextView tv_item_track_time = (TextView) holder.getView(R.id.tv_item_track_time);
		TextView tv_item_track_serial = (TextView) holder.getView(R.id.tv_item_track_serial);
		TextView tv_item_track_address = (TextView) holder.getView(R.id.tv_item_track_address);
		View view_track_halving_2 = holder.getView(R.id.view_track_halving_2);
		
		// The province/city header shows on the first row, when the province differs from the
		// previous row, or when the province matches but both cities are non-empty and differ.
		// E.g. previous A/X and this A/Y shows "A-Y"; previous A/X and this A/X hides it.
		try {
			LocationBean location_prev = null;
			if (pos !=0 ) {
				location_prev = locations.get(pos - 1);
			}
			int size = locations.size();
			if (pos != 0 && location_prev != null && location_prev.getProvince().equals(item.getProvince())) 
			{
				if (!location_prev.getCity().equals(item.getCity()) && !StringUtils.isEmpty(location_prev.getCity()) && !StringUtils.isEmpty(item.getCity())) {
					rl_track_city.setVisibility(View.VISIBLE);
					// A province equal to any of the first six AppConfig.CITY_NAMES entries is
					// shown alone; any other is shown as province-city.
					if(!AppConfig.CITY_NAMES[0].equals(item.getProvince()) && !AppConfig.CITY_NAMES[1].equals(item.getProvince())&& 
					   !AppConfig.CITY_NAMES[2].equals(item.getProvince()) && !AppConfig.CITY_NAMES[3].equals(item.getProvince())&&
					   !AppConfig.CITY_NAMES[4].equals(item.getProvince()) && !AppConfig.CITY_NAMES[5].equals(item.getProvince())){
						tv_item_track_city.setText(item.getProvince() + "-" + item.getCity());
					}else{
						tv_item_track_city.setText(item.getProvince());
					}
				} else {
					rl_track_city.setVisibility(View.GONE);
				}
			}else{
				rl_track_city.setVisibility(View.VISIBLE);
				if(!AppConfig.CITY_NAMES[0].equals(item.getProvince()) && !AppConfig.CITY_NAMES[1].equals(item.getProvince())&& 
				   !AppConfig.CITY_NAMES[2].equals(item.getProvince()) && !AppConfig.CITY_NAMES[3].equals(item.getProvince())&&
				   !AppConfig.CITY_NAMES[4].equals(item.getProvince()) && !AppConfig.CITY_NAMES[5].equals(item.getProvince())){
					tv_item_track_city.setText(item.getProvince() + "-" + item.getCity());
				}else{
					tv_item_track_city.setText(item.getProvince());
				}
			}

			LocationBean location_next = null;
			if (pos != size - 1) {
				location_next = locations.get(pos + 1);
			}
			// The divider under a row is hidden only when the next row has the same province and
			// city, so it marks the end of each group and always shows on the last row.
			if (pos != size - 1 && location_next != null && location_next.getProvince().equals(item.getProvince()) && location_next.getCity().equals(item.getCity())) {
				view_track_halving_2.setVisibility(View.GONE);
			} else {
				view_track_halving_2.setVisibility(View.VISIBLE);
			}
			
			tv_item_track_time.setText(DateUtils.formatTime(item.getCreatedAt()));
			tv_item_track_serial.setText(String.valueOf(pos + 1));
			tv_item_track_address.setText(item.getAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(LocationEvent messageEvent) {
		// Only successful replies (code 0) to the location_detail query replace the list; the new
		// list becomes both this field and the adapter's data, so bindItem's neighbour lookups
		// read it.
		if (messageEvent.getCode() == 0 && "location_detail".equals(messageEvent.getMethod())) {
			locations = messageEvent.getLocations();
			adapter.setData(locations);
		}
	}
}
