/*
 * Connects WorkDetailFragment's fields to the views of its inflated layout and wires two click
 * handlers. bind looks each view up by resource id in the source, casts it to the field's declared
 * type and stores it on the target. It also attaches listeners to the customer value text and the
 * edit row that forward to toConsumer and editWork. unbind sets every field that bind filled back
 * to null.
 */
package com.gartemex.jingle.module.fragments.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;

/**
 * The type parameter lets the same binder fill any subclass of WorkDetailFragment, since every
 * field and method it touches is reached through the target.
 */
public class WorkDetailFragment$$ViewBinder<T extends WorkDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run top to bottom, so a missing or wrongly typed view stops binding at that point and
   * the fields after it stay unset.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each step overwrites it, so a listener has to be
    // attached before the next lookup replaces the view.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // and castView fails when the view is not of the field's type, so every id here must exist in
    // the layout with a matching type.
    view = finder.findRequiredView(source, R.id.tv_work_detail_title, "field 'tv_work_detail_title'");
    target.tv_work_detail_title = (TextView) finder.castView(view, R.id.tv_work_detail_title, "field 'tv_work_detail_title'");
    view = finder.findRequiredView(source, R.id.tv_work_detail_created, "field 'tv_work_detail_created'");
    target.tv_work_detail_created = (TextView) finder.castView(view, R.id.tv_work_detail_created, "field 'tv_work_detail_created'");
    view = finder.findRequiredView(source, R.id.img_vi_work_detail_status, "field 'img_vi_work_detail_status'");
    target.img_vi_work_detail_status = (ImageView) finder.castView(view, R.id.img_vi_work_detail_status, "field 'img_vi_work_detail_status'");
    view = finder.findRequiredView(source, R.id.tv_work_detail_desc, "field 'tv_work_detail_desc'");
    target.tv_work_detail_desc = (TextView) finder.castView(view, R.id.tv_work_detail_desc, "field 'tv_work_detail_desc'");
    view = finder.findRequiredView(source, R.id.gv_work_detail_album, "field 'gv_work_detail_album'");
    target.gv_work_detail_album = (ScrollnessGridView) finder.castView(view, R.id.gv_work_detail_album, "field 'gv_work_detail_album'");
    view = finder.findRequiredView(source, R.id.view_work_detail_album, "field 'view_work_detail_album'");
    // Stored without a cast because the field is declared as a plain View.
    target.view_work_detail_album = view;
    view = finder.findRequiredView(source, R.id.rl_work_detail_owner, "field 'rl_work_detail_owner'");
    target.rl_work_detail_owner = (RelativeLayout) finder.castView(view, R.id.rl_work_detail_owner, "field 'rl_work_detail_owner'");
    view = finder.findRequiredView(source, R.id.rl_work_detail_consumer, "field 'rl_work_detail_consumer'");
    target.rl_work_detail_consumer = (RelativeLayout) finder.castView(view, R.id.rl_work_detail_consumer, "field 'rl_work_detail_consumer'");
    view = finder.findRequiredView(source, R.id.rl_work_detail_expire_date, "field 'rl_work_detail_expire_date'");
    target.rl_work_detail_expire_date = (RelativeLayout) finder.castView(view, R.id.rl_work_detail_expire_date, "field 'rl_work_detail_expire_date'");
    view = finder.findRequiredView(source, R.id.rl_work_detail_remind_time, "field 'rl_work_detail_remind_time'");
    target.rl_work_detail_remind_time = (RelativeLayout) finder.castView(view, R.id.rl_work_detail_remind_time, "field 'rl_work_detail_remind_time'");
    view = finder.findRequiredView(source, R.id.rl_work_detail_location, "field 'rl_work_detail_location'");
    target.rl_work_detail_location = (RelativeLayout) finder.castView(view, R.id.rl_work_detail_location, "field 'rl_work_detail_location'");
    view = finder.findRequiredView(source, R.id.tv_work_detail_owner_value, "field 'tv_work_detail_owner_value'");
    target.tv_work_detail_owner_value = (TextView) finder.castView(view, R.id.tv_work_detail_owner_value, "field 'tv_work_detail_owner_value'");
    // The description names both the field and the click method, so an error for a missing view
    // points at both uses of this id.
    view = finder.findRequiredView(source, R.id.tv_work_detail_consumer_value, "field 'tv_work_detail_consumer_value' and method 'toConsumer'");
    target.tv_work_detail_consumer_value = (TextView) finder.castView(view, R.id.tv_work_detail_consumer_value, "field 'tv_work_detail_consumer_value'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls toConsumer once; target is final so the listener can reach it when
    // the click happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toConsumer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_work_detail_expire_date_value, "field 'tv_work_detail_expire_date_value'");
    target.tv_work_detail_expire_date_value = (TextView) finder.castView(view, R.id.tv_work_detail_expire_date_value, "field 'tv_work_detail_expire_date_value'");
    view = finder.findRequiredView(source, R.id.tv_work_detail_remind_time_value, "field 'tv_work_detail_remind_time_value'");
    target.tv_work_detail_remind_time_value = (TextView) finder.castView(view, R.id.tv_work_detail_remind_time_value, "field 'tv_work_detail_remind_time_value'");
    view = finder.findRequiredView(source, R.id.tv_work_detail_location_value, "field 'tv_work_detail_location_value'");
    target.tv_work_detail_location_value = (TextView) finder.castView(view, R.id.tv_work_detail_location_value, "field 'tv_work_detail_location_value'");
    view = finder.findRequiredView(source, R.id.tv_work_detail_edit, "field 'tv_work_detail_edit'");
    target.tv_work_detail_edit = (TextView) finder.castView(view, R.id.tv_work_detail_edit, "field 'tv_work_detail_edit'");
    // The edit row has no field on the fragment; it is looked up only to attach the editWork
    // listener, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_work_detail_edit, "method 'editWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWork(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the seventeen fields assigned in bind, in the same order, leaving the target with no
    // references to the views.
    target.tv_work_detail_title = null;
    target.tv_work_detail_created = null;
    target.img_vi_work_detail_status = null;
    target.tv_work_detail_desc = null;
    target.gv_work_detail_album = null;
    target.view_work_detail_album = null;
    target.rl_work_detail_owner = null;
    target.rl_work_detail_consumer = null;
    target.rl_work_detail_expire_date = null;
    target.rl_work_detail_remind_time = null;
    target.rl_work_detail_location = null;
    target.tv_work_detail_owner_value = null;
    target.tv_work_detail_consumer_value = null;
    target.tv_work_detail_expire_date_value = null;
    target.tv_work_detail_remind_time_value = null;
    target.tv_work_detail_location_value = null;
    target.tv_work_detail_edit = null;
  }
}
