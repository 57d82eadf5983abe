/*
 * Lists staff with their track counts for a chosen day and opens a tapped person's track map.
 * onResume settles the day and calls loadTracks, and the result reaches onEventMainThread, which
 * copies it into shownStaff and sorts it by each name's first pinyin letter. allStaff keeps the
 * loaded list and shownStaff is what the adapter shows; search text filters one into the other.
 * The index bar and row headers use the letters that sortByLetter stores on each ProfileInfo. A
 * date picked in the popup triggers a refresh, and going back returns to the fragment class passed
 * in the arguments.
 */
package com.gartemex.jingle.module.fragments.office.tracks;

import com.gartemex.jingle.common.util.DateUtils;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.ui.views.listener.OnDateSelectedListener;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopup;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.LocationBusiness;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.call.SalesClueManager;

import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 二级 足迹选择员工
 */
public class TracksSelectStaffFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ItemBinder<ProfileInfo> {
    private TextView letterHintView;
    private QuickIndexBar quickIndexBar;
    /**
     * Held so that the transactions in goBack and onItemClick can remove this instance before
     * replacing the content.
     */
    private BaseFragment currentFragment = this;
    @Bind(R.id.et_staff_tracks_search)
    EditText et_staff_tracks_search;   //联系人搜索
    @Bind(R.id.img_invitation_clear)
    ImageView img_invitation_clear;    // 搜索清空
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;         // 搜索取消
    @Bind(R.id.lv_invitation_contacts_main)
    ListView lv_invitation_contacts_main;
    private CommonAdapter<ProfileInfo> adapter;
    /**
     * Full list from the last successful load; search filters read from it, and a failed load
     * clears it.
     */
    private ArrayList<ProfileInfo> allStaff;
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place and is
     * only assigned in initData.
     */
    private ArrayList<ProfileInfo> shownStaff;
    @Bind(R.id.xrefresh_staff_tracks_list)
    XRefreshView xrefresh_staff_tracks_list;//下拉刷新控件
    @Bind(R.id.rl_not_data)
    RelativeLayout rl_not_data;    //没有数据
    //获取上个fragment的类名
    private Class lastFragmentClass;
     /**
      * Day string sent to loadTracks; it comes from DateUtils.formatDate in onResume or directly
      * from the date popup.
      */
     private String selectedDate;//选择日期
    /**
     * Millisecond time of the chosen day, passed to the track map; 0 tells onResume to reset it to
     * the current time, and goBack sets that 0.
     */
    private long selectedTime = 0;


    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = ViewUtils.inflate(R.layout.fragment_tracks_select_staff);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_tracks);
        commonTitle.showCenterTextWithLeftIcon(R.string.tracks_select_staff, R.drawable.selector_pub_title_back, this);
        letterHintView = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);   //索引字母提示
        quickIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
        commonTitle.setRightTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initListener() {
        img_invitation_clear.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        lv_invitation_contacts_main.setOnItemClickListener(this);
        // Routes the activity's back press to goBack, the same path the title's back button takes
        // in onClick.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
        // first sidebarView
        quickIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetterHint(letter);  //第一个字母
                // 讲对应首字母的index传入到lv中, 使lv展示对应条目(选择)
                for (int i = 0; i < shownStaff.size(); i++) {
                    if (TextUtils.equals(letter, shownStaff.get(i).getFirstLetter())) {
                        lv_invitation_contacts_main.setSelection(i);
                        break;
                    }
                }
            }
        });

        //搜索框焦点变化时显示或隐藏取消按钮
        et_staff_tracks_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    // Losing focus hides the cancel button only when the box is empty, so a search
                    // that still holds text can still be cancelled.
                    if (StringUtils.isEmpty(et_staff_tracks_search.getText())) {// 为空
                        tv_search_cancel.setVisibility(View.GONE);
                    }
                }
            }
        });
        SearchWatcher searchWatcher = new SearchWatcher();
        et_staff_tracks_search.addTextChangedListener(searchWatcher);//搜索监听

        /** 刷新 */
        xrefresh_staff_tracks_list.setLoadComplete(true);
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_staff_tracks_list, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pull-to-refresh reloads the current selectedDate; the date popup's onDatePicked
                // also reaches this through startRefresh.
                loadTracks(selectedDate);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
            }
        });
    }

    private void goBack() {
        selectedTime = 0;
        // When the factory gives no fragment for lastFragmentClass, the home data fragment is used
        // instead.
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(lastFragmentClass);
        if(fragment == null){
            // 首页
            fragment = FragmentFactory.getInstance().getFragment(DataFragment.class);
        }
        // Removes this instance and puts the previous fragment into R.id.content with transition
        // 2, while onItemClick uses transition 1.
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2).remove(currentFragment).replace(R.id.content, fragment).commit();
    }
    @Override
    protected void initData() {
        // "Now" is always the device time plus the application's time delta; onResume and
        // selectDate use the same sum.
        selectedTime = System.currentTimeMillis()+ JingleApplication.getTimeDelta();
        if (shownStaff == null) {
            shownStaff = new ArrayList<>();
        }
        if (allStaff == null) {
            allStaff = new ArrayList<>();
        }
        // The adapter keeps shownStaff as its data and calls bindItem for each row.
        adapter = new CommonAdapter<ProfileInfo>(AppContext.getContext(), R.layout.listitem_staff_tracks, this, shownStaff);
        lv_invitation_contacts_main.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wait dialog is dismissed in onEventMainThread once the load result arrives.
        showWaitDialog();
        Bundle bundle = getArguments();
        // goBack is the only place in this class that zeroes selectedTime, so that path starts
        // from today here, while a day chosen earlier otherwise carries over.
        if (selectedTime == 0) {
            selectedTime = System.currentTimeMillis()+ JingleApplication.getTimeDelta();
        }
        commonTitle.setRightText(DateUtils.formatRelativeDay(selectedTime));
        selectedDate = DateUtils.formatDate(selectedTime);
        // The load depends only on selectedDate, so it can start before the arguments are read
        // below.
        loadTracks(selectedDate);
        if (bundle != null) {
            if (bundle.getSerializable("fragment_params_class") != null) {
                lastFragmentClass = (Class) bundle.getSerializable("fragment_params_class");
            }
        }
        // On the first resume only the flag is cleared; every later resume runs initListener
        // again.
        if (!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running refresh or load-more indicator once the fragment is no longer visible.
        xrefresh_staff_tracks_list.stopRefresh();
        xrefresh_staff_tracks_list.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.tv_search_cancel:  // 搜索取消
                // Setting null text fires SearchWatcher with an empty string, which restores the
                // full list and sorts it again.
                et_staff_tracks_search.setText(null);
                // 关闭软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_staff_tracks_search.getWindowToken(), 0);
                tv_search_cancel.setVisibility(View.GONE);   // 隐藏"搜索取消"按钮
                et_staff_tracks_search.clearFocus();
                break;
            case R.id.img_invitation_clear: // 清空搜索内容
                et_staff_tracks_search.setText(null);
                break;
        }
    }

    /**
     * 日历选择
     */
    @OnClick(R.id.rl_tracks_select_staff_date)
    void selectDate() {
        // The picker is seeded with today's date as an eight-digit yyyyMMdd string.
        Date date = new Date(System.currentTimeMillis()+ JingleApplication.getTimeDelta());
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopup datePicker = new DatePickerPopup(getActivity(),
                dateFormat.format(date), 6, new OnDateSelectedListener() {
            @Override
            public void onDateChanged(String time, int isYearclick) throws ParseException {
            }

            @Override
            public void onDateSelected(String time) {
                try {
                    // The picked string becomes selectedDate, and appending " 23:59" makes
                    // selectedTime the last minute of that day, which the title also shows as a
                    // relative day. A parse failure is printed and leaves selectedTime unchanged
                    // even though selectedDate has already changed.
                    selectedDate = time;
                    String str = time + " " + "23:59";
                    selectedTime = DateUtils.parseDateTime(str);
                    commonTitle.setRightText(DateUtils.formatRelativeDay(DateUtils.parseDateTime(str)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public void onDatePicked(String time) {
                // Starting the refresh calls onRefresh, which loads tracks for this new
                // selectedDate.
                selectedDate = time;
                xrefresh_staff_tracks_list.startRefresh();
            }
        };
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The window is dimmed to half opacity while the popup is open, and the dismiss listener
        // below restores full opacity.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        datePicker.showAtLocation(lv_invitation_contacts_main, Gravity.BOTTOM, 0, 0);
        datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /** lv items点击事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProfileInfo profileInfo = shownStaff.get(position);
        // Rows with a location count of 0 do nothing. Otherwise the map fragment receives
        // selectedTime under "fragment_logo" and the ProfileInfo under "fragment_params".
        if (profileInfo.getLocationCount() != 0) {
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(TrackMapFragment.class);
            Bundle bundle = new Bundle();
            bundle.putLong("fragment_logo", selectedTime);
            bundle.putSerializable("fragment_params", profileInfo);
            fragment.setArguments(bundle);
            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).remove(currentFragment).replace(R.id.content, fragment).commit();
        }
    }

    /**
     * 搜索框输入监听
     */
    private class SearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering runs on every text change, before afterTextChanged updates the clear icon.
            String filterStr = s.toString();
            filterStaff(filterStr);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown only while the box holds text.
            if (StringUtils.isEmpty(s.toString())) {
                img_invitation_clear.setVisibility(View.GONE);
            } else {
                img_invitation_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**对员工按首字母排序
     * @param sourceDateList list 姓名
     */
    private void sortByLetter(List<ProfileInfo> sourceDateList) {
        try {
            for (ProfileInfo bean : sourceDateList) {
                // The name is normalized to pinyin and only its first character is kept; an empty
                // result gives "#".
                String pinyin = PinyinUtils.normalize(bean.getFullName());
                // Only the first pinyin character decides the group. An empty name goes under "#".
                String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1);
                char[] charArray = sortString.toCharArray();
                // 大写英文
                if (charArray[0] <= 'Z' && charArray[0] >= 'A') {
                    bean.setFirstLetter(sortString.substring(0, 1));
                } else {
                    bean.setFirstLetter("#");
                }
            }
            /**对数据源进行首字幕排序*/
            Collections.sort(sourceDateList, new Comparator<ProfileInfo>() {
                @Override
                public int compare(ProfileInfo lhs, ProfileInfo rhs) {
                    String first1 = lhs.getFirstLetter().toLowerCase();
                    String first2 = rhs.getFirstLetter().toLowerCase();
                    return Collator.getInstance(Locale.CHINA).compare(first1, first2);
                }
            });

            // Collects the distinct letters in sorted order for the index bar; e.g. rows [A, A, L,
            // Z] give [A, L, Z].
            ArrayList<String> alLetters = new ArrayList<String>();
            for (ProfileInfo info : sourceDateList) {
                if (!alLetters.contains(info.getFirstLetter())) {
                    alLetters.add(info.getFirstLetter());
                }
            }
            updateIndexBar(alLetters.toArray(new String[alLetters.size()]));
            adapter.setData((ArrayList<ProfileInfo>) sourceDateList);

        } catch (Exception e) {
            // Any failure above is printed, and the index bar and adapter are left as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(CommonAdapter.ViewHolder holder, final ProfileInfo bean, final int position) {
        /** 第一个字母 */
        TextView tv_item_staff_letter = (TextView) holder.getView(R.id.tv_item_staff_letter);
        /** 名字 */
        TextView tv_item_staff_name = (TextView) holder.getView(R.id.tv_item_staff_name);
        /** 部门 */
        TextView tv_item_staff_group = (TextView) holder.getView(R.id.tv_item_staff_group);
        /** 职位 */
        TextView tv_item_staff_postion = (TextView) holder.getView(R.id.tv_item_staff_postion);
        /** 足迹次数 */
        TextView tv_item_staff_tracks_count = (TextView) holder.getView(R.id.tv_staff_tracks_count);
        tv_item_staff_letter.setText(bean.getFirstLetter());
        // The letter header shows only on the first row of a run with the same letter, found by
        // comparing with the previous row in shownStaff; e.g. letters [A, A, L] show headers on
        // rows 0 and 2.
        if (position != 0 && bean.getFirstLetter().equals(shownStaff.get(position - 1).getFirstLetter())) {
            tv_item_staff_letter.setVisibility(View.GONE);
        } else {
            tv_item_staff_letter.setVisibility(View.VISIBLE);
        }
        tv_item_staff_name.setText(bean.getFullName());

        if (bean.getGroups() != null && bean.getGroups().size() > 0) {
            // Only the first group and the first role are shown, with the group followed by " | ".
            // Each field gets empty text when its list is null or empty.
            tv_item_staff_group.setText(bean.getGroups().get(0).getName() + " | ");
        } else {
            tv_item_staff_group.setText("");
        }

        if (bean.getRoles() != null && bean.getRoles().size() > 0) {
            tv_item_staff_postion.setText(((CommonBean) bean.getRoles().get(0)).getName());
        } else {
            tv_item_staff_postion.setText("");
        }
        // Shows the location count followed by the "次" suffix.
        tv_item_staff_tracks_count.setText(bean.getLocationCount() + "次");
    }

    /**
     * 足迹map接口
     */
    private void loadTracks(String date) {
        Business trackLocationBusiness = BusinessManager.getInstance().getBusiness(LocationBusiness.class);
        // LocationBusiness receives the "location_locations" key and the date string as its
        // parameters before doBusiness runs.
        trackLocationBusiness.setParameters(new Object[]{"location_locations", date});
        trackLocationBusiness.doBusiness();
    }

    /**
     * 获取员工足迹
     */
    public void onEventMainThread(ProfileInfoEvent profileInfoEvent) {
        // Every result, success or not, ends the wait dialog and both refresh indicators.
        dismissWaitDialog();
        xrefresh_staff_tracks_list.stopRefresh();
        xrefresh_staff_tracks_list.stopLoadMore();
        // Code 0 is the success path. A null or empty list shows the no-data layout; otherwise
        // shownStaff takes a copy of the list, and sortByLetter sorts it and hands it to the
        // adapter.
        if (profileInfoEvent.getCode() == 0) {
            allStaff = (ArrayList<ProfileInfo>) profileInfoEvent.getProfileInfoList();
            if (allStaff == null) {
                allStaff = new ArrayList<>();
            }
            if (allStaff != null && allStaff.size() > 0) {
                rl_not_data.setVisibility(View.GONE);
                shownStaff.clear();
                shownStaff.addAll(allStaff);
                sortByLetter(shownStaff);
            } else {
                shownStaff.clear();
                adapter.setData(shownStaff);
                rl_not_data.setVisibility(View.VISIBLE);
            }

        } else {
            // Any non-zero code clears both lists and shows the no-data layout.
            allStaff.clear();
            shownStaff.clear();
            adapter.setData(shownStaff);
            rl_not_data.setVisibility(View.VISIBLE);
        }
    }

    protected void showLetterHint(String content) {
        letterHintView.setText(content);
        letterHintView.setVisibility(View.VISIBLE);
        // Each call posts its own hide after 2000 ms, so a hint shown shortly after another is
        // hidden when the earlier timer fires.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                letterHintView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 更新索引栏
     */
    private void updateIndexBar(String[] LETTERS) {
        ViewGroup.LayoutParams params = quickIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height grows with the number of letters, using integer math from left to right. E.g. a
        // 1920-pixel screen with 5 letters gives 1920*2/3 = 1280, then *5 = 6400, then /27 = 237
        // pixels; 27 letters would take two thirds of the screen.
        params.height = dm.heightPixels * 2 / 3 * LETTERS.length / 27;
        quickIndexBar.setLayoutParams(params);
        quickIndexBar.setLETTERS(LETTERS);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterStaff(String filterStr) {
        // Non-empty text keeps names that contain it as a case-sensitive substring, in allStaff's
        // loaded order, without sorting or updating the index bar. Empty text restores the full
        // list sorted by letter.
        shownStaff.clear();
        if (!StringUtils.isEmpty(filterStr)) {
            for (ProfileInfo info : allStaff) {
                if (info.getFullName().contains(filterStr)) {
                    shownStaff.add(info);
                }
            }
        } else {
            shownStaff.addAll(allStaff);
            sortByLetter(shownStaff);
        }
        adapter.setData(shownStaff);
    }
}
