/*
 * Runs a filter popup: it copies a ClueDistributionParams object into check boxes, duration fields
 * and time texts, edits that same object live as the controls change, and on OK saves it and posts
 * a refresh event on EventBus. PopMenu hands each inflated layout to onContentReady, which binds
 * the main filter view, the full owner picker or a new TimePickerWheel, chosen by layout id.
 * distributionParams is the state every handler writes. selectedOwnerIds is a separate working set
 * for the owner picker, copied into the params only when the picker is confirmed. Binding the main
 * layout reads both the params and the profiles, and a later setProfileInfos redraws the owner
 * area only while the main popup is showing. Owner ids are strings, and "0" stands for the
 * empty-owner choice.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.ui.views.popmenu.PopMenu;
import com.gartemex.jingle.common.ui.views.time.NumericWheelAdapter;
import com.gartemex.jingle.common.ui.views.time.OnWheelScrollListener;
import com.gartemex.jingle.common.ui.views.time.WheelView;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.ClueDistributionParams;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Handles the popup filter for clue list
 *
 */
public class ClueScreeningFilter implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, ListItemBinder<ProfileInfo>, PopMenu.OnContentReadyListener {
    /**
     * Both child popups are rebuilt on every open. The time picker's confirm and cancel dismiss
     * timePickerPopup, and the owner picker's title buttons dismiss ownerPopup.
     */
    private PopMenu timePickerPopup, ownerPopup;
    /**
     * The main filter popup. Its dismissible flag is cleared while a child popup is open and
     * restored by that child's dismiss listener. OK dismisses it, and setProfileInfos checks
     * isShowing to decide whether to redraw the owner slots.
     */
    private PopMenu parentPopup;
    private Context context;
    /**
     * anchorView positions the owner picker drop-down; parentView hosts the time picker, which is
     * shown at its bottom-right.
     */
    private View anchorView, parentView;
    private TextView letterHintText, ownerSummaryText, callStartText, callEndText, assignStartText, assignEndText, resetText, okText;
    private ListView staffListView;
    /**
     * Id of the text view the time picker writes to. showTimePicker sets it before the picker
     * opens, and the picker's confirm handler reads it.
     */
    private int pickerTargetId;
    private TimePickerWheel timePicker;
    /**
     * Sorted in place by setProfileInfos. Slot boxes one to seven map to indexes 0 to 6, and the
     * picker list, its adapter and onItemClick use the same list, so their positions line up.
     */
    private ArrayList<ProfileInfo> ownerProfiles;
    /**
     * Shared filter state: check handlers, owner taps and time picker confirms all write here, and
     * OK saves it. Reset swaps in a new object rather than clearing this one.
     */
    private ClueDistributionParams distributionParams;
    private BaseListAdapter<ProfileInfo> ownerAdapter;
    private EditText callDurationMaxText, callDurationMinText;
    private LinearLayout ownerUsersLayout, ownerLine2Layout, ownerLine3Layout;
    /**
     * Working selection of the full owner picker. It is seeded when the picker opens and toggled
     * by list taps, and only the picker's confirm copies it into distributionParams.
     */
    private ArrayList<String> selectedOwnerIds = new ArrayList<>();
    /**
     * Owner boxes get click listeners and the other boxes get checked-change listeners, so calling
     * setChecked on an owner box in code runs no handler.
     */
    private CheckBox categoryNullCheck, categoryACheck, categoryBCheck, categoryCCheck, categoryDCheck,
            categoryECheck, categoryFCheck, categoryGCheck, noCallCheck, alsoCallCheck, noOpenCheck, alsoOpenCheck, callingCheck, queueingCheck,
            callThisDayCheck, callThisWeekCheck, callThisMonthCheck, assignThisDayCheck, assignThisWeekCheck, assignThisMonthCheck,
            ownerNullCheck, ownerOneCheck, ownerTwoCheck, ownerThreeCheck, ownerFourCheck, ownerFiveCheck, ownerSixCheck, ownerSevenCheck, ownerAllCheck;
    /**
     * Boxed values make categoryList.remove(selectedCategory) resolve to List.remove(Object). A
     * plain int would resolve to remove(int index) and drop the entry at that position instead.
     */
    private final Integer[] categoryValues = {new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4),
            new Integer(5), new Integer(6), new Integer(7)};
    /**
     * Set by the reset text and consumed by OK, which clears it on every path that reaches the
     * save.
     */
    boolean resetRequested = false;

    /**
     * No views are bound here. They arrive later through onContentReady, once a PopMenu built with
     * this object as its listener has inflated a layout.
     */
    public ClueScreeningFilter(Context context, View anchorView, View parentView) {
        this.context = context;
        this.anchorView = anchorView;
        this.parentView = parentView;
    }

    public void setPopMenu(PopMenu popupWindow) {
        this.parentPopup = popupWindow;
    }

    /**
     * A null argument is replaced by fresh params, so distributionParams is non-null from here on.
     * A given object is stored as is, so later edits act on the caller's instance.
     */
    public void setFilterParams(ClueDistributionParams params) {
        if (params == null) {
            distributionParams = new ClueDistributionParams();
        } else {
            distributionParams = params;
        }
    }

    /**
     * Sorting runs only for a non-empty list, and it also assigns each profile's first letter,
     * which the picker's index bar and group headers need. Owner slots are redrawn now only while
     * the main popup is showing; otherwise the next bind draws them.
     */
    public void setProfileInfos(ArrayList<ProfileInfo> profiles) {
        ownerProfiles = profiles;
        if (profiles != null && profiles.size() > 0) {
            sortOwnerProfiles();
        }
        if (parentPopup != null && parentPopup.isShowing()) {
            refreshOwnerSelection();
        }
    }

    public ClueDistributionParams getFilterParams() {
        return distributionParams;
    }

    /**
     * Routes each inflated layout by its id. The time picker layout gets a new TimePickerWheel
     * every time, so its wheels start from the current time on each open.
     */
    @Override
    public void onContentReady(View customView, int layoutId) {
        switch (layoutId) {
            case R.layout.popup_clue_screening:
                bindScreeningViews(customView);
                break;
            case R.layout.popup_clue_screening_owner:
                initOwnerPicker(customView);
                break;
            case R.layout.popup_clue_screening_time_picker:
                timePicker = new TimePickerWheel();
                timePicker.initWheels(customView);
                break;
        }
    }

    /**
     * Looks up every control and attaches listeners and widths, then calls applyParamsToViews
     * last, because that method sets checked states that fire the listeners attached here.
     */
    private void bindScreeningViews(View screeningView) {
        noCallCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_status_no_call);
        noCallCheck.setOnCheckedChangeListener(this);

        alsoCallCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_status_also_call);
        alsoCallCheck.setOnCheckedChangeListener(this);

        alsoOpenCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_status_also_open);
        alsoOpenCheck.setOnCheckedChangeListener(this);

        noOpenCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_status_no_open);
        noOpenCheck.setOnCheckedChangeListener(this);

        callingCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_status_call_ing);
        callingCheck.setOnCheckedChangeListener(this);

        queueingCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_status_queue_ing);
        queueingCheck.setOnCheckedChangeListener(this);

        callDurationMaxText = (EditText) screeningView.findViewById(R.id.et_ai_call_duration_max);
        callDurationMinText = (EditText) screeningView.findViewById(R.id.et_ai_call_duration_min);

        categoryACheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_a);
        categoryACheck.setOnCheckedChangeListener(this);
        categoryBCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_b);
        categoryBCheck.setOnCheckedChangeListener(this);
        categoryCCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_c);
        categoryCCheck.setOnCheckedChangeListener(this);
        categoryDCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_d);
        categoryDCheck.setOnCheckedChangeListener(this);
        categoryECheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_e);
        categoryECheck.setOnCheckedChangeListener(this);
        categoryFCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_f);
        categoryFCheck.setOnCheckedChangeListener(this);
        categoryGCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_g);
        categoryGCheck.setOnCheckedChangeListener(this);
        categoryNullCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_category_null);
        categoryNullCheck.setOnCheckedChangeListener(this);

        callThisMonthCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_this_month);
        callThisMonthCheck.setOnCheckedChangeListener(this);
        callThisWeekCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_this_week);
        callThisWeekCheck.setOnCheckedChangeListener(this);
        callThisDayCheck = (CheckBox) screeningView.findViewById(R.id.cb_ai_call_this_day);
        callThisDayCheck.setOnCheckedChangeListener(this);
        assignThisDayCheck = (CheckBox) screeningView.findViewById(R.id.cb_assign_this_day);

        callStartText = (TextView) screeningView.findViewById(R.id.tv_ai_call_start);
        callStartText.setOnClickListener(this);
        callEndText = (TextView) screeningView.findViewById(R.id.tv_ai_call_end);
        callEndText.setOnClickListener(this);

        assignThisDayCheck.setOnCheckedChangeListener(this);
        assignThisWeekCheck = (CheckBox) screeningView.findViewById(R.id.cb_assign_this_week);
        assignThisWeekCheck.setOnCheckedChangeListener(this);
        assignThisMonthCheck = (CheckBox) screeningView.findViewById(R.id.cb_assign_this_month);
        assignThisMonthCheck.setOnCheckedChangeListener(this);

        assignStartText = (TextView) screeningView.findViewById(R.id.tv_assign_start);
        assignStartText.setOnClickListener(this);
        assignEndText = (TextView) screeningView.findViewById(R.id.tv_assign_end);
        assignEndText.setOnClickListener(this);

        // Owner slot width: on a 1080-pixel-wide screen, floor(1080 * 0.2620321) gives 282 pixels.
        int checkBoxSize = (int) Math.floor(ScreenInfo.getInstance(context).screenWidth * 0.2620321f);

        ownerUsersLayout = (LinearLayout) screeningView.findViewById(R.id.ll_owner_users);
        ownerLine2Layout = (LinearLayout) screeningView.findViewById(R.id.ll_owner_line2);
        ownerLine3Layout = (LinearLayout) screeningView.findViewById(R.id.ll_owner_line3);

        // The null-owner box stands for owner id "0". It and the slot boxes go through onClick,
        // which sends views tagged cb_clue_owner to handleOwnerClick.
        ownerNullCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_null);
        ownerNullCheck.setOnClickListener(this);
        ownerNullCheck.setWidth(checkBoxSize);

        ownerOneCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_one);
        ownerOneCheck.setOnClickListener(this);
        ownerOneCheck.setWidth(checkBoxSize);

        ownerTwoCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_two);
        ownerTwoCheck.setOnClickListener(this);
        ownerTwoCheck.setWidth(checkBoxSize);

        ownerThreeCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_three);
        ownerThreeCheck.setOnClickListener(this);
        ownerThreeCheck.setWidth(checkBoxSize);

        ownerFourCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_four);
        ownerFourCheck.setOnClickListener(this);
        ownerFourCheck.setWidth(checkBoxSize);

        ownerFiveCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_five);
        ownerFiveCheck.setOnClickListener(this);
        ownerFiveCheck.setWidth(checkBoxSize);

        ownerSixCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_six);
        ownerSixCheck.setOnClickListener(this);
        ownerSixCheck.setWidth(checkBoxSize);

        ownerSevenCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_seven);
        ownerSevenCheck.setOnClickListener(this);
        ownerSevenCheck.setWidth(checkBoxSize);

        // Tapping the all-owners box opens the full owner picker rather than toggling a value. Its
        // checked state is set in code to show whether a picker selection is in force.
        ownerAllCheck = (CheckBox) screeningView.findViewById(R.id.cb_clue_owner_all);
        ownerAllCheck.setOnClickListener(this);
        ownerAllCheck.setWidth(checkBoxSize);

        ownerSummaryText = (TextView) screeningView.findViewById(R.id.tv_owner_user_tips);

        resetText = (TextView) screeningView.findViewById(R.id.tv_reset);
        okText = (TextView) screeningView.findViewById(R.id.tv_ok);

        resetText.setOnClickListener(this);
        okText.setOnClickListener(this);

        // Duration field width: on a 1080-pixel-wide screen, floor(1080 * 0.38235295) gives 412
        // pixels.
        int editTextSize = (int) Math.floor(ScreenInfo.getInstance(context).screenWidth * 0.38235295f);
        callDurationMaxText.setWidth(editTextSize);
        callDurationMinText.setWidth(editTextSize);

        // Must come after every lookup above, because it checks boxes and writes texts across all
        // groups.
        applyParamsToViews();
    }

    /**
     * Copies the saved params into the controls. Checking a box here fires onCheckedChanged, which
     * writes the same value back into distributionParams. When there are no params, nothing is
     * drawn, not even the owner slots.
     */
    private void applyParamsToViews() { //apply saved filter params
        if (distributionParams == null) {
            return;
        }
        // A non-empty ";"-separated string form takes priority over any stored list: "1;3" becomes
        // [1, 3]. A string with no ";" splits into itself, so "5" becomes [5].
        if (!StringUtils.isEmpty(distributionParams.getStringAiCategory())) {
            List<Integer> categories = new ArrayList<>();
            for (String s : distributionParams.getStringAiCategory().split(";")) {
                categories.add(Integer.parseInt(s));
            }
            distributionParams.setAiCategory(categories);
        }
        // These status strings match the ones onCheckedChanged writes. A value outside this set
        // leaves every status box unchecked.
        if (!StringUtils.isEmpty(distributionParams.getAiCallStatus())) {
            if ("1".equals(distributionParams.getAiCallStatus())) {
                noCallCheck.setChecked(true);
            } else if ("2,4,7".equals(distributionParams.getAiCallStatus())) {
                alsoCallCheck.setChecked(true);
            } else if ("7".equals(distributionParams.getAiCallStatus())) {
                alsoOpenCheck.setChecked(true);
            } else if ("4".equals(distributionParams.getAiCallStatus())) {
                noOpenCheck.setChecked(true);
            } else if ("2".equals(distributionParams.getAiCallStatus())) {
                callingCheck.setChecked(true);
            } else if ("3".equals(distributionParams.getAiCallStatus())) {
                queueingCheck.setChecked(true);
            }
        }

        // A null duration leaves its field blank.
        if (distributionParams.getCallDurationGreaterOrEqual() != null) {
            callDurationMinText.setText(String.valueOf(distributionParams.getCallDurationGreaterOrEqual()));
        }
        if (distributionParams.getCallDurationLessOrEqual() != null) {
            callDurationMaxText.setText(String.valueOf(distributionParams.getCallDurationLessOrEqual()));
        }

        // Builds the list from the string form only when no list exists yet. If both are empty, an
        // empty list is stored so that the contains checks below have a list to query.
        if (distributionParams.getAiCategory() == null || distributionParams.getAiCategory().size() == 0) {
            List<Integer> categories = new ArrayList<>();
            if (!StringUtils.isEmpty(distributionParams.getStringAiCategory())) {
                if (distributionParams.getStringAiCategory().contains(";")) {
                    for (String s : distributionParams.getStringAiCategory().split(";")) {
                        categories.add(Integer.parseInt(s));
                    }
                } else {
                    categories.add(Integer.parseInt(distributionParams.getStringAiCategory()));
                }
            }
            distributionParams.setAiCategory(categories);
        }
        // Category 0 is the null box and 1 to 7 are boxes A to G, the same mapping
        // onCheckedChanged uses through categoryValues.
        if (distributionParams.getAiCategory().contains(0)) {
            categoryNullCheck.setChecked(true);
        }
        if (distributionParams.getAiCategory().contains(1)) {
            categoryACheck.setChecked(true);
        }
        if (distributionParams.getAiCategory().contains(2)) {
            categoryBCheck.setChecked(true);
        }
        if (distributionParams.getAiCategory().contains(3)) {
            categoryCCheck.setChecked(true);
        }
        if (distributionParams.getAiCategory().contains(4)) {
            categoryDCheck.setChecked(true);
        }
        if (distributionParams.getAiCategory().contains(5)) {
            categoryECheck.setChecked(true);
        }
        if (distributionParams.getAiCategory().contains(6)) {
            categoryFCheck.setChecked(true);
        }
        if (distributionParams.getAiCategory().contains(7)) {
            categoryGCheck.setChecked(true);
        }

        // Quick codes: 1 is month, 2 is week and 3 is day, matching onCheckedChanged. Checking one
        // of these boxes recomputes its range from the current clock through fillQuickDateRange,
        // so the start and end texts set below show that refreshed range rather than the stored
        // one.
        if (distributionParams.getCallTimeQuick() == 1) {
            callThisMonthCheck.setChecked(true);
        } else if (distributionParams.getCallTimeQuick() == 2) {
            callThisWeekCheck.setChecked(true);
        } else if (distributionParams.getCallTimeQuick() == 3) {
            callThisDayCheck.setChecked(true);
        }
        if (!StringUtils.isEmpty(distributionParams.getCallTimeStart())) {
            callStartText.setText(distributionParams.getCallTimeStart());
        }
        if (!StringUtils.isEmpty(distributionParams.getCallTimeEnd())) {
            callEndText.setText(distributionParams.getCallTimeEnd());
        }

        if (distributionParams.getAssignedAtQuick() == 1) {
            assignThisMonthCheck.setChecked(true);
        } else if (distributionParams.getAssignedAtQuick() == 2) {
            assignThisWeekCheck.setChecked(true);
        } else if (distributionParams.getAssignedAtQuick() == 3) {
            assignThisDayCheck.setChecked(true);
        }
        if (!StringUtils.isEmpty(distributionParams.getAssignedAtStart())) {
            assignStartText.setText(distributionParams.getAssignedAtStart());
        }
        if (!StringUtils.isEmpty(distributionParams.getAssignedAtEnd())) {
            assignEndText.setText(distributionParams.getAssignedAtEnd());
        }

        // Owner slots are drawn last, after the distributionParams fields they read are in place.
        refreshOwnerSelection();
    }

    /**
     * Redraws the owner area from distributionParams and ownerProfiles. The main view must already
     * be bound, since this touches its slot boxes directly.
     */
    private void refreshOwnerSelection() {
        if (ownerProfiles == null || ownerProfiles.size() == 0) {
            ownerUsersLayout.setVisibility(View.GONE);
            return;
        }
        ownerUsersLayout.setVisibility(View.VISIBLE);

        // As with categories, an empty list is rebuilt from the string form and stored back before
        // use: "12;34" gives ["12", "34"].
        if (distributionParams.getOwnerIds() == null || distributionParams.getOwnerIds().size() == 0) {
            List<String> ownerIds = new ArrayList<>();
            if (!StringUtils.isEmpty(distributionParams.getStringOwnerIds())) {
                if (distributionParams.getStringOwnerIds().contains(";")) {
                    ownerIds = new ArrayList<>(Arrays.asList(distributionParams.getStringOwnerIds().split(";")));
                } else {
                    ownerIds.add(distributionParams.getStringOwnerIds());
                }
            }
            distributionParams.setOwnerIds(ownerIds);
        }

        List<String> appliedOwnerIds = distributionParams.getOwnerIds();

        // Ids that no profile has any more are dropped, except "0". Example: applied ["5", "9",
        // "0"] with profile ids "5" and "7" leaves ["5", "0"].
        List<String> dbOwnerIds = new ArrayList<>();
        for (ProfileInfo profile : ownerProfiles) {
            dbOwnerIds.add(profile.getId());
        }

        List<String> removeIds = new ArrayList<>();
        for (String id: appliedOwnerIds) {
            if (!dbOwnerIds.contains(id) && !"0".equals(id)) {
                removeIds.add(id);
            }
        }
        if (removeIds.size() > 0) {
            appliedOwnerIds.removeAll(removeIds);
            distributionParams.setOwnerIds(appliedOwnerIds);
        }

        // At most seven profiles fit the slots. With ten profiles, the slots show the first seven
        // in sort order, and the other three can be reached only through the full picker.
        int userCount = ownerProfiles.size() > 7 ? 7 : ownerProfiles.size();
        List<ProfileInfo> users = ownerProfiles.subList(0, userCount);
        ownerNullCheck.setChecked(appliedOwnerIds.contains("0"));
        // The all-owners box is shown checked when the selection came from the full picker, which
        // is when isOwnerSimpleAndList is false.
        ownerAllCheck.setChecked(distributionParams.isOwnerSimpleAndList() == false);

        // With eight or more profiles every slot is filled and the all-owners box stays visible.
        if (ownerProfiles.size() < 8) {
            hideOwnerSlots(users);
        }
        for (int i = 0; i < users.size(); i++) {
            // Slot boxes show ticks only in slot mode. A picker selection is shown by the
            // all-owners box and the summary text instead.
            boolean checked = distributionParams.isOwnerSimpleAndList() && appliedOwnerIds.contains(users.get(i).getId());
            if (i == 0) {
                ownerOneCheck.setChecked(checked);
                ownerOneCheck.setText(users.get(i).getFullName());
            } else if (i == 1) {
                ownerTwoCheck.setChecked(checked);
                ownerTwoCheck.setText(users.get(i).getFullName());
            } else if (i == 2) {
                ownerThreeCheck.setChecked(checked);
                ownerThreeCheck.setText(users.get(i).getFullName());
            } else if (i == 3) {
                ownerFourCheck.setChecked(checked);
                ownerFourCheck.setText(users.get(i).getFullName());
            } else if (i == 4) {
                ownerFiveCheck.setChecked(checked);
                ownerFiveCheck.setText(users.get(i).getFullName());
            } else if (i == 5) {
                ownerSixCheck.setChecked(checked);
                ownerSixCheck.setText(users.get(i).getFullName());
            } else if (i == 6) {
                ownerSevenCheck.setChecked(checked);
                ownerSevenCheck.setText(users.get(i).getFullName());
            }
        }

        // Summary text: " 空" for "0", then "、" plus each selected name, in profile order.
        // substring(1) drops the first character, so ["0", id of X] gives "空、X" and the ids of X
        // and Y give "X、Y".
        String ownerText = "";
        if (appliedOwnerIds.size() > 0) {
            if (appliedOwnerIds.contains("0")) {
                ownerText += " 空";
            }
            for (ProfileInfo profile : ownerProfiles) {
                if (appliedOwnerIds.contains(profile.getId())) {
                    ownerText += "、" + profile.getFullName();
                }
            }
        }
        ownerSummaryText.setText(StringUtils.isEmpty(ownerText) ? "" : ownerText.substring(1));
    }

    /**
     * Hides the slots beyond the profile count. Rows and single slots are set INVISIBLE so the
     * remaining boxes keep their positions. It is called only with fewer than eight profiles, when
     * every profile already has a slot, so the all-owners box is removed with GONE.
     */
    private void hideOwnerSlots(List<ProfileInfo> users) {
        // Fewer than 6 users hides the third row, and fewer than 3 hides the second. Single slots
        // are hidden for counts 1, 3, 4 and 6; counts 2 and 5 hide no single slot.
        if (users.size() < 6) {
            ownerLine3Layout.setVisibility(View.INVISIBLE);
        }
        if (users.size() < 3) {
            ownerLine2Layout.setVisibility(View.INVISIBLE);
        }
        if (users.size() == 1) {
            ownerTwoCheck.setVisibility(View.INVISIBLE);
        }
        if (users.size() == 3) {
            ownerFourCheck.setVisibility(View.INVISIBLE);
            ownerFiveCheck.setVisibility(View.INVISIBLE);
        }
        if (users.size() == 4) {
            ownerFiveCheck.setVisibility(View.INVISIBLE);
        }
        if (users.size() == 6) {
            ownerSevenCheck.setVisibility(View.INVISIBLE);
        }
        ownerAllCheck.setVisibility(View.GONE);
    }

    /**
     * Builds the full owner picker when its layout is inflated. ownerProfiles must already be set
     * and sorted, because the adapter, the index letters and the scroll lookup all read it by
     * position.
     */
    private void initOwnerPicker(View pickerView) {
        CommonTitle ownerTitleBar = (CommonTitle) pickerView.findViewById(R.id.common_title_popup_clue_screening_owner);
        // onClick handles title_leftLayout by closing the picker, and title_rightLayout by closing
        // it and applying the picker's selection.
        ownerTitleBar.showLeftIconAndRightText("所有人", R.mipmap.btn_pub_title_back, "确定", this);
        staffListView = (ListView) pickerView.findViewById(R.id.lv_staff_main);
        QuickIndexBar indexBar = (QuickIndexBar) pickerView.findViewById(R.id.quick_index_bar_connect_contact);
        // This class is the row binder, so each row is drawn by onBind.
        ownerAdapter = new BaseListAdapter<>(context, R.layout.listitem_clue_distribution_choose, this, ownerProfiles);
        staffListView.setAdapter(ownerAdapter);
        staffListView.setOnItemClickListener(this);

        letterHintText = (TextView) pickerView.findViewById(R.id.tv_navigate_letter_show);
        // Collects the distinct first letters in list order. Because the list is sorted, they come
        // out in the same order as the row groups.
        ArrayList<String> letters = new ArrayList<>();
        for (ProfileInfo profile : ownerProfiles) {
            if (!letters.contains(profile.getFirstLetter())) {
                letters.add(profile.getFirstLetter());
            }
        }

        // The index bar height grows with the letter count, in 27ths of two thirds of the screen
        // height. On a 1920-pixel-high screen with 5 letters, 1280 * 5 / 27 gives 237 pixels after
        // integer division.
        int height = ScreenInfo.getInstance(context).screenHeight * 2 / 3;
        ViewGroup.LayoutParams paramsLayout = indexBar.getLayoutParams();
        paramsLayout.height = height * letters.size() / 27;
        indexBar.setLayoutParams(paramsLayout);
        indexBar.setLETTERS(letters.toArray(new String[letters.size()]));

        indexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {

            @Override
            public void onLetterUpdate(String letter) {
                // Then scrolls to the first row with a matching letter. A letter that matches no
                // row leaves the list where it is.
                showLetterHint(letter);
                //scroll staff list if needed
                for (int i = 0; i < ownerProfiles.size(); i++) {
                    String singleProfileLetter = ownerProfiles.get(i).getFirstLetter();
                    if (TextUtils.equals(letter, singleProfileLetter)) {
                        staffListView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Gives each profile a first letter from its normalized name, then sorts the list in place. An
     * empty normalized name, or one whose first character is not 'A' to 'Z', gets "#".
     */
    private void sortOwnerProfiles() {
        for (ProfileInfo singleProfile : ownerProfiles) {
            String singleFullName = singleProfile.getFullName();
            String singlePinyin = PinyinUtils.normalize(singleFullName);
            char firstLetter;
            if (StringUtils.isEmpty(singlePinyin)) {
                firstLetter = "#".toCharArray()[0];
            } else {
                firstLetter = singlePinyin.toCharArray()[0];
            }
            if (firstLetter <= 'Z' && firstLetter >= 'A') {
                singleProfile.setFirstLetter(singlePinyin.substring(0, 1));
            } else {
                singleProfile.setFirstLetter("#");
            }
        }

        // A raw Comparator that delegates to compareProfiles, which orders by the whole normalized
        // string, not just its first letter.
        Collections.sort(ownerProfiles, new Comparator() {

            @Override
            public int compare(Object arg0, Object arg1) {
                ProfileInfo user1 = (ProfileInfo) arg0;
                ProfileInfo user2 = (ProfileInfo) arg1;
                return compareProfiles(user1, user2);
            }
        });
    }

    /**
     * Orders two profiles by String.compareTo on their normalized names.
     */
    private int compareProfiles(ProfileInfo user1, ProfileInfo user2) {
        String letter1 = PinyinUtils.normalize(user1.getFullName());
        String letter2 = PinyinUtils.normalize(user2.getFullName());
        user1.setFirstLetter(StringUtils.isEmpty(letter1) ? "#"
                : letter1.substring(0, 1));
        return letter1.compareTo(letter2);
    }

    /**
     * Shows the letter, then posts a hide after 2000 ms on a Handler bound to the calling thread's
     * looper. Hides posted earlier are not cancelled.
     */
    private void showLetterHint(String letter) {
        letterHintText.setText(letter);
        letterHintText.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                letterHintText.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Owner boxes are recognised by their tag before the id switch, so their ids never reach the
     * cases below.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && "cb_clue_owner".equalsIgnoreCase(tag.toString())) {
            handleOwnerClick(view);
            return;
        }
        switch (view.getId()) {
            // Title buttons of the owner picker: the left one closes it and leaves
            // distributionParams untouched, and the right one closes it and copies in the picker's
            // selection.
            case R.id.title_leftLayout:
                ownerPopup.dismiss();
                break;
            case R.id.title_rightLayout:
                ownerPopup.dismiss();
                applyOwnerSelection();
                break;
            // Each time text opens a new time picker aimed at that text.
            case R.id.tv_ai_call_start:
                showTimePicker(R.id.tv_ai_call_start);
                break;
            case R.id.tv_ai_call_end:
                showTimePicker(R.id.tv_ai_call_end);
                break;
            case R.id.tv_assign_start:
                showTimePicker(R.id.tv_assign_start);
                break;
            case R.id.tv_assign_end:
                showTimePicker(R.id.tv_assign_end);
                break;
            // The new params object is swapped in before resetViews, so the checked-change
            // callbacks fired by the unchecking write into the new object rather than the old one.
            case R.id.tv_reset:
                resetRequested = true;
                distributionParams = new ClueDistributionParams();
                resetViews();
                break;
            // A pending reset is dropped when the fresh params report isSaved(). Otherwise the
            // duration fields are not read and the reset params go straight to the save. On every
            // path that reaches the save, resetRequested ends up false.
            case R.id.tv_ok:
                if (resetRequested) {
                    if (resetRequested && distributionParams.isSaved()) {
                        resetRequested = false;
                    }
                }
                if (resetRequested) { //reset pending: inputs are not read
                } else { //collect filter values unless a reset is pending
                    // A false result means one time range has only one end. The break leaves the
                    // popup open and saves nothing.
                    boolean postParams = collectFilterInputs();
                    if (!postParams) {
                        break;
                    }
                }

                if (resetRequested) {
                    if (!distributionParams.isSaved()) {
                        resetRequested = false;
                    }
                }

                // Passes null instead of the params when isSaved() is false.
                BusinessDatabase.getInstance().saveDistributionParams(distributionParams.isSaved() ? distributionParams : null);

                // Dismisses the filter popup, then posts the refresh event.
                parentPopup.dismiss();
                notifyClueListRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Applies a tap on the null box, a slot box or the all-owners box. Null and slot taps edit the
     * list from distributionParams.getOwnerIds() directly. isOwnerSimpleAndList tells whether that
     * list came from slot taps (true) or from the full picker (false), and slot taps set it to
     * true.
     */
    private void handleOwnerClick(View view) {
        CheckBox cb = (CheckBox) view;
        if (view.getId() == R.id.cb_clue_owner_null) {
            // Moving focus to the tapped box takes it from whatever view held it, such as a
            // duration field.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            // A null list is replaced by a new one, which setOwnerIds stores below.
            List<String> ownerIds = distributionParams.getOwnerIds() == null ? new ArrayList<String>() : distributionParams.getOwnerIds();

            boolean ownerChanged = false;
            // In slot mode, "0" is added or removed on its own.
            if (distributionParams.isOwnerSimpleAndList()) {
                if (cb.isChecked()) {
                    if (!ownerIds.contains("0")) {
                        ownerIds.add("0");
                    }
                } else {
                    ownerIds.remove("0");
                    ownerChanged = true;
                }
            } else {
                // In picker mode, a checked tap puts "0" at index 0, after removing any earlier
                // copy so it appears only once.
                if (cb.isChecked()) {
                    if (ownerIds.contains("0")) {
                        ownerIds.remove("0");
                        ownerChanged = true;
                    }
                    ownerIds.add(0, "0");
                } else {
                    ownerIds.remove("0");
                    ownerChanged = true;
                }
            }

            distributionParams.setOwnerIds(ownerIds);
            String stringIds = distributionParams.getStringOwnerIds();
            // After a change, a string form holding the whole token "0" is blanked, so
            // refreshOwnerSelection, which rebuilds an empty list from the string form, cannot
            // bring it back. Wrapping the string in ";" matches whole tokens: "0;5" matches and
            // "10;5" does not.
            if (!StringUtils.isEmpty(stringIds) && ownerChanged) {
                if ((";" + stringIds + ";").contains(";0;")) {
                    distributionParams.setStringOwnerIds("");
                }
            }

            // Builds the summary by the same rule as refreshOwnerSelection.
            String ownerText = "";
            if (ownerIds.size() > 0) {
                if (ownerIds.contains("0")) {
                    ownerText += " 空";
                }
                for (ProfileInfo profile : ownerProfiles) {
                    if (ownerIds.contains(profile.getId())) {
                        ownerText += "、" + profile.getFullName();
                    }
                }
            }
            ownerSummaryText.setText(StringUtils.isEmpty(ownerText) ? "" : ownerText.substring(1));

        } else if (view.getId() == R.id.cb_clue_owner_all) {
            // The box is unchecked at once. The picker's dismiss listener sets its checked state
            // again once the outcome is known.
            ownerAllCheck.setChecked(false);

            // In slot mode only "0" carries into the picker, so slot picks are not preselected. In
            // picker mode the whole earlier picker selection is preselected.
            selectedOwnerIds.clear();
            List<String> ownerIds = distributionParams.getOwnerIds() == null ? new ArrayList<String>() : distributionParams.getOwnerIds();
            if (distributionParams.isOwnerSimpleAndList()) {
                if (ownerIds != null && ownerIds.size() > 0 && ownerIds.contains("0")) {
                    selectedOwnerIds.add("0");
                }
            } else {
                selectedOwnerIds.addAll(ownerIds);
            }

            // Picker width: on a 1080-pixel-wide screen, floor(1080 * 0.9037433) gives 976 pixels.
            int width = (int) Math.floor(ScreenInfo.getInstance(context).screenWidth * 0.9037433f);
            // This class is the content listener, and onContentReady routes this layout to
            // initOwnerPicker.
            ownerPopup = new PopMenu.PopMenuBuilder(context).setContentLayout(R.layout.popup_clue_screening_owner).setSize(width, -1).
                    setAnimationStyle(R.style.clue_screening_right_to_left).setAlpha(0.5f).setListener(this).build();
            ownerPopup.alpha = 0.5f;

            // The main popup cannot be dismissed while the picker is open; the dismiss listener
            // below makes it dismissible again.
            if (parentPopup != null) {
                parentPopup.dismissible = false;
            }
            ownerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (parentPopup != null) {
                        parentPopup.dismissible = true;
                    }
                    // After any close, confirmed or not, the all-owners box shows whether picker
                    // mode is in force.
                    ownerAllCheck.setChecked(distributionParams.isOwnerSimpleAndList() ? false : true);
                }
            });

            // Offsets are measured from the anchor's bottom-left corner: x moves right by the
            // anchor's width, and y moves up by the anchor's height plus 50 dp.
            int defaultMenuSlop = ViewUtils.dpToPx(50);
            ownerPopup.showAsDropDown(anchorView, anchorView.getWidth(), -anchorView.getHeight() - defaultMenuSlop);

        } else {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();

            // Slot boxes one to seven map to ownerProfiles indexes 0 to 6, the same order
            // refreshOwnerSelection used to label them.
            ProfileInfo selectedProfile = null;
            if (view.getId() == R.id.cb_clue_owner_one) {
                selectedProfile = ownerProfiles.get(0);
            } else if (view.getId() == R.id.cb_clue_owner_two) {
                selectedProfile = ownerProfiles.get(1);
            } else if (view.getId() == R.id.cb_clue_owner_three) {
                selectedProfile = ownerProfiles.get(2);
            } else if (view.getId() == R.id.cb_clue_owner_four) {
                selectedProfile = ownerProfiles.get(3);
            } else if (view.getId() == R.id.cb_clue_owner_five) {
                selectedProfile = ownerProfiles.get(4);
            } else if (view.getId() == R.id.cb_clue_owner_six) {
                selectedProfile = ownerProfiles.get(5);
            } else if (view.getId() == R.id.cb_clue_owner_seven) {
                selectedProfile = ownerProfiles.get(6);
            }
            List<String> ownerIds = distributionParams.getOwnerIds() == null ? new ArrayList<String>() : distributionParams.getOwnerIds();
            boolean ownerChanged = false;
            // Slot mode toggles only the tapped id.
            if (distributionParams.isOwnerSimpleAndList()) {
                if (cb.isChecked()) {
                    if (!ownerIds.contains(selectedProfile.getId())) {
                        ownerIds.add(selectedProfile.getId());
                    }
                } else {
                    ownerIds.remove(selectedProfile.getId());
                    ownerChanged = true;
                }
            } else {
                // Leaving picker mode discards the picker's selection, keeping only "0", and the
                // tapped id starts a new slot selection. Example: the picker list ["0", "12",
                // "34"] and a checked tap on id "56" leave ["0", "56"].
                if (ownerIds.contains("0")) {
                    ownerIds.clear();
                    ownerIds.add("0");
                } else {
                    ownerIds.clear();
                    ownerChanged = true;
                }
                selectedOwnerIds.clear();
                ownerAllCheck.setChecked(false);

                if (cb.isChecked()) {
                    ownerIds.add(selectedProfile.getId());
                }
            }

            distributionParams.setOwnerIds(ownerIds);
            String stringIds = distributionParams.getStringOwnerIds();
            // Any change blanks the whole string form. The null branch, by contrast, blanks it
            // only when it holds "0".
            if (!StringUtils.isEmpty(stringIds) && ownerChanged) {
                distributionParams.setStringOwnerIds("");
            }

            String ownerText = "";
            if (ownerIds.size() > 0) {
                if (ownerIds.contains("0")) {
                    ownerText += " 空";
                }
                for (ProfileInfo profile : ownerProfiles) {
                    if (ownerIds.contains(profile.getId())) {
                        ownerText += "、" + profile.getFullName();
                    }
                }
            }
            ownerSummaryText.setText(StringUtils.isEmpty(ownerText) ? "" : ownerText.substring(1));
            // From here on, the slots own the selection rather than the picker.
            distributionParams.setOwnerSimpleAndList(true);
        }
    }

    /**
     * Posts a SaleClueEvent with the list-refresh method name on the default EventBus.
     */
    private void notifyClueListRefresh() {
        SaleClueEvent event = new SaleClueEvent(0);
        event.setMethod("clue_pool_distribution_list_refresh");
        EventBus.getDefault().post(event);
    }

    /**
     * Clears every control. Unchecking a box that was on fires onCheckedChanged, which writes
     * blank values into the new params. Owner boxes use click listeners, so unchecking them runs
     * no handler.
     */
    private void resetViews() {
        noCallCheck.setChecked(false);
        alsoCallCheck.setChecked(false);
        alsoOpenCheck.setChecked(false);
        noOpenCheck.setChecked(false);

        callingCheck.setChecked(false);
        queueingCheck.setChecked(false);

        callDurationMaxText.setText("");
        callDurationMinText.setText("");

        categoryNullCheck.setChecked(false);
        categoryACheck.setChecked(false);
        categoryBCheck.setChecked(false);
        categoryCCheck.setChecked(false);
        categoryDCheck.setChecked(false);
        categoryECheck.setChecked(false);
        categoryFCheck.setChecked(false);
        categoryGCheck.setChecked(false);

        callStartText.setText("");
        callEndText.setText("");
        callThisDayCheck.setChecked(false);
        callThisWeekCheck.setChecked(false);
        callThisMonthCheck.setChecked(false);

        assignStartText.setText("");
        assignEndText.setText("");
        assignThisDayCheck.setChecked(false);
        assignThisWeekCheck.setChecked(false);
        assignThisMonthCheck.setChecked(false);

        ownerNullCheck.setChecked(false);
        ownerOneCheck.setChecked(false);
        ownerTwoCheck.setChecked(false);
        ownerThreeCheck.setChecked(false);
        ownerFourCheck.setChecked(false);
        ownerFiveCheck.setChecked(false);
        ownerSixCheck.setChecked(false);
        ownerSevenCheck.setChecked(false);
        ownerAllCheck.setChecked(false);
        ownerSummaryText.setText("");
    }

    /**
     * @return false if a start or end time is missing
     */
    private boolean collectFilterInputs() {
        // Each time range must have both ends or neither: the first toast covers an end with no
        // start, and the second a start with no end. The other filter values are already in
        // distributionParams from the controls' handlers, so only the durations are read here.
        String callStart = callStartText.getText().toString();
        String callEnd = callEndText.getText().toString();
        String assignStart = assignStartText.getText().toString();
        String assignEnd = assignEndText.getText().toString();
        if ((StringUtils.isEmpty(callStart) && !StringUtils.isEmpty(callEnd)) || (StringUtils.isEmpty(assignStart) && !StringUtils.isEmpty(assignEnd))) {
            ToastUtils.showShort(context, "请选择开始时间");
            return false;
        } else if ((!StringUtils.isEmpty(callStart) && StringUtils.isEmpty(callEnd)) || (!StringUtils.isEmpty(assignStart) && StringUtils.isEmpty(assignEnd))) {
            ToastUtils.showShort(context, "请选择结束时间");
            return false;
        }

        // An empty duration field clears any earlier value in the params.
        if (!StringUtils.isEmpty(callDurationMaxText.getText().toString())) {
            int lessThanOrEqualTotalCallDuration = Integer.parseInt(callDurationMaxText.getText().toString());
            distributionParams.setCallDurationLessOrEqual(lessThanOrEqualTotalCallDuration);
        } else {
            distributionParams.setCallDurationLessOrEqual(null);
        }
        if (!StringUtils.isEmpty(callDurationMinText.getText().toString())) {
            int greaterThanOrEqualTotalCallDuration = Integer.parseInt(callDurationMinText.getText().toString());
            distributionParams.setCallDurationGreaterOrEqual(greaterThanOrEqualTotalCallDuration);
        } else {
            distributionParams.setCallDurationGreaterOrEqual(null);
        }
        return true;
    }

    /**
     * A new picker popup is built for each open, with this class as its content listener, so
     * onContentReady creates a new TimePickerWheel for it. The target id is stored first so the
     * wheel's confirm knows which text to fill.
     */
    private void showTimePicker(int viewId) {
        pickerTargetId = viewId;
        int width = (int) Math.floor(ScreenInfo.getInstance(context).screenWidth * 0.9037433f);
        timePickerPopup = new PopMenu.PopMenuBuilder(context).setContentLayout(R.layout.popup_clue_screening_time_picker).setSize(width, WindowManager.LayoutParams.WRAP_CONTENT).
                setAnimationStyle(R.style.clue_screening_bottom_to_top).setAlpha(0.5f).setListener(this).build();
        timePickerPopup.alpha = 0.5f;

        // The main popup cannot be dismissed while the picker is open; the dismiss listener
        // restores that.
        if (parentPopup != null) {
            parentPopup.dismissible = false;
        }
        timePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (parentPopup != null) {
                    parentPopup.dismissible = true;
                }
            }
        });
        timePickerPopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    /**
     * Routes by the box's tag. Each exclusive group first unchecks all its boxes, and the tapped
     * box is checked again at the end. CompoundButton does not call a listener again for a box
     * whose own listener is running, so unchecking and rechecking the tapped box runs no nested
     * handler, while unchecking a different box that was on does run one.
     */
    @Override
    public void onCheckedChanged(CompoundButton cb, boolean checked) {
        String tag = cb.getTag().toString();
        // Status boxes are exclusive. The tapped box's string replaces the old status, and
        // unchecking leaves an empty status.
        if ("cb_ai_call_status".equalsIgnoreCase(tag)) {
            noCallCheck.setChecked(false);
            alsoCallCheck.setChecked(false);
            alsoOpenCheck.setChecked(false);
            noOpenCheck.setChecked(false);
            callingCheck.setChecked(false);
            queueingCheck.setChecked(false);
            if (checked) {
                if (cb.getId() == R.id.cb_ai_call_status_no_call) {
                    distributionParams.setAiCallStatus("1");
                } else if (cb.getId() == R.id.cb_ai_call_status_also_call) {
                    distributionParams.setAiCallStatus("2,4,7");
                } else if (cb.getId() == R.id.cb_ai_call_status_also_open) {
                    distributionParams.setAiCallStatus("7");
                } else if (cb.getId() == R.id.cb_ai_call_status_no_open) {
                    distributionParams.setAiCallStatus("4");
                } else if (cb.getId() == R.id.cb_ai_call_status_call_ing) {
                    distributionParams.setAiCallStatus("2");
                } else if (cb.getId() == R.id.cb_ai_call_status_queue_ing) {
                    distributionParams.setAiCallStatus("3");
                }
            } else {
                distributionParams.setAiCallStatus("");
            }
        } else if ("cb_ai_category".equalsIgnoreCase(tag)) {
            // Categories add up rather than exclude each other. An empty list is replaced by a new
            // one before the tapped value is added or removed.
            if (distributionParams.getAiCategory() == null || distributionParams.getAiCategory().size() == 0) {
                distributionParams.setAiCategory(new ArrayList<Integer>());
            }
            List<Integer> categoryList = distributionParams.getAiCategory();
            // Defaults to category 0 when the id matches none of the boxes.
            Integer selectedCategory = categoryValues[0];
            if (cb.getId() == R.id.cb_ai_category_a) {
                selectedCategory = categoryValues[1];
            } else if (cb.getId() == R.id.cb_ai_category_b) {
                selectedCategory = categoryValues[2];
            } else if (cb.getId() == R.id.cb_ai_category_c) {
                selectedCategory = categoryValues[3];
            } else if (cb.getId() == R.id.cb_ai_category_d) {
                selectedCategory = categoryValues[4];
            } else if (cb.getId() == R.id.cb_ai_category_e) {
                selectedCategory = categoryValues[5];
            } else if (cb.getId() == R.id.cb_ai_category_f) {
                selectedCategory = categoryValues[6];
            } else if (cb.getId() == R.id.cb_ai_category_g) {
                selectedCategory = categoryValues[7];
            } else if (cb.getId() == R.id.cb_ai_category_null) {
                selectedCategory = categoryValues[0];
            }
            if (checked) {
                if (!categoryList.contains(selectedCategory)) {
                    categoryList.add(selectedCategory);
                }
            } else {
                categoryList.remove(selectedCategory);
                String stringCategory = distributionParams.getStringAiCategory();
                // Removing a value also blanks the string form if it holds that whole token, so
                // applyParamsToViews cannot restore the value from it. ";1;3;" contains ";3;",
                // while ";13;" does not.
                if (!StringUtils.isEmpty(stringCategory) && (";" + stringCategory + ";").contains(";" + selectedCategory + ";")) {
                    distributionParams.setStringAiCategory("");
                }
            }
            distributionParams.setAiCategory(categoryList);
        } else if ("cb_ai_call_time".equalsIgnoreCase(tag)) {
            // Quick call-time boxes are exclusive, and the tapped box sets code 1, 2 or 3. Since
            // that code is set just before the test below, unchecking always clears both times and
            // resets the code to 0, while checking fills the range from the current clock.
            callThisMonthCheck.setChecked(false);
            callThisWeekCheck.setChecked(false);
            callThisDayCheck.setChecked(false);
            if (cb.getId() == R.id.cb_ai_call_this_month) {
                distributionParams.setCallTimeQuick(1);
            } else if (cb.getId() == R.id.cb_ai_call_this_week) {
                distributionParams.setCallTimeQuick(2);
            } else if (cb.getId() == R.id.cb_ai_call_this_day) {
                distributionParams.setCallTimeQuick(3);
            }

            if (!checked && distributionParams.getCallTimeQuick() != 0) {
                callStartText.setText("");
                callEndText.setText("");
                distributionParams.setCallTimeStart("");
                distributionParams.setCallTimeEnd("");
                distributionParams.setCallTimeQuick(0);
            } else {
                fillQuickDateRange(cb, callStartText, callEndText);
            }
        } else if ("cb_assign_time".equalsIgnoreCase(tag)) {
            // Same flow for the assignment times, with the same codes.
            assignThisDayCheck.setChecked(false);
            assignThisWeekCheck.setChecked(false);
            assignThisMonthCheck.setChecked(false);
            if (cb.getId() == R.id.cb_assign_this_month) {
                distributionParams.setAssignedAtQuick(1);
            } else if (cb.getId() == R.id.cb_assign_this_week) {
                distributionParams.setAssignedAtQuick(2);
            } else if (cb.getId() == R.id.cb_assign_this_day) {
                distributionParams.setAssignedAtQuick(3);
            }
            if (!checked && distributionParams.getAssignedAtQuick() != 0) {
                assignStartText.setText("");
                assignEndText.setText("");
                distributionParams.setAssignedAtStart("");
                distributionParams.setAssignedAtEnd("");
                distributionParams.setAssignedAtQuick(0);
            } else {
                fillQuickDateRange(cb, assignStartText, assignEndText);
            }
        }

        // Checks the tapped box again after its group was cleared above.
        if (checked) {
            cb.setChecked(true);
        }
    }

    /**
     * Writes a month, week or day range, ending at 23:59, into both texts, then copies the texts
     * into the call or assignment fields according to the box's tag. The format has no seconds.
     */
    private void fillQuickDateRange(CompoundButton cb, TextView startText, TextView endText) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar start = Calendar.getInstance();
        // Month: the start is day 1 at 00:00. The end goes back to day 1, forward one month and
        // back one day, which is the last day of the current month, for example day 30 in a 30-day
        // month.
        if (cb.getId() == R.id.cb_ai_call_this_month || cb.getId() == R.id.cb_assign_this_month) { //this month
            start.set(Calendar.DATE, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            startText.setText(sdf.format(start.getTime()));

            start.set(Calendar.DATE, 1);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);
            start.add(Calendar.MONTH, 1);
            start.add(Calendar.DATE, -1);
            endText.setText(sdf.format(start.getTime()));
        } else if (cb.getId() == R.id.cb_ai_call_this_week || cb.getId() == R.id.cb_assign_this_week) {
            // Week: Monday is set as the first day of the week before either day is picked, so
            // Monday and Sunday are both resolved within a Monday-first week.
            start.setFirstDayOfWeek(Calendar.MONDAY);
            start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            startText.setText(sdf.format(start.getTime()));

            start.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);
            endText.setText(sdf.format(start.getTime()));
        } else if (cb.getId() == R.id.cb_ai_call_this_day || cb.getId() == R.id.cb_assign_this_day) {
            // Day: today, from 00:00 to 23:59.
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            startText.setText(sdf.format(start.getTime()));

            start.set(Calendar.HOUR_OF_DAY, 23);
            start.set(Calendar.MINUTE, 59);
            endText.setText(sdf.format(start.getTime()));
        }

        // The tag decides which pair of param fields receives the texts.
        if ("cb_ai_call_time".equalsIgnoreCase(cb.getTag().toString())) {
            distributionParams.setCallTimeStart(startText.getText().toString());
            distributionParams.setCallTimeEnd(endText.getText().toString());
        } else if ("cb_assign_time".equalsIgnoreCase(cb.getTag().toString())) {
            distributionParams.setAssignedAtStart(startText.getText().toString());
            distributionParams.setAssignedAtEnd(endText.getText().toString());
        }
    }

    /**
     * Draws one picker row. The letter header shows on the first row and wherever the letter
     * differs from the previous row, which groups names only because ownerProfiles is sorted.
     * Example: letters A, A, B show headers on rows 0 and 2.
     */
    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, ProfileInfo object, int position) {
        ImageView ivSelectSingleOwner = (ImageView) holder.findView(R.id.iv_select_item);
        TextView tvName = (TextView) holder.findView(R.id.tv_item_name);
        TextView tvGroupLetter = (TextView) holder.findView(R.id.tv_item_group_by_letter);

        tvName.setText(object.getFullName());
        tvGroupLetter.setText(object.getFirstLetter());

        if (position == 0 || !object.getFirstLetter().equals(ownerProfiles.get(position - 1).getFirstLetter())) {
            tvGroupLetter.setVisibility(View.VISIBLE);
        } else {
            tvGroupLetter.setVisibility(View.GONE);
        }

        // The tick follows selectedOwnerIds, which onItemClick toggles.
        ivSelectSingleOwner.setSelected(selectedOwnerIds.contains(object.getId()));
    }

    /**
     * Toggles the tapped profile's id in the working selection and redraws the rows so the ticks
     * update. distributionParams is untouched until the picker is confirmed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedOwnerIds.contains(ownerProfiles.get(position).getId())) {
            selectedOwnerIds.remove(ownerProfiles.get(position).getId());
        } else {
            selectedOwnerIds.add(ownerProfiles.get(position).getId());
        }
        ownerAdapter.notifyDataSetChanged();
    }

    /**
     * Confirms the picker. The slot ticks are cleared, the null box follows "0", and the
     * all-owners box is checked for any non-empty selection. The stored list is a copy, so later
     * picker taps, which reuse selectedOwnerIds, do not change it.
     */
    private void applyOwnerSelection() {
        ownerNullCheck.setChecked(selectedOwnerIds.contains("0"));
        ownerOneCheck.setChecked(false);
        ownerTwoCheck.setChecked(false);
        ownerThreeCheck.setChecked(false);
        ownerFourCheck.setChecked(false);
        ownerFiveCheck.setChecked(false);
        ownerSixCheck.setChecked(false);
        ownerSevenCheck.setChecked(false);
        ownerAllCheck.setChecked(selectedOwnerIds.size() > 0);
        distributionParams.setOwnerIds(new ArrayList<>(selectedOwnerIds));

        String ownerText = "";
        if (selectedOwnerIds.contains("0")) {
            ownerText += " 空";
        }
        for (ProfileInfo profile : ownerProfiles) {
            if (selectedOwnerIds.contains(profile.getId())) {
                ownerText += "、" + profile.getFullName();
            }
        }
        ownerSummaryText.setText(StringUtils.isEmpty(ownerText) ? "" : ownerText.substring(1));

        // An empty selection returns to slot mode and blanks the string form, so no older owner
        // list is rebuilt from it. Any other selection means picker mode.
        if (selectedOwnerIds.size() == 0) {
            distributionParams.setStringOwnerIds("");
            distributionParams.setOwnerSimpleAndList(true);
        } else {
            distributionParams.setOwnerSimpleAndList(false);
        }
    }

    /**
     * Date-time wheels for the time picker, one instance per opened picker. A year wheel item is
     * the year minus 1970, month and day items are one less than their values, and hour and minute
     * items equal their values.
     */
    private class TimePickerWheel {

        private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, secondWheel;
        private View wheelContainer;
        /**
         * Used only to size the day wheel for the current month when the wheels are first built.
         */
        private int currentYear, currentMonth;
        /**
         * Text of the last scroll or confirm, rebuilt from the wheels each time.
         */
        private StringBuilder selectedText = new StringBuilder();

        private void initWheels(View pickerView) {
            // Splits "yyyyMMddHHmmss" by position: [0,4) is the year, [4,6) the month, [6,8) the
            // day, [8,10) the hour, [10,12) the minute and [12,14) the second.
            Date now = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String currentTimeString = simpleDateFormat.format(now);
            int[] curDate = new int[]{Integer.valueOf(currentTimeString.substring(0, 4)), Integer.valueOf(currentTimeString.substring(4, 6)),
                    Integer.valueOf(currentTimeString.substring(6, 8)), Integer.valueOf(currentTimeString.substring(8, 10)),
                    Integer.valueOf(currentTimeString.substring(10, 12)), Integer.valueOf(currentTimeString.substring(12, 14))};

            wheelContainer = pickerView.findViewById(R.id.wheel_time_picker);
            yearWheel = (WheelView) wheelContainer.findViewById(R.id.year);
            monthWheel = (WheelView) wheelContainer.findViewById(R.id.month);
            dayWheel = (WheelView) wheelContainer.findViewById(R.id.day);
            hourWheel = (WheelView) wheelContainer.findViewById(R.id.time);
            minuteWheel = (WheelView) wheelContainer.findViewById(R.id.min);
            secondWheel = (WheelView) wheelContainer.findViewById(R.id.sec);
            // The seconds wheel is hidden, so picked times carry only hours and minutes.
            secondWheel.setVisibility(View.GONE);

            TextView confirmTimeView = (TextView) wheelContainer.findViewById(R.id.tv_ok);
            TextView cancelTimeView = (TextView) wheelContainer.findViewById(R.id.tv_cancel);
            // Confirm and cancel sit inside the picker layout, and both go to clickListener below.
            confirmTimeView.setOnClickListener(clickListener);
            cancelTimeView.setOnClickListener(clickListener);

            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH) + 1;

            // Unlike the other wheels, this adapter is built without bounds. Item 0 is treated as
            // the year 1970 everywhere in this class.
            NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context);
            yearAdapter.setLabel("年");
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setCyclic(true);
            yearWheel.addScrollingListener(scrollListener);

            NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
            monthAdapter.setLabel("月");
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCyclic(true);
            monthWheel.addScrollingListener(scrollListener);

            // The day wheel starts with as many days as the current month has. onScrollingFinished
            // resizes it after each scroll.
            NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, daysInMonth(currentYear, currentMonth), "%02d");
            dayAdapter.setLabel("日");
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCyclic(true);
            dayWheel.addScrollingListener(scrollListener);

            NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
            hourAdapter.setLabel("时");
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCyclic(true);
            hourWheel.addScrollingListener(scrollListener);

            NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
            minuteAdapter.setLabel("分");
            minuteWheel.setViewAdapter(minuteAdapter);
            minuteWheel.setCyclic(true);
            minuteWheel.addScrollingListener(scrollListener);

            // Selects the current time: the year item is the year minus 1970, the month and day
            // items are one less than their values, and hour and minute are used as items
            // directly.
            yearWheel.setCurrentItem(curDate[0] - 1970);
            monthWheel.setCurrentItem(curDate[1] - 1);
            dayWheel.setCurrentItem(curDate[2] - 1);
            hourWheel.setCurrentItem(curDate[3]);
            minuteWheel.setCurrentItem(curDate[4]);

            yearWheel.setVisibleItems(7);
            monthWheel.setVisibleItems(7);
            dayWheel.setVisibleItems(7);
            hourWheel.setVisibleItems(7);
            minuteWheel.setVisibleItems(7);
        }

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            // After any wheel stops scrolling, rebuilds the day range for the chosen year and
            // month and moves the day back to the first when it lies past the new month's end.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int n_year = yearWheel.getCurrentItem() + 1970;
                int n_month = monthWheel.getCurrentItem() + 1;
                NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, daysInMonth(n_year, n_month), "%02d");
                numericWheelAdapter.setLabel("日");
                // Resets the day only when the month is shorter than the month before it and the
                // selected day is past its end. Example: month 4 has 30 days and month 3 has 31,
                // so day 31 (item 30) goes back to item 0, day 01. Month 1 is compared with month
                // 12.
                if (daysInMonth(n_year, n_month) < daysInMonth(n_year, (n_month == 1 ? 12 : n_month - 1)) && dayWheel.getCurrentItem() + 1 > daysInMonth(n_year, n_month)) {
                    dayWheel.setCurrentItem(0);
                }
                dayWheel.setViewAdapter(numericWheelAdapter);

                // Builds a debug string only. Here hour and minute are not zero-padded, unlike the
                // confirm text.
                selectedText = new StringBuilder();
                selectedText.append(yearWheel.getCurrentItem() + 1970);
                selectedText.append("-");
                selectedText.append(monthWheel.getCurrentItem() + 1 < 10 ? "0" + (monthWheel.getCurrentItem() + 1) : monthWheel.getCurrentItem() + 1);
                selectedText.append("-");
                selectedText.append(dayWheel.getCurrentItem() + 1 < 10 ? "0" + (dayWheel.getCurrentItem() + 1) : dayWheel.getCurrentItem() + 1);
                selectedText.append(" ");
                selectedText.append(hourWheel.getCurrentItem() + ":" + minuteWheel.getCurrentItem());
                Logger.logDebug("birthday onScrollingFinished=" + selectedText.toString());
            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds "yyyy-MM-dd H:mm": month, day and minute are padded to two digits, the
                // hour is not. Example: month item 2, day item 8, hour 9 and minute 5 give "-03-09
                // 9:05" after the year.
                if (v.getId() == R.id.tv_ok) {
                    selectedText = new StringBuilder();
                    selectedText.append(yearWheel.getCurrentItem() + 1970);
                    selectedText.append("-");
                    selectedText.append(monthWheel.getCurrentItem() + 1 < 10 ? "0" + (monthWheel.getCurrentItem() + 1) : monthWheel.getCurrentItem() + 1);
                    selectedText.append("-");
                    selectedText.append(dayWheel.getCurrentItem() + 1 < 10 ? "0" + (dayWheel.getCurrentItem() + 1) : dayWheel.getCurrentItem() + 1);
                    selectedText.append(" ");
                    selectedText.append(new StringBuilder().append(hourWheel.getCurrentItem())
                            .append(minuteWheel.getCurrentItem() < 10 ? ":0" + minuteWheel.getCurrentItem() : ":" + minuteWheel.getCurrentItem()));
                    String selectedTimeString = selectedText.toString();

                    // An explicit time leaves quick mode for that range. The code is zeroed and
                    // the boxes unchecked before the text is set, because unchecking an active
                    // quick box runs onCheckedChanged, which blanks both bounds; text set earlier
                    // would be wiped. The other bound then stays blank, so OK asks for it.
                    if (pickerTargetId == R.id.tv_ai_call_start) {
                        distributionParams.setCallTimeQuick(0);
                        callThisMonthCheck.setChecked(false);
                        callThisWeekCheck.setChecked(false);
                        callThisDayCheck.setChecked(false);
                        callStartText.setText(selectedTimeString);
                        distributionParams.setCallTimeStart(selectedTimeString);

                    } else if (pickerTargetId == R.id.tv_ai_call_end) {
                        distributionParams.setCallTimeQuick(0);
                        callThisMonthCheck.setChecked(false);
                        callThisWeekCheck.setChecked(false);
                        callThisDayCheck.setChecked(false);
                        callEndText.setText(selectedTimeString);
                        distributionParams.setCallTimeEnd(selectedTimeString);

                    } else if (pickerTargetId == R.id.tv_assign_start) {
                        distributionParams.setAssignedAtQuick(0);
                        assignThisMonthCheck.setChecked(false);
                        assignThisWeekCheck.setChecked(false);
                        assignThisDayCheck.setChecked(false);
                        assignStartText.setText(selectedTimeString);
                        distributionParams.setAssignedAtStart(selectedTimeString);

                    } else if (pickerTargetId == R.id.tv_assign_end) {
                        distributionParams.setAssignedAtQuick(0);
                        assignThisMonthCheck.setChecked(false);
                        assignThisWeekCheck.setChecked(false);
                        assignThisDayCheck.setChecked(false);
                        assignEndText.setText(selectedTimeString);
                        distributionParams.setAssignedAtEnd(selectedTimeString);
                    }

                    // Closing the picker runs its dismiss listener, which makes the main popup
                    // dismissible again.
                    timePickerPopup.dismiss();
                } else if (v.getId() == R.id.tv_cancel) {
                    timePickerPopup.dismiss();
                }
            }
        };

        /**
         * Days per month for the wheels: 31 for months 1, 3, 5, 7, 8, 10 and 12; for February, 29
         * when the year divides by 4 and 28 otherwise; and 30 for every other value, including
         * months out of range.
         */
        private int daysInMonth(int year, int month) {
            boolean leapYear = false;
            switch (year % 4) {
                case 0:
                    leapYear = true;
                    break;
                default:
                    leapYear = false;
            }
            int days = 30;
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    days = 31;
                    break;
                case 2:
                    if (leapYear) {
                        days = 29;
                    } else {
                        days = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                default:
                    days = 30;
                    break;
            }
            return days;
        }
    }
}
