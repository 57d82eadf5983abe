/*
 * Connects each view of a search page's layout to the matching field of a PublicSearchFragment and
 * sends list taps to its listviewItemClick method. bind looks each view up by id in the given
 * source, casts it into the target field and registers the item listener. unbind sets the same
 * eight fields back to null, so the fragment no longer holds its views. The description string
 * passed with each lookup names the field, and for the list also the method, in any error the
 * finder raises.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class PublicSearchFragment$$ViewBinder<T extends PublicSearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup except tv_pub_search_desc is required, so a layout lacking one of those ids makes
   * binding fail rather than leave the field null. The one local view variable is reused for each
   * lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pub_list_search, "field 'et_pub_list_search'");
    target.et_pub_list_search = finder.castView(view, R.id.et_pub_list_search, "field 'et_pub_list_search'");
    // This is an optional lookup with no description, so this field can end up null when the
    // layout has no such id.
    view = finder.findOptionalView(source, R.id.tv_pub_search_desc, null);
    target.tv_pub_search_desc = finder.castView(view, R.id.tv_pub_search_desc, "field 'tv_pub_search_desc'");
    view = finder.findRequiredView(source, R.id.tv_pub_search_center_logo, "field 'tv_pub_search_center_logo'");
    target.tv_pub_search_center_logo = finder.castView(view, R.id.tv_pub_search_center_logo, "field 'tv_pub_search_center_logo'");
    // The item listener below is set on this same list view and forwards only the tapped position;
    // the parent, item view and row id are ignored.
    view = finder.findRequiredView(source, R.id.lv_public_search, "field 'lv_public_search' and method 'listviewItemClick'");
    target.lv_public_search = finder.castView(view, R.id.lv_public_search, "field 'lv_public_search'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.listviewItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pub_list_search_cancel, "field 'tv_pub_list_search_cancel'");
    target.tv_pub_list_search_cancel = finder.castView(view, R.id.tv_pub_list_search_cancel, "field 'tv_pub_list_search_cancel'");
    view = finder.findRequiredView(source, R.id.scoll_search_no_network, "field 'scoll_search_no_network'");
    target.scoll_search_no_network = finder.castView(view, R.id.scoll_search_no_network, "field 'scoll_search_no_network'");
    view = finder.findRequiredView(source, R.id.tv_search_no_network_try, "field 'tv_search_no_network_try'");
    target.tv_search_no_network_try = finder.castView(view, R.id.tv_search_no_network_try, "field 'tv_search_no_network_try'");
    view = finder.findRequiredView(source, R.id.tv_search_no_network, "field 'tv_search_no_network'");
    target.tv_search_no_network = finder.castView(view, R.id.tv_search_no_network, "field 'tv_search_no_network'");
  }

  /**
   * Fields are cleared in the order they were bound; the list's item listener set in bind is left
   * in place.
   */
  @Override public void unbind(T target) {
    target.et_pub_list_search = null;
    target.tv_pub_search_desc = null;
    target.tv_pub_search_center_logo = null;
    target.lv_public_search = null;
    target.tv_pub_list_search_cancel = null;
    target.scoll_search_no_network = null;
    target.tv_search_no_network_try = null;
    target.tv_search_no_network = null;
  }
}
