/*
 * Connects a SaleOpportunityEditFragment to its inflated layout. bind looks up each view id in
 * source through the finder and casts six of the views into the fragment's widget fields. It also
 * attaches debounced click listeners that forward to the fragment's chooseConsumer, finishDate,
 * stage and remark methods. The consumer and finish-date handlers are attached both to the edit
 * text and to its surrounding row, so tapping either one opens the same picker. unbind clears only
 * the six widget fields.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleOpportunityEditFragment$$ViewBinder<T extends SaleOpportunityEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description naming the field or method, which ButterKnife
   * uses in the error it throws when the id is absent from source. A layout that lacks any of
   * these ids therefore fails during binding rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for each id that needs both a field and a listener, so each
    // listener goes on the view found just before it.
    View view;
    target.et_sale_opportunity_create_title = finder.castView((View) finder.findRequiredView(source, R.id.et_sale_opportunity_create_title, "field 'et_sale_opportunity_create_title'"), R.id.et_sale_opportunity_create_title, "field 'et_sale_opportunity_create_title'");
    view = (View) finder.findRequiredView(source, R.id.et_work_create_consumer, "field 'et_work_create_consumer' and method 'chooseConsumer'");
    target.et_work_create_consumer = finder.castView(view, R.id.et_work_create_consumer, "field 'et_work_create_consumer'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs the handler
    // once instead of opening two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseConsumer(p0);
      }
    });
    target.et_sale_opportunity_create_money = finder.castView((View) finder.findRequiredView(source, R.id.et_sale_opportunity_create_money, "field 'et_sale_opportunity_create_money'"), R.id.et_sale_opportunity_create_money, "field 'et_sale_opportunity_create_money'");
    view = (View) finder.findRequiredView(source, R.id.et_sale_opportunity_create_finish_date, "field 'et_sale_opportunity_create_finish_date' and method 'finishDate'");
    target.et_sale_opportunity_create_finish_date = finder.castView(view, R.id.et_sale_opportunity_create_finish_date, "field 'et_sale_opportunity_create_finish_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishDate(p0);
      }
    });
    target.tv_sale_opportunity_create_stage = finder.castView((View) finder.findRequiredView(source, R.id.tv_sale_opportunity_create_stage, "field 'tv_sale_opportunity_create_stage'"), R.id.tv_sale_opportunity_create_stage, "field 'tv_sale_opportunity_create_stage'");
    target.sale_create_remark_value = finder.castView((View) finder.findRequiredView(source, R.id.sale_create_remark_value, "field 'sale_create_remark_value'"), R.id.sale_create_remark_value, "field 'sale_create_remark_value'");
    // The row containers only get listeners and are not stored, because the fragment has no fields
    // for them.
    view = (View) finder.findRequiredView(source, R.id.ll_sale_opportunity_consumer, "method 'chooseConsumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseConsumer(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_sale_opportunity_stage, "method 'stage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.stage(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_sale_opportunity_create_finish_date, "method 'finishDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishDate(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_sale_opportunity_create_remark, "method 'remark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.remark(p0);
      }
    });
  }

  /**
   * Nulling the fields keeps the target from holding views of a layout that is gone. The listeners
   * set in bind are left on those views.
   */
  @Override public void unbind(T target) {
    target.et_sale_opportunity_create_title = null;
    target.et_work_create_consumer = null;
    target.et_sale_opportunity_create_money = null;
    target.et_sale_opportunity_create_finish_date = null;
    target.tv_sale_opportunity_create_stage = null;
    target.sale_create_remark_value = null;
  }
}
