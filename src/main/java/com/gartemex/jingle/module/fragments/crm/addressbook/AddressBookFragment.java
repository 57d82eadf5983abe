/*
 * Shows active staff from the local business database as a searchable list with a letter index,
 * and acts on a tapped staff member according to the "fragment_params_operate" argument. onResume
 * reads the arguments (return pages, a ConsumerBean or preselected profiles, and a consumer type)
 * and shows the multi-select bar when needed. On a fresh resume it also attaches listeners, fills
 * the list from the database and asks the staff service for a reload; each ProfileInfoEvent
 * refills the list from the database. In multi-select mode, row taps toggle profiles in
 * selectedProfiles, which drives the chip grid and the confirm button. confirm either passes the
 * picks to the schedule page or submits them and waits for a CommonScreenEvent before going back.
 * The other modes open a staff detail page or hand the picked person back, sometimes after a
 * consumer distribution or transfer call.
 */
package com.gartemex.jingle.module.fragments.crm.addressbook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.works.WorksScheduleCreateFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Staff picker shared by several flows; the "fragment_params_operate" argument decides whether
 * rows open details, return one pick, or toggle a multi-selection (AppConfig.COMMUNICATION_MODES[2]).
 */
public class AddressBookFragment extends JingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ListItemBinder<ProfileInfo> {

    @Bind(R.id.et_staff_addressbook_list_search)
    EditText et_staff_addressbook_list_search;

    @Bind(R.id.lv_staff_main)
    ListView lv_staff_main;

    @Bind(R.id.gv_selected_contact_show)
    GridView gv_selected_contact_show;

    @Bind(R.id.hscroll_selected_container)
    HorizontalScrollView hscroll_selected_container;

    @Bind(R.id.xrefresh_staff_list_main)
    XRefreshView xrefresh_staff_list_main;

    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;

    @Bind(R.id.img_staff_search_clear)
    ImageView img_staff_search_clear;

    @Bind(R.id.rl_bottom_container)
    RelativeLayout rl_bottom_container;

    @Bind(R.id.btn_selected_confirm)
    Button btn_selected_confirm;

    /**
     * Overlay that shows the index letter just touched and hides itself two seconds later. It is
     * looked up in initData rather than bound.
     */
    private TextView invitationCenterText;

    private QuickIndexBar indexBar;

    /**
     * Compared against AppConfig.COMMUNICATION_MODES: entry 2 means multi-select, entry 1 means a
     * single pick handed back, and any other value (including null) opens staff details.
     */
    private String operate;

    private ConsumerBean consumerBean;

    /**
     * staffAdapter renders displayProfiles with this fragment as the row binder. selectedAdapter
     * renders selectedProfiles as name chips through StaffChipBinder.
     */
    private BaseListAdapter<ProfileInfo> staffAdapter, selectedAdapter;

    /**
     * Distinct first letters in the order they first appear in the list; this is what the index
     * bar displays.
     */
    private ArrayList<String> letters = new ArrayList<>();

    private SearchTextWatcher searchWatcher = new SearchTextWatcher();

    /**
     * allProfiles is the full database snapshot taken in refreshStaffList. displayProfiles is the
     * filtered list that staffAdapter shows, and list positions index into it. selectedProfiles
     * holds the multi-select picks, which onItemClick caps at 99.
     */
    private ArrayList<ProfileInfo> displayProfiles, allProfiles, selectedProfiles;

    /**
     * Read from the "fragment_logo" argument. In a hand-over, 1 triggers distribution and 2
     * triggers transfer; confirm also sends it with each screened user.
     */
    private int consumerType;

