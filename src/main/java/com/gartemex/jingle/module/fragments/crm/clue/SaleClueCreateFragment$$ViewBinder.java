/*
 * Binds SaleClueCreateFragment's six input fields and routes taps on the remark field and on the
 * ll_sale_clue_remark row to remark(); unbind clears the six fields again.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleClueCreateFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.clue.SaleClueCreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with its quoted description if the id is absent, so the layout must
    // contain all seven ids.
    View view;
    view = finder.findRequiredView(source, R.id.et_sale_clue_name, "field 'et_sale_clue_name'");
    target.et_sale_clue_name = finder.castView(view, R.id.et_sale_clue_name, "field 'et_sale_clue_name'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_phone, "field 'et_sale_clue_phone'");
    target.et_sale_clue_phone = finder.castView(view, R.id.et_sale_clue_phone, "field 'et_sale_clue_phone'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_company_name, "field 'et_sale_clue_company_name'");
    target.et_sale_clue_company_name = finder.castView(view, R.id.et_sale_clue_company_name, "field 'et_sale_clue_company_name'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_address, "field 'et_sale_clue_address'");
    target.et_sale_clue_address = finder.castView(view, R.id.et_sale_clue_address, "field 'et_sale_clue_address'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_source, "field 'et_sale_clue_source'");
    target.et_sale_clue_source = finder.castView(view, R.id.et_sale_clue_source, "field 'et_sale_clue_source'");
    // The remark field is both stored and clickable, so one lookup serves the field assignment and
    // the listener.
    view = finder.findRequiredView(source, R.id.et_sale_clue_remark_value, "field 'et_sale_clue_remark_value' and method 'remark'");
    target.et_sale_clue_remark_value = finder.castView(view, R.id.et_sale_clue_remark_value, "field 'et_sale_clue_remark_value'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.remark();
      }
    });
    // The remark row is required in the layout but kept in no field; it only carries a listener,
    // so tapping the row opens the same editor as tapping the field.
    view = finder.findRequiredView(source, R.id.ll_sale_clue_remark, "method 'remark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.remark();
      }
    });
  }

  /**
   * Clears only the six stored fields; the row bound at ll_sale_clue_remark has no field to clear.
   */
  @Override
  public void unbind(T target) {
    target.et_sale_clue_name = null;
    target.et_sale_clue_phone = null;
    target.et_sale_clue_company_name = null;
    target.et_sale_clue_address = null;
    target.et_sale_clue_source = null;
    target.et_sale_clue_remark_value = null;
  }
}
