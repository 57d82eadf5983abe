/*
 * Connects the six detail text fields of DealDetailFragment to views found by id in the given
 * source. Clicks on the edit view are routed to the fragment's edit method through a debouncing
 * listener. unbind sets those six fields back to null so the fragment no longer holds the views,
 * but it leaves the click listener on the edit view in place.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * 成交详情
 */
public class DealDetailFragment$$ViewBinder<T extends DealDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these ids must exist in the layout, and castView then casts the view to the field's
    // TextView type.
    view = finder.findRequiredView(source, R.id.tv_deal_detail_money, "field 'tv_deal_detail_money'");
    target.tv_deal_detail_money = finder.castView(view, R.id.tv_deal_detail_money, "field 'tv_deal_detail_money'");
    view = finder.findRequiredView(source, R.id.tv_deal_detail_consumer, "field 'tv_deal_detail_consumer'");
    target.tv_deal_detail_consumer = finder.castView(view, R.id.tv_deal_detail_consumer, "field 'tv_deal_detail_consumer'");
    view = finder.findRequiredView(source, R.id.tv_deal_detail_owner_name, "field 'tv_deal_detail_owner_name'");
    target.tv_deal_detail_owner_name = finder.castView(view, R.id.tv_deal_detail_owner_name, "field 'tv_deal_detail_owner_name'");
    view = finder.findRequiredView(source, R.id.tv_deal_detail_date, "field 'tv_deal_detail_date'");
    target.tv_deal_detail_date = finder.castView(view, R.id.tv_deal_detail_date, "field 'tv_deal_detail_date'");
    view = finder.findRequiredView(source, R.id.tv_deal_detail_contract_title, "field 'tv_deal_detail_contract_title'");
    target.tv_deal_detail_contract_title = finder.castView(view, R.id.tv_deal_detail_contract_title, "field 'tv_deal_detail_contract_title'");
    view = finder.findRequiredView(source, R.id.tv_deal_detail_remark, "field 'tv_deal_detail_remark'");
    target.tv_deal_detail_remark = finder.castView(view, R.id.tv_deal_detail_remark, "field 'tv_deal_detail_remark'");
    // The edit view is looked up only to attach the listener, and no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.tv_edit, "method 'edit'");
    // DebouncingOnClickListener drops extra clicks that arrive before its posted reset, so a quick
    // double tap calls edit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.edit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_deal_detail_money = null;
    target.tv_deal_detail_consumer = null;
    target.tv_deal_detail_owner_name = null;
    target.tv_deal_detail_date = null;
    target.tv_deal_detail_contract_title = null;
    target.tv_deal_detail_remark = null;
  }
}
