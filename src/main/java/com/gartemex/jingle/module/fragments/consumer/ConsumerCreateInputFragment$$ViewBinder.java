/*
 * Binds the fragment's layout views by resource id into the fragment's package-visible fields and
 * wires two rows to its click handlers. bind() looks each id up in source through the Finder,
 * casts the result to the field's declared type and assigns it. It also attaches debounced click
 * listeners that forward to updateCustomerType and setRemark. unbind() nulls the same fields
 * afterwards, so the fragment does not keep views from a torn-down layout.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ConsumerCreateInputFragment$$ViewBinder<T extends ConsumerCreateInputFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * at once, with the quoted description in the error. Binding never silently leaves a field null.
   * The local view is reused for every id, and each cast is checked against the target field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    target.tv_connect_contact_create_basic_name = finder.castView(view, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
    target.et_consumer_create_basic_name_value = finder.castView(view, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
    target.tv_consumer_create_basic_consumer_value = finder.castView(view, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
    target.et_consumer_create_basic_industry_value = finder.castView(view, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
    target.et_consumer_create_basic_source_value = finder.castView(view, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_name_value, "field 'et_consumer_create_contact_name_value'");
    target.et_consumer_create_contact_name_value = finder.castView(view, R.id.et_consumer_create_contact_name_value, "field 'et_consumer_create_contact_name_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_phone_value, "field 'et_consumer_create_contact_phone_value'");
    target.et_consumer_create_contact_phone_value = finder.castView(view, R.id.et_consumer_create_contact_phone_value, "field 'et_consumer_create_contact_phone_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_job_value, "field 'et_consumer_create_contact_job_value'");
    target.et_consumer_create_contact_job_value = finder.castView(view, R.id.et_consumer_create_contact_job_value, "field 'et_consumer_create_contact_job_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
    target.et_consumer_create_contact_wechat_value = finder.castView(view, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
    target.et_consumer_addr__name_value = finder.castView(view, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
    view = finder.findRequiredView(source, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
    target.et_consumer_addr_info_name_value = finder.castView(view, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_basic, "field 'rl_connect_contact_create_basic'");
    target.rl_connect_contact_create_basic = finder.castView(view, R.id.rl_connect_contact_create_basic, "field 'rl_connect_contact_create_basic'");
    view = finder.findRequiredView(source, R.id.rl_consumer_create_contact_addr, "field 'rl_consumer_create_contact_addr'");
    target.rl_consumer_create_contact_addr = finder.castView(view, R.id.rl_consumer_create_contact_addr, "field 'rl_consumer_create_contact_addr'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_other, "field 'rl_connect_contact_create_other'");
    target.rl_connect_contact_create_other = finder.castView(view, R.id.rl_connect_contact_create_other, "field 'rl_connect_contact_create_other'");
    // This row is both stored in a field and given a click handler, so its description names both
    // the field and the method. A failure message then points at both uses.
    view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_consumer_level, "field 'rl_consumer_create_basic_consumer_level' and method 'updateCustomerType'");
    target.rl_consumer_create_basic_consumer_level = finder.castView(view, R.id.rl_consumer_create_basic_consumer_level, "field 'rl_consumer_create_basic_consumer_level'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps. A double tap therefore
    // opens the category popup once rather than stacking two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The tapped view is passed on as the popup's anchor.
        target.updateCustomerType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
    target.tv_consumer_create_remark_value = finder.castView(view, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
    target.ll_consumer_create_basic = finder.castView(view, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
    target.ll_consumer_create_connect = finder.castView(view, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
    view = finder.findRequiredView(source, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
    target.ll_consumer_create_other = finder.castView(view, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
    // The remark row is looked up only to attach its click handler and is not kept in any field,
    // so unbind has nothing of its own to clear.
    view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_remark, "method 'setRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Opens the remark editor; the fragment's own setRemark swaps this fragment out of the
        // content area.
        target.setRemark(p0);
      }
    });
  }

  /**
   * Clears the fields in the same set that bind assigned. Click listeners stay attached to their
   * views, but they are dropped along with those views.
   */
  @Override public void unbind(T target) {
    target.tv_connect_contact_create_basic_name = null;
    target.et_consumer_create_basic_name_value = null;
    target.tv_consumer_create_basic_consumer_value = null;
    target.et_consumer_create_basic_industry_value = null;
    target.et_consumer_create_basic_source_value = null;
    target.et_consumer_create_contact_name_value = null;
    target.et_consumer_create_contact_phone_value = null;
    target.et_consumer_create_contact_job_value = null;
    target.et_consumer_create_contact_wechat_value = null;
    target.et_consumer_addr__name_value = null;
    target.et_consumer_addr_info_name_value = null;
    target.rl_connect_contact_create_basic = null;
    target.rl_consumer_create_contact_addr = null;
    target.rl_connect_contact_create_other = null;
    target.rl_consumer_create_basic_consumer_level = null;
    target.tv_consumer_create_remark_value = null;
    target.ll_consumer_create_basic = null;
    target.ll_consumer_create_connect = null;
    target.ll_consumer_create_other = null;
  }
}
