/*
 * Wires the conference member fragment's views by resource id for the view-binding library. bind
 * looks up each required view, casts it to the field's type and stores it on the target, then
 * attaches a debounced click handler to the "out" text view that forwards to membersOut. unbind
 * clears the same four fields so the fragment no longer holds the views.
 */
package com.gartemex.jingle.module.fragments.conf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ConferenceMemberFragment$$ViewBinder<T extends ConferenceMemberFragment> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    
    View view;
    
    view = (View) finder.findRequiredView(source, R.id.rv_conference_member_list, "field 'rv_conference_member_list'");
    target.rv_conference_member_list = (RecyclerView) finder.castView(view, R.id.rv_conference_member_list, "field 'rv_conference_member_list'");
    
    view = (View) finder.findRequiredView(source, R.id.rl_conference_member_out, "field 'rl_conference_member_out'");
    // The field is declared as a plain View, so no cast is needed here, unlike the other three
    // fields.
    target.rl_conference_member_out = view;
    
    view = (View) finder.findRequiredView(source, R.id.tv_conference_member_out, "field 'tv_conference_member_out' and method 'membersOut'");
    target.tv_conference_member_out = (TextView) finder.castView(view, R.id.tv_conference_member_out, "field 'tv_conference_member_out'");
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // one tap runs membersOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view1) {
        target.membersOut(view1);
      }
    });
    
    view = (View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = (RelativeLayout) finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    
  }
  
  /**
   * Only the bound fields are nulled; the click listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.rv_conference_member_list = null;
    target.rl_conference_member_out = null;
    target.tv_conference_member_out = null;
    target.rl_public_no_data = null;
  }
}
