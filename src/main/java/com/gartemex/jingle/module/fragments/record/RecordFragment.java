/*
 * Runs the call-record list screen: a pull-to-refresh list of records that can be narrowed by
 * status, time and duration, a dial keypad that can be shown or hidden, and bottom buttons that
 * switch to other sections. Pull-to-refresh and each resume call refreshRotateDatas, which starts
 * RecordBusiness with "record_list"; when onEventMainThread then gets a RecordEvent with code 0,
 * refreshDBDatas reads the records from RealmBusiness with the three current filter indexes and
 * hands them to the adapter, which fills each row through transactViewData. Each filter popup
 * stores its chosen position in its own field and queries again with all three. Keypad keys, title
 * buttons and row taps replace this fragment in R.id.content, and the keypad's visibility is kept
 * in SPTool under "sptool_is_show_keyboard".
 */
package com.gartemex.jingle.module.fragments.record;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RecordBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.RecordEvent;
import com.gartemex.jingle.module.entity.realm.RecordBean;
import com.gartemex.jingle.module.entity.realm.RecordRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.customer.CustomerFragment;
import com.gartemex.jingle.module.fragments.followup.FollowupFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.product.ProductFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends BaseFragment implements View.OnClickListener, ViewHolderInterface<RecordBean>, AdapterView.OnItemClickListener {

    /**
     * RealmBusiness singleton set in initData and read only by refreshDBDatas; refreshRotateDatas
     * declares a local of the same name instead of using it.
     */
    private RealmBusiness business;

    @Bind(R.id.pcfl_record_list_ptr)
    PtrClassicFrameLayout pcfl_record_list_ptr;
    @Bind(R.id.lv_record_list)
    ListView lv_record_list;
    @Bind(R.id.tv_record_record)
    TextView tv_record_record;
    @Bind(R.id.rl_record_list_keyboard)
    RelativeLayout rl_record_list_keyboard;

    /**
     * The instance removed from each fragment transaction before the target fragment replaces it
     * in R.id.content.
     */
    private BaseFragment fragment = this;
    @Bind(R.id.tv_record_list_status)
    TextView tv_record_list_status;
    @Bind(R.id.tv_record_list_time)
    TextView tv_record_list_time;
    @Bind(R.id.tv_record_list_duration)
    TextView tv_record_list_duration;
    @Bind(R.id.img_vi_record_list_status)
    ImageView img_vi_record_list_status;
    @Bind(R.id.img_vi_record_list_time)
    ImageView img_vi_record_list_time;
    @Bind(R.id.img_vi_record_list_duration)
    ImageView img_vi_record_list_duration;
    /**
     * Each filter holds a position chosen in its popup and goes straight to getRecordList; 0 is
     * the popup's first entry, for which the label falls back to its default text, and is also the
     * value used before any choice.
     */
    private int filterByStatus = 0;
    private int filterByTime = 0;
    private int filterByDuration = 0;

    private BaseListAdapter<RecordBean> mAdapter;
    /**
     * The rows onClick and onItemClick index into by position, so it must hold what the adapter
     * currently shows; refreshDBDatas swaps in a new list and passes that same list to setItems.
     */
    private ArrayList<RecordBean> records;
    /**
     * The last filter popup opened; each filter click builds a new one.
     */
    private BottomPopup bottomPop;

    @Override
    protected void initTitle() {
        // Shows a title with only the left image, a search icon, and routes title clicks to this
        // fragment's onClick.
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.record);
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowRightImage(View.GONE);
        title.isShowRight2Image(View.GONE);
        title.setLeftImage(R.mipmap.ic_pub_sousuo);
        title.initTitleClickListener(this);
        this.setRoot(false);
    }

    @Override
    protected void initView() {
        // rootView is also where refreshDBDatas places the no-data view.
        rootView = UIUtils.inflate(R.layout.fragment_record_list);
    }

    @Override
    protected void initListener() {
        // Pulling down refetches records; loadMoreCall is left empty, so no further pages are ever
        // loaded.
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_record_list_ptr, new PtrFrameLayoutCallback() {

            @Override
            public void refreshCall() {
                refreshRotateDatas();
            }

            @Override
            public void loadMoreCall(int page) {
            }
        });

        lv_record_list.setOnItemClickListener(this);

        // 监听 返回键
        goBack();
    }

    @Override
    protected void initData() {
        // The adapter is built over this list. Each later query swaps its rows in through
        // setItems, an empty result included.
        records = new ArrayList<>();
        // The factory hands back the fragment that receives the filter callbacks for records.
        business = RealmBusiness.getInstance();
        // Passing this as the ViewHolderInterface makes transactViewData fill each row of
        // listitem_record_list.
        mAdapter = new BaseListAdapter<>(Utils.getContext(), R.layout.listitem_record_list, this, records);
        lv_record_list.setAdapter(mAdapter);
        // 跟后台请求数据
        refreshRotateDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved flag defaults to true, so the keypad shows on first run; shown pairs with the
        // dismiss label and an unselected button, hidden with the show label and a selected one,
        // the same pairs doKeyBoard writes.
        if (SPTool.getBoolean("sptool_is_show_keyboard", true)) {
            rl_record_list_keyboard.setVisibility(View.VISIBLE);
            tv_record_record.setText(R.string.record_keyboard_dismiss);
            tv_record_record.setSelected(false);
        } else {
            rl_record_list_keyboard.setVisibility(View.GONE);
            tv_record_record.setText(R.string.record_keyboard_show);
            tv_record_record.setSelected(true);
        }
        // isFirstInit skips the repeat on the first resume, where the init methods have just run;
        // on later resumes the title listener, pull-to-refresh, row click and back-press handler
        // are registered again and records are refetched.
        if (!isFirstInit) {
            initTitleClickListener(this);
            initListener();
            refreshRotateDatas();
        } else {
            isFirstInit = false;
        }
    }

    /**
     * 监听 返回键
     */
    private void goBack() {
        // Back on this screen finishes MainActivity instead of going to an earlier fragment.
        final MainActivity activity = MainActivity.instance;
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    /**
     * 查询数据库
     */
    private void refreshDBDatas(int filterByStatus, int filterByTime,int filterByDuration) {
        // 刷新数据库内部的数据
        this.records = (ArrayList<RecordBean>) business.getRecordList(filterByStatus, filterByTime,filterByDuration);
        // 判断查询结果
        if (records.size() > 0) {
            // A non-empty result notifies the list and shows no-data type 0; an empty one sets the
            // items without calling notifyDataSetChanged here and shows type 3.
            mAdapter.setItems(records);
            mAdapter.notifyDataSetChanged();
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[0]);
        } else {
            mAdapter.setItems(records);
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[3]);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshRotateDatas() {
        // The business object is picked by class and gets this one-string parameter array; nothing
        // is returned here, and the list is redrawn only when onEventMainThread receives the
        // matching event.
        Object[] params = new Object[]{"record_list"};
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(RecordBusiness.class);
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 监听标题按钮及记录内头像的点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles the title images and, through the listener set in transactViewData, the avatar
        // of every row.
        switch (v.getId()) {
            case R.id.left_img:
                // The current fragment is removed and the search screen takes R.id.content; the
                // right image case opens the dialing screen the same way.
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment)
                        .replace(R.id.content, FragmentFactory.getInstance().getFragment(RecordSearchFragment.class))
                        .commit();
                break;
            case R.id.right_img:
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment)
                        .replace(R.id.content, FragmentFactory.getInstance().getFragment(DialingFragment.class))
                        .commit();
                break;
            case R.id.img_vi_record_item_avatar:
                // The tag is stored under this fragment's id by transactViewData and holds the row
                // position, so tapping the third row's avatar reads 2 and calls records.get(2).
                int position = (int) v.getTag(getId());
                RecordBean recordBean = records.get(position);
                // Dials the record's other number and also passes the contact id and the tapped
                // view.
                PubModuleMethod.getInstance().makeCall(v.getContext(), recordBean.getOtherDN(), recordBean.getContactId(), v);
                break;
            default:
                break;
        }
    }

    /**
     * 监听ListView 内条目的点击事件，跳转到下一级
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped record goes to the detail screen as a Serializable under "fragment_logo",
        // looked up in records by the list position.
        RecordDetailFragment detailFragment = (RecordDetailFragment) FragmentFactory.getInstance().getFragment(RecordDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_logo", records.get(position));
        detailFragment.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, detailFragment)
                .commit();
    }

    /**
     * 点击下方的 客户按钮，转到客户列表
     */
    @OnClick(R.id.tv_record_customer)
    void goCustomer() {
        // Each bottom button switches MainActivity's tab, passing the target fragment class and
        // the matching tab TextView found in the activity.
        MainActivity.instance.switchTab(CustomerFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_customer));
    }

    /**
     * 点击下方的 跟进按钮，转到跟进列表
     */
    @OnClick(R.id.tv_record_followup)
    void goFollowup() {
        MainActivity.instance.switchTab(FollowupFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_followup));
    }

    /**
     * 点击下方的 键盘按钮，显示/隐藏 键盘
     */
    @OnClick(R.id.tv_record_record)
    void doKeyBoard() {
        // Flips the saved flag and the panel together; since onResume reads the same key, the
        // choice lasts across resumes and later runs.
        if (SPTool.getBoolean("sptool_is_show_keyboard", true)) {
            SPTool.saveBoolean("sptool_is_show_keyboard", false);
            rl_record_list_keyboard.setVisibility(View.GONE);
            tv_record_record.setText(R.string.record_keyboard_show);
            tv_record_record.setSelected(true);
        } else {
            SPTool.saveBoolean("sptool_is_show_keyboard", true);
            rl_record_list_keyboard.setVisibility(View.VISIBLE);
            tv_record_record.setText(R.string.record_keyboard_dismiss);
            tv_record_record.setSelected(false);
        }

    }

    /**
     * 点击下方的 产品按钮，转到产品列表
     */
    @OnClick(R.id.tv_record_product)
    void goProduct() {
        MainActivity.instance.switchTab(ProductFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_product));
    }

    /**
     * 点击下方的 我的按钮，转到个人中心
     */
    @OnClick(R.id.tv_record_mine)
    void goMine() {
        MainActivity.instance.switchTab(MineFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_mine));
    }

    @OnClick(R.id.rl_record_list_status)
    void filterStatus(View view) {
        // The filter's label and arrow are marked selected only while its popup is open, because
        // dismissing it clears every selection again.
        clearSelection();
        setTabSelection(tv_record_list_status, img_vi_record_list_status);
        String[] statusShow = getResources().getStringArray(R.array.record_status_show_popup);
        bottomPop = new BottomPopup(this.getActivity(), view, statusShow, new PullDownPopListener() {
            @Override
            public void getTextView(String textView, int position) throws ParseException {
                // Position 0 puts back the default label and any other shows the chosen text;
                // picking the third status entry sets filterByStatus to 2 and queries with 2 plus
                // the current time and duration indexes.
                if (position == 0) {
                    tv_record_list_status.setText(R.string.record_filter_status);
                } else {
                    tv_record_list_status.setText(textView);
                }
                filterByStatus = position;
                refreshDBDatas(filterByStatus, filterByTime,filterByDuration);
            }

            // This single-argument callback is not used by these popups.
            @Override
            public void getTextView(String tv) throws ParseException {
            }
        });
        bottomPop.setPopupTitle(R.string.record_filter_status);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }

    /**
     * Same flow as the status filter, using the time options and filterByTime.
     */
    @OnClick(R.id.rl_record_list_time)
    void filterTime(View view) {
        clearSelection();
        setTabSelection(tv_record_list_time, img_vi_record_list_time);
        String[] statusShow = getResources().getStringArray(R.array.record_time_show_popup);
        bottomPop = new BottomPopup(this.getActivity(), view, statusShow, new PullDownPopListener() {
            @Override
            public void getTextView(String textView, int position) throws ParseException {
                if (position == 0) {
                    tv_record_list_time.setText(R.string.record_filter_time);
                } else {
                    tv_record_list_time.setText(textView);
                }
                filterByTime = position;
                refreshDBDatas(filterByStatus, filterByTime,filterByDuration);
            }

            @Override
            public void getTextView(String tv) throws ParseException {
            }
        });
        bottomPop.setPopupTitle(R.string.record_filter_time);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }
    /**
     * Same flow again, with the duration options and filterByDuration.
     */
    @OnClick(R.id.rl_record_list_duration)
    void filterDuration(View view) {
        clearSelection();
        setTabSelection(tv_record_list_duration, img_vi_record_list_duration);
        String[] statusShow = getResources().getStringArray(R.array.record_duration_show_popup);
        bottomPop = new BottomPopup(this.getActivity(), view, statusShow, new PullDownPopListener() {
            @Override
            public void getTextView(String textView, int position) throws ParseException {
                if (position == 0) {
                    tv_record_list_duration.setText(R.string.record_filter_duration);
                } else {
                    tv_record_list_duration.setText(textView);
                }
                filterByDuration = position;
                refreshDBDatas(filterByStatus, filterByTime,filterByDuration);
            }

            @Override
            public void getTextView(String tv) throws ParseException {
            }
        });
        bottomPop.setPopupTitle(R.string.record_filter_duration);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearSelection();
            }
        });
    }
    /**
     * Each keypad key opens the dialing screen prefilled with its own character, here "1".
     */
    @OnClick(R.id.contact_keyboard_tv_1)
    void key1() {
        goDialing("1");
    }

    @OnClick(R.id.contact_keyboard_tv_2)
    void key2() {
        goDialing("2");
    }

    @OnClick(R.id.contact_keyboard_tv_3)
    void key3() {
        goDialing("3");
    }

    @OnClick(R.id.contact_keyboard_tv_4)
    void key4() {
        goDialing("4");
    }

    @OnClick(R.id.contact_keyboard_tv_5)
    void key5() {
        goDialing("5");
    }

    @OnClick(R.id.contact_keyboard_tv_6)
    void key6() {
        goDialing("6");
    }

    @OnClick(R.id.contact_keyboard_tv_7)
    void key7() {
        goDialing("7");
    }

    @OnClick(R.id.contact_keyboard_tv_8)
    void key8() {
        goDialing("8");
    }

    @OnClick(R.id.contact_keyboard_tv_9)
    void key9() {
        goDialing("9");
    }

    @OnClick(R.id.contact_keyboard_tv_star)
    void keyStar() {
        // The symbol keys pass "*" and "#" instead of a digit.
        goDialing("*");
    }

    @OnClick(R.id.contact_keyboard_tv_0)
    void key0() {
        goDialing("0");
    }

    @OnClick(R.id.contact_keyboard_tv_well)
    void keyWell() {
        goDialing("#");
    }

    /**
     * Clears all three filters first so only one label and arrow pair is ever shown selected.
     */
    private void setTabSelection(TextView currTv, ImageView currImaVi) {
        clearSelection();
        currTv.setSelected(true);
        currImaVi.setSelected(true);
    }

    private void clearSelection() {
        tv_record_list_status.setSelected(false);
        tv_record_list_time.setSelected(false);
        tv_record_list_duration.setSelected(false);
        img_vi_record_list_status.setSelected(false);
        img_vi_record_list_time.setSelected(false);
        img_vi_record_list_duration.setSelected(false);
    }

    /**
     * Key 5, for example, sends "5" under "fragment_params" to the DialingFragment from the
     * factory, which then replaces this fragment.
     */
    private void goDialing(String value) {
        DialingFragment dialingFragment = (DialingFragment) FragmentFactory.getInstance().getFragment(DialingFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_params", value);
        dialingFragment.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, dialingFragment)
                .commit();
    }


    /**
     * 监听消息接受方法
     */
    public void onEventMainThread(RecordEvent recordEvent) {
        // Only code 0 acts. The event's records are checked only for null and not shown directly;
        // the list is read again from Realm with the current filters, and the local name hides the
        // field.
        switch (recordEvent.getCode()) {
            case 0:
                List<RecordRealm> records = recordEvent.getRecords();
                if (records != null) {
                    refreshDBDatas(filterByStatus, filterByTime,filterByDuration);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, RecordBean item, int position) {
        ImageView img_vi_record_item_avatar = (ImageView) viewHolder.findView(R.id.img_vi_record_item_avatar);
        TextView tv_record_item_name = (TextView) viewHolder.findView(R.id.tv_record_item_name);
        TextView tv_record_item_phone = (TextView) viewHolder.findView(R.id.tv_record_item_phone);
        TextView tv_record_item_duration = (TextView) viewHolder.findView(R.id.tv_record_item_duration);
        TextView tv_record_item_time = (TextView) viewHolder.findView(R.id.tv_record_item_time);
        // An empty contact name hides the name line, so the row shows just the number.
        if (StringUtil.isEmpty(item.getContactName())) {
            tv_record_item_name.setVisibility(View.GONE);
        } else {
            tv_record_item_name.setVisibility(View.VISIBLE);
            tv_record_item_name.setText(item.getContactName());
        }
        tv_record_item_phone.setText(item.getOtherDN());
        // A duration of "-1" marks a call that never connected and shows the missed icon; any
        // other value must parse as a long and is formatted by countDownTime.
        if ("-1".equals(item.getRecordDuration())) {
            tv_record_item_duration.setText("未接通");
            img_vi_record_item_avatar.setImageResource(R.mipmap.ic_record_missed);
        } else {
            tv_record_item_duration.setText("通话时长：" + TimeUtils.countDownTime(Long.valueOf(item.getRecordDuration())));
            img_vi_record_item_avatar.setImageResource(R.mipmap.ic_record_answered);
        }
        // A call time of "0" leaves the time blank; anything else is parsed as a long and
        // formatted by getShowTime.
        if (!"0".equals(item.getCallTime())) {
            tv_record_item_time.setText(TimeUtils.getShowTime(Long.valueOf(item.getCallTime())));
        } else {
            tv_record_item_time.setText("");
        }
        // Storing the position under the fragment's id is what lets onClick find this row's record
        // when the avatar is tapped.
        img_vi_record_item_avatar.setTag(getId(), position);
        img_vi_record_item_avatar.setOnClickListener(this);
    }
}
