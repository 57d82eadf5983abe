/*
 * Connects the distribution-choose fragment's views to its fields and handlers through
 * ButterKnife. bind looks up each id in the given source and casts it into the matching field of
 * the fragment. It also attaches item-click listeners to the two lists and debounced click
 * listeners to the two switch rows, and these forward to the fragment's methods. unbind nulls the
 * same eleven fields so the fragment no longer holds views after its layout is gone. bind must run
 * after the layout holding these ids exists and before the fragment reads any bound field.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ClueManageDistributionChooseFragment$$ViewBinder<T extends ClueManageDistributionChooseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with a message built from the
   * description string when the id is absent from source. A layout change that drops one of these
   * ids therefore stops binding with an error instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_main_data_list, "field 'rl_main_data_list'");
    target.rl_main_data_list = finder.castView(view, R.id.rl_main_data_list, "field 'rl_main_data_list'");
    view = finder.findRequiredView(source, R.id.tv_distribution_total, "field 'tv_distribution_total'");
    target.tv_distribution_total = finder.castView(view, R.id.tv_distribution_total, "field 'tv_distribution_total'");
    view = finder.findRequiredView(source, R.id.et_staff_list_search, "field 'et_staff_list_search'");
    target.et_staff_list_search = finder.castView(view, R.id.et_staff_list_search, "field 'et_staff_list_search'");
    // One view serves as both field and click source. After the cast, the raw view gets an item
    // listener that passes parent, row view, position and row id unchanged to usersItemClick.
    view = finder.findRequiredView(source, R.id.lv_staff_main, "field 'lv_staff_main' and method 'usersItemClick'");
    target.lv_staff_main = finder.castView(view, R.id.lv_staff_main, "field 'lv_staff_main'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.usersItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_data_list_user, "field 'rl_data_list_user'");
    target.rl_data_list_user = finder.castView(view, R.id.rl_data_list_user, "field 'rl_data_list_user'");
    view = finder.findRequiredView(source, R.id.rl_user_search, "field 'rl_user_search'");
    target.rl_user_search = finder.castView(view, R.id.rl_user_search, "field 'rl_user_search'");
    view = finder.findRequiredView(source, R.id.lv_group_main, "field 'lv_group_main' and method 'groupItemClick'");
    target.lv_group_main = finder.castView(view, R.id.lv_group_main, "field 'lv_group_main'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.groupItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.tv_public_no_data, "field 'tv_public_no_data'");
    target.tv_public_no_data = finder.castView(view, R.id.tv_public_no_data, "field 'tv_public_no_data'");
    view = finder.findRequiredView(source, R.id.tv_distribution_switch_user, "field 'tv_distribution_switch_user'");
    target.tv_distribution_switch_user = finder.castView(view, R.id.tv_distribution_switch_user, "field 'tv_distribution_switch_user'");
    view = finder.findRequiredView(source, R.id.tv_distribution_switch_group, "field 'tv_distribution_switch_group'");
    target.tv_distribution_switch_group = finder.castView(view, R.id.tv_distribution_switch_group, "field 'tv_distribution_switch_group'");
    // The switch rows are bound for clicks only and get no field. DebouncingOnClickListener
    // ignores further clicks arriving while an earlier one in the same burst is being handled, so
    // a rapid double tap runs selectUserList once.
    view = finder.findRequiredView(source, R.id.rl_distribution_switch_user, "method 'selectUserList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectUserList();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_distribution_switch_group, "method 'selectGroupList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectGroupList();
        }
      });
  }

  /**
   * Only fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.rl_main_data_list = null;
    target.tv_distribution_total = null;
    target.et_staff_list_search = null;
    target.lv_staff_main = null;
    target.rl_data_list_user = null;
    target.rl_user_search = null;
    target.lv_group_main = null;
    target.rl_public_no_data = null;
    target.tv_public_no_data = null;
    target.tv_distribution_switch_user = null;
    target.tv_distribution_switch_group = null;
  }
}
