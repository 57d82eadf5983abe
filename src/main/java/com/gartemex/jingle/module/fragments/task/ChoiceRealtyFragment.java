/*
 * Shows a list of houses fetched through RealtyBusiness and lets the user mark one, saving its id
 * and title with SPTool. initData shows a wait dialog and starts a "realty_list" request.
 * onEventMainThread takes the RealtyBean result, closes the dialog and, when houses exist, builds
 * a JingleAdapter whose getHolder records each created RealtyListHolder in holders. onItemClick
 * uses holders to uncheck every radio button before toggling the tapped row. The title-bar back
 * image and confirm text return to the fragment named by "fragment_logo", while the hardware back
 * button always goes to FragmentFactory fragment 5.
 */
package com.gartemex.jingle.module.fragments.task;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.RealtyListHolder;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RealtyBusiness;
import com.gartemex.jingle.module.entity.realty.HousesBean;
import com.gartemex.jingle.module.entity.realty.RealtyBean;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceRealtyFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    private static final String TAG = "ChoiceRealtyFragment";
    private BaseFragment fragment = this;
    private ListView fragment_task_choice_realty_list;
    /**
     * Return target read from the arguments in initTitle.
     */
    private int fragmentLogo;
    /**
     * Sent as the request's "parameter" entry; nothing in this class puts entries into it.
     */
    private HashMap hashMap = new HashMap();
    /**
     * Every holder the current adapter has created, used to uncheck all radio buttons on a tap.
     */
    private List<RealtyListHolder> holders = new ArrayList<>();
    /**
     * Null until the first non-empty result arrives; onItemClick indexes into it by row position.
     */
    private List<HousesBean> houses;
    private JingleAdapter adapter;


    @Override
    protected void initTitle() {
        // getInt returns 0 if the key is absent, but getArguments() itself must not be null.
        fragmentLogo = getArguments().getInt("fragment_logo");
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(getResources().getString(R.string.task_realty_title));
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowRightText(View.VISIBLE);
        title.setRightText(getResources().getString(R.string.confirm));
        title.setLeftImage(R.mipmap.fanhui);
        title.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_task_choice_realty, null);
        fragment_task_choice_realty_list = (ListView) rootView.findViewById(R.id.fragment_task_choice_realty_list);
        fragment_task_choice_realty_list.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Goes to fragment 5 whatever fragmentLogo holds.
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment).replace(R.id.content, FragmentFactory.getFragment(5))
                        .commit();
            }
        });
        initTitleClickListener(this);
    }

    @Override
    protected void initData() {
        showWaitDialog();
        // Request map: "method" picks the operation and "parameter" carries its arguments.
        HashMap map = new HashMap<>();
        map.put("method", "realty_list");
        map.put("parameter",hashMap);
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(RealtyBusiness.class);
        businessInstance.setParameters(map);
        // The result is not returned here; it is handled in onEventMainThread.
        businessInstance.doBusiness();
    }


    @Override
    public void onClick(View v) {
        // Back and confirm do the same thing; the choice has already been saved by onItemClick.
        switch (v.getId()) {
            case R.id.left_img:
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment).replace(R.id.content, FragmentFactory.getFragment(fragmentLogo)).commit();
                break;
            case R.id.right_tv:
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment).replace(R.id.content, FragmentFactory.getFragment(fragmentLogo)).commit();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into houses.
        HousesBean houseBeans = houses.get(position);
        String hid = houseBeans.getId();
        String htitle = houseBeans.getTitle();
        // Unchecks every created holder so that, at most, the tapped row ends up checked.
        for (RealtyListHolder holder : holders) {
            holder.getSelectView().setChecked(false);
        }
        RadioButton radio_select = (RadioButton) view.findViewById(R.id.radio_select);
        // A checked button clears both stored values to empty strings; otherwise the tapped
        // house's id and title are saved and the button is checked.
        if(radio_select.isChecked()){
            SPTool.saveString("sptool_house_id", "");
            SPTool.saveString("sptool_house_name", "");
            radio_select.setChecked(false);
        }else {
            SPTool.saveString("sptool_house_id", hid);
            SPTool.saveString("sptool_house_name", htitle);
            radio_select.setChecked(true);
        }
    }
    /**
     * Handles the RealtyBean result of the request started in initData.
     */
    public void onEventMainThread(RealtyBean realtyBean){
        dismissWaitDialog();
        List<HousesBean> newHouses = realtyBean.getHouses();
        // A null or empty list keeps the previous houses and adapter as they were.
        if(newHouses != null && newHouses.size()>0){
            houses = newHouses;
            // A fresh list drops holders from the old adapter so only the new adapter's rows are
            // unchecked on later taps.
            holders = new ArrayList<>();
            adapter = new JingleAdapter<HousesBean>(houses) {
                @Override
                protected BaseHolder getHolder() {

                    RealtyListHolder realtyListHolder = new RealtyListHolder();
                    realtyListHolder.setSelect(true);
                    // Recording each holder here is what lets onItemClick reach every row's radio
                    // button.
                    holders.add(realtyListHolder);
                    return realtyListHolder;
                }
            };
            fragment_task_choice_realty_list.setAdapter(adapter);
        }
    }

}
