/*
 * Shows a full-width filter popup below an anchor as soon as it is constructed. The left list
 * holds the categories in filters, and the right list holds the check items of the chosen
 * category. Category 1 swaps that list for a six-stop range bar plus a unit picker. Every change
 * edits the FilterBean objects in place and is passed to FilterStorage through saveFilter. The
 * right button persists with saveAll, the left button clears everything through resetFilters, and
 * a touch reaching the content view reloads stored state and closes.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.util.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 高级选项页(两级列表和滑块)PopupWindow帮助类
 */
public class SeniorListView extends PopupWindow {


    private View contentView;
    private ListView firstListView;
    private ListView secondListView;
    private ListView moneyLevelList;

    private TextView leftButton;
    private TextView rightButton;
    private TextView moneyLevelText;

    private CategoryFilterAdapter firstAdapter;
    private CheckFilterAdapter secondAdapter;

    private List<FilterBean> filters;
    /**
     * Items of the category shown on the right; these are the same objects as that category's
     * second menu, so checks made here also appear in filters.
     */
    private List<FilterBean> secondMenu;
    private Context context;

    private String leftText;
    private String rightText;

    /**
     * -1 means not set, and applyTexts then leaves the buttons' own color and size.
     */
    private int textColor = -1;
    private int textSize = -1;

    private String parentName = null;
    private int screenWidth, screenHeight;

    private FilterStorage callback;

    private boolean multiChoice = true;
    private int animationStyle;
    /**
     * Index into filters of the category that the right-hand widgets edit; starts at the first
     * category.
     */
    private int selectedIndex = 0;

    /**
     * Units for the range; the part before 级 is appended to the stored range text.
     */
    private String[] levelNames = new String[]{"千级", "万级", "十万级", "百万级", "千万级", "亿级"};
    /**
     * Values at the six range-bar stops, indexes 0 to 5; the -1 at the last stop means no upper
     * limit and is written as 无限.
     */
    private int[] levelValues = new int[]{0, 1, 3, 5, 8, -1};
    /**
     * Index into levelNames; starts at 1 and returns there on reset.
     */
    private int levelPosition = 1;
    private RangeBar rangeBar;
    private RelativeLayout moneyLayout;
    /**
     * Last accepted thumb indexes, used to tell which thumb moved when the two meet.
     */
    private int rangeStart = 0;
    private int rangeEnd = 5;

    public SeniorListView(Context context, View parent, List<FilterBean> filters, FilterStorage callback, int animationStyle) {
        this.context = context;
        this.filters = filters;
        this.callback = callback;
        this.animationStyle = animationStyle;
        initView(context, parent);
    }

