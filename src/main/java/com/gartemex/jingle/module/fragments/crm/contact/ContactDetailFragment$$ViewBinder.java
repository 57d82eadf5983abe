/*
 * Connects a ContactDetailFragment to the views of its inflated layout. bind looks up each
 * required id in the source through the Finder, casts the view and stores it in the field of the
 * same name on the target. For five views (the title name, the two tabs, the edit label and the
 * call button) it also attaches a click listener that forwards to a package-private fragment
 * method. unbind later clears every field that bind filled. Fragment code can read these fields
 * only between the two calls.
 */
package com.gartemex.jingle.module.fragments.crm.contact;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The bound type is T rather than the fragment class itself, so one binder serves
 * ContactDetailFragment and any subclass, because it only touches fields and methods declared
 * there.
 */
public class ContactDetailFragment$$ViewBinder<T extends ContactDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView and castView fail when an id is missing or the view has the wrong type, and
   * the quoted description names the field or method. So a layout without one of these ids stops
   * bind at once instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the current lookup only for views that need both a field and a listener, so the same
    // object is cast into the field and gets the listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_title_name, "field 'tv_connect_contact_detail_title_name' and method 'showName'");
    target.tv_connect_contact_detail_title_name = finder.castView(view, R.id.tv_connect_contact_detail_title_name, "field 'tv_connect_contact_detail_title_name'");
    // ButterKnife's debouncing listener ignores a click that arrives before its reset, posted
    // after the previous click, has run. A fast double tap on the name therefore opens only one
    // popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is captured as final so the listener can call into the fragment, and the clicked
        // view is passed on as the popup anchor.
        target.showName(v);
      }
    });
    // Field-only bindings do the lookup and the cast in one expression, because nothing else needs
    // the view.
    target.tv_connect_contact_detail_title_phone = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_title_phone, "field 'tv_connect_contact_detail_title_phone'"), R.id.tv_connect_contact_detail_title_phone, "field 'tv_connect_contact_detail_title_phone'");
    target.rl_connect_contact_detail_basic = finder.castView(finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic, "field 'rl_connect_contact_detail_basic'"), R.id.rl_connect_contact_detail_basic, "field 'rl_connect_contact_detail_basic'");
    target.tv_connect_contact_detail_basic_basic_name = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_name, "field 'tv_connect_contact_detail_basic_basic_name'"), R.id.tv_connect_contact_detail_basic_basic_name, "field 'tv_connect_contact_detail_basic_basic_name'");
    target.tv_connect_contact_detail_basic_basic_name_value = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_name_value, "field 'tv_connect_contact_detail_basic_basic_name_value'"), R.id.tv_connect_contact_detail_basic_basic_name_value, "field 'tv_connect_contact_detail_basic_basic_name_value'");
    target.tv_connect_contact_detail_basic_basic_job_value = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_job_value, "field 'tv_connect_contact_detail_basic_basic_job_value'"), R.id.tv_connect_contact_detail_basic_basic_job_value, "field 'tv_connect_contact_detail_basic_basic_job_value'");
    target.tv_connect_contact_detail_basic_connect_wechat_value = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_wechat_value, "field 'tv_connect_contact_detail_basic_connect_wechat_value'"), R.id.tv_connect_contact_detail_basic_connect_wechat_value, "field 'tv_connect_contact_detail_basic_connect_wechat_value'");
    target.tv_connect_contact_detail_basic_connect_mail_value = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_mail_value, "field 'tv_connect_contact_detail_basic_connect_mail_value'"), R.id.tv_connect_contact_detail_basic_connect_mail_value, "field 'tv_connect_contact_detail_basic_connect_mail_value'");
    target.tv_connect_contact_detail_basic_connect_address_value = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_address_value, "field 'tv_connect_contact_detail_basic_connect_address_value'"), R.id.tv_connect_contact_detail_basic_connect_address_value, "field 'tv_connect_contact_detail_basic_connect_address_value'");
    target.tv_connect_contact_detail_basic_connect_other_value = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_other_value, "field 'tv_connect_contact_detail_basic_connect_other_value'"), R.id.tv_connect_contact_detail_basic_connect_other_value, "field 'tv_connect_contact_detail_basic_connect_other_value'");
    target.tv_connect_contact_detail_basic_basic_other_remark_value = finder.castView(finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_other_remark_value, "field 'tv_connect_contact_detail_basic_basic_other_remark_value'"), R.id.tv_connect_contact_detail_basic_basic_other_remark_value, "field 'tv_connect_contact_detail_basic_basic_other_remark_value'");
    target.rl_connect_contact_detail_call = finder.castView(finder.findRequiredView(source, R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'"), R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'");
    target.lv_connect_contact_detail_call = finder.castView(finder.findRequiredView(source, R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'"), R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'");
    // The three containers receive the custom field rows that onFinish removes.
    target.ll_connect_detail_basic = finder.castView(finder.findRequiredView(source, R.id.ll_connect_detail_basic, "field 'll_connect_detail_basic'"), R.id.ll_connect_detail_basic, "field 'll_connect_detail_basic'");
    target.ll_connect_detail_connect = finder.castView(finder.findRequiredView(source, R.id.ll_connect_detail_connect, "field 'll_connect_detail_connect'"), R.id.ll_connect_detail_connect, "field 'll_connect_detail_connect'");
    target.ll_connect_detail_other = finder.castView(finder.findRequiredView(source, R.id.ll_connect_detail_other, "field 'll_connect_detail_other'"), R.id.ll_connect_detail_other, "field 'll_connect_detail_other'");
    // The tab views get both a field and a listener, because showBasic and showCall read the tab's
    // selected state to ignore taps on the tab already shown.
    view = finder.findRequiredView(source, R.id.tv_crm_contact_tab_basic, "field 'tv_crm_contact_tab_basic' and method 'showBasic'");
    target.tv_crm_contact_tab_basic = finder.castView(view, R.id.tv_crm_contact_tab_basic, "field 'tv_crm_contact_tab_basic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBasic(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_crm_contact_tab_call, "field 'tv_crm_contact_tab_call' and method 'showCall'");
    target.tv_crm_contact_tab_call = finder.castView(view, R.id.tv_crm_contact_tab_call, "field 'tv_crm_contact_tab_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCall(v);
      }
    });
    // The edit label is kept as a field because the tab handlers show and hide it.
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'editContact'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editContact(v);
      }
    });
    // Holds the empty-state layout that the call record handler toggles.
    target.rl_call_record_no_data = finder.castView(finder.findRequiredView(source, R.id.rl_call_record_no_data, "field 'rl_call_record_no_data'"), R.id.rl_call_record_no_data, "field 'rl_call_record_no_data'");
    // The call button is looked up only to attach callContact. No field holds it, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_vi_connect_contact_detail_btn_call, "method 'callContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callContact(v);
      }
    });
  }

  /**
   * Only the fields are nulled; click listeners stay on the views. Fragment code that touches a
   * field after this gets null, which onFinish covers for the three containers by looking them up
   * again.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order that bind filled them.
    target.tv_connect_contact_detail_title_name = null;
    target.tv_connect_contact_detail_title_phone = null;
    target.rl_connect_contact_detail_basic = null;
    target.tv_connect_contact_detail_basic_basic_name = null;
    target.tv_connect_contact_detail_basic_basic_name_value = null;
    target.tv_connect_contact_detail_basic_basic_job_value = null;
    target.tv_connect_contact_detail_basic_connect_wechat_value = null;
    target.tv_connect_contact_detail_basic_connect_mail_value = null;
    target.tv_connect_contact_detail_basic_connect_address_value = null;
    target.tv_connect_contact_detail_basic_connect_other_value = null;
    target.tv_connect_contact_detail_basic_basic_other_remark_value = null;
    target.rl_connect_contact_detail_call = null;
    target.lv_connect_contact_detail_call = null;
    target.ll_connect_detail_basic = null;
    target.ll_connect_detail_connect = null;
    target.ll_connect_detail_other = null;
    target.tv_crm_contact_tab_basic = null;
    target.tv_crm_contact_tab_call = null;
    target.tv_edit = null;
    target.rl_call_record_no_data = null;
  }
}
