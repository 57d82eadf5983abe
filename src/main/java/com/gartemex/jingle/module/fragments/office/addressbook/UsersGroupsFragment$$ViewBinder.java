/*
 * Binds the address-book picker fragment's layout views to its fields, attaches its click
 * handlers, and later clears those fields. bind looks up each required view by id in the source
 * through the Finder, casts it to the field's type and assigns it. On five of those views it also
 * sets listeners: debounced click listeners call searchCancel, searchClear and goCompanyStructure,
 * and item-click listeners pass all four arguments on to usersItemClick and groupItemClick. unbind
 * nulls the thirteen fields that bind assigns, while the listeners stay on the views.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UsersGroupsFragment$$ViewBinder<T extends UsersGroupsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails in ButterKnife when the id is not in the layout, so every
   * view listed here must exist in the inflated layout. The description string names the field or
   * method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs a listener as well as a field, so the listener goes on the
    // view that was just looked up.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel' and method 'searchCancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a fast double tap runs searchCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchCancel();
      }
    });
    target.et_staff_list_search = finder.castView((View) finder.findRequiredView(source, R.id.et_staff_list_search, "field 'et_staff_list_search'"), R.id.et_staff_list_search, "field 'et_staff_list_search'");
    view = (View) finder.findRequiredView(source, R.id.img_staff_search_clear, "field 'img_staff_search_clear' and method 'searchClear'");
    target.img_staff_search_clear = finder.castView(view, R.id.img_staff_search_clear, "field 'img_staff_search_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchClear();
      }
    });
    // Cast to AdapterView below because item-click listeners live there and not on View.
    view = (View) finder.findRequiredView(source, R.id.lv_staff_main, "field 'lv_staff_main' and method 'usersItemClick'");
    target.lv_staff_main = finder.castView(view, R.id.lv_staff_main, "field 'lv_staff_main'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.usersItemClick(p0, p1, p2, p3);
      }
    });
    target.rl_users_main = finder.castView((View) finder.findRequiredView(source, R.id.rl_users_main, "field 'rl_users_main'"), R.id.rl_users_main, "field 'rl_users_main'");
    target.pcfl_staff_list_ptr = finder.castView((View) finder.findRequiredView(source, R.id.pcfl_staff_list_ptr, "field 'pcfl_staff_list_ptr'"), R.id.pcfl_staff_list_ptr, "field 'pcfl_staff_list_ptr'");
    view = (View) finder.findRequiredView(source, R.id.lv_group_main, "field 'lv_group_main' and method 'groupItemClick'");
    target.lv_group_main = finder.castView(view, R.id.lv_group_main, "field 'lv_group_main'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.groupItemClick(p0, p1, p2, p3);
      }
    });
    target.rl_group_main = finder.castView((View) finder.findRequiredView(source, R.id.rl_group_main, "field 'rl_group_main'"), R.id.rl_group_main, "field 'rl_group_main'");
    target.rl_public_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.gv_selected_contact_show = finder.castView((View) finder.findRequiredView(source, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'"), R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    target.tv_select_member_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_select_member_name, "field 'tv_select_member_name'"), R.id.tv_select_member_name, "field 'tv_select_member_name'");
    target.btn_selected_confirm = finder.castView((View) finder.findRequiredView(source, R.id.btn_selected_confirm, "field 'btn_selected_confirm'"), R.id.btn_selected_confirm, "field 'btn_selected_confirm'");
    target.hscroll_selected_container = finder.castView((View) finder.findRequiredView(source, R.id.hscroll_selected_container, "field 'hscroll_selected_container'"), R.id.hscroll_selected_container, "field 'hscroll_selected_container'");
    // This view is looked up only to get a click handler and is never stored in a field, which is
    // why unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_company_structure, "method 'goCompanyStructure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goCompanyStructure();
      }
    });
  }

  /**
   * Only the field references are dropped; the listeners set in bind stay on the views and still
   * call into target.
   */
  @Override public void unbind(T target) {
    target.tv_search_cancel = null;
    target.et_staff_list_search = null;
    target.img_staff_search_clear = null;
    target.lv_staff_main = null;
    target.rl_users_main = null;
    target.pcfl_staff_list_ptr = null;
    target.lv_group_main = null;
    target.rl_group_main = null;
    target.rl_public_no_data = null;
    target.gv_selected_contact_show = null;
    target.tv_select_member_name = null;
    target.btn_selected_confirm = null;
    target.hscroll_selected_container = null;
  }
}
