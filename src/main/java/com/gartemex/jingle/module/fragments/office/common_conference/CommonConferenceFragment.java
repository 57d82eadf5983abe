/*
 * Shows the user's common conferences as a paged pull-to-refresh list. Each resume, refresh or
 * load-more dispatches a list request with pageOffset through BusinessDispatcher. The reply
 * arrives as a CommonConferenceEvent: it replaces the list when pageOffset is 0, appends
 * otherwise, and toggles the no-data panel. Tapping a row offers two ways to start that
 * conference, and a successful ConferenceEvent then opens the conference screen. The row's info
 * icon opens its detail, the title's add button opens the create screen, and back returns to the
 * class given in the arguments, or else to DataFragment.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonConferenceBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.event.CommonConferenceEvent;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.conf.ConferenceFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * 办公-常用会议列表.
 */
public class CommonConferenceFragment extends BaseFragment implements AdapterView.OnItemClickListener,ItemBinder<CommonConferenceBean> {

    private boolean isLoading;
    @Bind(R.id.lv_office_common_conference_list) ListView lv_office_common_conference_list;// 常用会议列表
    @Bind(R.id.xrefresh_office_common_conference_list) XRefreshView xrefresh_office_common_conference_list;// 拉动刷新
    @Bind(R.id.rl_public_no_data) RelativeLayout rl_public_no_data;// 无数据提示

