/*
 * Shows one customer's details in a three-page ViewPager (info, call records, follow-ups), with a
 * tab row whose underline cursor slides between tabs. It adds title-bar back and delete actions
 * and call, SMS and follow-up buttons. The customer bean and the class of the screen to return to
 * arrive in the arguments under fragment_logo and fragment_params. Changes go out as requests
 * through BusinessFactory business objects, and the two onEventMainThread handlers rebuild the
 * pages or update the follow-up tab count. Tab checks move the pager and cursor through
 * CursorOnCheckedChangeListener, and page swipes check the matching tab through
 * OnCustomerDetailPageChangeListener.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindString;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.CustomerBusiness;
import com.gartemex.jingle.module.business.imp.FollowupBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.CustomerEvent;
import com.gartemex.jingle.module.entity.event.FollowupEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.BasePager;
import com.gartemex.jingle.module.fragments.customer.pager.CustomerDetailFollowupPager;
import com.gartemex.jingle.module.fragments.customer.pager.CustomerDetailPrimaryPager;
import com.gartemex.jingle.module.fragments.customer.pager.CustomerDetailRecordPager;
import com.gartemex.jingle.module.fragments.followup.FollowupCreateFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerDetailFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "CUSTOMER_DETAIL_FRAGMENT";
    /**
     * Filled by the view binder from string resources and used as the prefix of the follow-up tab
     * label.
     */
    @BindString(R.string.customer_detail_followup)
    String customer_detail_followup;

    /**
     * Lets an outside party react at the end of each onResume of this fragment; set through
     * setResumeListener.
     */
    public interface OnResumeListener {
        void onResume();
    }

    private OnResumeListener onResumeListener;
    public interface OnTitleClickListener extends View.OnClickListener {
        @Override
        void onClick(View v);
    }
    /**
     * Title bar helper, built in initTitle and retitled with the customer name by refreshTitle.
     */
    private TitleManageUitl title;
    private OnTitleClickListener listener;

    /**
     * Fragment class to show when leaving this screen, read from the fragment_params argument and
     * looked up in FragmentFactory by goBack.
     */
    private Class replaceClass;
    /**
     * This fragment itself, handed to each pager and removed in the transactions of goBack and
     * followup.
     */
    private BaseFragment fragment = this;   //Navigation Fragment
    private RadioGroup rg_pager_titles, rg_customer_connect;
    private RadioButton rb_pager_title_info, rb_pager_title_followup, rb_pager_title_record;
    private ViewPager vi_pager_customer_content;        //Main Content Area
    private List<BasePager> pagers;                     //ViewPager Content
    private CustomerDetailPagerAdapter adapter;         //ViewPager Adapter
    private OnCustomerDetailPageChangeListener pageChangeListener;  // Swipe Listener
    private CustomerBean customer;
    private Bundle bundle;
    private Matrix matrix;
    /**
     * Tab index the cursor sits under: 0 info, 1 record, 2 follow-up, matching the pager
     * positions.
     */
    private int currIndex = 0;
    /**
     * Cursor geometry in pixels: offset is the side margin inside a tab slot, and one and two are
     * the x positions of the second and third slots, set in onCheckedChanged.
     */
    private int offset;// move offset pixel
    private int one;
    private int two;
    private int cursorWidth;
    private ImageView view_pager_title_cursor;
    Animation animation = null;
    /**
     * House id last copied onto the customer in onResume; starts empty.
     */
    private String productId = "";
    private String productName;

    /**
     * Delete confirmation dialog, built on the first delete tap and reused afterwards.
     */
    private AlertDialog alertDialog = null;

    /**
     * Shows a back image on the left and a delete image on the right, both routed to onClick
     * through initTitleClickListener(this). The generic customer title is replaced by the
     * customer's name once refreshTitle runs.
     */
    @Override
    protected void initTitle() {
        title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.customer);
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowRightText(View.GONE);
        title.isShowRightImage(View.VISIBLE);
        title.isShowRight2Image(View.GONE);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        title.setRightImage(R.mipmap.btn_pub_title_delete);
        title.initTitleClickListener(this);

        setRoot(false);
    }

    @Override
    protected void initView() {
        // Caches the tabs, cursor and pager in fields that initListener, initData and the
        // listeners use directly.
        rootView = UIUtils.inflate(R.layout.fragment_customer_detail);
        rg_pager_titles = (RadioGroup) rootView.findViewById(R.id.rg_pager_titles);
        rg_customer_connect = (RadioGroup) rootView.findViewById(R.id.rg_customer_connect);
        rb_pager_title_info = (RadioButton) rootView.findViewById(R.id.rb_pager_title_info);
        rb_pager_title_followup = (RadioButton) rootView.findViewById(R.id.rb_pager_title_followup);
        rb_pager_title_record = (RadioButton) rootView.findViewById(R.id.rb_pager_title_record);
        view_pager_title_cursor = (ImageView) rootView.findViewById(R.id.view_pager_title_cursor);
        vi_pager_customer_content = (ViewPager) rootView.findViewById(R.id.vi_pager_customer_content);
    }

    @Override
    protected void initListener() {
        CursorOnCheckedChangeListener onCheckedChangeListener = new CursorOnCheckedChangeListener();
        rg_pager_titles.setOnCheckedChangeListener(onCheckedChangeListener);
        // Assumes the host activity is MainActivity, since the cast fails otherwise. The back key
        // then runs goBack.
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
        // getArguments() is dereferenced here, so arguments must be set. A null customer makes
        // refreshCustomer and refreshTitle do nothing.
        bundle = getArguments();
        customer = (CustomerBean) getArguments().getSerializable("fragment_logo");
        replaceClass = (Class) getArguments().getSerializable("fragment_params");

        //Get the latest information of Customer
        refreshCustomer();
        //Set Title
        refreshTitle();
        //Set the Cursors
        initCursorLocation();

        // Pages are built before the adapter is created because getCount reads pagers.size().
        pagers = new ArrayList<>();
        initPagers();

        //refresh follow-up
        refreshFollowup();

        adapter = new CustomerDetailPagerAdapter();
        pageChangeListener = new OnCustomerDetailPageChangeListener();

        vi_pager_customer_content.setAdapter(adapter);
        vi_pager_customer_content.addOnPageChangeListener(pageChangeListener);

        // Starting on the info tab matches page 0 and cursor index 0.
        rg_pager_titles.check(R.id.rb_pager_title_info);
    }

    /**
     * The order fixes the page positions: 0 primary info, 1 call records, 2 follow-ups, which
     * onPageSelected and CursorOnCheckedChangeListener both assume. Clearing first lets this run
     * again with fresh pager objects after a customer update.
     */
    private void initPagers() {
        pagers.clear();
        pagers.add(new CustomerDetailPrimaryPager(Utils.getContext(), fragment, customer));
        pagers.add(new CustomerDetailRecordPager(Utils.getContext(), fragment, customer));
        pagers.add(new CustomerDetailFollowupPager(Utils.getContext(), fragment));
    }

    /**
     * Copies the house saved in SPTool under sptool_house_id and sptool_house_name onto the
     * customer, sends it with updateCustomer, and returns to the first page. On the first resume
     * isFirstInit, inherited from BaseFragment, is only cleared because initData has just done the
     * setup. On later resumes the arguments are reread and the title, listeners and pages are
     * rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Property assignment
        if (productId != SPTool.getString("sptool_house_id", "")) {
            if (customer != null) {
                productId = SPTool.getString("sptool_house_id", "");
                productName = SPTool.getString("sptool_house_name", "");
                customer.setResourceId(productId);
                customer.setResourceName(productName);
                updateCustomer(customer);
            }
        }
        vi_pager_customer_content.setCurrentItem(0);

        if (!isFirstInit) {
            if (getArguments().getSerializable("fragment_logo") != null) {
                customer = (CustomerBean) getArguments().getSerializable("fragment_logo");
            }
            if (getArguments().getSerializable("fragment_params") != null) {
                replaceClass = (Class) getArguments().getSerializable("fragment_params");
            }
            refreshTitle();
            refreshCustomer();
            // and add the click events and listeners
            initTitleClickListener(this);
            // Running initListener again points the activity's back-press hook back at this
            // fragment's goBack.
            initListener();
            initPagers();
            // Arms the adapter so that every page is recreated from the new pager objects.
            adapter.notifyDataSetChanged();
        } else {
            isFirstInit = false;
        }
        // Called without a null check, so setResumeListener must run before the fragment resumes.
        onResumeListener.onResume();
    }

    /**
     * Uses the customer's name as the title; with no customer the title keeps its previous text.
     */
    private void refreshTitle() {
        if (customer != null) {
            title.setMainTitleText(customer.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // The left title image goes back, and the right one toggles the delete confirmation.
        switch (v.getId()) {
            case R.id.left_img:
                goBack();
                break;
            case R.id.right_img:
                if (alertDialog == null) {
                    // Confirming shows a wait dialog and marks the customer with status "1", which
                    // deleteCustomer sends as an update. The screen closes when a CustomerEvent
                    // then carries status "1".
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setCancelable(true)
                            .setTitle("确认")
                            .setMessage("确定删除吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showWaitDialog();
                                    if (customer != null) {
                                        customer.setStatus("1");
                                        deleteCustomer(customer);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                }
                // A second tap while the dialog is showing dismisses it.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                } else {
                    alertDialog.show();
                }
                break;
        }
    }

    @OnClick(R.id.rb_customer_connect_call)
    void makeCall(View view){
        // Hands the phone number, customer id and record tab button to PubModuleMethod; with no
        // customer nothing happens.
        if (customer != null) {
            PubModuleMethod.getInstance().makeCall(view.getContext(), customer.getPhone(), customer.getId(), rb_pager_title_record);
        }
    }

    @OnClick(R.id.rb_customer_connect_message)
    void sendMessage(View view){
        if (customer != null) {
            // A smsto: URI with ACTION_SENDTO opens an SMS composer addressed to the customer's
            // phone, with an empty body.
            Uri uri = Uri.parse("smsto:"+customer.getPhone());
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }
    }

    @OnClick(R.id.rb_customer_connect_followup)
    void followup(View view){
        // Opens the follow-up creation screen for this customer. The id and name go through SPTool
        // under contact_id and contact_name, and this class goes under fragment_params, the same
        // key this fragment reads for its own back target. This fragment is removed in the same
        // commit that shows the new one.
        FollowupCreateFragment replace = (FollowupCreateFragment) FragmentFactory.getInstance().getFragment(FollowupCreateFragment.class);
        if (customer != null) {
            SPTool.saveString("contact_id", customer.getId());
            SPTool.saveString("contact_name", customer.getName());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", getClass());
        replace.setArguments(bundle);

        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    private void goBack() {
        // Puts the FragmentFactory instance of replaceClass into R.id.content and removes this
        // fragment in the same commit.
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(replaceClass)).commit();
    }

    private void refreshCustomer() {
        // Requests the customer's detail by id with the customer_detail action. The request is
        // skipped when there is no customer or its id is empty.
        if (customer != null && !StringUtil.isEmpty(customer.getId())) {
            BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
            Object[] params = {"customer_detail", customer.getId()};
            business.setParameters(params);
            business.doBusiness();
        }
    }

    private void refreshFollowup() {
        // Requests the follow-up list with the follow_main_list action. Unlike the customer
        // requests, the parameters go in a HashMap keyed by position.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(FollowupBusiness.class);
        HashMap<Integer, Object> params = new HashMap<>();
        params.put(0, "follow_main_list");
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * Sends the customer, already marked with status "1" by the delete dialog, through the same
     * customer_update action as updateCustomer, along with its creation time.
     */
    private void deleteCustomer(CustomerBean customer) {
        if (customer != null) {
            BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
            Object[] params = {"customer_update", customer, customer.getCreatedAt()};
            businessInterface.setParameters(params);
            businessInterface.doBusiness();
        }
    }

    /**
     * Sends the customer with its new house fields and its creation time as a customer_update
     * request.
     */
    private void updateCustomer(CustomerBean customer) {
        if (customer != null) {
            BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
            Object[] params = {"customer_update", customer, customer.getCreatedAt()};
            businessInterface.setParameters(params);
            businessInterface.doBusiness();
        }
    }

    /**
     * Acts only on code 0. A status of "0", "0.0" or null counts as an active customer: the record
     * is converted to a CustomerBean and the pages are rebuilt so they show it. Status "1" means
     * the customer was deleted, so the screen closes.
     */
    public void onEventMainThread(CustomerEvent event) {
        switch (event.getCode()) {
            case 0:
                CustomerRealm realmCustomer = event.getCustomer();
                if (realmCustomer != null) {
                    if ("0".equals(realmCustomer.getStatus())
                            || "0.0".equals(realmCustomer.getStatus())
                            || realmCustomer.getStatus() == null) {    //Normal customer
                        customer = (CustomerBean) ReflectionUtils.realmToBean(realmCustomer, CustomerBean.class);
                        initPagers();
                        adapter.notifyDataSetChanged();
                    } else if ("1".equals(realmCustomer.getStatus())) {    //Deleted customer
                        goBack();
                    }
                }
                break;
        }
    }

    /**
     * Recounts this customer's follow-ups from the local Realm store and shows the count on the
     * follow-up tab, for example the label followed by "( 3 )" for three. Without a customer id
     * the count shown is 0.
     */
    public void onEventMainThread(FollowupEvent event) {

        ArrayList<FollowupBean> followups = null;
        if (customer != null && !StringUtil.isEmpty(customer.getId())) {
            followups = RealmBusiness.getInstance().getFollowupByCustomer(customer.getId());
        }
        rb_pager_title_followup.setText(customer_detail_followup
                + "( "
                + (followups == null ? 0 : followups.size())
                + " )"
        );
    }

    /**
     * Serves each pager's root view as its page.
     */
    private class CustomerDetailPagerAdapter extends PagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that still have to report POSITION_NONE.
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the pager's root view to the container and returns that same view as the page
            // key.
            container.addView(pagers.get(position).getRootView());
            return pagers.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the pager object stays in pagers.
            container.removeView((View) object);
        }
    }

    /**
     * Returns the current bean, which a CustomerEvent with an active status replaces.
     */
    public CustomerBean getCustomer() {
        return customer;
    }

    private class OnCustomerDetailPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Unchecks every tab, then checks the one for the page swiped to, so the tab row
            // follows swipes.
            clearTabChecked();
            switch (position) {
                case 0:
                    rb_pager_title_info.setChecked(true);
                    break;
                case 1:
                    rb_pager_title_record.setChecked(true);
                    break;
                case 2:
                    rb_pager_title_followup.setChecked(true);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    private class CursorOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            one = offset * 2 + cursorWidth;// move width
            two = one * 2;

            switch (checkedId) {
                case R.id.rb_pager_title_info:

                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    } else {
                        animation = new TranslateAnimation(0, 0, 0, 0);
                    }
                    currIndex = 0;
                    break;
                case R.id.rb_pager_title_record:


                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    currIndex = 1;
                    break;
                case R.id.rb_pager_title_followup:


                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    currIndex = 2;
                    break;
            }

            // Keeps the pager in step with the tabs, since currIndex equals the page position.
            vi_pager_customer_content.setCurrentItem(currIndex);

            // Fill-after keeps the cursor at its end position once the 300 ms slide ends, because
            // a view animation does not move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300);
            LogUtil.i(TAG, animation.getStartOffset() + "::" + animation.getFillAfter());
            view_pager_title_cursor.startAnimation(animation);
        }
    }

    private void initCursorLocation() {
        // Sizes the cursor to one third of the screen width, one slot per tab, and derives the
        // side margin within that slot. For a 1080 px screen this gives 360 and (360 - 360) / 2 =
        // 0. The cast requires the cursor's parent to be a RelativeLayout.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        cursorWidth = screenWidth / 3;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_pager_title_cursor
                .getLayoutParams();
        params.width = cursorWidth;
        view_pager_title_cursor.setLayoutParams(params);

        offset = (screenWidth / 3 - cursorWidth) / 2;

        // A new matrix translated by zero leaves the cursor image unshifted at its start.
        matrix = new Matrix();
        matrix.postTranslate(0, 0);
        view_pager_title_cursor.setImageMatrix(matrix);
    }

    /**
     * Unchecks every tab so that onPageSelected can check exactly one.
     */
    private void clearTabChecked() {
        rb_pager_title_info.setChecked(false);
        rb_pager_title_followup.setChecked(false);
        rb_pager_title_record.setChecked(false);

    }

    /**
     * Must be set before the first onResume, which calls it without a null check.
     */
    public void setResumeListener(OnResumeListener listener) {
        this.onResumeListener = listener;
    }
}
