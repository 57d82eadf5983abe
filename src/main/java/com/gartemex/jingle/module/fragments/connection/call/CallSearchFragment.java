/*
 * Search screen over call history: each keyword is sent to ConnectCallBusiness as a
 * "connect_call_list" request, and the CallEvent that comes back fills the list adapter. The
 * hasSearch and isSleeping flags throttle this: the first search after onResume runs at once, and
 * later ones go through a 500 ms background delay that reads the newest keyword. Tapping a row
 * either opens a conference screen or places a call to a contact. Tapping a row's detail icon
 * opens a detail screen. Later CallEvents for the call turn into a dialing popup or a system dial.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConnectCallBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;
import com.gartemex.jingle.module.fragments.connection.CallFragment;
import com.gartemex.jingle.module.fragments.crm.CallDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.util.ArrayList;
import java.util.List;

public class CallSearchFragment extends PublicSearchFragment<CallBean> implements ListItemBinder<CallBean>, View.OnClickListener {

    /**
     * False until the first request after onResume; once true, every later request goes through
     * the delayed thread.
     */
    private boolean hasSearch = false;
    /**
     * True while a delayed request sleeps; search() then only stores the keyword, so the sleeping
     * thread picks up the newest one.
     */
    private boolean isSleeping = false;
    private String keyword;

    /**
     * Kept as the click listener for every row's detail icon and as the fragment removed on
     * navigation.
     */
    private JingleBaseFragment fragment = this;
    /**
     * null means no row has been tapped yet. The 47004 branch in onEventMainThread needs a real row.
     */
    private CallBean callRecord;

    /**
     * Filled in onItemSelected for a contact call, then shown in the dialing popup when the
     * "connect_call_call" event arrives.
     */
    private String nameOrPhone; // 被叫人

    @Override
    public void onResume() {
        super.onResume();
        // Clearing both flags here makes the first search after returning to the screen run
        // immediately, with no delay.
        hasSearch = false;
        isSleeping = false;
    }

    @Override
    public int getHintResId() {
        return R.string.connect_call_search_title;
    }

    @Override
    public void onItemSelected(int position) {
        CallBean callBean = adapter.getItems().get(position);
        // Recorded for every tapped row, whatever its type, so the 47004 branch can system-dial
        // its otherDN.
        callRecord = callBean;
        if ("conferenceCall".equals(callBean.getCallType())) {
            for (ConferenceMember member : callBean.getContacts()) {
                // Only the first member whose number equals the stored user_phone is marked
                // moderator; with no match, nobody is changed.
                if (member.getCallNo().equals(SPTool.getString("user_phone", ""))) {
                    member.setModerator(true); // 保持自己是主持人
                    break;
                }
            }
            BaseFragment replace = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params_class", fragment.getClass());
            bundle.putSerializable("fragment_params", callBean.getContacts());
            // The ConferenceFragment receives the contacts together with this flag asking it to
            // start the conference at once; this class is passed so the conference screen can
            // return here.
            SPTool.saveBoolean("sptool_is_start_conference_immediately", true);
            replace.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(
                    fragment).replace(R.id.content, replace).commit();

        } else if ("contactCall".equals(callBean.getCallType())) { // 呼叫的是和我通过话的人
            // Dials the first contact only; a contactCall row is expected to have at least one
            // contact.
            PubModuleMethod.getInstance().makeCall(Utils.getContext(),
                    callBean.getContacts().get(0).getCallNo(), "", commonTitle);
            // Set after makeCall, but the "connect_call_call" event that reads it is handled later
            // on the main thread.
            nameOrPhone = callBean.getContacts().get(0).getContactName();
            if (StringUtil.isEmpty(nameOrPhone)) {
                nameOrPhone = callBean.getContacts().get(0).getCallNo();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The position was stored on the detail icon by onBind, so it always matches the row that
        // was bound.
        int position = (int) v.getTag(R.integer.connect_call_search_click_tag);
        CallBean call = adapter.getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", call);
        bundle.putSerializable("fragment_params_class", getClass());
        BaseFragment replace;
        // Conference rows open ConferenceDetailFragment and every other type opens
        // CallDetailFragment; both receive the bean and this class as the return target.
        if ("conferenceCall".equals(call.getCallType())) {
            replace = FragmentFactory.getInstance().getFragment(ConferenceDetailFragment.class);
        } else {
            replace = FragmentFactory.getInstance().getFragment(CallDetailFragment.class);
        }
        replace.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(
                fragment).replace(R.id.content, replace).commit();
    }

    @Override
    public Class getTargetClass() {
        return CallFragment.class;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_connect_call_search;
    }

    @Override
    public ListItemBinder<CallBean> createItemFactory() {
        return this;
    }

    @Override
    protected ArrayList<CallBean> parseResults(List infos) {
        // Unchecked cast: the list passed in must already be an ArrayList of CallBean.
        return (ArrayList<CallBean>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        if (!isSleeping) {
            updateCallOnNetByKeyword();
        }
    }

    private void updateCallOnNetByKeyword() {
        // Later searches: each one starts a thread that sleeps 500 ms, then sends whatever keyword
        // is current. Typing "a", "ab", "abc" quickly sends one request, for "abc", once the sleep
        // ends.
        if (hasSearch) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        isSleeping = true;
                        Thread.sleep(500);
                        isSleeping = false;
                        hasSearch = true;
                        BusinessInterface business = BusinessFactory.getInstance()
                                .getBusinessInstance(ConnectCallBusiness.class);
                        Object[] objects = {"connect_call_list", keyword};
                        business.setParameters(objects);
                        business.doBusiness();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            // First search: the request is sent on the calling thread with no delay.
            hasSearch = true;
            BusinessInterface business = BusinessFactory.getInstance()
                    .getBusinessInstance(ConnectCallBusiness.class);
            Object[] objects = {"connect_call_list", keyword};
            business.setParameters(objects);
            business.doBusiness();
        }
    }

    public void onEventMainThread(CallEvent event) {
        // A list result replaces the adapter items only when the code is 0 and the list is
        // non-null; on failure the old rows stay.
        if (event.getMethod().equals("connect_call_list")) {
            if (event.getCode() == 0 && event.getCallBeans() != null) {
                ArrayList<CallBean> calls = (ArrayList<CallBean>) event.getCallBeans();
                adapter.setItems(calls);
            }
        } else if ("connect_call_call".equals(event.getMethod()) && event.getCode() == 0) {
            CallBean call = event.getCallBean();
            PubModuleMethod.getInstance().showDialingPop(call.getOtherDN(),
                    commonTitle, call.getCallId(), nameOrPhone);
        } else if (event.getCode() == 47004 && callRecord != null) {
            String phone = callRecord.getOtherDN();
            PubModuleMethod.getInstance().systemCall(getActivity(), phone);
        }
    }


    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, CallBean item, int position) {
        ImageView tv_item_connect_call_search_type = (ImageView) viewHolder.findView(R.id.tv_item_connect_call_search_type);
        TextView tv_item_connect_call_search_name = (TextView) viewHolder.findView(R.id.tv_item_connect_call_search_name);
        TextView tv_item_connect_call_search_number = (TextView) viewHolder.findView(R.id.tv_item_connect_call_search_number);
        TextView tv_item_connect_call_search_time = (TextView) viewHolder.findView(R.id.tv_item_connect_call_search_time);
        ImageView img_vi_item_connect_call_search_detail = (ImageView) viewHolder.findView(R.id.img_vi_item_connect_call_search_detail);
        // Reset on every bind because views are recycled and the contact branch may have hidden
        // it.
        tv_item_connect_call_search_number.setVisibility(View.VISIBLE);

        if ("conferenceCall".equals(item.getCallType())) {
            tv_item_connect_call_search_type.setImageResource(R.mipmap.btn_conference_call_main_type);
            tv_item_connect_call_search_name.setText("电话会议" + " (" + item.getContacts().size() + "人)");
            String names = "";
            String name;
            // Each member's label comes from its contact name, then the local DB name for its
            // number, then the raw number, joined by "、". Example: members "Li" and an unnamed 123
            // with no DB match give "Li、123".
            for (int i = 0; i < item.getContacts().size(); i++) {
                if (StringUtil.isEmpty(item.getContacts().get(i).getContactName())) {
                    name = DBBusiness.getInstance().getNameByPhone(item.getContacts().get(i).getCallNo());
                } else {
                    name = item.getContacts().get(i).getContactName();
                }
                if (StringUtil.isEmpty(name)) {
                    name = item.getContacts().get(i).getCallNo();
                }
                if (i == 0) {
                    names += name;
                } else {
                    names += "、" + name;
                }
            }

            tv_item_connect_call_search_number.setText(names);
        } else if ("contactCall".equals(item.getCallType())) {
            String name = "";
            if (!StringUtil.isEmpty(item.getContacts().get(0).getContactName())) {
                name = item.getContacts().get(0).getContactName();
            } else if (!StringUtil.isEmpty(DBBusiness.getInstance().getNameByPhone(item.getContacts().get(0).getCallNo()))) {
                name = DBBusiness.getInstance().getNameByPhone(item.getContacts().get(0).getCallNo());
            }
            // With no name from either source the number becomes the title, and the second line is
            // hidden so it is not shown twice.
            if(StringUtil.isEmpty(name)){
                if (item.getContacts().get(0) != null && item.getContacts().get(0).getCallNo() != null) {
                    name = item.getContacts().get(0).getCallNo();
                    tv_item_connect_call_search_number.setVisibility(View.GONE);
                }
            }
            String customer = item.getContacts().get(0).getCustomerName();
            // For contacts whose type equals the first configured contact type, the second line
            // shows group|identity instead of the customer name.
            if (AppConfig.CONTACT_TYPES[0].equals(item.getContacts().get(0).getContactType())) {
                customer = item.getContacts().get(0).getGroup() + "|" + item.getContacts().get(0).getIdentity();
            }
            tv_item_connect_call_search_name.setText(name);
            tv_item_connect_call_search_type.setImageDrawable(UIUtils.getDrawable(R.drawable.selector_connect_call_main_type));
            tv_item_connect_call_search_number.setText(customer);
        }
        String time = TimeUtils.showDate(item.getCallTime());
        tv_item_connect_call_search_time.setText(time);


        // Puts the row position on the detail icon so onClick can find the bean.
        img_vi_item_connect_call_search_detail.setTag(R.integer.connect_call_search_click_tag, position);
        img_vi_item_connect_call_search_detail.setOnClickListener(fragment);
    }
}
