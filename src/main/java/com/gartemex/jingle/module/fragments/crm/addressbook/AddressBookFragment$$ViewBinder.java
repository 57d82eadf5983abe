/*
 * Connects an AddressBookFragment to its layout. bind looks up each required view by id in source
 * and casts it into the matching target field. It also attaches listeners that send grid item
 * clicks to nameItemClick, confirm-button clicks to confirm, and company-structure clicks to
 * companyStructure. unbind clears the same nine fields, so the fragment stops holding those views.
 * bind has to run before the fragment reads any of these fields, since they are null until then.
 */
package com.gartemex.jingle.module.fragments.crm.addressbook;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class AddressBookFragment$$ViewBinder<T extends AddressBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the quoted description when the id is missing, so
    // a layout without any of these views stops binding at that view.
    view = finder.findRequiredView(source, R.id.et_staff_addressbook_list_search, "field 'et_staff_addressbook_list_search'");
    target.et_staff_addressbook_list_search = finder.castView(view, R.id.et_staff_addressbook_list_search, "field 'et_staff_addressbook_list_search'");
    view = finder.findRequiredView(source, R.id.lv_staff_main, "field 'lv_staff_main'");
    target.lv_staff_main = finder.castView(view, R.id.lv_staff_main, "field 'lv_staff_main'");
    view = finder.findRequiredView(source, R.id.xrefresh_staff_list_main, "field 'xrefresh_staff_list_main'");
    target.xrefresh_staff_list_main = finder.castView(view, R.id.xrefresh_staff_list_main, "field 'xrefresh_staff_list_main'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    view = finder.findRequiredView(source, R.id.img_staff_search_clear, "field 'img_staff_search_clear'");
    target.img_staff_search_clear = finder.castView(view, R.id.img_staff_search_clear, "field 'img_staff_search_clear'");
    view = finder.findRequiredView(source, R.id.rl_bottom_container, "field 'rl_bottom_container'");
    target.rl_bottom_container = finder.castView(view, R.id.rl_bottom_container, "field 'rl_bottom_container'");
    // This view is both stored in a field and given an item-click listener, which is why its
    // description names the field and the method nameItemClick.
    view = finder.findRequiredView(source, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show' and method 'nameItemClick'");
    target.gv_selected_contact_show = finder.castView(view, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.nameItemClick(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_selected_confirm, "field 'btn_selected_confirm' and method 'confirm'");
    target.btn_selected_confirm = finder.castView(view, R.id.btn_selected_confirm, "field 'btn_selected_confirm'");
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // dispatched, so a quick double tap calls confirm only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.hscroll_selected_container, "field 'hscroll_selected_container'");
    target.hscroll_selected_container = finder.castView(view, R.id.hscroll_selected_container, "field 'hscroll_selected_container'");
    // No field is bound for tv_company_structure, only its click listener, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_company_structure, "method 'companyStructure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.companyStructure();
        }
      });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay attached to the views.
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
