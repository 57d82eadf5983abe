/*
 * Connects the views of the product-creation layout to ProductCreateFragment's fields and click
 * handlers. bind looks up each view by id in source, stores four of them in the target's fields,
 * and gives them debounced click listeners that call the target's input and image-choosing
 * methods. Each text view and its surrounding row call the same method. unbind only nulls the four
 * fields.
 */
package com.gartemex.jingle.module.fragments.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type bound lets bind assign the package-private view fields and call the package-private
 * handler methods of ProductCreateFragment directly.
 */
public class ProductCreateFragment$$ViewBinder<T extends ProductCreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the description argument only
    // names the field and method that needed the view in that failure's message.
    view = finder.findRequiredView(source, R.id.tv_product_create_name, "field 'tv_product_create_name' and method 'inputProductName'");
    target.tv_product_create_name = finder.castView(view, R.id.tv_product_create_name, "field 'tv_product_create_name'");
    // DebouncingOnClickListener ignores further clicks until its re-enable has run on the main
    // thread, so a quick double tap calls the handler once and opens one input screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputProductName();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_create_price, "field 'tv_product_create_price' and method 'inputProducPrice'");
    target.tv_product_create_price = finder.castView(view, R.id.tv_product_create_price, "field 'tv_product_create_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputProducPrice();
      }
    });
    view = finder.findRequiredView(source, R.id.img_vi_product_img, "field 'img_vi_product_img' and method 'chooseImg'");
    target.img_vi_product_img = finder.castView(view, R.id.img_vi_product_img, "field 'img_vi_product_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_create_des, "field 'tv_product_create_des' and method 'inputProductDesc'");
    target.tv_product_create_des = finder.castView(view, R.id.tv_product_create_des, "field 'tv_product_create_des'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputProductDesc();
      }
    });
    // The row layouts are not kept in fields; they only get listeners, so a tap anywhere in the
    // row acts like a tap on its text.
    view = finder.findRequiredView(source, R.id.rl_product_create_name, "method 'inputProductName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputProductName();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_create_price, "method 'inputProducPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputProducPrice();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_create_des, "method 'inputProductDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputProductDesc();
      }
    });
    // Both the arrow view and the image itself open the picker through chooseImg.
    view = finder.findRequiredView(source, R.id.tv_product_content_arrow, "method 'chooseImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImg();
      }
    });
  }

  /**
   * Only the four view references are cleared; the listeners attached in bind are left on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.tv_product_create_name = null;
    target.tv_product_create_price = null;
    target.img_vi_product_img = null;
    target.tv_product_create_des = null;
  }
}
