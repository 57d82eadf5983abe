/*
 * Connects ClueDetailFragment to its inflated layout. bind looks up each listed view id in source
 * through the finder, casts it into the matching fragment field, and attaches debounced click
 * listeners that forward to the fragment's handler methods. unbind clears the view fields
 * afterwards so the fragment no longer holds them. The fragment's handlers and binding code read
 * these fields, so bind must finish before any of them touch the UI. The quoted description
 * strings are what the finder reports when a view is missing or has the wrong type.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * T is bounded by ClueDetailFragment, so bind can write its package-private fields and call its
 * package-private click methods directly.
 */
public class ClueDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.marketing.ClueDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every view that needs both a field and a click listener,
    // because the listener must go on the same instance that was stored.
    View view;
    // Required lookup: a layout without tv_clue_name fails here rather than leaving the field
    // null, and the message names both the field and showName because both depend on this view.
    view = finder.findRequiredView(source, R.id.tv_clue_name, "field 'tv_clue_name' and method 'showName'");
    target.tv_clue_name = finder.castView(view, R.id.tv_clue_name, "field 'tv_clue_name'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // handled, so a double tap calls showName once; the tapped view is passed on so the popup can
    // anchor to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showName(p0);
      }
    });
    // Views with no click handler are found and cast in one expression, without the shared local.
    target.tv_clue_owner = finder.castView(finder.findRequiredView(source, R.id.tv_clue_owner, "field 'tv_clue_owner'"), R.id.tv_clue_owner, "field 'tv_clue_owner'");
    target.tv_clue_phone = finder.castView(finder.findRequiredView(source, R.id.tv_clue_phone, "field 'tv_clue_phone'"), R.id.tv_clue_phone, "field 'tv_clue_phone'");
    target.tv_clue_serial_number = finder.castView(finder.findRequiredView(source, R.id.tv_clue_serial_number, "field 'tv_clue_serial_number'"), R.id.tv_clue_serial_number, "field 'tv_clue_serial_number'");
    // The two tab labels are stored as fields as well, because basic and record read and change
    // their selected state.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_tab_basic, "field 'tv_sale_clue_tab_basic' and method 'basic'");
    target.tv_sale_clue_tab_basic = finder.castView(view, R.id.tv_sale_clue_tab_basic, "field 'tv_sale_clue_tab_basic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.basic();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sale_clue_tab_record, "field 'tv_sale_clue_tab_record' and method 'record'");
    target.tv_sale_clue_tab_record = finder.castView(view, R.id.tv_sale_clue_tab_record, "field 'tv_sale_clue_tab_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record();
      }
    });
    target.tv_clue_status = finder.castView(finder.findRequiredView(source, R.id.tv_clue_status, "field 'tv_clue_status'"), R.id.tv_clue_status, "field 'tv_clue_status'");
    target.tv_clue_create_time = finder.castView(finder.findRequiredView(source, R.id.tv_clue_create_time, "field 'tv_clue_create_time'"), R.id.tv_clue_create_time, "field 'tv_clue_create_time'");
    target.tv_clue_phone_status = finder.castView(finder.findRequiredView(source, R.id.tv_clue_phone_status, "field 'tv_clue_phone_status'"), R.id.tv_clue_phone_status, "field 'tv_clue_phone_status'");
    target.tv_clue_source = finder.castView(finder.findRequiredView(source, R.id.tv_clue_source, "field 'tv_clue_source'"), R.id.tv_clue_source, "field 'tv_clue_source'");
    target.tv_clue_address = finder.castView(finder.findRequiredView(source, R.id.tv_clue_address, "field 'tv_clue_address'"), R.id.tv_clue_address, "field 'tv_clue_address'");
    target.tv_clue_remark = finder.castView(finder.findRequiredView(source, R.id.tv_clue_remark, "field 'tv_clue_remark'"), R.id.tv_clue_remark, "field 'tv_clue_remark'");
    target.tv_clue_distribution_time = finder.castView(finder.findRequiredView(source, R.id.tv_clue_distribution_time, "field 'tv_clue_distribution_time'"), R.id.tv_clue_distribution_time, "field 'tv_clue_distribution_time'");
    target.tv_clue_appointment_time = finder.castView(finder.findRequiredView(source, R.id.tv_clue_appointment_time, "field 'tv_clue_appointment_time'"), R.id.tv_clue_appointment_time, "field 'tv_clue_appointment_time'");
    target.tv_clue_expire_time = finder.castView(finder.findRequiredView(source, R.id.tv_clue_expire_time, "field 'tv_clue_expire_time'"), R.id.tv_clue_expire_time, "field 'tv_clue_expire_time'");
    target.tv_clue_remaining_times = finder.castView(finder.findRequiredView(source, R.id.tv_clue_remaining_times, "field 'tv_clue_remaining_times'"), R.id.tv_clue_remaining_times, "field 'tv_clue_remaining_times'");
    // The edit icon is stored as well as made clickable, since switching tabs shows and hides it.
    view = finder.findRequiredView(source, R.id.iv_clue_edit, "field 'iv_clue_edit' and method 'edit'");
    target.iv_clue_edit = finder.castView(view, R.id.iv_clue_edit, "field 'iv_clue_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.rl_sale_clue_detail_basic = finder.castView(finder.findRequiredView(source, R.id.rl_sale_clue_detail_basic, "field 'rl_sale_clue_detail_basic'"), R.id.rl_sale_clue_detail_basic, "field 'rl_sale_clue_detail_basic'");
    target.rl_connect_contact_detail_call = finder.castView(finder.findRequiredView(source, R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'"), R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'");
    target.rl_public_no_data = finder.castView(finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.lv_connect_contact_detail_call = finder.castView(finder.findRequiredView(source, R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'"), R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'");
    // The call button only gets a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_sale_clue_detail_call, "method 'clueMakeCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clueMakeCall();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset; the click listeners set in bind are left on the views.
    target.tv_clue_name = null;
    target.tv_clue_owner = null;
    target.tv_clue_phone = null;
    target.tv_clue_serial_number = null;
    target.tv_sale_clue_tab_basic = null;
    target.tv_sale_clue_tab_record = null;
    target.tv_clue_status = null;
    target.tv_clue_create_time = null;
    target.tv_clue_phone_status = null;
    target.tv_clue_source = null;
    target.tv_clue_address = null;
    target.tv_clue_remark = null;
    target.tv_clue_distribution_time = null;
    target.tv_clue_appointment_time = null;
    target.tv_clue_expire_time = null;
    target.tv_clue_remaining_times = null;
    target.iv_clue_edit = null;
    target.rl_sale_clue_detail_basic = null;
    target.rl_connect_contact_detail_call = null;
    target.rl_public_no_data = null;
    target.lv_connect_contact_detail_call = null;
  }
}
