/*
 * Butter Knife view binder that fills the fragment's seven view fields from the inflated layout
 * and clears them again. bind looks up each id in source through the finder and casts the view to
 * the type of the matching field. unbind sets those same fields back to null.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

/**
 * Generated class from Butter Knife. Do not modify.
 */
public class InvitationContactsFragment$$ViewBinder<T extends InvitationContactsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is required: findRequiredView fails if the id is absent from source, and the
   * quoted field name is the label used in that error. castView does the same for a view whose
   * type does not match the field. So a missing or renamed layout id surfaces here at bind time
   * rather than as a null later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
    target.lv_invitation_contacts_main = finder.castView(view, R.id.lv_invitation_contacts_main, "field 'lv_invitation_contacts_main'");
    view = finder.findRequiredView(source, R.id.btn_invitation_contacts_send, "field 'btn_invitation_contacts_send'");
    target.btn_invitation_contacts_send = finder.castView(view, R.id.btn_invitation_contacts_send, "field 'btn_invitation_contacts_send'");
    view = finder.findRequiredView(source, R.id.et_invitation_contacts_list_search, "field 'et_invitation_contacts_list_search'");
    target.et_invitation_contacts_list_search = finder.castView(view, R.id.et_invitation_contacts_list_search, "field 'et_invitation_contacts_list_search'");
    view = finder.findRequiredView(source, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    target.gv_selected_contact_show = finder.castView(view, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
    view = finder.findRequiredView(source, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    target.img_invitation_clear = finder.castView(view, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    view = finder.findRequiredView(source, R.id.hscroll_invitation_contact, "field 'hscroll_invitation_contact'");
    target.hscroll_invitation_contact = finder.castView(view, R.id.hscroll_invitation_contact, "field 'hscroll_invitation_contact'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
  }

  /**
   * Clears exactly the seven fields bind assigned, in the same order. Until bind runs again, any
   * code that touches these fields sees null.
   */
  @Override public void unbind(T target) {
    target.lv_invitation_contacts_main = null;
    target.btn_invitation_contacts_send = null;
    target.et_invitation_contacts_list_search = null;
    target.gv_selected_contact_show = null;
    target.img_invitation_clear = null;
    target.hscroll_invitation_contact = null;
    target.tv_search_cancel = null;
  }
}
