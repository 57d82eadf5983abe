/*
 * Connects SystemAvatarFragment's annotated fields and click handlers to its inflated layout. bind
 * looks up each id in source through the finder, casts the view to the field's type and assigns
 * it. It also wraps the custom-image tile and the confirm button in debouncing listeners that call
 * customerSelect and confirm. unbind clears the same eight fields so the fragment stops holding
 * the views.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class SystemAvatarFragment$$ViewBinder<T extends SystemAvatarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: the quoted description names the field or method that needed the
    // view, for the error raised when the id is missing from source.
    view = finder.findRequiredView(source, R.id.rl_customer, "field 'rl_customer'");
    target.rl_customer = finder.castView(view, R.id.rl_customer, "field 'rl_customer'");
    view = finder.findRequiredView(source, R.id.rl_customer_content, "field 'rl_customer_content'");
    target.rl_customer_content = finder.castView(view, R.id.rl_customer_content, "field 'rl_customer_content'");
    view = finder.findRequiredView(source, R.id.iv_customer_img, "field 'iv_customer_img' and method 'customerSelect'");
    target.iv_customer_img = finder.castView(view, R.id.iv_customer_img, "field 'iv_customer_img'");
    // The listener goes on the view just found, iv_customer_img, before view is reassigned below;
    // the debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.customerSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_customer_true, "field 'iv_customer_true'");
    target.iv_customer_true = finder.castView(view, R.id.iv_customer_true, "field 'iv_customer_true'");
    view = finder.findRequiredView(source, R.id.rl_literature, "field 'rl_literature'");
    target.rl_literature = finder.castView(view, R.id.rl_literature, "field 'rl_literature'");
    view = finder.findRequiredView(source, R.id.rl_commerce, "field 'rl_commerce'");
    target.rl_commerce = finder.castView(view, R.id.rl_commerce, "field 'rl_commerce'");
    view = finder.findRequiredView(source, R.id.rl_animal, "field 'rl_animal'");
    target.rl_animal = finder.castView(view, R.id.rl_animal, "field 'rl_animal'");
    view = finder.findRequiredView(source, R.id.btn_avatar_confirm, "field 'btn_avatar_confirm' and method 'confirm'");
    target.btn_avatar_confirm = finder.castView(view, R.id.btn_avatar_confirm, "field 'btn_avatar_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.rl_customer = null;
    target.rl_customer_content = null;
    target.iv_customer_img = null;
    target.iv_customer_true = null;
    target.rl_literature = null;
    target.rl_commerce = null;
    target.rl_animal = null;
    target.btn_avatar_confirm = null;
  }
}
