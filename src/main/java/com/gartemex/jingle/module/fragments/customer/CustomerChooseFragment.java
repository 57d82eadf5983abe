/*
 * Lets the user pick one customer from a list and stores that choice. On load, and on each resume
 * after the first, it starts the "customer_list" query through CustomerBusiness; a CustomerEvent
 * with code 0 then reloads the rows from RealmBusiness. Typing in the search box posts a
 * CustomerEvent with code TEXT_CHANGE, which this fragment handles itself by showing local search
 * results. A tap checks one row. Confirm saves the checked customer's id and name under
 * "contact_id" and "contact_name", then returns to the fragment whose class arrived in the
 * "fragment_logo" argument.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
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
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerChooseFragment extends BaseFragment implements View.OnClickListener, ViewHolderInterface<CustomerBean>{

    private BaseListAdapter<CustomerBean> mAdapter;

    @Bind(R.id.et_customer_choose_list_search)
    EditText et_customer_choose_list_search;

    @Bind(R.id.lv_customer_choose_list)
    ListView lv_customer_choose_list;

    /**
     * The full list that confirm scans. refreshDBDatas replaces it, but search results go only to
     * the adapter, so during a search the shown rows and this list can differ.
     */
    private ArrayList<CustomerBean> customers ;

    private BaseFragment fragment = this ;

    /**
     * Class of the fragment shown on leaving, read from the "fragment_logo" argument.
     */
    private Class replaceClass ;

    private RealmBusiness business ;

    /**
     * Event code for search-text changes. It must differ from 0, which onEventMainThread treats as
     * the customer-list result.
     */
    private static final int TEXT_CHANGE = 1 ;
    private SearchCustomerTextWatcher textWatcher;

    @Override
    protected void initTitle() {

        // Sets up the shared title bar with a back image on the left and confirm text on the
        // right. Both route to onClick through this fragment as listener.
        TitleManageUitl title = new TitleManageUitl( MainActivity.instance , 0);
        title.setMainTitleText(R.string.customer_choose);
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowRightImage(View.GONE);
        title.isShowRightText(View.VISIBLE);
        title.isShowRight2Image(View.GONE);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        title.setRightText(R.string.public_confirm);
        title.initTitleClickListener(this);

        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_customer_choose_list);
    }

    @Override
    protected void initListener() {

        // Only one watcher is made per fragment, and it reuses a single event object for every
        // keystroke.
        if (textWatcher == null)
            textWatcher = new SearchCustomerTextWatcher();
        et_customer_choose_list_search.addTextChangedListener(textWatcher);

        MainActivity activity = MainActivity.instance ;
        // Sends the activity's back press to goBack, so hardware back takes the same path as the
        // title's back image.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {

        // Callers must supply arguments holding a Class under "fragment_logo"; with no arguments
        // this line throws.
        replaceClass = (Class)getArguments().getSerializable("fragment_logo");

        customers = new ArrayList<CustomerBean>();
        business = RealmBusiness.getInstance() ;

        // Rows are drawn by this fragment's transactViewData.
        mAdapter = new BaseListAdapter(Utils.getContext() , R.layout.listitem_customer_choose_list ,this,customers) ;
        lv_customer_choose_list.setAdapter(mAdapter);

        // The query only starts here and its rows come back later through onEventMainThread;
        // initChecked marks whatever customers holds when it runs.
        refreshRotateDatas();
        initChecked() ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation only clears the flag, because initData has just run the
        // refresh and the checks. Later resumes re-attach the title listener, query again and
        // re-mark the checks.
        if (!isFirstInit) {
            initTitleClickListener(this);
            refreshRotateDatas();
            initChecked() ;
        }
        else
            this.isFirstInit = false ;
    }

    /**
     * 初始化选项
     */
    private void initChecked(){
        // With no "fragment_params" argument every row is unchecked. Otherwise only rows whose id
        // equals that string are checked; for example, params "42" checks the customer with id
        // "42" and clears the rest.
        if (getArguments() == null || StringUtil.isEmpty(getArguments().getString("fragment_params")) ) {
            for (CustomerBean customer : customers)
                customer.setChecked(false);
        }
        else{
            String id = getArguments().getString("fragment_params") ;
            for (CustomerBean customer : customers){
                if (id.equals(customer.getId()))
                    customer.setChecked(true);
                else
                    customer.setChecked(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_customer_item:
            case R.id.img_vi_customer_choose_item_check:{
                // transactViewData stored this position under the key getId(). It indexes
                // the adapter's current rows, which may be a search result.
                int position = (int)v.getTag(getId()) ;
                CustomerBean tapped = (CustomerBean) mAdapter.getItem(position) ;
                // Clears the checks on the shown rows. Then, across the full list, it checks only
                // the tapped object or a bean with the same non-null id. This keeps the choice in
                // customers when the shown rows are a search result, so confirm still finds it.
                // For example, tapping the second of two search hits unchecks both and marks its
                // match among all customers.
                for (int i = 0; i < mAdapter.getCount(); i++)
                    ((CustomerBean) mAdapter.getItem(i)).setChecked(false);
                for (CustomerBean bean : customers)
                    bean.setChecked(bean == tapped || (tapped.getId() != null && tapped.getId().equals(bean.getId())));

                // The tapped row itself is checked even when it is a search bean and not an object
                // in customers.
                tapped.setChecked(true);
                mAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.left_img:
                goBack();
                break;
            case R.id.right_tv: {
                // Saves the first checked customer and leaves; break stops the scan there. If
                // nothing is checked, a toast appears and the fragment stays.
                boolean hasChecked = false ;
                for (CustomerBean customer : customers){
                    if (customer.getChecked()) {
                        hasChecked = true ;
                        // Whoever reads the choice must use these same SharedPreferences keys.
                        SPTool.saveString("contact_id" , customer.getId());
                        SPTool.saveString("contact_name" , customer.getName());
                        goBack();
                        break;
                    }
                }
                if (!hasChecked)
                    ToastUtil.makeShortText(Utils.getContext() , R.string.customer_choose_never_chose);
            }
            break;
        }
    }

    /**
     * In one committed transaction, removes this fragment and puts the fragment FragmentFactory
     * gives for replaceClass into R.id.content.
     */
    private void goBack(){
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, FragmentFactory.getInstance().getFragment(replaceClass)).commit();
    }

    /**
     * Fills one row. position picks the avatar colour and is stored as a tag under the key getId()
     * on both the row and its checkbox, so onClick can find the item. The name line is hidden when
     * the name is empty. View.setTag with a key needs a resource id; the fragment's id serves as
     * that key here.
     */
    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, CustomerBean item, int position) {

        TextView tv_customer_choose_item_avatar = (TextView) viewHolder.findView(R.id.tv_customer_choose_item_avatar);
        TextView tv_customer_choose_item_name = (TextView) viewHolder.findView(R.id.tv_customer_choose_item_name);
        TextView tv_customer_choose_item_phone = (TextView) viewHolder.findView(R.id.tv_customer_choose_item_phone);
        TextView tv_customer_choose_item_time = (TextView) viewHolder.findView(R.id.tv_customer_choose_item_time);
        RelativeLayout rl_customer_item = (RelativeLayout)viewHolder.findView(R.id.rl_customer_item) ;
        CheckBox img_vi_customer_choose_item_check = (CheckBox)viewHolder.findView(R.id.img_vi_customer_choose_item_check) ;

        tv_customer_choose_item_avatar.setText(item.getFirstLetter());
        setCustomerTitleBackground(position, tv_customer_choose_item_avatar);
        if (StringUtil.isEmpty(item.getName())){
            tv_customer_choose_item_name.setVisibility(View.GONE);
        }
        else{
            tv_customer_choose_item_name.setVisibility(View.VISIBLE);
            tv_customer_choose_item_name.setText(item.getName());
        }
        tv_customer_choose_item_phone.setText(item.getPhone());

        tv_customer_choose_item_time.setText(transCustomerOperatorTime(item));
        img_vi_customer_choose_item_check.setChecked(item.getChecked());
        rl_customer_item.setTag(getId() , position);
        rl_customer_item.setOnClickListener(this);
        img_vi_customer_choose_item_check.setTag(getId() , position);
        img_vi_customer_choose_item_check.setOnClickListener(this);
    }

    /**
     * The cast requires getCustomerList to return an ArrayList. The no-data view is filled with
     * NO_DATA_TYPE entry 0 when there are rows and entry 7 when the list is empty.
     */
    private void refreshDBDatas() {

        customers = (ArrayList<CustomerBean>)business.getCustomerList();
        if (customers.size() > 0) {
            mAdapter.setItems(customers);
            mAdapter.notifyDataSetChanged();
            PubModuleMethod.getInstance().fillNoDataView(this.rootView, Constants.NO_DATA_TYPE[0]);
        } else {
            mAdapter.setItems(customers);
            PubModuleMethod.getInstance().fillNoDataView(this.rootView, Constants.NO_DATA_TYPE[7]);
        }
    }

    /**
     * Passes the query name and 0 to CustomerBusiness and runs it. This fragment treats
     * CustomerEvents with code 0 as the result.
     */
    private void refreshRotateDatas(){

        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
        Object[] params = {"customer_list" ,0} ;
        business.setParameters(params) ;
        business.doBusiness();
    }

    /**
     * position % 4 cycles through four avatar backgrounds: rows 0, 4 and 8 share the first, and
     * row 5 uses the second. Adapter positions are non-negative, so the remainder always falls in
     * 0 to 3.
     */
    private void setCustomerTitleBackground(int position, View view) {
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
     *转换客户相关操作时间
     */
    private String transCustomerOperatorTime(CustomerBean item){

        //客户信息最后更新时间
        long updatedAt = Long.valueOf(item.getUpdatedAt()) ;
        //客户最近一次通话时间
        long callAt = Long.valueOf(item.getCallAt()) ;
        //客户创建时间
        long createdAt = Long.valueOf(item.getCreatedAt()) ;

        String time ;

        // The shown time is always updatedAt; only its label changes. The order of tests matters:
        // when all three times are equal, the last-call label wins over the creation label.
        if (updatedAt == callAt)
            time = "上次通话："+ TimeUtils.getShowTime(updatedAt);
        else if(updatedAt == createdAt)
            time = "创建时间："+ TimeUtils.getShowTime(updatedAt);
        else
            time = "更新时间："+ TimeUtils.getShowTime(updatedAt);

        return time ;
    }

    /**
     * Code 0 with a non-null list reloads the rows from Realm instead of using the event's own
     * list. TEXT_CHANGE swaps only the adapter's rows for the search result and leaves customers
     * as it is. Other codes are ignored. The handler runs on the UI thread, so the adapter updates
     * happen there.
     */
    public void onEventMainThread(CustomerEvent event){

        switch (event.getCode()){
            case 0:
                List<CustomerRealm> customerRealms = event.getCustomers() ;
                if (customerRealms != null)
                    refreshDBDatas();
                break;

            case TEXT_CHANGE: {
                ArrayList<CustomerBean> beans = searchCustomer(event.getDescription());
                mAdapter.setItems(beans);
                mAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Passes the raw search text to RealmBusiness; the cast requires an ArrayList result.
     */
    private ArrayList<CustomerBean> searchCustomer(String description){

        RealmBusiness business = RealmBusiness.getInstance() ;
        return (ArrayList<CustomerBean>)business.searchCustomerList(description);
    }

    private class SearchCustomerTextWatcher implements TextWatcher{

        /**
         * One event object is reused for every change and only its description is overwritten.
         * Text changes arrive on the main thread, and EventBus calls main-thread handlers directly
         * for posts from that thread, so each text is handled before the next one overwrites it.
         */
        private CustomerEvent event ;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Created on first use with the TEXT_CHANGE code, which then stays fixed.
            if (event == null) {
                event = new CustomerEvent();
                event.setCode(TEXT_CHANGE);
            }

            event.setDescription(s.toString());
            EventBus.getDefault().post(event);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
