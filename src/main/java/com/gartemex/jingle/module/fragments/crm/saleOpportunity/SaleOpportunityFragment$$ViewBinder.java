/*
 * Wires the fragment's layout views into its fields and its two filter labels into click handlers,
 * then sets those fields back to null on unbind. bind must run after the fragment's layout exists,
 * because each lookup goes through findRequiredView, which fails at once when an id is absent
 * rather than leaving a field null. unbind is the matching step that drops every view reference
 * bind stored, so the fragment no longer points at views that have gone away.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Generic over T so one binder serves the fragment or any subclass of it; it writes straight into
 * the target's fields, so those fields must stay visible to this package and cannot be private.
 */
public class SaleOpportunityFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text passed to each lookup only describes the field for the failure message
    // raised when the id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.lv_sale_opportunity_list, "field 'lv_sale_opportunity_list'");
    target.lv_sale_opportunity_list = finder.castView(view, R.id.lv_sale_opportunity_list, "field 'lv_sale_opportunity_list'");
    view = finder.findRequiredView(source, R.id.xrefresh_sale_opportunity_list_main, "field 'xrefresh_sale_opportunity_list_main'");
    target.xrefresh_sale_opportunity_list_main = finder.castView(view, R.id.xrefresh_sale_opportunity_list_main, "field 'xrefresh_sale_opportunity_list_main'");
    view = finder.findRequiredView(source, R.id.gv_sale_opportunity_lable_filter_list, "field 'gv_sale_opportunity_lable_filter_list'");
    target.gv_sale_opportunity_lable_filter_list = finder.castView(view, R.id.gv_sale_opportunity_lable_filter_list, "field 'gv_sale_opportunity_lable_filter_list'");
    view = finder.findRequiredView(source, R.id.view_sale_opportunity_lible_bottom_line, "field 'view_sale_opportunity_lible_bottom_line'");
    // These two lines are plain View fields, so the found view is stored without a cast.
    target.view_sale_opportunity_lible_bottom_line = view;
    view = finder.findRequiredView(source, R.id.view_sale_opportunity_lible_top_line, "field 'view_sale_opportunity_lible_top_line'");
    target.view_sale_opportunity_lible_top_line = view;
    view = finder.findRequiredView(source, R.id.hscroll_csale_opportunity_lable_scroll, "field 'hscroll_csale_opportunity_lable_scroll'");
    target.hscroll_csale_opportunity_lable_scroll = finder.castView(view, R.id.hscroll_csale_opportunity_lable_scroll, "field 'hscroll_csale_opportunity_lable_scroll'");
    // This label gets both a field and a click handler, which is why its failure text names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_filter_category, "field 'tv_sale_opportunity_filter_category' and method 'baseFilter'");
    target.tv_sale_opportunity_filter_category = finder.castView(view, R.id.tv_sale_opportunity_filter_category, "field 'tv_sale_opportunity_filter_category'");
    // DebouncingOnClickListener ignores a rapid second tap, so a quick double tap cannot open the
    // filter popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.baseFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sale_opportunity_filter_senior, "field 'tv_sale_opportunity_filter_senior' and method 'seniorFilter'");
    target.tv_sale_opportunity_filter_senior = finder.castView(view, R.id.tv_sale_opportunity_filter_senior, "field 'tv_sale_opportunity_filter_senior'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.seniorFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the views
    // themselves.
    target.lv_sale_opportunity_list = null;
    target.xrefresh_sale_opportunity_list_main = null;
    target.gv_sale_opportunity_lable_filter_list = null;
    target.view_sale_opportunity_lible_bottom_line = null;
    target.view_sale_opportunity_lible_top_line = null;
    target.hscroll_csale_opportunity_lable_scroll = null;
    target.tv_sale_opportunity_filter_category = null;
    target.tv_sale_opportunity_filter_senior = null;
    target.rl_public_no_data = null;
  }
}
