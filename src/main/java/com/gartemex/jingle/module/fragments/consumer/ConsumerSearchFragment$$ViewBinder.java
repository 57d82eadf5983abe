/*
 * Binds the view for ConsumerSearchFragment. After the PublicSearchFragment binding runs, it looks
 * up R.id.tv_pub_search_desc in the source and assigns it to the fragment field. Unbinding clears
 * that field after the parent unbinds.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

@SuppressWarnings("unchecked")
public class ConsumerSearchFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.consumer.ConsumerSearchFragment> extends com.gartemex.jingle.module.fragments.PublicSearchFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_pub_search_desc, "field 'tv_pub_search_desc'");
    target.tv_pub_search_desc = (TextView) finder.castView(view, R.id.tv_pub_search_desc, "field 'tv_pub_search_desc'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.tv_pub_search_desc = null;
  }
}
