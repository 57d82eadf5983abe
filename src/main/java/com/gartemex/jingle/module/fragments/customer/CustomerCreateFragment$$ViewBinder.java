/*
 * Binds the five views of the customer-create layout to the matching package-visible fields of a
 * CustomerCreateFragment, and clears them again. bind looks up each id in the source with
 * ButterKnife's Finder and casts the result to the field's declared type. unbind sets the same
 * fields back to null so the fragment no longer holds the old view hierarchy.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class CustomerCreateFragment$$ViewBinder<T extends CustomerCreateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without any one of these ids makes binding fail
   * at once, and the quoted field name is the text used in that error. The single view variable is
   * reused for every lookup before its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_customer_create_pager_titles, "field 'rg_customer_create_pager_titles'");
    target.rg_customer_create_pager_titles = finder.castView(view, R.id.rg_customer_create_pager_titles, "field 'rg_customer_create_pager_titles'");
    view = finder.findRequiredView(source, R.id.rb_customer_create_pager_title_input, "field 'rb_customer_create_pager_title_input'");
    target.rb_customer_create_pager_title_input = finder.castView(view, R.id.rb_customer_create_pager_title_input, "field 'rb_customer_create_pager_title_input'");
    view = finder.findRequiredView(source, R.id.rb_customer_create_pager_title_import, "field 'rb_customer_create_pager_title_import'");
    target.rb_customer_create_pager_title_import = finder.castView(view, R.id.rb_customer_create_pager_title_import, "field 'rb_customer_create_pager_title_import'");
    view = finder.findRequiredView(source, R.id.view_customer_create_pager_title_cursor, "field 'view_customer_create_pager_title_cursor'");
    target.view_customer_create_pager_title_cursor = finder.castView(view, R.id.view_customer_create_pager_title_cursor, "field 'view_customer_create_pager_title_cursor'");
    view = finder.findRequiredView(source, R.id.vi_pager_customer_create_content, "field 'vi_pager_customer_create_content'");
    target.vi_pager_customer_create_content = finder.castView(view, R.id.vi_pager_customer_create_content, "field 'vi_pager_customer_create_content'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.rg_customer_create_pager_titles = null;
    target.rb_customer_create_pager_title_input = null;
    target.rb_customer_create_pager_title_import = null;
    target.view_customer_create_pager_title_cursor = null;
    target.vi_pager_customer_create_content = null;
  }
}
