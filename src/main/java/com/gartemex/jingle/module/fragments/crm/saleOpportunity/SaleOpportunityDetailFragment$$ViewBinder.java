/*
 * Wires the views of the sale-opportunity detail layout into a SaleOpportunityDetailFragment and
 * clears them again. bind looks up each view by id through the ButterKnife finder, casts it to the
 * type of the matching target field and stores it there. The title and the two tab labels also get
 * click listeners that forward to the fragment's showName, showbasic and showContact methods.
 * unbind sets the same fields back to null, so the fragment's view fields can be used only between
 * the two calls.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The bound T lets the binder write the fragment's package-private fields and call its
 * package-private click methods directly, which works because both classes are in the same
 * package.
 */
public class SaleOpportunityDetailFragment$$ViewBinder<T extends SaleOpportunityDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local carries each found view from its lookup to its cast; for the title and the
    // two tabs it is also the view that gets the click listener, so the listener code has to stay
    // right after its own lookup.
    View view;
    // findRequiredView fails with an exception when the id is not found in source, and the quoted
    // text names the field in that message, so a layout lacking any of these ids stops binding at
    // that view.
    view = finder.findRequiredView(source, R.id.rl_sale_opportunity_detail_basic, "field 'rl_sale_opportunity_detail_basic'");
    target.rl_sale_opportunity_detail_basic = finder.castView(view, R.id.rl_sale_opportunity_detail_basic, "field 'rl_sale_opportunity_detail_basic'");
    view = finder.findRequiredView(source, R.id.rl_consumer_detail_contact, "field 'rl_consumer_detail_contact'");
    target.rl_consumer_detail_contact = finder.castView(view, R.id.rl_consumer_detail_contact, "field 'rl_consumer_detail_contact'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.lv_consumer_detail_contact_list, "field 'lv_consumer_detail_contact_list'");
    target.lv_consumer_detail_contact_list = finder.castView(view, R.id.lv_consumer_detail_contact_list, "field 'lv_consumer_detail_contact_list'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit'");
    target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
    // The description names both the field and showName because this one view backs a field and
    // also a click handler.
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_detail_title, "field 'tv_sale_opportunity_detail_title' and method 'showName'");
    target.tv_sale_opportunity_detail_title = finder.castView(view, R.id.tv_sale_opportunity_detail_title, "field 'tv_sale_opportunity_detail_title'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been delivered, so a quick double tap opens the name popup only once; the clicked view is
    // passed on to showName.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showName(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_detail_consumer_name, "field 'tv_sale_opportunity_detail_consumer_name'");
    target.tv_sale_opportunity_detail_consumer_name = finder.castView(view, R.id.tv_sale_opportunity_detail_consumer_name, "field 'tv_sale_opportunity_detail_consumer_name'");
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_detail_update_time, "field 'tv_sale_opportunity_detail_update_time'");
    target.tv_sale_opportunity_detail_update_time = finder.castView(view, R.id.tv_sale_opportunity_detail_update_time, "field 'tv_sale_opportunity_detail_update_time'");
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_detail_basic_basic_owner_value, "field 'tv_sale_opportunity_detail_basic_basic_owner_value'");
    target.tv_sale_opportunity_detail_basic_basic_owner_value = finder.castView(view, R.id.tv_sale_opportunity_detail_basic_basic_owner_value, "field 'tv_sale_opportunity_detail_basic_basic_owner_value'");
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_detail_basic_basic_stage_value, "field 'tv_sale_opportunity_detail_basic_basic_stage_value'");
    target.tv_sale_opportunity_detail_basic_basic_stage_value = finder.castView(view, R.id.tv_sale_opportunity_detail_basic_basic_stage_value, "field 'tv_sale_opportunity_detail_basic_basic_stage_value'");
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_detail_basic_basic_money_value, "field 'tv_sale_opportunity_detail_basic_basic_money_value'");
    target.tv_sale_opportunity_detail_basic_basic_money_value = finder.castView(view, R.id.tv_sale_opportunity_detail_basic_basic_money_value, "field 'tv_sale_opportunity_detail_basic_basic_money_value'");
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_detail_basic_basic_finish_date_value, "field 'tv_sale_opportunity_detail_basic_basic_finish_date_value'");
    target.tv_sale_opportunity_detail_basic_basic_finish_date_value = finder.castView(view, R.id.tv_sale_opportunity_detail_basic_basic_finish_date_value, "field 'tv_sale_opportunity_detail_basic_basic_finish_date_value'");
    view = finder.findRequiredView(source, R.id.tv_sale_opportunityr_detail_basic_basic_other_remark_value, "field 'tv_sale_opportunityr_detail_basic_basic_other_remark_value'");
    target.tv_sale_opportunityr_detail_basic_basic_other_remark_value = finder.castView(view, R.id.tv_sale_opportunityr_detail_basic_basic_other_remark_value, "field 'tv_sale_opportunityr_detail_basic_basic_other_remark_value'");
    view = finder.findRequiredView(source, R.id.tv_crm_sale_tab_basic, "field 'tv_crm_sale_tab_basic' and method 'showbasic'");
    target.tv_crm_sale_tab_basic = finder.castView(view, R.id.tv_crm_sale_tab_basic, "field 'tv_crm_sale_tab_basic'");
    // Tapping the basic tab calls showbasic without the view; that method itself ignores the tap
    // when the tab is already selected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showbasic();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_crm_sale_tab_contact, "field 'tv_crm_sale_tab_contact' and method 'showContact'");
    target.tv_crm_sale_tab_contact = finder.castView(view, R.id.tv_crm_sale_tab_contact, "field 'tv_crm_sale_tab_contact'");
    // Same forwarding for the contact tab; showContact fetches the contacts again on each real
    // switch to that tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showContact();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind are left on the
    // views.
    target.rl_sale_opportunity_detail_basic = null;
    target.rl_consumer_detail_contact = null;
    target.rl_public_no_data = null;
    target.lv_consumer_detail_contact_list = null;
    target.tv_edit = null;
    target.tv_sale_opportunity_detail_title = null;
    target.tv_sale_opportunity_detail_consumer_name = null;
    target.tv_sale_opportunity_detail_update_time = null;
    target.tv_sale_opportunity_detail_basic_basic_owner_value = null;
    target.tv_sale_opportunity_detail_basic_basic_stage_value = null;
    target.tv_sale_opportunity_detail_basic_basic_money_value = null;
    target.tv_sale_opportunity_detail_basic_basic_finish_date_value = null;
    target.tv_sale_opportunityr_detail_basic_basic_other_remark_value = null;
    target.tv_crm_sale_tab_basic = null;
    target.tv_crm_sale_tab_contact = null;
  }
}
