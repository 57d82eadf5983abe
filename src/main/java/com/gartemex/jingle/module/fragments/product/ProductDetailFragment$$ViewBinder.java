/*
 * Connects a ProductDetailFragment to the views of its layout. bind looks up each view in source
 * and stores eight of them in the fragment's fields. It gives every looked-up view a click
 * listener that forwards to one of the fragment's methods. Several views lead to the same method:
 * the name text, the name arrow and the name row all call inputProductName, and price and
 * description work the same way. unbind clears the same eight fields, so the fragment keeps no
 * references to the views.
 */
package com.gartemex.jingle.module.fragments.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ProductDetailFragment$$ViewBinder<T extends ProductDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted strings passed to findRequiredView and castView only describe the field or method
   * for ButterKnife's error when a view is missing or has the wrong type. The whole bind fails if
   * any of the twelve ids is absent from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each listener captures target rather than the
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_create_name, "field 'tv_product_create_name' and method 'inputProductName'");
    target.tv_product_create_name = finder.castView(view, R.id.tv_product_create_name, "field 'tv_product_create_name'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one call, so a
    // double tap opens one input screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProductName();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_create_price, "field 'tv_product_create_price' and method 'inputProducPrice'");
    target.tv_product_create_price = finder.castView(view, R.id.tv_product_create_price, "field 'tv_product_create_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProducPrice();
      }
    });
    // The clicked view p0 is passed on so showBigImg can anchor its popup to it.
    view = finder.findRequiredView(source, R.id.img_vi_product_img, "field 'img_vi_product_img' and method 'showBigImg'");
    target.img_vi_product_img = finder.castView(view, R.id.img_vi_product_img, "field 'img_vi_product_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showBigImg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_name_arrow, "field 'tv_product_name_arrow' and method 'inputProductName'");
    target.tv_product_name_arrow = finder.castView(view, R.id.tv_product_name_arrow, "field 'tv_product_name_arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProductName();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_price_arrow, "field 'tv_product_price_arrow' and method 'inputProducPrice'");
    target.tv_product_price_arrow = finder.castView(view, R.id.tv_product_price_arrow, "field 'tv_product_price_arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProducPrice();
      }
    });
    // The content arrow goes to chooseImg, not showBigImg, so in edit mode it opens the image
    // picker.
    view = finder.findRequiredView(source, R.id.tv_product_content_arrow, "field 'tv_product_content_arrow' and method 'chooseImg'");
    target.tv_product_content_arrow = finder.castView(view, R.id.tv_product_content_arrow, "field 'tv_product_content_arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseImg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_des_arrow, "field 'tv_product_des_arrow' and method 'inputProductDesc'");
    target.tv_product_des_arrow = finder.castView(view, R.id.tv_product_des_arrow, "field 'tv_product_des_arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProductDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_create_des, "field 'tv_product_create_des' and method 'inputProductDesc'");
    target.tv_product_create_des = finder.castView(view, R.id.tv_product_create_des, "field 'tv_product_create_des'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProductDesc();
      }
    });
    // The four row containers get only a listener and no field, which is why unbind does not touch
    // them.
    view = finder.findRequiredView(source, R.id.rl_product_create_name, "method 'inputProductName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProductName();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_create_price, "method 'inputProducPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProducPrice();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_create_des, "method 'inputProductDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputProductDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_create_img, "method 'chooseImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseImg(p0);
      }
    });
  }

  /**
   * Only the eight fields set in bind are cleared; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_product_create_name = null;
    target.tv_product_create_price = null;
    target.img_vi_product_img = null;
    target.tv_product_name_arrow = null;
    target.tv_product_price_arrow = null;
    target.tv_product_content_arrow = null;
    target.tv_product_des_arrow = null;
    target.tv_product_create_des = null;
  }
}
