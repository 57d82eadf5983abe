/*
 * Lets the user pick more contacts of a sale opportunity's customer and attach them to that
 * opportunity. initTitleBar reads the opportunity and the page to return to, sets up both adapters
 * and asks the contact service for the customer's contacts. The result arrives as a ContactEvent,
 * which fills allContacts without the contacts already linked. Search text then narrows the list,
 * and the letter bar jumps to a letter. Tapping rows changes selectedContacts, which drives the
 * send button and the avatar strip. Sending merges the new ids with the existing ones; a
 * successful SaleEvent shows a toast and returns to the previous page.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.SaleBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.business.imp.SaleOpportunityBusiness;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 机会中添加联系人
 */

public class SaleContactFragment extends JingleBaseFragment implements View.OnClickListener {
    /**
     * Page to go back to in onFinish; only overwritten when the arguments carry a class.
     */
    private Class fragmentClass;
    private Bundle arguments;
    private Sale sale;
    /**
     * Ids of contacts already linked to the opportunity, split from sale.getLinkmanIds() in
     * onResume and used to leave those contacts out of the list.
     */
    private List<String> existingLinkmanIds = new ArrayList<>();
    // 已选择的联系人
    private ArrayList<ContactBean> selectedContacts = new ArrayList<>();
    /**
     * Every selectable contact from the last response; filteredContacts is always rebuilt from it.
     */
    private List<ContactBean> allContacts;
    /**
     * Backing list of contactAdapter; it holds what the list shows after filtering, in the same
     * order as allContacts.
     */
    private ArrayList<ContactBean> filteredContacts;
    private BaseListAdapter<ContactBean> contactAdapter;
    private BaseListAdapter<ContactBean> selectedAdapter;
    private QuickIndexBar letterIndexBar;
    private TextView letterHintView;
    private JingleBaseFragment self = SaleContactFragment.this;
    // 清空
    @Bind(R.id.img_invitation_clear)
    ImageView img_invitation_clear;
    // 确定
    @Bind(R.id.btn_invitation_contacts_send)
    Button btn_invitation_contacts_send;
    // 取消
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    // 搜索框
    @Bind(R.id.et_invitation_contacts_list_search)
    EditText et_invitation_contacts_list_search;
    // 显示选择好的联系人
    @Bind(R.id.gv_selected_contact_show)
    GridView gv_selected_contact_show;
    // 水平滑动
    @Bind(R.id.hscroll_invitation_contact)
    HorizontalScrollView hscroll_invitation_contact;
    // 显示联系人列表
    @Bind(R.id.lv_invitation_contacts_main)
    ListView lv_invitation_contacts_main;
    // 显示没有联系人数据
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The layout is inflated by hand here, and the title, letter bar and letter hint view are
        // found in it rather than bound.
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_invitation_contacts, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_invitation_contacts);
        // 显示相关联系人
        commonTitle.showCenterTextWithLeftIcon(R.string.conference_consumer_contact, R.drawable.selector_pub_title_back, this);
        // 快速定位
        letterIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
        // 选中字母的提示
        letterHintView = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);
    }

    @Override
    public void initListeners() {
        // btn点击监听
        btn_invitation_contacts_send.setOnClickListener(this);
        // 清空搜索框
        img_invitation_clear.setOnClickListener(this);
        // 取消,
        tv_search_cancel.setOnClickListener(this);
        // 拦截后退事件
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
        // 搜索框取消
        et_invitation_contacts_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 是否有焦点
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    // Losing focus hides the cancel text only when the box is empty, so a typed
                    // filter keeps its cancel action.
                    if (StringUtils.isEmpty(et_invitation_contacts_list_search.getText())) {
                        tv_search_cancel.setVisibility(View.GONE);
                    }
                }
            }
        });
        letterIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String str) {
                showLetterHint(str);
                // 滑动到对应部分
                for (int i = 0; i < allContacts.size(); i++) {
                    if (TextUtils.equals(str, allContacts.get(i).getFirstLetter())) {
                        lv_invitation_contacts_main.setSelection(i);
                        break;
                    }
                }
            }
        });

        SearchTextWatcher tw = new SearchTextWatcher();
        et_invitation_contacts_list_search.addTextChangedListener(tw);

    }

    /**
     * Leaves the page by starting fragmentClass with no parameters. It also removes this fragment
     * from the fragment cache, so the next visit builds a fresh instance with new arguments and
     * empty selections.
     */
    private void onFinish() {
        startPageWithTransition(fragmentClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(SaleContactFragment.class);
    }

    @Override
    public void initTitleBar() {
        // 获取跳回的参数
        arguments = getArguments();
        if (null != arguments) {
            // A missing class keeps the earlier value, so a return target set before is not
            // cleared.
            if (null != arguments.getSerializable("fragment_params_class")) {
                fragmentClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            sale = (Sale) arguments.getSerializable("fragment_params");
        }
        // 如果机会为空
        if (sale == null) {
            onFinish();
            return;
        }
        // 请求get contact
        requestContacts();
        // Lists and adapters are created only once; if this runs again, the same instances are
        // kept and only reattached to the views.
        if (allContacts == null) {
            allContacts = new ArrayList<>();
        }
        if (filteredContacts == null) {
            filteredContacts = new ArrayList<>();
        }
        // 如果contactAdapter为空
        if (contactAdapter == null) {
            contactAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout
                    .listitem_invitation_contact, new ContactItemRenderer(), filteredContacts);
        }
        lv_invitation_contacts_main.setAdapter(contactAdapter);
        // 顶部选取
        if (selectedAdapter == null) {
            selectedAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.item_invitation_avatar, new AvatarItemRenderer(),
                    selectedContacts);
        }
        gv_selected_contact_show.setAdapter(selectedAdapter);
        // The avatar strip scrolls sideways inside hscroll_invitation_contact; over-scroll effects
        // are turned off there.
        hscroll_invitation_contact.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sale == null) {
            return;
        }
        // 获取已经关联的联系人
        if (!StringUtils.isEmpty(sale.getLinkmanIds())) {
            String[] ids = sale.getLinkmanIds().split(",");
            for (int i = 0; i < ids.length; i++) {
                existingLinkmanIds.add(ids[i]);
            }
        }
        // When the inherited resumed flag is false, listeners are installed and the button state
        // is refreshed. When it is true, the flag is only reset, and listeners are installed on
        // the next resume.
        if (!resumed) {
            // 初始化监听
            initListeners();
            // 更新确定按钮
            updateSendButton();
            // Clearing the text fires SearchTextWatcher, so filterContacts("") refills the list
            // with all contacts and the clear icon is hidden.
            et_invitation_contacts_list_search.setText(null);
        } else {
            resumed = false;
        }
    }

    /**
     * send button
     */
    private void updateSendButton() {
        // With 3 contacts selected, the button is enabled, blue and reads "确定 (3)". With none, it
        // is disabled, grey and reads "确定".
        if (selectedContacts.size() > 0) {
            btn_invitation_contacts_send.setEnabled(true);
            btn_invitation_contacts_send.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
            btn_invitation_contacts_send.setText("确定 (" + selectedContacts.size() + ")");
        } else {
            btn_invitation_contacts_send.setEnabled(false);
            btn_invitation_contacts_send.setText("确定");
            btn_invitation_contacts_send.setTextColor(ViewUtils.getColor(R.color.color_aaaaaa));
        }
    }

    /**
     * 根据选择好的联系人，更新宽度
     */
    private void updateSelectedGridSize() {
        // get count
        int itemCount = selectedAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        // 每个联系人占41dp
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The grid is exactly as wide as its items at 41 dp each: 3 avatars on a density-2.0
        // screen give 3 * 41 * 2.0 = 246 px.
        int gridviewwidth = (int) (itemCount * 41 * dm.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewwidth, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        /**设置grideview的组件的大小*/
        // 设置宽度
        gv_selected_contact_show.setLayoutParams(params);
        // 根据长度设置
        int num = selectedAdapter.getCount();
        // One column per avatar keeps every selected contact on a single row inside the horizontal
        // scroll view.
        gv_selected_contact_show.setNumColumns(num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.tv_search_cancel:
                // 取消搜索
                et_invitation_contacts_list_search.setText(null);
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_invitation_contacts_list_search.getWindowToken(), 0);
                tv_search_cancel.setVisibility(View.GONE);
                et_invitation_contacts_list_search.clearFocus();
                break;
            case R.id.img_invitation_clear:
                et_invitation_contacts_list_search.setText(null);
                break;
            case R.id.btn_invitation_contacts_send: // 邀请
                // The button is disabled when nothing is selected, but the size check still guards
                // against a send with no contacts.
                if (selectedContacts.size() > 0) {
                    submitSelectedContacts();
                }
                break;
        }
    }

    /**
     * 请求联系人
     */
    private void requestContacts() {
        // The loading dialog stays up until either event handler dismisses it. The request is sent
        // with page value 0 and the opportunity's customer id.
        ensureLoadingDialog();
        ConsumerParams createParams = new ConsumerParams();
        createParams.setCustomerId(sale.getCustomerId());
        ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class).connectContactList(0, createParams);
    }

    /**
     * 提交选择好的联系人
     */
    private void submitSelectedContacts() {
        // New ids are appended to the ids already linked, so the whole list is sent again.
        // Existing "a,b" with selections c and d gives "a,b,c,d". With no existing ids the result
        // is "c,d".
        String ids = sale.getLinkmanIds();
        for (int i = 0; i < selectedContacts.size(); i++) {
            if (StringUtils.isEmpty(ids)) {
                ids = selectedContacts.get(i).getId();
            } else {
                ids += "," + selectedContacts.get(i).getId();
            }
        }
        // The outcome arrives as a SaleEvent "sale_opportunity_add_contact", handled by the
        // SaleEvent overload of onEventMainThread.
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, SaleBusiness.class).saleAddContact(sale.getId(),sale.getCustomerId(), ids);
    }

    /**
     * 关联联系人列表返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent event) {
        // The dialog is dismissed for every ContactEvent, including ones for other methods or with
        // a failure code, whose data is then ignored.
        dismissLoadingDialog();
        // 请求关联联系人
        if ("connect_contact_list".equals(event.getMethod()) && event.getCode() == 0) {
            allContacts.clear();
            filteredContacts.clear();
            if (event.getContactBeans() != null && event.getContactBeans().size() > 0) {
                ArrayList<ContactBean> beans = (ArrayList<ContactBean>) event.getContactBeans();
                ArrayList<String> letters = new ArrayList<String>();
                for (ContactBean bean : beans) {
                    // Contacts with owner id "0" and contacts already linked to the opportunity
                    // are skipped. Letters are collected without duplicates, in the order the
                    // contacts first show them.
                    if (!"0".equals(bean.getOwnerId())) {
                        // 去掉已经关联的联系人
                        if (!existingLinkmanIds.contains(bean.getId())) {
                            allContacts.add(bean);
                            if (!letters.contains(bean.getFirstLetter())) {
                                letters.add(bean.getFirstLetter());
                            }
                        }
                    }
                }
                // 根据数据，把字母表更新一下
                updateLetterBar(letters.toArray(new String[letters.size()]));
                // 把所有的联系人放入过滤的list
                filteredContacts.addAll(allContacts);
                // The no-data view is only updated when the response had contacts. An empty
                // response clears both lists and the adapter but leaves the view as it was.
                if (filteredContacts.size() == 0) {
                    rl_public_no_data.setVisibility(View.VISIBLE);
                } else {
                    rl_public_no_data.setVisibility(View.GONE);
                }
                updateSendButton();
            }
            // Runs for every successful response, so an empty response still empties the list on
            // screen.
            contactAdapter.setItems(filteredContacts);
        }

    }

    /**
     * 添加联系人结果返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleEvent event) {
        // Only a successful add leaves the page; on any other SaleEvent the dialog closes and the
        // selections stay.
        dismissLoadingDialog();
        // 机会添加联系人
        if ("sale_opportunity_add_contact".equals(event.getMethod()) && event.getCode() == 0) {
            ToastUtils.showShort(ViewUtils.getContext(), R.string.public_add_succeed);
            onFinish();
        }
    }

    /**
     * 过滤联系人
     */
    private void filterContacts(String keyword) {
        filteredContacts.clear();

        // Matching uses String.contains on the name, so it is case-sensitive and finds the keyword
        // anywhere in the name. An empty keyword shows every contact.
        if (!StringUtils.isEmpty(keyword)) {
            for (ContactBean bean : allContacts) {
                if (bean.getName().contains(keyword)) {
                    filteredContacts.add(bean);
                }
            }
        } else {
            filteredContacts.addAll(allContacts);
        }
        // 更新一览
        contactAdapter.setItems(filteredContacts);
    }

    /**
     * 显示被选取的字母
     */
    protected void showLetterHint(String letter) {
        // The letter shown here stays visible for 2000 ms after each call. Every call posts its
        // own hide, so an earlier hide can hide a later letter before its 2000 ms are up.
        letterHintView.setText(letter);
        letterHintView.setVisibility(View.VISIBLE);
        // 延时隐藏字母Toast
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                letterHintView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 更新字母表
     */
    private void updateLetterBar(String[] letters) {
        ViewGroup.LayoutParams layoutParams = letterIndexBar.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 字母表的高度不超过屏幕高度的2/3
        layoutParams.height = (dm.heightPixels * 2 / 3) * letters.length / 27;
        letterIndexBar.setLayoutParams(layoutParams);

        letterIndexBar.setLETTERS(letters);
    }

    /**
     * 按输入过滤联系人
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The list is filtered on every text change, using the whole current text.
            String keyword = s.toString();
            // 查找关键词
            filterContacts(keyword);
        }

        @Override
        public void afterTextChanged(Editable s) {
            CharSequence text = s.toString();
            // The clear icon is shown only while the box has text.
            if (StringUtils.isEmpty(text)) {
                img_invitation_clear.setVisibility(View.GONE);
            } else {
                img_invitation_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ITEM监听
     */
    private class ContactItemRenderer implements ListItemBinder<ContactBean> {
        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, final ContactBean
                bean, int position) {
            TextView tv_connect_contact_letter = holder.findView(R.id
                    .tv_item_connect_contact_letter);
            TextView tv_connect_contact_name = holder.findView(R.id
                    .tv_item_connect_contact_name);
            TextView tv_connect_contact_desc = holder.findView(R.id
                    .tv_item_connect_contact_desc);
            final ImageView checkedIcon = holder.findView(R.id
                    .iv_invitation_contact_checked);
            RelativeLayout con_connect_contact_item = holder.findView(R.id
                    .rl_item_connect_contact);

            checkedIcon.setVisibility(View.VISIBLE);
            // 同一首字母只在第一个联系人上显示
            if (position != 0 && bean.getFirstLetter().equals(filteredContacts.get(position
                    - 1).getFirstLetter())) { // 如果第一个字母出现相同的话就隐藏
                tv_connect_contact_letter.setVisibility(View.GONE);
            } else {
                tv_connect_contact_letter.setVisibility(View.VISIBLE);
            }

            tv_connect_contact_letter.setText(bean.getFirstLetter());
            // Rows are reused by the adapter, so the check mark is reset first and then set again
            // from selectedContacts.
            checkedIcon.setSelected(false);
            if (selectedContacts.contains(bean)) {
                checkedIcon.setSelected(true);
            }
            tv_connect_contact_name.setText(bean.getName());
            tv_connect_contact_desc.setText(bean.getCustomerName());
            con_connect_contact_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon's selected state decides whether a tap adds the contact or removes
                    // it, so the icon and selectedContacts change together.
                    if (checkedIcon.isSelected()) {
                        checkedIcon.setSelected(false);
                        selectedContacts.remove(bean);
                    } else {
                        checkedIcon.setSelected(true);
                        selectedContacts.add(bean);
                    }
                    // 更新
                    updateSendButton();
                    selectedAdapter.setItems(selectedContacts);
                    updateSelectedGridSize();
                    // The scroll is posted so it runs after the new grid width has been laid out,
                    // which leaves the newest avatar in view.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            hscroll_invitation_contact.fullScroll(View.FOCUS_RIGHT);
                        }
                    });
                }
            });
        }
    }

    /**
     * 已选联系人的头像
     */
    private class AvatarItemRenderer implements ListItemBinder<ContactBean> {
        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, ContactBean bean, int position) {
            TextView tv_contact_name = holder.findView(R.id.tv_contact_name);

            String name = bean.getName();
            // Names of two characters or fewer are shown whole; longer names show only their last
            // two characters, so "abcd" becomes "cd".
            if (StringUtils.isEmpty(name) || name.length() <= 2) {
                tv_contact_name.setText(name);
            } else {
                tv_contact_name.setText(name.substring(name.length() - 2));
            }
        }
    }
}
