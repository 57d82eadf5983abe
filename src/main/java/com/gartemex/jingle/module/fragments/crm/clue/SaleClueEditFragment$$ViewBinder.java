/*
 * Connects the edit fragment's layout views to its fields and click handlers. bind looks up each
 * id in the given source, casts the view to the field's type and assigns it. It then attaches
 * click listeners that call the fragment's appointment, remark and saleClueStage methods. unbind
 * later clears the same fields. Every lookup is required, so the layout must contain each listed
 * id for bind to succeed.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleClueEditFragment$$ViewBinder<T extends SaleClueEditFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs once for each inflated view tree. The description strings appear only in the error raised
   * when an id is missing or a view has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_sale_clue_name, "field 'et_sale_clue_name'");
    target.et_sale_clue_name = finder.castView(view, R.id.et_sale_clue_name, "field 'et_sale_clue_name'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_phone, "field 'et_sale_clue_phone'");
    target.et_sale_clue_phone = finder.castView(view, R.id.et_sale_clue_phone, "field 'et_sale_clue_phone'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_stage, "field 'tv_sale_clue_stage'");
    target.tv_sale_clue_stage = finder.castView(view, R.id.tv_sale_clue_stage, "field 'tv_sale_clue_stage'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_company_name, "field 'et_sale_clue_company_name'");
    target.et_sale_clue_company_name = finder.castView(view, R.id.et_sale_clue_company_name, "field 'et_sale_clue_company_name'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_address, "field 'et_sale_clue_address'");
    target.et_sale_clue_address = finder.castView(view, R.id.et_sale_clue_address, "field 'et_sale_clue_address'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_source, "field 'et_sale_clue_source'");
    target.et_sale_clue_source = finder.castView(view, R.id.et_sale_clue_source, "field 'et_sale_clue_source'");
    // The appointment time field is both bound and clickable, so tapping it or its surrounding row
    // opens the same time picker.
    view = finder.findRequiredView(source, R.id.et_clue_appointment_time, "field 'et_clue_appointment_time' and method 'appointment'");
    target.et_clue_appointment_time = finder.castView(view, R.id.et_clue_appointment_time, "field 'et_clue_appointment_time'");
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been processed, so a quick double tap does not open two popups.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.appointment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_sale_clue_remark_value, "field 'et_sale_clue_remark_value' and method 'remark'");
    target.et_sale_clue_remark_value = finder.castView(view, R.id.et_sale_clue_remark_value, "field 'et_sale_clue_remark_value'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // remark takes no view argument, so the clicked view is dropped here.
          target.remark();
        }
      });
    // The two divider views stay typed as plain View, so no cast is needed. The fragment recolours
    // them to flag an empty phone or name.
    view = finder.findRequiredView(source, R.id.view_sale_clue_halving_2, "field 'view_sale_clue_halving_2'");
    target.view_sale_clue_halving_2 = view;
    view = finder.findRequiredView(source, R.id.view_sale_clue_halving_3, "field 'view_sale_clue_halving_3'");
    target.view_sale_clue_halving_3 = view;
    view = finder.findRequiredView(source, R.id.ll_sale_clue_stage, "field 'll_sale_clue_stage' and method 'saleClueStage'");
    target.ll_sale_clue_stage = finder.castView(view, R.id.ll_sale_clue_stage, "field 'll_sale_clue_stage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.saleClueStage(p0);
        }
      });
    // These rows are bound only for their click handler and have no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.ll_clue_appointment, "method 'appointment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.appointment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_sale_clue_remark, "method 'remark'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.remark();
        }
      });
  }

  /**
   * Clears only the field references so the fragment stops holding the views. The click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.et_sale_clue_name = null;
    target.et_sale_clue_phone = null;
    target.tv_sale_clue_stage = null;
    target.et_sale_clue_company_name = null;
    target.et_sale_clue_address = null;
    target.et_sale_clue_source = null;
    target.et_clue_appointment_time = null;
    target.et_sale_clue_remark_value = null;
    target.view_sale_clue_halving_2 = null;
    target.view_sale_clue_halving_3 = null;
    target.ll_sale_clue_stage = null;
  }
}
