/*
 * Wires the views of a RecordDetailFragment layout into the fragment's fields and click handlers,
 * and clears those fields again. bind looks up each id in the source through the Finder, casts the
 * view to the field's type and stores it on the target. The name row and the phone icon also get a
 * DebouncingOnClickListener that calls back into the target. unbind sets the view fields back to
 * null so the target no longer refers to views from a layout that is gone.
 */
package com.gartemex.jingle.module.fragments.record;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type bound lets the same binder fill a RecordDetailFragment or any subclass of it, because
 * every field it sets is declared there.
 */
public class RecordDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.record.RecordDetailFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, which fails with an error built from the description
     * string when the id is absent from the layout, so a missing view shows up at bind time and
     * not later as a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is stored on the target or given a
        // listener before the next lookup overwrites it.
        View view;
        //view_record_item_name
        view = finder.findRequiredView(source, R.id.view_record_item_name, "field 'view_record_item_name'");
        // This divider is kept as a plain View, so it needs no cast.
        target.view_record_item_name = view;
        //rl_record_item_name
        view = finder.findRequiredView(source, R.id.rl_record_item_name, "field 'rl_record_item_name' and method 'toCustomerDetail'");
        // castView checks the view against the field type and reports the id and description if it
        // does not match.
        target.rl_record_item_name = (RelativeLayout) finder.castView(view, R.id.rl_record_item_name, "field 'rl_record_item_name'");
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, so a double tap opens the customer detail only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // toCustomerDetail is package-private, which works because this binder sits in the
                // same package as the fragment.
                target.toCustomerDetail();
            }
        });
        //tv_record_item_name
        view = finder.findRequiredView(source, R.id.tv_record_item_name, "field 'tv_record_item_name'");
        // The three text fields below hold the name, the number and the call time that fillView
        // writes.
        target.tv_record_item_name = (TextView) finder.castView(view, R.id.tv_record_item_name, "field 'tv_record_item_name'");
        //tv_record_item_phone
        view = finder.findRequiredView(source, R.id.tv_record_item_phone, "field 'tv_record_item_phone'");
        target.tv_record_item_phone = (TextView) finder.castView(view, R.id.tv_record_item_phone, "field 'tv_record_item_phone'");
        //tv_record_item_time
        view = finder.findRequiredView(source, R.id.tv_record_item_time, "field 'tv_record_item_time'");
        target.tv_record_item_time = (TextView) finder.castView(view, R.id.tv_record_item_time, "field 'tv_record_item_time'");
        //rl_record_item_record
        view = finder.findRequiredView(source, R.id.rl_record_item_record, "field 'rl_record_item_record'");
        // The views from here to the play button make up the recording block; fillView shows
        // either the record or the no-record container.
        target.rl_record_item_record = (RelativeLayout) finder.castView(view, R.id.rl_record_item_record, "field 'rl_record_item_record'");

        //rl_record_item_no_record
        view = finder.findRequiredView(source, R.id.rl_record_item_no_record, "field 'rl_record_item_no_record'");
        target.rl_record_item_no_record = (RelativeLayout) finder.castView(view, R.id.rl_record_item_no_record, "field 'rl_record_item_no_record'");
        //rl_record_item_play
        view = finder.findRequiredView(source, R.id.rl_record_item_play, "field 'rl_record_item_play'");
        target.rl_record_item_play = (RelativeLayout) finder.castView(view, R.id.rl_record_item_play, "field 'rl_record_item_play'");
        //img_vi_record_item_duration_play
        view = finder.findRequiredView(source, R.id.img_vi_record_item_duration_play, "field 'img_vi_record_item_duration_play'");
        target.img_vi_record_item_duration_play = (ImageView) finder.castView(view, R.id.img_vi_record_item_duration_play, "field 'img_vi_record_item_duration_play'");
        //img_vi_record_item_duration_ripple
        view = finder.findRequiredView(source, R.id.img_vi_record_item_duration_ripple, "field 'img_vi_record_item_duration_ripple'");
        target.img_vi_record_item_duration_ripple = (ImageView) finder.castView(view, R.id.img_vi_record_item_duration_ripple, "field 'img_vi_record_item_duration_ripple'");
        //tv_record_item_record
        view = finder.findRequiredView(source, R.id.tv_record_item_record, "field 'tv_record_item_record'");
        target.tv_record_item_record = (TextView) finder.castView(view, R.id.tv_record_item_record, "field 'tv_record_item_record'");
        //rl_record_detail_create
        view = finder.findRequiredView(source, R.id.rl_record_detail_create, "field 'rl_record_detail_create'");
        // The create-customer group follows: its container, the name input and the confirm button.
        target.rl_record_detail_create = (RelativeLayout) finder.castView(view, R.id.rl_record_detail_create, "field 'rl_record_detail_create'");
        //et_record_detail_create_name
        view = finder.findRequiredView(source, R.id.et_record_detail_create_name, "field 'et_record_detail_create_name'");
        target.et_record_detail_create_name = (EditText) finder.castView(view, R.id.et_record_detail_create_name, "field 'et_record_detail_create_name'");
        //tv_record_item_create_confirm
        view = finder.findRequiredView(source, R.id.tv_record_item_create_confirm, "field 'tv_record_item_create_confirm'");
        target.tv_record_item_create_confirm = (TextView) finder.castView(view, R.id.tv_record_item_create_confirm, "field 'tv_record_item_create_confirm'");
        //rl_record_item_remark
        view = finder.findRequiredView(source, R.id.rl_record_item_remark, "field 'rl_record_item_remark'");
        target.rl_record_item_remark = (RelativeLayout) finder.castView(view, R.id.rl_record_item_remark, "field 'rl_record_item_remark'");
        //tv_record_item_remark
        view = finder.findRequiredView(source, R.id.tv_record_item_remark, "field 'tv_record_item_remark'");
        target.tv_record_item_remark = (TextView) finder.castView(view, R.id.tv_record_item_remark, "field 'tv_record_item_remark'");

        //call
        view = finder.findRequiredView(source, R.id.img_vi_item_phone, "method 'call'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so call can take a Context from it.
                target.call(p0);
            }
        });
    }

    /**
     * unbind nulls every field that bind set, including both RelativeLayouts that also have
     * listeners.
     */
    @Override
    public void unbind(T target) {
        target.view_record_item_name = null;

        target.rl_record_item_name = null;
        target.tv_record_item_name = null;
        target.tv_record_item_phone = null;
        target.tv_record_item_time = null;

        //录音时长
        target.rl_record_item_record = null;
        target.rl_record_item_no_record = null;
        target.rl_record_item_play = null;
        target.img_vi_record_item_duration_play = null;
        target.img_vi_record_item_duration_ripple = null;
        target.tv_record_item_record = null;

        //创建客户
        target.rl_record_detail_create = null;
        target.et_record_detail_create_name = null;
        target.tv_record_item_create_confirm = null;

        //备注信息
        target.rl_record_item_remark = null;
        target.tv_record_item_remark = null;


    }
}
