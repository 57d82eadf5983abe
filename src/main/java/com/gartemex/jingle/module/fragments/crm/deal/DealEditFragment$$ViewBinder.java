/*
 * Binds the deal edit screen's views to a DealEditFragment. bind looks up each view id in source,
 * casts it to its field's type and stores it on the target. For tappable ids it also attaches a
 * click listener that calls the matching handler on the target. unbind clears the same fields
 * again. bind must run after the layout exists, and unbind undoes only the field assignments.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type parameter allows subclasses of DealEditFragment, so any subclass gets the same fields
 * filled in.
 */
public class DealEditFragment$$ViewBinder<T extends DealEditFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The finder resolves ids against source, which may be a view or an activity. The description
   * string in each call names the field or method, so a missing required id fails with that name
   * in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks that the found view really is a RelativeLayout before the assignment, so a
    // layout type mismatch fails here rather than later in the fragment.
    target.rl_deal_create_basic_more = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_deal_create_basic_more, "field 'rl_deal_create_basic_more'"), R.id.rl_deal_create_basic_more, "field 'rl_deal_create_basic_more'"));
    target.rl_deal_create_contract_more = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_deal_create_contract_more, "field 'rl_deal_create_contract_more'"), R.id.rl_deal_create_contract_more, "field 'rl_deal_create_contract_more'"));
    // One local is reused for every view that needs a listener as well as a field, so the listener
    // goes on the same view that was stored.
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_deal_create_info_more, "field 'rl_deal_create_info_more' and method 'more'");
    target.rl_deal_create_info_more = ((RelativeLayout) finder.castView(view, R.id.rl_deal_create_info_more, "field 'rl_deal_create_info_more'"));
    // DebouncingOnClickListener drops rapid repeat taps, so more() and the pickers open once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // more() takes no argument, so the clicked view is ignored here, unlike the other
        // handlers.
        target.more();
      }
    });
    target.et_deal_create_money = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_deal_create_money, "field 'et_deal_create_money'"), R.id.et_deal_create_money, "field 'et_deal_create_money'"));
    target.et_deal_create_consumer = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_deal_create_consumer, "field 'et_deal_create_consumer'"), R.id.et_deal_create_consumer, "field 'et_deal_create_consumer'"));
    // The date EditText gets a field and a listener. Together with the row bound further down, a
    // tap on either one opens the same date picker.
    view = (View) finder.findRequiredView(source, R.id.et_deal_create_date, "field 'et_deal_create_date' and method 'dealDate'");
    target.et_deal_create_date = ((EditText) finder.castView(view, R.id.et_deal_create_date, "field 'et_deal_create_date'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dealDate(p0);
      }
    });
    // The income type text and its enclosing row both route to incomeType, which receives the
    // clicked view to anchor its popup.
    view = (View) finder.findRequiredView(source, R.id.et_deal_create_income_type_value, "field 'et_deal_create_income_type_value' and method 'incomeType'");
    target.et_deal_create_income_type_value = ((EditText) finder.castView(view, R.id.et_deal_create_income_type_value, "field 'et_deal_create_income_type_value'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.incomeType(p0);
      }
    });
    target.et_deal_create_discount_value = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_deal_create_discount_value, "field 'et_deal_create_discount_value'"), R.id.et_deal_create_discount_value, "field 'et_deal_create_discount_value'"));
    target.et_deal_create_commission_value = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_deal_create_commission_value, "field 'et_deal_create_commission_value'"), R.id.et_deal_create_commission_value, "field 'et_deal_create_commission_value'"));
    target.et_deal_create_contract = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_deal_create_contract, "field 'et_deal_create_contract'"), R.id.et_deal_create_contract, "field 'et_deal_create_contract'"));
    target.et_deal_create_contract_number = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_deal_create_contract_number, "field 'et_deal_create_contract_number'"), R.id.et_deal_create_contract_number, "field 'et_deal_create_contract_number'"));
    view = (View) finder.findRequiredView(source, R.id.et_deal_create_contract_start_date, "field 'et_deal_create_contract_start_date' and method 'contractStartTime'");
    target.et_deal_create_contract_start_date = ((EditText) finder.castView(view, R.id.et_deal_create_contract_start_date, "field 'et_deal_create_contract_start_date'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contractStartTime(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_deal_create_contract_end_date, "field 'et_deal_create_contract_end_date' and method 'contractEndTime'");
    target.et_deal_create_contract_end_date = ((EditText) finder.castView(view, R.id.et_deal_create_contract_end_date, "field 'et_deal_create_contract_end_date'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contractEndTime(p0);
      }
    });
    // A tap on the remark field or its row both call remark(View).
    view = (View) finder.findRequiredView(source, R.id.et_deal_create_remark, "field 'et_deal_create_remark' and method 'remark'");
    target.et_deal_create_remark = ((EditText) finder.castView(view, R.id.et_deal_create_remark, "field 'et_deal_create_remark'"));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.remark(p0);
      }
    });
    target.ll_deal_consumer = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_deal_consumer, "field 'll_deal_consumer'"), R.id.ll_deal_consumer, "field 'll_deal_consumer'"));
    // No cast is needed because the field is declared as a plain View.
    target.view_deal_create_halving_3 = ((View) finder.findRequiredView(source, R.id.view_deal_create_halving_3, "field 'view_deal_create_halving_3'"));
    // These row ids have no field on the target and are looked up only to attach click handlers.
    // They are still required, so the layout must contain them.
    view = finder.findRequiredView(source, R.id.ll_deal_create_date, "method 'dealDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dealDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal_create_basic_income_type, "method 'incomeType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.incomeType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal_create_contract_start_date, "method 'contractStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contractStartTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal_create_contract_end_date, "method 'contractEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contractEndTime(p0);
      }
    });
    // This row id differs in naming from the other rows but still routes taps to remark.
    view = finder.findRequiredView(source, R.id.ll_sale_opportunity_create_remark, "method 'remark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.remark(p0);
      }
    });
  }

  /**
   * Only the sixteen view fields set in bind are nulled. The listeners attached in bind stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.rl_deal_create_basic_more = null;
    target.rl_deal_create_contract_more = null;
    target.rl_deal_create_info_more = null;
    target.et_deal_create_money = null;
    target.et_deal_create_consumer = null;
    target.et_deal_create_date = null;
    target.et_deal_create_income_type_value = null;
    target.et_deal_create_discount_value = null;
    target.et_deal_create_commission_value = null;
    target.et_deal_create_contract = null;
    target.et_deal_create_contract_number = null;
    target.et_deal_create_contract_start_date = null;
    target.et_deal_create_contract_end_date = null;
    target.et_deal_create_remark = null;
    target.ll_deal_consumer = null;
    target.view_deal_create_halving_3 = null;
  }
}
