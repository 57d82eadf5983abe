/*
 * Looks up the fragment's participant GridView and call ListView by id in the given source, casts
 * each to its widget type and stores it in the fragment's fields; unbind sets both fields back to
 * null. Both views are required, so the finder rejects a layout that lacks either one.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

public class ConferenceDetailFragment$$ViewBinder<T extends ConferenceDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_conference_mumber, "field 'gv_conference_mumber'");
    target.gv_conference_mumber = (GridView) finder.castView(view, R.id.gv_conference_mumber, "field 'gv_conference_mumber'");
    view = finder.findRequiredView(source, R.id.lv_conference_call_detail, "field 'lv_conference_call_detail'");
    target.lv_conference_call_detail = (ListView) finder.castView(view, R.id.lv_conference_call_detail, "field 'lv_conference_call_detail'");
  }

  @Override
  public void unbind(final T target) {
    // After unbind the fragment must not touch these views until bind runs again.
    target.gv_conference_mumber = null;
    target.lv_conference_call_detail = null;
  }
}
