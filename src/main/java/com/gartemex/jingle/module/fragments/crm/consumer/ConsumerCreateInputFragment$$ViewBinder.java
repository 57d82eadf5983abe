/*
 * Connects the input fragment's annotated fields and two click handlers to views found in a layout
 * source. bind looks up each required view by resource id, casts it to the field's declared type
 * and stores it on the target, then installs debounced click listeners that forward to the
 * target's setRemark and updateCustomerType methods. unbind later clears the fifteen view fields
 * so the target stops holding the views, while the click listeners stay on their views. The text
 * passed with each lookup names the field or method and goes into the failure message when a view
 * is missing.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

/**
 * Generic over the fragment type so subclasses of the fragment can use the same binding; it writes
 * package-visible fields and calls package-visible methods directly, so those members cannot be
 * private.
 */
public class ConsumerCreateInputFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, and each result is consumed at once by the
    // following cast or listener call.
    View view;
    // findRequiredView fails with an exception naming this field if the id is absent from source,
    // so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    // castView converts the found view to the field's declared type (TextView here, EditText or
    // LinearLayout for the others); a view of the wrong class fails at this step rather than later
    // in the fragment.
    target.tv_connect_contact_create_basic_name = finder.castView(view, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
    target.et_consumer_create_basic_name_value = finder.castView(view, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_phone_value, "field 'et_consumer_create_basic_phone_value'");
    target.et_consumer_create_basic_phone_value = finder.castView(view, R.id.et_consumer_create_basic_phone_value, "field 'et_consumer_create_basic_phone_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
    target.tv_consumer_create_basic_consumer_value = finder.castView(view, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
    target.et_consumer_create_basic_industry_value = finder.castView(view, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
    target.et_consumer_create_basic_source_value = finder.castView(view, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
    target.et_consumer_create_contact_wechat_value = finder.castView(view, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_qq_value, "field 'et_consumer_create_contact_qq_value'");
    target.et_consumer_create_contact_qq_value = finder.castView(view, R.id.et_consumer_create_contact_qq_value, "field 'et_consumer_create_contact_qq_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_mail_value, "field 'et_consumer_create_contact_mail_value'");
    target.et_consumer_create_contact_mail_value = finder.castView(view, R.id.et_consumer_create_contact_mail_value, "field 'et_consumer_create_contact_mail_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
    target.et_consumer_addr__name_value = finder.castView(view, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
    target.et_consumer_addr_info_name_value = finder.castView(view, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
    target.tv_consumer_create_remark_value = finder.castView(view, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
    // These three LinearLayout sections are the containers the fragment later fills with
    // custom-field rows, so they must be bound before those rows are built.
    view = finder.findRequiredView(source, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
    target.ll_consumer_create_basic = finder.castView(view, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
    target.ll_consumer_create_connect = finder.castView(view, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
    target.ll_consumer_create_other = finder.castView(view, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
    // For method bindings the description names the target method instead of a field; the view is
    // looked up only to attach a listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_remark, "method 'setRemark'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the remark editor only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // The clicked view is passed through unchanged; setRemark ignores it and reads everything
        // it needs from the fragment.
        target.setRemark(p0);
      }
    });
    // Same pattern for the level row; updateCustomerType uses the passed view as the anchor for
    // its popup.
    view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_consumer_level, "method 'updateCustomerType'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.updateCustomerType(p0);
      }
    });
  }

  /**
   * Only fields are reset here; the click listeners set in bind remain on their views until those
   * views are discarded.
   */
  @Override
  public void unbind(T target) {
    // Nulling the bound fields is why the fragment's removeCustomFieldViews checks the section
    // layouts for null and looks them up again through rootView.
    target.tv_connect_contact_create_basic_name = null;
    target.et_consumer_create_basic_name_value = null;
    target.et_consumer_create_basic_phone_value = null;
    target.tv_consumer_create_basic_consumer_value = null;
    target.et_consumer_create_basic_industry_value = null;
    target.et_consumer_create_basic_source_value = null;
    target.et_consumer_create_contact_wechat_value = null;
    target.et_consumer_create_contact_qq_value = null;
    target.et_consumer_create_contact_mail_value = null;
    target.et_consumer_addr__name_value = null;
    target.et_consumer_addr_info_name_value = null;
    target.tv_consumer_create_remark_value = null;
    target.ll_consumer_create_basic = null;
    target.ll_consumer_create_connect = null;
    target.ll_consumer_create_other = null;
  }
}
