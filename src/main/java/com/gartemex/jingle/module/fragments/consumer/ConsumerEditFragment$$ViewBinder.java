/*
 * Connects ConsumerEditFragment to its inflated layout. bind looks up each required view by
 * resource id in source, casts it to the type of the matching field and stores it on the target.
 * It then attaches click handlers to two rows, which forward to the fragment's updateCustomerType
 * and setRemark methods. unbind clears the same eighteen view fields but does not detach the two
 * click listeners. bind must run before the fragment reads any of these fields, and after unbind
 * they stay null until bind runs again.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * T is bounded by ConsumerEditFragment so the assignments below compile against that fragment's
 * package-visible fields; a subclass of the fragment can be bound by the same binder.
 */
public class ConsumerEditFragment$$ViewBinder<T extends ConsumerEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches in, such as the fragment's root view. Every lookup uses
   * findRequiredView, so a missing id fails during binding, and the description string names the
   * field or method that needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView locates the view, then castView converts it to
    // the field's declared type (TextView, EditText, RelativeLayout or LinearLayout). Both steps
    // reuse the same id and description, so an error points at the exact field.
    view = finder.findRequiredView(source, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    target.tv_connect_contact_create_basic_name = finder.castView(view, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
    target.et_consumer_create_basic_name_value = finder.castView(view, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
    target.tv_consumer_create_basic_consumer_value = finder.castView(view, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_name_value, "field 'et_consumer_create_contact_name_value'");
    target.et_consumer_create_contact_name_value = finder.castView(view, R.id.et_consumer_create_contact_name_value, "field 'et_consumer_create_contact_name_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_phone_value, "field 'et_consumer_create_contact_phone_value'");
    target.et_consumer_create_contact_phone_value = finder.castView(view, R.id.et_consumer_create_contact_phone_value, "field 'et_consumer_create_contact_phone_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
    target.et_consumer_create_basic_industry_value = finder.castView(view, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
    target.et_consumer_create_basic_source_value = finder.castView(view, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_job_value, "field 'et_consumer_create_contact_job_value'");
    target.et_consumer_create_contact_job_value = finder.castView(view, R.id.et_consumer_create_contact_job_value, "field 'et_consumer_create_contact_job_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
    target.et_consumer_create_contact_wechat_value = finder.castView(view, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
    target.et_consumer_addr__name_value = finder.castView(view, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
    target.et_consumer_addr_info_name_value = finder.castView(view, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
    target.tv_consumer_create_remark_value = finder.castView(view, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_basic, "field 'rl_connect_contact_create_basic'");
    target.rl_connect_contact_create_basic = finder.castView(view, R.id.rl_connect_contact_create_basic, "field 'rl_connect_contact_create_basic'");
    view = finder.findRequiredView(source, R.id.rl_consumer_create_contact_addr, "field 'rl_consumer_create_contact_addr'");
    target.rl_consumer_create_contact_addr = finder.castView(view, R.id.rl_consumer_create_contact_addr, "field 'rl_consumer_create_contact_addr'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_other, "field 'rl_connect_contact_create_other'");
    target.rl_connect_contact_create_other = finder.castView(view, R.id.rl_connect_contact_create_other, "field 'rl_connect_contact_create_other'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
    target.ll_consumer_create_basic = finder.castView(view, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
    target.ll_consumer_create_connect = finder.castView(view, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
    target.ll_consumer_create_other = finder.castView(view, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
    // These two rows are not stored in fields; the located view only receives a listener, so the
    // fragment holds no reference to them.
    view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_consumer_level, "method 'updateCustomerType'");
    // DebouncingOnClickListener ignores a second click that lands before it re-enables itself, so
    // a quick double tap opens the level popup once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the clicked row, which updateCustomerType passes to BottomPopup along with the
        // category list.
        target.updateCustomerType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_remark, "method 'setRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // setRemark receives the row, but its navigation does not depend on which view was
        // clicked.
        target.setRemark(p0);
      }
    });
  }

  /**
   * Nulls the fields in the same order bind set them. The two click listeners stay on their row
   * views and still refer to target.
   */
  @Override public void unbind(T target) {
    target.tv_connect_contact_create_basic_name = null;
    target.et_consumer_create_basic_name_value = null;
    target.tv_consumer_create_basic_consumer_value = null;
    target.et_consumer_create_contact_name_value = null;
    target.et_consumer_create_contact_phone_value = null;
    target.et_consumer_create_basic_industry_value = null;
    target.et_consumer_create_basic_source_value = null;
    target.et_consumer_create_contact_job_value = null;
    target.et_consumer_create_contact_wechat_value = null;
    target.et_consumer_addr__name_value = null;
    target.et_consumer_addr_info_name_value = null;
    target.tv_consumer_create_remark_value = null;
    target.rl_connect_contact_create_basic = null;
    target.rl_consumer_create_contact_addr = null;
    target.rl_connect_contact_create_other = null;
    target.ll_consumer_create_basic = null;
    target.ll_consumer_create_connect = null;
    target.ll_consumer_create_other = null;
  }
}
