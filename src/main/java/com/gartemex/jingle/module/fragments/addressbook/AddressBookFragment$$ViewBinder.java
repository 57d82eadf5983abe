/*
 * Binds the five view fields of AddressBookFragment: the search input, the staff list, the
 * pull-to-refresh container, the cancel label and the clear icon. bind finds each id with
 * findRequiredView and casts it into its field. unbind nulls the same five fields so the fragment
 * drops its views.
 */
package com.gartemex.jingle.module.fragments.addressbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AddressBookFragment$$ViewBinder<T extends AddressBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails here with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.et_staff_addressbook_list_search, "field 'et_staff_addressbook_list_search'");
    target.et_staff_addressbook_list_search = finder.castView(view, R.id.et_staff_addressbook_list_search, "field 'et_staff_addressbook_list_search'");
    view = finder.findRequiredView(source, R.id.lv_staff_main, "field 'lv_staff_main'");
    target.lv_staff_main = finder.castView(view, R.id.lv_staff_main, "field 'lv_staff_main'");
    view = finder.findRequiredView(source, R.id.pcfl_staff_list_ptr, "field 'pcfl_staff_list_ptr'");
    target.pcfl_staff_list_ptr = finder.castView(view, R.id.pcfl_staff_list_ptr, "field 'pcfl_staff_list_ptr'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
    view = finder.findRequiredView(source, R.id.img_staff_search_clear, "field 'img_staff_search_clear'");
    target.img_staff_search_clear = finder.castView(view, R.id.img_staff_search_clear, "field 'img_staff_search_clear'");
  }

  /**
   * Clears exactly the fields that bind sets; both methods must change together.
   */
  @Override public void unbind(T target) {
    target.et_staff_addressbook_list_search = null;
    target.lv_staff_main = null;
    target.pcfl_staff_list_ptr = null;
    target.tv_search_cancel = null;
    target.img_staff_search_clear = null;
  }
}
