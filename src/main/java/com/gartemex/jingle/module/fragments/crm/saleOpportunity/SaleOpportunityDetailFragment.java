/*
 * Shows one sales opportunity in two tabs, its basic fields and its linked contacts, and lets the
 * user edit or delete it, open or call a contact, and unlink a contact by long press. Data never
 * comes back from the calls directly: loadSaleDetail, loadContacts, deleteSale and removeContact
 * ask the SaleBusiness service and show a loading dialog, and the replies arrive as EventBus
 * events handled on the main thread, which dismiss the dialog and update the views. The sale
 * passed in the arguments is the working copy; a valid detail reply replaces it, and each contact
 * reply replaces the contacts list. Tab state lives in the selected flag of the two tab labels,
 * and closing the page goes through onFinish, which returns to the class named in the arguments.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.PopupBuilder;
import com.gartemex.jingle.common.ui.views.callback.TitledListPopup;
import com.gartemex.jingle.common.ui.views.popmenu.SevenActionPopMenu;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.SaleBusiness;
import com.gartemex.jingle.module.business.imp.SaleOpportunityBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleOpportunityDetailFragment extends JingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ListItemBinder<ContactBean> {
    /**
     * These fields are filled by the generated view binder and set back to null by its unbind, so
     * they should only be touched while the views are bound.
     */
    @Bind(R.id.tv_sale_opportunity_detail_title)
    TextView tv_sale_opportunity_detail_title;

    @Bind(R.id.tv_sale_opportunity_detail_consumer_name)
    TextView tv_sale_opportunity_detail_consumer_name;

    @Bind(R.id.tv_sale_opportunity_detail_update_time)
    TextView tv_sale_opportunity_detail_update_time;

    @Bind(R.id.tv_sale_opportunity_detail_basic_basic_owner_value)
    TextView tv_sale_opportunity_detail_basic_basic_owner_value;//负责人

    @Bind(R.id.tv_sale_opportunity_detail_basic_basic_stage_value)
    TextView tv_sale_opportunity_detail_basic_basic_stage_value;//当前阶段

    @Bind(R.id.tv_sale_opportunity_detail_basic_basic_money_value)
    TextView tv_sale_opportunity_detail_basic_basic_money_value;//金额

    @Bind(R.id.tv_sale_opportunity_detail_basic_basic_finish_date_value)
    TextView tv_sale_opportunity_detail_basic_basic_finish_date_value;//完成日期

    @Bind(R.id.tv_sale_opportunityr_detail_basic_basic_other_remark_value)
    TextView tv_sale_opportunityr_detail_basic_basic_other_remark_value;//描述

    @Bind(R.id.tv_crm_sale_tab_basic)
    TextView tv_crm_sale_tab_basic;

    @Bind(R.id.tv_crm_sale_tab_contact)
    TextView tv_crm_sale_tab_contact;

    @Bind(R.id.tv_edit)
    TextView tv_edit;

    @Bind(R.id.rl_sale_opportunity_detail_basic)
    RelativeLayout rl_sale_opportunity_detail_basic;

    @Bind(R.id.rl_consumer_detail_contact)
    RelativeLayout rl_consumer_detail_contact;

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    @Bind(R.id.lv_consumer_detail_contact_list)
    ListView lv_consumer_detail_contact_list;

    /**
     * Recreated each time the title's more icon is tapped; onPause passes the last one to
     * initPopup.
     */
    private SevenActionPopMenu popMenu;
    /**
     * Starts as the sale from the arguments and is swapped for the detail reply when that reply
     * carries a non-empty id; each service call reads the sale or its id from here.
     */
    private Sale sale;
    private String[] menuItems;
    private BaseListAdapter<ContactBean> contactAdapter;
    private JingleBaseFragment selfFragment = this;
    /**
     * Adapter positions and the long-press menu index into this list, which each contact reply
     * replaces wholesale.
     */
    private ArrayList<ContactBean> contacts = new ArrayList<>();
    /**
     * Set when a row's call icon is tapped, and dialed directly when the call reply gives no
     * virtual number.
     */
    private ContactBean selectedContact;
    /**
     * Built on first use and kept, so later delete requests reuse the same dialog.
     */
    private AlertDialog deleteDialog = null;
    /**
     * Page that onFinish returns to, read from the fragment_params_class argument.
     */
    private Class sourceClass;
    /**
     * Holds the incoming arguments at first, then is overwritten with each outgoing bundle built
     * for the edit, contact detail or sale contact pages.
     */
    private Bundle params;
    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The title's back and more icons get this fragment as click listener; onClick tells them
        // apart as title_leftLayout and title_rightLayout.
        rootView = ViewUtils.inflate(R.layout.fragment_sale_opportunity_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_opportunity_detail);
        commonTitle.showLeftAndRightIcons(R.string.sale_opportunity_detail, R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_more, this);
    }

    /**
     * Back press goes through onFinish, so it behaves like the title back icon. onResume calls
     * this again, so the back and list listeners are set once more on each reload.
     */
    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
        // The edit label goes through onClick too, while taps and long presses on list rows use
        // the item listeners below.
        tv_edit.setOnClickListener(this);

        lv_consumer_detail_contact_list.setOnItemLongClickListener(this);
        lv_consumer_detail_contact_list.setOnItemClickListener(this);
    }

    private void onFinish() {
        // Navigation runs 300 ms later through a new Handler, after which this fragment class is
        // removed from the activity's fragment cache.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPageWithTransition(sourceClass, null, 1, 2);
                getBaseActivity().fragmentCache.removeCachedFragment(SaleOpportunityDetailFragment.class);
            }
        }, 300);
    }

    @Override
    public void initTitleBar() {
        // Arguments are read here: without a sale the page closes and no load starts; otherwise
        // the detail request goes out and the basic tab is shown, and its fields stay empty until
        // bindSale runs on the reply.
        menuItems = getResources().getStringArray(R.array.sale_menu_list);
        params = getArguments();
        if (params != null) {
            if (params.getSerializable("fragment_params_class") != null) {
                sourceClass = (Class) params.getSerializable("fragment_params_class");
            }
            if (params.getSerializable("fragment_params") != null) {
                sale = (Sale) params.getSerializable("fragment_params");
            } else {
                onFinish();
                return;
            }
        }
        loadSaleDetail();
        resetTabStyles();
        showBasicTab(sale);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed comes from the base class; while it is set, one resume is skipped and the flag
        // cleared, otherwise the detail is fetched again and the listeners are attached again.
        if (!resumed) {
            loadSaleDetail();
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popMenu != null) {
            popMenu.initPopup();
        }
    }

    /**
     * Called from the detail reply handler after it has checked the id; fills each basic field and
     * the header from the sale.
     */
    private void bindSale(Sale sale) {
        if(sale==null||StringUtils.isEmpty(sale.getId())){
            onFinish();
        }
        tv_sale_opportunity_detail_basic_basic_owner_value.setText(sale.getOwnerName());
        // Stages map to 1-based labels: stage 3 shows SALES_PROGRESS_LABELS[2], while stage 0 or a
        // stage above the label count falls back to the first label.
        if (sale.getSaleStage() != 0 && sale.getSaleStage() - 1 < AppConfig.SALES_PROGRESS_LABELS.length) {
            tv_sale_opportunity_detail_basic_basic_stage_value.setText(AppConfig.SALES_PROGRESS_LABELS[sale.getSaleStage() - 1]);
        } else {
            tv_sale_opportunity_detail_basic_basic_stage_value.setText(AppConfig.SALES_PROGRESS_LABELS[0]);
        }
        // Money and finish date pass through the shared formatters; the remark view below is
        // hidden when the remark is empty.
        tv_sale_opportunity_detail_basic_basic_money_value.setText(StringUtils.formatMoney(sale.getSaleMoney()));
        tv_sale_opportunity_detail_basic_basic_finish_date_value.setText(DateUtils.formatDate(sale.getOverOrdersAt()));
        tv_sale_opportunityr_detail_basic_basic_other_remark_value.setText(sale.getRemark());
        if (!StringUtils.isEmpty(sale.getRemark())) {
            tv_sale_opportunityr_detail_basic_basic_other_remark_value.setVisibility(View.VISIBLE);
        } else {
            tv_sale_opportunityr_detail_basic_basic_other_remark_value.setVisibility(View.GONE);
        }
        // Names longer than 18 characters get one line break after the 18th, so a 25-character
        // name shows 18 then 7; there is no second break, so a 40-character name shows 18 then 22.
        tv_sale_opportunity_detail_title.setText(sale.getChanceName().length() > 18 ? sale.getChanceName().substring(0, 18) + "\n" + sale.getChanceName().substring(18) : sale.getChanceName());
        // An empty customer name leaves the label's earlier text in place.
        if (!StringUtils.isEmpty(sale.getCustomerName())) {
            tv_sale_opportunity_detail_consumer_name.setText("客户姓名 : " + sale.getCustomerName());
        }
        // Date and time both come from createdAt, joined by a space.
        tv_sale_opportunity_detail_update_time.setText("创建时间:"+DateUtils.formatDate(sale.getCreatedAt())+" "+ DateUtils.formatTime(sale.getCreatedAt()));
    }

    /**
     * Marks the basic tab and swaps panel visibility; callers clear both tab states first through
     * resetTabStyles so that only one tab ends up selected.
     */
    private void showBasicTab(Sale sale) {
        tv_crm_sale_tab_basic.setSelected(true);
        try {
            rl_sale_opportunity_detail_basic.setVisibility(View.VISIBLE);
            rl_consumer_detail_contact.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showContactTab(Sale sale) {
        tv_crm_sale_tab_contact.setSelected(true);
        rl_sale_opportunity_detail_basic.setVisibility(View.GONE);
        rl_consumer_detail_contact.setVisibility(View.VISIBLE);
        // The adapter is built once over the contacts list with slide animations and its scroll
        // listener; later switches only attach it again and fetch the contacts, which arrive
        // through the ContactEvent handler.
        if (contactAdapter == null) {
            contactAdapter = new BaseListAdapter<ContactBean>(ViewUtils.getContext(), R.layout.listitem_task_clue, this, contacts);
            contactAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_consumer_detail_contact_list.setOnScrollListener(contactAdapter.scrollListener);
        }
        lv_consumer_detail_contact_list.setAdapter(contactAdapter);
        loadContacts();
    }

    /**
     * The selected flag doubles as tab state: showbasic and showContact ignore taps on an already
     * selected tab, and the detail reply reloads contacts only when the contact tab is selected.
     */
    private void resetTabStyles() {
        tv_crm_sale_tab_basic.setSelected(false);
        tv_crm_sale_tab_contact.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                showMoreMenu(v);
                break;
            // Edit opens SaleOpportunityEditFragment with this class as the return page and the
            // current sale as data.
            case R.id.tv_edit:
                params = new Bundle();
                params.putSerializable("fragment_params_class",getClass());
                params.putSerializable("fragment_params",sale);
                replaceFragment(SaleOpportunityEditFragment.class,params,1);
                break;
        }
    }

    @OnClick(R.id.tv_sale_opportunity_detail_title)
    void showName(View view) {
        if (!StringUtils.isEmpty(sale.getChanceName())) {
            PopupBuilder popup = new PopupBuilder.Builder(getActivity())
                    .setOutsideTouchable(true)
                    .setText(sale.getChanceName())
                    .build();
            // The y offset is minus the popup's height plus the title's, lifting the popup by both
            // heights from its drop-down position.
            popup.showAsDropDown(view, 0, -(popup.getHeight() + view.getHeight()), 1);
        }
    }

    @OnClick(R.id.tv_crm_sale_tab_basic)
    void showbasic() {
        // A tap on the already selected tab does nothing; the edit label is visible only on the
        // basic tab.
        if (!tv_crm_sale_tab_basic.isSelected()) {
            tv_edit.setVisibility(View.VISIBLE);
            resetTabStyles();
            showBasicTab(sale);
        }
    }

    @OnClick(R.id.tv_crm_sale_tab_contact)
    void showContact() {
        // Each real switch to contacts hides edit and fetches the contact list again through
        // showContactTab.
        if (!tv_crm_sale_tab_contact.isSelected()) {
            tv_edit.setVisibility(View.GONE);
            resetTabStyles();
            showContactTab(sale);
        }
    }

    private void showMoreMenu(View v) {
        // A fresh 100 dp wide menu is built on each tap with the sale_menu_list names and is given
        // handler, which acts on the messages it receives.
        popMenu = new SevenActionPopMenu(R.drawable.menu_xiala_bg, R.layout.itemlist_pop_menu, AppContext.dpToPx(AppContext.getContext(), 100), handler, v, false);
        popMenu.setItemNames(menuItems);
        popMenu.show(v);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final ContactBean contact, final int position) {
        TextView tv_item_avatar = (TextView) holder.findView(R.id.tv_item_avatar);
        TextView tv_item_name = (TextView) holder.findView(R.id.tv_item_name);
        TextView tv_item_phone = (TextView) holder.findView(R.id.tv_item_phone);
        ImageView iv_item_call = (ImageView) holder.findView(R.id.iv_item_call);
        iv_item_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's contact is kept so the CallEvent handler can dial it;
                // callPhone's outcome arrives as that event.
                selectedContact = contacts.get(position);
                SalesClueManager.getInstance().callPhone(getActivity(), contact.getPhone(), "0");
            }
        });
        tv_item_avatar.setVisibility(View.VISIBLE);
        tv_item_avatar.setText(contact.getFirstLetter());
        tv_item_name.setText(contact.getName());
        // The job name is shown in the phone slot and hidden when empty.
        tv_item_phone.setText(contact.getJobName());
        if (StringUtils.isEmpty(contact.getJobName())) {
            tv_item_phone.setVisibility(View.GONE);
        } else {
            tv_item_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the contact's detail page with this class as the page to come back to.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params = new Bundle();
        params.putSerializable("fragment_params_class",getClass());
        params.putSerializable("fragment_params",contacts.get(position));
        startPageWithTransition(ContactDetailFragment.class,params,1,1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // A one-entry menu whose entry stores a color resource id as a string in its id; the row
        // binder parses it back with Integer.valueOf to color the text.
        ArrayList list = new ArrayList();
        CommonBean item = new CommonBean();
        item.setName("删除");
        item.setId(String.valueOf(R.color.color_33bbff));
        list.add(item);
        final TitledListPopup popup = new TitledListPopup(AppContext.getContext(), "操作", list, R.layout.listitem_consumer_long_click, new ListItemBinder<CommonBean>() {
            @Override
            public void onBind(BaseListAdapter.ViewHolder holder, CommonBean bean, int position) {
                TextView tv = (TextView) holder.findView(R.id.tv_item_consumer_long_click);
                tv.setText(bean.getName());
                tv.setTextColor(ViewUtils.getColor(Integer.valueOf(bean.getId())));
                Drawable drawable = getResources().getDrawable(R.mipmap.operate_call);
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
                // minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
            }
        });
        popup.setItemClickListener(new TitledListPopup.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> menuParent, View menuView, int menuPosition, long menuId) {
                popup.dismissPopup();
                // remove the contact that was long-pressed, not the menu entry
                removeContact(position);
            }
        });
        popup.show(view);
        // Returning true consumes the long press, so the list's item click doesn't also open the
        // contact.
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Any BaseEvent with code 41100 closes the page, whichever screen raised it.
        if (event.getCode() == 41100) {
            onFinish();
        }
    }

    /**
     * Each loader shows the loading dialog first; the matching event handler dismisses it when the
     * reply comes.
     */
    private void loadContacts() {
        ensureLoadingDialog();
        // The reply comes back as a ContactEvent with method sale_opportunity_contact.
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, SaleBusiness.class).saleContact(sale);
    }

    private void loadSaleDetail() {
        ensureLoadingDialog();
        // The reply comes back as a SaleEvent with method sale_opportunity_detail.
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, SaleBusiness.class).getSaleDetail(sale.getId());
    }

    private void deleteSale() {
        ensureLoadingDialog();
        // The reply comes back as a SaleEvent with method sale_opportunity_delete.
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, SaleBusiness.class).deleteSale(sale.getId());
    }

    /**
     * Unlinks contacts[i] by rebuilding the comma-separated linkman ids without its id and sending
     * the remaining list with the add-contact call, whose reply is handled as
     * sale_opportunity_add_contact. For "a,b,c" and id b the loop builds "a,c," and the trailing
     * comma is cut to give "a,c"; removing the only id leaves an empty string, and every copy of
     * the id is dropped.
     */
    private void removeContact(int i) {
        ensureLoadingDialog();
        String linkman_ids = sale.getLinkmanIds();
        String[] linkSp = linkman_ids.split(",");
        String id = contacts.get(i).getId();
        linkman_ids = "";
        for (int j = 0; j < linkSp.length; j++) {
            if (!id.equals(linkSp[j])) {
                linkman_ids += linkSp[j] + ",";
            }
        }
        if (linkman_ids.endsWith(",")) {
            linkman_ids = linkman_ids.substring(0, linkman_ids.length() - 1);
        }
        // The local sale holds the new list as soon as the request is sent, whatever the reply.
        sale.setLinkmanIds(linkman_ids);
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, SaleBusiness.class).saleAddContact(sale.getId(), sale.getCustomerId(), linkman_ids);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleEvent event) {
        // The dialog is dismissed for any SaleEvent, and the method string tells which request the
        // reply belongs to.
        dismissLoadingDialog();
        if ("sale_opportunity_detail".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                // A successful detail reply is applied only when it carries a sale with an id; an
                // error code closes the page, and in both cases an open contact tab is refreshed.
                if (event.getSale() != null && !StringUtils.isEmpty(event.getSale().getId())) {
                    sale = event.getSale();
                    bindSale(sale);
                }
            } else {
                onFinish();
            }
            if (tv_crm_sale_tab_contact.isSelected()) {
                loadContacts();
            }
        } else if ("sale_opportunity_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.delete_sucess);
                onFinish();
            } else {
                ToastUtils.showShort(ViewUtils.getContext(), event.getDescription());
            }
        } else if ("sale_opportunity_add_contact".equals(event.getMethod())) {
            // Removing a contact is sent as an add-contact update, so its success shows the delete
            // message and fetches the list again.
            if (event.getCode() == 0) {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.delete_sucess);
                loadContacts();
            } else {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.delete_failed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent event) {
        dismissLoadingDialog();
        if ("sale_opportunity_contact".equals(event.getMethod())) {
            // A null list becomes empty so the size checks and the adapter below work; the tab
            // label carries the count, so 3 contacts give 联系人(3) and none gives the bare label.
            contacts = (ArrayList<ContactBean>) event.getContactBeans();
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            if (contacts != null && contacts.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
            contactAdapter.setItems(contacts);
            tv_crm_sale_tab_contact.setText(contacts.size() == 0 ? "联系人" : "联系人(" + contacts.size() + ")");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        dismissLoadingDialog();
        // A successful connect_call_call reply dials the virtual number it returns; any other
        // CallEvent, failures included, dials the selected contact's own number.
        if ("connect_call_call".equals(event.getMethod()) && event.getCode() == 0) {
            SalesClueManager.getInstance().dialPhone(getActivity(), event.getCallBean().getVnumber());
        } else {
            SalesClueManager.getInstance().dialPhone(getActivity(), selectedContact.getPhone());
        }
    }

    // receives the item chosen in the title bar's pop menu
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 6001 opens SaleContactFragment for this sale with this class as the return
            // page, and 6003 toggles the delete confirmation; other codes are ignored.
            switch (msg.what) {
                case 6001:
                    params = new Bundle();
                    params.putSerializable("fragment_params_class",SaleOpportunityDetailFragment.class);
                    params.putSerializable("fragment_params",sale);
                    startPageWithTransition(SaleContactFragment.class,params,1,1);
                    break;
                case 6003:
                    // No dialog is built or shown while the hosting activity is finishing.
                    if (!getActivity().isFinishing()) {
                        if (deleteDialog == null) {
                            deleteDialog = new AlertDialog.Builder(getActivity())
                                    .setCancelable(true)
                                    .setTitle("确认")
                                    .setMessage("是否确认删除该销售机会")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming starts the delete request, whose
                                            // successful reply closes the page.
                                            ensureLoadingDialog();
                                            deleteSale();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            // Back still cancels the dialog, but a touch outside it does not.
                            deleteDialog.setCanceledOnTouchOutside(false);
                        }
                        // A second 6003 while the dialog is open closes it instead of showing it
                        // again.
                        if (deleteDialog.isShowing()) {
                            deleteDialog.dismiss();
                        } else {
                            deleteDialog.show();
                        }
                    }
                    break;
            }

        }
    };

}
