/*
 * Shows the follow-up list screen, with three filters (progress status, type and time range) above
 * a pull-to-refresh list. Setup builds the adapter, fills the filter labels from the current
 * filter state and asks the follow-up business layer to fetch data. Choosing an entry in a
 * filter's bottom popup updates that state and fetches again. The list is redrawn only in
 * onEventMainThread, which re-reads follow-ups from the local store with the current filters and
 * marks which rows start a new date. Row taps, the search and add title icons and the empty-state
 * add button each swap this fragment out of the content container for another screen.
 */
package com.gartemex.jingle.module.fragments.followup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.FollowupBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.FollowupEvent;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**跟进主界面
 *
 */
public class FollowupFragment extends BaseFragment implements ViewHolderInterface<FollowupBean>, View.OnClickListener {
    /**
     * Kept so that transactions started from listeners and title clicks can remove this instance
     * by reference.
     */
    private BaseFragment fragment = this;
    /**
     * Built over datas at first; later refreshes replace its items through setItems instead of
     * changing datas.
     */
    private BaseListAdapter<FollowupBean> adapter;
    private ArrayList<FollowupBean> datas = new ArrayList<>();
    private PtrClassicFrameLayout pcfl_followup_list_ptr;
    private BottomPopup bottomPop;
    private TitleManageUitl title;

    /**
     * Filter state shared by initData, the three popups and the store query. Position 0, or
     * PROGRESS[0] for status, is shown with the placeholder title. Status starts at PROGRESS[1],
     * so the first query already carries a non-placeholder status.
     */
    private String filterProgress = Constants.PROGRESS[1];
    private int filterTimePos = 0;
    private int filterTypePos = 0;
    @Bind(R.id.rl_followup_list_filter_status)
    RelativeLayout rl_followup_list_filter_status;
    @Bind(R.id.rl_followup_list_filter_type)
    RelativeLayout rl_followup_list_filter_type;
    @Bind(R.id.rl_followup_list_filter_times)
    RelativeLayout rl_followup_list_filter_times;
    @Bind(R.id.tv_followup_list_filter_status)
    TextView tv_followup_list_filter_status;
    @Bind(R.id.tv_followup_list_filter_type)
    TextView tv_followup_list_filter_type;
    @Bind(R.id.tv_followup_list_filter_times)
    TextView tv_followup_list_filter_times;
    @Bind(R.id.img_vi_followup_list_filter_status)
    ImageView img_vi_followup_list_filter_status;
    @Bind(R.id.img_vi_followup_list_filter_type)
    ImageView img_vi_followup_list_filter_type;
    @Bind(R.id.img_vi_followup_list_filter_times)
    ImageView img_vi_followup_list_filter_times;
    @Bind(R.id.lv_followup_list)
    ListView lv_followup_list;


    @Override
    protected void initData() {
        // Passing this as the view-holder callback makes the adapter call transactViewData for
        // each row it draws.
        adapter = new BaseListAdapter<FollowupBean>(Utils.getContext(), R.layout.listitem_followup_main, this, datas);
        lv_followup_list.setAdapter(adapter);

        //初始化筛选显示数据
        String[] stringArray = getResources().getStringArray(R.array.followup_times_show_popup);
        // Position 0 shows the generic time title. Any other position indexes the same array the
        // time popup lists, so the saved position and that array must stay aligned.
        if (filterTimePos == 0) {
            tv_followup_list_filter_times.setText(R.string.followup_create_tag_shijian);
        } else {
            tv_followup_list_filter_times.setText(stringArray[filterTimePos]);
        }
        String[] stringArray1 = getResources().getStringArray(R.array.followup_status_show_popup);
        if (Constants.PROGRESS[0].equalsIgnoreCase(filterProgress)) {
            tv_followup_list_filter_status.setText(R.string.followup_create_tag_zhuangtai);
        } else {
            // Any PROGRESS value other than PROGRESS[0] must parse as an integer that is a valid
            // index into the status popup array. With the default PROGRESS[1], the label is the
            // entry at the index that value parses to.
            tv_followup_list_filter_status.setText(stringArray1[Integer.parseInt(filterProgress)]);
        }
        String[] stringArray2 = getResources().getStringArray(R.array.followup_type_popup);
        if (filterTypePos == 0) {
            tv_followup_list_filter_type.setText(R.string.followup_create_tag_leixing);
        } else {
            tv_followup_list_filter_type.setText(stringArray2[filterTypePos]);
        }

        //网络取数据
        getDataOnNet();
    }

    @Override
    protected void initTitle() {
        // The title bar belongs to the hosting activity, so it is set up through
        // MainActivity.instance. Registering this as the click listener routes the left search
        // icon and the right add icon to onClick.
        title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.followup);
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowRightImage(View.VISIBLE);
        title.setLeftImage(R.mipmap.ic_pub_sousuo);
        title.setRightImage(R.mipmap.btn_pub_title_add);
        title.initTitleClickListener(this);

