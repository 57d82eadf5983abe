/*
 * A ListView that passes each size change on to one optional listener after ListView has handled
 * it, so a screen can react when the list is resized.
 */
package com.gartemex.jingle.common.ui.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CommentListView extends ListView {


    private OnSizeChangedListener listener;

    public void setOnSizeChangedListener(OnSizeChangedListener l){
        listener=l;
    }

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);
        // Called after super so the new size is already applied; with no listener set, only
        // ListView handles the change.
        if(listener!=null)
        listener.onSizeChanged(w,h,oldw,oldh);
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    public interface OnSizeChangedListener{
        void onSizeChanged(int w,int h,int oldw,int oldh);

    }

}
