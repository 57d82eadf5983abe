/*
 * Binds and releases the views of a WorkFragment. bind looks up five required views in the source
 * by resource id and casts each into the matching target field. It also routes the personal list's
 * item long-press to the target's workLongClick. unbind sets the same five fields back to null.
 */
package com.gartemex.jingle.module.fragments.work;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WorkFragment$$ViewBinder<T extends WorkFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through ButterKnife's finder with a description string naming the field, so a
   * missing or wrongly typed view is reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_work_main_calendar_month, "field 'tv_work_main_calendar_month'");
    target.tv_work_main_calendar_month = finder.castView(view, R.id.tv_work_main_calendar_month, "field 'tv_work_main_calendar_month'");
    view = finder.findRequiredView(source, R.id.vp_work_main_calendar_date, "field 'vp_work_main_calendar_date'");
    target.vp_work_main_calendar_date = finder.castView(view, R.id.vp_work_main_calendar_date, "field 'vp_work_main_calendar_date'");
    view = finder.findRequiredView(source, R.id.pcfl_work_main_personal, "field 'pcfl_work_main_personal'");
    target.pcfl_work_main_personal = finder.castView(view, R.id.pcfl_work_main_personal, "field 'pcfl_work_main_personal'");
    // The list view is both stored and wired. Its long-press is passed unchanged to workLongClick,
    // and the boolean returned there tells the list whether the press was consumed.
    view = finder.findRequiredView(source, R.id.lv_work_main_personal, "field 'lv_work_main_personal' and method 'workLongClick'");
    target.lv_work_main_personal = finder.castView(view, R.id.lv_work_main_personal, "field 'lv_work_main_personal'");
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          return target.workLongClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.hscroll_work_firm_lable_scroll, "field 'hscroll_work_firm_lable_scroll'");
    target.hscroll_work_firm_lable_scroll = finder.castView(view, R.id.hscroll_work_firm_lable_scroll, "field 'hscroll_work_firm_lable_scroll'");
  }

  /**
   * Clears exactly the fields set in bind; the long-press listener set on the list view is not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.tv_work_main_calendar_month = null;
    target.vp_work_main_calendar_date = null;
    target.pcfl_work_main_personal = null;
    target.lv_work_main_personal = null;
    target.hscroll_work_firm_lable_scroll = null;
  }
}
