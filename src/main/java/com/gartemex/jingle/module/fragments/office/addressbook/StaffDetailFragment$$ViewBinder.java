/*
 * Binds the staff detail screen's views to a StaffDetailFragment. bind looks up ten views by id in
 * the given source and casts each into the matching field of the target. It also attaches a click
 * listener to the call button that forwards taps to the fragment's call method. unbind nulls the
 * same ten fields again.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The bound on T lets this binder serve StaffDetailFragment or any subclass, because it only
 * touches fields and the call method declared on that class.
 */
public class StaffDetailFragment$$ViewBinder<T extends StaffDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_staff_detail_title_name, "field 'tv_staff_detail_title_name'");
    target.tv_staff_detail_title_name = finder.castView(view, R.id.tv_staff_detail_title_name, "field 'tv_staff_detail_title_name'");
    view = finder.findRequiredView(source, R.id.tv_staff_detail_title_group, "field 'tv_staff_detail_title_group'");
    target.tv_staff_detail_title_group = finder.castView(view, R.id.tv_staff_detail_title_group, "field 'tv_staff_detail_title_group'");
    view = finder.findRequiredView(source, R.id.tv_staff_detail_title_position, "field 'tv_staff_detail_title_position'");
    target.tv_staff_detail_title_position = finder.castView(view, R.id.tv_staff_detail_title_position, "field 'tv_staff_detail_title_position'");
    view = finder.findRequiredView(source, R.id.tv_staff_detail_title_phone, "field 'tv_staff_detail_title_phone'");
    target.tv_staff_detail_title_phone = finder.castView(view, R.id.tv_staff_detail_title_phone, "field 'tv_staff_detail_title_phone'");
    view = finder.findRequiredView(source, R.id.tv_staff_detail_basic_basic_name_value, "field 'tv_staff_detail_basic_basic_name_value'");
    target.tv_staff_detail_basic_basic_name_value = finder.castView(view, R.id.tv_staff_detail_basic_basic_name_value, "field 'tv_staff_detail_basic_basic_name_value'");
    view = finder.findRequiredView(source, R.id.tv_staff_detail_basic_basic_job_value, "field 'tv_staff_detail_basic_basic_job_value'");
    target.tv_staff_detail_basic_basic_job_value = finder.castView(view, R.id.tv_staff_detail_basic_basic_job_value, "field 'tv_staff_detail_basic_basic_job_value'");
    view = finder.findRequiredView(source, R.id.tv_staff_detail_basic_connect_mail_value, "field 'tv_staff_detail_basic_connect_mail_value'");
    target.tv_staff_detail_basic_connect_mail_value = finder.castView(view, R.id.tv_staff_detail_basic_connect_mail_value, "field 'tv_staff_detail_basic_connect_mail_value'");
    view = finder.findRequiredView(source, R.id.tv_staff_detail_basic_basic_other_remark_value, "field 'tv_staff_detail_basic_basic_other_remark_value'");
    target.tv_staff_detail_basic_basic_other_remark_value = finder.castView(view, R.id.tv_staff_detail_basic_basic_other_remark_value, "field 'tv_staff_detail_basic_basic_other_remark_value'");
    view = finder.findRequiredView(source, R.id.iv_staff_touxiang, "field 'iv_staff_touxiang'");
    target.iv_staff_touxiang = finder.castView(view, R.id.iv_staff_touxiang, "field 'iv_staff_touxiang'");
    // The description names both the field and the method, since this single view backs the field
    // and the click handler; the same lookup result is cast for the field and reused below for the
    // listener.
    view = finder.findRequiredView(source, R.id.img_vi_staff_detail_btn_call, "field 'img_vi_staff_detail_btn_call' and method 'call'");
    target.img_vi_staff_detail_btn_call = finder.castView(view, R.id.img_vi_staff_detail_btn_call, "field 'img_vi_staff_detail_btn_call'");
    // DebouncingOnClickListener ignores a click that comes right after one it has just passed on,
    // so a quick double tap reaches call only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.call(clickedView);
      }
    });
  }

  /**
   * Sets the same ten fields back to null, so the fragment stops pointing at views of a layout it
   * no longer shows; any use of these fields after unbind finds null, while the click listener
   * stays attached to the button view itself.
   */
  @Override public void unbind(T target) {
    target.tv_staff_detail_title_name = null;
    target.tv_staff_detail_title_group = null;
    target.tv_staff_detail_title_position = null;
    target.tv_staff_detail_title_phone = null;
    target.tv_staff_detail_basic_basic_name_value = null;
    target.tv_staff_detail_basic_basic_job_value = null;
    target.tv_staff_detail_basic_connect_mail_value = null;
    target.tv_staff_detail_basic_basic_other_remark_value = null;
    target.iv_staff_touxiang = null;
    target.img_vi_staff_detail_btn_call = null;
  }
}
