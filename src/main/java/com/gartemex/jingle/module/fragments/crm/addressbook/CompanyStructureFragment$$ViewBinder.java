/*
 * Connects CompanyStructureFragment's view fields and tap handlers to its inflated layout. bind
 * looks up each required view by id, casts it into the matching field on the target, and attaches
 * listeners. The three list and grid views forward item taps to groupItemClick, userItemClick and
 * nameItemClick, and the confirm button forwards taps to confirm. unbind sets the nine fields back
 * to null.
 */
package com.gartemex.jingle.module.fragments.crm.addressbook;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CompanyStructureFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.addressbook.CompanyStructureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout has no view with the id, so a
    // renamed id shows up as an error when binding rather than as a null field later.
    view = finder.findRequiredView(source, R.id.recycler_company_group_names, "field 'recycler_company_group_names'");
    target.recycler_company_group_names = finder.castView(view, R.id.recycler_company_group_names, "field 'recycler_company_group_names'");
    view = finder.findRequiredView(source, R.id.lv_company_group_main, "field 'lv_company_group_main' and method 'groupItemClick'");
    target.lv_company_group_main = finder.castView(view, R.id.lv_company_group_main, "field 'lv_company_group_main'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.groupItemClick(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_company_member_main, "field 'lv_company_member_main' and method 'userItemClick'");
    target.lv_company_member_main = finder.castView(view, R.id.lv_company_member_main, "field 'lv_company_member_main'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.userItemClick(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_selected_member, "field 'rl_selected_member'");
    target.rl_selected_member = finder.castView(view, R.id.rl_selected_member, "field 'rl_selected_member'");
    view = finder.findRequiredView(source, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show' and method 'nameItemClick'");
    target.gv_selected_contact_show = finder.castView(view, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.nameItemClick(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_selected_confirm, "field 'btn_selected_confirm' and method 'confirm'");
    target.btn_selected_confirm = finder.castView(view, R.id.btn_selected_confirm, "field 'btn_selected_confirm'");
    // The debouncing listener collapses rapid repeated taps, so confirm is not started twice by
    // one double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_select_member_name, "field 'tv_select_member_name'");
    target.tv_select_member_name = finder.castView(view, R.id.tv_select_member_name, "field 'tv_select_member_name'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.hscroll_selected_container, "field 'hscroll_selected_container'");
    target.hscroll_selected_container = finder.castView(view, R.id.hscroll_selected_container, "field 'hscroll_selected_container'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners set in bind stay attached to the views.
    target.recycler_company_group_names = null;
    target.lv_company_group_main = null;
    target.lv_company_member_main = null;
    target.rl_selected_member = null;
    target.gv_selected_contact_show = null;
    target.btn_selected_confirm = null;
    target.tv_select_member_name = null;
    target.rl_public_no_data = null;
    target.hscroll_selected_container = null;
  }
}
