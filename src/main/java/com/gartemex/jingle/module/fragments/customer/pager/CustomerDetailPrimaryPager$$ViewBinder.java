/*
 * Connects CustomerDetailPrimaryPager to its inflated layout. bind resolves ten TextViews by
 * resource ID into the pager's package-private fields. It then attaches a click listener to each
 * of eight row views, and each listener forwards the clicked view to the matching update method on
 * the pager. Every lookup is required, so a layout lacking any listed ID fails during bind, and
 * the error carries the quoted field or method description. unbind undoes only the field
 * assignments.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * T is bounded to the pager so bind can write its fields and call its update methods directly.
 * ButterKnife locates this class from the pager's class name plus the $$ViewBinder suffix.
 */
public class CustomerDetailPrimaryPager$$ViewBinder<T extends CustomerDetailPrimaryPager> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because each anonymous listener below captures it. source is the root object
   * the finder searches for the IDs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the ID is absent. castView converts
    // the found View to the field's declared TextView type and reports the same description if
    // that cast fails.
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_name, "field 'tv_customer_detail_primary_name'");
    target.tv_customer_detail_primary_name = finder.castView(view, R.id.tv_customer_detail_primary_name, "field 'tv_customer_detail_primary_name'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_phone, "field 'tv_customer_detail_primary_phone'");
    target.tv_customer_detail_primary_phone = finder.castView(view, R.id.tv_customer_detail_primary_phone, "field 'tv_customer_detail_primary_phone'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_product, "field 'tv_customer_detail_primary_product'");
    target.tv_customer_detail_primary_product = finder.castView(view, R.id.tv_customer_detail_primary_product, "field 'tv_customer_detail_primary_product'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_type, "field 'tv_customer_detail_primary_type'");
    target.tv_customer_detail_primary_type = finder.castView(view, R.id.tv_customer_detail_primary_type, "field 'tv_customer_detail_primary_type'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_status, "field 'tv_customer_detail_primary_status'");
    target.tv_customer_detail_primary_status = finder.castView(view, R.id.tv_customer_detail_primary_status, "field 'tv_customer_detail_primary_status'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_source, "field 'tv_customer_detail_primary_source'");
    target.tv_customer_detail_primary_source = finder.castView(view, R.id.tv_customer_detail_primary_source, "field 'tv_customer_detail_primary_source'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_company, "field 'tv_customer_detail_primary_company'");
    target.tv_customer_detail_primary_company = finder.castView(view, R.id.tv_customer_detail_primary_company, "field 'tv_customer_detail_primary_company'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_remark, "field 'tv_customer_detail_primary_remark'");
    target.tv_customer_detail_primary_remark = finder.castView(view, R.id.tv_customer_detail_primary_remark, "field 'tv_customer_detail_primary_remark'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_update_time, "field 'tv_customer_detail_primary_update_time'");
    target.tv_customer_detail_primary_update_time = finder.castView(view, R.id.tv_customer_detail_primary_update_time, "field 'tv_customer_detail_primary_update_time'");
    view = finder.findRequiredView(source, R.id.tv_customer_detail_primary_build_time, "field 'tv_customer_detail_primary_build_time'");
    target.tv_customer_detail_primary_build_time = finder.castView(view, R.id.tv_customer_detail_primary_build_time, "field 'tv_customer_detail_primary_build_time'");
    // Row containers are only looked up, not stored. The description names the handler method, so
    // a missing row shows which handler it serves.
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_name, "method 'updateCustomerName'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the pending
    // one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerName(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_phone, "method 'updateCustomerPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerPhone(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_product, "method 'updateCustomerProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerProduct(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_type, "method 'updateCustomerType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_status, "method 'updateCustomerStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerStatus(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_source, "method 'updateCustomerSource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerSource(p0);
      }
    });
    // The method name is forwarded exactly as the pager declares it, spelling included.
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_company, "method 'updateCustomerConpany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerConpany(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_detail_primary_remark, "method 'updateCustomerRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateCustomerRemark(p0);
      }
    });
  }

  /**
   * Clears the ten view fields so the pager no longer references the layout's TextViews. The row
   * listeners attached in bind stay on their views and still hold target.
   */
  @Override public void unbind(T target) {
    target.tv_customer_detail_primary_name = null;
    target.tv_customer_detail_primary_phone = null;
    target.tv_customer_detail_primary_product = null;
    target.tv_customer_detail_primary_type = null;
    target.tv_customer_detail_primary_status = null;
    target.tv_customer_detail_primary_source = null;
    target.tv_customer_detail_primary_company = null;
    target.tv_customer_detail_primary_remark = null;
    target.tv_customer_detail_primary_update_time = null;
    target.tv_customer_detail_primary_build_time = null;
  }
}
