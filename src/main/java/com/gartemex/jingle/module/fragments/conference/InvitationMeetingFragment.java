/*
 * Screen that lets the user pick members for a phone-call, SMS or participant-selection
 * conference, working from three sources: staff, the phone book and customer contacts. switchMode
 * sets up the title, header, index bar and adapter for one source, and the row binders and click
 * listeners add or remove members in the shared selectedMembers list. Each change refreshes the
 * selected-avatar strip and the send-button count. Event callbacks reload lists when data arrives
 * and move to the conference or settings screen once a request succeeds. onClick on the send
 * button checks the selection for the current operate type, dispatches the conference request or
 * hands the list to the target fragment, and uses canSend to block repeat taps until a failure or
 * resume resets it.
 */
package com.gartemex.jingle.module.fragments.conference;

import com.gartemex.jingle.config.AppConfig;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BaseBusiness;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.ConnectContactBusiness;
import com.gartemex.jingle.module.business.pre_imp.StaffBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.event.ConsumerListEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conf.ConferenceFragment;
import com.gartemex.jingle.module.fragments.connection.CallFragment;
import com.gartemex.jingle.module.fragments.login.SettingsFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class InvitationMeetingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept so that fragment transactions started inside handlers and listeners can remove this
     * fragment.
     */
    private BaseFragment selfFragment = this;
    // 211: staff, 212: phone book, 213: consumer contacts
    private int listMode = 211;
    @Bind(R.id.et_invitation_contacts_list_search)
    EditText et_invitation_contacts_list_search;
    @Bind(R.id.img_invitation_clear)
    ImageView img_invitation_clear;
    @Bind(R.id.lv_invitation_contacts_main)
    ListView lv_invitation_contacts_main;
    @Bind(R.id.gv_selected_contact_show)
    GridView gv_selected_contact_show;
    @Bind(R.id.hscroll_invitation_contact)
    HorizontalScrollView hscroll_invitation_contact;
    @Bind(R.id.btn_invitation_contacts_send)
    Button btn_invitation_contacts_send;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @Bind(R.id.tv_select_contact_hint)
    TextView tv_select_contact_hint;
    RelativeLayout phoneBookItem;
    RelativeLayout consumerItem;
    private QuickIndexBar quickIndexBar;
    private TextView centerTitle;

    private View headerView;

    private CommonAdapter<ProfileInfo> staffAdapter;
    private CommonAdapter<ContactBean> connectAdapter;
    private CommonAdapter<ConferenceMember> selectedAdapter;

    /**
     * Backing list of the staff and phone-book adapters; filterContacts and loadStaffContacts may
     * replace it with a new list rather than changing it in place.
     */
    private ArrayList<ProfileInfo> profileList;
    /**
     * Full, unfiltered phone-book list. Only the ConsumerListEvent handler fills it, and
     * phone-book filtering copies from it into profileList.
     */
    private ArrayList<ProfileInfo> allProfiles;
    /**
     * Backing list for the customer-contact adapter (mode 213).
     */
    private ArrayList<ContactBean> contactList;

    /**
     * Members picked so far, never including the user's own phone number. The button label adds
     * one to its size to count the user.
     */
    private ArrayList<ConferenceMember> selectedMembers = new ArrayList<ConferenceMember>();
    /**
     * Distinct first letters, in list order, that feed the quick index bar.
     */
    private ArrayList<String> letters = new ArrayList<String>();
    /**
     * Every member added by a row click is also appended here. The list is cleared when the
     * arguments bring a preselected list.
     */
    private ArrayList<ConferenceMember> addedMembers = new ArrayList<ConferenceMember>();

    private ProfileInfo selfProfile;
    /**
     * Entry for the user that is put first in the member list for a non-secondary call or SMS
     * conference. It is built from selfProfile, or refreshed from it, on each send.
     */
    private ConferenceMember moderatorMember;

    /**
     * One of AppConstants.OPERATE_TYPES[0..2], read from the arguments. It decides the title,
     * button label and what a send does.
     */
    private String operate = "";
    private String consumerId;
    /**
     * When true, the send adds members to an existing conference (the consumerId request) instead
     * of starting a new one, so one new member is enough.
     */
    private boolean secondary;

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    /**
     * Fragment class that goBack returns to and that receives the member list in
     * participant-selection mode.
     */
    private Class targetClass;
    private Bundle arguments;

    /**
     * Set to false while a send is being handled so repeated taps do nothing. It is set back to
     * true on a validation failure, on a failed ConferenceEvent and on every resume.
     */
    private boolean canSend = true;

    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        // Builds the title with a back icon whose clicks come to this fragment's onClick.
        rootView = LayoutUtils.inflate(R.layout.fragment_invitation_meeting);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_invitation_meeting);
        commonTitle.showCenterTextWithLeftIcon(R.string.conference_select_member, R.drawable.selector_pub_title_back, this);

        centerTitle = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);
        quickIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);

        // 处理ListView header
        headerView = LayoutInflater.from(LayoutUtils.getContext()).inflate(R.layout.fragment_invitaion_meeting_header, null);
        phoneBookItem = (RelativeLayout) headerView.findViewById(R.id.rl_phone_book_list);
        consumerItem = (RelativeLayout) headerView.findViewById(R.id.rl_consumer_contacts_list);
    }

    @Override
    protected void initListener() {
        // Both header rows and the three buttons share this fragment's onClick, which tells them
        // apart by view id.
        phoneBookItem.setOnClickListener(this);
        consumerItem.setOnClickListener(this);
        img_invitation_clear.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        btn_invitation_contacts_send.setOnClickListener(this);

        SearchTextWatcher searchWatcher = new SearchTextWatcher();
        et_invitation_contacts_list_search.addTextChangedListener(searchWatcher);
        // The cancel button appears as soon as the field gains focus, but on losing focus it is
        // hidden only when the field is empty, so a search that is still active keeps its cancel
        // button.
        et_invitation_contacts_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(et_invitation_contacts_list_search.getText())) {
                        tv_search_cancel.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Scrolls the list to the first row whose first letter matches the touched index letter.
        // Customer mode searches contactList and the other modes search profileList; if no row
        // matches, the list stays where it is.
        quickIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {

                showIndexLetter(letter);
                if (listMode == 213) {
                    for (int i = 0; i < contactList.size(); i++) {
                        if (TextUtils.equals(letter, contactList.get(i).getFirstLetter())) {
                            lv_invitation_contacts_main.setSelection(i);

                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < profileList.size(); i++) {
                        if (TextUtils.equals(letter, profileList.get(i).getFirstLetter())) {
                            lv_invitation_contacts_main.setSelection(i);

                            break;
                        }
                    }
                }
            }
        });

        // The hardware back key takes the same path as the title back icon.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {

            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        // Disables the send button and shows the "select contact" hint until something is
        // selected.
        setSendEnabled(false);

        // Lists are created only if missing, so a re-created view keeps data already loaded into
        // these fields.
        if (profileList == null) {
            profileList = new ArrayList<ProfileInfo>();
        }

        if (allProfiles == null) {
            allProfiles = new ArrayList<ProfileInfo>();
        }

        if (contactList == null) {
            contactList = new ArrayList<ContactBean>();
        }

        if (listMode == 211) {
            staffAdapter = new CommonAdapter<ProfileInfo>(AppContextHolder.getContext(), R.layout.listitem_address_book_staff,
                    new ProfileInfoBinder(), profileList);
        } else if (listMode == 212) {
            staffAdapter = new CommonAdapter<ProfileInfo>(AppContextHolder.getContext(), R.layout.listitem_invitation_contact,
                    new ProfileInfoBinder(), profileList);
        } else if (listMode == 213) {
            connectAdapter = new CommonAdapter<ContactBean>(AppContextHolder.getContext(), R.layout.listitem_connect_contact,
                    new ConnectContactBinder(), contactList);

        }

        // The header is added before setAdapter. On older platform versions a ListView accepts
        // header views only before an adapter is set.
        lv_invitation_contacts_main.addHeaderView(headerView);
        lv_invitation_contacts_main.setAdapter(staffAdapter);

        // The avatar-strip adapter is created once and reused; onResume and the click listeners
        // later swap its data.
        if (selectedAdapter == null) {
            selectedAdapter = new CommonAdapter<ConferenceMember>(AppContextHolder.getContext(), R.layout.item_invitation_avatar,
                    new SelectedAvatarBinder(), selectedMembers);

        }

        gv_selected_contact_show.setAdapter(selectedAdapter);
        hscroll_invitation_contact.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh list is used on each resume, and readArguments fills it from the arguments. That
        // is why the avatar adapter is pointed at it again a few lines below.
        selectedMembers = new ArrayList<ConferenceMember>();
        readArguments();

        // The count shown is the selection plus the user: with three members selected, the label
        // reads (4/30).
        if (AppConstants.OPERATE_TYPES[0].equals(operate)) {
            commonTitle.setTitle("电话邀请");
            btn_invitation_contacts_send.setText("拨打电话" + "\n" + "(" + (selectedMembers.size() + 1) + "/30)");
        } else if (AppConstants.OPERATE_TYPES[1].equals(operate)) {
            commonTitle.setTitle("短信邀请");
            btn_invitation_contacts_send.setText("发送短信" + "\n" + "(" + (selectedMembers.size() + 1) + "/30)");
        } else if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
            commonTitle.setTitle("选择参会人");
            btn_invitation_contacts_send.setText("确定 " + "(" + (selectedMembers.size() + 1) + "/30)");
        }

        // Hint visibility and button state both follow the selection that was just read from the
        // arguments.
        if (selectedMembers.size() > 0) {
            setSendEnabled(true);
        } else {
            setSendEnabled(false);
        }
        selectedAdapter.setData(selectedMembers);
        updateSelectedGrid();

        // When isFirstInit is set, this one resume keeps the current listeners and list mode, and
        // the flag is cleared. The next resume does the full setup and returns to staff mode.
        if (!isFirstInit) {
            initListener();
            switchMode(211);

        } else {

            isFirstInit = false;
        }

        // Both remote refreshes are requested on every resume, whatever the current mode. Their
        // results come back later through the event handlers.
        requestStaffContacts();
        requestConnectContacts();

        canSend = true;
    }


    /**
     * readArguments:(读取通过Fragment传递过来的参数). <br/>
     * void
     */
    private void readArguments() {
        // Keys that are absent leave the matching fields unchanged, except operate and consumerId,
        // which getString sets to null when their keys are missing.
        arguments = getArguments();
        if (arguments != null) {
            operate = arguments.getString("fragment_params_operate");
            if (arguments.getSerializable("fragment_params_class") != null) {
                targetClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            if (arguments.getSerializable("fragment_params") != null) {
                selectedMembers.clear();
                selectedMembers.addAll((ArrayList<ConferenceMember>) arguments
                        .getSerializable("fragment_params"));

                addedMembers.clear();
                // Walks backwards so that removing an entry does not shift the indexes still to be
                // visited. The user's own number is dropped, and every other member is marked as
                // already in the conference when the stored in-conference flag is set.
                for (int i = selectedMembers.size() - 1; i >= 0; i--) {
                    // 删除自己
                    if (PreferenceUtil.getString("user_phone", "").equals(selectedMembers.get(i).getCallNo())) {
                        selectedMembers.remove(selectedMembers.get(i));
                    } else {
                        selectedMembers.get(i).setIsHave(PreferenceUtil.getBoolean("sptool_is_current_in_conference", false));
                    }
                }
            }
            secondary = arguments.getBoolean("fragment_params_sec", false);
            consumerId = arguments.getString("fragment_params_consumer");
        }
    }

    /**
     * setSendEnabled:  设置发送按钮状态. <br/>
     * void
     *
     * @param enabled
     */
    private void setSendEnabled(boolean enabled) {
        // The hint depends only on whether anything is selected, not on the enabled argument.
        if (selectedMembers.size() > 0) {
            tv_select_contact_hint.setVisibility(View.GONE);
        } else {
            tv_select_contact_hint.setVisibility(View.VISIBLE);
        }

        if (enabled) {
            btn_invitation_contacts_send.setEnabled(true);
            btn_invitation_contacts_send.setClickable(true);
            btn_invitation_contacts_send.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));

        } else {
            btn_invitation_contacts_send.setEnabled(false);
            btn_invitation_contacts_send.setTextColor(LayoutUtils.getColor(R.color.color_aaaaaa));

        }
    }

    /**
     * updateSelectedGrid:  已选择联系人显示条. <br/>
     * void
     */
    private void updateSelectedGrid() {
        // Each selected avatar gets a 41 dp column. With three members on a 2.0-density screen,
        // the grid is 3 * 41 * 2.0 = 246 px wide with three columns, so it sits in one row inside
        // the horizontal scroll view.
        int count = selectedAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int tempWidth = (int) (count * 41 * dm.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_selected_contact_show.setLayoutParams(params);

        int columns = selectedAdapter.getCount();
        gv_selected_contact_show.setNumColumns(columns);
    }

    /**
     * goBack:  返回键操作. <br/>
     * void
     */
    private void goBack() {
        // In staff mode, back leaves the screen for targetClass, which must already have come from
        // the arguments. In phone-book or customer mode, back only returns to the staff list.
        if (listMode == 211) {
            BaseFragment target = FragmentFactory.getInstance().getFragment(targetClass);
            // A conference screen reached from here is told to return to the call screen.
            if (targetClass.equals(ConferenceFragment.class)) {
                arguments = new Bundle();
                arguments.putSerializable("fragment_params_class", CallFragment.class);
                target.setArguments(arguments);
            }

            // The transition code 2 is passed through to FragmentTransactionHelper as given.
            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance),
                    2).remove(selfFragment).replace(R.id.content, target)
                    .commit();
        } else {
            switchMode(211);
        }
    }

    /**
     * switchMode: 切换邀请模式. <br/>
     * void
     *
     * @param mode
     */
    private void switchMode(int mode) {
        // Every mode starts with the no-data placeholder hidden; only customer mode shows it
        // again, when its list is empty.
        rl_public_no_data.setVisibility(View.GONE);
        if (mode == 211) {
            et_invitation_contacts_list_search.setText(null);
            if (AppConstants.OPERATE_TYPES[0].equals(operate)) {
                commonTitle.setTitle("电话邀请");
            } else if (AppConstants.OPERATE_TYPES[1].equals(operate)) {
                commonTitle.setTitle("短信邀请");

            } else if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
                commonTitle.setTitle("选择参会人");

            }
            et_invitation_contacts_list_search.setHint(R.string.public_search_input_phone_name);
            // The adapter is cleared and the header is removed before being added again. This
            // keeps exactly one header on the list, and an adapter-less list accepts the new
            // header on any platform version.
            lv_invitation_contacts_main.setAdapter(null);
            lv_invitation_contacts_main.removeHeaderView(headerView);
            lv_invitation_contacts_main.addHeaderView(headerView);
            // Staff mode has no letter index, so the bar is hidden.
            quickIndexBar.setVisibility(View.GONE);
            listMode = 211;

            staffAdapter = new CommonAdapter<ProfileInfo>(AppContextHolder.getContext(), R.layout.listitem_address_book_staff,
                    new ProfileInfoBinder(), profileList);
            lv_invitation_contacts_main.setAdapter(staffAdapter);

            loadStaffContacts();
        } else if (mode == 212) {

            // Phone-book and customer modes drop the header rows and show the index bar. Each gets
            // a new adapter over the current list before loading data.
            showWaitDialog();
            et_invitation_contacts_list_search.setHint(R.string.public_search_phone_name);
            et_invitation_contacts_list_search.setText(null);
            commonTitle.setTitle(R.string.phone_contacts);
            lv_invitation_contacts_main.removeHeaderView(headerView);
            quickIndexBar.setVisibility(View.VISIBLE);
            listMode = 212;
            staffAdapter = new CommonAdapter<ProfileInfo>(AppContextHolder.getContext(), R.layout.listitem_invitation_contact,
                    new ProfileInfoBinder(), profileList);
            lv_invitation_contacts_main.setAdapter(staffAdapter);
            // What this mode shows comes from allProfiles, so it stays empty until the
            // ConsumerListEvent handler has filled that list.
            loadPhoneBook();
        } else if (mode == 213) {

            showWaitDialog();
            et_invitation_contacts_list_search.setHint(R.string.public_search_input_contact_name);
            et_invitation_contacts_list_search.setText(null);
            commonTitle.setTitle(R.string.conference_consumer_contact);
            lv_invitation_contacts_main.removeHeaderView(headerView);
            quickIndexBar.setVisibility(View.VISIBLE);
            listMode = 213;
            connectAdapter = new CommonAdapter<ContactBean>(AppContextHolder.getContext(), R.layout.listitem_connect_contact,
                    new ConnectContactBinder(), contactList);
            lv_invitation_contacts_main.setAdapter(connectAdapter);
            loadConnectContacts();
        }
    }

    /**
     * onClick:(treated click events). <br/>
     *
     * @param v void
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.tv_search_cancel:
                et_invitation_contacts_list_search.setText(null);
                // Clears the search, hides the keyboard, hides the cancel button and removes
                // focus. Clearing focus last means the focus listener sees an empty field.
                InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(et_invitation_contacts_list_search.getWindowToken(), 0);
                tv_search_cancel.setVisibility(View.GONE);
                et_invitation_contacts_list_search.clearFocus();
                break;
            case R.id.img_invitation_clear:
                et_invitation_contacts_list_search.setText(null);
                break;
            case R.id.rl_phone_book_list:
                switchMode(212);
                break;
            case R.id.rl_consumer_contacts_list:
                switchMode(213);
                break;
            case R.id.btn_invitation_contacts_send:
                // canSend goes false before any checks. Every early exit below sets it back to
                // true so the button works again after a warning toast.
                if (canSend) {
                    canSend = false;
                    ArrayList<ConferenceMember> members = new ArrayList<ConferenceMember>();
                    // Collects only members not already in the conference. The backward walk
                    // reverses their order: a selection of A, B, C gives C, B, A.
                    for (int i = selectedMembers.size() - 1; i >= 0; i--) {
                        if (!selectedMembers.get(i).isHave()) {
                            members.add(selectedMembers.get(i));
                        }

                    }
                    BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
                    // The moderator entry is created once and then refreshed from selfProfile on
                    // later sends. If selfProfile was never loaded, it keeps whatever value it
                    // had.
                    if (moderatorMember == null && selfProfile != null) {
                        moderatorMember = new ConferenceMember(Long.valueOf(selfProfile.getId()),
                                selfProfile.getFullName(), selfProfile.getUserName(), selfProfile.getAvatarUrl(),
                                AppConfig.CONTACT_TYPES[0], true);
                    } else if (selfProfile != null) {
                        moderatorMember.setContactId(Long.valueOf(selfProfile.getId()));
                        moderatorMember.setContactName(selfProfile.getFullName());
                        moderatorMember.setCallNo(selfProfile.getUserName());
                        moderatorMember.setAvatarUrl(selfProfile.getAvatarUrl());
                        moderatorMember.setContactType(AppConfig.CONTACT_TYPES[0]);
                        moderatorMember.setModerator(true);
                    }
                    if (AppConstants.OPERATE_TYPES[0].equals(operate)) {

                        // Adding to an existing conference needs at least one new member and sends
                        // consumerId with the list.
                        if (secondary) {
                            if (members.size() < 1) {
                                canSend = true;
                                ToastUtils.showShort(AppContextHolder.getContext(), R.string.conference_select_member_error_count);
                                return;
                            }
                            showWaitDialog();

                            Object[] params = new Object[]{consumerId, members};
                            dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_DIAL_CALLBACK, params);
                            dispatcher.execute();

                        } else {
                            // A new call conference needs more than one new member. The moderator
                            // entry goes at index 0 unless the list already contains it.
                            if (members.size() > 1) {

                                if (!members.contains(moderatorMember)) {
                                    members.add(0, moderatorMember);
                                }
                                showWaitDialog();

                                Object[] params = new Object[]{members};
                                dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALLBACK, params);
                                dispatcher.execute();
                            } else {
                                canSend = true;
                                ToastUtils.showShort(AppContextHolder.getContext(), R.string.conference_select_member_error);
                            }
                        }
                    } else if (AppConstants.OPERATE_TYPES[1].equals(operate)) {
                        if (secondary) {
                            if (members.size() < 1) {
                                canSend = true;
                                ToastUtils.showShort(AppContextHolder.getContext(), R.string.conference_select_member_error_count);
                                return;
                            }
                            showWaitDialog();

                            Object[] params = new Object[]{consumerId, members};
                            dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_DIAL_CALL, params);
                            dispatcher.execute();

                        } else {
                            // Same rules as the call branch, but through the SMS modes and without
                            // a wait dialog.
                            if (members.size() > 1) {
                                if (!members.contains(moderatorMember)) {
                                    members.add(0, moderatorMember);
                                }
                                Object[] params = new Object[]{members};
                                dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALL, params);
                                dispatcher.execute();
                            } else {
                                canSend = true;
                                ToastUtils.showShort(AppContextHolder.getContext(), R.string.conference_select_member_error);
                            }
                        }
                    } else if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
                        // Participant selection needs at least two members. The list then goes to
                        // targetClass under fragment_params without being dispatched.
                        if (members.size() < 2) {
                            ToastUtils.showShort(AppContextHolder.getContext(), R.string.conference_select_member_error);
                            canSend = true;
                            return;
                        }

                        BaseFragment target = FragmentFactory.getInstance().getFragment(targetClass);
                        arguments = new Bundle();
                        arguments.putSerializable("fragment_params", members);
                        target.setArguments(arguments);
                        FragmentFactory.getTransaction(MainActivity.instance)
                                .remove(selfFragment).replace(R.id.content, target).commit();
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * loadPhoneBook: 在后台加载手机通讯录. <br/>
     * void
     */
    private void loadPhoneBook() {
        showWaitDialog();
        // Reads the device phone book off the main thread; check returning true reports the task
        // as done.
        TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {

            @Override
            public boolean check() {
                PubModuleMethod.getInstance().getPhoneContacts(AppContextHolder.getContext());
                return true;
            }
        });
    }

    /**
     * loadStaffContacts: 加载企业联系人. <br/>
     * void
     */
    private void loadStaffContacts() {
        // Reloads the staff from the local database and looks up the user's own profile by the
        // stored user id, with "0" when none is stored. The adapter is only given the list when it
        // is non-empty, so an empty result leaves the old rows in place.
        profileList = DBBusiness.getInstance().getStaff();
        selfProfile = DBBusiness.getInstance().getStaffById(PreferenceUtil.getString("user_id", "0"));
        // Staff mode hides the index bar, so no letters are kept for it.
        letters.clear();

        if (profileList != null && profileList.size() > 0) {
            staffAdapter.setData(profileList);
        }
    }

    /**
     * requestStaffContacts:  请求加载企业联系人列表. <br/>
     * void
     */
    private void requestStaffContacts() {
        // Asks the staff business layer to refresh the staff list. When a ProfileInfoEvent
        // carrying a list arrives, the handler below reloads from the database.
        BaseBusiness business = BusinessManager.getInstance().getBusiness(StaffBusiness.class);
        business.setParameters(new Object[]{"staff_contacts_list"});
        business.doBusiness();
    }

    /**
     * loadConnectContacts:  加载客户联系人列表. <br/>
     * void
     */
    private void loadConnectContacts() {
        // Letters are gathered in list order without repeats, so contacts under A, A, B, D give
        // the index A, B, D. An empty result shows the no-data view instead.
        contactList = RealmBusiness.getInstance().getConsumerContacts();
        letters.clear();
        if (contactList != null && contactList.size() > 0) {
            for (ContactBean bean : contactList) {
                if (!letters.contains(bean.getFirstLetter())) {
                    letters.add(bean.getFirstLetter());
                }
            }
            rl_public_no_data.setVisibility(View.GONE);
            updateQuickIndex(letters.toArray(new String[letters.size()]));
            connectAdapter.setData(contactList);
        } else {
            rl_public_no_data.setVisibility(View.VISIBLE);
        }
        // Closes the wait dialog that switchMode(213) opened before calling here.
        dismissWaitDialog();
    }

    /**
     * requestConnectContacts:  请求加载客户联系人列表. <br/>
     * void
     */
    private void requestConnectContacts() {
        BaseBusiness business = BusinessManager.getInstance().getBusiness(ConnectContactBusiness.class);
        // Requests a remote refresh of customer contacts, passing the second connect type.
        business.setParameters(new Object[]{"connect_contact_list", AppConstants.CONNECT_TYPES[1]});
        business.doBusiness();
    }

    /**
     * updateItemState:(更新Item的显示状态). <br/>
     *
     * @param avatarView
     * @param phone      void
     */
    private void updateItemState(View avatarView, String phone) {
        // Rows without a phone number are left as the binder reset them. Any other row starts
        // enabled. The user's own number is shown selected and disabled so it cannot be toggled. A
        // number already in the selection is shown selected, and disabled too when that member is
        // already in the conference.
        if (!StringUtils.isEmpty(phone)) {
            avatarView.setEnabled(true);
            if (!PreferenceUtil.getString("user_phone", "").equals(phone)) {
                for (ConferenceMember selectMember : selectedMembers) {
                    if (!StringUtils.isEmpty(phone) && phone.equals(selectMember.getCallNo())) {
                        if (selectMember.isHave()) {
                            avatarView.setEnabled(false);
                        }
                        avatarView.setSelected(true);
                        return;
                    }
                }
            } else {
                avatarView.setEnabled(false);
                avatarView.setSelected(true);
            }
        }
    }

    /**
     * removeSelectedMember: 从已经选择的列表中移除一个成员. <br/>
     * void
     *
     * @param phoneNo
     */
    private void removeSelectedMember(String phoneNo) {
        // Removes only the first member with a matching number. The loop stops right after the
        // removal, because carrying on with a for-each over a list that was just changed would
        // throw ConcurrentModificationException.
        for (ConferenceMember member : selectedMembers) {
            if (member.getCallNo().equals(phoneNo)) {
                selectedMembers.remove(member);
                break;
            }
        }

        if (selectedMembers.size() > 0) {
            setSendEnabled(true);
        } else {
            setSendEnabled(false);
        }
    }

    /**
     * Reloads staff from the database only when the event carries a list.
     */
    public void onEventMainThread(ProfileInfoEvent event) {
        if (event != null && event.getProfileInfoList() != null) {
            loadStaffContacts();
        }
    }

    @Override
    public void onEventMainThread(ConferenceEvent profileInfo) {
        super.onEventMainThread(profileInfo);
        dismissWaitDialog();
        if (profileInfo.getCode() == 0) {
            if (Mode.CONFERENCE_START_CALLBACK.equals(profileInfo.getMode())
                    || Mode.CONFERENCE_START_CALL.equals(profileInfo.getMode())
                    || Mode.CONFERENCE_DIAL_CALLBACK.equals(profileInfo.getMode())
                    || Mode.CONFERENCE_DIAL_CALL.equals(profileInfo.getMode())) {
                BaseFragment fg = FragmentFactory.getInstance()
                        .getFragment(ConferenceFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", profileInfo.getConferenceInfo()
                        .getConferenceName());
                bundle.putBoolean("fragment_params_sec", true);
                bundle.putBoolean("fragment_params_operate", true);
                bundle.putSerializable("fragment_params_class", CallFragment.class);
                fg.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(selfFragment).replace(R.id.content, fg).commit();
            }

        }

    }

    /**
     * Only an event with a call id opens the conference screen. It gets this class as its return
     * target and the current selection as its members.
     */
    public void onEventMainThread(ConferenceInfo e) {
        if (e != null) {
            if (e.getCallId() != null) {

                BaseFragment fg = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", this.getClass());
                bundle.putSerializable("fragment_params", selectedMembers);
                fg.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(selfFragment).replace(R.id.content, fg).commit();
            }
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof ConsumerListEvent) {
            ConsumerListEvent eventData = (ConsumerListEvent) event;
            handleList:
            switch (eventData.getCode()) {
                case 1:
                    allProfiles.clear();
                    if (eventData.getConsumerBeans() != null && eventData.getConsumerBeans().size() > 0) {
                        for (ConsumerBean bean : eventData.getConsumerBeans()) {
                            ProfileInfo profileInfo = new ProfileInfo();
                            if (bean.getFirstLinkmanPhone() != null) {
                                if (allProfiles.contains(bean.getFirstLinkmanPhone())) {
                                    break handleList;
                                }
                                profileInfo.setMobile(bean.getFirstLinkmanPhone());
                                profileInfo.setUserName(bean.getFirstLinkmanPhone());
                            }

                            if (bean.getFirstLinkmanName() != null) {
                                profileInfo.setFullName(bean.getFirstLinkmanName());
                                // The first letter comes from the normalized name's first
                                // character. Only an uppercase A–Z character is kept; anything
                                // else, or a missing name, files the entry under "#".
                                String pinyin = PinyinUtils.normalize(bean.getFirstLinkmanName()).substring(0, 1);
                                char first = pinyin.toCharArray()[0];
                                if (first <= 'Z' && first >= 'A') {
                                    profileInfo.setFirstLetter(pinyin.substring(0, 1));
                                } else {
                                    profileInfo.setFirstLetter("#");
                                }
                            } else {
                                profileInfo.setFirstLetter("#");
                            }
                            allProfiles.add(profileInfo);
                        }
                        // Sorts entries by first letter alone, using a Chinese-locale collator on
                        // the lowercased letters. Entries with the same letter have no defined
                        // order between them beyond that.
                        Collections.sort(allProfiles, new Comparator<Object>() {
                            public int compare(Object object1, Object object2) {
                                ProfileInfo o1 = (ProfileInfo) object1;
                                ProfileInfo o2 = (ProfileInfo) object2;
                                String py1 = o1.getFirstLetter().toLowerCase();
                                String py2 = o2.getFirstLetter().toLowerCase();
                                return Collator.getInstance(Locale.CHINA).compare(py1, py2);

                            }
                        });
                        // profileList is filled in place instead of replaced, so the adapter and
                        // the index scroller keep using the same list object.
                        profileList.clear();
                        profileList.addAll(allProfiles);
                        staffAdapter.setData(profileList);
                        letters.clear();
                        for (ProfileInfo bean : allProfiles) {
                            if (!letters.contains(bean.getFirstLetter())) {
                                letters.add(bean.getFirstLetter());
                            }
                        }
                        updateQuickIndex(letters.toArray(new String[letters.size()]));
                        dismissWaitDialog();
                    } else {
                        // An empty consumer list sends the user to the settings screen, which gets
                        // this class as its return target.
                        dismissWaitDialog();
                        BaseFragment fg = FragmentFactory.getInstance().getFragment(SettingsFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fragment_params_class", this.getClass());
                        fg.setArguments(bundle);
                        FragmentFactory.getTransaction(MainActivity.instance)
                                .remove(selfFragment).replace(R.id.content, fg).commit();
                    }

                    break;
                default:
                    break;
            }
        } else if (event instanceof ConferenceEvent && event.getCode() != 0) {
            canSend = true;
        }

    }

    /**
     * Toggles one staff or phone-book row in and out of the selection. The avatar view's selected
     * and enabled states from updateItemState decide what a tap may do.
     */
    private class ProfileItemClickListener implements View.OnClickListener {
        private ImageView avatarView;
        private ProfileInfo profile;

        public ProfileItemClickListener(ImageView avatarView, ProfileInfo profile) {
            this.avatarView = avatarView;
            this.profile = profile;
        }

        @Override
        public void onClick(View v) {
            if (avatarView.isSelected()) {
                // The user's own row and members already in the conference cannot be removed.
                if (PreferenceUtil.getString("user_phone", "").equals(profile.getUserName()) || !avatarView.isEnabled()) {
                    return;
                }
                avatarView.setSelected(false);
                removeSelectedMember(profile.getUserName());
            } else {
                // With 28 members selected, 28 + 1 = 29 passes and a 29th is added; at 29 the sum
                // reaches 30 and further adds are refused. The label then shows 30/30 once the
                // user is counted.
                if (selectedMembers.size() + 1 >= 30) {
                    ToastUtils.showShort(LayoutUtils.getContext(), "电话会议最多选择30人");

                    return;
                }

                ConferenceMember member = new ConferenceMember();
                member.setCallNo(profile.getUserName());
                member.setContactName(profile.getFullName());
                member.setAvatarUrl(profile.getAvatarUrl());
                avatarView.setSelected(true);
                // Staff members carry their id and the first contact type, and phone-book members
                // the third. The type also picks the avatar colour in SelectedAvatarBinder.
                if (listMode == 211) {
                    member.setContactId(Long.valueOf(profile.getId()));
                    member.setContactType(AppConfig.CONTACT_TYPES[0]);
                } else if (listMode == 212) {
                    member.setContactType(AppConfig.CONTACT_TYPES[2]);
                }

                selectedMembers.add(member);
                addedMembers.add(member);
                setSendEnabled(true);
            }
            staffAdapter.notifyDataSetChanged();
            if (AppConstants.OPERATE_TYPES[0].equals(operate)) {
                btn_invitation_contacts_send.setText("拨打电话" + "\n" + "(" + (selectedMembers.size() + 1) + "/30)");
            } else if (AppConstants.OPERATE_TYPES[1].equals(operate)) {
                btn_invitation_contacts_send.setText("发送短信" + "\n" + "(" + (selectedMembers.size() + 1) + "/30)");

            } else if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
                btn_invitation_contacts_send.setText("确定 " + "(" + (selectedMembers.size() + 1) + "/30)");

            }
            updateSelectedGrid();
            selectedAdapter.setData(selectedMembers);
            // Posted so the scroll runs after the widened grid has been laid out; scrolling right
            // away would use the old width and miss the new avatar.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    hscroll_invitation_contact.fullScroll(View.FOCUS_RIGHT);

                }
            });

        }
    }

    /**
     * Binds one customer-contact row. The row is reset each time because rows are reused, and its
     * section letter is shown only where the letter changes.
     */
    private class ConnectContactBinder implements ItemBinder<ContactBean> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, final ContactBean data, int p) {

            RelativeLayout contLayout = (RelativeLayout) holder
                    .getView(R.id.rl_item_connect_contact);
            final ImageView avactionView = (ImageView) holder
                    .getView(R.id.imgb_invitation_contact_checked);
            TextView letter = (TextView) holder
                    .getView(R.id.tv_item_connect_contact_letter);
            TextView name = (TextView) holder
                    .getView(R.id.tv_item_connect_contact_name);
            TextView desc = (TextView) holder
                    .getView(R.id.tv_item_connect_contact_desc);

            avactionView.setVisibility(View.VISIBLE);
            avactionView.setSelected(false);
            // A row shows its letter header only when it differs from the previous row's letter:
            // for A, A, B, the headers show on rows 0 and 2.
            if (p != 0) {
                String currentLetter = data.getFirstLetter();
                String previewLetter = contactList.get(p - 1)
                        .getFirstLetter();
                if (currentLetter.equals(previewLetter)) {
                    letter.setVisibility(View.GONE);
                } else {
                    letter.setVisibility(View.VISIBLE);
                }

            } else {
                letter.setVisibility(View.VISIBLE);
            }
            letter.setText(data.getFirstLetter());
            name.setText(data.getName());
            desc.setText(data.getCustomerName());
            updateItemState(avactionView, data.getPhone());
            contLayout.setOnClickListener(new ContactItemClickListener(avactionView, data));
        }
    }

    /**
     * Shows the avatar colour for each contact type and at most the last two characters of the
     * name, so a three-character name shows its final two.
     */
    private class SelectedAvatarBinder implements ItemBinder<ConferenceMember> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, ConferenceMember data, int p) {
            TextView name = (TextView) holder.getView(R.id.tv_contact_name);
            if (AppConfig.CONTACT_TYPES[0].equals(data.getContactType())) {
                name.setBackgroundResource(R.drawable.shape_invitation_avatar);
            } else if (AppConfig.CONTACT_TYPES[1].equals(data.getContactType())) {
                name.setBackgroundResource(R.drawable.shape_invitation_avatar_yellow);
            } else if (AppConfig.CONTACT_TYPES[2].equals(data.getContactType())) {
                name.setBackgroundResource(R.drawable.shape_invitation_avatar_green);
            }
            if (!StringUtils.isEmpty(data.getContactName()) && data.getContactName().length() <= 2) {
                name.setText(data.getContactName());
            } else if (!StringUtils.isEmpty(data.getContactName()) && data.getContactName().length() > 2) {
                name.setText(data.getContactName().substring(data.getContactName().length() - 2));
            }
        }
    }

    /**
     * Binds a staff or phone-book row depending on listMode; the two layouts use different
     * check-mark view ids.
     */
    private class ProfileInfoBinder implements ItemBinder<ProfileInfo> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, final ProfileInfo data, int p) {

            ImageView avactionView = (ImageView) holder
                    .getView(R.id.cb_invitation_contact_checked);
            if (listMode == 211) {
                avactionView = (ImageView) holder
                        .getView(R.id.iv_member_checked);
            }
            // Reset before updateItemState because recycled rows may still show the state of the
            // contact they last held.
            avactionView.setSelected(false);
            avactionView.setClickable(false);

            updateItemState(avactionView, data.getUserName());
            if (profileList.size() > 0) {
                if (listMode == 211) {
                    RelativeLayout contLayout = (RelativeLayout) holder
                            .getView(R.id.rl_item_staff);
                    TextView letter = (TextView) holder
                            .getView(R.id.tv_item_staff_letter);
                    TextView name = (TextView) holder
                            .getView(R.id.tv_item_staff_name);
                    TextView group = (TextView) holder
                            .getView(R.id.tv_item_staff_group);
                    TextView position = (TextView) holder
                            .getView(R.id.tv_item_staff_postion);

                    avactionView.setVisibility(View.VISIBLE);
                    letter.setText(data.getFirstLetter());
                    if (p != 0) {
                        String currentLetter = data.getFirstLetter();
                        String previewLetter = profileList.get(p - 1)
                                .getFirstLetter();
                        if (currentLetter.equals(previewLetter)) {
                            letter.setVisibility(View.GONE);
                        } else {
                            letter.setVisibility(View.VISIBLE);
                        }

                    } else {
                        letter.setVisibility(View.VISIBLE);
                    }
                    name.setText(data.getFullName());
                    // A slash is appended after the group name so that it reads as group/position
                    // next to the role.
                    group.setText(data.getGroupsName() + "/");
                    position.setText(data.getRolesName());

                    contLayout.setOnClickListener(new ProfileItemClickListener(avactionView, data));

                } else if (listMode == 212) {
                    if (profileList.size() == 0) {
                        return;
                    }
                    RelativeLayout contLayout = (RelativeLayout) holder
                            .getView(R.id.rl_item_connect_contact);
                    TextView letter = (TextView) holder
                            .getView(R.id.tv_item_connect_contact_letter);
                    TextView name = (TextView) holder
                            .getView(R.id.tv_item_connect_contact_name);
                    TextView desc = (TextView) holder
                            .getView(R.id.tv_item_connect_contact_desc);

                    letter.setText(data.getFirstLetter());
                    if (p != 0) {
                        String currentLetter = data.getFirstLetter();
                        String previewLetter = profileList.get(p - 1)
                                .getFirstLetter();
                        if (currentLetter.equals(previewLetter)) {
                            letter.setVisibility(View.GONE);
                        } else {
                            letter.setVisibility(View.VISIBLE);
                        }

                    } else {
                        letter.setVisibility(View.VISIBLE);
                    }
                    name.setText(data.getFullName());
                    desc.setText(data.getMobile());
                    contLayout.setOnClickListener(new ProfileItemClickListener(avactionView, data));
                }
            }
        }

    }

    /**
     * Shows the touched letter in the middle of the screen and hides it 2000 ms later. Every call
     * posts its own hide.
     */
    protected void showIndexLetter(String letter) {

        centerTitle.setText(letter);
        centerTitle.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                centerTitle.setVisibility(View.GONE);

            }
        }, 2000);

    }

    /**
     * Description:  更新字母列表. <br/>
     * 
     * @param strings  void
     */
    private void updateQuickIndex(String[] strings) {
        ViewGroup.LayoutParams layoutParams = quickIndexBar
                .getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        // Integer math, left to right, makes the bar two thirds of the screen height scaled by how
        // many of 27 slots are used: 1920 px with 5 letters gives 3840/3 = 1280, then 1280*5 =
        // 6400, then 6400/27 = 237 px.
        layoutParams.height = 2 * dm.heightPixels
                / 3 * strings.length / 27;
        quickIndexBar.setLayoutParams(layoutParams);
        quickIndexBar.setLETTERS(strings);
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Filters on every keystroke; the full text is the key, not just the changed part.
            String filterKey = s.toString();
            filterContacts(filterKey);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s.toString())) {
                img_invitation_clear.setVisibility(View.GONE);
            } else {
                img_invitation_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    private void filterContacts(String filterKey) {
        // profileList is cleared first in every mode. Staff and customer modes then load a new
        // list from the database, while phone-book mode refills it from allProfiles.
        profileList.clear();
        if (!StringUtils.isEmpty(filterKey)) {
            switch (listMode) {
                case 211:
                    profileList = DBBusiness.getInstance().getStaffByKeyword(filterKey);
                    staffAdapter.setData(profileList);
                    break;
                case 212:
                    for (ProfileInfo info : allProfiles) {
                        // Substring match on name or number, so the key 12 keeps any entry whose
                        // user name contains 12.
                        if (info.getFullName().contains(filterKey) || info.getUserName().contains(filterKey)) {
                            profileList.add(info);
                        }
                    }
                    staffAdapter.setData(profileList);
                    break;
                case 213:
                    contactList = RealmBusiness.getInstance().getConsumerContactsByName(filterKey);
                    connectAdapter.setData(contactList);
                    break;
                default:
                    break;
            }
        } else {
            switch (listMode) {
                case 211:
                    profileList = DBBusiness.getInstance().getStaff();
                    staffAdapter.setData(profileList);
                    break;
                case 212:
                    profileList.addAll(allProfiles);
                    staffAdapter.setData(profileList);
                    break;
                case 213:
                    contactList = RealmBusiness.getInstance().getConsumerContacts();
                    connectAdapter.setData(contactList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles one customer-contact row, following the same rules and 30-person cap as
     * ProfileItemClickListener, and adds customers with the second contact type.
     */
    private class ContactItemClickListener implements View.OnClickListener {

        private ImageView avatarView;
        private ContactBean contact;

        public ContactItemClickListener(ImageView avatarView, ContactBean contact) {
            this.avatarView = avatarView;
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            if (avatarView.isSelected()) {
                // Own number and members already in the conference cannot be deselected.
                if (contact.getPhone().equals(PreferenceUtil.getString("user_phone", ""))
                        || !avatarView.isEnabled()) {
                    return;
                }
                avatarView.setSelected(false);
                removeSelectedMember(contact.getPhone());
            } else {
                if (selectedMembers.size() + 1 >= 30) {
                    ToastUtils.showShort(LayoutUtils.getContext(),
                            "电话会议最多选择30人");
                    return;
                }

                avatarView.setSelected(true);
                ConferenceMember member = new ConferenceMember();
                member.setContactId(Long.valueOf(contact.getId()));
                member.setContactType(AppConfig.CONTACT_TYPES[1]);
                member.setCallNo(contact.getPhone());

                member.setContactName(contact.getName());
                selectedMembers.add(member);
                addedMembers.add(member);
                setSendEnabled(true);
            }
            connectAdapter.notifyDataSetChanged();
            if (AppConstants.OPERATE_TYPES[0].equals(operate)) {
                btn_invitation_contacts_send.setText("拨打电话" + "\n" + "(" + (selectedMembers.size() + 1) + "/30)");
            } else if (AppConstants.OPERATE_TYPES[1].equals(operate)) {
                btn_invitation_contacts_send.setText("发送短信" + "\n" + "(" + (selectedMembers.size() + 1) + "/30)");

            } else if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
                btn_invitation_contacts_send.setText("确定 " + "(" + (selectedMembers.size() + 1) + "/30)");

            }
            updateSelectedGrid();
            selectedAdapter.setData(selectedMembers);
            // Deferred so that the scroll to the newest avatar happens after the grid takes its
            // new width.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    hscroll_invitation_contact.fullScroll(View.FOCUS_RIGHT);

                }
            });
        }

    }

}
