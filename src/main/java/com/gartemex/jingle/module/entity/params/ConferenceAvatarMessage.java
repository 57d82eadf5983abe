/*
 * Bundles a SexangleView with a Bitmap and the ConferenceMember it belongs to, so that they travel
 * as one object. The view, bitmap and member are set by the single constructor and read back
 * through getters. Nothing in this class changes them afterwards.
 */
package com.gartemex.jingle.module.entity.params;

import android.graphics.Bitmap;
import android.widget.TextView;
import com.gartemex.jingle.common.ui.views.sexangle.SexangleView;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import java.io.Serializable;

public class ConferenceAvatarMessage implements Serializable {

    private Bitmap bitmap;

    private ConferenceMember member;

    private int position;

    private TextView textView;

    private SexangleView view;

    public ConferenceAvatarMessage(SexangleView view, Bitmap bitmap, ConferenceMember member) {
        this.view = view;
        this.bitmap = bitmap;
        this.member = member;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ConferenceMember getMember() {
        return member;
    }

    public int getPosition() {
        return position;
    }

    public TextView getTextView() {
        return textView;
    }

    public SexangleView getView() {
        return view;
    }
}
