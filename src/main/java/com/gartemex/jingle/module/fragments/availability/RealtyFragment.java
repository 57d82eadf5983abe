/*
 * Shows a paged, filterable list of realty listings in a pull-to-refresh list with load-more
 * paging. A single shared queryMap holds the filter values (type, houseType, fromPrice/toPrice)
 * and the paging values (limit, offset, createdAt). Filter popups, pull-to-refresh, load-more and
 * onResume each update that map and call getRealtyList, which passes it to RealtyBusiness under
 * the "realty_list" method. Results come back through onEventMainThread, which either replaces or
 * appends the adapter data depending on the list's refresh flag. refreshView then shows either the
 * list or the no-data view.
 */
package com.gartemex.jingle.module.fragments.availability;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.RealtyListHolder;
import com.gartemex.jingle.common.ui.views.FootLoadMoreListView;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.FYPop;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RealtyBusiness;
import com.gartemex.jingle.module.entity.realty.HousesBean;
import com.gartemex.jingle.module.entity.realty.RealtyBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealtyFragment extends BaseFragment implements View.OnClickListener{

    private FootLoadMoreListView lv_fy;
    private ImageView tv_fy_add;
    private RelativeLayout rl_fy_ersgoufang;
    private RelativeLayout rl_fy_huxing;
    private RelativeLayout rl_fy_jiage;
    private RelativeLayout rl_seach;
    private View fragment_fy_list_nodata;
    private View fragment_fy_list_nodata_add;
    private PtrClassicFrameLayout fragment_realty_list_ptr;
    private TextView tv_fy_jiage;
    private TextView tv_fy_huxing;
    private TextView tv_fy_ershoufang;
    /**
     * The popup currently shown, kept so the next filter click can dismiss it before opening a new
     * one.
     */
    private FYPop fyPop;
    private String[] list_type;
    private String[] list_model;
    /**
     * Price labels, reloaded on each price-filter click from the rent or sell array, depending on
     * the chosen type.
     */
    private String[] list_price;
    /**
     * Reference to this fragment for the remove() calls in onClick's fragment transactions.
     */
    private BaseFragment fragment=this;
    /**
     * Filter and paging parameters shared by every reload path; filters set in one popup stay in
     * the map and apply to later page, refresh and filter requests.
     */
    private HashMap queryMap;
    private JingleAdapter adapter;

    @Override
    protected void initTitle() {
        new TitleManageUitl(MainActivity.instance, 8);
        setRoot(true);
    }

    /**
     * Time of the last reload triggered from onResume; starting at 0 means the first resume after
     * initialization always passes the 3000 ms check.
     */
    private  long lastTime = 0L;
    @Override
    public void onResume() {
        super.onResume();
            // Listeners are reattached on every resume, so the back-press handler set here
            // replaces any set while another screen was shown.
            initListener();
          // On resume the list is reloaded from page 0, with createdAt reset to 0, when
          // isFirstInit is false, but at most once per 3000 ms, so quick resume cycles don't fire
          // repeated requests.
          if (!isFirstInit){
                long currTime = System.currentTimeMillis();
                if (currTime - lastTime > 3000) {
                    lastTime = currTime;
                    lv_fy.setIsRefresh(true);
                    lv_fy.clearPage();
                    lv_fy.setPage(0);
                    queryMap.put("limit", 20);
                    queryMap.put("offset", 0);
                    queryMap.put("createdAt", 0);
                    getRealtyList();
                }
        }
    }

    @Override
    protected void initListener() {
        tv_fy_add.setOnClickListener(this);
        rl_fy_ersgoufang.setOnClickListener(this);
        rl_fy_huxing.setOnClickListener(this);
        rl_fy_jiage.setOnClickListener(this);
        rl_seach.setOnClickListener(this);
        fragment_fy_list_nodata_add.setOnClickListener(this);
        final MainActivity activity = (MainActivity) getActivity();
        // Back press on this screen finishes the whole activity instead of popping back to an
        // earlier fragment.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_availability, null);
        fragment_realty_list_ptr = (PtrClassicFrameLayout) rootView.findViewById(R.id.fragment_realty_list_ptr);
        lv_fy = (FootLoadMoreListView) rootView.findViewById(R.id.lv_fy);
        tv_fy_add = (ImageView) rootView.findViewById(R.id.tv_fy_add);
        rl_fy_ersgoufang = (RelativeLayout) rootView.findViewById(R.id.rl_fy_ersgoufang);
        rl_fy_huxing = (RelativeLayout) rootView.findViewById(R.id.rl_fy_huxing);
        rl_fy_jiage = (RelativeLayout) rootView.findViewById(R.id.rl_fy_jiage);
        rl_seach = (RelativeLayout) rootView.findViewById(R.id.rl_seach);
        tv_fy_jiage = (TextView) rootView.findViewById(R.id.tv_fy_jiage);
        tv_fy_huxing = (TextView) rootView.findViewById(R.id.tv_fy_huxing);
        tv_fy_ershoufang = (TextView) rootView.findViewById(R.id.tv_fy_ershoufang);
        fragment_fy_list_nodata = rootView.findViewById(R.id.fragment_fy_list_nodata);
        fragment_fy_list_nodata_add = rootView.findViewById(R.id.fragment_fy_list_nodata_add);
        list_type = getResources().getStringArray(R.array.realty_type);
        list_model = getResources().getStringArray(R.array.realty_model);
        // The same callback drives both the pull-to-refresh header and the list's load-more
        // footer.
        PtrFrameLayoutCallback refreshLoadMoreCall = new PtrFrameLayoutCallback() {
            @Override
            public void loadMoreCall(int indexPage) {
                LogUtil.e("indexPage=" + indexPage);
                // Page requests are dropped while a refresh is in flight and for page 0, which
                // only a refresh loads, so the two paths don't mix results.
                if (lv_fy.isRefresh() ||  indexPage <= 0) {
                    return;
                }
                if(queryMap == null){
                    queryMap = new HashMap();
                }
                queryMap.put("limit", 20);
                // Pages are 20 rows each: indexPage 2 gives offset 40.
                queryMap.put("offset", indexPage * 20);
                // Later pages pass the stored pull-refresh timestamp as createdAt, or 0 when none
                // is stored, while every reset to page 0 sends createdAt 0.
                queryMap.put("createdAt", SPTool.getLong("sptool_pull_refresh_timestamp_prefixrealty_list", 0L));
                getRealtyList();
            }

            @Override
            public void refreshCall() {
                LogUtil.e("refreshCall ...");
                // The refresh flag makes onEventMainThread replace the adapter data instead of
                // appending.
                lv_fy.setIsRefresh(true);
                lv_fy.clearPage();
                lv_fy.setPage(0);
                queryMap.put("limit", 20);
                queryMap.put("offset", 0);
                queryMap.put("createdAt", 0);
                getRealtyList();
            }
        };
        PubModuleMethod.getInstance().setPtrFrameLayout(fragment_realty_list_ptr,refreshLoadMoreCall);
        lv_fy.createLoadMoreView(inflater, refreshLoadMoreCall);
    }

    @Override
    protected void initData() {
        // The adapter is created and attached only once, so initData can run again without losing
        // the list's adapter.
        if (adapter==null){
             adapter= new JingleAdapter<HousesBean>(new ArrayList<HousesBean>()) {
                @Override
                protected BaseHolder getHolder() {
                    return new RealtyListHolder();
                }
            };
            lv_fy.setAdapter(adapter);
        }
        if(queryMap == null){
            queryMap = new HashMap();
        }
        // The first load sets limit and offset but not createdAt, so any createdAt already in the
        // map is kept.
        lv_fy.setIsRefresh(true);
        lv_fy.clearPage();
        queryMap.put("limit", 20);
        queryMap.put("offset", 0);
        getRealtyList();
        lv_fy.setPage(0);
        // Shows the empty state based on the current adapter data; the result of the request above
        // is handled later in onEventMainThread.
        refreshView();
    }

    private void getRealtyList() {
        // A new wrapper map is built per request, but it holds the same queryMap instance that the
        // filters keep changing.
        HashMap map = new HashMap();
        map.put("method", "realty_list");
        map.put("parameter", queryMap);
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(RealtyBusiness.class);
        businessInterface.setParameters(map);
        businessInterface.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_seach:
                // Search and add screens are opened by removing this fragment and replacing the
                // content container; the add icon passes no arguments.
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).
                        replace(R.id.content, FragmentFactory.getFragment(9)).commit();
                break;
            case R.id.tv_fy_add:
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).
                        replace(R.id.content, FragmentFactory.getFragment(53)).commit();
                break;
            case R.id.rl_fy_ersgoufang:
                // Dismisses any open popup before marking this tab as selected and clearing the
                // other two tabs.
                isSelect(fyPop,tv_fy_ershoufang);
                tv_fy_ershoufang.setSelected(true);
                tv_fy_jiage.setSelected(false);
                tv_fy_huxing.setSelected(false);
                // All three filter popups are anchored to the type tab's layout.
                fyPop=new FYPop(getActivity(), rl_fy_ersgoufang, list_type, new PopListener() {
                    @Override
                    public void getTextView(String tv) {
                        tv_fy_ershoufang.setSelected(false);
                        if ( queryMap == null) {
                            queryMap = new HashMap();
                        }
                        // Choosing the first type entry clears the type filter by sending an empty
                        // string instead of the label.
                        if (!tv.equals(list_type[0])) {
                            queryMap.put("type", tv);
                        }else {
                            queryMap.put("type", "");
                        }
                        queryMap.put("limit", 20);
                        queryMap.put("offset", 0);
                        // A filter change restarts from offset 0 with refresh mode on, so the new
                        // results replace the list.
                        queryMap.put("createdAt", 0);
                        tv_fy_ershoufang.setText(tv);
                        lv_fy.setIsRefresh(true);
                        getRealtyList();
                    }
                    @Override
                    public void getTextView(int[] tv) throws ParseException {
                    }
                });
                break;
            case R.id.rl_fy_huxing:
                isSelect(fyPop,tv_fy_huxing);
                tv_fy_huxing.setSelected(true);
                tv_fy_jiage.setSelected(false);
                tv_fy_ershoufang.setSelected(false);
                fyPop=new FYPop(getActivity(), rl_fy_ersgoufang, list_model, new PopListener() {
                    @Override
                    public void getTextView(String tv) {
                        tv_fy_huxing.setText(tv);
                        tv_fy_huxing.setSelected(false);
                        int num = 0;
                        // houseType is sent as the index of the chosen label in list_model,
                        // matched ignoring case; a label that matches nothing sends 0.
                        for (int i = 0; i < list_model.length; i++) {
                            if (tv.equalsIgnoreCase(list_model[i])) {
                                num = i;
                                break;
                            }
                        }
                        queryMap.put("houseType", num);
                        queryMap.put("limit", 20);
                        queryMap.put("offset", 0);
                        queryMap.put("createdAt", 0);
                        lv_fy.setIsRefresh(true);
                        getRealtyList();
                    }

                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }
                });
                break;
            case R.id.rl_fy_jiage:
                // The price options depend on the type label: list_type[1] selects the rent price
                // list, any other label selects the sell list.
                if (tv_fy_ershoufang.getText().equals(list_type[1]) ) {
                    list_price = getResources().getStringArray(R.array.realty_rent_price);
                }else {
                    list_price = getResources().getStringArray(R.array.realty_sell_price);
                }
                isSelect(fyPop, tv_fy_jiage);
                tv_fy_jiage.setSelected(true);
                tv_fy_huxing.setSelected(false);
                tv_fy_ershoufang.setSelected(false);
                fyPop=new FYPop(getActivity(), rl_fy_ersgoufang, list_price, new PopListener() {
                    @Override
                    public void getTextView(String tv) {
                        if (queryMap==null){
                            queryMap = new HashMap();
                        }
                        int from_price = 0;
                        int to_price = 0;
                        // Both the rent and sell bound arrays are read on each choice; only one is
                        // used, depending on the type label.
                        int[] real_rent = getResources().getIntArray(R.array.realty_search_rent);
                        int[] real_sell = getResources().getIntArray(R.array.realty_search_sell);
                        // For list_type[2], options 1 to 5 of list_price map to bounds from
                        // real_sell, e.g. option 3 gives fromPrice = real_sell[2] and toPrice =
                        // real_sell[3]; option 1 uses the negated real_sell[1] as its lower bound,
                        // and options 1 and 5 both use real_sell[0] as the upper bound.
                        if(tv_fy_ershoufang.getText().equals(list_type[2])){
                            if (tv.equals(list_price[1])) {
                                from_price = -real_sell[1];
                                to_price = real_sell[0];
                            }
                            if (tv.equals(list_price[2])) {
                                from_price = real_sell[1];
                                to_price = real_sell[2];
                            }
                            if (tv.equals(list_price[3])) {
                                from_price = real_sell[2];
                                to_price = real_sell[3];
                            }
                            if (tv.equals(list_price[4])) {
                                from_price = real_sell[3];
                                to_price = real_sell[4];
                            }
                            if (tv.equals(list_price[5])) {
                                from_price = real_sell[4];
                                to_price = real_sell[0];
                            }
                        }else{
                            // For list_type[1], only options 1 to 4 are mapped, from real_rent in
                            // the same way; option 4 ends with real_rent[0] as the upper bound.
                            if(tv_fy_ershoufang.getText().equals(list_type[1])){
                                if (tv.equals(list_price[1])) {
                                    from_price = -real_rent[1];
                                    to_price = real_rent[0];
                                }
                                if (tv.equals(list_price[2])) {
                                    from_price = real_rent[1];
                                    to_price = real_rent[2];
                                }
                                if (tv.equals(list_price[3])) {
                                    from_price = real_rent[2];
                                    to_price = real_rent[3];
                                }
                                if (tv.equals(list_price[4])) {
                                    from_price = real_rent[3];
                                    to_price = real_rent[0];
                                }
                            }else{
                                // With neither type chosen, the request is skipped, the price
                                // label stays unchanged, and the price tab stays selected.
                                ToastUtil.makeShortText(getActivity(), R.string.choose_realty_type_title);
                                return;
                            }
                        }
                        // Any option not matched above, including list_price[0], leaves both
                        // bounds at 0.
                        queryMap.put("fromPrice", from_price);
                        queryMap.put("toPrice", to_price);
                        queryMap.put("limit", 20);
                        queryMap.put("offset", 0);
                        queryMap.put("createdAt", 0);
                        lv_fy.setIsRefresh(true);
                        getRealtyList();
                        tv_fy_jiage.setText(tv);
                        tv_fy_jiage.setSelected(false);
                    }

                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }
                });
                break;
            case R.id.fragment_fy_list_nodata_add:
                // The empty-state add button opens the same fragment as the add icon, but passes
                // fragment_logo 3 in its arguments.
                BaseFragment fragment = FragmentFactory.getFragment(53);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_logo", 3);
                fragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(this).
                        replace(R.id.content, fragment).commit();
                break;
        }
    }

    /**
     * Dismisses the passed popup if one is shown and clears the view's selected state; callers
     * then set the selection themselves.
     */
    private void isSelect(FYPop fyPop, TextView view) {
        if (fyPop != null) {
            fyPop.dismiss();
        }
        if(view.isSelected()){
            view.setSelected(false);
        }
    }


    /**
     * Handles a RealtyBean result: rows from a refresh replace the list, and rows from a later
     * page are appended.
     */
    public void onEventMainThread(RealtyBean realtyBean){
        boolean hasData = false;
        List<HousesBean> houses = realtyBean.getHouses();
        if(houses!=null && houses.size() > 0 ){
            hasData=true;
        }
        if (hasData) {
            if (lv_fy.isRefresh()) {
                adapter.mDatas = new ArrayList<HousesBean>();
                adapter.mDatas.addAll(realtyBean.getHouses());
                // The refresh flag is cleared only when rows arrived, so after an empty refresh it
                // stays set and loadMoreCall keeps ignoring page requests.
                lv_fy.setIsRefresh(false);
            } else {
                adapter.mDatas.addAll(realtyBean.getHouses());
            }
        } else {
            // An empty refresh clears the list, but an empty later page leaves the loaded rows as
            // they are.
            if (lv_fy.isRefresh()) {
                adapter.mDatas = new ArrayList<HousesBean>();
            }
        }
        refreshView();
    }

    /**
     * Shows the no-data view and hides the pull-refresh container when the adapter has no rows,
     * and the reverse otherwise.
     */
    private void refreshView() {
        adapter.notifyDataSetChanged();
        if (adapter.mDatas == null || adapter.mDatas.size() == 0) {
            fragment_realty_list_ptr.setVisibility(View.GONE);
            fragment_fy_list_nodata.setVisibility(View.VISIBLE);
        } else {
            fragment_realty_list_ptr.setVisibility(View.VISIBLE);
            fragment_fy_list_nodata.setVisibility(View.GONE);
        }
    }
}
