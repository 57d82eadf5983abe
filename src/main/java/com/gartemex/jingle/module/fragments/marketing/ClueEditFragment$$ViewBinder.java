/*
 * Connects the views of the clue edit layout to a ClueEditFragment. bind looks up each view by id
 * in the source, casts it to the field's type, stores it on the target, and attaches debounced
 * click listeners that call remark, appointment or saleClueStage. unbind clears the same view
 * fields, so the fragment stops holding views once they are gone. bind must run before any handler
 * or field is used. remark and appointment are each attached to two views, a row and its text
 * field, so tapping either one opens the same editor.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * T only has to extend ClueEditFragment, so a subclass binds through the same code and gets the
 * same fields and handlers.
 */
public class ClueEditFragment$$ViewBinder<T extends ClueEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout lacks the id. The quoted
    // text names the field in that failure message.
    view = (View) finder.findRequiredView(source, R.id.view_sale_clue_halving_2, "field 'view_sale_clue_halving_2'");
    target.view_sale_clue_halving_2 = view;
    view = (View) finder.findRequiredView(source, R.id.et_sale_clue_name, "field 'et_sale_clue_name'");
    // castView checks that the found view has the field's type. A mismatch fails with the same
    // field name instead of an anonymous ClassCastException.
    target.et_sale_clue_name = (EditText) finder.castView(view, R.id.et_sale_clue_name, "field 'et_sale_clue_name'");
    view = (View) finder.findRequiredView(source, R.id.et_sale_clue_phone, "field 'et_sale_clue_phone'");
    target.et_sale_clue_phone = (EditText) finder.castView(view, R.id.et_sale_clue_phone, "field 'et_sale_clue_phone'");
    view = (View) finder.findRequiredView(source, R.id.tv_sale_clue_stage, "field 'tv_sale_clue_stage'");
    target.tv_sale_clue_stage = (TextView) finder.castView(view, R.id.tv_sale_clue_stage, "field 'tv_sale_clue_stage'");
    view = (View) finder.findRequiredView(source, R.id.et_sale_clue_address, "field 'et_sale_clue_address'");
    target.et_sale_clue_address = (EditText) finder.castView(view, R.id.et_sale_clue_address, "field 'et_sale_clue_address'");
    view = (View) finder.findRequiredView(source, R.id.et_sale_clue_source, "field 'et_sale_clue_source'");
    target.et_sale_clue_source = (EditText) finder.castView(view, R.id.et_sale_clue_source, "field 'et_sale_clue_source'");
    view = (View) finder.findRequiredView(source, R.id.et_sale_clue_company_name, "field 'et_sale_clue_company_name'");
    target.et_sale_clue_company_name = (EditText) finder.castView(view, R.id.et_sale_clue_company_name, "field 'et_sale_clue_company_name'");
    // This view is both stored in a field and made clickable, so the failure text names the field
    // and the method together.
    view = (View) finder.findRequiredView(source, R.id.et_sale_clue_remark_value, "field 'et_sale_clue_remark_value' and method 'remark'");
    target.et_sale_clue_remark_value = (EditText) finder.castView(view, R.id.et_sale_clue_remark_value, "field 'et_sale_clue_remark_value'");
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a double tap opens the remark editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remark();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_clue_appointment_time, "field 'et_clue_appointment_time' and method 'appointment'");
    target.et_clue_appointment_time = (EditText) finder.castView(view, R.id.et_clue_appointment_time, "field 'et_clue_appointment_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because appointment uses it as the anchor for its
        // popup.
        target.appointment(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_sale_clue_stage, "field 'll_sale_clue_stage' and method 'saleClueStage'");
    target.ll_sale_clue_stage = (LinearLayout) finder.castView(view, R.id.ll_sale_clue_stage, "field 'll_sale_clue_stage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saleClueStage(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.view_sale_clue_halving_3, "field 'view_sale_clue_halving_3'");
    target.view_sale_clue_halving_3 = view;
    // The row has no field of its own. The local view is reused only to attach the listener.
    view = (View) finder.findRequiredView(source, R.id.ll_sale_clue_remark, "method 'remark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remark();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_clue_appointment, "method 'appointment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appointment(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners stay attached to the views.
    target.view_sale_clue_halving_2 = null;
    target.et_sale_clue_name = null;
    target.et_sale_clue_phone = null;
    target.tv_sale_clue_stage = null;
    target.et_sale_clue_address = null;
    target.et_sale_clue_source = null;
    target.et_sale_clue_company_name = null;
    target.et_sale_clue_remark_value = null;
    target.et_clue_appointment_time = null;
    target.ll_sale_clue_stage = null;
    target.view_sale_clue_halving_3 = null;
  }
}
