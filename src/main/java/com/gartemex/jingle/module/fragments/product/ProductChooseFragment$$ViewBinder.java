/*
 * Looks up the product list view and the pull-to-refresh layout in the source view and assigns
 * them to the fragment's fields. If either id is missing, the lookup fails and reports the quoted
 * field description. unbind sets both fields back to null so the fragment no longer holds the
 * views.
 */
package com.gartemex.jingle.module.fragments.product;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.FootLoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ProductChooseFragment$$ViewBinder<T extends ProductChooseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.flm_lv_product_main, "field 'flm_lv_product_main'");
        target.flm_lv_product_main = (FootLoadMoreListView) finder.castView(view, R.id.flm_lv_product_main, "field 'flm_lv_product_main'");
        view = finder.findRequiredView(source, R.id.pcfl_product_main, "field 'pcfl_product_main'");
        target.pcfl_product_main = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_product_main, "field 'pcfl_product_main'");
    }

    @Override
    public void unbind(T target) {
        target.flm_lv_product_main = null;
        target.pcfl_product_main = null;
    }
}
