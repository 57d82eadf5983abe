/*
 * Draws a vertical wheel picker as a LinearLayout whose only children are the visible rows,
 * rebuilt from the adapter each time the current item, adapter, cyclic flag or row count changes.
 * onMeasure fixes a single row height, and onLayout, dispatchDraw and onTouchEvent all depend on
 * it, so the wheel ignores touches until it has been measured. Touch moves are turned into
 * whole-row steps through setCurrentItem, which wraps or clamps the index, notifies changing
 * listeners and triggers the rebuild. There is no animated offset: the selected row is always the
 * middle child.
 */
package com.gartemex.jingle.common.ui.views.time;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮: shows visibleItems items of its adapter around the current item. Dragging moves the
 * current item one step per item height; a tap on an item above or below the centre moves to it.
 * Scrolling listeners hear the start and end of each drag or tap, changing listeners each step.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * rebuildItems shows 2 * (visibleItems / 2) + 1 rows, so an even value such as 4 still builds
     * 5 rows.
     */
    private int visibleItems = 5;
    private boolean isCyclic = false;
    /**
     * Row height in pixels, 0 until the first onMeasure; rebuildItems uses the last measured value
     * as each row's minimum height.
     */
    private int itemHeight = 0;

    /**
     * Runs from dark at the outer edges to transparent toward the centre and is drawn over the
     * outer rows.
     */
    private int[] shadowColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private Paint linePaint;

    private float lastTouchY;
    /**
     * Drag distance in pixels not yet turned into whole-row steps; the remainder carries over
     * between move events.
     */
    private float scrollOffset;
    /**
     * True once the current gesture has changed the item, so started and finished are each sent
     * once per gesture.
     */
    private boolean isScrollingPerformed;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    /**
     * Any adapter change rebuilds all rows, since no item views are kept between rebuilds.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#cccccc"));
        // Stroke width equals the display density, which makes the two centre-row lines one dp
        // thick.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setShadowColor(shadowColors[0], shadowColors[1], shadowColors[2]);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Detaching the observer from the old adapter stops its later changes from rebuilding this
        // wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Indices outside 0..count-1 wrap when cyclic, e.g. with 12 items -1 becomes 11 and 13 becomes
     * 1, and are clamped otherwise; with no adapter or no items the call does nothing.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        // Listeners and the rebuild run only on a real change, and listeners see the new value
        // before the rows are rebuilt.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            rebuildItems();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Puts the visible window of item views, centred on the current item, into this layout.
     */
    private void rebuildItems() {
        // All children are dropped and recreated, so item views are never reused and any state on
        // them is lost.
        removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Keeps the index valid when an adapter with fewer items arrives, e.g. 31 days down to 28;
        // this clamp calls no listeners.
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        int half = visibleItems / 2;
        // Walks from half rows above to half rows below the current item, e.g. item 10 with 7
        // visible builds positions 7..13; out-of-range positions wrap when cyclic or become the
        // adapter's empty item.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = null;
            if (i >= 0 && i < count) {
                view = viewAdapter.getItem(i, null, this);
            } else if (isCyclic) {
                view = viewAdapter.getItem(((i % count) + count) % count, null, this);
            } else {
                view = viewAdapter.getEmptyItem(null, this);
            }
            // A null from the adapter becomes a blank View so every slot still takes one row.
            if (view == null) {
                view = new View(getContext());
            }
            view.setMinimumHeight(itemHeight);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are first measured with an unspecified height so the tallest natural height can
        // be found.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            max = Math.max(max, getChildAt(i).getMeasuredHeight());
        }
        // With no children, or only zero-height ones, a row falls back to 40 dp.
        if (max == 0) {
            max = (int) (40 * getResources().getDisplayMetrics().density);
        }
        itemHeight = max;
        int height = itemHeight * visibleItems;
        // An exact height from the parent overrides the natural size and is split evenly, e.g. 280
        // px over 7 rows gives 40 px rows; divisor and result are kept at least 1.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            itemHeight = Math.max(1, height / Math.max(1, visibleItems));
        }
        // Children are measured again at the final row height so onLayout can place them in equal
        // bands.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks rows top to bottom at itemHeight each in place of LinearLayout's own placement.
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + itemHeight);
            top += itemHeight;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadows cover the rows above and below the centre and the lines frame the centre
        // row, e.g. 40 px rows with 7 visible give 120 px shadows and lines at 120 and 160.
        int shadowHeight = itemHeight * (visibleItems / 2);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, shadowHeight, getWidth(), shadowHeight, linePaint);
        canvas.drawLine(0, shadowHeight + itemHeight, getWidth(), shadowHeight + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on while there is nothing to pick or no row height
        // to divide by.
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scrollOffset = 0;
                isScrollingPerformed = false;
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Steps are truncated toward zero, e.g. 95 px with 40 px rows gives 2 steps and
                // leaves 15 px; dragging down (positive offset) moves to earlier items.
                int steps = (int) (scrollOffset / itemHeight);
                if (steps != 0) {
                    if (!isScrollingPerformed) {
                        isScrollingPerformed = true;
                        notifyScrollingStarted();
                    }
                    scrollOffset -= steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with no drag is a tap on row y / itemHeight counted from the top, so
                // with 7 rows a tap on row 0 gives offset -3 and a tap on the centre row gives 0
                // and changes nothing; a cancel is never treated as a tap.
                if (!isScrollingPerformed && event.getAction() == MotionEvent.ACTION_UP) {
                    int offset = (int) (event.getY() / itemHeight) - visibleItems / 2;
                    if (offset != 0) {
                        notifyScrollingStarted();
                        setCurrentItem(currentItem + offset);
                        isScrollingPerformed = true;
                    }
                }
                // Finished is sent only when started was sent during this gesture.
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    notifyScrollingFinished();
                }
                break;
        }
        return true;
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
