/*
 * Shows the customer list screen inside MainActivity and lets the user filter it, open a customer,
 * start a follow-up or call, and go to search or create. initView finds the views, and
 * initListener and initData use them, so it has to run first. initData binds a BaseListAdapter to
 * the customers list and starts a network load through CustomerBusiness. A code-0 CustomerEvent in
 * onEventMainThread makes refreshDBDatas re-read the database with the three stored filter
 * indices. Each filter tab opens a BottomPopup whose choice updates one index and queries again.
 * Every navigation removes this fragment and replaces R.id.content using a fragment from
 * FragmentFactory.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.DialogPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.CustomerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.CustomerEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.followup.FollowupCreateFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:客户列表
 */
public class CustomerFragment extends BaseFragment implements View.OnClickListener, ViewHolderInterface<CustomerBean>,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "CUSTOMER_FRAGMENT";
    /**
     * Anonymous listeners use this field to reach the fragment, because inside them `this` is the
     * listener.
     */
    private BaseFragment fragment = this;
    private ImageView img_vi_customer_list_my_customer;
    private TextView tv_customer_list_my_customer;
    private ImageView img_vi_customer_list_all_customer;
    private TextView tv_customer_list_all_customer;
    private ImageView img_vi_customer_list_sort_customer;
    private TextView tv_customer_list_sort_customer;
    private PtrClassicFrameLayout pcfl_customer_list_ptr;
    private ListView lv_customer_list;
    private BaseListAdapter<CustomerBean> mAdapter;

    private RealmBusiness business;
    private ArrayList<CustomerBean> customers;

    /**
     * Each index holds the position last chosen in its tab's popup. All three are passed to every
     * query, so changing one tab keeps the other two filters. Position 0 also puts the tab's
     * heading text back.
     */
    private int filterByCategory = 0;
    private int filterByStatus = 0;
    private int filterBySource = 0;
    /**
     * Holds the most recent filter popup; each tab click replaces it with a new one.
     */
    private BottomPopup bottomPop;

    @Override
    protected void initTitle() {
        // The title bar belongs to the shared MainActivity. It is set up with a search icon on the
        // left, an add icon on the right and the second right icon hidden.
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance,
                0);
        title.setMainTitleText(R.string.customer);
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowRightImage(View.VISIBLE);
        title.isShowRight2Image(View.GONE);
        title.setLeftImage(R.mipmap.ic_pub_sousuo);
        title.setRightImage(R.mipmap.btn_pub_title_add);
        // Clicks on the title icons arrive in onClick as left_img and right_img.
        title.initTitleClickListener(this);
        setRoot(true);
    }
    @Override
    protected void initView() {
        // The no-data view that refreshDBDatas fills is looked up in this root.
        rootView = UIUtils.inflate(R.layout.fragment_customer_list);
        pcfl_customer_list_ptr = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.pcfl_customer_list_ptr);
        lv_customer_list = (ListView) rootView
                .findViewById(R.id.lv_customer_list);
        tv_customer_list_my_customer = (TextView) rootView
                .findViewById(R.id.tv_customer_list_my_customer);
        img_vi_customer_list_my_customer = (ImageView) rootView
                .findViewById(R.id.img_vi_customer_list_my_customer);
        tv_customer_list_all_customer = (TextView) rootView
                .findViewById(R.id.tv_customer_list_all_customer);
        img_vi_customer_list_all_customer = (ImageView) rootView
                .findViewById(R.id.img_vi_customer_list_all_customer);
        tv_customer_list_sort_customer = (TextView) rootView
                .findViewById(R.id.tv_customer_list_sort_customer);
        img_vi_customer_list_sort_customer = (ImageView) rootView
                .findViewById(R.id.img_vi_customer_list_sort_customer);
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh only starts a network request. refreshRotateDatas does not touch the
        // adapter; the list is redrawn when onEventMainThread receives a code-0 CustomerEvent.
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_customer_list_ptr,
                new PtrFrameLayoutCallback() {//下拉刷新

                    @Override
                    public void refreshCall() {
                        refreshRotateDatas();
                    }

                    @Override
                    public void loadMoreCall(int indexPage) {

                    }
                });
        lv_customer_list.setOnItemClickListener(this);
        lv_customer_list.setOnItemLongClickListener(this);
        // The back handler lives on the shared activity, so it must be set again whenever this
        // screen becomes current.
        goBack();
    }
    private void goBack() {
        // A final local is used so the anonymous back listener can reach the activity.
        final MainActivity activity = MainActivity.instance;
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back on this screen closes the whole activity rather than popping a fragment.
                activity.finish();
            }
        });
    }
    @Override
    protected void initData() {
        // The list is created before the adapter so the adapter starts with an empty list.
        // refreshDBDatas later swaps in query results through setItems.
        customers = new ArrayList<CustomerBean>();
        business = RealmBusiness.getInstance();
        mAdapter = new BaseListAdapter<CustomerBean>(Utils.getContext(),
                R.layout.listitem_customer_list, this, customers);
        lv_customer_list.setAdapter(mAdapter);
        refreshRotateDatas();
    }
    @Override
    public void onResume(){
        super.onResume();
        // The first resume only clears the flag, because initData has just started a load. Later
        // resumes reload and re-register the title click listener and the back handler.
        if (!isFirstInit) {
            refreshRotateDatas();

            //每次页面回来都需要重新设置标题数据及监听
            initTitleClickListener(this);
            goBack();
        }else {
            isFirstInit = false;
        }

    }
    /**
     * 设置选中TAB
     *
     * @param currTv
     * @param currImaVi
     */
    private void setTabSelection(TextView currTv, ImageView currImaVi) {
        // 清除掉上次的选中状态
        clearSelection();
        // 设定当前的值
        currTv.setSelected(true);
        currImaVi.setSelected(true);
    }
    /**
     * 清除掉所有的选中状态。
     *
     */
    private void clearSelection() {
        // All six text and icon views are reset. This also serves as each popup's dismiss action,
        // so a tab stays highlighted only while its popup is open.
        tv_customer_list_my_customer.setSelected(false);
        img_vi_customer_list_my_customer.setSelected(false);
        tv_customer_list_all_customer.setSelected(false);
        img_vi_customer_list_all_customer.setSelected(false);
        tv_customer_list_sort_customer.setSelected(false);
        img_vi_customer_list_sort_customer.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Only the two title-bar icon ids are handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.left_img:
                // Search screen. Removing this fragment and replacing the container happen in one
                // transaction.
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, FragmentFactory.getInstance().getFragment(CustomerSearchFragment.class)).commit();
                break;
            // Create screen, the same target as the empty-state add button.
            case R.id.right_img:
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                        .replace(R.id.content, FragmentFactory.getInstance().getFragment(CustomerCreateFragment.class)).commit();
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen gets the tapped CustomerBean under "fragment_logo" and this fragment's
        // class under "fragment_params". position indexes customers, which matches the adapter
        // rows because refreshDBDatas hands that same list to setItems.
        CustomerDetailFragment replace = (CustomerDetailFragment) FragmentFactory.getInstance()
                .getFragment(CustomerDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_logo", customers.get(position));
        bundle.putSerializable("fragment_params", getClass());
        replace.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                .replace(R.id.content, replace).commit();
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View v, int position, long id) {
        // The customer is fixed from the long-pressed row. The dialog's own onItemClick position
        // parameter shadows this one and refers to the dialog row.
        final CustomerBean customer = customers.get(position);
        String[] tabs = getResources().getStringArray(R.array.customer_popup_tabs);
        final DialogPopup dialogPopup = new DialogPopup(Utils.getContext(), customer.getName(),
                tabs);
        dialogPopup.setListener(new DialogPopup.DialogPopupItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dialog row 0 opens the follow-up editor and row 1 places a call. Any other row
                // only dismisses the dialog.
                switch (position) {
                    case 0:
                        dialogPopup.dismissDialog();
                        FollowupCreateFragment replace = (FollowupCreateFragment) FragmentFactory.getInstance()
                                .getFragment(FollowupCreateFragment.class);
                        if(customer != null){
                            // The customer id and name go through SPTool rather than the bundle;
                            // the bundle only carries the class to return to.
                            SPTool.saveString("contact_id",customer.getId());
                            SPTool.saveString("contact_name",customer.getName());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fragment_params", fragment.getClass());
                        replace.setArguments(bundle);
                        FragmentFactory.getTransaction(MainActivity.instance)
                                .remove(fragment).replace(R.id.content, replace).commit();
                        break;
                    case 1:
                        // The long-pressed row view supplies the context and anchor for the call.
                        makeCall(v, customer.getPhone(), customer.getId(), customer.getName());
                        dialogPopup.dismissDialog();
                        break;
                    default:
                        dialogPopup.dismissDialog();
                        break;
                }
            }
        });
        dialogPopup.showDialog(v);
        // Returning true consumes the long press, so the ListView does not also deliver
        // onItemClick for it.
        return true;
    }
    @OnClick(R.id.tv_public_no_data_add)
    void addCustomer() {
        // Handler for the empty-state add button bound by the ViewBinder; it opens the same create
        // screen as the title's right icon.
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(CustomerCreateFragment.class)).commit();
    }
    /**
     * 客户类别
     */
    @OnClick(R.id.rl_customer_list_my_customer)
    void filterByCategory(View v) {
        clearSelection();
        setTabSelection(tv_customer_list_my_customer, img_vi_customer_list_my_customer);
        String[] statusShow = getResources().getStringArray(R.array.customer_popup_category);
        // The popup is anchored to the tapped tab. For example, choosing position 2 sets the tab
        // text to that entry and queries with (2, filterByStatus, filterBySource). Choosing
        // position 0 shows the heading and queries with category 0.
        bottomPop = new BottomPopup(getActivity(), v, statusShow, new PullDownPopListener() {
            @Override
            public void getTextView(String text, int position) throws ParseException {
                if (position == 0) {
                    tv_customer_list_my_customer.setText(R.string.customer_detail_primary_type);
                } else {
                    tv_customer_list_my_customer.setText(text);
                }
                filterByCategory = position;
                refreshDBDatas(filterByCategory, filterByStatus, filterBySource);
            }
            @Override
            public void getTextView(String text) throws ParseException {
            }
        });
        // The popup heading reuses the text the tab shows at position 0.
        bottomPop.setPopupTitle(R.string.customer_detail_primary_type);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }

    /**
     * 客户状态类别
     */
    @OnClick(R.id.rl_customer_list_all_customer)
    void filterByStatus(View v) {
        clearSelection();
        setTabSelection(tv_customer_list_all_customer, img_vi_customer_list_all_customer);
        // This array also labels list rows in transactViewData, so a row's status text and this
        // popup share wording.
        String[] statusShow = getResources().getStringArray(R.array.customer_popup_contactType);
        bottomPop = new BottomPopup(getActivity(), v, statusShow, new PullDownPopListener() {
            @Override
            public void getTextView(String text, int position) throws ParseException {
                if (position == 0) {
                    tv_customer_list_all_customer.setText(R.string.customer_detail_primary_status);
                } else {
                    tv_customer_list_all_customer.setText(text);
                }
                filterByStatus = position;
                refreshDBDatas(filterByCategory, filterByStatus, filterBySource);
            }
            @Override
            public void getTextView(String text) throws ParseException {
            }
        });
        bottomPop.setPopupTitle(R.string.customer_detail_primary_status);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }

    /**
     * 客户来源类别
     */
    @OnClick(R.id.rl_customer_list_sort_customer)
    void filterBySource(View v) {
        clearSelection();
        setTabSelection(tv_customer_list_sort_customer, img_vi_customer_list_sort_customer);
        // Same flow as the other two tabs, storing the choice in filterBySource.
        String[] statusShow = getResources().getStringArray(R.array.customer_popup_source);
        bottomPop = new BottomPopup(getActivity(), v, statusShow, new PullDownPopListener() {
            @Override
            public void getTextView(String text, int position) throws ParseException {
                if (position == 0) {
                    tv_customer_list_sort_customer.setText(R.string.customer_detail_primary_source);
                } else {
                    tv_customer_list_sort_customer.setText(text);
                }
                filterBySource = position;
                refreshDBDatas(filterByCategory, filterByStatus, filterBySource);
            }
            @Override
            public void getTextView(String text) throws ParseException {
            }
        });
        bottomPop.setPopupTitle(R.string.customer_detail_primary_source);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }
    private void sortCustomer() {
    }
    /**
     * 呼叫联系人
     *
     * @param v
     */
    private void makeCall(View v, String number, String id, String name) {
        // Delegates to PubModuleMethod with the view's context, the number and the customer id;
        // name is not passed on.
        PubModuleMethod method = PubModuleMethod.getInstance();
        method.makeCall(v.getContext(), number, id, v);
    }
    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder,
                                 CustomerBean item, int position) {
        TextView tv_customer_item_avatar = (TextView) viewHolder.findView(R.id.tv_customer_item_avatar);
        TextView tv_customer_item_name = (TextView) viewHolder.findView(R.id.tv_customer_item_name);
        TextView tv_customer_item_phone = (TextView) viewHolder.findView(R.id.tv_customer_item_phone);
        TextView tv_customer_item_time = (TextView) viewHolder.findView(R.id.tv_customer_item_time);
        TextView tv_customer_item_mark = (TextView) viewHolder.findView(R.id.tv_customer_item_mark);
        View view_customer_item_halving = viewHolder.findView(R.id.view_customer_item_halving);

        // The divider is hidden only under the last row.
        if( position == customers.size() - 1){
            view_customer_item_halving.setVisibility( View.GONE);
        }else {
            view_customer_item_halving.setVisibility( View.VISIBLE);
        }
        //没有首字母时动态生成并保存
        if( StringUtil.isEmpty( item.getFirstLetter()) ) {
            String spell = PinYinUtils.cn2FirstSpell(item.getName());
            item.setFirstLetter(StringUtil.isEmpty(spell) ? "" : spell.substring(0, 1));
            CustomerRealm recordRealm = (CustomerRealm) ReflectionUtils.realmToBean(item, CustomerRealm.class);
            RealmBusiness.getInstance().updateCustomer( recordRealm);
        }
        tv_customer_item_avatar.setText(item.getFirstLetter());
        // The avatar colour cycles every four rows.
        setCustomerTitleBackground( position, tv_customer_item_avatar);

        if( StringUtil.isEmpty(item.getName()) ){
            tv_customer_item_name.setVisibility(View.GONE);
        }else {
            tv_customer_item_name.setVisibility(View.VISIBLE);
            tv_customer_item_name.setText(item.getName());
        }
        // types is offset by one from CONTACT_TYPE because its entry 0 is the filter popup's
        // heading position. A type equal to CONTACT_TYPE[0] shows types[1], and no match leaves
        // the label empty.
        String[] types = fragment.getResources().getStringArray(R.array.customer_popup_contactType);
        String type = "";
        for( int i=0;i < Constants.CONTACT_TYPE.length; i++){
            if( Constants.CONTACT_TYPE[i].equals( item.getType()) ){
                type = types[i+1];
            }
        }
        tv_customer_item_mark.setText(type);
        tv_customer_item_phone.setText(item.getPhone());
        tv_customer_item_time.setText( transCustomerOperatorTime( item));
    }

    /**
     *
     * 描述：设置客户显示背景
     * @param position
     * @param view
     */
    private void setCustomerTitleBackground( int position, View view){
        // Positions are non-negative, so position % 4 is always 0 to 3 and one case always
        // applies. For example, row 5 gives 1.
        switch (position % 4) {
            case 0:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_ff7975);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_4fc0bd);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_52b855);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_b5bc4e);
                break;
        }
    }
    /**
     * The label always shows updatedAt; the comparisons only choose its prefix. The call time is
     * checked first, so if all three times are equal the label reads as a last call.
     */
    private String transCustomerOperatorTime( CustomerBean item){
        String time = "";
        long updatedAt = Long.valueOf( item.getUpdatedAt() );
        long callAt = Long.valueOf( item.getCallAt() );
        long createdAt = Long.valueOf( item.getCreatedAt() );
        if( updatedAt == callAt){
            time = "上次通话：" + TimeUtils.getShowTime( updatedAt);
        }else if( updatedAt == createdAt){
            time = "创建时间：" + TimeUtils.getShowTime( updatedAt);
        }else {
            time = "更新时间：" + TimeUtils.getShowTime( updatedAt);
        }
        return time;
    }
    /**
     * On code 0 with a non-null customer list, the screen reloads from the database with the
     * current filters. The event's list itself is not displayed, and other codes are ignored.
     */
    public void onEventMainThread(CustomerEvent event) {
        switch (event.getCode()) {
            case 0:
                List<CustomerRealm> customerRealms = event.getCustomers();
                if (customerRealms != null) {
                    refreshDBDatas(filterByCategory, filterByStatus, filterBySource);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新网络数据
     */
    private void refreshRotateDatas(){
        // The request is configured through setParameters before doBusiness runs it. This method
        // returns without touching the list.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
        Object[] params = {"customer_list", 0};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 刷新数据库数据
     */
    private void refreshDBDatas( int category, int status, int source){
        // This replaces the list object, so the customers field and the adapter's data only match
        // again after setItems, which both branches call; an empty result also switches the
        // no-data view.
        customers = (ArrayList<CustomerBean>) business.getCustomerList(category, status, source);
        // A non-empty result passes NO_DATA_TYPE[0] to the no-data view, and an empty one passes
        // NO_DATA_TYPE[1].
        if (customers.size() > 0) {
            PubModuleMethod.getInstance().fillNoDataView(rootView,
                    Constants.NO_DATA_TYPE[0]);
            mAdapter.setItems(customers);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setItems(customers);
            PubModuleMethod.getInstance().fillNoDataView(rootView,
                    Constants.NO_DATA_TYPE[1]);
        }
    }

    /**
     * Runs a text search against the database through the RealmBusiness singleton and casts the
     * result to ArrayList.
     */
    private ArrayList<CustomerBean> searchCustomer(String description) {
        RealmBusiness business = RealmBusiness
                .getInstance();
        return (ArrayList<CustomerBean>) business.searchCustomerList(description);
    }
}
