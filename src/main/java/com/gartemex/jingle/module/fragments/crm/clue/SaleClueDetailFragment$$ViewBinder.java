/*
 * Wires the clue detail layout to SaleClueDetailFragment: bind finds each view by resource id in
 * the source, casts it to the type of the matching field on the target, and stores it there. The
 * three tabs, the name label, the edit and call icons and the add-record label also get a click
 * listener that calls the fragment handler named in its description string. The info-record list
 * gets an item long-press listener whose result comes from the fragment. unbind clears every field
 * that bind set, so the fields are only usable between the two calls.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Typed on the fragment so the anonymous listeners can call its package-private handlers directly
 * through the final target reference; this works only because both classes share a package.
 */
public class SaleClueDetailFragment$$ViewBinder<T extends SaleClueDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds a looked-up view that needs both a field and a listener; plain field bindings further
    // down cast the lookup result directly and do not use it.
    View view;
    // Every lookup here is required: if the layout lacks the id, ButterKnife throws. The
    // description string names the field and method in that error, so it has to be kept in step
    // with any rename.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_tab_basic, "field 'tv_sale_clue_tab_basic' and method 'basic'");
    // castView converts to the field's declared type; if the layout holds a view of another class,
    // binding fails here and reports the same description.
    target.tv_sale_clue_tab_basic = finder.castView(view, R.id.tv_sale_clue_tab_basic, "field 'tv_sale_clue_tab_basic'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap on a tab runs basic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.basic();
      }
    });
    // Second tab: the record handler shows the call-recording panel and may request the recordings
    // again.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_tab_record, "field 'tv_sale_clue_tab_record' and method 'record'");
    target.tv_sale_clue_tab_record = finder.castView(view, R.id.tv_sale_clue_tab_record, "field 'tv_sale_clue_tab_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.record();
      }
    });
    // Third tab: its handler builds a fresh record list controller and loads the info records into
    // it.
    view = finder.findRequiredView(source, R.id.tv_sale_clue_tab_info_record, "field 'tv_sale_clue_tab_info_record' and method 'infoRecordList'");
    target.tv_sale_clue_tab_info_record = finder.castView(view, R.id.tv_sale_clue_tab_info_record, "field 'tv_sale_clue_tab_info_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.infoRecordList();
      }
    });
    // The panels that the tab handlers show and hide get no listener; only their visibility
    // changes.
    target.rl_sale_clue_detail_basic = finder.castView((View) finder.findRequiredView(source, R.id.rl_sale_clue_detail_basic, "field 'rl_sale_clue_detail_basic'"), R.id.rl_sale_clue_detail_basic, "field 'rl_sale_clue_detail_basic'");
    target.rl_connect_contact_detail_call = finder.castView((View) finder.findRequiredView(source, R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'"), R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'");
    target.rl_clue_detail_info_record = finder.castView((View) finder.findRequiredView(source, R.id.rl_clue_detail_info_record, "field 'rl_clue_detail_info_record'"), R.id.rl_clue_detail_info_record, "field 'rl_clue_detail_info_record'");
    // Unlike the tab handlers, showName receives the clicked view, which it uses to anchor its
    // name popup.
    view = finder.findRequiredView(source, R.id.tv_clue_name, "field 'tv_clue_name' and method 'showName'");
    target.tv_clue_name = finder.castView(view, R.id.tv_clue_name, "field 'tv_clue_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showName(clickedView);
      }
    });
    target.tv_clue_owner = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_owner, "field 'tv_clue_owner'"), R.id.tv_clue_owner, "field 'tv_clue_owner'");
    target.tv_clue_phone = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_phone, "field 'tv_clue_phone'"), R.id.tv_clue_phone, "field 'tv_clue_phone'");
    target.tv_clue_status = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_status, "field 'tv_clue_status'"), R.id.tv_clue_status, "field 'tv_clue_status'");
    target.tv_clue_create_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_create_time, "field 'tv_clue_create_time'"), R.id.tv_clue_create_time, "field 'tv_clue_create_time'");
    target.tv_clue_distribution_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_distribution_time, "field 'tv_clue_distribution_time'"), R.id.tv_clue_distribution_time, "field 'tv_clue_distribution_time'");
    target.tv_clue_appointment_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_appointment_time, "field 'tv_clue_appointment_time'"), R.id.tv_clue_appointment_time, "field 'tv_clue_appointment_time'");
    target.rl_clue_expire_time = finder.castView((View) finder.findRequiredView(source, R.id.rl_clue_expire_time, "field 'rl_clue_expire_time'"), R.id.rl_clue_expire_time, "field 'rl_clue_expire_time'");
    target.rl_clue_remaining_times = finder.castView((View) finder.findRequiredView(source, R.id.rl_clue_remaining_times, "field 'rl_clue_remaining_times'"), R.id.rl_clue_remaining_times, "field 'rl_clue_remaining_times'");
    target.rl_clue_ai = finder.castView((View) finder.findRequiredView(source, R.id.rl_clue_ai, "field 'rl_clue_ai'"), R.id.rl_clue_ai, "field 'rl_clue_ai'");
    target.tv_clue_ai = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_ai, "field 'tv_clue_ai'"), R.id.tv_clue_ai, "field 'tv_clue_ai'");
    target.rl_clue_ai_category = finder.castView((View) finder.findRequiredView(source, R.id.rl_clue_ai_category, "field 'rl_clue_ai_category'"), R.id.rl_clue_ai_category, "field 'rl_clue_ai_category'");
    target.tv_clue_ai_category = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_ai_category, "field 'tv_clue_ai_category'"), R.id.tv_clue_ai_category, "field 'tv_clue_ai_category'");
    target.tv_clue_phone_status = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_phone_status, "field 'tv_clue_phone_status'"), R.id.tv_clue_phone_status, "field 'tv_clue_phone_status'");
    target.tv_clue_source = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_source, "field 'tv_clue_source'"), R.id.tv_clue_source, "field 'tv_clue_source'");
    target.tv_clue_address = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_address, "field 'tv_clue_address'"), R.id.tv_clue_address, "field 'tv_clue_address'");
    // Field name and layout id differ here: the view with id tv_clue_remark is stored in
    // tv_sale_clue_detail_remark. Renaming either one needs the matching change in the fragment's
    // annotation.
    target.tv_sale_clue_detail_remark = finder.castView((View) finder.findRequiredView(source, R.id.tv_clue_remark, "field 'tv_sale_clue_detail_remark'"), R.id.tv_clue_remark, "field 'tv_sale_clue_detail_remark'");
    view = finder.findRequiredView(source, R.id.iv_clue_edit, "field 'iv_clue_edit' and method 'editSaleClue'");
    target.iv_clue_edit = finder.castView(view, R.id.iv_clue_edit, "field 'iv_clue_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editSaleClue();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sale_clue_detail_call, "field 'iv_sale_clue_detail_call' and method 'makeCall'");
    target.iv_sale_clue_detail_call = finder.castView(view, R.id.iv_sale_clue_detail_call, "field 'iv_sale_clue_detail_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.makeCall();
      }
    });
    target.lv_connect_contact_detail_call = finder.castView((View) finder.findRequiredView(source, R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'"), R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'");
    // The list is cast to AdapterView so that an item long-press listener can be set on it.
    view = finder.findRequiredView(source, R.id.lv_clue_detail_info_record, "field 'lv_clue_detail_info_record' and method 'longCliceInfoRecord'");
    target.lv_clue_detail_info_record = finder.castView(view, R.id.lv_clue_detail_info_record, "field 'lv_clue_detail_info_record'");
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the item view and position are passed on. The fragment's boolean is returned
        // unchanged, and false leaves the long press unconsumed.
        return target.longCliceInfoRecord(itemView, position);
      }
    });
    target.rl_call_record_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_call_record_no_data, "field 'rl_call_record_no_data'"), R.id.rl_call_record_no_data, "field 'rl_call_record_no_data'");
    target.rl_info_record_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_info_record_no_data, "field 'rl_info_record_no_data'"), R.id.rl_info_record_no_data, "field 'rl_info_record_no_data'");
    view = finder.findRequiredView(source, R.id.tv_info_record_add, "field 'tv_info_record_add' and method 'infoRecordAdd'");
    target.tv_info_record_add = finder.castView(view, R.id.tv_info_record_add, "field 'tv_info_record_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.infoRecordAdd();
      }
    });
    // Last binding; rl_title is later handed to the info-record list controller together with the
    // list and its empty view.
    target.rl_title = finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'");
  }

  /**
   * Nulls each field set in bind so the fragment keeps no view references once its view is torn
   * down. Listeners attached in bind stay on the views and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.tv_sale_clue_tab_basic = null;
    target.tv_sale_clue_tab_record = null;
    target.tv_sale_clue_tab_info_record = null;
    target.rl_sale_clue_detail_basic = null;
    target.rl_connect_contact_detail_call = null;
    target.rl_clue_detail_info_record = null;
    target.tv_clue_name = null;
    target.tv_clue_owner = null;
    target.tv_clue_phone = null;
    target.tv_clue_status = null;
    target.tv_clue_create_time = null;
    target.tv_clue_distribution_time = null;
    target.tv_clue_appointment_time = null;
    target.rl_clue_expire_time = null;
    target.rl_clue_remaining_times = null;
    target.rl_clue_ai = null;
    target.tv_clue_ai = null;
    target.rl_clue_ai_category = null;
    target.tv_clue_ai_category = null;
    target.tv_clue_phone_status = null;
    target.tv_clue_source = null;
    target.tv_clue_address = null;
    target.tv_sale_clue_detail_remark = null;
    target.iv_clue_edit = null;
    target.iv_sale_clue_detail_call = null;
    target.lv_connect_contact_detail_call = null;
    target.lv_clue_detail_info_record = null;
    target.rl_call_record_no_data = null;
    target.rl_info_record_no_data = null;
    target.tv_info_record_add = null;
    target.rl_title = null;
  }
}
