/*
 * Connects ContactEditFragment's annotated view fields and its two click handlers to views in an
 * inflated layout, and later releases those fields. bind finds each id through the ButterKnife
 * Finder as a required view, casts it to the field's type and assigns it on the target. The last
 * two lookups are not stored; they attach debounced click listeners that call chooseConsumer and
 * setRemark. unbind nulls the same sixteen fields so the fragment no longer holds the views, but
 * it leaves the click listeners on their views.
 */
package com.gartemex.jingle.module.fragments.connection.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Typed on T extends ContactEditFragment so the binder can write the fragment's package-private
 * fields directly, which Java only allows from the same package.
 */
public class ContactEditFragment$$ViewBinder<T extends ContactEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, such as a View or an Activity. Each findRequiredView
   * fails if its id is absent and puts the quoted description in the error, so a layout missing
   * any of these ids fails here rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair follows the same two steps: find the view by id, then castView it to the declared
    // field type; a view of the wrong class makes castView fail with the same description.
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
    // The fragment's initCustomParentView assigns these three RelativeLayout fields again from
    // rootView after inflation.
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
    // These three LinearLayouts are handed to refreshContactDBCustomData. clearCustomParentView
    // later trims them using the row counts that call returned.
    view = finder.findRequiredView(source, R.id.ll_connect_create_basic, "field 'll_connect_create_basic'");
    target.ll_connect_create_basic = finder.castView(view, R.id.ll_connect_create_basic, "field 'll_connect_create_basic'");
    view = finder.findRequiredView(source, R.id.ll_connect_create_connect, "field 'll_connect_create_connect'");
    target.ll_connect_create_connect = finder.castView(view, R.id.ll_connect_create_connect, "field 'll_connect_create_connect'");
    view = finder.findRequiredView(source, R.id.ll_connect_create_other, "field 'll_connect_create_other'");
    target.ll_connect_create_other = finder.castView(view, R.id.ll_connect_create_other, "field 'll_connect_create_other'");
    // This view is only needed to attach the listener, so nothing is stored on the target; the
    // description names the method for the error message.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_basic_consumer, "method 'chooseConsumer'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // handled, so a quick double tap does not open the consumer search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseConsumer(p0);
      }
    });
    // The remark row follows the same pattern, routing its clicks to setRemark.
    view = finder.findRequiredView(source, R.id.rl_connect_contact_create_basic_remark, "method 'setRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setRemark(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. If the three LinearLayouts are null afterwards,
   * clearCustomParentView looks them up again from rootView.
   */
  @Override public void unbind(T target) {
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
