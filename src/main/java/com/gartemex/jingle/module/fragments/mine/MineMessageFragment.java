/*
 * Shows the signed-in user's message list and turns a tapped message into navigation to its linked
 * work item. MineBusiness requests (fetch the list, mark read, clear) only send work out. Their
 * results return through the MessageEvent handler, which reloads the list from the Realm store
 * into the adapter, and transactViewData draws each row. A tap on a task message looks the work up
 * in the local ORMLite cache, or asks WorkBusiness for it; the WorkEvent reply then finishes the
 * navigation. The fields messages and work are shared between these callbacks, and every exit
 * replaces this fragment in R.id.content.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.MineBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.DBHelper;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.MessageBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.MessageEvent;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;
import com.gartemex.jingle.module.fragments.login.LoginRegisterFragment;
import com.gartemex.jingle.module.fragments.work.ConferenceWorkDetailFragment;
import com.gartemex.jingle.module.fragments.work.WorkDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own title click handler, list item click handler and row binder, since it passes
 * itself to the BaseListAdapter as the ViewHolderInterface.
 */
public class MineMessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ViewHolderInterface<MessageBean> {

    private CommonTitle mTitle;
    private ListView fragment_mine_message_list;
    private BaseListAdapter<MessageBean> mAdapter;
    private BusinessInterface business;
    private ArrayList<MessageBean> messages;
    /**
     * Kept so the anonymous listeners and event handlers can hand this fragment to remove() and
     * read its class for the next page's bundle.
     */
    private BaseFragment fragment = this;
    private String resourceId;
    /**
     * Holds the work from the latest tap or network reply; the confirm dialog and the WorkEvent
     * handler read this field rather than a copy.
     */
    private WorkBean work;
    //表示要从哪个fragment跳到这里来
    private Class from;

