/*
 * Shows one customer's follow-up records as a list on the customer detail screen. initData takes
 * the customer from the host CustomerDetailFragment, loads that customer's follow-ups from the
 * local Realm store and marks which rows keep a date header. It binds them to a BaseListAdapter
 * that calls back into transactViewData for each row, then starts a network request through
 * FollowupBusiness. A row tap opens the follow-up detail screen and the no-data add view opens the
 * create screen, each by swapping out the host fragment.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.ui.views.pop.PullDownPop;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.FollowupBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.BasePager;
import com.gartemex.jingle.module.fragments.customer.CustomerDetailFragment;
import com.gartemex.jingle.module.fragments.followup.FollowupCreateFragment;
import com.gartemex.jingle.module.fragments.followup.FollowupDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户详情-跟进记录
 *
 */
public class CustomerDetailFollowupPager extends BasePager implements View.OnClickListener, ViewHolderInterface<FollowupBean> {

    @Bind(R.id.lv_customer_detail_followup)
    ListView lv_customer_detail_followup;

    private PullDownPop pullDownPop;
    private BaseListAdapter<FollowupBean> adapter;
    private ArrayList<FollowupBean> datas;
    /**
     * Set in initData from the host fragment; refreshDBDatas needs it non-null, while
     * gotoCreateFollowup checks it.
     */
    private CustomerBean customer;

    public CustomerDetailFollowupPager(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // The host passed to the constructor must be a CustomerDetailFragment, or this cast throws
        // ClassCastException.
        customer = ((CustomerDetailFragment) fragment).getCustomer();
        datas = new ArrayList<>();
        // refreshDBDatas replaces datas with the Realm result, so the adapter on the next line is
        // built over that list, not the empty one created above.
        refreshDBDatas();
        adapter = new BaseListAdapter<>(Utils.getContext(), R.layout.listitem_followup_main, this, datas);
        lv_customer_detail_followup.setAdapter(adapter);

        // Runs after the local data is shown; nothing in this class reads its result.
        getDataOnNet();
    }

    @Override
    protected View initView() {
        view = UIUtils.inflate(R.layout.fragment_customer_detail_followup);
        return view;
    }

    @Override
    protected void initListener() {

    }

    private void refreshDBDatas() {
        datas = RealmBusiness.getInstance().
                getFollowupByCustomer(customer.getId());

        if (datas != null && datas.size() > 0) {
            String lastDate = "";
            String thisData = datas.get(0).getStartAtShort();
            if (!StringUtil.isEmpty(thisData) && thisData.length() > 9) {
                thisData = thisData.substring(0, 10);
            }
            // Walks the list in order, so only adjacent rows group together. Each row whose date
            // string has at least ten characters is compared by those first ten against the last
            // date seen. For first-ten values A, A, B, the second row gets setIsTitle(0) and the
            // first and third keep their flag. Rows with shorter or empty strings are skipped and
            // leave lastDate unchanged.
            for (int i = 0; i < datas.size(); i++) {
                thisData = datas.get(i).getStartAtShort();
                if (!StringUtil.isEmpty(thisData) && thisData.length() > 9) {
                    if (lastDate.equalsIgnoreCase(thisData.substring(0, 10))) {
                        datas.get(i).setIsTitle(0);
                    } else {
                        lastDate = thisData.substring(0, 10);
                    }
                }
            }
            // A non-empty list and an empty or null result pass different NO_DATA_TYPE entries to
            // the same view.
            PubModuleMethod.getInstance().fillNoDataView(view, Constants.NO_DATA_TYPE[0]);
        } else {
            PubModuleMethod.getInstance().fillNoDataView(view, Constants.NO_DATA_TYPE[5]);
        }

    }

    private void getDataOnNet() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(FollowupBusiness.class);
        HashMap<Integer, Object> parameters = new HashMap<>();
        // Key 0 carries the request name passed to FollowupBusiness.
        parameters.put(0, "follow_main_list");
        business.setParameters(parameters);
        business.doBusiness();
    }


    @OnItemClick(R.id.lv_customer_detail_followup)
    void listviewItemClick(int position) {
        // Positions index adapter.getItems(), the same list the rows were drawn from.
        FollowupBean followup = adapter.getItems().get(position);
        if (followup != null) {
            // Bundle key fragment_params carries the tapped FollowupBean here, whereas
            // gotoCreateFollowup uses the same key for a Class.
            BaseFragment fragmentdetail = FragmentFactory.getInstance().
                    getFragment(FollowupDetailFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_logo", CustomerDetailFragment.class);    // 标志着上一个页面是哪一个页面
            bundle.putSerializable("fragment_params", followup);        //传递跟进对象
            fragmentdetail.setArguments(bundle);

            // Removes the host fragment and puts the detail fragment into R.id.content in one
            // committed transaction.
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(fragment)
                    .replace(R.id.content, fragmentdetail)
                    .commit();
        }
    }


    @OnClick(R.id.tv_public_no_data_add)
    void gotoCreateFollowup() {
        // The cast relies on the factory returning a FollowupCreateFragment for this class.
        FollowupCreateFragment fragment1 = (FollowupCreateFragment) FragmentFactory.getInstance().
                getFragment(FollowupCreateFragment.class);

        if (customer != null) {
             /* 对 创建跟进 数据进行初始化  BEGIN*/
            SPTool.saveString("contact_id", customer.getId());
            SPTool.saveString("contact_name", customer.getName());
            /* END*/
        }

        Bundle bundle = new Bundle();
        // Stores the host fragment's class, not an object, under fragment_params.
        bundle.putSerializable("fragment_params", fragment.getClass());
        fragment1.setArguments(bundle);

        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, fragment1)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, FollowupBean bean, int position) {
        // Called by the adapter for each row with that row's bean; all the filling is delegated to
        // PubModuleMethod.
        PubModuleMethod.getInstance().fillFollowupListItemData(context, viewHolder, bean, position);
    }


}
