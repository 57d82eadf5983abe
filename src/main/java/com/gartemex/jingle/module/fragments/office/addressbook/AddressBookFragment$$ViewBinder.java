/*
 * Binds AddressBookFragment's view fields to the views with matching ids in the given source and
 * connects three click targets to fragment methods. Each lookup uses findRequiredView, so a
 * missing view stops binding with an error naming the field or method. Taps on a selected-contact
 * grid cell go to nameItemClick. The confirm button and the company-structure text go through
 * ButterKnife's debouncing listener, which ignores a second tap arriving in the same frame. unbind
 * clears only the fields; listeners stay on the views.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class AddressBookFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.office.addressbook.AddressBookFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds fields in order and attaches listeners as it goes; the listeners capture the target, so
   * later calls reach whichever fragment was bound here.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.et_staff_addressbook_list_search = finder.castView((android.widget.EditText) finder.findRequiredView(source, R.id.et_staff_addressbook_list_search, "field 'et_staff_addressbook_list_search'"), R.id.et_staff_addressbook_list_search, "field 'et_staff_addressbook_list_search'");
    target.lv_staff_main = finder.castView((android.widget.ListView) finder.findRequiredView(source, R.id.lv_staff_main, "field 'lv_staff_main'"), R.id.lv_staff_main, "field 'lv_staff_main'");
    target.xrefresh_staff_list_main = finder.castView((com.andview.refreshview.XRefreshView) finder.findRequiredView(source, R.id.xrefresh_staff_list_main, "field 'xrefresh_staff_list_main'"), R.id.xrefresh_staff_list_main, "field 'xrefresh_staff_list_main'");
    target.tv_search_cancel = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'"), R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.img_staff_search_clear = finder.castView((android.widget.ImageView) finder.findRequiredView(source, R.id.img_staff_search_clear, "field 'img_staff_search_clear'"), R.id.img_staff_search_clear, "field 'img_staff_search_clear'");
    target.rl_bottom_container = finder.castView((android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_bottom_container, "field 'rl_bottom_container'"), R.id.rl_bottom_container, "field 'rl_bottom_container'");
    View view;
    // One lookup serves both the field and the item-click listener, so the cast to AdapterView
    // below relies on this id being a grid or list.
    view = finder.findRequiredView(source, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show' and method 'nameItemClick'");
    target.gv_selected_contact_show = finder.castView(view, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.nameItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_selected_confirm, "field 'btn_selected_confirm' and method 'confirm'");
    target.btn_selected_confirm = finder.castView(view, R.id.btn_selected_confirm, "field 'btn_selected_confirm'");
    // Routes the confirm button to confirm() with no arguments; the clicked view is not passed on.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    target.hscroll_selected_container = finder.castView((android.widget.HorizontalScrollView) finder.findRequiredView(source, R.id.hscroll_selected_container, "field 'hscroll_selected_container'"), R.id.hscroll_selected_container, "field 'hscroll_selected_container'");
    // tv_company_structure has no field on the fragment, only this click handler, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_company_structure, "method 'companyStructure'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.companyStructure();
        }
      });
  }

  /**
   * Nulls every bound field so the fragment stops holding views after its layout is gone;
   * tv_company_structure is absent because it was never stored.
   */
  @Override public void unbind(T target) {
    target.et_staff_addressbook_list_search = null;
    target.lv_staff_main = null;
    target.xrefresh_staff_list_main = null;
    target.tv_search_cancel = null;
    target.img_staff_search_clear = null;
    target.rl_bottom_container = null;
    target.gv_selected_contact_show = null;
    target.btn_selected_confirm = null;
    target.hscroll_selected_container = null;
  }
}