    // UI references
    private BaseFragment thisFragment = this;
    // data stuff
    private Bundle arguments;
    /**
     * The adapter is built on the conferences list itself, so changes to that list and setData
     * both act on the same items.
     */
    private CommonAdapter<CommonConferenceBean> adapter;
    /**
     * Updated only when the arguments carry a class; otherwise the value from an earlier visit
     * stays.
     */
    private Class returnClass;
    /**
     * Created once in initData and kept across visits, so reloads with pageOffset 0 must clear it
     * before adding.
     */
    private ArrayList<CommonConferenceBean> conferences;
    /**
     * Start index of the next page request; 0 means the reply replaces the list instead of
     * extending it.
     */
    private int pageOffset = 0;


    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_office_common_conference);

        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_office_common_conference);
        commonTitle.showLeftAndRightIcons(R.string.office_common_conference_title,R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_add, this);
    }

    @Override
    protected void initListener() {
        lv_office_common_conference_list.setOnItemClickListener(this);
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_office_common_conference_list, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // A pull-down refresh reloads from the start.
                pageOffset = 0;
                requestList();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                // Load-more continues after the rows already shown: with 20 loaded, the request
                // asks from offset 20.
                pageOffset = adapter.getCount();
                requestList();
            }
        });

        // 添加点击回退键事件监听器.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The back key takes the same path as the title's back button.
                goBackToHome();
            }
        });
    }

    /**
     * 返回上一页或首页
     */
    private void goBackToHome(){
        BaseFragment accountFragment = FragmentFactory.getInstance().getFragment(returnClass);
        // Without a return class, back leads to DataFragment.
        if (returnClass == null) {
            accountFragment = FragmentFactory.getInstance().getFragment(DataFragment.class);
        }
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                .remove(thisFragment)
                .replace(R.id.content, accountFragment)
                .commit();
    }

    @Override
    protected void initData() {
        // An existing list is kept, so a rebuilt adapter still shows earlier items until the next
        // reply.
        conferences = conferences == null ? new ArrayList<CommonConferenceBean>() : conferences;
        adapter = new CommonAdapter<CommonConferenceBean>(AppContextHolder.getContext(), R.layout.listitem_common_conference, this, conferences);
        lv_office_common_conference_list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wait dialog is dismissed in either event handler.
        showWaitDialog();
        this.arguments = this.getArguments();
        if (this.arguments != null && this.arguments.getSerializable("fragment_params_class") != null) {
            returnClass = (Class)arguments.getSerializable("fragment_params_class");
        }
        if (!isFirstInit) {
            initListener();
            isLoading = false;
            // The offset is reset so that the request below reloads from the start and the reply
            // clears the old items.
            pageOffset = 0;
        } else {
            isFirstInit = false;
        }
        // Every resume reloads the list, the first one included.
        requestList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both indicators are stopped so that a refresh or load-more indicator is not left running
        // while the screen is hidden.
        xrefresh_office_common_conference_list.stopRefresh();
        xrefresh_office_common_conference_list.stopLoadMore();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_leftLayout:
                goBackToHome();
                break;
            case R.id.title_rightLayout:
                // The create screen gets this class as its return target.
                BaseFragment createdFragment = FragmentFactory.getInstance().getFragment(CommonConferenceCreateFragment.class);
                arguments = new Bundle();
                arguments.putSerializable("fragment_params_class", this.getClass());
                createdFragment.setArguments(arguments);
                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                        .remove(thisFragment)
                        .replace(R.id.content, createdFragment)
                        .commit();
                break;
        }
    }

    @Override
    public void bindItem(CommonAdapter.ViewHolder holder, final CommonConferenceBean bean, final int position) {
        TextView tv_common_conference_name = (TextView) holder.getView(R.id.tv_common_conference_name );
        TextView tv_common_conference_member = (TextView) holder.getView(R.id.tv_common_conference_member);
        ImageView iv_common_conference_info = (ImageView) holder.getView(R.id.iv_common_conference_info);
        tv_common_conference_name.setText(bean.getName());
        String memberStr = "";
        if(bean.getMembers() != null && bean.getMembers().size() > 0){
            for(ConferenceMember member:bean.getMembers()){
                // Members without a name are skipped, and names are joined with "、" with the
                // trailing separator dropped, so A and B give "A、B". Unlike the edit screen, the
                // current user is listed as well.
                if(!StringUtils.isEmpty(member.getContactName())){
                    memberStr += member.getContactName() + "、";
                }
            }
            if(memberStr.length() > 1){
                memberStr = memberStr.substring(0,memberStr.length() - 1);
            }
        }
        tv_common_conference_member.setText(memberStr);
        iv_common_conference_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info icon opens the detail screen for the conference at this row's position,
                // read from conferences when the icon is tapped.
                BaseFragment detailFragment = FragmentFactory.getInstance().getFragment(CommonConferenceDetailFragment.class);
                arguments = new Bundle();
                arguments.putSerializable("fragment_params_class", CommonConferenceFragment.class);
                arguments.putSerializable("fragment_params", (Serializable) conferences.get(position));
                detailFragment.setArguments(arguments);
                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                        .remove(thisFragment)
                        .replace(R.id.content, detailFragment)
                        .commit();
            }
        });
    }

    /**
     * The method is triggered when user taps on an item in conference list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // While the stored flag says a conference is in progress, a toast is shown instead of the
        // popup.
        if(PreferenceUtil.getBoolean("sptool_is_current_in_conference", false)){
            // 会议中
            ToastUtils.showLong(AppContextHolder.getContext(),R.string.conference_in_current_error);
        }else {
            // 不在会议中时，弹框
            final CommonConferenceBean bean = conferences.get(position);
            // The popup has three items. Index 0 dispatches the callback start, index 1 the direct
            // start, and the third item dispatches nothing before execute is called.
            ArrayList<String> items = new ArrayList<>();
            items.add("\u7535\u8bdd\u9080\u8bf7");
            items.add("\u77ed\u4fe1\u9080\u8bf7");
            items.add("\u53d6\u6d88");
            new ActionPopup(MainActivity.instance, view, items, new ActionSheetListener() {
                @Override
                public void onItemSelected(String arg0, int arg1) throws ParseException {
                    BusinessDispatcher conferenceDispatcher = BusinessDispatcher.getInstance();
                    // The cast requires the bean's member list to be an ArrayList.
                    ArrayList<ConferenceMember> members = (ArrayList<ConferenceMember>) bean.getMembers();
                    switch (arg1) {
                        case 0:
                            // 回拨
                            conferenceDispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALLBACK, members);
                            break;
                        case 1:
                            // 直拨
                            conferenceDispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALL, members);
                            break;
                        default:
                            break;
                    }
                    conferenceDispatcher.execute();
                }
                @Override
                public void onCancel(String title) throws ParseException {
                }
            });
        }
    }

    /**
     * The method requests the list of conferences from service.
     */
    private void requestList() {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        // pageOffset is the only parameter, so callers set it before calling.
        dispatcher.dispatch(Mode.COMMON_CONFERENCE, Mode.COMMOM_CONFERENCE_LIST, pageOffset);
        dispatcher.execute();
    }

    // Event processors

    public void onEventMainThread(CommonConferenceEvent event) {
        // Any CommonConferenceEvent stops both indicators and dismisses the dialog, whatever its
        // mode.
        dismissWaitDialog();
        xrefresh_office_common_conference_list.stopRefresh();
        xrefresh_office_common_conference_list.stopLoadMore();
        if (Mode.COMMOM_CONFERENCE_LIST.equals(event.getMode())) {
            // A null list leaves the rows and the no-data panel as they were.
            if (event.getConferenceMemberList() != null) {
                if (pageOffset == 0) {
                    conferences.clear();
                }
                conferences.addAll(event.getConferenceMemberList());
                // The no-data panel shows only when the merged list is empty, for example when the
                // first page returns zero items.
                if(conferences != null && conferences.size() != 0){
                    rl_public_no_data.setVisibility(View.GONE);
                }else{
                    rl_public_no_data.setVisibility(View.VISIBLE);
                }
                adapter.setData(conferences);
            }
        }
    }

    @Override
    public void onEventMainThread(ConferenceEvent event) {
        super.onEventMainThread(event);
        dismissWaitDialog();
        // Only a code of 0 for one of the two start modes navigates; any other event here only
        // dismisses the dialog.
        if (event.getCode() == 0 && (Mode.CONFERENCE_START_CALLBACK.equals(event.getMode()) || Mode.CONFERENCE_START_CALL.equals(event.getMode()))) {
            BaseFragment toFragment = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
            Bundle conferenceBundle = new Bundle();
            // The conference screen gets the conference name and this class, so it can return
            // here.
            conferenceBundle.putSerializable("fragment_params",event.getConferenceInfo().getConferenceName());
            conferenceBundle.putSerializable("fragment_params_class", getClass());
            toFragment.setArguments(conferenceBundle);
            // This navigation applies no transition, unlike the other screen changes in this
            // class.
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(thisFragment)
                    .replace(R.id.content, toFragment)
                    .commit();
        }
    }
}
