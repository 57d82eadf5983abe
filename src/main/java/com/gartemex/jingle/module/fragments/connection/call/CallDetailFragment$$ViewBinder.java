/*
 * Copies the eight views of a CallDetailFragment layout into the fragment's fields and clears them
 * again. bind looks up each view by resource id on the given source through the Finder, casts it
 * to the field's widget type and assigns it. unbind sets the same fields back to null. The
 * fragment may only use these fields between the two calls.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

/**
 * Generic in T so one binder serves CallDetailFragment and its subclasses, since it only writes
 * fields declared there.
 */
public class CallDetailFragment$$ViewBinder<T extends CallDetailFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Assigns the fields in declaration order; if findRequiredView fails for one id, the fields
   * after it stay unset.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each line passes the id and the field description twice, once to find the view and once to
    // cast it, so a missing view or one of the wrong type is reported under the same field name.
    target.tv_connect_call_detail_basic_avatar = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_avatar, "field 'tv_connect_call_detail_basic_avatar'"), R.id.tv_connect_call_detail_basic_avatar, "field 'tv_connect_call_detail_basic_avatar'");
    target.img_vi_connect_call_detail_basic_avatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_vi_connect_call_detail_basic_avatar, "field 'img_vi_connect_call_detail_basic_avatar'"), R.id.img_vi_connect_call_detail_basic_avatar, "field 'img_vi_connect_call_detail_basic_avatar'");
    target.rl_connect_call_detail_basic_linked = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_connect_call_detail_basic_linked, "field 'rl_connect_call_detail_basic_linked'"), R.id.rl_connect_call_detail_basic_linked, "field 'rl_connect_call_detail_basic_linked'");
    target.tv_connect_call_detail_basic_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_name, "field 'tv_connect_call_detail_basic_name'"), R.id.tv_connect_call_detail_basic_name, "field 'tv_connect_call_detail_basic_name'");
    target.tv_connect_call_detail_basic_customer = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_customer, "field 'tv_connect_call_detail_basic_customer'"), R.id.tv_connect_call_detail_basic_customer, "field 'tv_connect_call_detail_basic_customer'");
    target.rl_connect_call_detail_basic_unlinked = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_connect_call_detail_basic_unlinked, "field 'rl_connect_call_detail_basic_unlinked'"), R.id.rl_connect_call_detail_basic_unlinked, "field 'rl_connect_call_detail_basic_unlinked'");
    target.tv_connect_call_detail_basic_phone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_call_detail_basic_phone, "field 'tv_connect_call_detail_basic_phone'"), R.id.tv_connect_call_detail_basic_phone, "field 'tv_connect_call_detail_basic_phone'");
    target.lv_connect_call_detail = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_connect_call_detail, "field 'lv_connect_call_detail'"), R.id.lv_connect_call_detail, "field 'lv_connect_call_detail'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field that bind set drops the fragment's references to the views; code
    // running after unbind sees null.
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
