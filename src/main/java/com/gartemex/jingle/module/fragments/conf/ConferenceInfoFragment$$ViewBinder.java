/*
 * Butterknife binder for ConferenceInfoFragment. bind looks up the time, dial-in number, password
 * and list views by resource id in the given source and stores them in the target's fields, and
 * unbind clears those same four fields.
 */
package com.gartemex.jingle.module.fragments.conf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

// Generated code from Butterknife. Do not modify!
public class ConferenceInfoFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.conf.ConferenceInfoFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source, and the quoted description names
   * the field in that error; castView then casts each view to the type of the field it fills.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_conference_info_time, "field 'tv_conference_info_time'");
    target.tv_conference_info_time = finder.castView(view, R.id.tv_conference_info_time, "field 'tv_conference_info_time'");
    view = finder.findRequiredView(source, R.id.tv_conference_info_phone_value, "field 'tv_conference_info_phone_value'");
    target.tv_conference_info_phone_value = finder.castView(view, R.id.tv_conference_info_phone_value, "field 'tv_conference_info_phone_value'");
    view = finder.findRequiredView(source, R.id.tv_conference_info_password_value, "field 'tv_conference_info_password_value'");
    target.tv_conference_info_password_value = finder.castView(view, R.id.tv_conference_info_password_value, "field 'tv_conference_info_password_value'");
    view = finder.findRequiredView(source, R.id.rv_conference_info_list, "field 'rv_conference_info_list'");
    target.rv_conference_info_list = finder.castView(view, R.id.rv_conference_info_list, "field 'rv_conference_info_list'");
  }

  /**
   * Nulling the fields drops the fragment's hold on its views, so the target must not use them
   * again until the next bind.
   */
  @Override public void unbind(T target) {
    target.tv_conference_info_time = null;
    target.tv_conference_info_phone_value = null;
    target.tv_conference_info_password_value = null;
    target.rv_conference_info_list = null;
  }
}
