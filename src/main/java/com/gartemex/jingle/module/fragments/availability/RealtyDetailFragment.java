/*
 * Shows one property listing: title, price with unit, layout, floor, area, address, contact and a
 * swipeable photo pager with a page counter. Every onResume rereads the arguments. A passed
 * HousesBean is drawn at once; otherwise a house id starts a RealtyBusiness "realty_detail"
 * request, whose bean comes back through onEventMainThread. Both paths show the edit icon only
 * when the stored user_id matches the listing's salesman id. Back from the title, the hardware key
 * or an EventNull replaces the content with the fragment numbered fragmentLogo, and editing
 * forwards that number so the edit screen can return the same way.
 */
package com.gartemex.jingle.module.fragments.availability;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.realty.HousePageAdapter;
import com.gartemex.jingle.common.ui.listener.HousePageListener;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RealtyBusiness;
import com.gartemex.jingle.module.entity.EventNull;
import com.gartemex.jingle.module.entity.realty.HousesBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealtyDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Built in initTitle; getData and onEventMainThread later reuse it to show or hide the edit
     * icon, so they rely on it already existing.
     */
    private TitleManageUitl title;

    private ViewPager vPager;

    private TextView houseTitle, housePrice, houseContact, imageNumber;

    private TextView houseType, houseFloor, houseDecorate, houseVillage;

    private TextView houseModel, tv_address;

    private LinearLayout rl_6;

    /**
     * Listing on screen. It stays null until getData or the event fills it, and both the edit and
     * dial clicks read it.
     */
    private HousesBean house;

    private TextView houseIntroduced;

    private BaseFragment fragment;

    /**
     * Factory number of the screen to return to, read from "fragment_logo"; getInt yields 0 when
     * the key is absent.
     */
    private int fragmentLogo;

    /**
     * Gates the edit click. It is true only after a loaded listing's salesman id matches the
     * stored user_id, even though initTitle first shows the icon.
     */
    private boolean isEnableEdit = false;

    private TextView tv_area;

    private ImageButton ib_dial;

    private TextView tv_price_unit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
                goBack();
                break;
            case R.id.right_img:
                if (isEnableEdit) {
                    // The factory result is cast to EditRealtyFragment, so number 88 must keep
                    // mapping to that class or the click throws ClassCastException.
                    EditRealtyFragment fragment = (EditRealtyFragment) FragmentFactory.getFragment(88);
                    Bundle bundle = new Bundle();
                    // Local image paths are cleared on the same bean object this screen holds
                    // before it is serialized, so the edit screen receives none.
                    house.setLocalImagePaths(null);
                    bundle.putSerializable("house_bean", house);
                    bundle.putInt("fragment_logo", fragmentLogo);
                    fragment.setArguments(bundle);
                    FragmentFactory
                            .getTransaction(MainActivity.instance)
                            .replace(R.id.content, fragment)
                            .commit();
                }
                break;
            case R.id.ib_dial:
                // Before data loads house is null, and a listing without a phone does nothing, so
                // both are checked before dialing.
                if (house != null && !StringUtil.isEmpty(house.getContactPhone())) {
                    PubModuleMethod.getInstance().makeCall(v.getContext(), house.getContactPhone(), null, v);
                }
                break;

        }
    }

    @Override
    protected void initTitle() {
        title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText("房源详情");
        title.isShowTitle(View.VISIBLE);
        title.setTitleDrawables(null, null, null, null);
        Drawable leftDrawable = getResources().getDrawable(R.mipmap.fanhui);
        String text = getString(R.string.back);
        title.setLeftText(text);
        title.setLeftTextColor(getResources().getColor(R.color.main_color));
        title.setLeftDrawables(leftDrawable, null, null, null);
        title.isShowLeftText(View.VISIBLE);
        // The icon starts visible for everyone; getData or onEventMainThread hides it once the
        // listing shows the user is not its salesman.
        title.setRightImage(R.mipmap.bianji);
        title.isShowRightImage(View.VISIBLE);
        title.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        fragment = this;
        rootView = View.inflate(Utils.getContext(),
                R.layout.fragment_fangyuanxiangqing, null);

        rl_6 = (LinearLayout) rootView.findViewById(R.id.rl_6);

        houseTitle = (TextView) rootView.findViewById(R.id.tv_house_title);

        housePrice = (TextView) rootView.findViewById(R.id.tv_price);
        tv_price_unit = (TextView) rootView.findViewById(R.id.tv_price_unit);

        imageNumber = (TextView) rootView.findViewById(R.id.tv_page_number);

        houseType = (TextView) rootView.findViewById(R.id.tv_type);

        houseModel = (TextView) rootView.findViewById(R.id.tv_door_model);
        // Placeholder layout of 1,1,1,1 until data arrives; initUI uses the same fallback for
        // short arrays.
        houseModel.setText(getResources().getString(R.string.door_model, 1, 1, 1, 1));

        houseFloor = (TextView) rootView.findViewById(R.id.tv_floor);

        houseDecorate = (TextView) rootView.findViewById(R.id.tv_decorate);
        houseVillage = (TextView) rootView.findViewById(R.id.tv_village_name);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        houseIntroduced = (TextView) rootView
                .findViewById(R.id.tv_details_introduced);

        houseContact = (TextView) rootView.findViewById(R.id.tv_contact_name);
        tv_area = (TextView) rootView.findViewById(R.id.tv_area);
        ib_dial = (ImageButton) rootView.findViewById(R.id.ib_dial);
        vPager = (ViewPager) rootView.findViewById(R.id.vPager);

    }

    @Override
    public void onResume() {
        // Listeners and data are redone on every resume, so returning here rereads the arguments
        // and, in the id case, sends a fresh request.
        super.onResume();
        initListener();
        getData();
    }

    @Override
    protected void initListener() {
        ib_dial.setOnClickListener(this);
        // Assumes the host is MainActivity; registering here routes the hardware back key through
        // goBack instead of the activity's own handling.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {

            @Override
            public void onBackPress() {
                goBack();
            }
        });

    }

    @Override
    protected void initData() {
    }

    private void initUI(HousesBean house) {
        // A null listing leaves every view at its layout or placeholder text.
        if (house == null) return;

        initPage(house.getAlbum());// 初始化相册
        houseTitle.setText(house.getTitle());
        housePrice.setText(house.getPrice());
        String houseType1 = house.getType();
        if (!StringUtil.isEmpty(houseType1)) {
            houseType.setText(house.getType());
            // the second realty type is priced in yuan, the others in ten-thousands
            String[] stringType = UIUtils.getStringArray(R.array.realty_type);
            // The type must equal the array's second entry, ignoring case, to get the yuan unit;
            // the array needs at least two entries. An empty type leaves the unit unchanged.
            if(stringType[1].equalsIgnoreCase(houseType1)){
                tv_price_unit.setText(R.string.yuan);
            }else{
                tv_price_unit.setText(R.string.wan);
            }
        }

        // This local int array shadows the houseType TextView field for the rest of the method.
        int[] houseType = house.getHouseType();
        if (houseType != null) {
            // A null array keeps the earlier text; fewer than four counts falls back to 1,1,1,1,
            // and only the first four are used otherwise.
            if (houseType.length < 4) {
                houseModel.setText(getResources().getString(R.string.door_model, 1, 1, 1, 1));
            } else {
                houseModel.setText(getResources().getString(R.string.door_model, houseType[0], houseType[1], houseType[2], houseType[3]));
            }
        }

        // For example, floor 5 of 18 storeys shows "5层/18层".
        houseFloor.setText(house.getFloor() + "层/" + house.getStorey() + "层");
        houseDecorate.setText(house.getDecoration());
        houseVillage.setText(house.getPlot());
        tv_area.setText(house.getArea() + "㎡");

        houseIntroduced.setText(house.getIntro());

        tv_address.setText(house.getAddress());
        String userId = house.getContactId();
        String contactName = house.getContactName();
        // The contact row is dropped only when both the contact id and the name are empty; a name
        // alone is still shown.
        if(StringUtil.isEmpty(userId) && StringUtil.isEmpty(contactName)){
            rl_6.setVisibility(View.GONE);
            houseContact.setText("");
        }else{
            houseContact.setText(contactName);
        }
    }

    private void initPage(String[] album) {
        // Empty entries are skipped, so album {"a", "", "b"} gives two pages and the label "1/2";
        // a null or empty album gives an empty pager and "1/0".
        List<String> urls = new ArrayList<>();
        if (album != null && album.length > 0) {
            for (String page : album) {
                if (!StringUtil.isEmpty(page)) {
                    urls.add(page);
                }
            }
        }
        HousePageAdapter adapter = new HousePageAdapter(urls);
        vPager.setAdapter(adapter);
        // The listener gets the filtered count so the label's total matches the pages actually in
        // the adapter.
        vPager.setOnPageChangeListener(new HousePageListener(imageNumber, urls.size()));

        String pageNumber = String.format("%d/%d", 1, urls.size());
        imageNumber.setText(pageNumber);

    }


    private void goBack() {
        // Uses fragmentLogo as read in getData; without arguments it is still 0, so the factory is
        // asked for fragment 0.
        FragmentFactory
                .getTransaction(MainActivity.instance)
                .replace(R.id.content, FragmentFactory.getFragment(fragmentLogo))
                .commit();
    }

    public void getData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        Serializable serializable = bundle.getSerializable("house_bean");
        fragmentLogo = bundle.getInt("fragment_logo");
        // The id is used only when no bean was passed; a missing key becomes "".
        String houseId = bundle.getString("fragment_params", "");
        if (serializable != null) {
            house = ((HousesBean) serializable);
            initUI(house);
            String userId = SPTool.getString("user_id", "");
            // The stored id defaults to "", and a null salesman id makes equalsIgnoreCase false,
            // so editing stays off when either is missing.
            isEnableEdit = (userId.equalsIgnoreCase(house.getSalesmanId()));
            if (isEnableEdit) {
                title.isShowRightImage(View.VISIBLE);
            } else {
                title.isShowRightImage(View.GONE);
            }
            return;
        }

        // no bean passed in: load the detail by id, the result arrives in onEventMainThread
        title.isShowRightImage(View.GONE);
        // With neither a bean nor an id nothing is requested and the screen keeps its
        // placeholders.
        if (!StringUtil.isEmpty(houseId)) {
            BusinessInterface businessInterface = BusinessFactory.getInstance()
                    .getBusinessInstance(RealtyBusiness.class);
            // RealtyBusiness reads "method" to pick the request and "parameter" as the house id.
            HashMap params = new HashMap<>();
            params.put("method", "realty_detail");
            params.put("parameter", houseId);
            businessInterface.setParameters(params);
            businessInterface.doBusiness();
        }

    }

    public void onEventMainThread(HousesBean houseBean) {
        // Beans without an id are ignored, so an empty or failed lookup leaves the screen as it
        // was.
        if (houseBean == null || StringUtil.isEmpty(houseBean.getId())) {
            return;
        }
        house = houseBean;
        initUI(house);
        String userId = SPTool.getString("user_id", "");
        // Same ownership check as getData, repeated because this path never passes through the
        // bean branch there.
        isEnableEdit = (userId
                .equalsIgnoreCase(house.getSalesmanId()));
        if (isEnableEdit) {
            title.isShowRightImage(View.VISIBLE);
        } else {
            title.isShowRightImage(View.GONE);
        }

    }

    @Override
    public void onEventMainThread(EventNull eventNull) {
        // After the base class handles the event, the screen leaves through goBack.
        super.onEventMainThread(eventNull);
        goBack();
    }

}
