package com.gartemex.jingle.common.ui.views.fiter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.gartemex.jingle.common.ui.views.TagsLayout;

/**
 * Tags laid out in rows that wrap (see TagsLayout), with margins per tag.
 */
public class FlowLayout extends TagsLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