    @Override
    protected void initTitle() {
        // Without the stored login flag the screen is swapped for the login fragment, but the
        // title setup below still runs.
        boolean isLogin = SPTool.getBoolean("sptool_is_login", false);
        if(!isLogin){
            LoginRegisterFragment loginFragment = (LoginRegisterFragment) FragmentFactory.getInstance().getFragment(LoginRegisterFragment.class);
            FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, loginFragment).commit();
        }
        new TitleManageUtil(getActivity(), 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_mine_message);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_mine_message);
        fragment_mine_message_list = (ListView) rootView.findViewById(R.id.fragment_mine_message_list);
        String rightText = getResources().getString(R.string.mine_mark_read);
        mTitle.showLeftIconWithRightText(R.string.mine_message_title, R.drawable.selector_pub_title_back, rightText, this);
    }

    @Override
    protected void initListener() {
        initTitleClickListener(this);

        fragment_mine_message_list.setOnItemClickListener(this);

        // This back-key listener is set here and set again on each later resume through onResume.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back returns to the cached MineFragment, the same target as the title's back
                // button.
                MineFragment mineFragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, mineFragment).commit();
            }
        });
    }

    @Override
    protected void initData() {
        // This instance is kept in the field because onItemClick reuses it to send mark-read
        // requests.
        business = BusinessFactory.getInstance().getBusinessInstance(MineBusiness.class);
        // The caller may pass its class under "fragment_logo"; a value that fails the cast to
        // Class falls back to MineFragment.
        if (getArguments() != null && getArguments().getSerializable("fragment_logo") != null) {
            try {
                from = (Class) getArguments().getSerializable("fragment_logo");
            } catch (Exception e) {
                e.printStackTrace();
                from = MineFragment.class;
            }
        }
        // Only sends the list request; rows are filled later by the MessageEvent handler, so the
        // adapter created below starts with an empty list.
        refreshMessages();
        messages = new ArrayList<MessageBean>();
        mAdapter = new BaseListAdapter<MessageBean>(Utils.getContext(),R.layout.item_mine_message,this,messages);
        fragment_mine_message_list.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume initData has just run, so only the flag is cleared. Later resumes
        // set the back listener again, request a fresh list, and show the Realm copy at once
        // without waiting for the event.
        if (!isFirstInit) {
            initListener();
            refreshMessages();
            messages = (ArrayList<MessageBean>) RealmBusiness.getInstance().getMessages();
            mAdapter.setItems(messages);
            mAdapter.notifyDataSetChanged();
        } else {
            isFirstInit = false;
        }
    }

    //获取消息列表
    private void refreshMessages() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(MineBusiness.class);
        // Sends method "mine_message" with the string "0"; this method changes no local state
        // itself.
        String params[] = {"mine_message", String.valueOf(0)};
        business.setParameters(params);
        business.doBusiness();
    }

    private void refreshDBData() {
        // The no-data view is refilled in both branches: type 0 when there are rows and type 9
        // when Realm returns none. On an empty result the adapter is emptied too, so a tap can
        // only reach a row that messages holds.
        messages = (ArrayList<MessageBean>) RealmBusiness.getInstance().getMessages();
        if (messages.size() > 0) {
            mAdapter.setItems(messages);
            mAdapter.notifyDataSetChanged();
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[0]);
        } else {
            mAdapter.setItems(messages);
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[9]);
        }
    }

    @Override
    public void onClick(View v) {
        // The right title button only sends "mine_message_clear"; the local list changes only when
        // a MessageEvent arrives.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                MineFragment mineFragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, mineFragment).commit();
                break;
            case R.id.title_rightLayout:
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(MineBusiness.class);
                Object params[] = {"mine_message_clear"};
                business.setParameters(params);
                business.doBusiness();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes messages, the same list last given to the adapter, so the tapped row
        // and the bean match.
        MessageBean message = messages.get(position);
        // Flag 2 marks an unread message. It is flipped to 1 and redrawn at once, then the read
        // state is sent with the message id. Messages already at flag 1 send nothing.
        if (message.getFlag() == 2) {
            message.setFlag((byte) 1);
            mAdapter.notifyDataSetChanged();
            String params[] = {"mine_message_read", message.getId()};
            business.setParameters(params);
            business.doBusiness();
        }
        resourceId = message.getResourceId();
        //查询缓存的任务
        if (!StringUtil.isEmpty(resourceId)) {
            try {
                Dao<WorkBean, String> dao = DBHelper.getInstance().getDao(WorkBean.class);
                work = DBBusiness.getInstance().getWorkById(dao, resourceId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // On a cache miss, a stub holding only the id and range BASIC_OWNER[0] is built and
            // the full work is fetched from the network; navigation then continues in
            // onEventMainThread(WorkEvent).
            if (work == null) {
                work = new WorkBean();
                work.setId(resourceId);
                work.setRange(Constants.BASIC_OWNER[0]);
                updateWorkDetailFromNet(work);
            } else if (AppConfig.STATUS_CODES[1].equals(work.getStatus())) {
                ToastUtil.makeShortText(Utils.getContext(), R.string.mine_work_deleted);
            } else {
                //开会任务
                if (Constants.WORK_TYPE[4] == work.getWorkType()) {
                    // A conference work with isConference set asks for confirmation, then fetches
                    // fresh details so the WorkEvent handler opens ConferenceFragment. Otherwise
                    // the conference detail page opens straight from the cached copy.
                    if(work.isConference()){
                        new AlertDialog.Builder(getActivity()).setTitle("确认").setMessage("确定开始会议吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the field work when the button is pressed, not the value
                                // it held when the dialog opened.
                                updateWorkDetailFromNet(work);
                            }
                        }).setNegativeButton("取消", null).show();
                    } else {
                        BaseFragment replace = FragmentFactory.getInstance().getFragment(ConferenceWorkDetailFragment.class);
                        Bundle bundle = new Bundle();
                        // Passes the work and this fragment's class, the same bundle layout as the
                        // plain-work branch below.
                        bundle.putSerializable("fragment_params", work);
                        bundle.putSerializable("fragment_params_class", fragment.getClass());
                        replace.setArguments(bundle);
                        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                    }
                    //普通任务
                } else {
                    BaseFragment replace = FragmentFactory.getInstance().getFragment(WorkDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fragment_params", work);
                    bundle.putSerializable("fragment_params_class", fragment.getClass());
                    replace.setArguments(bundle);
                    FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                }
            }
        }
    }

    //从网络更新任务
    private void updateWorkDetailFromNet(WorkBean work) {
        // Sends "work_detail" with the WorkBean itself; the reply is handled by the WorkEvent
        // handler below, which filters on that method name.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        Object params[] = {"work_detail", work};
        business.setParameters(params);
        business.doBusiness();
    }

    //eventbus更新数据
    public void onEventMainThread(MessageEvent event) {
        // Code 0 with beans reloads from Realm; code 0 without beans marks every loaded row read
        // and shows a toast. Code 1 empties the Realm store and reloads, which shows the no-data
        // view. Codes -1 and -2 only show failure toasts, and other codes are ignored.
        switch (event.getCode()) {
            case 0:
                if (event.getMessageBeans() != null) {
                    //数据库中获取数据
                    refreshDBData();
                } else {
                    // Setting flag 1 on each loaded bean makes transactViewData hide every unread
                    // dot. A null or empty list skips the loop but still redraws and shows the
                    // toast.
                    if (messages != null && messages.size() > 0) {
                        for (int i = 0; i < messages.size(); i++) {
                            messages.get(i).setFlag((byte) 1);
                        }
                        mAdapter.setItems(messages);
                    }
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.makeShortText(Utils.getContext(), R.string.message_update_read);
                }
                break;
            case 1:
                RealmBusiness.getInstance().clearMessages();
                refreshDBData();
                ToastUtil.makeShortText(Utils.getContext(), R.string.mine_message_clear);
                break;
            case -1:
                ToastUtil.makeShortText(Utils.getContext(), R.string.message_update_failed);
                break;
            case -2:
                ToastUtil.makeShortText(Utils.getContext(), R.string.message_update_read_failed);
                break;
            default:
                break;
        }
    }

    //eventbus 任务事件
    public void onEventMainThread(WorkEvent event) {
        // Only a "work_detail" reply with code 0 acts; other methods and nonzero codes are
        // ignored. A reply whose work has a null id is treated as deleted.
        if("work_detail".equals(event.getMethod())){
            if(event.getCode() == 0){
                work = event.getWorkBean();
                if (work.getId() != null) {
                    //已删除的任务
                    if (AppConfig.STATUS_CODES[1].equals(work.getStatus())) {
                        ToastUtil.makeShortText(Utils.getContext(), R.string.mine_work_deleted);
                    } else {
                        //开会任务
                        if (Constants.WORK_TYPE[4] == work.getWorkType()) {
                            BaseFragment replace = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fragment_params_class", fragment.getClass());
                            bundle.putSerializable("fragment_params", (Serializable) work.getCustomData().get("contact"));
                            bundle.putSerializable("fragment_params_sec", work);
                            replace.setArguments(bundle);
                            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                            //普通任务
                        } else {
                            BaseFragment replace = FragmentFactory.getInstance().getFragment(WorkDetailFragment.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("fragment_params", work);
                            bundle.putSerializable("fragment_params_class", fragment.getClass());
                            replace.setArguments(bundle);
                            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                        }
                    }
                } else {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.mine_work_deleted);
                }
            }
        }
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, MessageBean item, int position) {
        // Called back by BaseListAdapter for each row it shows, with views found through the row's
        // view holder.
        ImageView item_mine_message_avatar = (ImageView) viewHolder.findView(R.id.item_mine_message_avatar);
        TextView item_mine_message_title = (TextView) viewHolder.findView(R.id.item_mine_message_title);
        TextView item_mine_message_desc = (TextView) viewHolder.findView(R.id.item_mine_message_desc);
        TextView item_mine_message_time = (TextView) viewHolder.findView(R.id.item_mine_message_time);
        ImageView item_mine_message_remind = (ImageView) viewHolder.findView(R.id.item_mine_message_remind);

        ImageView img_vi_mine_message_more = (ImageView) viewHolder.findView(R.id.img_vi_mine_message_more);

        //获取resourceId
        String resourceIds = item.getResourceId();

        //关联任务的消息使用任务图标，否则使用系统图标
        if (!StringUtil.isEmpty(resourceIds)) {
            item_mine_message_avatar.setImageResource(R.mipmap.ic_mine_message_task_notify);
            // The more-arrow appears only on rows that carry a resourceId, the only rows
            // onItemClick can navigate from.
            img_vi_mine_message_more.setVisibility(View.VISIBLE);
        } else {
            item_mine_message_avatar.setImageResource(R.mipmap.ic_mine_message_system_notify);
            img_vi_mine_message_more.setVisibility(View.GONE);
        }

        item_mine_message_title.setText(item.getTitle());
        item_mine_message_desc.setText(item.getContent());

        //获取时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A ctime in the yyyy-MM-dd HH:mm:ss pattern becomes epoch milliseconds for
        // TimeUtils.getShowTime; text that fails to parse is shown raw instead.
        Date date = null;
        try {
            date = sf.parse(item.getCtime());
            long time = date.getTime();
            item_mine_message_time.setText(TimeUtils.getShowTime(time));
        } catch (ParseException e) {
            e.printStackTrace();
            item_mine_message_time.setText(item.getCtime());
        }
        // Only flag 1 hides the unread dot; flag 2 or any other value shows it.
        if (item.getFlag() == 1) {
            item_mine_message_remind.setVisibility(View.GONE);
        } else {
            item_mine_message_remind.setVisibility(View.VISIBLE);
        }
    }

}
