/*
 * Connects the layout views of a CallDetailFragment to its eight view fields and clears them
 * again. bind looks up each id through the Finder in the given source, requiring every view to be
 * present, and casts it to the field's type. The quoted field text is passed along for the
 * Finder's messages. unbind sets the same eight fields to null so the fragment no longer holds the
 * views.
 */
package com.gartemex.jingle.module.fragments.crm;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class CallDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.CallDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for any missing id, so the inflated layout must contain all eight views
   * before bind runs. The order of the lookups has no effect on the result.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries each found view from findRequiredView to castView.
    View view;
    view = finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_avatar, "field 'tv_connect_call_detail_basic_avatar'");
    target.tv_connect_call_detail_basic_avatar = finder.castView(view, R.id.tv_connect_call_detail_basic_avatar, "field 'tv_connect_call_detail_basic_avatar'");
    view = finder.findRequiredView(source, R.id.img_vi_connect_call_detail_basic_avatar, "field 'img_vi_connect_call_detail_basic_avatar'");
    target.img_vi_connect_call_detail_basic_avatar = finder.castView(view, R.id.img_vi_connect_call_detail_basic_avatar, "field 'img_vi_connect_call_detail_basic_avatar'");
    view = finder.findRequiredView(source, R.id.rl_connect_call_detail_basic_linked, "field 'rl_connect_call_detail_basic_linked'");
    target.rl_connect_call_detail_basic_linked = finder.castView(view, R.id.rl_connect_call_detail_basic_linked, "field 'rl_connect_call_detail_basic_linked'");
    view = finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_name, "field 'tv_connect_call_detail_basic_name'");
    target.tv_connect_call_detail_basic_name = finder.castView(view, R.id.tv_connect_call_detail_basic_name, "field 'tv_connect_call_detail_basic_name'");
    view = finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_customer, "field 'tv_connect_call_detail_basic_customer'");
    target.tv_connect_call_detail_basic_customer = finder.castView(view, R.id.tv_connect_call_detail_basic_customer, "field 'tv_connect_call_detail_basic_customer'");
    view = finder.findRequiredView(source, R.id.rl_connect_call_detail_basic_unlinked, "field 'rl_connect_call_detail_basic_unlinked'");
    target.rl_connect_call_detail_basic_unlinked = finder.castView(view, R.id.rl_connect_call_detail_basic_unlinked, "field 'rl_connect_call_detail_basic_unlinked'");
    view = finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_phone, "field 'tv_connect_call_detail_basic_phone'");
    target.tv_connect_call_detail_basic_phone = finder.castView(view, R.id.tv_connect_call_detail_basic_phone, "field 'tv_connect_call_detail_basic_phone'");
    view = finder.findRequiredView(source, R.id.lv_connect_call_detail, "field 'lv_connect_call_detail'");
    target.lv_connect_call_detail = finder.castView(view, R.id.lv_connect_call_detail, "field 'lv_connect_call_detail'");
  }

  /**
   * Must clear exactly the fields that bind sets; a field set in bind but left out here keeps its
   * view reachable after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_connect_call_detail_basic_avatar = null;
    target.img_vi_connect_call_detail_basic_avatar = null;
    target.rl_connect_call_detail_basic_linked = null;
    target.tv_connect_call_detail_basic_name = null;
    target.tv_connect_call_detail_basic_customer = null;
    target.rl_connect_call_detail_basic_unlinked = null;
    target.tv_connect_call_detail_basic_phone = null;
    target.lv_connect_call_detail = null;
  }
}
