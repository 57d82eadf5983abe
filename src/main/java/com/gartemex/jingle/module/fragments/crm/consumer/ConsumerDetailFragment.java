/*
 * Shows one customer's detail page: a header with name, owner and phone, a row of seven tabs that
 * each swap a child fragment into a container, and a title-bar menu of actions. Arguments supply
 * the customer, whether it comes from the pool (inPool) and the page to return to. initTitleBar
 * reads them, builds the tab fragments and opens the basic tab, and every onResume requests fresh
 * detail data. Business calls go out through ServiceLocator, and their results come back as
 * EventBus events on the main thread. Those events refresh the header and counts or switch pages.
 * inPool selects between pool and regular calls, menus and return pages throughout.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.PopupBuilder;
import com.gartemex.jingle.common.ui.views.popmenu.SevenActionPopMenu;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.JsonUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailBasicFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailCallFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailContactFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailDealFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailOpportunityFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailSaleFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailWorkFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactCreateFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealCreateFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealDetailFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityCreateFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityDetailFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;
import com.gartemex.jingle.module.fragments.works.WorksVisitCreateFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsumerDetailFragment extends JingleBaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_consumer_detail_principal_value)
    TextView tv_consumer_detail_principal_value;
    @Bind(R.id.tv_consumer_detail_company)
    TextView tv_consumer_detail_company;
    @Bind(R.id.tv_detail_phone)
    TextView tv_detail_phone;
    @Bind(R.id.iv_consumer_edit)
    ImageView iv_consumer_edit;

    @Bind(R.id.scroll_detail_tab)
    HorizontalScrollView scroll_detail_tab;

    @Bind(R.id.tv_consumer_detail_tab_call)
    TextView tv_consumer_detail_tab_call;
    @Bind(R.id.tv_consumer_detail_tab_record)
    TextView tv_consumer_detail_tab_record;
    @Bind(R.id.tv_consumer_detail_tab_basic)
    TextView tv_consumer_detail_tab_basic;
    @Bind(R.id.tv_consumer_detail_tab_contact)
    TextView tv_consumer_detail_tab_contact;
    @Bind(R.id.tv_consumer_detail_tab_work)
    TextView tv_consumer_detail_tab_work;
    @Bind(R.id.tv_consumer_detail_tab_opportunity)
    TextView tv_consumer_detail_tab_opportunity;
    @Bind(R.id.tv_consumer_detail_tab_deal)
    TextView tv_consumer_detail_tab_deal;
    /**
     * Holds this page's own arguments after readArguments, but menu actions and openAddressBook
     * also overwrite it with outgoing bundles. switchTabContent copies whichever bundle was
     * assigned last before adding the tab keys.
     */
    private Bundle fragmentBundle;
    /**
     * Set from the "fragment_params" argument and replaced by each successful detail event.
     * onResume reads its id, so it must be non-null by the first resume.
     */
    private ConsumerBean consumer;
    /**
     * Page class read from "fragment_params_class"; navigateBack returns to it when topClass is
     * null.
     */
    private Class paramClass;
    /**
     * Read from "fragment_params_top_class" and reset to null when that key is absent. It is
     * forwarded to pages opened from the tabs, the edit icon and contact creation.
     */
    private Class topClass;
    private Class resumeClass = getClass();
    /**
     * Cached tab instance currently in the container, compared by identity in switchTabContent.
     * onPause sets it to null after removing that tab, so the next switch re-adds a tab.
     */
    private JingleBaseFragment currentFragment;
    private String[] menuItems;
    private String[] poolMenuItems;
    /**
     * Read from the Boolean stored under "fragment_params_consumer"; it stays false when that key
     * is missing or holds another type.
     */
    private boolean inPool = false;
    private SevenActionPopMenu menuPopup;
    /**
     * Built lazily by showDeleteDialog and reused on later calls.
     */
    private AlertDialog deleteDialog = null;
    private long enterTime;

    @Override
    public void initViews() {
        // The base title bar is hidden because the page uses the CommonTitle found in its own
        // layout in initData.
        enterTime = System.currentTimeMillis();
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_consumer_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_detail);
        // Passing this as the listener routes the title icons to onClick below: title_leftLayout
        // leads to navigateBack and title_rightLayout leads to showMenu.
        commonTitle.showLeftAndRightIcons(R.string.consumer_detail, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_more, this);
    }

    /**
     * Receives popup menu selections as msg.what codes 6001 to 6007. showMenu loads either the
     * pool or the regular label list, so one code can mean different actions, and 6002, 6003 and
     * 6007 branch on inPool. For example, 6003 requests consumerPoolReceive for a pool customer
     * but opens sale-opportunity creation for a regular one. Each page opened here gets a fresh
     * bundle with the customer under "fragment_params".
     */
    private Handler menuHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6001:
                    fragmentBundle = new Bundle();
                    fragmentBundle.putSerializable("fragment_params_sec", ConsumerDetailFragment.class);
                    fragmentBundle.putSerializable("fragment_params", consumer);
                    // Contact creation receives this page's source class as its top class, plus
                    // inPool under "fragment_params_consumer", the same key readArguments uses.
                    fragmentBundle.putSerializable("fragment_params_top_class", paramClass);
                    fragmentBundle.putBoolean("fragment_params_consumer", inPool);
                    startPageWithTransition(ContactCreateFragment.class, fragmentBundle, 1, 1);
                    break;
                case 6002:
                    if (inPool) {
                        openAddressBook();
                        return;
                    }
                    fragmentBundle = new Bundle();
                    fragmentBundle.putSerializable("fragment_params", consumer);
                    fragmentBundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                    startPageWithTransition(WorksVisitCreateFragment.class, fragmentBundle, 1, 1);
                    ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class).worksRanges(WorksType.WORKS_VISIT.getKey());
                    break;
                case 6003:
                    if (inPool) {
                        // Every event handler below calls dismissLoadingDialog first, so this
                        // dialog closes on the next event. The "consumer_receive" success branch
                        // of the ConsumerEvent handler then switches to the pool list.
                        ensureLoadingDialog();
                        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerPoolReceive(consumer.getId());
                        return;
                    }
                    fragmentBundle = new Bundle();
                    fragmentBundle.putSerializable("fragment_logo", true);
                    fragmentBundle.putSerializable("fragment_params", consumer);
                    fragmentBundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                    startPageWithTransition(SaleOpportunityCreateFragment.class, fragmentBundle, 1, 1);
                    break;
                case 6004:
                    openAddressBook();//打开通讯录
                    break;
                case 6005:
                    recoverConsumerPool(3);
                    break;
                case 6006:
                    showDeleteDialog();
                    break;
                case 6007:
                    // With the pool menu, 6007 asks for deletion instead of creating a deal; 6006
                    // asks for deletion in both modes.
                    if (inPool) {
                        showDeleteDialog();
                        return;
                    }
                    fragmentBundle = new Bundle();
                    fragmentBundle.putSerializable("fragment_params", consumer);
                    fragmentBundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                    startPageWithTransition(DealCreateFragment.class, fragmentBundle, 1, 1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Indexed by switchTabContent in add order: 0 basic, 1 call, 2 sale, 3 contact, 4 work, 5
     * opportunity, 6 deal. The show methods pass these indices, so the add order in
     * initTabFragments must stay matched to them.
     */
    private ArrayList<JingleBaseFragment> tabFragments = new ArrayList<JingleBaseFragment>();

    /**
     * Takes each tab fragment from the activity's fragmentCache, attaches listeners that open
     * detail pages from inside the tabs, and sets their arguments. It must run after
     * readArguments, because the bundles built here capture consumer and inPool at that moment.
     */
    private void initTabFragments() {
        ConsumerDetailSaleFragment saleFragment = (ConsumerDetailSaleFragment) getBaseActivity().fragmentCache.getFragment(ConsumerDetailSaleFragment.class,
                1);
        saleFragment.setListener(new ConsumerDetailSaleFragment.OnFragmentOpenListener() {
            @Override
            public void onOpenFragment(JingleBaseFragment fragment) {
                // The child's own arguments receive topClass before its class is started, so the
                // opened page gets this page's return target. getArguments must be non-null here,
                // or putSerializable throws.
                Bundle args = fragment.getArguments();
                args.putSerializable("fragment_params_top_class", topClass);
                startPageWithTransition(fragment.getClass(), args, 1, 1);
            }
        });

        ConsumerDetailBasicFragment basicFragment = (ConsumerDetailBasicFragment) getBaseActivity().fragmentCache.getFragment(ConsumerDetailBasicFragment.class,
                1);
        ConsumerDetailCallFragment callFragment = (ConsumerDetailCallFragment) getBaseActivity().fragmentCache.getFragment(ConsumerDetailCallFragment.class,
                1);

        ConsumerDetailContactFragment contactFragment = (ConsumerDetailContactFragment) getBaseActivity().fragmentCache.getFragment(ConsumerDetailContactFragment.class,
                1);
        contactFragment.setListener(new ConsumerDetailContactFragment.OpenFragmentListener() {
            @Override
            public void openFragment(JingleBaseFragment fragment) {
                Bundle args = fragment.getArguments();
                args.putSerializable("fragment_params_top_class", topClass);
                startPageWithTransition(fragment.getClass(), args, 1, 1);
            }
        });

        ConsumerDetailWorkFragment workFragment = (ConsumerDetailWorkFragment) getBaseActivity().fragmentCache.getFragment(ConsumerDetailWorkFragment.class,
                1);
        workFragment.setListener(new ConsumerDetailWorkFragment.Listener() {
            @Override
            public void onWorkSelected(WorksBean work) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", work);
                bundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                // Unlike the sale and contact listeners, this one adds topClass only when it is
                // set.
                if (topClass != null) {
                    bundle.putSerializable("fragment_params_top_class", topClass);
                }
                startPageWithTransition(WorksDetailFragment.class, bundle, 1, 1);
            }

            @Override
            public void onConsumerUpdated(ConsumerBean consumer) {

            }
        });

        ConsumerDetailOpportunityFragment opportunityFragment = (ConsumerDetailOpportunityFragment) getBaseActivity().fragmentCache.getFragment(ConsumerDetailOpportunityFragment.class,
                1);
        opportunityFragment.setSaleClickListener(new ConsumerDetailOpportunityFragment.SaleClickListener() {
            @Override
            public void onSaleClick(Sale sale) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", sale);
                // consumer is read when the click happens, so the bundle carries the bean from the
                // latest detail event rather than the one present at setup.
                bundle.putSerializable("fragment_params_consumer", consumer);
                bundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                startPageWithTransition(SaleOpportunityDetailFragment.class, bundle, 1, 1);
            }
        });

        ConsumerDetailDealFragment dealFragment = (ConsumerDetailDealFragment) getBaseActivity().fragmentCache.getFragment(ConsumerDetailDealFragment.class,
                1);
        dealFragment.setDealClickListener(new ConsumerDetailDealFragment.DealClickListener() {
            @Override
            public void onDealClick(DealBean deal) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", deal);
                bundle.putSerializable("fragment_params_consumer", consumer);
                bundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                startPageWithTransition(DealDetailFragment.class, bundle, 1, 1);
            }
        });

        // One Bundle object is shared by five tabs, with inPool boxed under "fragment_params". The
        // basic tab gets its own bundle that also carries this class under
        // "fragment_params_class".
        Bundle opportunityBundle = new Bundle();
        opportunityBundle.putSerializable("fragment_params_consumer", consumer);
        opportunityBundle.putSerializable("fragment_params", inPool);
        saleFragment.setArguments(opportunityBundle);
        contactFragment.setArguments(opportunityBundle);
        workFragment.setArguments(opportunityBundle);
        opportunityFragment.setArguments(opportunityBundle);
        dealFragment.setArguments(opportunityBundle);

        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_consumer", consumer);
        bundle.putSerializable("fragment_params_class", getClass());
        bundle.putBoolean("fragment_params", inPool);
        basicFragment.setArguments(bundle);

        // Clearing first keeps the list at exactly seven entries if this method runs again.
        tabFragments.clear();
        tabFragments.add(basicFragment);
        tabFragments.add(callFragment);
        tabFragments.add(saleFragment);
        tabFragments.add(contactFragment);
        tabFragments.add(workFragment);
        tabFragments.add(opportunityFragment);
        tabFragments.add(dealFragment);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                navigateBack();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // Both label arrays are loaded before showMenu can run. The basic tab is marked selected
        // to match the content switched in at index 0, which also lets resetSelectedTab find it on
        // the next resume.
        menuItems = getResources().getStringArray(R.array.consumer_menu_list);
        poolMenuItems = getResources().getStringArray(R.array.consumer_menu_pool_list);

        readArguments();
        initTabFragments();
        tv_consumer_detail_tab_basic.setSelected(true);
        switchTabContent(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            initListeners();
            readArguments();
            resetSelectedTab();
        } else {
            resumed = false;
            if (!ConsumerFragment.class.equals(paramClass) || !ConsumerPoolFragment.class.equals(paramClass)) {
                resumeClass = WorksFragment.class;
            }
        }
        loadConsumerDetail(consumer.getId());
    }

    @Override
    public void onPause() {
        // Resetting the popup and removing the shown tab leaves currentFragment null.
        // resetSelectedTab on the next resume then reaches switchTabContent with no current tab
        // and adds one again.
        super.onPause();
        if (menuPopup != null) {
            menuPopup.initPopup();
        }
        try {
            removeFragment(currentFragment.getClass());
            currentFragment = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readArguments() {
        fragmentBundle = getArguments();
        if (fragmentBundle != null) {
            // The instanceof checks guard the casts when these keys hold other types.
            // switchTabContent puts a ConsumerBean under "fragment_params_consumer" and a Boolean
            // under "fragment_params" into its own copy of the arguments, so a re-read sees the
            // caller's original values.
            if (fragmentBundle.getSerializable("fragment_params") != null && fragmentBundle.getSerializable("fragment_params") instanceof ConsumerBean) {
                consumer = (ConsumerBean) fragmentBundle.getSerializable("fragment_params");
            }
            Serializable params = fragmentBundle.getSerializable("fragment_params_consumer");
            if (params != null && params instanceof Boolean) {
                inPool = (Boolean) fragmentBundle.getSerializable("fragment_params_consumer");
            }
            if (fragmentBundle.getSerializable("fragment_params_class") != null) {
                paramClass = (Class) fragmentBundle.getSerializable("fragment_params_class");
            }
            if (fragmentBundle.getSerializable("fragment_params_top_class") != null) {
                topClass = (Class) fragmentBundle.getSerializable("fragment_params_top_class");
            } else {
                topClass = null;
            }
        }
    }

    /**
     * Each label shows its count in parentheses when the count is above zero, capped at 99: 5
     * shows "(5)", 150 shows "(99)", and 0 shows the bare label. The contact count arrives as a
     * string; null becomes 0, and a non-numeric value makes parseInt throw. The basic and record
     * labels are not changed.
     */
    private void showTabCounts(ConsumerBean consumer) {
        int contactCount = consumer.getLinkmanCount() == null ? 0 : Integer.parseInt(consumer.getLinkmanCount());
        tv_consumer_detail_tab_call.setText(consumer.getCallCount() == 0 ? "通话记录" : (consumer.getCallCount() > 99 ? "通话记录(99)" : "通话记录(" + consumer.getCallCount() + ")"));
        tv_consumer_detail_tab_contact.setText(contactCount == 0 ? "联系人" : (contactCount > 99 ? "联系人(99)" : "联系人(" + contactCount + ")"));
        tv_consumer_detail_tab_work.setText(consumer.getWorkCount() == 0 ? "拜访" : (consumer.getWorkCount() > 99 ? "拜访(99)" : "拜访(" + consumer.getWorkCount() + ")"));
        tv_consumer_detail_tab_opportunity.setText(consumer.getSalesChanceCount() == 0 ? "销售机会" : (consumer.getSalesChanceCount() > 99 ? "销售机会(99)" : "销售机会(" + consumer.getSalesChanceCount() + ")"));
        tv_consumer_detail_tab_deal.setText(consumer.getDealCount() == 0 ? "成交" : (consumer.getDealCount() > 99 ? "成交(99)" : "成交(" + consumer.getDealCount() + ")"));
    }

    /**
     * Pool customers show userName as the principal and regular ones show ownerName, with a
     * placeholder when it is empty. A null name becomes "" so length() has a string to work on.
     * Names over 18 characters break after the 18th: a 25-character name shows 18 characters, a
     * line break, then the last 7.
     */
    private void showConsumerInfo(ConsumerBean consumer) {
        String companyName = consumer.getName();
        if (StringUtils.isEmpty(companyName)) {
            companyName = "";
        }
        String principalName;
        if (inPool) {
            principalName = consumer.getUserName();
        }else{
            principalName = consumer.getOwnerName();
        }
        principalName = StringUtils.isEmpty(principalName)?"暂无":principalName;
        tv_consumer_detail_company.setText(companyName.length() > 18 ? companyName.substring(0, 18) + "\n" + companyName.substring(18) : companyName);
        tv_consumer_detail_principal_value.setText("所有人 ："+principalName);
        tv_detail_phone.setText("电话:" + (StringUtils.isEmpty(consumer.getPhone()) ? "" : consumer.getPhone()));
    }

    /**
     * Removes the seven tab fragments from the container and drops them, plus this page, from
     * fragmentCache. After 300 ms it opens topClass if set, else paramClass. Exceptions in that
     * delayed step are caught and logged.
     */
    private void navigateBack() {
        //remove all tab fragments

        removeFragment(ConsumerDetailBasicFragment.class);
        removeFragment(ConsumerDetailCallFragment.class);
        removeFragment(ConsumerDetailSaleFragment.class);
        removeFragment(ConsumerDetailContactFragment.class);
        removeFragment(ConsumerDetailOpportunityFragment.class);
        removeFragment(ConsumerDetailWorkFragment.class);
        removeFragment(ConsumerDetailDealFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailBasicFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailCallFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailSaleFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailContactFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailOpportunityFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailWorkFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailDealFragment.class);
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerDetailFragment.class);

        //back to last page 客户池返回要跳转至客户池，如果没有跳转至客户页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Class clazz = topClass == null ? paramClass : topClass;
                    // When the return class is this page itself, the list is chosen by inPool. For
                    // example, with topClass null, paramClass ConsumerDetailFragment and inPool
                    // true, the page goes to ConsumerPoolFragment.
                    if (clazz == ConsumerDetailFragment.class) {
                        if (inPool) {
                            clazz = ConsumerPoolFragment.class;
                        } else {
                            clazz = ConsumerFragment.class;
                        }
                    }
                    startPageWithTransition(clazz, null, 1, 2);

                    if(WorksDetailFragment.class.equals(paramClass)){

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }


    /**
     * 删除操作确认 对话框
     */
    private void showDeleteDialog() {
        // Does nothing while the activity is finishing. The dialog is built once, and later calls
        // toggle it: a call made while it shows dismisses it. Confirm reads consumer at click
        // time, sets its status to "1" and hands it to deleteConsumer.
        if (!getActivity().isFinishing()) {
            if (deleteDialog == null) {
                deleteDialog = new AlertDialog.Builder(getActivity()).setCancelable(true)
                        .setTitle("确认")
                        .setMessage("是否确认删除该客户")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (consumer != null) {
                                    consumer.setStatus("1");
                                    deleteConsumer(consumer);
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
                deleteDialog.setCanceledOnTouchOutside(false);
            }
            try {
                if (deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                } else {
                    deleteDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies fragmentBundle and overwrites the consumer, inPool and class keys. It then puts the
     * tab's class into the container only when that tab differs from the shown instance, so
     * re-selecting the current tab changes nothing but the copy. An index outside 0 to 6 throws
     * inside the try and is logged, leaving currentFragment unchanged.
     */
    private void switchTabContent(int fragmentId) {
        try {
            JingleBaseFragment fragment = tabFragments.get(fragmentId);
            fragmentBundle = new Bundle(fragmentBundle);
            fragmentBundle.putSerializable("fragment_params_consumer", consumer);
            fragmentBundle.putBoolean("fragment_params", inPool);
            fragmentBundle.putSerializable("fragment_params_class", getClass());
            if (currentFragment == null) {
                replaceFragmentInContainer(fragment.getClass(), fragmentBundle, 1, R.id.fl_consumer_detail_container);
            } else {
                if (currentFragment != fragment) {//如果不是显示的fragment就改变
                    removeFragment(currentFragment.getClass());
                    replaceFragmentInContainer(fragment.getClass(), fragmentBundle, 1, R.id.fl_consumer_detail_container);
                }
            }
            currentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新显示当前选中的tab
     */
    private TextView resetSelectedTab() {
        // Clears the selected tab's state and then calls its show method. Each show method acts
        // only on an unselected view, so clearing first is what makes the content load again.
        // Returns that tab, or null when none is selected.
        TextView tab = null;
        if (tv_consumer_detail_tab_basic.isSelected()) {
            tab = tv_consumer_detail_tab_basic;
            tv_consumer_detail_tab_basic.setSelected(false);
            showBasic(tv_consumer_detail_tab_basic);
        } else if (tv_consumer_detail_tab_call.isSelected()) {
            tab = tv_consumer_detail_tab_call;
            tv_consumer_detail_tab_call.setSelected(false);
            showCalls(tv_consumer_detail_tab_call);
        } else if (tv_consumer_detail_tab_record.isSelected()) {
            tab = tv_consumer_detail_tab_record;
            tv_consumer_detail_tab_record.setSelected(false);
            showRecord(tv_consumer_detail_tab_record);
        } else if (tv_consumer_detail_tab_contact.isSelected()) {
            tab = tv_consumer_detail_tab_contact;
            tv_consumer_detail_tab_contact.setSelected(false);
            showContact(tv_consumer_detail_tab_contact);
        } else if (tv_consumer_detail_tab_work.isSelected()) {
            tab = tv_consumer_detail_tab_work;
            tv_consumer_detail_tab_work.setSelected(false);
            showWork(tv_consumer_detail_tab_work);
        } else if (tv_consumer_detail_tab_opportunity.isSelected()) {
            tab = tv_consumer_detail_tab_opportunity;
            tv_consumer_detail_tab_opportunity.setSelected(false);
            showOpportunity(tv_consumer_detail_tab_opportunity);
        } else if (tv_consumer_detail_tab_deal.isSelected()) {
            tab = tv_consumer_detail_tab_deal;
            tv_consumer_detail_tab_deal.setSelected(false);
            showDeal(tv_consumer_detail_tab_deal);
        }
        return tab;
    }

    private void clearTabSelection() {
        tv_consumer_detail_tab_basic.setSelected(false);
        tv_consumer_detail_tab_call.setSelected(false);
        tv_consumer_detail_tab_record.setSelected(false);
        tv_consumer_detail_tab_contact.setSelected(false);
        tv_consumer_detail_tab_work.setSelected(false);
        tv_consumer_detail_tab_opportunity.setSelected(false);
        tv_consumer_detail_tab_deal.setSelected(false);
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two title layouts are ignored.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                navigateBack();
                break;
            case R.id.title_rightLayout:
                showMenu(v);
                break;
        }
    }


    @OnClick(R.id.tv_consumer_detail_company)
    void showName(View v) {
        if (!StringUtils.isEmpty(consumer.getName())) {
            PopupBuilder popupBuilder = new PopupBuilder.Builder(getActivity())
                    .setOutsideTouchable(true)
                    .setText(consumer.getName())
                    .build();
            popupBuilder.showAsDropDown(v, 0, -(popupBuilder.getHeight() + v.getHeight()), 1);
        }
    }

    @OnClick(R.id.tv_consumer_detail_tab_basic)
    void showBasic(View v) {
        if (!v.isSelected()) {
            iv_consumer_edit.setVisibility(View.VISIBLE);
            scroll_detail_tab.fullScroll(View.FOCUS_LEFT);
            clearTabSelection();
            v.setSelected(true);

            switchTabContent(0);
        }
    }

    @OnClick(R.id.tv_consumer_detail_tab_call)
    void showCalls(View v) {
        if (!v.isSelected()) {
            iv_consumer_edit.setVisibility(View.GONE);
            scroll_detail_tab.fullScroll(View.FOCUS_LEFT);
            clearTabSelection();
            v.setSelected(true);

            switchTabContent(1);
        }
    }

    @OnClick(R.id.tv_consumer_detail_tab_record)
    void showRecord(View v) {
        if (!v.isSelected()) {
            iv_consumer_edit.setVisibility(View.GONE);
            scroll_detail_tab.fullScroll(View.FOCUS_LEFT);
            clearTabSelection();
            v.setSelected(true);

            switchTabContent(2);
        }
    }

    @OnClick(R.id.tv_consumer_detail_tab_contact)
    void showContact(View v) {
        if (!v.isSelected()) {
            iv_consumer_edit.setVisibility(View.GONE);
            scroll_detail_tab.fullScroll(View.FOCUS_RIGHT);
            clearTabSelection();
            v.setSelected(true);

            switchTabContent(3);
        }
    }

    @OnClick(R.id.tv_consumer_detail_tab_work)
    void showWork(View v) {
        if (!v.isSelected()) {
            iv_consumer_edit.setVisibility(View.GONE);
            scroll_detail_tab.fullScroll(View.FOCUS_RIGHT);
            clearTabSelection();
            v.setSelected(true);

            switchTabContent(4);
        }
    }

    @OnClick(R.id.tv_consumer_detail_tab_opportunity)
    void showOpportunity(View v) {
        if (!v.isSelected()) {
            iv_consumer_edit.setVisibility(View.GONE);
            scroll_detail_tab.fullScroll(View.FOCUS_RIGHT);
            clearTabSelection();
            v.setSelected(true);

            switchTabContent(5);
        }
    }

    @OnClick(R.id.tv_consumer_detail_tab_deal)
    void showDeal(View v) {
        if (!v.isSelected()) {
            clearTabSelection();
            v.setSelected(true);

            switchTabContent(6);
        }
    }


    private void showMenu(View v) {
        // Builds a new popup on each call: 100 dp wide with the pool labels, or 110 dp wide with
        // the regular labels. Selections reach menuHandler, and the field keeps the last popup so
        // onPause can reset it.
        if (inPool) {
            menuPopup = new SevenActionPopMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, AppContext.dpToPx(AppContext.getContext(), 100.0F), menuHandler, v, false);
            menuPopup.setItemNames(poolMenuItems);
        } else {
            menuPopup = new SevenActionPopMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, AppContext.dpToPx(AppContext.getContext(), 110.0F), menuHandler, v, false);
            menuPopup.setItemNames(menuItems);
        }

        menuPopup.setDefaultIndex(R.style.PopwindowAnimation);
        menuPopup.show(v);
    }

    @OnClick(R.id.iv_consumer_edit)
    void edit(View v) {
        // The edit page receives consumer, topClass and inPool. The detail reload in onResume then
        // shows the saved values on return.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumer);
        bundle.putSerializable("fragment_params_top_class", topClass);
        bundle.putBoolean("fragment_params_consumer", inPool);
        startPageWithTransition(ConsumerEditFragment.class, bundle, 1, 1);
    }

    @OnClick(R.id.iv_consumer_detail_call)
    void call(View v) {
        // The CallEvent handler below dials the returned vnumber on success, or this same phone on
        // failure.
        SalesClueManager.getInstance().callPhone(getActivity(), consumer.getPhone(), "0");
    }

    private void openAddressBook() {
        // The return list stored under "fragment_params_sec" is the pool page for a pool customer
        // and the customer page otherwise. The address book is opened with switchFragment, not
        // startPageWithTransition.
        fragmentBundle = new Bundle();
        fragmentBundle.putSerializable("fragment_params", consumer);
        fragmentBundle.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[1]);
        fragmentBundle.putSerializable("fragment_params_class", getClass());
        if (inPool) {
            fragmentBundle.putSerializable("fragment_logo", 1);
            fragmentBundle.putSerializable("fragment_params_sec", ConsumerPoolFragment.class);
            switchFragment(AddressBookFragment.class, fragmentBundle, 1);
        } else {
            fragmentBundle.putInt("fragment_logo", 2);
            fragmentBundle.putSerializable("fragment_params_sec", ConsumerFragment.class);
            switchFragment(AddressBookFragment.class, fragmentBundle, 1);
        }
    }

    private void recoverConsumerPool(int nothing) {
        // Sends the customer's id and owner id. The "consumer_recovery" success branch in the
        // ConsumerEvent handler then switches to the customer list.
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerPoolRecovery(consumer.getId(), consumer.getOwnerId());
    }

    private void deleteConsumer(ConsumerBean consumer) {
        // Pool and regular customers use different delete calls. The handlers below react to
        // "consumer_pool_delete" and "consumer_delete" with a toast and a list switch, or with the
        // server's description on failure.
        ensureLoadingDialog();
        if (inPool) {
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).deleteConsumerPool(consumer);
        } else {
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).deleteConsumer(consumer);
        }
    }

    private void loadConsumerDetail(String consumerId) {
        // Pool detail is requested by id, while regular detail passes the whole bean. On success
        // the handlers replace consumer, and on failure they call navigateBack.
        if (inPool) {
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).getConsumerPoolDetail(consumerId);
        } else {
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).getConsumerDetail(consumer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerEvent event) {
        dismissLoadingDialog();
        if ("consumer_detail".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                if (event.getConsumer() != null) {
                    consumer = JsonUtils.copyBean(event.getConsumer(), ConsumerBean.class);
                    showConsumerInfo(consumer);
                    showTabCounts(consumer);
                }
            } else {
                navigateBack();
            }
            return;
        }
        if (event.getCode() == 0 && "consumer_receive".equals(event.getMethod())) {
            ToastUtils.showShort(ViewUtils.getContext(), R.string.consumer_obtain_success);
            switchFragment(ConsumerPoolFragment.class, null, 1);
            return;
        }

        if (event.getCode() == 0 && "consumer_recovery".equals(event.getMethod())) {
            ToastUtils.showShort(AppContext.getContext(), "回收操作成功");
            switchFragment(ConsumerFragment.class, null, 1);
            return;
        }

        if ("consumer_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                ToastUtils.showShort(AppContext.getContext(), "删除客户操作成功");
                switchFragment(ConsumerFragment.class, null, 1);
            } else {
                ToastUtils.showShort(ViewUtils.getContext(), event.getDescription());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerPoolEvent event) {
        dismissLoadingDialog();

        if ("consumer_pool_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                ToastUtils.showShort(AppContext.getContext(), "删除客户操作成功");
                switchFragment(ConsumerPoolFragment.class, null, 1);
            } else {
                ToastUtils.showShort(ViewUtils.getContext(), event.getDescription());
            }
        } else if ("consumer_pool_detail".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                if (event.getConsumerPool() != null) {

                    consumer = JsonUtils.copyBean(event.getConsumerPool(), ConsumerBean.class);
                    showConsumerInfo(consumer);
                    showTabCounts(consumer);
                }
            } else {
                navigateBack();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        dismissLoadingDialog();
        // Only "connect_call_call" is handled. A failed event falls back to dialing the customer's
        // own phone, so consumer must be non-null.
        if ("connect_call_call".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                SalesClueManager.getInstance().dialPhone(getActivity(), event.getCallBean().getVnumber());
            } else {
                SalesClueManager.getInstance().dialPhone(getActivity(), consumer.getPhone());
            }
        }
    }
}
