/*
 * Connects the six view fields of ConsumerCreateImportFragment to views in its layout. bind looks
 * up each id with findRequiredView, passing a description that names the field if the view cannot
 * be found, and casts the view into the matching field. unbind sets the same six fields back to
 * null, so the fragment no longer holds its views.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerCreateImportFragment$$ViewBinder<T extends ConsumerCreateImportFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds one view by id and casts it to the declared type of its field.
    view = finder.findRequiredView(source, R.id.lv_consumer_create_contacts, "field 'lv_consumer_create_contacts'");
    target.lv_consumer_create_contacts = finder.castView(view, R.id.lv_consumer_create_contacts, "field 'lv_consumer_create_contacts'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_list_search, "field 'et_consumer_create_list_search'");
    target.et_consumer_create_list_search = finder.castView(view, R.id.et_consumer_create_list_search, "field 'et_consumer_create_list_search'");
    view = finder.findRequiredView(source, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    target.img_invitation_clear = finder.castView(view, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    view = finder.findRequiredView(source, R.id.rl_data_list_user, "field 'rl_data_list_user'");
    target.rl_data_list_user = finder.castView(view, R.id.rl_data_list_user, "field 'rl_data_list_user'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
  }

  @Override 
  public void unbind(T target) {
    // Nulls each field that bind assigned, in the same order.
    target.lv_consumer_create_contacts = null;
    target.et_consumer_create_list_search = null;
    target.img_invitation_clear = null;
    target.tv_search_cancel = null;
    target.rl_data_list_user = null;
    target.rl_public_no_data = null;
  }
}
