/*
 * Extends the parent search binder to also attach and detach the fragment's search-description
 * view; bind calls the parent first, then fills that field, and unbind clears it after the parent.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerSearchFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSearchFragment> extends com.gartemex.jingle.module.fragments.PublicSearchFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The string names the field in the error raised when no view has this id.
    view = finder.findRequiredView(source, R.id.tv_pub_search_desc, "field 'tv_pub_search_desc'");
    target.tv_pub_search_desc = finder.castView(view, R.id.tv_pub_search_desc, "field 'tv_pub_search_desc'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the field drops the fragment's reference to the view.
    target.tv_pub_search_desc = null;
  }
}
