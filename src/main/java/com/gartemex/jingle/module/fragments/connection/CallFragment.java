/*
 * Shows the call history as a paged, pull-to-refresh list under a dial keypad and routes taps to
 * dialing, call detail, conference and other tab screens. Each resume resets the page offset,
 * requests the first page from ConnectCallBusiness and asks whether the user is in a conference.
 * Replies arrive through the onEventMainThread handlers, which refill callList and the adapter or
 * store conference state in PreferenceUtil. The click and touch handlers read the
 * keypad-visibility and in-conference preference flags to decide what to show or whether to refuse
 * an action.
 */
package com.gartemex.jingle.module.fragments.connection;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.ConnectCallBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.event.StateEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.pub.PubModuleMethod;
import com.gartemex.jingle.module.fragments.AddFragment;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.conf.ConferenceFragment;
import com.gartemex.jingle.module.fragments.conference.InvitationMeetingFragment;
import com.gartemex.jingle.module.fragments.crm.CallDetailFragment;
import com.gartemex.jingle.module.fragments.connection.call.ConferenceDetailFragment;
import com.gartemex.jingle.module.fragments.contact.DialingFragment;
import com.gartemex.jingle.module.fragments.connection.call.CallSearchFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Call history tab with the dial keyboard.
 */
public class CallFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Typed as BaseFragment so inner listeners and the row binder can pass the fragment itself,
     * both to remove it in transactions and as the click listener for row detail icons.
     */
    private BaseFragment selfFragment = this;

    /**
     * contactLayout and callLayout come from one shared layout; initView hides the first and shows
     * the second, and callLayout later hosts the no-data view.
     */
    private RelativeLayout contactLayout;

    private RelativeLayout callLayout;

    @Bind(R.id.rl_connect_call_main_keyboard)
    RelativeLayout rl_connect_call_main_keyboard;

    @Bind(R.id.lv_connect_call_main)
    ListView lv_connect_call_main;

    @Bind(R.id.xrefrsh_connect_call_main)
    XRefreshView xrefrsh_connect_call_main;

    @Bind(R.id.ll_call_meeting)
    LinearLayout ll_call_meeting;

    @Bind(R.id.tv_connect_call_connect)
    TextView tv_connect_call_connect;

    /**
     * Built in initAdapter over callList; the event handlers mutate callList and then call setData
     * or notifyDataSetChanged to redraw the rows.
     */
    private CommonAdapter<CallBean> adapter;

    /**
     * List positions, detail-icon tags and selectedPosition all index into this list. A reply at
     * offset 0 replaces its contents; any other offset appends.
     */
    private ArrayList<CallBean> callList = new ArrayList<CallBean>();

    private boolean needsRefresh;

    /**
     * -1 means no row has been tapped yet. Each row tap sets it, and the connect_call_call branch
     * of the CallEvent handler reads it and does nothing while it is still -1.
     */
    private int selectedPosition = -1;

    /**
     * Offset sent with each list request: 0 for a fresh load, or the adapter's current count for a
     * further page. The CallEvent handler reads it to choose between replacing and appending, so
     * it must hold the same value from sending a request to handling its reply.
     */
    private int pageOffset = 0;

    /**
     * Set by callContact and read by the StateEvent handler to pick the number to dial; null until
     * a contact call is started.
     */
    private CallBean selectedCall = null;

    /**
     * Inflates the tab layout and routes the title's right button to onClick, where it opens the
     * search screen.
     */
    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_connect);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect);
        commonTitle.setTitle(R.string.public_tab_call);
        commonTitle.setRightButtonBackgroundResource(R.drawable.selector_pub_title_search);
        commonTitle.setRightButtonListener(this);

        contactLayout = (RelativeLayout) rootView.findViewById(R.id.rl_connect_contact_main);
        callLayout = (RelativeLayout) rootView.findViewById(R.id.rl_connect_call_main);

        // Only the call-history half of the shared layout is shown on this tab.
        contactLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initTitle() {
    }

    /**
     * Attaches the list, touch, refresh and back-press listeners. onResume calls this again, and
     * the view listeners here use set-style calls, so a repeat run replaces them.
     */
    @Override
    protected void initListener() {
        ll_call_meeting.setOnClickListener(this);
        lv_connect_call_main.setOnItemClickListener(new ItemClickListener());
        // Hides the keypad once a drag over the list goes far enough, which frees room for history
        // rows.
        lv_connect_call_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int rawY = (int)motionEvent.getRawY();

                if(rl_connect_call_main_keyboard.getVisibility() != View.GONE) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        int y = (int)motionEvent.getY();
                        // Compares the event's screen Y with its Y inside the list and fires when
                        // they differ by more than 200 px either way; for example, rawY 900 and y
                        // 650 differ by 250, which hides the keypad.
                        if(y - rawY > 200 || rawY - y > 200) {
                            rl_connect_call_main_keyboard.setVisibility(View.GONE);
                            tv_connect_call_connect.setText(R.string.record_keyboard_show);
                            tv_connect_call_connect.setSelected(true);
                            // Persisting false makes the next onResume and toKeyboard agree with
                            // the now-hidden keypad.
                            PreferenceUtil.put("sptool_is_show_keyboard", false);
                        }
                    }
                }

                // Returning false leaves the event unconsumed, so the list still scrolls and
                // receives item clicks.
                return false;
            }
        });


        // Pull-down reloads from offset 0. Pull-up asks for the page after the rows already held:
        // with 20 rows shown it sends offset 20, and the reply is appended.
        SalesClueManager.getInstance().setupXRefreshView(xrefrsh_connect_call_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                pageOffset = 0;
                loadCallList();
            }

            @Override
            public void onLoadMore(boolean z) {
                super.onLoadMore(z);
                pageOffset = adapter.getCount();
                loadCallList();
            }
        });

        final MainActivity activity = MainActivity.instance;
        // Back on this tab closes the activity instead of popping a fragment. This is registered
        // again on each resume unless isFirstInit is set.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }


    @Override
    protected void initData() {
        initAdapter();
        setRoot(false);
    }

    /**
     * The adapter and the field share one list instance, so later setData(callList) calls hand
     * back the object the adapter already holds.
     */
    protected void initAdapter() {
        adapter = new CommonAdapter<CallBean>(AppContextHolder.getContext(), R.layout.listitem_connect_call, new CallItemBinder(), callList);
        lv_connect_call_main.setAdapter(adapter);
        adapter.setData(callList);
    }


    /**
     * Ends any running refresh or load-more animation so they are not left running while the
     * fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        xrefrsh_connect_call_main.stopRefresh();
        xrefrsh_connect_call_main.stopLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting pageOffset before loading makes the reply to this request replace the list
        // rather than extend it.
        needsRefresh = false;
        pageOffset = 0;
        loadCallList();
        queryConferenceState();

        // Restores keypad visibility from the preference, which defaults to shown; the selected
        // state on the toggle text marks the hidden-keypad form.
        boolean showKeyboard = PreferenceUtil.get("sptool_is_show_keyboard", true);
        if(showKeyboard) {
            rl_connect_call_main_keyboard.setVisibility(View.VISIBLE);
            tv_connect_call_connect.setText(R.string.record_keyboard_dismiss);
            tv_connect_call_connect.setSelected(false);
        } else {
            rl_connect_call_main_keyboard.setVisibility(View.GONE);
            tv_connect_call_connect.setText(R.string.record_keyboard_show);
            tv_connect_call_connect.setSelected(true);
        }

        // initListeners runs on each resume. Setting isFirstInit suppresses exactly one run
        // and is cleared here.
        if(!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    /**
     * Serves three sources: the title search button, the conference row and the detail icon on
     * each history row. Only the detail-icon case fills the outer bundle.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch(v.getId()) {
            case R.id.title_rightLayout:
                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                        .remove(selfFragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(CallSearchFragment.class)).commit();
                break;
            case R.id.ll_call_meeting:
                // While the preference says a conference is running, starting another is refused
                // with a toast. The ConferenceEvent handler's CONFERENCE_EXIST branch writes this
                // flag.
                if(PreferenceUtil.get("sptool_is_current_in_conference", false)) {
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.conference_in_current_error);
                } else {
                    ArrayList<String> menuItem = new ArrayList<String>();
                    menuItem.add("电话邀请");
                    menuItem.add("短信邀请");
                    menuItem.add("取消");

                    new ActionPopup(MainActivity.instance, v, menuItem, new ActionSheetListener() {
                        @Override
                        public void onCancel(String item) throws ParseException {
                        }
                        @Override
                        public void onItemSelected(String item, int position) throws ParseException {
                            // Stays false for the third menu entry, so choosing it opens nothing.
                            boolean callWay = false;
                            BaseFragment fragment = FragmentFactory.getInstance().getFragment(InvitationMeetingFragment.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fragment_params_class", selfFragment.getClass());
                            // Reads the conference flag again at selection time and passes it on.
                            bundle.putSerializable("fragment_params_sec", PreferenceUtil.get("sptool_is_current_in_conference", false));

                            ArrayList<ConferenceMember> conferenceMemberArrayList = new ArrayList<ConferenceMember>();

                            // Looks up the signed-in user by the stored user_id and adds them as
                            // moderator; if no profile is found, the member list is sent empty.
                            ProfileInfo profile = DBBusiness.getInstance().getStaffById(PreferenceUtil.get("user_id", ""));
                            if(profile != null) {
                                // Long.valueOf throws NumberFormatException if the profile id is
                                // not numeric.
                                long id = Long.valueOf(profile.getId());
                                String fullName = profile.getFullName();
                                String userPhone = profile.getUserName();
                                String avatarUrl = profile.getAvatarUrl();
                                boolean isModerator = true;

                                ConferenceMember conferenceMember = new ConferenceMember(id, fullName, userPhone, avatarUrl, AppConfig.CONTACT_TYPES[0], isModerator);
                                conferenceMemberArrayList.add(conferenceMember);
                            }
                            bundle.putSerializable("fragment_params", conferenceMemberArrayList);

                            // Menu positions 0 and 1 map to OPERATE_TYPES[0] and OPERATE_TYPES[1];
                            // any other position leaves callWay false.
                            switch(position) {
                                case 0:
                                    callWay = true;
                                    bundle.putString("fragment_params_operate", AppConstants.OPERATE_TYPES[0]);
                                    break;
                                case 1:
                                    callWay = true;
                                    bundle.putString("fragment_params_operate", AppConstants.OPERATE_TYPES[1]);
                                    break;
                                default:
                                    break;
                            }
                            if(callWay) {
                                fragment.setArguments(bundle);
                                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                                        .remove(selfFragment).replace(R.id.content, fragment).commit();
                            }
                        }
                    });
                }

                break;
            case R.id.img_vi_item_connect_call_detail:
                    // Row position stored by CallItemBinder. Rows without contacts get no
                    // listener, so a tag is present whenever this branch runs.
                    int clickPosition = (int) v.getTag(R.integer.connect_call_main_click_tag);
                    CallBean call = callList.get(clickPosition);
                    bundle.putSerializable("fragment_params", call);
                    bundle.putSerializable("fragment_params_class", CallFragment.class);
                    BaseFragment fragment = null;
                    // Conference entries open the conference detail screen and all others the
                    // single-call detail screen; both receive the CallBean and this class under
                    // fragment_params_class.
                    if("conferenceCall".equals(call.getCallType())) {
                        fragment = FragmentFactory.getInstance().getFragment(ConferenceDetailFragment.class);
                    } else {
                        fragment = FragmentFactory.getInstance().getFragment(CallDetailFragment.class);
                    }
                    fragment.setArguments(bundle);
                    FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                            .remove(selfFragment).replace(R.id.content, fragment).commit();
                break;
        }
    }

    /**
     * Switches MainActivity to the works tab, passing the matching tab label view looked up in the
     * activity's layout.
     */
    @OnClick(R.id.tv_connect_call_consumer)
    void toWork(View view) {
        MainActivity.instance.switchTab(WorksFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_works));
    }

    @OnClick(R.id.tv_connect_call_first)
    void toFirst(View view) {
        MainActivity.instance.switchTab(DataFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_first));
    }

    /**
     * Flips the persisted keypad flag and the keypad's visibility together; the text and selected
     * state match onResume's two branches, so both paths render the same.
     */
    @OnClick(R.id.tv_connect_call_connect)
    void toKeyboard(View view) {
        boolean showKeyboard = PreferenceUtil.get("sptool_is_show_keyboard", true);
        if(showKeyboard) {
            PreferenceUtil.put("sptool_is_show_keyboard", false);
            rl_connect_call_main_keyboard.setVisibility(View.GONE);
            tv_connect_call_connect.setText(R.string.record_keyboard_show);
            tv_connect_call_connect.setSelected(true);
        } else {
            PreferenceUtil.put("sptool_is_show_keyboard", true);
            rl_connect_call_main_keyboard.setVisibility(View.VISIBLE);
            tv_connect_call_connect.setText(R.string.record_keyboard_dismiss);
            tv_connect_call_connect.setSelected(false);
        }
    }

    /**
     * Sets arguments on the result of one getFragment call and adds the result of a second call,
     * so the arguments reach the added fragment only if the factory returns the same instance both
     * times. This screen is added on top of the tab rather than replacing it.
     */
    @OnClick(R.id.tv_connect_call_add)
    void toAdd(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", CallFragment.class);
        FragmentFactory.getInstance().getFragment(AddFragment.class).setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).add(R.id.content,
                FragmentFactory.getInstance().getFragment(AddFragment.class)).commit();
    }

    @OnClick(R.id.tv_connect_call_mine)
    void toMine(View view) {
        MainActivity.instance.switchTab(MineFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_mine));
    }

    /**
     * Each keypad key passes its single character to dialKey, which opens the dialing screen with
     * that character.
     */
    @OnClick(R.id.contact_keyboard_tv_1)
    void key1() {
        dialKey("1");
    }

    @OnClick(R.id.contact_keyboard_tv_2)
    void key2() {
        dialKey("2");
    }

    @OnClick(R.id.contact_keyboard_tv_3)
    void key3() {
        dialKey("3");
    }

    @OnClick(R.id.contact_keyboard_tv_4)
    void key4() {
        dialKey("4");
    }

    @OnClick(R.id.contact_keyboard_tv_5)
    void key5() {
        dialKey("5");
    }

    @OnClick(R.id.contact_keyboard_tv_6)
    void key6() {
        dialKey("6");
    }

    @OnClick(R.id.contact_keyboard_tv_7)
    void key7() {
        dialKey("7");
    }

    @OnClick(R.id.contact_keyboard_tv_8)
    void key8() {
        dialKey("8");
    }

    @OnClick(R.id.contact_keyboard_tv_9)
    void key9() {
        dialKey("9");
    }

    @OnClick(R.id.contact_keyboard_tv_star)
    void keyStar() {
        dialKey("*");
    }

    @OnClick(R.id.contact_keyboard_tv_0)
    void key0() {
        dialKey("0");
    }

    @OnClick(R.id.contact_keyboard_tv_well)
    void keyWell() {
        dialKey("#");
    }

    /**
     * Replaces this tab with DialingFragment, passing the pressed key under fragment_params; no
     * transition is applied, unlike the detail and search screens.
     */
    private void dialKey(String key) {
        DialingFragment fragment = (DialingFragment) FragmentFactory.getInstance().getFragment(DialingFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_params", key);
        fragment.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(selfFragment).replace(R.id.content, fragment).commit();
    }

    /**
     * Requests one page of call history at the current pageOffset. The reply arrives later as a
     * CallEvent whose method is the same "connect_call_list" tag passed here.
     */
    private void loadCallList() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        Business business = BusinessManager.getInstance().getBusiness(ConnectCallBusiness.class);
        business.setParameters(new Object[]{"connect_call_list", pageOffset});
        business.doBusiness();
    }

    /**
     * Asks whether the user is in a conference and skips the request when no user phone is stored;
     * the ConferenceEvent handler's CONFERENCE_EXIST branch handles the answer.
     */
    private void queryConferenceState() {
        String phone = PreferenceUtil.get("user_phone", "");
        if (!StringUtils.isEmpty(phone)) {
            BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
            Object[] parameters = {phone};
            dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_EXIST, parameters);
            dispatcher.execute();
        }
    }

    /**
     * Fills one history row. Rows whose CallBean has no contacts are blanked and lose their
     * detail-icon listener. Other rows are drawn by call type, and types other than the two
     * handled get only the time and the icon tag.
     */
    private class CallItemBinder implements ItemBinder<CallBean> {
        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, CallBean item, int position) {
            ImageView typeImg = (ImageView) holder.getView(R.id.tv_item_connect_call_type);
            TextView callName = (TextView) holder.getView(R.id.tv_item_connect_call_name);
            TextView callDesc = (TextView) holder.getView(R.id.tv_item_connect_call_desc);
            TextView callTime = (TextView) holder.getView(R.id.tv_item_connect_call_time);
            ImageView view = (ImageView) holder.getView(R.id.img_vi_item_connect_call_detail);

            if(item.getContacts() != null && item.getContacts().size() > 0) {
                // Conference rows show a title with the member count and a description listing
                // every member.
                if("conferenceCall".equals(item.getCallType())) {
                    typeImg.setImageResource(R.mipmap.btn_conference_call_main_type);
                    callName.setText("电话会议 (" + item.getContacts().size() + "人)");

                    String ids = "";
                    for(int i = 0; i < item.getContacts().size(); i++) {
                        String name = "";
                        // Each member's label falls back from the stored contact name, to the name
                        // found in the local database by phone number, to the raw number.
                        if(StringUtils.isEmpty(item.getContacts().get(i).getContactName())) {
                            name = DBBusiness.getInstance().getNameByPhone(item.getContacts().get(i).getCallNo());
                        } else {
                            name = item.getContacts().get(i).getContactName();
                        }
                        if(StringUtils.isEmpty(name)) {
                            name = item.getContacts().get(i).getCallNo();
                        }

                        // Names are joined with an ideographic comma, so members A, B and C give
                        // "A、B、C".
                        if(i == 0) {
                            ids += name;
                        } else {
                            ids += "、" + name;
                        }
                    }
                    callDesc.setVisibility(View.VISIBLE);
                    callDesc.setText(ids);
                } else if("contactCall".equals(item.getCallType())) {
                    String name = "";
                    // The name comes from the stored contact name, else from the database lookup
                    // by number; if both are empty, the number itself is used below.
                    if(!StringUtils.isEmpty(item.getContacts().get(0).getContactName())) {
                        name = item.getContacts().get(0).getContactName();
                    } else if(!StringUtils.isEmpty(DBBusiness.getInstance().getNameByPhone(item.getContacts().get(0).getCallNo()))) {
                        name = DBBusiness.getInstance().getNameByPhone(item.getContacts().get(0).getCallNo());
                    }
                    if(StringUtils.isEmpty(name)) {
                        if(item.getContacts().get(0) != null && item.getContacts().get(0).getCallNo() != null) {
                            // Setting value 1 masks the middle digits of the number
                            if(PreferenceUtil.get(AppConstants.VISIBLE[10], 2) == 1
                                    && item.getContacts().get(0).getCallNo().length() >= 7) {
                                // With the setting at 1, "13812345678" becomes "138****5678" and
                                // the 7-character "1234567" becomes "123****"; the default of 2
                                // leaves the number whole.
                                name = item.getContacts().get(0).getCallNo().substring(0, 3)
                                        + "****" + item.getContacts().get(0).getCallNo().substring(7);
                            } else {
                                name = item.getContacts().get(0).getCallNo();
                            }
                            callDesc.setVisibility(View.GONE);
                        }
                    }

                    // Contacts of type CONTACT_TYPES[0] get group and identity joined by "|" as
                    // the description, and all others get the customer name. An empty result hides
                    // the description line.
                    String desc = item.getContacts().get(0).getCustomerName();
                    if(AppConfig.CONTACT_TYPES[0].equals(item.getContacts().get(0).getContactType())) {
                        desc = item.getContacts().get(0).getGroup() + "|" + item.getContacts().get(0).getIdentity();
                    }
                    callName.setText(name);
                    typeImg.setImageDrawable(LayoutUtils.getDrawable(R.mipmap.ic_call));

                    if(StringUtils.isEmpty(desc)) {
                        callDesc.setVisibility(View.GONE);
                    }
                    else {
                        callDesc.setVisibility(View.VISIBLE);
                        callDesc.setText(desc);
                    }
                }
                callTime.setText(DateUtils.format(item.getCallTime()));

                // The position tag lets onClick find the CallBean behind a tapped detail icon, and
                // the fragment itself handles the click.
                view.setTag(R.integer.connect_call_main_click_tag, position);
                view.setOnClickListener(selfFragment);
            } else {
                // Recycled rows can carry text and a click tag from an earlier item, so the empty
                // case clears them.
                callName.setText("");
                callDesc.setText("");
                callTime.setText("");
                view.setTag(R.integer.connect_call_main_click_tag, null);
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * Dials the first contact of selectedCall when a state arrives. States 2 and 3 go through
     * jingleCall with the contact id; any other state goes to the system dialer with the plain
     * number. Events without a state bean are ignored.
     */
    public void onEventMainThread(StateEvent event){
        if(event.getStateBean() != null) {
            if(event.getStateBean().getState() == 2 || event.getStateBean().getState() == 3) {
                if(selectedCall.getContacts() != null && selectedCall.getContacts().size() > 0) {
                    PubModuleMethod.getInstance().jingleCall(selectedCall.getContacts().get(0).getCallNo(), selectedCall.getContacts().get(0).getContactId() + "");
                }
            } else {
                if(selectedCall.getContacts() != null && selectedCall.getContacts().size() > 0) {
                    String number = selectedCall.getContacts().get(0).getCallNo();
                    PubModuleMethod.getInstance().systemCall(getActivity(), number);
                }
            }
        }
    }

    /**
     * Every CallEvent first closes the wait dialog and stops both refresh animations, whatever its
     * method or result.
     */
    public void onEventMainThread(CallEvent event) {
        dismissWaitDialog();
        xrefrsh_connect_call_main.stopRefresh();
        xrefrsh_connect_call_main.stopLoadMore();

        if("connect_call_list".equals(event.getMethod())) {
            if(event.getCode() == 0) {
                if(event.getCallBeans() != null) {
                    // At offset 0 the reply is a first page and replaces the list; otherwise it is
                    // appended, so 20 held rows plus 10 received gives 30. A failed reply or one
                    // with no beans leaves the list untouched.
                    if(pageOffset == 0) {
                        callList.clear();
                    }
                    callList.addAll(event.getCallBeans());

                    // Fills the no-data view on callLayout with NO_DATA_TYPE[0] when rows exist
                    // and with NO_DATA_TYPE[3] when the list is empty.
                    if(callList.size() > 0) {
                        PubModuleMethod.getInstance().fillNoDataView(callLayout, Constants.NO_DATA_TYPE[0]);
                    } else {
                        PubModuleMethod.getInstance().fillNoDataView(callLayout, Constants.NO_DATA_TYPE[3]);
                    }
                    adapter.setData(callList);
                }
            }
        } else if("connect_call_call".equals(event.getMethod())) {
            // For a call reply, the row tapped last supplies the number. On code 0 the dialer gets
            // the reply's getVnumber() value; on any other code it gets the contact's own number.
            if(selectedPosition != -1) {
                CallBean callBean = callList.get(selectedPosition);
                if(callBean.getContacts() != null && callBean.getContacts().size() > 0) {
                    if(event.getCode() == 0) {
                        PubModuleMethod.getInstance().systemCall(getActivity(), event.getCallBean().getVnumber());
                    } else {
                        String number = callBean.getContacts().get(0).getCallNo();
                        PubModuleMethod.getInstance().systemCall(getActivity(), number);
                    }
                }
            }
        }
    }

    /**
     * Calls BaseFragment's handler first, then closes the wait dialog; events with a non-zero code
     * stop there.
     */
    @Override
    public void onEventMainThread(ConferenceEvent event) {
        super.onEventMainThread(event);
        dismissWaitDialog();
        if(event.getCode() == 0) {
            // Any of the four start or dial modes opens ConferenceFragment with the conference
            // name, two true flags and this class under fragment_params_class.
            if(Mode.CONFERENCE_START_CALLBACK.equals(event.getMode())
                    || Mode.CONFERENCE_START_CALL.equals(event.getMode())
                    || Mode.CONFERENCE_DIAL_CALLBACK.equals(event.getMode())
                    || Mode.CONFERENCE_DIAL_CALL.equals(event.getMode())
                    ) {
                BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", event.getConferenceInfo().getConferenceName());
                bundle.putBoolean("fragment_params_sec", true);
                bundle.putBoolean("fragment_params_operate", true);
                bundle.putSerializable("fragment_params_class", CallFragment.class);
                fragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(selfFragment).replace(R.id.content, fragment).commit();
            } else if(Mode.CONFERENCE_EXIST.equals(event.getMode())) {
                ConferenceInfo conferenceInfo = event.getConferenceInfo();
                // A non-empty conference name marks the user as in a conference. The flag and name
                // are stored and setSuspension is set to match, and the stored flag then makes the
                // conference row and list taps show the toast.
                if(!StringUtils.isEmpty(conferenceInfo.getConferenceName())) {
                    PreferenceUtil.put("sptool_is_current_in_conference", true);
                    PreferenceUtil.put("sptool_conference_name", conferenceInfo.getConferenceName());
                    setSuspension(true);
                } else {
                    PreferenceUtil.put("sptool_is_current_in_conference", false);
                    PreferenceUtil.put("sptool_conference_name", "");
                    setSuspension(false);
                }
            }
        }
    }

    /**
     * Handles row taps. Any exception raised while handling a tap is caught and printed, so it
     * does not propagate out of the click.
     */
    private class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                if(PreferenceUtil.get("sptool_is_current_in_conference", false)) {
                    ToastUtils.showShort(AppContextHolder.getContext(), R.string.conference_in_current_error);
                } else {
                    // Recorded before branching so the connect_call_call reply can find this row.
                    selectedPosition = position;
                    final CallBean call = callList.get(position);
                    if("conferenceCall".equals(call.getCallType())) {
                        // Marks the member whose number equals the stored user phone as moderator,
                        // changing the CallBean in callList in place; only the first match is
                        // marked.
                        for(ConferenceMember contacts : call.getContacts()) {
                            if(contacts.getCallNo().equals(PreferenceUtil.get("user_phone", ""))) {
                                contacts.setModerator(true);
                                break;
                            }
                        }

                        ArrayList<String> menuItem = new ArrayList<String>();
                        menuItem.add("电话邀请");
                        menuItem.add("短信邀请");
                        menuItem.add("取消");

                        // Menu positions 0 and 1 show the wait dialog and start the conference by
                        // CONFERENCE_START_CALLBACK or CONFERENCE_START_CALL; the ConferenceEvent
                        // handler closes the dialog. The third entry does nothing.
                        new ActionPopup(MainActivity.instance, view, menuItem, new ActionSheetListener() {
                            @Override
                            public void onCancel(String item) throws ParseException {
                            }
                            @Override
                            public void onItemSelected(String item, int position) throws ParseException {
                                BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
                                Object[] parameters = {call.getContacts()};
                                switch (position) {
                                    case 0:
                                        showWaitDialog();
                                        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALLBACK, parameters);
                                        dispatcher.execute();
                                        break;
                                    case 1:
                                        showWaitDialog();
                                        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALL, parameters);
                                        dispatcher.execute();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else if("contactCall".equals(call.getCallType())) {
                        CallFragment.this.callContact(call);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the call for the StateEvent handler, which dials once a state arrives, then starts a
     * call on the bean's own number with "0" as the second argument.
     */
    private void callContact(CallBean call) {
        selectedCall = call;
        PubModuleMethod.getInstance().jingleCall(call.getCallNo(), "0");
    }

    /**
     * Code 41100 empties the history and redraws the list; this override does not pass other codes
     * on to the superclass.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        if(event.getCode() == 41100) {
            callList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
