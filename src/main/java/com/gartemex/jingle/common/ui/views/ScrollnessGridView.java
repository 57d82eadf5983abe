package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.gartemex.jingle.common.ui.views.widget.ExpandedGridView;

/**
 * GridView that does not scroll by itself: inside a scrolling page it is as tall as all its rows.
 */
public class ScrollnessGridView extends ExpandedGridView {

    public ScrollnessGridView(Context context) {
        super(context);
    }

    public ScrollnessGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
