/*
 * Makes InvitationFragment's two rows clickable through debouncing listeners that drop rapid
 * repeat clicks: rl_contacts calls contacts() and rl_input calls input(). If either view is
 * missing from the layout, findRequiredView fails during bind.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class InvitationFragment$$ViewBinder<T extends InvitationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_contacts, "method 'contacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contacts();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_input, "method 'input'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.input();
      }
    });
  }

  /**
   * Nothing to clear, because bind keeps no views in fields.
   */
  @Override public void unbind(T target) {
  }
}