        setRoot(true);
    }

    @Override
    protected void initView() {
        // rootView has to be inflated here before initListener, which hands pcfl_followup_list_ptr
        // to the refresh helper. The pull-to-refresh layout is looked up by hand because it has no
        // @Bind field.
        rootView = UIUtils.inflate(R.layout.fragment_followup_list);
        pcfl_followup_list_ptr = (PtrClassicFrameLayout) rootView.findViewById(R.id.pcfl_followup_list_ptr);

    }

    @Override
    protected void initListener() {
        // loadMoreCall does nothing here, so only a pull-to-refresh triggers a new fetch.
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_followup_list_ptr, new PtrFrameLayoutCallback() {
            @Override
            public void loadMoreCall(int currpage) {

            }

            @Override
            public void refreshCall() {
                getDataOnNet();
            }
        });

        // Requires the host to be MainActivity. The back handler installed here finishes that
        // activity.
        final MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData, initListener and initTitle run only when isFirstInit is false, and that branch
        // sets the flag to true. A resume that finds the flag true just clears it, so setup runs
        // on alternate resumes unless other code changes the flag.
        if (!isFirstInit) {
            initData();
            initListener();
            initTitle();
            isFirstInit = true;
        } else {
            isFirstInit = false;
        }
    }

    /**
     * 从服务器获取数据
     */
    private void getDataOnNet() {
        // Key 0 in the parameter map carries the request identifier. This call never touches the
        // adapter; the rows are refilled in onEventMainThread.
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(FollowupBusiness.class);
        HashMap<Integer, Object> map = new HashMap<>();
        map.put(0, "follow_main_list");  //接口标识
        businessInstance.setParameters(map);
        businessInstance.doBusiness();
    }

    /**
     * 过滤进度
     */
    @OnClick({R.id.tv_followup_list_filter_status, R.id.rl_followup_list_filter_status, R.id.img_vi_followup_list_filter_status})
    void filterStatus() {
        final String[] stringArray = getResources().getStringArray(R.array.followup_status_show_popup);
        // Each tap builds a new popup anchored to the status container, which replaces the popup
        // held in bottomPop.
        bottomPop = new BottomPopup(getActivity(), rl_followup_list_filter_status, stringArray, new PullDownPopListener() {
            @Override
            public void getTextView(String str) throws ParseException {

            }

            @Override
            public void getTextView(String str, int pos) throws ParseException {
                // pos 0 restores the placeholder title. pos also indexes Constants.PROGRESS, so
                // that array needs at least as many entries as the status popup list.
                if (pos == 0) {
                    tv_followup_list_filter_status.setText(R.string.followup_create_tag_zhuangtai);
                } else {
                    tv_followup_list_filter_status.setText(str);
                }
                filterProgress = Constants.PROGRESS[pos];
                getDataOnNet();
            }
        });
        bottomPop.setPopupTitle(R.string.followup_create_tag_zhuangtai);

        // The highlight (blue text and up arrow) is applied only if the popup is already showing
        // once it has been built and titled. The dismiss listener below restores the grey text and
        // the down arrow.
        if (bottomPop.isShowing()) {
            tv_followup_list_filter_status.setTextColor(getResources().getColor(R.color.color_4ba3ed));
            img_vi_followup_list_filter_status.setImageResource(R.mipmap.icon_follow_filter_up);
        }

        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                img_vi_followup_list_filter_status.setImageResource(R.mipmap.icon_follow_filter_down);
                tv_followup_list_filter_status.setTextColor(getResources().getColor(R.color.color_595959));

            }
        });

    }

    /**
     * 过滤类型
     */
    @OnClick({R.id.tv_followup_list_filter_type, R.id.rl_followup_list_filter_type, R.id.img_vi_followup_list_filter_type})
    void filterTypes() {
        final String[] stringArray = getResources().getStringArray(R.array.followup_type_popup);

        // Same flow as filterStatus, except that the chosen position is stored directly in
        // filterTypePos and later passed to the store query.
        bottomPop = new BottomPopup(getActivity(), rl_followup_list_filter_type, stringArray, new PullDownPopListener() {
            @Override
            public void getTextView(String str) throws ParseException {

            }

            @Override
            public void getTextView(String str, int pos) throws ParseException {
                if (pos == 0) {
                    tv_followup_list_filter_type.setText(R.string.followup_create_tag_leixing);
                } else {
                    tv_followup_list_filter_type.setText(str);
                }
                filterTypePos = pos;
                getDataOnNet();
            }
        });
        bottomPop.setPopupTitle(R.string.followup_create_tag_leixing);

        if (bottomPop.isShowing()) {
            tv_followup_list_filter_type.setTextColor(getResources().getColor(R.color.color_4ba3ed));
            img_vi_followup_list_filter_type.setImageResource(R.mipmap.icon_follow_filter_up);
        }

        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_vi_followup_list_filter_type.setImageResource(R.mipmap.icon_follow_filter_down);
                tv_followup_list_filter_type.setTextColor(getResources().getColor(R.color.color_595959));

            }
        });

    }

    /**
     * 过滤时间
     */
    @OnClick({R.id.tv_followup_list_filter_times, R.id.rl_followup_list_filter_times, R.id.img_vi_followup_list_filter_times})
    void filterTimes() {
        final String[] stringArray = getResources().getStringArray(R.array.followup_times_show_popup);
        bottomPop = new BottomPopup(getActivity(), rl_followup_list_filter_times, stringArray, new PullDownPopListener() {
            @Override
            public void getTextView(String str) throws ParseException {

            }

            @Override
            public void getTextView(String str, int pos) throws ParseException {

                if (pos == 0) {
                    tv_followup_list_filter_times.setText(R.string.followup_create_tag_shijian);
                } else {
                    tv_followup_list_filter_times.setText(str);
                }
                // The time filter also keeps the raw popup position. initData's label lookup and
                // the query therefore both depend on the order of the time array.
                filterTimePos = pos;
                getDataOnNet();
            }
        });
        bottomPop.setPopupTitle(R.string.followup_create_tag_shijian);

        if (bottomPop.isShowing()) {
            tv_followup_list_filter_times.setTextColor(getResources().getColor(R.color.color_4ba3ed));
            img_vi_followup_list_filter_times.setImageResource(R.mipmap.icon_follow_filter_up);
        }

        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_vi_followup_list_filter_times.setImageResource(R.mipmap.icon_follow_filter_down);
                tv_followup_list_filter_times.setTextColor(getResources().getColor(R.color.color_595959));
            }
        });

    }

    /**
     * listview 的点击事件
     *
     * @param pos
     */
    @OnItemClick(R.id.lv_followup_list)
    void listviewItemClick(int pos) {
        // pos comes straight from the list's item click and indexes the adapter's current items,
        // so each row has to map one-to-one to an item.
        FollowupBean followupBean = adapter.getItems().get(pos);
        if (followupBean != null) {
            BaseFragment followupDetailFragment = FragmentFactory.getInstance().getFragment(FollowupDetailFragment.class);
            Bundle bundle = new Bundle();
            // The detail screen receives the tapped bean under fragment_params and this class
            // under fragment_logo. The remove-then-replace transaction swaps this fragment out of
            // R.id.content.
            bundle.putSerializable("fragment_params", followupBean);
            bundle.putSerializable("fragment_logo", getClass());
            followupDetailFragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, followupDetailFragment).commit();
        }
    }

    @OnClick(R.id.tv_public_no_data_add)
    void noDataAdd() {
        createFollowup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The left title icon opens the search screen in place of this one.
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(FollowupSearchFragment.class)).commit();
                break;
            case R.id.right_img:
                createFollowup();
                break;
            default:

                break;
        }
    }

    private void createFollowup() {
        BaseFragment fragments = FragmentFactory.getInstance().getFragment(FollowupCreateFragment.class);
        Bundle mBun = new Bundle();
        // Unlike the detail screen, the create screen receives this class under fragment_params,
        // not a bean.
        mBun.putSerializable("fragment_params", getClass());
        fragments.setArguments(mBun);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, fragments).commit();
    }


    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, FollowupBean itemDataBean, int position) {
        // Row filling is delegated to the shared helper, which gets the bean and its position.
        PubModuleMethod.getInstance().fillFollowupListItemData(getActivity(), viewHolder, itemDataBean, position);
    }

    /**
     * 数据回调
     *
     * @param event
     */
    public void onEventMainThread(FollowupEvent event) {
        super.onEventMainThread(event);
        //获取数据源并设置显示数据源
        ArrayList<FollowupBean> followupListByKeyword = new ArrayList<>();
        // Re-reads from the local store with an empty keyword and the current three filters. The
        // rows therefore reflect whatever filter was chosen last when this event arrives.
        followupListByKeyword = RealmBusiness.getInstance().getFollowupListByKeyword("", filterTimePos, filterProgress, filterTypePos);
        // On a null or empty result, the else branch only calls fillNoDataView with the other type
        // and leaves the adapter's items as they were.
        if (followupListByKeyword != null && followupListByKeyword.size() > 0) {

            //根据日期添加日期提示
            String date = "";
            String startAtShort = followupListByKeyword.get(0).getStartAtShort();
            if (!StringUtil.isEmpty(startAtShort) && startAtShort.length() > 9) {
                startAtShort.substring(0, 10);
            }
            // Rows are walked in order, and the first 10 characters of each startAtShort are
            // compared with the last prefix seen. For prefixes P, P, Q, the second row gets
            // isTitle 0, while rows one and three keep their existing flag. Rows whose value is
            // empty or shorter than 10 characters are skipped and leave the remembered prefix
            // unchanged.
            for (int i = 0; i < followupListByKeyword.size(); i++) {
                String startAtShort2 = followupListByKeyword.get(i).getStartAtShort();
                if (!StringUtil.isEmpty(startAtShort2) && startAtShort2.length() > 9) {
                    String iData = startAtShort2.substring(0, 10);
                    if (date.equalsIgnoreCase(iData)) {
                        //取消显示日期标题
                        followupListByKeyword.get(i).setIsTitle(0);
                    } else {
                        //显示日期标题
                        date = iData;
                    }
                }
            }

            //填充Layout
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[0]);

            // Handing the adapter the whole new list replaces the previous rows in one step.
            adapter.setItems(followupListByKeyword);
        } else {
            //展示“空数据”
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[2]);
        }
    }
}
