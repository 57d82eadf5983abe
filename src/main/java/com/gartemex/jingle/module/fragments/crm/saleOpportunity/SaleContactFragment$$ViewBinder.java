/*
 * Connects the views in SaleContactFragment's layout to its eight @Bind fields through
 * ButterKnife, and clears them again. bind has to run before the fragment touches any of these
 * fields. unbind sets each of them back to null, so the fragment no longer holds the views.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class SaleContactFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleContactFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source with findRequiredView, which fails with the quoted
   * field description if the id is absent. The view is then cast to the field's type and assigned
   * to target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    target.img_invitation_clear = finder.castView(view, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    view = finder.findRequiredView(source, R.id.btn_invitation_contacts_send, "field 'btn_invitation_contacts_send'");
    target.btn_invitation_contacts_send = finder.castView(view, R.id.btn_invitation_contacts_send, "field 'btn_invitation_contacts_send'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    view = finder.findRequiredView(source, R.id.et_invitation_contacts_list_search, "field 'et_invitation_contacts_list_search'");
    target.et_invitation_contacts_list_search = finder.castView(view, R.id.et_invitation_contacts_list_search, "field 'et_invitation_contacts_list_search'");
    view = finder.findRequiredView(source, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    target.gv_selected_contact_show = finder.castView(view, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    view = finder.findRequiredView(source, R.id.hscroll_invitation_contact, "field 'hscroll_invitation_contact'");
    target.hscroll_invitation_contact = finder.castView(view, R.id.hscroll_invitation_contact, "field 'hscroll_invitation_contact'");
    view = finder.findRequiredView(source, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
    target.lv_invitation_contacts_main = finder.castView(view, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  /**
   * Clears the same eight fields that bind assigns, so any use of these views after this call
   * finds null.
   */
  @Override public void unbind(T target) {
    target.img_invitation_clear = null;
    target.btn_invitation_contacts_send = null;
    target.tv_search_cancel = null;
    target.et_invitation_contacts_list_search = null;
    target.gv_selected_contact_show = null;
    target.hscroll_invitation_contact = null;
    target.lv_invitation_contacts_main = null;
    target.rl_public_no_data = null;
  }
}
