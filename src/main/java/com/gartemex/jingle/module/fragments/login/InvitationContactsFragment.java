/*
 * Lets the user pick phone-book contacts, send them invitations, and then return to a caller page.
 * Contacts are requested through SalesClueManager and handled in the ConsumerListEvent subscriber,
 * which fills allContacts sorted by first letter and sizes the letter index bar. The search box
 * narrows allContacts into filteredContacts, which the main list shows and which row taps index
 * into. A tap toggles a contact's active flag and its place in selectedContacts, which feeds the
 * avatar grid and the send button count. Sending passes the selected user names to the login
 * business service, and the StringObjectEvent and StrBean handlers re-enable the button, report
 * phones that already exist elsewhere, or leave the page.
 */
package com.gartemex.jingle.module.fragments.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILoginBusiness;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.StrBean;
import com.gartemex.jingle.module.entity.event.ConsumerListEvent;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.mine.InvitationFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请员工-网络通讯录电话簿二级选择页 如果是从注册流程进来，注册成功后进入默认主页 如果是从邀请员工进来，注册成功后进入邀请员工页
 */
public class InvitationContactsFragment extends JingleBaseFragment implements View.OnClickListener,
        ListItemBinder<ProfileInfo> {

    /**
     * Filled and cleared by the generated InvitationContactsFragment$$ViewBinder, so these fields
     * hold views only between its bind and unbind calls.
     */
    @Bind(R.id.lv_invitation_contacts_main) ListView lv_invitation_contacts_main;
    @Bind(R.id.btn_invitation_contacts_send) Button btn_invitation_contacts_send;
    @Bind(R.id.et_invitation_contacts_list_search)
    EditText et_invitation_contacts_list_search;
    @Bind(R.id.gv_selected_contact_show) GridView gv_selected_contact_show;
    @Bind(R.id.img_invitation_clear) ImageView img_invitation_clear;
    @Bind(R.id.hscroll_invitation_contact)
    HorizontalScrollView hscroll_invitation_contact;
    private Bundle arguments;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;

    private BaseListAdapter<ProfileInfo> contactAdapter;
    /**
     * allContacts holds every loaded contact sorted by first letter. filteredContacts is the
     * subset that matches the search text and backs the main list once loading is done.
     * selectedContacts holds the same ProfileInfo objects the user ticked, in tap order, and backs
     * the avatar grid.
     */
    private ArrayList<ProfileInfo> allContacts;
    private ArrayList<ProfileInfo> filteredContacts;
    private ArrayList<ProfileInfo> selectedContacts;
    private QuickIndexBar letterIndexBar;
    private TextView letterHintView;
    /**
     * The page to go back to, read from the "fragment_params_class" argument. When null, onFinish
     * uses InvitationFragment, and the no-contacts branch passes the null on unchanged.
     */
    private Class returnClass;
    private BaseListAdapter<ProfileInfo> selectedAdapter;
    /**
     * Phones that the last StrBean event reported as already in another company. While this is
     * null, onBind leaves the name colors untouched.
     */
    private String existedPhones[];

    /**
     * init views
     */
    @Override
    public void initViews() {
        // title not visible
        setTitleBarVisible(false);
    }

    /**
     * Inflates rootView before it is bound, with the title bar; the letter hint and index bar are
     * looked up here rather than bound.
     */
    @Override
    public void initData() {
        // 自定义TitleBar布局样式
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_invitation_contacts, null);
        // 从布局文件中查找TitleBar
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_invitation_contacts);
        // This fragment is passed as the listener, and onClick treats title_leftLayout as the back
        // action.
        commonTitle.showCenterTextWithLeftIcon(R.string.phone_contacts,
                R.drawable.selector_pub_title_back, this);
        // These two views are looked up by hand from rootView because they are not Butter Knife
        // fields. The index bar listener and setLetterIndex rely on them.
        letterHintView = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);
        letterIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
    }

    /**
     * init listeners
     */
    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // System back also goes through onFinish, so it lands on the same page as the
                // title back icon.
                onFinish();
            }
        });
        btn_invitation_contacts_send.setOnClickListener(this);
        img_invitation_clear.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        et_invitation_contacts_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel text shows while the search box has focus. After focus is lost it
                // stays as long as there is text, so an active filter can still be cancelled.
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(et_invitation_contacts_list_search.getText()))
                        tv_search_cancel.setVisibility(View.GONE);
                }

            }
        });

        // 操作操作栏字母显示和listView中的位置同步
        letterIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {

            @Override
            public void onLetterUpdate(String letter) {
                // 显示当前所点击的字母，在listView中选中相应的item,那么就要获取
                // letter首字母第一次所出现的位置，同时也是让这个位置在listView的第一条
                showLetterHint(letter);
                // Scans allContacts in sorted order and stops at the first entry with that letter,
                // so the list jumps to the top of that letter group. A letter with no match leaves
                // the list where it is.
                for (int i = 0; i < allContacts.size(); i++) {
                    if (TextUtils.equals(letter, allContacts.get(i).getFirstLetter())) {
                        // 让列表显示在第i条
                        lv_invitation_contacts_main.setSelection(i);
                        break;
                    }
                }
            }
        });

        // 搜索文本改变的监听
        SearchTextWatcher searchWatcher = new SearchTextWatcher();

        // Every text change refilters the list through SearchTextWatcher.
        et_invitation_contacts_list_search.addTextChangedListener(searchWatcher);
    }

    private void onFinish() {
        // Goes back to the page passed in "fragment_params_class", or to InvitationFragment when
        // none was given, then drops this class from the fragment cache.
        startPageWithTransition(returnClass == null ? InvitationFragment.class : returnClass, null,
                1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(InvitationContactsFragment.class);
    }

    /**
     * init data, once the views are bound
     */
    @Override
    public void initTitleBar() {
        // The return page is read first because onFinish and the empty-contacts branch of the
        // ConsumerListEvent handler both depend on returnClass.
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("fragment_params_class") != null) {
                returnClass = (Class) arguments.getSerializable("fragment_params_class");
            }
        }
        // 创建List存储电话簿
        if (allContacts == null) {
            // Lists and adapters are created only when null, so a repeated call keeps earlier
            // contacts and selections. The grid adapter is attached again on every call, but the
            // list adapter only when it is first created.
            allContacts = new ArrayList<ProfileInfo>();
        }

        if (selectedContacts == null) {
            selectedContacts = new ArrayList<ProfileInfo>();
        }

        if (selectedAdapter == null) {
            selectedAdapter = new BaseListAdapter<ProfileInfo>(AppContext.getContext(),
                    R.layout.item_invitation_avatar, new SelectedAvatarBinder(), selectedContacts);
        }
        gv_selected_contact_show.setAdapter(selectedAdapter);
        if (filteredContacts == null) {
            filteredContacts = new ArrayList<ProfileInfo>();
        }

        // 获取电话簿信息
        loadContacts();

        if (contactAdapter == null) {
            contactAdapter = new BaseListAdapter<ProfileInfo>(AppContext.getContext(),
                    R.layout.listitem_invitation_contact, this, allContacts);
            lv_invitation_contacts_main.setAdapter(contactAdapter);
        }
        hscroll_invitation_contact.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Sizes the grid for the current selection. With nothing selected the width and column
        // count both come out as 0.
        updateSelectedGridWidth();
        Logger.logDebug("=initdata=");

    }

    /**
     * Sets the avatar grid to a width of count × 41 × density pixels with one column per selected
     * contact, so the grid is a single row inside the horizontal scroll view. For example, 3
     * selected at density 2.0 gives 246 px and 3 columns. The int cast truncates, so 3 at density
     * 1.5 gives 184 px.
     */
    private void updateSelectedGridWidth() {
        int allWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float scale = dm.density;
        allWidth = (int) (selectedAdapter.getCount() * 41 * scale);
        // 设置GridView的布局参数,width根据已选联系人的数量设定
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_selected_contact_show.setLayoutParams(params);
        int column = selectedAdapter.getCount();// 显示的item项
        gv_selected_contact_show.setNumColumns(column);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is an inherited flag. When it is set, this resume only clears it; otherwise
        // initListeners runs again.
        if (!resumed) {
            initListeners();
            Logger.logDebug("=onresume=");
        } else {
            resumed = false;
        }
    }

    /**
     * update button "send"
     */
    private void updateSendButton() {
        // The button is enabled only when something is selected, and its label carries the count,
        // so three selected contacts give 确定 (3).
        if (selectedContacts != null && selectedContacts.size() > 0) {
            btn_invitation_contacts_send.setEnabled(true);
            btn_invitation_contacts_send.setText("确定 (" + selectedContacts.size() + ")");
        } else {
            btn_invitation_contacts_send.setEnabled(false);
            btn_invitation_contacts_send.setText("确定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.tv_search_cancel:
                // Clearing the text also resets the filter through SearchTextWatcher. The code
                // then hides the keyboard and the cancel text and drops focus, so the focus
                // listener sees empty text.
                et_invitation_contacts_list_search.setText(null);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_invitation_contacts_list_search.getWindowToken(), 0);
                tv_search_cancel.setVisibility(View.GONE);
                et_invitation_contacts_list_search.clearFocus();
                break;
            case R.id.img_invitation_clear:
                // The clear icon only empties the text; focus and the keyboard stay as they are.
                et_invitation_contacts_list_search.setText(null);
                break;
            case R.id.btn_invitation_contacts_send:
                if (selectedContacts.size() == 0) {
                    ToastUtils.showShort(ViewUtils.getContext(), R.string.invitation_contacts_no_selected);
                } else {
                    // The button stays unclickable until an invitation_send_success or
                    // invitation_send_failed event arrives, or until the confirm button in the
                    // existing-phones dialog is pressed.
                    btn_invitation_contacts_send.setClickable(false);
                    ensureLoadingDialog();
                    ArrayList<String> aList = new ArrayList<String>();
                    // User names were set from each contact's phone when loading, so the request
                    // carries phone numbers.
                    for (ProfileInfo profile : selectedContacts) {
                        aList.add(profile.getUserName());
                    }
                    ServiceLocator.getInstance()
                                      .createService(LoginBusiness.class, ILoginBusiness.class)
                                      .invitation(aList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载电话簿
     */
    private void loadContacts() {
        // The loading dialog is dismissed in the ConsumerListEvent subscriber. check() hands off
        // to loadConsumerContacts and always returns true.
        ensureLoadingDialog();
        TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {

            @Override
            public boolean check() {
                SalesClueManager.getInstance().loadConsumerContacts(getActivity());
                return true;
            }

        });
    }

    /**
     * Binds one main-list row. The tick state and the letter header read filteredContacts by
     * position rather than data, so filteredContacts must be the list the adapter holds at bind
     * time.
     */
    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final ProfileInfo data, final int position) {
        final TextView viewLetter = (TextView) holder.findView(R.id.tv_item_connect_contact_letter);
        final TextView viewName = (TextView) holder.findView(R.id.tv_item_connect_contact_name);
        final TextView viewDesc = (TextView) holder.findView(R.id.tv_item_connect_contact_desc);
        final ImageView checkedIcon = (ImageView) holder.findView(R.id.iv_invitation_contact_checked);
        RelativeLayout rlItemConnectContact = (RelativeLayout) holder
                                                                     .findView(R.id.rl_item_connect_contact);

        // The tick mirrors the contact's active flag, which stays on the shared ProfileInfo across
        // searches. A contact ticked under one keyword is therefore still ticked when it shows up
        // again.
        checkedIcon.setVisibility(View.VISIBLE);
        if (filteredContacts.get(position).getActive())
            checkedIcon.setSelected(true);
        else
            checkedIcon.setSelected(false);

        // The letter header shows only on the first row of each letter group: rows B, B, C get
        // headers at rows 0 and 2. This works because filterContacts keeps the sorted order.
        if (position != 0
                && data.getFirstLetter().equals(filteredContacts.get(position - 1).getFirstLetter())) {
            viewLetter.setVisibility(View.GONE);
        } else {
            viewLetter.setVisibility(View.VISIBLE);
        }
        viewLetter.setText(data.getFirstLetter());
        viewName.setText(data.getFullName());
        viewDesc.setText(data.getUserName());
        rlItemConnectContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Once 99 or more contacts are selected, any tap, including one on an already
                // ticked row, only shows the limit toast. Below that limit, the tick, the active
                // flag and the selection are toggled together so the three stay in step.
                if (selectedContacts.size() < 99) {
                    if (checkedIcon.isSelected()) {
                        checkedIcon.setSelected(false);
                        filteredContacts.get(position).setActive(false);
                        selectedContacts.remove(filteredContacts.get(position));
                    } else {
                        checkedIcon.setSelected(true);
                        filteredContacts.get(position).setActive(true);
                        selectedContacts.add(filteredContacts.get(position));
                    }
                    updateSendButton();
                    updateSelectedGridWidth();
                    selectedAdapter.setItems(selectedContacts);

                    // Deferring the scroll lets it run after this click has changed the grid's
                    // width and items, and it then scrolls to the right end where the newest
                    // avatar sits.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hscroll_invitation_contact.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    });
                } else {
                    ToastUtils.showShort(ViewUtils.getContext(), "最多选择99人");
                }

            }
        });
        // Once existing phones are known, a row whose user name matches gets color_fd7979 and any
        // other row gets color_4a4a4a. The return only skips the rest of this method, because the
        // click listener is already set.
        if (existedPhones != null) {
            for (String phone : existedPhones) {
                if (phone.equals(data.getUserName())) {
                    viewName.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
                    viewDesc.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
                    return;
                }
            }
            viewName.setTextColor(ViewUtils.getColor(R.color.color_4a4a4a));
            viewDesc.setTextColor(ViewUtils.getColor(R.color.color_4a4a4a));
        }

    }

    /**
     * 显示当前点击的首字母
     */
    protected void showLetterHint(final String letter) {
        // Each call schedules its own hide 2000 ms later, and earlier hides are not cancelled. In
        // a quick series of taps, the hint therefore disappears two seconds after the first tap.
        letterHintView.setText(letter);
        letterHintView.setVisibility(View.VISIBLE);
        // 2秒后让字母TextView消失
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 让letterTextView消失
                letterHintView.setVisibility(View.GONE);
            }
        }, 2000);// 两秒后消失

    }

    /***
     * 设置索引栏显示的字母，并按字母数量调整索引栏高度
     */
    private void setLetterIndex(String[] l) {
        // The height is two thirds of the screen height, scaled by the letter count over 27 in
        // left-to-right integer math. For example, 1920 px with 10 letters gives 1280 × 10 / 27 =
        // 474 px.
        ViewGroup.LayoutParams la = letterIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        la.height = (dm.heightPixels * 2 / 3) * l.length / 27;
        letterIndexBar.setLayoutParams(la);
        letterIndexBar.setLETTERS(l);
    }

    /**
     * 根据keyword的值进行过滤allContacts中的数据
     */
    private void filterContacts(String keyword) {
        // Matching is a case-sensitive substring test on full name or phone, so the keyword 138
        // keeps every contact whose phone contains 138. Empty text restores the whole list. The
        // order follows allContacts, which keeps the letter headers grouped.
        filteredContacts.clear();
        if (StringUtils.isEmpty(keyword)) {
            filteredContacts.addAll(allContacts);
        } else {
            for (ProfileInfo profile : allContacts) {
                if ((profile.getFullName() != null && profile.getFullName().contains(keyword))
                        || (profile.getPhone() != null && profile.getPhone().contains(keyword))) {
                    filteredContacts.add(profile);
                }
            }
        }

        // Rebinding redraws each row's tick from its contact's active flag.
        contactAdapter.setItems(filteredContacts);
    }

    /**
     * This method will be called when a consumerListEvent is
     * posted(post(Object)).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerListEvent consumerListEvent) {
        dismissLoadingDialog();
        // Rebuilds allContacts from scratch, so earlier entries and their active flags are
        // dropped; selectedContacts is not touched here.
        allContacts.clear();
        // 创建一个列表 用于存储所有的字母，为了生成indexbar
        ArrayList<String> all = new ArrayList<String>();

        if (consumerListEvent.getConsumerBeans() != null
                && consumerListEvent.getConsumerBeans().size() > 0) {
            for (ConsumerBean consumerBean : consumerListEvent.getConsumerBeans()) {
                ProfileInfo profile = new ProfileInfo();
                if (consumerBean.getPhone() != null) {
                    if (allContacts.contains(consumerBean.getPhone()))
                        return;
                    profile.setPhone(consumerBean.getPhone());
                    profile.setUserName(consumerBean.getPhone());
                }
                if (consumerBean.getName() != null) {
                    profile.setFullName(consumerBean.getName());
                    // The first letter is the first character of the normalized name. Anything
                    // outside uppercase A–Z, including an empty result or a lowercase letter, is
                    // filed under #. For example, a normalized "Li" gives L and "3d" gives #.
                    String letter = PinyinUtils.normalize(consumerBean.getName());
                    letter = StringUtils.isEmpty(letter) ? "#" : letter.substring(0, 1);
                    char c = letter.toCharArray()[0];
                    if (c > 'Z' || c < 'A') {
                        profile.setFirstLetter("#");
                    } else {
                        profile.setFirstLetter(letter.substring(0, 1));
                    }
                } else {
                    profile.setFirstLetter("#");
                }
                profile.setActive(false);
                allContacts.add(profile);
            }

            /***
             * 将allContacts里面的电话簿按照名字的首字母排序
             */
            Collections.sort(allContacts, new Comparator<ProfileInfo>() {
                // Only first letters are compared, lowercased, with a Chinese-locale Collator.
                // Collections.sort is stable, so contacts that share a letter keep their arrival
                // order.
                public int compare(ProfileInfo o1, ProfileInfo o2) {
                    String str1 = o1.getFirstLetter().toLowerCase();
                    String str2 = o2.getFirstLetter().toLowerCase();
                    return Collator.getInstance(Locale.CHINA).compare(str1, str2);
                }
            });
            // From here the main list shows filteredContacts, which onBind's position lookups
            // need. Any search text is not reapplied, so the full list is shown.
            filteredContacts.clear();
            filteredContacts.addAll(allContacts);
            contactAdapter.setItems(filteredContacts);
            // 获取电话簿中各个字母打头的名字有哪些
            for (ProfileInfo profile : allContacts) {
                if (!all.contains(profile.getFirstLetter())) {
                    all.add(profile.getFirstLetter());
                }
            }
            // 设置QuickIndexBar中的字母
            setLetterIndex(all.toArray(new String[all.size()]));
            dismissLoadingDialog();
        }
        // 如果没有获取到电话簿，则跳转到SettingsFragment
        else {
            // With no contacts the page goes to SettingsFragment, passing returnClass on under the
            // same key and dropping this fragment from the cache.
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params_class", returnClass);
            switchFragment(SettingsFragment.class, bundle, 1);
            getBaseActivity().fragmentCache.removeCachedFragment(InvitationContactsFragment.class);
        }

    }

    // This method will be called when a
    // stringObjectEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringObjectEvent stringObjectEvent) {
        dismissLoadingDialog();
        // For method 41014 the handler shows a call-confirm dialog with a fixed message, unless
        // the activity is finishing, and leaves the send button unclickable.
        if (stringObjectEvent.getMethod().equals("41014")) {
            if (!getActivity().isFinishing()) {
                SalesClueManager
                                .getInstance()
                                .showCallConfirmDialog(
                                        getActivity(),
                                        "贵公司的员工激活数已达到上限，如您决定增加激活数量，请联系您的客户经理或致电4000000000");
            }

        } else {
            switch (stringObjectEvent.getMethod()) {
                case "invitation_send_success":
                    ToastUtils.showLong(AppContext.getContext(),
                            R.string.register_invitation_succuss);
                    btn_invitation_contacts_send.setClickable(true);
                    // On success the page goes back through onFinish only when InvitationFragment
                    // was the caller; any other caller, or none, leads to DataFragment.
                    if (returnClass != null && returnClass.equals(InvitationFragment.class)) {
                        onFinish();
                    } else {
                        switchFragment(DataFragment.class, null, 1);
                        getBaseActivity().fragmentCache.removeCachedFragment(InvitationContactsFragment.class);
                    }
                    break;
                case "invitation_send_failed":
                    // On failure the button is re-enabled and control falls through to default; no
                    // message is shown here.
                    btn_invitation_contacts_send.setClickable(true);
                default:
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StrBean strBean) {
        dismissLoadingDialog();
        if (strBean != null) {
            String phones = "";
            // Expects getExistedPhones to hold at least one phone. More than one gives a general
            // wording, and exactly one quotes that phone.
            if (strBean.getExistedPhones().length > 1) {
                phones = "部分手机号";
            } else {
                phones = "该手机号(" + strBean.getExistedPhones()[0] + ")";
            }
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                                       .setCancelable(false)
                                                                       .setMessage(
                                                                               phones + "已经存在于其他企业，请重新输入，或通知该同事注销企业账号后重新邀请")
                                                                       .setPositiveButton("确认",
                                                                               new DialogInterface.OnClickListener() {
                                                                                   @Override
                                                                                   public void onClick(DialogInterface dialogInterface, int i) {
                                                                                       btn_invitation_contacts_send
                                                                                                                       .setClickable(true);
                                                                                       dialogInterface.dismiss();
                                                                                   }
                                                                               })
                                                                       .create();
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Storing the phones and rebinding the list recolors the matching rows through onBind.
            // Because the dialog cannot be cancelled, its confirm button is the only place the
            // send button becomes clickable again.
            existedPhones = strBean.getExistedPhones();
            contactAdapter.setItems(filteredContacts);
        }
    }

    /**
     * 定义文本变化的监听类
     *
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering runs on every change; afterTextChanged only toggles the clear icon.
            String keyword = s.toString();
            // 根据keyword过滤数据
            filterContacts(keyword);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while the search box has text.
            if (StringUtils.isEmpty(s.toString())) {
                img_invitation_clear.setVisibility(View.GONE);
            } else {
                img_invitation_clear.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds the avatar grid. It reads selectedContacts by position, so the grid adapter has to
     * hold that same list, as set up in initTitleBar.
     */
    private class SelectedAvatarBinder implements ListItemBinder<ProfileInfo> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, ProfileInfo data, int position) {
            TextView tv_contact_name = (TextView) holder.findView(R.id.tv_contact_name);
            String name = selectedContacts.get(position).getFullName();
            // Names of two characters or fewer are shown whole, and longer ones by their last two
            // characters, so "Alexander" shows "er".
            if (StringUtils.isEmpty(name) || name.length() <= 2) {
                tv_contact_name.setText(name);
            }
            else
                tv_contact_name.setText(name.substring(name.length() - 2));
        }

    }

}
