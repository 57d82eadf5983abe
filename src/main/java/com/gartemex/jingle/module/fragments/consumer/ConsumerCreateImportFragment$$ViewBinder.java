/*
 * Binds the four views of the contact import screen into the fragment's fields by resource id, and
 * clears them again on unbind. bind looks up each view in the source with findRequiredView, which
 * insists the view exists, and then casts it to the field's type. unbind nulls the same four
 * fields so the fragment no longer holds the views after its layout goes away.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConsumerCreateImportFragment$$ViewBinder<T extends ConsumerCreateImportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error message if the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.lv_consumer_create_contacts, "field 'lv_consumer_create_contacts'");
    target.lv_consumer_create_contacts = finder.castView(view, R.id.lv_consumer_create_contacts, "field 'lv_consumer_create_contacts'");
    view = finder.findRequiredView(source, R.id.et_consumer_create_list_search, "field 'et_consumer_create_list_search'");
    target.et_consumer_create_list_search = finder.castView(view, R.id.et_consumer_create_list_search, "field 'et_consumer_create_list_search'");
    view = finder.findRequiredView(source, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    target.img_invitation_clear = finder.castView(view, R.id.img_invitation_clear, "field 'img_invitation_clear'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
  }

  /**
   * Must null every field that bind sets, so that adding a bound view means editing both methods.
   */
  @Override public void unbind(T target) {
    target.lv_consumer_create_contacts = null;
    target.et_consumer_create_list_search = null;
    target.img_invitation_clear = null;
    target.tv_search_cancel = null;
  }
}
