/*
 * Binds the product list fragment to its layout. bind stores the list view and the pull-to-refresh
 * frame in the fragment's fields, and attaches listeners that call the fragment's item-click and
 * create-product methods; unbind clears the two fields.
 */
package com.gartemex.jingle.module.fragments.product;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.FootLoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ProductFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.product.ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, and it appears in the
    // error raised if the view is absent.
    view = finder.findRequiredView(source, R.id.flm_lv_product_main, "field 'flm_lv_product_main' and method 'listviewItemClick'");
    target.flm_lv_product_main = (FootLoadMoreListView) finder.castView(view, R.id.flm_lv_product_main, "field 'flm_lv_product_main'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is forwarded; the clicked view and the row id are dropped.
          target.listviewItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.pcfl_product_main, "field 'pcfl_product_main'");
    target.pcfl_product_main = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_product_main, "field 'pcfl_product_main'");
    // The add button is looked up only to attach a click handler, so no field keeps it and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_public_no_data_add, "method 'gotoCreateProduct'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoCreateProduct();
        }
      });
  }

  @Override public void unbind(T target) {
    // The click listeners stay attached to the views; only the fragment's references are released.
    target.flm_lv_product_main = null;
    target.pcfl_product_main = null;
  }
}
