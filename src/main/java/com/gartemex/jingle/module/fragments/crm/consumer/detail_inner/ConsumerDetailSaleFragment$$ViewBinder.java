/*
 * Binds three views of the sales-record fragment from its layout and later clears them. bind looks
 * up each required view by id and casts it into the matching target field, and unbind nulls the
 * same three fields so the fragment stops holding the views.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerDetailSaleFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailSaleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so all three ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.xrefresh_consumer_detail_sale_list, "field 'xrefresh_consumer_detail_sale_list'");
    target.xrefresh_consumer_detail_sale_list = finder.castView(view, R.id.xrefresh_consumer_detail_sale_list, "field 'xrefresh_consumer_detail_sale_list'");
    view = finder.findRequiredView(source, R.id.lv_consumer_detail_sale_list, "field 'lv_consumer_detail_sale_list'");
    target.lv_consumer_detail_sale_list = finder.castView(view, R.id.lv_consumer_detail_sale_list, "field 'lv_consumer_detail_sale_list'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  @Override
  public void unbind(T target) {
    target.xrefresh_consumer_detail_sale_list = null;
    target.lv_consumer_detail_sale_list = null;
    target.rl_public_no_data = null;
  }
}
