/*
 * Connects DealCreateFragment to its layout. bind looks up each view the fragment needs by
 * resource id inside source, casts it to the type of the matching fragment field, and stores it
 * there. It also attaches click listeners that call the fragment's handler methods. Each editable
 * consumer, date, income-type and remark box shares its handler with a surrounding row layout, so
 * a tap on either one opens the same picker or page. unbind clears only the stored fields, because
 * the row layouts are never kept in fields.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.widget.RealNumberEditText;

/**
 * Typed on the fragment or a subclass, so the package-private fields and handler methods can be
 * assigned and called directly on target.
 */
public class DealCreateFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.deal.DealCreateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here instead of
   * leaving a null field to fail later. source is the root of the view tree that the finder
   * searches.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds ButterKnife's error message when the id is absent. It
    // names both the field and the method because this view fills one and triggers the other.
    view = finder.findRequiredView(source, R.id.rl_deal_create_info_more, "field 'rl_deal_create_info_more' and method 'more'");
    target.rl_deal_create_info_more = finder.castView(view, R.id.rl_deal_create_info_more, "field 'rl_deal_create_info_more'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap cannot expand the form or open a page twice. The one view variable is
    // reused for each view that needs a listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    // Views without a click handler are looked up and cast in a single expression, with no local
    // kept.
    target.rl_deal_create_basic_more = finder.castView(finder.findRequiredView(source, R.id.rl_deal_create_basic_more, "field 'rl_deal_create_basic_more'"), R.id.rl_deal_create_basic_more, "field 'rl_deal_create_basic_more'");
    target.rl_deal_create_contract_more = finder.castView(finder.findRequiredView(source, R.id.rl_deal_create_contract_more, "field 'rl_deal_create_contract_more'"), R.id.rl_deal_create_contract_more, "field 'rl_deal_create_contract_more'");
    target.et_deal_create_money = finder.castView(finder.findRequiredView(source, R.id.et_deal_create_money, "field 'et_deal_create_money'"), R.id.et_deal_create_money, "field 'et_deal_create_money'");
    // The argument-taking handlers receive the tapped view as p0, while more takes none, matching
    // each handler's signature on the fragment.
    view = finder.findRequiredView(source, R.id.et_deal_create_consumer, "field 'et_deal_create_consumer' and method 'chooseConsumer'");
    target.et_deal_create_consumer = finder.castView(view, R.id.et_deal_create_consumer, "field 'et_deal_create_consumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseConsumer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_deal_create_date, "field 'et_deal_create_date' and method 'dealDate'");
    target.et_deal_create_date = finder.castView(view, R.id.et_deal_create_date, "field 'et_deal_create_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_deal_create_income_type_value, "field 'et_deal_create_income_type_value' and method 'incomeType'");
    target.et_deal_create_income_type_value = finder.castView(view, R.id.et_deal_create_income_type_value, "field 'et_deal_create_income_type_value'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incomeType(p0);
      }
    });
    target.et_deal_create_discount_value = finder.castView(finder.findRequiredView(source, R.id.et_deal_create_discount_value, "field 'et_deal_create_discount_value'"), R.id.et_deal_create_discount_value, "field 'et_deal_create_discount_value'");
    target.et_deal_create_commission_value = finder.castView(finder.findRequiredView(source, R.id.et_deal_create_commission_value, "field 'et_deal_create_commission_value'"), R.id.et_deal_create_commission_value, "field 'et_deal_create_commission_value'");
    target.et_deal_create_contract = finder.castView(finder.findRequiredView(source, R.id.et_deal_create_contract, "field 'et_deal_create_contract'"), R.id.et_deal_create_contract, "field 'et_deal_create_contract'");
    target.et_deal_create_contract_number = finder.castView(finder.findRequiredView(source, R.id.et_deal_create_contract_number, "field 'et_deal_create_contract_number'"), R.id.et_deal_create_contract_number, "field 'et_deal_create_contract_number'");
    view = finder.findRequiredView(source, R.id.et_deal_create_contract_start_date, "field 'et_deal_create_contract_start_date' and method 'contractStartTime'");
    target.et_deal_create_contract_start_date = finder.castView(view, R.id.et_deal_create_contract_start_date, "field 'et_deal_create_contract_start_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contractStartTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_deal_create_contract_end_date, "field 'et_deal_create_contract_end_date' and method 'contractEndTime'");
    target.et_deal_create_contract_end_date = finder.castView(view, R.id.et_deal_create_contract_end_date, "field 'et_deal_create_contract_end_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contractEndTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_deal_create_remark, "field 'et_deal_create_remark' and method 'remark'");
    target.et_deal_create_remark = finder.castView(view, R.id.et_deal_create_remark, "field 'et_deal_create_remark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remark(p0);
      }
    });
    // From here on the row layouts only get listeners. They have no field, so unbind has nothing
    // to clear for them. Both the consumer row and the consumer box call chooseConsumer.
    view = finder.findRequiredView(source, R.id.ll_deal_consumer, "method 'chooseConsumer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseConsumer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal_create_date, "method 'dealDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealDate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal_create_basic_income_type, "method 'incomeType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incomeType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal_create_contract_start_date, "method 'contractStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contractStartTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal_create_contract_end_date, "method 'contractEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contractEndTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sale_opportunity_create_remark, "method 'remark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remark(p0);
      }
    });
  }

  /**
   * Nulls the fourteen bound fields so the fragment holds no views after its layout is released.
   * The listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.rl_deal_create_info_more = null;
    target.rl_deal_create_basic_more = null;
    target.rl_deal_create_contract_more = null;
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
  }
}
