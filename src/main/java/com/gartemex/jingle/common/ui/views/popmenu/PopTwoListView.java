/*
 * Full-screen drop-down popup with two linked lists of FilterBean: first-level categories on the
 * left and the checkable children of the current category on the right. The constructor builds and
 * shows everything through setupViews. Clicking a child rewrites selection flags on the shared
 * beans in place, mirrors the result into the parent's flag, and reports it through
 * FilterStorage.saveFilter. The right button reports saveAll, and the left button clears every
 * flag and reports resetFilters. The callbackPending flag makes a dismiss not caused by the right
 * button or a title entry call reload instead.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.bean.FilterBean;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PopTwoListView extends PopupWindow {

    private Context context;
    private CheckFilterAdapter secondAdapter;
    private CategoryFilterAdapter firstAdapter;
    private int animationStyle;
    private FilterStorage listener;
    private int screenWidth;
    private int screenHeight;
    private boolean multiChoice;
    private int textColor;
    private int textSize;
    private String leftText;
    private String rightText;
    private String selectedTitle;
    /**
     * Index into firstMenu of the category whose children fill the right list. It only moves to
     * entries that have children.
     */
    private int selectedFirstIndex;

    private View contentView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ListView firstListView;
    private ListView secondListView;
    private List<FilterBean> firstMenu;
    /**
     * Children of the category at selectedFirstIndex. It is the same list object held by that
     * category's bean, so flag changes land in the caller's data.
     */
    private List<FilterBean> secondMenu;

    // Whether the next dismiss() should notify the listener.
    private boolean callbackPending;

    /**
     * The list is stored as given, not copied, so all flag changes are visible to the caller.
     * Construction also shows the popup under view, and the context must be an Activity because of
     * the casts in setupViews.
     */
    public PopTwoListView(Context context, View view, List<FilterBean> list, FilterStorage listener, int animationStyle) {
        this.multiChoice = true;
        // -1 marks text colour and size as unset, and applyTextStyle then keeps the layout
        // defaults.
        this.textColor = -1;
        this.textSize = -1;
        this.animationStyle = 0;
        this.selectedTitle = null;
        this.selectedFirstIndex = 0;
        this.callbackPending = true;
        this.context = context;
        this.firstMenu = list;
        this.listener = listener;
        this.animationStyle = animationStyle;
        setupViews(context, view);
    }

    @Override
    public void showAsDropDown(View view) {
        // Above API 23, the height is limited to the space below the anchor. For example, a 1920
        // px screen with the anchor's bottom at 400 gives 1520. Otherwise the full screen height
        // set in setupViews stays.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(view);
    }

    private void setupViews(final Context context, final View view) {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.poptwo_listview_layout, null);
        this.firstListView = (ListView) this.contentView.findViewById(R.id.poptow_first_listView);
        this.secondListView = (ListView) this.contentView.findViewById(R.id.popone_second_listView);
        this.leftTextView = (TextView) this.contentView.findViewById(R.id.tv_pop_left);
        this.rightTextView = (TextView) this.contentView.findViewById(R.id.tv_pop_right);
        // A first-level entry counts as selected when any of its children is.
        for(int i = 0; i < this.firstMenu.size(); ++i) {
            // Parent flags are cleared first so each is recomputed purely from its children.
            this.firstMenu.get(i).setSelected(false);
            if(this.firstMenu.get(i).getSecondMenu() == null) {
                continue;
            }
            for(FilterBean second : this.firstMenu.get(i).getSecondMenu()) {
                if(second.isSelected()) {
                    this.firstMenu.get(i).setSelected(true);
                    break;
                }
            }
        }
        this.firstAdapter = new CategoryFilterAdapter(context, this.firstMenu);
        this.firstAdapter.setSelectEnabled(true);
        this.firstListView.setAdapter(this.firstAdapter);
        // Fills the right list with the first category's children.
        this.updateSecondMenu();
        this.firstAdapter.setOnItemClickListener(new CategoryFilterAdapter.OnCategoryItemClickListener() {
            @Override
            public void onItemClick(CategoryFilterAdapter adapter, int position) {
                // Moving the index only for entries with children keeps selectedFirstIndex and
                // secondMenu pointing at the same category.
                if(position < PopTwoListView.this.firstMenu.size() && PopTwoListView.this.firstMenu.get(position).getSecondMenu() != null) {
                    PopTwoListView.this.selectedFirstIndex = position;
                }
                if(PopTwoListView.this.firstMenu.get(position).getSecondMenu() != null) {
                    PopTwoListView.this.secondMenu = PopTwoListView.this.firstMenu.get(position).getSecondMenu();
                    // The adapter is still null when the first category had no children at setup.
                    if(PopTwoListView.this.secondAdapter == null) {
                        PopTwoListView.this.secondAdapter = new CheckFilterAdapter(PopTwoListView.this.context, PopTwoListView.this.secondMenu, PopTwoListView.this.multiChoice);
                        PopTwoListView.this.secondListView.setAdapter(PopTwoListView.this.secondAdapter);
                    } else {
                        // setItems takes an ArrayList, so child lists must be ArrayLists or this
                        // cast throws ClassCastException.
                        PopTwoListView.this.secondAdapter.setItems((ArrayList) PopTwoListView.this.secondMenu);
                    }
                }
            }
        });
        this.secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, final long id) {
                try {
                    // A title entry selects the whole category. It reports the category index,
                    // then dismisses with callbackPending already cleared, so reload is skipped.
                    if(PopTwoListView.this.secondMenu.get(position).getTitle()) {
                        PopTwoListView.this.listener.onFirstLevelClick(PopTwoListView.this.selectedFirstIndex);
                        PopTwoListView.this.callbackPending = false;
                        PopTwoListView.this.dismiss();
                    } else {
                        // The row's checkbox is reached through the ViewHolder stored in the row's
                        // tag.
                        CheckFilterAdapter.ViewHolder holder = (CheckFilterAdapter.ViewHolder) itemView.getTag();
                        // Ends as 1 when the clicked entry is not entry 0 and some child is
                        // selected afterwards. In that case the popup is shortened by 40 dp below.
                        int alpha = 0;
                        // Unchecking recomputes the parent flag. It is cleared, then set again if
                        // the clicked position is not 0 and any child is still selected.
                        if(holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                            PopTwoListView.this.secondMenu.get(position).setSelected(false);
                            PopTwoListView.this.firstMenu.get(PopTwoListView.this.selectedFirstIndex).setSelected(false);
                            for(final FilterBean i : PopTwoListView.this.secondMenu) {
                                if(position != 0 && i.isSelected()) {
                                    PopTwoListView.this.firstMenu.get(PopTwoListView.this.selectedFirstIndex).setSelected(true);
                                    alpha = 1;
                                }
                            }
                        } else {
                            // The first entry and single-choice entries clear all others.
                            if(position != 0 && !PopTwoListView.this.secondMenu.get(position).isSingle()) {
                                // Multi-choice path: selecting entry 2 while entry 1 is on keeps
                                // both and only turns off entry 0. Selecting entry 0 or a
                                // single-choice entry clears every child before turning itself on.
                                PopTwoListView.this.secondMenu.get(0).setSelected(false);
                            } else {
                                for(final FilterBean i : PopTwoListView.this.secondMenu) {
                                    i.setSelected(false);
                                }
                            }
                            holder.checkBox.setChecked(true);
                            PopTwoListView.this.secondMenu.get(position).setSelected(true);
                            for(final FilterBean i : PopTwoListView.this.secondMenu) {
                                alpha = ((position != 0 && i.isSelected()) ? 1 : alpha);
                            }
                            // The parent is marked selected only when the chosen child is not
                            // entry 0.
                            if(position == 0) {
                                PopTwoListView.this.firstMenu.get(PopTwoListView.this.selectedFirstIndex).setSelected(false);
                            } else {
                                PopTwoListView.this.firstMenu.get(PopTwoListView.this.selectedFirstIndex).setSelected(true);
                            }
                        }
                        // Both adapters read the same beans, so both lists need refreshing.
                        PopTwoListView.this.firstAdapter.notifyDataSetChanged();
                        PopTwoListView.this.secondAdapter.notifyDataSetChanged();
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            Rect rect = new Rect();
                            view.getGlobalVisibleRect(rect);
                            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            if(alpha != 0) {
                                h -= ViewUtils.dpToPx(40);
                            }
                            PopTwoListView.this.setHeight(h);
                            // setHeight alone only takes effect at the next show; update resizes
                            // the popup that is already visible.
                            PopTwoListView.this.update(view, PopTwoListView.this.getWidth(), h);
                        }
                        // A fresh bean describes the clicked child: the parent's name and id, the
                        // child's name, id and position, whether it is single-choice, and its new
                        // selected state. It is sent together with the whole first-level list.
                        FilterBean get = new FilterBean();
                        get.setName(PopTwoListView.this.firstMenu.get(PopTwoListView.this.selectedFirstIndex).getName());
                        get.setChild(PopTwoListView.this.secondMenu.get(position).getName());
                        get.setParentId(PopTwoListView.this.firstMenu.get(PopTwoListView.this.selectedFirstIndex).getId());
                        get.setId(PopTwoListView.this.secondMenu.get(position).getId());
                        get.setSingle(PopTwoListView.this.secondMenu.get(position).isSingle());
                        get.setPosition(position);
                        get.setSelected(PopTwoListView.this.secondMenu.get(position).isSelected());
                        PopTwoListView.this.listener.saveFilter(get, PopTwoListView.this.firstMenu, position);
                    }
                } catch(ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        this.contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Touches reaching the content view itself close the popup, which reloads unless a
                // button cleared the flag. Returning false leaves the event unconsumed.
                PopTwoListView.this.dismiss();
                return false;
            }
        });
        this.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cleared before dismiss so that dismiss skips reload and saveAll is the only
                // report.
                PopTwoListView.this.callbackPending = false;
                PopTwoListView.this.dismiss();
                PopTwoListView.this.listener.saveAll(PopTwoListView.this.firstMenu);
            }
        });
        this.leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Clears flags at both levels while the popup stays open.
                    for(final FilterBean i : PopTwoListView.this.firstMenu) {
                        i.setSelected(false);
                        if(i.getSecondMenu() != null) {
                            for(final FilterBean j : i.getSecondMenu()) {
                                j.setSelected(false);
                            }
                        }
                    }
                    PopTwoListView.this.firstAdapter.notifyDataSetChanged();
                    if(PopTwoListView.this.secondAdapter != null) {
                        PopTwoListView.this.secondAdapter.notifyDataSetChanged();
                    }
                    // Reports the cleared list so the storage side can drop its saved filters.
                    PopTwoListView.this.listener.resetFilters(PopTwoListView.this.firstMenu);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.setContentView(this.contentView);
        this.setFocusable(true);
        // PopupWindow only reacts to outside touches and the back key when it has a background, so
        // an empty drawable is set.
        this.setBackgroundDrawable(new BitmapDrawable());
        // Requires an Activity context. The popup is sized to the whole display before
        // showAsDropDown possibly shortens it.
        this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        this.setHeight(this.screenHeight);
        this.setWidth(this.screenWidth);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(this.animationStyle);
        this.showAsDropDown(view);
    }

    @Override
    public void dismiss() {
        // Acts as a toggle. A pending dismiss calls reload and clears the flag. A dismiss already
        // cleared by a button re-arms it, so the next dismiss reports again.
        if(this.callbackPending) {
            this.listener.reload();
            this.callbackPending = false;
        } else {
            this.callbackPending = true;
        }
        super.dismiss();
    }

    /**
     * Applies text styling, then shows the first category's children if it has any. Otherwise no
     * adapter is set and the right list stays empty.
     */
    private void updateSecondMenu() {
        this.applyTextStyle();
        if(this.firstMenu.size() > 0 && this.firstMenu.get(0).getSecondMenu() != null) {
            this.secondMenu = this.firstMenu.get(0).getSecondMenu();
            this.selectedTitle = this.firstMenu.get(0).getName();
        }
        if(this.secondMenu != null && this.secondMenu.size() > 0) {
            this.secondAdapter = new CheckFilterAdapter(this.context, this.secondMenu, this.multiChoice);
            this.secondListView.setAdapter(this.secondAdapter);
            // Marks the first category as current in the left list and sets its selected and
            // normal backgrounds.
            this.firstAdapter.setSelectedName(this.selectedTitle);
            this.firstAdapter.setBackgrounds(R.color.color_f1f6f8, R.drawable.selector_popview_item_selector);
        }
    }

    /**
     * Null texts and -1 colour or size leave the layout's own values in place.
     */
    private void applyTextStyle() {
        if(this.leftText != null) {
            this.leftTextView.setText(this.leftText);
        }
        if(this.rightText != null) {
            this.rightTextView.setText(this.rightText);
        }
        if(this.textColor != -1) {
            this.leftTextView.setTextColor(this.textColor);
            this.rightTextView.setTextColor(this.textColor);
        }
        if(this.textSize != -1) {
            this.leftTextView.setTextSize((float) this.textSize);
            this.rightTextView.setTextSize((float) this.textSize);
        }
    }

    /**
     * Fluent option holder in which each setter stores one value and returns the builder.
     */
    public static class Builder implements Serializable {

        private Context mContext;
        private int selectedBg;
        private boolean multiChoice;
        private int fontColor;
        private int fontSize;
        private String leftText;
        private String rightText;
        private int bottomTextColor;
        private int bottomTextSize;

        /**
         * This overload of setSelectedBg stores the context, not a background.
         */
        public Builder setSelectedBg(Context mContext) {
            this.mContext = mContext;
            return this;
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

        public Builder setBottomTextColor(int bottomTextColor) {
            this.bottomTextColor = bottomTextColor;
            return this;
        }

        public Builder setBottomTextSize(int bottomTextSize) {
            this.bottomTextSize = bottomTextSize;
            return this;
        }
    }
}
