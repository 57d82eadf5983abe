/*
 * Binds the fragment's four view fields to views found in the layout and routes debounced clicks
 * on the bottom execute button to the fragment's distributionExec(). The unbind() method clears
 * those fields again after use.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ClueManageDistributionExecFragment$$ViewBinder<T extends ClueManageDistributionExecFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking one of these ids fails binding
   * right away. The description string names the field or method in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_distribution_total = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_distribution_total, "field 'tv_distribution_total'"), R.id.tv_distribution_total, "field 'tv_distribution_total'");
    target.rl_agent_group_name = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_agent_group_name, "field 'rl_agent_group_name'"), R.id.rl_agent_group_name, "field 'rl_agent_group_name'");
    target.tv_group_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'"), R.id.tv_group_name, "field 'tv_group_name'");
    target.ll_user_list_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_user_list_content, "field 'll_user_list_content'"), R.id.ll_user_list_content, "field 'll_user_list_content'");
    View view;
    // The execute button is held only in this local variable and is never stored on the target, so
    // unbind() has no field for it to clear.
    view = (View) finder.findRequiredView(source, R.id.tv_bottom_exec, "method 'distributionExec'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.distributionExec();
      }
    });
  }

  /**
   * Only the four view fields are nulled here; the click listener that bind() set on the execute
   * button is left in place.
   */
  @Override public void unbind(T target) {
    target.tv_distribution_total = null;
    target.rl_agent_group_name = null;
    target.tv_group_name = null;
    target.ll_user_list_content = null;
  }
}
