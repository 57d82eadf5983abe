/*
 * Connects the search list's long-press to the fragment after the parent binder has done its own
 * binding. The shared list id must exist in the layout, or findRequiredView fails. unbind adds
 * nothing beyond the parent's cleanup.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;
import com.gartemex.jingle.module.fragments.PublicSearchFragment$$ViewBinder;

public class CustomerSearchFragment$$ViewBinder<T extends CustomerSearchFragment> extends PublicSearchFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.lv_public_search, "method 'onItemLongClick'");
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row view and the position are passed on. The fragment's return value tells the
        // list whether the long press was handled.
        return target.onItemLongClick(p1, p2);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
  }
}