    /**
     * show PopWindow below target View
     *
     * @param anchor target View
     */
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later the height is cut to the space between the anchor's visible bottom
        // and the bottom of the display, e.g. 1920 pixels minus an anchor ending at 300 gives
        // 1620; earlier versions keep the height set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    private void initView(Context context, View parent) {
        contentView = LayoutInflater.from(context).inflate(R.layout.senior_listview_layout, null);
        firstListView = (ListView) contentView.findViewById(R.id.poptow_first_listView);
        secondListView = (ListView) contentView.findViewById(R.id.popone_second_listView);
        moneyLevelList = (ListView) contentView.findViewById(R.id.lv_money_level_list);
        leftButton = (TextView) contentView.findViewById(R.id.tv_pop_left);
        rightButton = (TextView) contentView.findViewById(R.id.tv_pop_right);
        moneyLevelText = (TextView) contentView.findViewById(R.id.tv_money_level);
        moneyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_money_layout);
        rangeBar = (RangeBar) contentView.findViewById(R.id.rangebar);

        rangeBar.setTickHeight(15);
        rangeBar.setBarWeight(3);
        rangeBar.setThumbRadius(6);
        try {
            // Restores the thumbs from category 1's text, which has the form left-right unit: "1-5
            // 万" splits into "1" and "5 万", the values 1 and 5 sit at stops 1 and 3, so the thumbs
            // go to (1, 3). A left value missing from levelValues leaves start at 0.
            if (filters.size() > 1 && filters.get(1).isSelected() && !StringUtils.isEmpty(filters.get(1).getChild())) {
                String[] child = filters.get(1).getChild().split("-");
                levelPosition = filters.get(1).getPosition();
                int start = 0;
                for (int i = 0; i < levelValues.length; i++) {
                    if (levelValues[i] == Integer.valueOf(child[0])) {
                        start = i;
                        break;
                    }
                }
                // An upper part containing 无限 maps to the last stop, 5.
                if (!child[1].contains("无限")) {
                    for (int i = 0; i < levelValues.length; i++) {
                        if (levelValues[i] == Integer.valueOf(child[1].split(" ")[0])) {
                            rangeBar.setThumbIndices(start, i);
                            rangeEnd = i;
                            break;
                        }
                    }
                } else {
                    rangeBar.setThumbIndices(start, 5);
                }
                rangeStart = start;
            } else {
                //没有被选中，初始化默认值
                rangeBar.setThumbIndices(0, 5);
            }
        } catch (NumberFormatException e) {
            // Text that does not parse is only logged, and the popup still opens.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex) {
                int span = 0;
                // Thumbs beyond the last stop or before the first are pushed back on the bar; the
                // local indexes are clamped again further down.
                if (rightPinIndex > 5) {
                    rangeBar.setThumbIndices(leftPinIndex, 5);
                } else if (leftPinIndex < 0) {
                    rangeBar.setThumbIndices(0, rightPinIndex);
                }
                try {
                    span = rightPinIndex - leftPinIndex;
                    // When the thumbs meet, the moved one is pushed one stop away: if the left
                    // index differs from rangeStart the left thumb moved and goes to right - 1,
                    // otherwise the right goes to left + 1. E.g. rangeStart 2 with thumbs at (3,
                    // 3) gives (2, 3), and thumbs at (2, 2) also give (2, 3).
                    if (span < 1) {
                        if (leftPinIndex != rangeStart) {
                            leftPinIndex = rightPinIndex - 1;
                        } else {
                            rightPinIndex = leftPinIndex + 1;
                        }
                        // A right index of 6 cannot be shown, so the right thumb stays at the last
                        // stop.
                        if (rightPinIndex < 6 && leftPinIndex < 6) {
                            rangeBar.setThumbIndices(leftPinIndex, rightPinIndex);
                        } else {
                            rangeBar.setThumbIndices(leftPinIndex, 5);
                        }
                    }
                    // The full range 0 to 5 is no constraint, so the category is marked unselected
                    // instead of carrying a range.
                    if (leftPinIndex == 0 && rightPinIndex == 5) {
                        //相当于没有条件,出现一次不限
                        filters.get(selectedIndex).setSelected(false);
                    } else {
                        int leftValue = leftPinIndex;
                        int rightValue = rightPinIndex;
                        if (rightValue > 5) {
                            leftValue = leftPinIndex;
                            rightValue = 5;
                        } else if (leftPinIndex < 0) {
                            leftValue = 0;
                        }
                        filters.get(selectedIndex).setSelected(true);
                        String rightStr = null;
                        // E.g. stops 1 and 3 with levelPosition 1 give "1-5 万"; a right stop of 5
                        // gives "1-无限 万".
                        if (levelValues[rightValue] < 0) {
                            rightStr = "无限";
                        } else {
                            rightStr = String.valueOf(levelValues[rightValue]);
                        }
                        // The bean stands for its own range value, so its parent id is its own id.
                        filters.get(selectedIndex).setParentId(filters.get(selectedIndex).getId());
                        filters.get(selectedIndex).setChild(levelValues[leftValue] + "-" + rightStr + " " + levelNames[levelPosition].split("级")[0]);
                        filters.get(selectedIndex).setPosition(levelPosition);
                        leftPinIndex = leftValue;
                        rightPinIndex = rightValue;
                    }
                    // Position -1 makes FilterStorage replace the stored entry with this id
                    // instead of clearing the whole category.
                    callback.saveFilter(filters.get(selectedIndex), filters, -1);
                    // Accepted indexes are kept for the next meeting check.
                    rangeStart = leftPinIndex;
                    rangeEnd = rightPinIndex;
                    firstAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        moneyLevelText.setText(levelNames[levelPosition]);

        // A category with check items is marked selected only if one of them is; one without items
        // keeps its own flag.
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getSecondMenu().size() == 0) {
                filters.get(i).setSelected(filters.get(i).isSelected());
            } else {
                filters.get(i).setSelected(false);
            }
            for (FilterBean f : filters.get(i).getSecondMenu()) {
                if (f.isSelected()) {
                    filters.get(i).setSelected(true);
                    break;
                }
            }
        }
        firstAdapter = new CategoryFilterAdapter(context, filters);
        firstAdapter.setSelectEnabled(true);
        firstListView.setAdapter(firstAdapter);

        // initSecondMenu uses firstAdapter, so it must run after the adapter exists.
        initSecondMenu();
        firstAdapter.setOnItemClickListener(new CategoryFilterAdapter.OnCategoryItemClickListener() {
            @Override
            public void onItemClick(CategoryFilterAdapter adapter, int position) {
                // Category 1 is the money range, shown with the range bar instead of the check
                // list.
                if (position == 1) {
                    secondListView.setVisibility(View.GONE);
                    moneyLayout.setVisibility(View.VISIBLE);
                } else {
                    secondListView.setVisibility(View.VISIBLE);
                    moneyLayout.setVisibility(View.GONE);
                }
                if (position < filters.size()) {
                    selectedIndex = position;
                }
                if (filters.get(position).getSecondMenu() != null) {
                    secondMenu = filters.get(position).getSecondMenu();
                    // The second adapter is made on first use; later clicks only swap its items.
                    if (secondAdapter == null) {
                        secondAdapter = new CheckFilterAdapter(SeniorListView.this.context, secondMenu, multiChoice);
                        secondListView.setAdapter(secondAdapter);
                    } else {
                        secondAdapter.setItems((ArrayList) secondMenu);
                    }
                }
            }
        });
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                try {
                    // A title item hands the category index to onFirstLevelClick and closes the
                    // popup without changing any selection.
                    if (secondMenu.get(index).getTitle()) {
                        callback.onFirstLevelClick(selectedIndex);
                        dismiss();
                    } else {
                        // The row's ViewHolder tag gives the checkbox, whose current state decides
                        // between unchecking and checking.
                        CheckFilterAdapter.ViewHolder holder = (CheckFilterAdapter.ViewHolder) view.getTag();
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                            secondMenu.get(index).setSelected(false);
                            // After unchecking, the category stays selected only if some item is
                            // still selected, and never when the unchecked row is the first one,
                            // since the test uses the clicked index.
                            filters.get(selectedIndex).setSelected(false);
                            for (FilterBean f : secondMenu) {
                                if (index != 0 && f.isSelected()) {
                                    filters.get(selectedIndex).setSelected(true);
                                }
                            }
                        } else {
                            // Checking a multi-choice item other than the first clears only the
                            // first item; checking the first item or a single-choice item clears
                            // every item so it stands alone.
                            if (index != 0 && !secondMenu.get(index).isSingle()) {
                                secondMenu.get(0).setSelected(false);
                            } else {
                                for (FilterBean f : secondMenu) {
                                    f.setSelected(false);
                                }
                            }
                            holder.checkBox.setChecked(true);
                            secondMenu.get(index).setSelected(true);
                            // The first item marks the category as unselected, any other marks it
                            // selected.
                            if (index == 0) {
                                filters.get(selectedIndex).setSelected(false);
                            } else {
                                filters.get(selectedIndex).setSelected(true);
                            }
                        }

                        firstAdapter.notifyDataSetChanged();
                        secondAdapter.notifyDataSetChanged();

                        // A new bean describes the click: category name and id as name and parent
                        // id, item name and id as child and id, and the row index as position.
                        // FilterStorage uses that position to clear the category for index 0.
                        FilterBean filterBean = new FilterBean();
                        filterBean.setName(filters.get(selectedIndex).getName());
                        filterBean.setChild(secondMenu.get(index).getName());
                        filterBean.setParentId(filters.get(selectedIndex).getId());
                        filterBean.setId(secondMenu.get(index).getId());
                        filterBean.setSingle(secondMenu.get(index).isSingle());
                        filterBean.setPosition(index);
                        filterBean.setSelected(secondMenu.get(index).isSelected());
                        callback.saveFilter(filterBean, filters, index);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Unsaved edits are dropped by reloading storage, then the popup closes.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                callback.reload();
                dismiss();
                return false;
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then persists the selections and the category list.
                dismiss();
                callback.saveAll(filters);
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reset clears every category flag and item flag before the range bar is
                    // restored.
                    for (FilterBean filterBean : filters) {
                        filterBean.setSelected(false);
                        if (filterBean.getSecondMenu() != null) {
                            for (FilterBean secondBean : filterBean.getSecondMenu()) {
                                secondBean.setSelected(false);
                            }
                        }
                    }

                    // The thumbs return to the range in category 1's text if it still reports a
                    // selection, otherwise to the full range 0 to 5.
                    if (filters.get(1).isSelected() && !StringUtils.isEmpty(filters.get(1).getChild())) {
                        String[] child = filters.get(1).getChild().split("-");
                        int start = 0;
                        for (int i = 0; i < levelValues.length; i++) {
                            if (levelValues[i] == Integer.valueOf(child[0])) {
                                start = i;
                                break;
                            }
                        }
                        if (child[1].contains("无限")) {
                            rangeBar.setThumbIndices(start, 5);
                        } else {
                            for (int i = 0; i < levelValues.length; i++) {
                                if (levelValues[i] == Integer.valueOf(child[1].split(" ")[0])) {
                                    rangeBar.setThumbIndices(start, i);
                                    break;
                                }
                            }
                        }

                    } else {
                        rangeBar.setThumbIndices(0, 5);
                    }

                    firstAdapter.notifyDataSetChanged();
                    if (secondAdapter != null) {
                        secondAdapter.notifyDataSetChanged();
                    }
                    // Storage is cleared after the adapters redraw; the unit then returns to index
                    // 1 and the unit list closes.
                    callback.resetFilters(filters);
                    levelPosition = 1;
                    moneyLevelText.setText(levelNames[levelPosition]);
                    moneyLevelList.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The popup fills the screen, takes focus and ignores outside touches, so it closes
        // through the buttons, a title item or a touch on the content view.
        this.setContentView(contentView);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        // On API 24 and later showAsDropDown replaces this height with the space below the anchor.
        setHeight(screenHeight);
        setWidth(screenWidth);
        setOutsideTouchable(false);
        setAnimationStyle(animationStyle);
        // The constructor shows the popup itself; the unit list below is wired while it is already
        // showing.
        showAsDropDown(parent);

        moneyLevelList.setAdapter(new ArrayAdapter<>(context, R.layout.simple_item, levelNames));
        moneyLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the unit label toggles the unit list.
                if (moneyLevelList.getVisibility() == View.GONE) {
                    moneyLevelList.setVisibility(View.VISIBLE);
                } else {
                    moneyLevelList.setVisibility(View.GONE);
                }
            }
        });

        moneyLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                levelPosition = position;
                filters.get(selectedIndex).setPosition(levelPosition);
                moneyLevelText.setText(levelNames[position]);
                moneyLevelList.setVisibility(View.GONE);
                // Only the text before the first space is kept, so "1-5 万" with position 2 becomes
                // "1-5 十万"; an unselected category only records the new position and nothing is
                // saved.
                if (filters.get(selectedIndex).isSelected()) {
                    String leftStr = filters.get(selectedIndex).getChild().split(" ")[0];
                    filters.get(selectedIndex).setChild(leftStr + " " + levelNames[levelPosition].split("级")[0]);
                    filters.get(selectedIndex).setPosition(levelPosition);
                    try {
                        callback.saveFilter(filters.get(selectedIndex), filters, -1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Puts the first category's items on the right at open and highlights that category by name;
     * with no items the right list gets no adapter here.
     */
    private void initSecondMenu() {
        applyTexts();
        if (filters.size() > 0 && filters.get(0).getSecondMenu() != null) {
            secondMenu = filters.get(0).getSecondMenu();
            parentName = filters.get(0).getName();
        }
        if (secondMenu != null && secondMenu.size() > 0) {
            secondAdapter = new CheckFilterAdapter(context, secondMenu, multiChoice);
            secondListView.setAdapter(secondAdapter);
            firstAdapter.setSelectedName(parentName);
            firstAdapter.setBackgrounds(R.color.color_f1f6f8, R.drawable.selector_popview_item_selector);
        }
    }

    /**
     * Applies only values changed from their defaults: null for the texts, -1 for color and size.
     */
    private void applyTexts() {
        if (leftText != null) {
            leftButton.setText(leftText);
        }
        if (rightText != null) {
            rightButton.setText(rightText);
        }
        if (textColor != -1) {
            leftButton.setTextColor(textColor);
            rightButton.setTextColor(textColor);
        }
        if (textSize != -1) {
            leftButton.setTextSize(textSize);
            rightButton.setTextSize(textSize);
        }
    }

    /**
     * Collects display options through chained setters, each returning the same builder.
     */
    public static class Builder implements Serializable {
        private Context mContext;
        private boolean multiChoice;
        private int selectedBg;
        private int fontColor;
        private int fontSize;
        private String leftText;
        private String rightText;
        private int bottomTextColor;
        private int bottomTextSize;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setSelectedBg(int selectedBg) {
            this.selectedBg = selectedBg;
            return this;
        }

        public Builder setMultiChoice(boolean multiChoice) {
            this.multiChoice = multiChoice;
            return this;
        }

        public Builder setFontColor(int fontColor) {
            this.fontColor = fontColor;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setBottomTextColor(int color) {
            bottomTextColor = color;
            return this;
        }

        public Builder setBottomTextSize(int size) {
            bottomTextSize = size;
            return this;
        }
    }
}
