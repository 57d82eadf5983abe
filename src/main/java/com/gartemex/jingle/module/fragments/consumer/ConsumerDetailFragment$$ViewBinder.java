/*
 * Connects ConsumerDetailFragment to its inflated layout. bind looks up each view by resource id
 * in source, casts it to the type of the matching field and stores it on the target. It also
 * routes work-list item clicks and two button clicks to the fragment's workDetail, call and edit
 * methods. unbind sets the same fields back to null. bind must run once the layout exists and
 * before the fragment reads any of these fields; unbind clears only the field references and
 * leaves the listeners on the views.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.view.View;
import android.widget.AdapterView;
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
 * Generic over T bounded by ConsumerDetailFragment, so a subclass of the fragment can be bound the
 * same way. The fragment's bound fields and handler methods are package-private, which is why this
 * binder must sit in the same package to assign and call them.
 */
public class ConsumerDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.consumer.ConsumerDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by the same two steps, a lookup by id and then a typed cast, in the order
   * the fields are listed here; the finder performs both steps against source.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup, before the next assignment overwrites view.
    View view;
    // findRequiredView fails with an exception that quotes the description string when the id is
    // absent from source. A layout that lacks any of these ids therefore fails here, at bind time,
    // rather than later through a null field.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic_basic, "field 'rl_connect_contact_detail_basic_basic'");
    // castView converts the found view to the field's declared type (RelativeLayout here),
    // reporting a type mismatch with the same description so the failing field can be identified.
    target.rl_connect_contact_detail_basic_basic = finder.castView(view, R.id.rl_connect_contact_detail_basic_basic, "field 'rl_connect_contact_detail_basic_basic'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic_connect, "field 'rl_connect_contact_detail_basic_connect'");
    target.rl_connect_contact_detail_basic_connect = finder.castView(view, R.id.rl_connect_contact_detail_basic_connect, "field 'rl_connect_contact_detail_basic_connect'");
    view = finder.findRequiredView(source, R.id.rl_consumer_detail_basic_other, "field 'rl_consumer_detail_basic_other'");
    target.rl_consumer_detail_basic_other = finder.castView(view, R.id.rl_consumer_detail_basic_other, "field 'rl_consumer_detail_basic_other'");
    view = finder.findRequiredView(source, R.id.rl_consumer_detail_basic, "field 'rl_consumer_detail_basic'");
    target.rl_consumer_detail_basic = finder.castView(view, R.id.rl_consumer_detail_basic, "field 'rl_consumer_detail_basic'");
    view = finder.findRequiredView(source, R.id.rl_consumer_detail_contact, "field 'rl_consumer_detail_contact'");
    target.rl_consumer_detail_contact = finder.castView(view, R.id.rl_consumer_detail_contact, "field 'rl_consumer_detail_contact'");
    view = finder.findRequiredView(source, R.id.rl_consumer_detail_work, "field 'rl_consumer_detail_work'");
    target.rl_consumer_detail_work = finder.castView(view, R.id.rl_consumer_detail_work, "field 'rl_consumer_detail_work'");
    view = finder.findRequiredView(source, R.id.rl_consumer_detail_opprtunity, "field 'rl_consumer_detail_opprtunity'");
    target.rl_consumer_detail_opprtunity = finder.castView(view, R.id.rl_consumer_detail_opprtunity, "field 'rl_consumer_detail_opprtunity'");
    view = finder.findRequiredView(source, R.id.img_vi_consumer_detail_title_cursor, "field 'img_vi_consumer_detail_title_cursor'");
    target.img_vi_consumer_detail_title_cursor = finder.castView(view, R.id.img_vi_consumer_detail_title_cursor, "field 'img_vi_consumer_detail_title_cursor'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_principal_value, "field 'tv_consumer_detail_principal_value'");
    target.tv_consumer_detail_principal_value = finder.castView(view, R.id.tv_consumer_detail_principal_value, "field 'tv_consumer_detail_principal_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_conpany, "field 'tv_consumer_detail_conpany'");
    target.tv_consumer_detail_conpany = finder.castView(view, R.id.tv_consumer_detail_conpany, "field 'tv_consumer_detail_conpany'");
    // The radio group is only stored here; the fragment attaches its own checked-change listener
    // in initListener, so tab switching is not wired by this binder.
    view = finder.findRequiredView(source, R.id.rg_consumer_detail_titles, "field 'rg_consumer_detail_titles'");
    target.rg_consumer_detail_titles = finder.castView(view, R.id.rg_consumer_detail_titles, "field 'rg_consumer_detail_titles'");
    view = finder.findRequiredView(source, R.id.rb_consumer_detail_title_basic, "field 'rb_consumer_detail_title_basic'");
    target.rb_consumer_detail_title_basic = finder.castView(view, R.id.rb_consumer_detail_title_basic, "field 'rb_consumer_detail_title_basic'");
    view = finder.findRequiredView(source, R.id.tv_connect_contact_detail_basic_consumer_name, "field 'tv_connect_contact_detail_basic_consumer_name'");
    target.tv_connect_contact_detail_basic_consumer_name = finder.castView(view, R.id.tv_connect_contact_detail_basic_consumer_name, "field 'tv_connect_contact_detail_basic_consumer_name'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_phone, "field 'tv_consumer_detail_basic_phone'");
    target.tv_consumer_detail_basic_phone = finder.castView(view, R.id.tv_consumer_detail_basic_phone, "field 'tv_consumer_detail_basic_phone'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_consumer_position, "field 'tv_consumer_detail_basic_consumer_position'");
    target.tv_consumer_detail_basic_consumer_position = finder.castView(view, R.id.tv_consumer_detail_basic_consumer_position, "field 'tv_consumer_detail_basic_consumer_position'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_industry, "field 'tv_consumer_detail_basic_basic_industry'");
    target.tv_consumer_detail_basic_basic_industry = finder.castView(view, R.id.tv_consumer_detail_basic_basic_industry, "field 'tv_consumer_detail_basic_basic_industry'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_industry_value, "field 'tv_consumer_detail_basic_basic_industry_value'");
    target.tv_consumer_detail_basic_basic_industry_value = finder.castView(view, R.id.tv_consumer_detail_basic_basic_industry_value, "field 'tv_consumer_detail_basic_basic_industry_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_source_value, "field 'tv_consumer_detail_basic_basic_source_value'");
    target.tv_consumer_detail_basic_basic_source_value = finder.castView(view, R.id.tv_consumer_detail_basic_basic_source_value, "field 'tv_consumer_detail_basic_basic_source_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_other_remark_value, "field 'tv_consumer_detail_basic_basic_other_remark_value'");
    target.tv_consumer_detail_basic_basic_other_remark_value = finder.castView(view, R.id.tv_consumer_detail_basic_basic_other_remark_value, "field 'tv_consumer_detail_basic_basic_other_remark_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_connect_area_value, "field 'tv_consumer_detail_basic_connect_area_value'");
    target.tv_consumer_detail_basic_connect_area_value = finder.castView(view, R.id.tv_consumer_detail_basic_connect_area_value, "field 'tv_consumer_detail_basic_connect_area_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_basic_connect_addr_value, "field 'tv_consumer_detail_basic_connect_addr_value'");
    target.tv_consumer_detail_basic_connect_addr_value = finder.castView(view, R.id.tv_consumer_detail_basic_connect_addr_value, "field 'tv_consumer_detail_basic_connect_addr_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_level, "field 'tv_consumer_detail_level'");
    target.tv_consumer_detail_level = finder.castView(view, R.id.tv_consumer_detail_level, "field 'tv_consumer_detail_level'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_time, "field 'tv_consumer_detail_time'");
    target.tv_consumer_detail_time = finder.castView(view, R.id.tv_consumer_detail_time, "field 'tv_consumer_detail_time'");
    view = finder.findRequiredView(source, R.id.lv_consumer_detail_contact_list, "field 'lv_consumer_detail_contact_list'");
    target.lv_consumer_detail_contact_list = finder.castView(view, R.id.lv_consumer_detail_contact_list, "field 'lv_consumer_detail_contact_list'");
    view = finder.findRequiredView(source, R.id.rb_consumer_detail_title_contact, "field 'rb_consumer_detail_title_contact'");
    target.rb_consumer_detail_title_contact = finder.castView(view, R.id.rb_consumer_detail_title_contact, "field 'rb_consumer_detail_title_contact'");
    view = finder.findRequiredView(source, R.id.rb_consumer_detail_title_work, "field 'rb_consumer_detail_title_work'");
    target.rb_consumer_detail_title_work = finder.castView(view, R.id.rb_consumer_detail_title_work, "field 'rb_consumer_detail_title_work'");
    // A single lookup serves both the field and the item-click method, which is why the
    // description names both; the listener is attached to the same view object that was just cast
    // and stored.
    view = finder.findRequiredView(source, R.id.lv_consumer_detail_work_list, "field 'lv_consumer_detail_work_list' and method 'workDetail'");
    target.lv_consumer_detail_work_list = finder.castView(view, R.id.lv_consumer_detail_work_list, "field 'lv_consumer_detail_work_list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The four listener arguments are forwarded unchanged; workDetail uses the position
        // argument to index its works list, so that list must match what the adapter shows.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.workDetail(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_consumer_detail_basic, "field 'll_consumer_detail_basic'");
    target.ll_consumer_detail_basic = finder.castView(view, R.id.ll_consumer_detail_basic, "field 'll_consumer_detail_basic'");
    view = finder.findRequiredView(source, R.id.ll_consumer_detail_connect, "field 'll_consumer_detail_connect'");
    target.ll_consumer_detail_connect = finder.castView(view, R.id.ll_consumer_detail_connect, "field 'll_consumer_detail_connect'");
    view = finder.findRequiredView(source, R.id.ll_consumer_detail_other, "field 'll_consumer_detail_other'");
    target.ll_consumer_detail_other = finder.castView(view, R.id.ll_consumer_detail_other, "field 'll_consumer_detail_other'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_basic_other_name, "field 'rl_connect_contact_detail_basic_other_name'");
    target.rl_connect_contact_detail_basic_other_name = finder.castView(view, R.id.rl_connect_contact_detail_basic_other_name, "field 'rl_connect_contact_detail_basic_other_name'");
    // This button has no field on the fragment, only a click method, so nothing for it is assigned
    // here or cleared in unbind.
    view = finder.findRequiredView(source, R.id.img_vi_consumer_detail_btn_call, "method 'call'");
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a fast double tap runs call once instead of twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view is passed through; call itself reads the consumer's first linkman
          // rather than anything from the view.
          target.call(p0);
        }
      });
    // The edit row follows the same method-only pattern as the call button: a required lookup
    // followed by a debounced click listener and no stored field.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_detail_edit, "method 'edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.edit(p0);
        }
      });
  }

  /**
   * unbind undoes only the field assignments of bind, one null per bound field and in the same
   * order, so the fragment drops its view references. The click and item-click listeners stay
   * attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.rl_connect_contact_detail_basic_basic = null;
    target.rl_connect_contact_detail_basic_connect = null;
    target.rl_consumer_detail_basic_other = null;
    target.rl_consumer_detail_basic = null;
    target.rl_consumer_detail_contact = null;
    target.rl_consumer_detail_work = null;
    target.rl_consumer_detail_opprtunity = null;
    target.img_vi_consumer_detail_title_cursor = null;
    target.tv_consumer_detail_principal_value = null;
    target.tv_consumer_detail_conpany = null;
    target.rg_consumer_detail_titles = null;
    target.rb_consumer_detail_title_basic = null;
    target.tv_connect_contact_detail_basic_consumer_name = null;
    target.tv_consumer_detail_basic_phone = null;
    target.tv_consumer_detail_basic_consumer_position = null;
    target.tv_consumer_detail_basic_basic_industry = null;
    target.tv_consumer_detail_basic_basic_industry_value = null;
    target.tv_consumer_detail_basic_basic_source_value = null;
    target.tv_consumer_detail_basic_basic_other_remark_value = null;
    target.tv_consumer_detail_basic_connect_area_value = null;
    target.tv_consumer_detail_basic_connect_addr_value = null;
    target.tv_consumer_detail_level = null;
    target.tv_consumer_detail_time = null;
    target.lv_consumer_detail_contact_list = null;
    target.rb_consumer_detail_title_contact = null;
    target.rb_consumer_detail_title_work = null;
    target.lv_consumer_detail_work_list = null;
    target.ll_consumer_detail_basic = null;
    target.ll_consumer_detail_connect = null;
    target.ll_consumer_detail_other = null;
    target.rl_connect_contact_detail_basic_other_name = null;
  }
}
