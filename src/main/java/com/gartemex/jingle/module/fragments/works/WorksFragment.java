/*
 * Shows a paged, pull-to-refresh list of WorksBean rows and lets the user filter, open, praise,
 * mark read, comment on and delete them. Each user action starts a WorksBusiness call, and every
 * result comes back as a WorksEvent on the main thread. onEventMainThread dispatches on the
 * event's method name to update worksList and the adapter. selectedPosition is the shared link
 * between a row tap and its later answer. Filter criteria are stored as JSON in preferences;
 * loadLabels splits them into id lists, and loadWorks joins those lists into comma-separated
 * request parameters.
 */
package com.gartemex.jingle.module.fragments.works;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.popmenu.FilterStorage;
import com.gartemex.jingle.common.ui.views.popmenu.PopTwoListView;
import com.gartemex.jingle.common.ui.views.popmenu.SimpleFilterPopupWindow;
import com.gartemex.jingle.common.ui.views.widget.CommentListView;
import com.gartemex.jingle.common.ui.views.widget.KeyboardVisibilityHelper;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.adapter.FilterAdapter;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.Comment;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.StaffDetailFragment;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorksFragment extends JingleBaseFragment implements ListItemBinder<WorksBean>, CommentListView.OnSizeChangedListener {
    @Bind(R.id.tv_works_main_filter_basic)
    TextView tv_works_main_filter_basic;

    @Bind(R.id.tv_works_main_filter_senior)
    TextView tv_works_main_filter_senior;

    @Bind(R.id.view_works_main_grid_halving)
    View view_works_main_grid_halving;

    @Bind(R.id.view_works_main_filter_line)
    View view_works_main_filter_line;

    @Bind(R.id.pcfl_works_main)
    XRefreshView pcfl_works_main;

    @Bind(R.id.lv_works_main)
    CommentListView lv_works_main;

    @Bind(R.id.gv_view_works_main_labels)
    GridView gv_view_works_main_labels;

    @Bind(R.id.hscroll_works_lable_scroll)
    HorizontalScrollView hscroll_works_lable_scroll;

    @Bind(R.id.rl_work_comment)
    RelativeLayout rl_work_comment;

    @Bind(R.id.et_works_comment_input)
    EditText et_works_comment_input;

    @Bind(R.id.btn_works_comment_send)
    Button btn_works_comment_send;

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;


    /**
     * Kept so code inside the anonymous listeners can pass this fragment's class as a navigation
     * parameter.
     */
    private JingleBaseFragment self = this;

    /**
     * Index into both filterOwnerNames and AppConfig.ORDER_TYPES, so it must be valid for
     * both arrays. It is persisted under "deal_filter_owner" and restored in onResume.
     */
    private int filterOwnerIndex = 0;

    /**
     * 0 stands for the AppConfig.REPEAT_TYPES[5] group of the senior menu and 1 for the other
     * group. applySeniorFilter and onFirstLevelClick both rely on this mapping.
     */
    private int seniorFilterIndex;

    /**
     * The same list instance is handed to the adapter and then cleared or appended in place as
     * pages arrive.
     */
    private ArrayList<WorksBean> worksList = new ArrayList();

    private BaseListAdapter<WorksBean> worksAdapter;

    /**
     * Index into worksList of the row last acted on. The comment, read, delete and detail-return
     * handlers all apply their result to this index, so it must still point at that row when the
     * answer arrives.
     */
    private int selectedPosition;

    /**
     * Row height minus the height of its view_top child. It is measured when the comment button is
     * tapped and used in onSizeChanged to place that row above the keyboard.
     */
    private int commentScrollOffset;

    /**
     * Rows whose praise or cancel-praise request is still in flight, in the order they were sent.
     * Each response is applied to the row at the head of its queue.
     */
    private LinkedList<WorksBean> pendingPraiseBeans = new LinkedList<>();

    /**
     * Kept apart from the praise queue so that a praise answer never consumes a cancel entry, and
     * the reverse.
     */
    private LinkedList<WorksBean> pendingCancelPraiseBeans = new LinkedList<>();

    /**
     * Latest remind counts from the server; the left title button passes them to the remind page.
     */
    private WorksRemindCount remindCount;

    private Gson gson;

    private WorkParams workParams;

    /**
     * Senior-filter entries the user has picked, read from "sptool_labels_works". Each entry's
     * parentId decides which request criterion its id feeds.
     */
    private List<FilterBean> labels;

    /**
     * Gson type for ArrayList<FilterBean>, shared by every JSON read and write of the two
     * preference keys.
     */
    private Type filterType;

    private String[] filterOwnerNames;

    /**
     * ownerIds, commentTypeIds and workTypeIds are filled by loadLabels and joined into request
     * strings by loadWorks.
     */
    private List<Integer> ownerIds = new ArrayList<Integer>();

    private List<Integer> commentTypeIds = new ArrayList<>();

    private ArrayList<Integer> workTypeIds = new ArrayList<>();

    /**
     * Created lazily the first time a non-empty label list is shown, then reused through
     * setFilters.
     */
    private FilterAdapter labelAdapter;

    /**
     * The first CommonScreenEvent only arms this flag, and each later event applies the screens.
     * initTitleBar requests two categories, so the second answer is the one that triggers
     * applySeniorFilter.
     */
    private boolean pendingScreenRefresh = false;

    /**
     * Built once on first use and reused afterwards, so its confirm handler reads selectedPosition
     * at click time.
     */
    private AlertDialog deleteDialog = null;

    private Bundle bundle;

    /**
     * Page class taken from the arguments; onResume uses it to tell whether the user came back
     * from the detail page.
     */
    private Class fragmentClass;

    /**
     * Two-level senior menu stored under "sptool_Senior_filter_works". Its first-level index
     * matches seniorFilterIndex.
     */
    private ArrayList<FilterBean> seniorFilters;

    private TextView worksTab;

    @Override
    public void initViews() {
        setTitleBarVisible(true);
        setNoNetworkVisibility(View.GONE);
    }

    @Override
    public void initData() {
        ensureLoadingDialog();

        // The layout is inflated here, before initTitleBar and initListeners touch any bound view.
        rootView = ViewUtils.inflate(R.layout.fragment_works);

        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_works);

        // The fragment itself is passed as the listener; onDebouncedClick handles the title's left
        // and right layout ids.
        commonTitle.showLeftAndRightIcons(R.string.log_main_title, R.mipmap.btn_pub_title_email, R.mipmap.btn_pub_title_add, this);
    }

    /**
     * onResume calls this again whenever the resumed flag is false, so every listener here can be
     * installed more than once.
     */
    @Override
    public void initListeners() {
        pcfl_works_main.setOnClickListener(this);
        et_works_comment_input.addTextChangedListener(new CommentInputWatcher());

        final MainActivity mainActivity = (MainActivity) getBaseActivity();
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener(){
            @Override
            public void onBackPress() {
                mainActivity.handleBackPress();
            }
        });

        // A touch listener sees ACTION_DOWN before the tab's own click handling, which is what
        // allows a repeat tap to be consumed.
        worksTab = mainActivity.tv_works;
        // A tap on the works tab while it is already selected is consumed on ACTION_DOWN and
        // routed to pcfl_works_main.startRefresh(). The filters make the same call after changing criteria.
        worksTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (worksTab.isSelected() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    pcfl_works_main.startRefresh();
                    return true;
                }
                return false;
            }
        });
        lv_works_main.setOnSizeChangedListener(this);

        // Paging works by offset. Load-more uses the adapter's current row count, so 40 loaded
        // rows request offset 40. Refresh uses 0, which the list handler takes as the signal to
        // clear existing rows.
        SalesClueManager.getInstance().setupXRefreshView(pcfl_works_main, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(final boolean isSilently) {
                super.onLoadMore(isSilently);
                workParams.setOffset(worksAdapter.getCount());
                loadWorks();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                workParams.setOffset(0);
                loadWorks();
            }
        });

        // Showing the keyboard hides the title bar and opens the comment panel. Hiding it restores
        // only the title bar; the panel is closed by send, closeComment or onStop.
        KeyboardVisibilityHelper.observe(getActivity(), new KeyboardVisibilityHelper.OnKeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                setTitleBarVisible(false);
                rl_work_comment.setVisibility(View.VISIBLE);
            }
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                setTitleBarVisible(true);
            }
        });

        btn_works_comment_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button stays disabled while a comment is in flight. The works_comment answer
                // or a BaseEvent turns it back on, and empty input re-enables it at once.
                btn_works_comment_send.setEnabled(false);
                String commentInput = et_works_comment_input.getText().toString();
                if(StringUtils.isEmpty(commentInput)) {
                    btn_works_comment_send.setEnabled(true);
                } else {
                    rl_work_comment.setVisibility(View.GONE);
                    Comment comment = new Comment(AppConfig.DIRECTION_TYPES[0], commentInput);
                    // The comment goes to the row whose comment button set selectedPosition.
                    sendComment(worksList.get(selectedPosition).getId(), comment);
                    et_works_comment_input.setText(null);
                    ViewUtils.toggleSoftInput(false, et_works_comment_input);
                }
                return true;
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a height drop of more than 200 px counts as the keyboard opening. The selected row
        // is then placed commentScrollOffset above the list's bottom value: a bottom of 900 with
        // an offset of 300 puts its top 600 px down.
        if (oldh - h > 200) {
            lv_works_main.setSelectionFromTop(this.selectedPosition, lv_works_main.getBottom() - this.commentScrollOffset);
        }
    }

    @Override
    public void initTitleBar() {
        filterOwnerNames = getResources().getStringArray(R.array.work_firm_filter_owner);

        // gson and filterType are created here and used later by both filter popups and
        // applySeniorFilter, so this method must run first.
        filterType = new TypeToken<ArrayList<FilterBean>>(){}.getType();
        gson = new Gson();
        // The adapter and workParams survive view recreation; only the new ListView is re-attached
        // to the existing adapter.
        if (worksAdapter == null) {
            worksAdapter = new BaseListAdapter<WorksBean>(ViewUtils.getContext(), R.layout.listitem_works_main, this, worksList);
        }
        lv_works_main.setAdapter(worksAdapter);

        if (workParams == null) {
            workParams = new WorkParams();
        }
        // Each request answers with a CommonScreenEvent, and together these two responses arm and
        // then fire the screen refresh.
        requestCommonScreening(AppConfig.REPEAT_TYPES[5]);
        requestCommonScreening(AppConfig.REPEAT_TYPES[6]);
    }

    @Override
    public void onResume() {
        super.onResume();
        rl_work_comment.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("fragment_params_class") != null) {
                fragmentClass = (Class) bundle.getSerializable("fragment_params_class");
            }

            Serializable serializable = bundle.getSerializable("fragment_params");
            // On return from the detail page, the row at selectedPosition is replaced with the
            // returned bean, but only if its id still matches. A list that shifted in the meantime
            // is left untouched.
            if (serializable != null && serializable instanceof WorksBean) {
                if (worksList.size() > 0 && WorksDetailFragment.class.equals(fragmentClass)) {
                    if (selectedPosition < worksList.size() && worksList.get(selectedPosition).getId()
                            .equals(((WorksBean) serializable).getId())) {
                        worksList.set(selectedPosition, (WorksBean) serializable);
                        worksAdapter.setItems(worksList);
                    }
                }
            }
        }

        // The remind count is fetched at most once per 60000 ms through the stored timestamp.
        // Otherwise, a badge value passed in "fragment_logo" is shown instead.
        if (System.currentTimeMillis() - PreferenceUtils.getLong("sptool_remind_time", 0L) >= 60000L) {
            PreferenceUtils.putLong("sptool_remind_time", System.currentTimeMillis());
            SalesClueManager.getInstance().refreshWorksRemindCount();
        } else if (bundle != null && bundle.getSerializable("fragment_logo") != null) {
            // A value of 0 hides the badge, and any other value is shown as text.
            if ((Integer) bundle.getSerializable("fragment_logo") == 0) {
                commonTitle.setleftbadgeVisibilty(View.GONE);
            } else {
                commonTitle.setLeftBadgeText("" + bundle.getSerializable("fragment_logo"));
            }
            // The arguments are cleared so the passed badge value is applied only once.
            getArguments().clear();
        }

        filterOwnerIndex = PreferenceUtils.getInt("deal_filter_owner", 0);
        SalesClueManager.getInstance().refreshWorksRemindCount();
        if (!resumed) {
            this.initListeners();
        } else {
            resumed = false;
        }

        // filterOwnerNames comes from initTitleBar, and the index restored above must be in range
        // for it.
        tv_works_main_filter_basic.setText(filterOwnerNames[filterOwnerIndex]);
    }

    /**
     * JingleBaseFragment drops the EventBus registration here, so no answer to a praise still in
     * flight reaches this page; its row is forgotten.
     */
    @Override
    public void onPause() {
        super.onPause();
        pendingPraiseBeans.clear();
        pendingCancelPraiseBeans.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the keyboard and the panel and stopping both indicators means the page reopens
        // without a spinning header or footer.
        ViewUtils.toggleSoftInput(false, et_works_comment_input);
        rl_work_comment.setVisibility(View.GONE);
        pcfl_works_main.stopRefresh();
        pcfl_works_main.stopLoadMore();
    }

    @Override
    protected void onDebouncedClick(final View view) {
        switch (view.getId()) {
            case R.id.title_leftLayout: {
                // The left title button opens the remind page with the latest counts. The right
                // one adds the create page, naming this class as both caller and top page.
                bundle = new Bundle();
                bundle.putSerializable("fragment_params", remindCount);
                bundle.putSerializable("fragment_params_class", getClass());

                startPageWithTransition(WorksRemindFragment.class, bundle, 1, 1);
                break;
            }
            case R.id.title_rightLayout: {
                bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", self.getClass());
                bundle.putSerializable("fragment_params_top_class", self.getClass());
                addFragment(WorksCreateFragment.class, bundle, 1);
                break;
            }
        }
    }

    /**
     * A new popup is created on each tap. Picking an entry updates the tab text, resets paging,
     * persists the index and calls pcfl_works_main.startRefresh(). Dismissing the popup deselects both tabs.
     */
    @OnClick(R.id.tv_works_main_filter_basic)
    void basicFilter() {
        selectFilterTab(tv_works_main_filter_basic);
        SimpleFilterPopupWindow filterPopup = new SimpleFilterPopupWindow(this.getActivity(),
                view_works_main_grid_halving, filterOwnerNames, new SelectCallback() {
            @Override
            public void onSelect(String selectStr) {
            }
            @Override
            public void onSelectAt(String selectStr, int index) {
                tv_works_main_filter_basic.setText(selectStr);
                filterOwnerIndex = index;
                workParams.setOffset(0);
                PreferenceUtils.putInt("deal_filter_owner", filterOwnerIndex);
                pcfl_works_main.startRefresh();
            }
        });

        filterPopup.setSelectedItem(filterOwnerNames[filterOwnerIndex]);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterTabs();
            }
        });
    }

    @OnClick(R.id.tv_works_main_filter_senior)
    void seniorFilter() {
        selectFilterTab(tv_works_main_filter_senior);
        //高级筛选菜单
        seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_works", ""), filterType);
        if (seniorFilters == null) {
            seniorFilters = new ArrayList<FilterBean>();
        }

        FilterStorage filterStorage = new FilterStorage("sptool_Senior_filter_works", "sptool_labels_works", filterType) {
            @Override
            public void onFirstLevelClick(int type) {
                // Picking a first-level group opens the address book with that group's entries.
                // When the group has more than one entry, all of them except the first are turned
                // into ProfileInfo items; a single entry yields an empty list.
                seniorFilterIndex = type;
                List<ProfileInfo> resultCustomerIcons = new ArrayList<ProfileInfo>();
                if (seniorFilters.get(seniorFilterIndex).getSecondMenu() != null
                        && seniorFilters.get(seniorFilterIndex).getSecondMenu().size() > 1) {
                    for (FilterBean customerIconse : seniorFilters.get(seniorFilterIndex).getSecondMenu()) {
                        resultCustomerIcons.add(new ProfileInfo(String.valueOf(customerIconse.getId()), customerIconse.getName()));
                    }
                    resultCustomerIcons.remove(0);
                }

                Bundle mbundle = new Bundle();
                mbundle.putSerializable("fragment_params", (Serializable) resultCustomerIcons);
                mbundle.putSerializable("fragment_params_class", self.getClass());
                mbundle.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
                // The logo value tells the address book which category was picked: index 0 maps to
                // REPEAT_TYPES[5] and any other index to REPEAT_TYPES[6].
                mbundle.putInt("fragment_logo",seniorFilterIndex == 0?AppConfig.REPEAT_TYPES[5]:AppConfig.REPEAT_TYPES[6]);
                // The title reads the group's first second-menu entry, so every group is expected
                // to have at least one.
                mbundle.putString("fragment_title", seniorFilters.get(seniorFilterIndex).getSecondMenu().get(0).getName());
                switchFragment(AddressBookFragment.class, mbundle, 1);
                // Dropping the cached instance means this page is built fresh on return.
                getBaseActivity().fragmentCache.removeCachedFragment(WorksFragment.class);
            }

            @Override
            public void refreshView() {
                // Clears every criterion before the storage reloads its selections.
                ownerIds.clear();
                commentTypeIds.clear();
                workParams.setCreatedTimeRange(0);
                workTypeIds.clear();
            }

            @Override
            public void saveAll(List list) {
                // After the storage saves, the labels are re-parsed into criteria and a refresh is
                // started, which runs loadWorks with the new ids.
                super.saveAll(list);
                resetFilterTabs();
                loadLabels();
                pcfl_works_main.startRefresh();
            }

            @Override
            public void reload() {
                super.reload();
                resetFilterTabs();
            }

            @Override
            public void onFilterListChanged(ArrayList<FilterBean> filters) {
                // The chip strip follows the selection while the popup is still open.
                showLabels(filters);
            }
        };
        PopTwoListView seniorPop = new PopTwoListView(getActivity(), view_works_main_grid_halving, seniorFilters, filterStorage, R.style.SeniorAnimation);
        seniorPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterTabs();
            }
        });
    }

    @OnClick(R.id.rl_work_comment)
    void closeComment() {
        rl_work_comment.setVisibility(View.GONE);
        et_works_comment_input.setText(null);
    }

    private void updateLabelLayout() {
        int pwidth = labelAdapter.getCount();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Each label gets 86 dp converted to pixels, so 3 labels at density 2.0 give a 516 px
        // grid. Setting one column per label keeps every chip in a single row inside the
        // horizontal scroll.
        int width = (int)(pwidth * 86 * metric.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_view_works_main_labels.setLayoutParams(params);
        int num = labelAdapter.getCount();
        gv_view_works_main_labels.setNumColumns(num);
    }

    private void showLabels(List<FilterBean> labels) {
        // A null or empty list hides both the divider and the strip, and nothing else is laid out.
        if (labels != null && labels.size() > 0) {
            view_works_main_filter_line.setVisibility(View.VISIBLE);
            hscroll_works_lable_scroll.setVisibility(View.VISIBLE);
            if (labelAdapter == null) {
                labelAdapter = new FilterAdapter(getActivity(), labels);
                gv_view_works_main_labels.setAdapter(labelAdapter);
            } else {
                labelAdapter.setFilters((ArrayList) labels);
            }
            updateLabelLayout();
        } else {
            view_works_main_filter_line.setVisibility(View.GONE);
            hscroll_works_lable_scroll.setVisibility(View.GONE);
        }

        // The scroll is posted so that it runs after the new width has been laid out, leaving the
        // newest chip in view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hscroll_works_lable_scroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void loadLabels() {
        String labelsJson = PreferenceUtils.getString("sptool_labels_works", "");
        // workParams is replaced here, which also resets its offset and created-time range before
        // the labels are applied.
        labels = new Gson().fromJson(labelsJson, filterType);
        workParams = new WorkParams();
        this.ownerIds.clear();
        this.commentTypeIds.clear();
        this.workTypeIds.clear();

        if (labels != null && labels.size() > 0) {
            for(int i = 0; i < labels.size(); i++) {
                // parentId 0 adds an owner, 1 a comment type and 3 a work type; parentId 2 sets
                // the created-time range, where the last such label wins. Labels (0,7) and (3,2)
                // give ownerIds [7] and workTypeIds [2]. Any other parentId is ignored.
                switch (labels.get(i).getParentId()) {
                    case 0:
                        this.ownerIds.add(labels.get(i).getId());
                        break;
                    case 1:
                        this.commentTypeIds.add(labels.get(i).getId());
                        break;
                    case 2:
                        this.workParams.setCreatedTimeRange(labels.get(i).getId());
                        break;
                    case 3:
                        this.workTypeIds.add(labels.get(i).getId());
                        break;
                }
            }
        }
    }

    private void resetFilterTabs() {
        tv_works_main_filter_basic.setSelected(false);
        tv_works_main_filter_senior.setSelected(false);
    }

    private void selectFilterTab(TextView tv) {
        resetFilterTabs();
        tv.setSelected(true);
    }

    /**
     * toggleSoftInput flips the keyboard's current state rather than forcing it open, so it shows
     * the keyboard only when it is hidden.
     */
    public static void focusInput(Activity activity, EditText text) {
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        InputMethodManager imMethodMgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imMethodMgr.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void applySeniorFilter(final int catagory) {

        // Maps a screen category to the senior group index: REPEAT_TYPES[5] gives 0, and any other
        // category gives 1.
        this.seniorFilterIndex = AppConfig.REPEAT_TYPES[5] == catagory ? 0 : 1;
        this.seniorFilters = gson.fromJson(PreferenceUtils.getString("sptool_Senior_filter_works", ""), filterType);
        if (this.seniorFilters != null && this.seniorFilters.size() != 0) {
            this.labels = gson.fromJson(PreferenceUtils.getString("sptool_labels_works", ""), filterType);

            List<CommonScreen> managers = BusinessDatabase.getInstance().getScreensByType(catagory);

            // The group's first second-menu entry is kept as its default. The rest of the menu is
            // rebuilt from the cached CommonScreen records of this category.
            FilterBean defaultdata = this.seniorFilters.get(this.seniorFilterIndex).getSecondMenu().get(0);

            this.seniorFilters.get(this.seniorFilterIndex).getSecondMenu().clear();
            this.seniorFilters.get(this.seniorFilterIndex).getSecondMenu().add(defaultdata);

            if (managers != null && managers.size() > 0) {
                Iterator customer = managers.iterator();

                while (customer.hasNext()) {
                    CommonScreen iterator = (CommonScreen) customer.next();
                    FilterBean filterBean = null;
                    filterBean = new FilterBean();
                    filterBean.setId(Integer.valueOf(iterator.getId()));
                    filterBean.setName(iterator.getFullName());

                    if (this.labels != null) {
                        Iterator labelIterator = this.labels.iterator();

                        while (labelIterator.hasNext()) {
                            FilterBean nBean = (FilterBean) labelIterator.next();
                            // An entry is marked selected only when a stored label has its id
                            // under this same group.
                            if (Integer.valueOf(iterator.getId()).intValue() == nBean.getId() &&
                                    nBean.getParentId() == this.seniorFilters.get(this.seniorFilterIndex).getId()) {
                                filterBean.setSelected(true);
                            }
                        }
                    }
                    this.seniorFilters.get(this.seniorFilterIndex).getSecondMenu().add(filterBean);
                }
            }

            // The rebuilt menu is written back so that the next popup shows the current screens.
            PreferenceUtils.putString("sptool_Senior_filter_works", gson.toJson(this.seniorFilters, filterType));
            if (this.labels != null && this.labels.size() > 0) {
                // Walks backward so that removing an entry does not shift indices still to be
                // visited. Labels under this group whose ids are no longer in the menu are
                // dropped.
                for (int i = this.labels.size() - 1; i >= 0; --i) {
                    if (this.seniorFilters.get(this.seniorFilterIndex).getId() == this.labels.get(i).getParentId()
                            && !this.containsSecondMenuId(this.labels.get(i).getId())) {
                        this.labels.remove(i);
                    }
                }
                PreferenceUtils.putString("sptool_labels_works", gson.toJson(this.labels, filterType));
            }
            // When no menu is stored, only the criteria are reloaded and the chip strip is left as
            // is.
            this.loadLabels();
            this.showLabels(this.labels);
        } else {
            this.loadLabels();
        }
    }

    /**
     * Linear scan of the current group's second menu. It returns true as soon as an entry's id
     * equals the given id, and false once the entries run out.
     */
    private boolean containsSecondMenuId(int id) {
        Iterator iterator = this.seniorFilters.get(this.seniorFilterIndex).getSecondMenu().iterator();

        FilterBean children;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            children = (FilterBean) iterator.next();
        } while (Integer.valueOf(children.getId()).intValue() != id);
        return true;
    }

    private void showDeleteDialog() {
        // Nothing is shown while the activity is finishing. Tapping again while the dialog is open
        // dismisses it.
        if (!getActivity().isFinishing()) {
            if (this.deleteDialog == null) {
                this.deleteDialog = (new AlertDialog.Builder(getActivity())).setCancelable(true).setTitle("删除")
                        .setMessage("删除后,所有内容都将一起删除,是否删除?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row deleted is the one at selectedPosition when confirm is pressed,
                        // because the field is read at that moment.
                        ensureLoadingDialog();
                        deleteWorks(worksList.get(selectedPosition).getId());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                this.deleteDialog.setCanceledOnTouchOutside(true);
            }

            if (this.deleteDialog.isShowing()) {
                this.deleteDialog.dismiss();
            } else {
                this.deleteDialog.show();
            }

        }
    }

    @OnItemClick(R.id.lv_works_main)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded so that onResume can swap in the edited bean when the detail page returns it.
        this.selectedPosition = position;
        WorksBean bean = worksAdapter.getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", bean);
        bundle.putSerializable("fragment_params_class", self.getClass());
        bundle.putSerializable("fragment_params_top_class", self.getClass());
        switchFragment(WorksDetailFragment.class, bundle, 1);
    }


    @Override
    public void onBind(final BaseListAdapter.ViewHolder holder, final WorksBean bean, final int position) {
        final ImageView imgAvatar = holder.findView(R.id.img_works_avatar);
        TextView tvAvatarSubstitute = holder.findView(R.id.tv_works_avatar);
        TextView tvUserName = holder.findView(R.id.tv_works_user_name);
        TextView tvCreateTime = holder.findView(R.id.tv_works_create_time);
        TextView tvType = holder.findView(R.id.tv_works_type);
        TextView tvReviews = holder.findView(R.id.tv_works_reviews);
        TextView tvFirstName = holder.findView(R.id.tv_works_first_name);
        TextView tvSecondName = holder.findView(R.id.tv_works_seconde_name);
        TextView tvTodaySummary = holder.findView(R.id.tv_works_today_summary);
        TextView tvTomorrowPlan = holder.findView(R.id.tv_works_tomorrow_plan);
        TextView tvFeeling = holder.findView(R.id.tv_works_feeling);
        final TextView tvBrowse = holder.findView(R.id.tv_works_browse_count);
        TextView tvComment = holder.findView(R.id.tv_works_comment_count);
        final TextView tvGood = holder.findView(R.id.tv_works_good_count);
        TextView tvVisitation = holder.findView(R.id.tv_works_visitation_customer_name);
        RelativeLayout rlVisitation = holder.findView(R.id.rl_works_visitation);
        LinearLayout llTomorrowPlan = holder.findView(R.id.ll_works_tomorrow_plan);
        LinearLayout llFeeling = holder.findView(R.id.ll_works_feeling);
        RelativeLayout rlGood = holder.findView(R.id.rl_works_praised);
        RelativeLayout rlBrowse = holder.findView(R.id.rl_works_browse);
        RelativeLayout rlComment = holder.findView(R.id.rl_works_comment);
        RelativeLayout rlDelete = holder.findView(R.id.rl_works_delete);
        View vDeleteLine = holder.findView(R.id.view_works_delete_line);
        RelativeLayout rlAvatar = holder.findView(R.id.rl_works_avatar);
        RelativeLayout rlMember = holder.findView(R.id.rl_works_member);
        TextView tvMember = holder.findView(R.id.tv_works_member);
        RelativeLayout rlScheduleTime = holder.findView(R.id.rl_works_schedule_time);
        RelativeLayout rlCustomer = holder.findView(R.id.rl_works_customer);
        TextView tvCustomer = holder.findView(R.id.tv_works_customer_name);
        TextView tvScheduleTime = holder.findView(R.id.tv_works_schedule_time);

        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", new ProfileInfo(bean.getUserId(), ""));
                bundle.putSerializable("fragment_params_class", WorksFragment.class);
                switchFragment(StaffDetailFragment.class, bundle, 1);

            }
        });

        rlGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A toggle only happens when the view state and the bean agree. After a tap the
                // two differ until the answer arrives, so a second tap in that window does
                // nothing.
                if (tvGood.isSelected() && bean.getSelfPraiseStatus() == true) {
                    tvGood.setSelected(false);
                    pendingCancelPraiseBeans.add(bean);
                    cancelPraise(bean.getId());
                } else if (!tvGood.isSelected() && bean.getSelfPraiseStatus() == false) {
                    tvGood.setSelected(true);
                    pendingPraiseBeans.add(bean);
                    praise(bean.getId());
                }
            }
        });

        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Measured at tap time, because onSizeChanged uses it once the keyboard has
                // changed the list height.
                commentScrollOffset = holder.getItemView().getHeight() - holder.findView(R.id.view_top).getHeight();
                focusInput(getActivity(), et_works_comment_input);
            }
        });

        rlBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking read updates the row at once. Text that is not a number, such as the
                // zero-count placeholder, becomes "1", while "5" becomes "6".
                if (!bean.getSelfReadStatus()) {
                    bean.setSelfReadStatus(true);
                    selectedPosition = position;
                    tvBrowse.setSelected(true);
                    markRead(bean.getId());
                    tvBrowse.setText(StringUtils.isNumeric(tvBrowse.getText().toString()) ?
                            String.valueOf(StringUtils.toInt(tvBrowse.getText().toString()) + 1) : "1");
                }
            }
        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                showDeleteDialog();
            }
        });

        // Delete appears only on the current user's own report that has not yet been commented on.
        if (PreferenceUtils.getString("user_id", "").equals(bean.getUserId()) && bean.getIsComment() == false) {
            rlDelete.setVisibility(View.VISIBLE);
            vDeleteLine.setVisibility(View.VISIBLE);
        } else {
            rlDelete.setVisibility(View.GONE);
            vDeleteLine.setVisibility(View.GONE);
        }
        rlVisitation.setVisibility(View.GONE);
        rlCustomer.setVisibility(View.GONE);
        rlMember.setVisibility(View.GONE);
        rlScheduleTime.setVisibility(View.GONE);
        tvUserName.setText(bean.getUserName());
        tvCreateTime.setText(DateUtils.formatRelativeDayTime(bean.getCreatedAt()));

        // Work type k shows the name of values()[k-1], so 3 maps to values()[2]; type 0 falls back
        // to values()[0].
        tvType.setText(bean.getWorkType() != 0?WorksType.values()[bean.getWorkType() - 1].getName():WorksType.values()[0].getName());

        // A zero count shows a label string instead of a number, and any count above 999 is shown
        // as 999. The same rule applies to the comment and praise counts below.
        if (bean.getReadCount() == 0) {
            tvBrowse.setText(R.string.works_browsed);
        } else {
            tvBrowse.setText(bean.getReadCount() > 999 ? String.valueOf(999) : String.valueOf(bean.getReadCount()));
        }
        tvBrowse.setSelected(bean.getSelfReadStatus());

        if (bean.getCommentCount() == 0) {
            tvComment.setText(R.string.works_commented);
        } else {
            tvComment.setText(bean.getCommentCount() > 999 ? String.valueOf(999) : String.valueOf(bean.getCommentCount()));
        }
        tvComment.setSelected(bean.getSelfCommentStatus());

        if (bean.getPraiseCount() == 0) {
            tvGood.setText(R.string.works_praised);
        } else {
            tvGood.setText(bean.getPraiseCount() > 999 ? String.valueOf(999) : String.valueOf(bean.getPraiseCount()));
        }
        tvGood.setSelected(bean.getSelfPraiseStatus());

        tvTodaySummary.setText(bean.getContent());
        tvTomorrowPlan.setText(bean.getPlan());
        tvFeeling.setText(bean.getFeelings());

        if (!StringUtils.isNotEmpty(bean.getAvatarUrl())) {
            tvAvatarSubstitute.setVisibility(View.VISIBLE);
            imgAvatar.setVisibility(View.GONE);
            // Without an avatar URL, the last two characters of the name stand in: a
            // five-character name shows its characters 4 and 5.
            tvAvatarSubstitute.setText(bean.getUserName().length() > 2?bean.getUserName().substring(bean.getUserName().length() - 2):bean.getUserName());
        } else {
            tvAvatarSubstitute.setVisibility(View.GONE);
            imgAvatar.setVisibility(View.VISIBLE);
            // The image is loaded into a plain target with a circle crop, and a failed load falls
            // back to the default avatar icon.
            Glide.with(AppContext.getContext()).load(bean.getAvatarUrl())
                    .transform(new BitmapTransformation[]{new CircleCropTransformation(AppContext.getContext())}).into(new SimpleTarget<GlideDrawable>(){
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    imgAvatar.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    imgAvatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                }
            });
        }

        if (StringUtils.isEmpty(bean.getFeelings())) {
            llFeeling.setVisibility(View.GONE);
        } else {
            llFeeling.setVisibility(View.VISIBLE);
        }

        tvReviews.setSelected(bean.getIsComment());
        // Reviewer names longer than 8 characters are cut to 8 plus "...". The text then appends
        // "-" and the finished or pending string.
        tvReviews.setText((StringUtils.isEmpty(bean.getCommentUserName()) ? "" : bean.getCommentUserName().length() > 8
                ? bean.getCommentUserName().substring(0, 8) + "..." : bean.getCommentUserName()) + "-"
                + (bean.getIsComment() ? ViewUtils.getString(R.string.works_comment_finish) : ViewUtils.getString(R.string.works_comment_before)));

        if (WorksType.WORKS_DAILY.getKey() == bean.getWorkType()) {
            tvReviews.setVisibility(View.VISIBLE);
            llTomorrowPlan.setVisibility(View.VISIBLE);
            tvFirstName.setText(R.string.works_today_summary);
            tvSecondName.setText(R.string.works_tomorrow_plan);
        } else if (WorksType.WORKS_WEEKLY.getKey() == bean.getWorkType()) {
            tvReviews.setVisibility(View.VISIBLE);
            llTomorrowPlan.setVisibility(View.VISIBLE);
            tvFirstName.setText(R.string.works_this_week_summary);
            tvSecondName.setText(R.string.works_next_week_plan);
        } else if (WorksType.WORKS_MONTHLY.getKey() == bean.getWorkType()) {
            tvReviews.setVisibility(View.VISIBLE);
            llTomorrowPlan.setVisibility(View.VISIBLE);
            tvFirstName.setText(R.string.works_this_month_summary);
            tvSecondName.setText(R.string.works_next_month_plan);
        } else if (WorksType.WORKS_VISIT.getKey() == bean.getWorkType()) {
            rlVisitation.setVisibility(View.VISIBLE);
            tvReviews.setVisibility(View.GONE);
            llTomorrowPlan.setVisibility(View.GONE);
            tvType.setText(R.string.works_consumer_visit);
            tvFirstName.setText(R.string.works_profile_summary);
            tvVisitation.setText("客户：" + bean.getCustomerName());
        } else if (WorksType.WORKS_SHARE.getKey() == bean.getWorkType()) {
            tvReviews.setVisibility(View.GONE);
            llTomorrowPlan.setVisibility(View.GONE);
            tvFirstName.setText(R.string.works_share_content);
        } else if (WorksType.WORKS_SCHEDULE.getKey() == bean.getWorkType()) {
            llTomorrowPlan.setVisibility(View.GONE);
            tvReviews.setVisibility(View.GONE);
            rlMember.setVisibility(View.VISIBLE);
            rlScheduleTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(bean.getCustomerName())) {
                rlCustomer.setVisibility(View.VISIBLE);
                tvCustomer.setText("客户：" + bean.getCustomerName());
            } else {
                rlCustomer.setVisibility(View.GONE);
            }
            tvFirstName.setText(R.string.works_schedule_content);
            tvScheduleTime.setText("时间：" + DateUtils.formatDate(bean.getScheduleAt()) + " " + DateUtils.formatTime(bean.getScheduleAt()));
            // Each participant name is preceded by a full-width comma, and substring(1) drops the
            // first one, so two names read "A，B".
            String member = "";
            if(bean.getParticipantUsers() != null && bean.getParticipantUsers().size() > 0) {
                for (ProfileInfo participantUser : bean.getParticipantUsers()) {
                    member += ("，" + participantUser.getFullName());
                }
            }
            tvMember.setText("参与人：" + (member.length() > 0?member.substring(1):member));
        }
    }

    /**
     * These helpers only start a request; each outcome arrives later in
     * onEventMainThread(WorksEvent) under its method name.
     */
    private void markRead(String id) {
        WorksBusiness business = ServiceLocator.getInstance().createService(WorkBusiness.class,
                WorksBusiness.class);
        business.worksRead(id);
    }

    private void praise(String id) {
        WorksBusiness business = ServiceLocator.getInstance().createService(WorkBusiness.class,
                WorksBusiness.class);
        business.worksPraise(id);
    }

    private void cancelPraise(String id) {
        WorksBusiness business = ServiceLocator.getInstance().createService(WorkBusiness.class,
                WorksBusiness.class);
        business.worksCancelPraise(id);
    }

    private void deleteWorks(String id) {
        WorksBusiness business = ServiceLocator.getInstance().createService(WorkBusiness.class,
                WorksBusiness.class);
        business.worksDelete(id);
    }

    private void loadWorks() {
        // Each criterion is reset to null and rebuilt on every call, so an empty list sends no
        // value. ownerIds [3,8] becomes "3,8" once the leading comma is stripped.
        workParams.setOwnerId(null);

        if (ownerIds != null && ownerIds.size() > 0) {
            String ids = "";
            for(Integer id : ownerIds) {
                ids += ("," + id);
            }
            workParams.setOwnerId(ids.substring(1));
        }

        workParams.setCommentIds(null);

        if (commentTypeIds != null && commentTypeIds.size() > 0) {
            String ids = "";
            for(Integer id : commentTypeIds) {
                ids += ("," + id);
            }
            workParams.setCommentIds(ids.substring(1));
        }

        workParams.setWorkType(null);

        if (workTypeIds != null && workTypeIds.size() > 0) {
            String ids = "";
            for(Integer id : workTypeIds) {
                ids += ("," + id);
            }
            workParams.setWorkType(ids.substring(1));
        }

        WorksBusiness business = ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class);
        // The owner filter selects the order type, so filterOwnerIndex must be in range for
        // ORDER_TYPES.
        business.worksList(AppConfig.ORDER_TYPES[filterOwnerIndex], workParams);
    }

    private void sendComment(String id, Comment comment) {
        ensureLoadingDialog();
        WorksBusiness business = ServiceLocator.getInstance().createService(WorkBusiness.class,
                WorksBusiness.class);
        business.worksComment(id, comment);
    }

    private void requestCommonScreening(int catagory) {
        // Passes the updatedAt of the newest cached record of this category, or 0 when nothing is
        // cached.
        CommonScreen commonScreen = BusinessDatabase.getInstance().getLatestScreenByType(catagory);
        StaffBusiness business = ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class);
        business.commonScreening(catagory, commonScreen != null ? commonScreen.getUpdatedAt() : 0L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CommonScreenEvent event) {
        if (pendingScreenRefresh) {
            pendingScreenRefresh = false;
            this.applySeniorFilter(AppConfig.REPEAT_TYPES[5]);
            this.applySeniorFilter(AppConfig.REPEAT_TYPES[6]);
            this.loadWorks();
        }

        this.pendingScreenRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WorksEvent event) {
        // Both indicators and the loading dialog are stopped for every works event, whatever its
        // method.
        pcfl_works_main.stopRefresh();
        pcfl_works_main.stopLoadMore();
        dismissLoadingDialog();
        if ("works_list".equals(event.getMethod())) {
            // Offset 0 marks a fresh load, so old rows are cleared even when the request failed. A
            // page of fewer than 20 rows, such as 12, marks loading as complete.
            if(workParams.getOffset() == 0) {
                worksList.clear();
            }

            if (event.getCode() == 0) {
                if (event.getWorksBeanList().size() < 20) {
                    pcfl_works_main.setLoadComplete(true);
                } else {
                    pcfl_works_main.setLoadComplete(false);
                    pcfl_works_main.setPullLoadEnable(true);
                }

                worksList.addAll(event.getWorksBeanList());
            }

            if (worksList.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
            worksAdapter.setItems(worksList);
        } else if ("works_praise".equals(event.getMethod())) {
            // The head of the queue is the oldest praise still in flight, and it is null after
            // onPause has cleared the queue. A failure restores the bean's flag, and rebinding
            // then resets the view.
            WorksBean praisedBean = pendingPraiseBeans.poll();
            if (praisedBean != null && event.getCode() == 0) {
                praisedBean.setSelfPraiseStatus(true);
                praisedBean.setPraiseCount(praisedBean.getPraiseCount() + 1);
            } else if (praisedBean != null) {
                praisedBean.setSelfPraiseStatus(false);
            }
            worksAdapter.setItems(worksList);
        } else if ("works_cancel_praise".equals(event.getMethod())) {
            WorksBean cancelledBean = pendingCancelPraiseBeans.poll();
            if (cancelledBean != null && event.getCode() == 0) {
                cancelledBean.setSelfPraiseStatus(false);
                cancelledBean.setPraiseCount(cancelledBean.getPraiseCount() - 1);
            } else if (cancelledBean != null) {
                cancelledBean.setSelfPraiseStatus(true);
            }
            worksAdapter.setItems(worksList);
        } else if ("works_comment".equals(event.getMethod())) {
            btn_works_comment_send.setEnabled(true);
            // On success, the row is marked as commented by the user and its count goes up by one.
            // It is flagged as reviewed only when the current user is its comment user.
            if (event.getCode() == 0) {
                et_works_comment_input.setText(null);
                worksList.get(selectedPosition).setSelfCommentStatus(true);
                if (PreferenceUtils.getString("user_id", "").equals(worksList.get(selectedPosition).getCommentUserId())) {
                    worksList.get(selectedPosition).setIsComment(true);
                }
                worksList.get(selectedPosition).setCommentCount(worksList.get(selectedPosition).getCommentCount() + 1);
                worksAdapter.notifyDataSetChanged();
                SalesClueManager.getInstance().refreshWorksRemindCount();
                return;
            }
        } else if ("works_read".equals(event.getMethod())) {
            // A success adds one to the stored read count; a failure clears the row's read flag.
            if (event.getCode() == 0 && selectedPosition > -1) {
                worksList.get(selectedPosition).setSelfReadStatus(true);
                worksList.get(selectedPosition).setReadCount(worksList.get(selectedPosition).getReadCount() + 1);
            } else {
                worksList.get(selectedPosition).setSelfReadStatus(false);
            }
        } else if ("works_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                // The row at selectedPosition is removed, so that index must still refer to the
                // deleted report.
                if (selectedPosition >= 0) {
                    worksList.remove(selectedPosition);
                    worksAdapter.setItems(worksList);
                    ToastUtils.showShort(ViewUtils.getContext(), R.string.delete_sucess);
                }
            }
        } else if ("works_remind_count".equals(event.getMethod())) {
            if (event.getCode() == 0 && event.getRemindCount() != null) {
                remindCount = event.getRemindCount();
                // The badge shows comments, replies and schedules together, capped at 99; a total
                // of 0 hides it.
                int unReadCount = remindCount.getCommentCount() + remindCount.getReplyCount() + remindCount.getScheduleCount();
                if (unReadCount == 0) {
                    commonTitle.setleftbadgeVisibilty(View.GONE);
                } else {
                    commonTitle.setLeftBadgeText(String.valueOf(unReadCount > 99 ? 99 : unReadCount));
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseEvent event) {
        // Any base event re-enables the send button. Code -1 is also treated as a failure that
        // stops both indicators and redraws the list.
        btn_works_comment_send.setEnabled(true);
        if (event.getCode() == -1) {
            pcfl_works_main.stopRefresh();
            pcfl_works_main.stopLoadMore();
            worksAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the send button as selected when the trimmed input is not empty. It changes only the
     * button's look; its enabled state is handled by the send path.
     */
    private class CommentInputWatcher implements TextWatcher {
        private CommentInputWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtils.isEmpty(et_works_comment_input.getText().toString().trim())) {
                btn_works_comment_send.setSelected(false);
            } else {
                btn_works_comment_send.setSelected(true);
            }

        }
    }
}
