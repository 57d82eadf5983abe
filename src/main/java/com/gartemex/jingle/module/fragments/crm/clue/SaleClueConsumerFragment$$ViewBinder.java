/*
 * Wires SaleClueConsumerFragment's seven views to its fields, hooks two of them to click handlers,
 * and clears those fields again. bind must run against the inflated layout before the fragment
 * touches any field; unbind nulls all seven fields but leaves the listeners on the views.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SaleClueConsumerFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.clue.SaleClueConsumerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup; findRequiredView fails with the quoted
    // description when an id is missing, so the layout must contain all seven ids.
    View view;
    view = finder.findRequiredView(source, R.id.et_sale_clue_consumer_name, "field 'et_sale_clue_consumer_name'");
    target.et_sale_clue_consumer_name = finder.castView(view, R.id.et_sale_clue_consumer_name, "field 'et_sale_clue_consumer_name'");
    view = finder.findRequiredView(source, R.id.tv_sale_clue_consumer_level, "field 'tv_sale_clue_consumer_level' and method 'updateCustomerLevel'");
    target.tv_sale_clue_consumer_level = finder.castView(view, R.id.tv_sale_clue_consumer_level, "field 'tv_sale_clue_consumer_level'");
    // The level text view is clickable: a debounced listener forwards the clicked view to
    // updateCustomerLevel, which anchors its popup to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateCustomerLevel(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sale_clue_consumer_address, "field 'et_sale_clue_consumer_address'");
    target.et_sale_clue_consumer_address = finder.castView(view, R.id.et_sale_clue_consumer_address, "field 'et_sale_clue_consumer_address'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_consumer_source, "field 'et_sale_clue_consumer_source'");
    target.et_sale_clue_consumer_source = finder.castView(view, R.id.et_sale_clue_consumer_source, "field 'et_sale_clue_consumer_source'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_consumer_remark, "field 'et_sale_clue_consumer_remark' and method 'remark'");
    target.et_sale_clue_consumer_remark = finder.castView(view, R.id.et_sale_clue_consumer_remark, "field 'et_sale_clue_consumer_remark'");
    // Tapping the remark field does not edit it in place; the debounced listener calls remark(),
    // which opens a separate input screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.remark();
      }
    });
    view = finder.findRequiredView(source, R.id.et_sale_clue_consumer_contact_name, "field 'et_sale_clue_consumer_contact_name'");
    target.et_sale_clue_consumer_contact_name = finder.castView(view, R.id.et_sale_clue_consumer_contact_name, "field 'et_sale_clue_consumer_contact_name'");
    view = finder.findRequiredView(source, R.id.et_sale_clue_consumer_contact_phone, "field 'et_sale_clue_consumer_contact_phone'");
    target.et_sale_clue_consumer_contact_phone = finder.castView(view, R.id.et_sale_clue_consumer_contact_phone, "field 'et_sale_clue_consumer_contact_phone'");
  }

  /**
   * Nulls exactly the seven fields set in bind, so the fragment holds no views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.et_sale_clue_consumer_name = null;
    target.tv_sale_clue_consumer_level = null;
    target.et_sale_clue_consumer_address = null;
    target.et_sale_clue_consumer_source = null;
    target.et_sale_clue_consumer_remark = null;
    target.et_sale_clue_consumer_contact_name = null;
    target.et_sale_clue_consumer_contact_phone = null;
  }
}
