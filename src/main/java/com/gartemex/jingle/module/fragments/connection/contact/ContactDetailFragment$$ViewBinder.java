/*
 * Connects ContactDetailFragment's annotated view fields and two click handlers to the inflated
 * layout. bind looks up each view by its resource id in source, casts it to the field's declared
 * type through the generic target, and stores it on the fragment; it then attaches click listeners
 * that forward to callContact and editContact. unbind sets each field it assigned back to null, so
 * the fragment drops its references to the view tree. bind must run after the layout exists and
 * before the fragment reads any of these fields; after unbind the fragment has to find views
 * itself, as its clearCustomParentView does.
 */
package com.gartemex.jingle.module.fragments.connection.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type parameter lets castView return each view already typed to the matching field of
 * ContactDetailFragment or any subclass, so the assignments need no explicit casts.
 */
public class ContactDetailFragment$$ViewBinder<T extends ContactDetailFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Lookups run in field order, and each one is required, so the first id missing from source
   * stops binding with an exception and leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local holds each found view only long enough to cast and assign it; no other reference
    // to it is kept here.
    View view;
    // The quoted description appears only in the exception message and names the field whose view
    // was missing, so it should follow the field name if the field is renamed.
    view = finder.findRequiredView(source, R.id.rg_connect_contact_detail_titles, "field 'rg_connect_contact_detail_titles'");
    // castView checks the found view against the field's type, so a layout that declares a
    // different widget for this id fails here rather than later inside the fragment.
    target.rg_connect_contact_detail_titles = finder.castView(view, R.id.rg_connect_contact_detail_titles, "field 'rg_connect_contact_detail_titles'");

    view = finder.findRequiredView(source, R.id.rb_connect_contact_detail_title_basic, "field 'rb_connect_contact_detail_title_basic'");
    target.rb_connect_contact_detail_title_basic = finder.castView(view, R.id.rb_connect_contact_detail_title_basic, "field 'rb_connect_contact_detail_title_basic'");

    view = finder.findRequiredView(source, R.id.rb_connect_contact_detail_title_calls, "field 'rb_connect_contact_detail_title_calls'");
    target.rb_connect_contact_detail_title_calls = finder.castView(view, R.id.rb_connect_contact_detail_title_calls, "field 'rb_connect_contact_detail_title_calls'");

    // The three header text views bound here are filled by the fragment's initContactGlobalView
    // with the name, the owner and the phone number.
    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_title_name, "field 'tv_connect_contact_detail_title_name'");
    target.tv_connect_contact_detail_title_name = finder.castView(view, R.id.tv_connect_contact_detail_title_name, "field 'tv_connect_contact_detail_title_name'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_title_owner, "field 'tv_connect_contact_detail_title_owner'");
    target.tv_connect_contact_detail_title_owner = finder.castView(view, R.id.tv_connect_contact_detail_title_owner, "field 'tv_connect_contact_detail_title_owner'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_title_phone, "field 'tv_connect_contact_detail_title_phone'");
    target.tv_connect_contact_detail_title_phone = finder.castView(view, R.id.tv_connect_contact_detail_title_phone, "field 'tv_connect_contact_detail_title_phone'");

    // This basic panel and the call panel bound further down are switched between VISIBLE and GONE
    // by the fragment's tab handling, so both must exist in the layout even though only one shows
    // at a time.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic, "field 'rl_connect_contact_detail_basic'");
    target.rl_connect_contact_detail_basic = finder.castView(view, R.id.rl_connect_contact_detail_basic, "field 'rl_connect_contact_detail_basic'");

    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic_basic, "field 'rl_connect_contact_detail_basic_basic'");
    target.rl_connect_contact_detail_basic_basic = finder.castView(view, R.id.rl_connect_contact_detail_basic_basic, "field 'rl_connect_contact_detail_basic_basic'");

    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic_connect, "field 'rl_connect_contact_detail_basic_connect'");
    target.rl_connect_contact_detail_basic_connect = finder.castView(view, R.id.rl_connect_contact_detail_basic_connect, "field 'rl_connect_contact_detail_basic_connect'");

    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic_other, "field 'rl_connect_contact_detail_basic_other'");
    target.rl_connect_contact_detail_basic_other = finder.castView(view, R.id.rl_connect_contact_detail_basic_other, "field 'rl_connect_contact_detail_basic_other'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_name, "field 'tv_connect_contact_detail_basic_basic_name'");
    target.tv_connect_contact_detail_basic_basic_name = finder.castView(view, R.id.tv_connect_contact_detail_basic_basic_name, "field 'tv_connect_contact_detail_basic_basic_name'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_name_value, "field 'tv_connect_contact_detail_basic_basic_name_value'");
    target.tv_connect_contact_detail_basic_basic_name_value = finder.castView(view, R.id.tv_connect_contact_detail_basic_basic_name_value, "field 'tv_connect_contact_detail_basic_basic_name_value'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_job_value, "field 'tv_connect_contact_detail_basic_basic_job_value'");
    target.tv_connect_contact_detail_basic_basic_job_value = finder.castView(view, R.id.tv_connect_contact_detail_basic_basic_job_value, "field 'tv_connect_contact_detail_basic_basic_job_value'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_wechat_value, "field 'tv_connect_contact_detail_basic_connect_wechat_value'");
    target.tv_connect_contact_detail_basic_connect_wechat_value = finder.castView(view, R.id.tv_connect_contact_detail_basic_connect_wechat_value, "field 'tv_connect_contact_detail_basic_connect_wechat_value'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_mail_value, "field 'tv_connect_contact_detail_basic_connect_mail_value'");
    target.tv_connect_contact_detail_basic_connect_mail_value = finder.castView(view, R.id.tv_connect_contact_detail_basic_connect_mail_value, "field 'tv_connect_contact_detail_basic_connect_mail_value'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_address_value, "field 'tv_connect_contact_detail_basic_connect_address_value'");
    target.tv_connect_contact_detail_basic_connect_address_value = finder.castView(view, R.id.tv_connect_contact_detail_basic_connect_address_value, "field 'tv_connect_contact_detail_basic_connect_address_value'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_other, "field 'tv_connect_contact_detail_basic_connect_other'");
    target.tv_connect_contact_detail_basic_connect_other = finder.castView(view, R.id.tv_connect_contact_detail_basic_connect_other, "field 'tv_connect_contact_detail_basic_connect_other'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_connect_other_value, "field 'tv_connect_contact_detail_basic_connect_other_value'");
    target.tv_connect_contact_detail_basic_connect_other_value = finder.castView(view, R.id.tv_connect_contact_detail_basic_connect_other_value, "field 'tv_connect_contact_detail_basic_connect_other_value'");

    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_basic_other_remark_value, "field 'tv_connect_contact_detail_basic_basic_other_remark_value'");
    target.tv_connect_contact_detail_basic_basic_other_remark_value = finder.castView(view, R.id.tv_connect_contact_detail_basic_basic_other_remark_value, "field 'tv_connect_contact_detail_basic_basic_other_remark_value'");

    // The fragment resizes this cursor image to half the screen width and slides it with a
    // TranslateAnimation; it casts the layout params to RelativeLayout.LayoutParams, so the image
    // must sit inside a RelativeLayout.
    view = finder.findRequiredView(source, R.id.img_vi_connect_contact_detail_title_cursor, "field 'img_vi_connect_contact_detail_title_cursor'");
    target.img_vi_connect_contact_detail_title_cursor = finder.castView(view, R.id.img_vi_connect_contact_detail_title_cursor, "field 'img_vi_connect_contact_detail_title_cursor'");

    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'");
    target.rl_connect_contact_detail_call = finder.castView(view, R.id.rl_connect_contact_detail_call, "field 'rl_connect_contact_detail_call'");

    // Binding only stores the list reference; the fragment gives it an adapter when the calls tab
    // is selected.
    view = finder.findRequiredView(source, R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'");
    target.lv_connect_contact_detail_call = finder.castView(view, R.id.lv_connect_contact_detail_call, "field 'lv_connect_contact_detail_call'");

    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic_other_name, "field 'rl_connect_contact_detail_basic_other_name'");
    target.rl_connect_contact_detail_basic_other_name = finder.castView(view, R.id.rl_connect_contact_detail_basic_other_name, "field 'rl_connect_contact_detail_basic_other_name'");

    // These three containers receive rows the fragment adds at runtime for custom contact data,
    // and it removes those rows by count before it reloads.
    view = finder.findRequiredView(source, R.id.ll_connect_detail_basic, "field 'll_connect_detail_basic'");
    target.ll_connect_detail_basic = finder.castView(view, R.id.ll_connect_detail_basic, "field 'll_connect_detail_basic'");

    view = finder.findRequiredView(source, R.id.ll_connect_detail_connect, "field 'll_connect_detail_connect'");
    target.ll_connect_detail_connect = finder.castView(view, R.id.ll_connect_detail_connect, "field 'll_connect_detail_connect'");

    view = finder.findRequiredView(source, R.id.ll_connect_detail_other, "field 'll_connect_detail_other'");
    target.ll_connect_detail_other = finder.castView(view, R.id.ll_connect_detail_other, "field 'll_connect_detail_other'");

    // For the two click targets the description names the method rather than a field, and the view
    // is not stored, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_vi_connect_contact_detail_btn_call, "method 'callContact'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself through a posted
    // message, so a quick double tap does not start two calls or open two edit screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through unchanged; callContact does not use it and reads the
        // contact held by the fragment instead.
        target.callContact(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_edit, "method 'editContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // editContact checks the contact's permissions before replacing the fragment, so a click
        // here can end with only a toast.
        target.editContact(p0);
      }
    });
  }

  /**
   * Clears the same fields bind assigned, in the same order; the two click listeners stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    // After this, any fragment code that reads a bound field gets null until bind runs again.
    target.rg_connect_contact_detail_titles = null;
    target.rb_connect_contact_detail_title_basic = null;
    target.rb_connect_contact_detail_title_calls = null;
    target.tv_connect_contact_detail_title_name = null;
    target.tv_connect_contact_detail_title_owner = null;
    target.tv_connect_contact_detail_title_phone = null;
    target.rl_connect_contact_detail_basic = null;
    target.rl_connect_contact_detail_basic_basic = null;
    target.rl_connect_contact_detail_basic_connect = null;
    target.rl_connect_contact_detail_basic_other = null;
    target.tv_connect_contact_detail_basic_basic_name = null;
    target.tv_connect_contact_detail_basic_basic_name_value = null;
    target.tv_connect_contact_detail_basic_basic_job_value = null;
    target.tv_connect_contact_detail_basic_connect_wechat_value = null;
    target.tv_connect_contact_detail_basic_connect_mail_value = null;
    target.tv_connect_contact_detail_basic_connect_address_value = null;
    target.tv_connect_contact_detail_basic_connect_other = null;
    target.tv_connect_contact_detail_basic_connect_other_value = null;
    target.tv_connect_contact_detail_basic_basic_other_remark_value = null;
    target.img_vi_connect_contact_detail_title_cursor = null;
    target.rl_connect_contact_detail_call = null;
    target.lv_connect_contact_detail_call = null;
    target.rl_connect_contact_detail_basic_other_name = null;
    target.ll_connect_detail_basic = null;
    target.ll_connect_detail_connect = null;
    target.ll_connect_detail_other = null;
  }
}
