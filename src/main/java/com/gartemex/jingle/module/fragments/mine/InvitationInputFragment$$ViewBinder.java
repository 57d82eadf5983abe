/*
 * Looks up InvitationInputFragment's scroll view, row container and add button, casts them and
 * stores them in the fragment's fields. The add button then calls add() through a debouncing
 * listener. A missing view or one of the wrong type fails during bind. unbind nulls all three
 * fields so the fragment stops holding the released views.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class InvitationInputFragment$$ViewBinder<T extends InvitationInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = (ScrollView) finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'add'");
    target.btn_add = (Button) finder.castView(view, R.id.btn_add, "field 'btn_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override public void unbind(T target) {
    target.scroll = null;
    target.ll_container = null;
    target.btn_add = null;
  }
}
