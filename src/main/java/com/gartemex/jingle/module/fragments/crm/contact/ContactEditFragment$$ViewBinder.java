/*
 * Binds the contact edit screen's views to ContactEditFragment's fields and wires two rows to
 * click handlers, using ButterKnife's ViewBinder interface. bind looks up each view id in source
 * through the Finder, casts the view to the field's type and stores it on the target. It then
 * attaches debounced click listeners that forward to target.chooseConsumer and target.setRemark.
 * unbind clears the same sixteen fields, so bind must run before the fragment reads any bound
 * field.
 */
package com.gartemex.jingle.module.fragments.crm.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ContactEditFragment$$ViewBinder<T extends ContactEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source, and castView fails when
   * the view is not of the field's declared type. The quoted string names the field or handler
   * method in that failure message, which is why each one repeats the field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The name label and the name EditText bound next are the two views whose widths the fragment
    // measures before it sizes its custom-field rows.
    view = finder.findRequiredView(source, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    target.tv_connect_contact_create_basic_name = finder.castView(view, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
    view = finder.findRequiredView(source, R.id.et_connect_contact_create_basic_name_value, "field 'et_connect_contact_create_basic_name_value'");
    target.et_connect_contact_create_basic_name_value = finder.castView(view, R.id.et_connect_contact_create_basic_name_value, "field 'et_connect_contact_create_basic_name_value'");
    view = finder.findRequiredView(source, R.id.et_connect_contact_create_basic_phone_value, "field 'et_connect_contact_create_basic_phone_value'");
    target.et_connect_contact_create_basic_phone_value = finder.castView(view, R.id.et_connect_contact_create_basic_phone_value, "field 'et_connect_contact_create_basic_phone_value'");
    view = finder.findRequiredView(source, R.id.et_connect_contact_create_basic_job_value, "field 'et_connect_contact_create_basic_job_value'");
    target.et_connect_contact_create_basic_job_value = finder.castView(view, R.id.et_connect_contact_create_basic_job_value, "field 'et_connect_contact_create_basic_job_value'");
    view = finder.findRequiredView(source, R.id.et_connect_contact_create_basic_wechat_value, "field 'et_connect_contact_create_basic_wechat_value'");
    target.et_connect_contact_create_basic_wechat_value = finder.castView(view, R.id.et_connect_contact_create_basic_wechat_value, "field 'et_connect_contact_create_basic_wechat_value'");
    view = finder.findRequiredView(source, R.id.et_connect_contact_create_basic_mail_value, "field 'et_connect_contact_create_basic_mail_value'");
    target.et_connect_contact_create_basic_mail_value = finder.castView(view, R.id.et_connect_contact_create_basic_mail_value, "field 'et_connect_contact_create_basic_mail_value'");
    view = finder.findRequiredView(source, R.id.et_connect_contact_create_basic_address_value, "field 'et_connect_contact_create_basic_address_value'");
    target.et_connect_contact_create_basic_address_value = finder.castView(view, R.id.et_connect_contact_create_basic_address_value, "field 'et_connect_contact_create_basic_address_value'");
    view = finder.findRequiredView(source, R.id.et_connect_contact_create_basic_other_value, "field 'et_connect_contact_create_basic_other_value'");
    target.et_connect_contact_create_basic_other_value = finder.castView(view, R.id.et_connect_contact_create_basic_other_value, "field 'et_connect_contact_create_basic_other_value'");
    // These three RelativeLayouts are bound like the others, even though the fragment also has its
    // own lookup for them.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_basic, "field 'rl_connect_contact_create_basic'");
    target.rl_connect_contact_create_basic = finder.castView(view, R.id.rl_connect_contact_create_basic, "field 'rl_connect_contact_create_basic'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_connect, "field 'rl_connect_contact_create_connect'");
    target.rl_connect_contact_create_connect = finder.castView(view, R.id.rl_connect_contact_create_connect, "field 'rl_connect_contact_create_connect'");
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_other, "field 'rl_connect_contact_create_other'");
    target.rl_connect_contact_create_other = finder.castView(view, R.id.rl_connect_contact_create_other, "field 'rl_connect_contact_create_other'");
    view = finder.findRequiredView(source, R.id.tv_connect_contact_create_remark_value, "field 'tv_connect_contact_create_remark_value'");
    target.tv_connect_contact_create_remark_value = finder.castView(view, R.id.tv_connect_contact_create_remark_value, "field 'tv_connect_contact_create_remark_value'");
    view = finder.findRequiredView(source, R.id.tv_connect_contact_create_basic_consumer_value, "field 'tv_connect_contact_create_basic_consumer_value'");
    target.tv_connect_contact_create_basic_consumer_value = finder.castView(view, R.id.tv_connect_contact_create_basic_consumer_value, "field 'tv_connect_contact_create_basic_consumer_value'");
    // The three ll_* layouts are the containers the fragment hands to CustomFieldRows and trims in
    // clearDynamicViews, one each for the basic, connect and other sections.
    view = finder.findRequiredView(source, R.id.ll_connect_create_basic, "field 'll_connect_create_basic'");
    target.ll_connect_create_basic = finder.castView(view, R.id.ll_connect_create_basic, "field 'll_connect_create_basic'");
    view = finder.findRequiredView(source, R.id.ll_connect_create_connect, "field 'll_connect_create_connect'");
    target.ll_connect_create_connect = finder.castView(view, R.id.ll_connect_create_connect, "field 'll_connect_create_connect'");
    view = finder.findRequiredView(source, R.id.ll_connect_create_other, "field 'll_connect_create_other'");
    target.ll_connect_create_other = finder.castView(view, R.id.ll_connect_create_other, "field 'll_connect_create_other'");
    // This row has no field of its own. It is only looked up so it can receive a listener, which
    // is why the description names the handler method rather than a field.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_basic_consumer, "method 'chooseConsumer'");
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a quick double tap calls chooseConsumer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView
      ) {
        target.chooseConsumer(clickedView);
      }
    });
    // The remark row follows the same pattern. A debounced click calls setRemark, which opens the
    // remark input page.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_basic_remark, "method 'setRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView
      ) {
        target.setRemark(clickedView);
      }
    });
  }

  /**
   * Only the fields are nulled here, and the click listeners stay on the views. Afterwards,
   * clearDynamicViews finds the section layouts from rootView, and onFinish resets the
   * RelativeLayouts.
   */
  @Override public void unbind(T target) {
    // Clearing every bound field drops the fragment's references to the inflated views. Any later
    // use of these fields needs a fresh lookup first.
    target.tv_connect_contact_create_basic_name = null;
    target.et_connect_contact_create_basic_name_value = null;
    target.et_connect_contact_create_basic_phone_value = null;
    target.et_connect_contact_create_basic_job_value = null;
    target.et_connect_contact_create_basic_wechat_value = null;
    target.et_connect_contact_create_basic_mail_value = null;
    target.et_connect_contact_create_basic_address_value = null;
    target.et_connect_contact_create_basic_other_value = null;
    target.rl_connect_contact_create_basic = null;
    target.rl_connect_contact_create_connect = null;
    target.rl_connect_contact_create_other = null;
    target.tv_connect_contact_create_remark_value = null;
    target.tv_connect_contact_create_basic_consumer_value = null;
    target.ll_connect_create_basic = null;
    target.ll_connect_create_connect = null;
    target.ll_connect_create_other = null;
  }
}