    /**
     * targetClass is the page to return to, falling back to CRMFragment in navigateBack.
     * secondTargetClass is where a consumer hand-over returns, and it is passed on to
     * CompanyStructureFragment.
     */
    private Class targetClass, secondTargetClass;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Inflates the layout here and looks up the title, the letter overlay and the index bar,
        // none of which are bound fields. commonTitle gets this fragment as its click listener.
        rootView = ViewUtils.inflate(R.layout.fragment_addressbook);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_addressbook);
        commonTitle.showCenterTextWithLeftIcon(R.string.address_book_main_title, R.drawable.selector_pub_title_back, this);
        invitationCenterText = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);
        indexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
    }

    @Override
    public void initListeners() {
        tv_search_cancel.setOnClickListener(this);
        img_staff_search_clear.setOnClickListener(this);
        lv_staff_main.setOnItemClickListener(this);

        // Removing the watcher first keeps only one attached, because initListeners runs on every
        // fresh resume.
        et_staff_addressbook_list_search.removeTextChangedListener(searchWatcher);
        et_staff_addressbook_list_search.addTextChangedListener(searchWatcher);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                navigateBack();
            }
        });

        xrefresh_staff_list_main.setLoadComplete(true);
        xrefresh_staff_list_main.setPullRefreshEnable(false);

        // A refresh just asks the service for a new staff list; load-more adds nothing to the
        // default behaviour.
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_staff_list_main,new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                super.onRefresh();
                loadStaffList();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
            }
        });

        indexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetterHint(letter);
                // Jumps to the first row with a matching first letter in the current, possibly
                // filtered, list; if no row matches, the list stays where it is.
                for (int i = 0; i < displayProfiles.size(); i++) {
                    if (TextUtils.equals(letter, displayProfiles.get(i).getFirstLetter())) {
                        lv_staff_main.setSelection(i);
                        break;
                    }
                }
            }
        });

        et_staff_addressbook_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    // Losing focus hides the cancel button only when the box is empty, so an
                    // active search keeps it.
                    if (StringUtils.isEmpty(et_staff_addressbook_list_search.getText())) {
                        tv_search_cancel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The adapters keep these list objects. displayProfiles is later cleared and refilled in
        // place, while selectedProfiles is replaced in onResume, which is why that method hands
        // the new list to selectedAdapter again.
        if (displayProfiles == null) {
            displayProfiles = new ArrayList<ProfileInfo>();
        }

        staffAdapter = new BaseListAdapter<ProfileInfo>(AppContext.getContext(), R.layout.listitem_address_book_staff, this, displayProfiles);
        lv_staff_main.setAdapter(staffAdapter);

        if (selectedProfiles == null) {
            selectedProfiles = new ArrayList<>();
        }
        selectedAdapter = new BaseListAdapter<ProfileInfo>(AppContext.getContext(), R.layout.item_invitation_avatar, new StaffChipBinder(), selectedProfiles);
        gv_selected_contact_show.setAdapter(selectedAdapter);

        loadStaffList();
    }

    private Bundle bundle;
    /**
     * The Bundle last applied, compared by reference. A resume with the same arguments object
     * keeps the picks made on screen.
     */
    private Bundle lastArguments;

    @Override
    public void onResume() {
        ensureLoadingDialog();
        bundle = getArguments();
        if (bundle != null) {
            // The title changes only when a return class is supplied; otherwise the one set in
            // initData stays.
            if (bundle.getSerializable("fragment_params_class") != null) {
                targetClass = (Class) bundle.getSerializable("fragment_params_class");
                if (!StringUtils.isEmpty(bundle.getString("fragment_title"))) {
                    commonTitle.setTitle(bundle.getString("fragment_title"));
                } else {
                    commonTitle.setTitle(R.string.address_book_main_title);
                }
            }
            operate = bundle.getString("fragment_params_operate");

            // Overwritten on every resume and becomes null when the argument is absent.
            secondTargetClass = (Class) bundle.getSerializable("fragment_params_sec");

            Serializable serializablePar1 = bundle.getSerializable("fragment_params");
            // The selection is rebuilt from the arguments when new ones arrive; a resume with the
            // same arguments keeps the on-screen picks. "fragment_params" holds either a
            // ConsumerBean or a pre-selected ArrayList of ProfileInfo, matching what
            // companyStructure sends.
            if (bundle != lastArguments) {
                lastArguments = bundle;
                selectedProfiles = new ArrayList<>();
                if (serializablePar1 != null && (serializablePar1 instanceof ConsumerBean)) {
                    consumerBean = (ConsumerBean) bundle.getSerializable("fragment_params");
                } else if (serializablePar1 instanceof ArrayList<?>) {
                    selectedProfiles.addAll((ArrayList<ProfileInfo>) bundle.getSerializable("fragment_params"));
                }
            }

            Serializable serializablePar2 = bundle.getSerializable("fragment_logo");
            // instanceof already excludes null, so only an Integer value replaces consumerType.
            if (serializablePar2 != null && serializablePar2 instanceof Integer) {
                consumerType = (Integer) serializablePar2;
            }

            // The order matters: adjustSelectedGrid sizes the grid from selectedAdapter.getCount,
            // so the adapter must get the new list first.
            updateConfirmButton();

            selectedAdapter.setItems(selectedProfiles);

            adjustSelectedGrid();

        }
        super.onResume();
        // Runs even without arguments; the bottom selection bar appears only in multi-select mode.
        if (AppConfig.COMMUNICATION_MODES[2].equals(operate)) {
            rl_bottom_container.setVisibility(View.VISIBLE);
        } else {
            rl_bottom_container.setVisibility(View.GONE);
        }
        // resumed is inherited. When it is set, this pass skips setup and clears it, so the next
        // onResume does the full setup again.
        if (!resumed) {
            initListeners();
            refreshStaffList();
            // refreshStaffList shows the cached database rows at once, and loadStaffList then asks
            // for fresher data.
            loadStaffList();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the text fires the search watcher, so the full list is back when the page
        // returns.
        et_staff_addressbook_list_search.setText(null);
        xrefresh_staff_list_main.stopRefresh();
        xrefresh_staff_list_main.stopLoadMore();
    }

    @OnClick(R.id.tv_company_structure)
    void companyStructure() {
        // The arguments let CompanyStructureFragment work in the same mode. It returns here, keeps
        // secondTargetClass (or targetClass when that is null) as the onward page, and carries the
        // consumer or the current picks under "fragment_params", which onResume reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", getClass());
        if (secondTargetClass != null) {
            bundle.putSerializable("fragment_params_sec", secondTargetClass);
        } else {
            bundle.putSerializable("fragment_params_sec", targetClass);
        }
        if (!AppConfig.COMMUNICATION_MODES[2].equals(operate)) {
            bundle.putSerializable("fragment_params", consumerBean);
        } else {
            bundle.putSerializable("fragment_params", selectedProfiles);
        }
        bundle.putString("fragment_params_operate", operate);
        bundle.putInt("fragment_params_consumer", consumerType);
        startPageWithTransition(CompanyStructureFragment.class, bundle, 1, 1);
    }

    @OnClick(R.id.btn_selected_confirm)
    void confirm() {
        // Compared by class reference. The schedule page gets the picks directly under
        // "fragment_logo", with no service call.
        if(targetClass == WorksScheduleCreateFragment.class){
            bundle = new Bundle();
            bundle.putSerializable("fragment_logo", selectedProfiles);
            startPageWithTransition(targetClass, bundle, 1, 2);
        }else{
            ensureLoadingDialog();
            // Each pick becomes a CommonScreen of id, full name and consumerType; an empty
            // selection sends an empty list. The loading dialog stays up until the
            // CommonScreenEvent handler dismisses it and navigates back.
            ArrayList<CommonScreen> selectedArr = new ArrayList<>();
            if(selectedProfiles != null && selectedProfiles.size() > 0){
                for(ProfileInfo info : selectedProfiles){
                    selectedArr.add(new CommonScreen(info.getId(),info.getFullName(),consumerType));
                }
            }
            ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).commonScreenUsers(consumerType, selectedArr);
        }
    }

    @OnItemClick(R.id.gv_selected_contact_show)
    void nameItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // position indexes selectedProfiles directly, because the chip grid's adapter shows that
        // same list. staffAdapter is notified so that row's check mark clears.
        selectedProfiles.remove(position);
        staffAdapter.notifyDataSetChanged();
        adjustSelectedGrid();
        selectedAdapter.setItems(selectedProfiles);
        // The scroll is posted so it runs after the grid's new width has been laid out, keeping
        // the last chip in view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
            }
        });
        updateConfirmButton();
    }

    /**
     * Makes the grid exactly one row wide enough for every chip, at 41 dp each, inside the
     * horizontal scroll view. For example, 3 picks at density 2.0 give 3 × 41 × 2 = 246 px and 3
     * columns; no picks give width 0.
     */
    private void adjustSelectedGrid() {
        int numCount = selectedAdapter.getCount();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (numCount * 41 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_selected_contact_show.setLayoutParams(params);

        gv_selected_contact_show.setNumColumns(selectedAdapter.getCount());
    }

    private void updateConfirmButton() {
        // With picks the button is enabled and its label shows the count in parentheses; with none
        // it is disabled and shows the plain confirm text.
        if (selectedProfiles != null && selectedProfiles.size() > 0) {
            btn_selected_confirm.setText("确定(" + selectedProfiles.size() + ")");
            btn_selected_confirm.setEnabled(true);
        } else {
            btn_selected_confirm.setEnabled(false);
            btn_selected_confirm.setText(R.string.public_confirm);
        }
    }

    private void navigateBack() {
        // After returning to the target page, this fragment is dropped from the activity's
        // fragment cache.
        if (targetClass == null) targetClass = CRMFragment.class;
        startPageWithTransition(targetClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(AddressBookFragment.class);
    }

    /**
     * Matches by id rather than by object, so a profile reloaded as a new instance still shows as
     * checked.
     */
    private boolean isSelected(String id) {
        for (ProfileInfo info : selectedProfiles) {
            if (info.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, ProfileInfo data, int position) {
        TextView tv_item_staff_letter = (TextView) holder.findView(R.id.tv_item_staff_letter);
        TextView tv_item_staff_name = (TextView) holder.findView(R.id.tv_item_staff_name);
        TextView tv_item_staff_group = (TextView) holder.findView(R.id.tv_item_staff_group);
        TextView tv_item_staff_postion = (TextView) holder.findView(R.id.tv_item_staff_postion);
        RelativeLayout rl_member_item_avatar = (RelativeLayout) holder.findView(R.id.rl_member_item_avatar);
        final ImageView img_member_item_avatar = (ImageView) holder.findView(R.id.img_member_item_avatar);
        TextView tv_member_item_avatar = (TextView) holder.findView(R.id.tv_member_item_avatar);
        ImageView iv_member_checked = (ImageView) holder.findView(R.id.iv_member_checked);
        if (AppConfig.COMMUNICATION_MODES[2].equals(operate)) {
            iv_member_checked.setVisibility(View.VISIBLE);
            iv_member_checked.setSelected(isSelected(data.getId()));
        } else {
            iv_member_checked.setVisibility(View.GONE);
        }
        rl_member_item_avatar.setVisibility(View.VISIBLE);
        tv_item_staff_letter.setText(data.getFirstLetter());
        // The letter header appears on the first row of each letter run, found by comparing with
        // the previous row in displayProfiles. A letter shows a single header only when its rows
        // are adjacent.
        if (position == 0 || !data.getFirstLetter().equals(displayProfiles.get(position - 1).getFirstLetter())) {
            tv_item_staff_letter.setVisibility(View.VISIBLE);
        } else {
            tv_item_staff_letter.setVisibility(View.GONE);
        }
        tv_item_staff_name.setText(data.getFullName());
        tv_item_staff_group.setText(data.getGroupsName() + " | ");
        tv_item_staff_postion.setText(data.getRolesName());
        try {
            // Without an avatar URL, a text avatar shows the name's last two characters; for
            // example, a four-character name shows its final two. Names of two characters or fewer
            // appear whole.
            if (!StringUtils.isNotEmpty(data.getAvatarUrl())) {
                img_member_item_avatar.setVisibility(View.GONE);
                tv_member_item_avatar.setVisibility(View.VISIBLE);
                tv_member_item_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar);
                if (data.getFullName().length() > 2) {
                    tv_member_item_avatar.setText(data.getFullName().substring(data.getFullName().length() - 2));
                } else {
                    tv_member_item_avatar.setText(data.getFullName());
                }
            } else {
                img_member_item_avatar.setVisibility(View.VISIBLE);
                tv_member_item_avatar.setVisibility(View.GONE);
                // The load goes into the captured ImageView only while it is still bound to the
                // same URL. A failed load shows the default avatar icon instead.
                final String avatarUrl = data.getAvatarUrl();
                // The tag records the URL this reused row now expects, and the placeholder covers
                // the previous row's image. The callbacks below compare against the tag and drop
                // results for a URL the view no longer shows.
                img_member_item_avatar.setTag(R.id.img_member_item_avatar, avatarUrl);
                img_member_item_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                Glide.with(AppContext.getContext()).load(data.getAvatarUrl()).transform(new CircleCropTransformation(AppContext.getContext())).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (!avatarUrl.equals(img_member_item_avatar.getTag(R.id.img_member_item_avatar))) {
                            return;
                        }
                        img_member_item_avatar.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (!avatarUrl.equals(img_member_item_avatar.getTag(R.id.img_member_item_avatar))) {
                            return;
                        }
                        img_member_item_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding the avatar, such as from a null name, is only printed;
            // the row keeps whatever was already set on it.
            e.printStackTrace();
        }

    }

    private void loadStaffList() {
        // The result of this call is not used here. The list is redrawn from the database when
        // refreshStaffList runs.
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).getStaffList();
    }

    private void refreshStaffList() {
        xrefresh_staff_list_main.stopRefresh();
        xrefresh_staff_list_main.stopLoadMore();
        // A new snapshot is taken each time. Searching filters this snapshot, so filterStaff needs
        // it to have been loaded.
        allProfiles = BusinessDatabase.getInstance().getActiveProfiles();
        displayProfiles.clear();

        displayProfiles.addAll(allProfiles);
        if (displayProfiles != null && displayProfiles.size() > 0) {
            letters.clear();
            for (ProfileInfo info : displayProfiles) {
                // A null or empty first letter is stored as an empty entry, so the index bar can
                // contain a blank slot.
                if (!letters.contains(info.getFirstLetter())) {
                    letters.add(StringUtils.isEmpty(info.getFirstLetter()) ? "" : info.getFirstLetter());
                }
                // Each pick is swapped for the fresh instance with the same id, so picks and list
                // rows stay the same objects for the contains and remove calls in onItemClick.
                for (int i = 0; i < selectedProfiles.size(); i++) {
                    if (info.getId().equals(selectedProfiles.get(i).getId())) {
                        selectedProfiles.set(i, info);
                    }
                }
            }
            setLetters(letters.toArray(new String[letters.size()]));
            staffAdapter.setItems(displayProfiles);
            selectedAdapter.setItems(selectedProfiles);
            adjustSelectedGrid();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfoEvent event) {
        dismissLoadingDialog();
        // Both branches reload from the database, so a null or empty event still dismisses the
        // dialog and redraws the cached rows.
        if (event != null && event.getProfileInfoList() != null) {
            refreshStaffList();
        } else {
            refreshStaffList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonScreenEvent event) {
        // The reply to confirm's submission; whatever the event contains, the page goes back to
        // targetClass.
        dismissLoadingDialog();
        navigateBack();
    }

    protected void showLetterHint(String letter) {
        invitationCenterText.setText(letter);
        invitationCenterText.setVisibility(View.VISIBLE);
        // Each call schedules its own hide 2000 ms later, on a new Handler on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                invitationCenterText.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void setLetters(String[] letters) {
        ViewGroup.LayoutParams params = indexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The bar takes two thirds of the screen height when there are 27 letters and shrinks in
        // proportion with fewer. Integer steps, for example 1920 px and 9 letters: 1920 × 2 =
        // 3840, then 3840 / 3 = 1280, then 1280 × 9 = 11520, then 11520 / 27 = 426 px.
        params.height = dm.heightPixels * 2 / 3 * letters.length / 27;
        indexBar.setLayoutParams(params);
        indexBar.setLETTERS(letters);
    }

    private void filterStaff(String filterStr) {
        displayProfiles.clear();
        // Case-sensitive substring match on full name or phone. Empty text restores every row, and
        // the index bar's letters are not recomputed.
        if (!StringUtils.isEmpty(filterStr)) {
            for (ProfileInfo info : allProfiles) {
                if (info.getFullName().contains(filterStr) || info.getPhone().contains(filterStr)) {
                    displayProfiles.add(info);
                }
            }
        } else {
            displayProfiles.addAll(allProfiles);
        }
        staffAdapter.setItems(displayProfiles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // title_leftLayout is the title's back icon, which reports here because initData
            // passed this fragment as its listener.
            case R.id.title_leftLayout:
                navigateBack();
                break;
            case R.id.img_staff_search_clear:
                et_staff_addressbook_list_search.setText(null);
                break;
            case R.id.tv_search_cancel:
                et_staff_addressbook_list_search.setText(null);
                // Cancel also hides the keyboard and drops focus, whereas the clear icon only
                // empties the text so editing can continue.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_staff_addressbook_list_search.getWindowToken(), 0);
                tv_search_cancel.setVisibility(View.GONE);
                et_staff_addressbook_list_search.clearFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Each chip shows the last two characters of the name, like the text avatar. The delete icon
     * is only visual; a chip tap reaches nameItemClick through the grid's item listener.
     */
    private class StaffChipBinder implements ListItemBinder<BaseBean> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, BaseBean data, int position) {
            TextView tv_contact_name = (TextView) holder.findView(R.id.tv_contact_name);
            ImageView iv_delete = (ImageView) holder.findView(R.id.iv_delete);
            iv_delete.setVisibility(View.VISIBLE);
            tv_contact_name.setBackgroundResource(R.drawable.shape_invitation_avatar);
            tv_contact_name.setText(((ProfileInfo) data).getFullName().length() > 2 ? ((ProfileInfo) data).getFullName().substring(((ProfileInfo) data).getFullName().length() - 2) : ((ProfileInfo) data).getFullName());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppConfig.COMMUNICATION_MODES[2].equals(operate)) {
            // A tap on an already-picked row removes that pick; otherwise the row is added unless
            // 99 are already picked, in which case the tap is silently ignored.
            if (selectedProfiles.contains(displayProfiles.get(position))) {
                selectedProfiles.remove(displayProfiles.get(position));
            } else {
                if (selectedProfiles.size() >= 99) {
                    return;
                }
                selectedProfiles.add(displayProfiles.get(position));
            }
            staffAdapter.notifyDataSetChanged();
            adjustSelectedGrid();
            selectedAdapter.setItems(selectedProfiles);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
                }
            });
            updateConfirmButton();
        } else {
            bundle = new Bundle();
            if (AppConfig.COMMUNICATION_MODES[1].equals(operate)) {
                // With both a consumer and an onward page, this is a hand-over. Picking the
                // current owner makes no service call and just shows a toast. Otherwise
                // consumerType 1 distributes, 2 transfers, and any other value makes no call;
                // every path then goes to secondTargetClass.
                if (consumerBean != null && secondTargetClass != null) {
                    if (displayProfiles.get(position).getId().equals(consumerBean.getOwnerId())) {
                        ToastUtils.showShort(ViewUtils.getContext(), "转移操作成功");
                    } else {
                        if (consumerType == 1) {
                            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerPoolDistribution(consumerBean.getId(), displayProfiles.get(position).getId());
                        } else if (consumerType == 2) {
                            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerPoolTransfer(consumerBean.getId(), displayProfiles.get(position).getId());
                        }
                    }
                    startPageWithTransition(secondTargetClass, null, 1, 2);
                    getBaseActivity().fragmentCache.removeCachedFragment(AddressBookFragment.class);
                } else {
                    // Plain single pick: the chosen profile goes back to targetClass under
                    // "fragment_logo".
                    bundle.putSerializable("fragment_logo", displayProfiles.get(position));
                    startPageWithTransition(targetClass, bundle, 1, 2);
                    getBaseActivity().fragmentCache.removeCachedFragment(AddressBookFragment.class);
                }
            } else {
                // Any other mode opens the detail page and passes this class so the detail page
                // can return here.
                bundle.putSerializable("fragment_params", displayProfiles.get(position));
                bundle.putSerializable("fragment_params_class", getClass());
                startPageWithTransition(StaffDetailFragment.class, bundle, 1, 1);
            }
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on every change, including the setText(null) calls in onStop and onClick,
            // which restore the full list.
            String searchStr = s.toString();
            filterStaff(searchStr);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while there is text.
            if (StringUtils.isEmpty(s.toString())) {
                img_staff_search_clear.setVisibility(View.GONE);
            } else {
                img_staff_search_clear.setVisibility(View.VISIBLE);
            }
        }
    }

}
