/*
 * Connects the follow-up detail fragment's view fields to the views with matching IDs and routes
 * four clicks to its methods. bind looks up each view in source through the finder, casts it to
 * the field's type and stores it on target. The views for remark, next follow-up, complete and
 * cancel also get click listeners that call editRemark, addNextFollowup, completeFollowup and
 * cancelFollowup. unbind sets back to null the eighteen fields that bind assigns.
 */
package com.gartemex.jingle.module.fragments.followup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class FollowupDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.followup.FollowupDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches in. findRequiredView fails when no view with the ID
   * exists, and the description string, such as "field 'tv_followup_create_zhuti'", names what
   * needed it in that failure. Because the lookups run in order, the first missing ID stops
   * binding, and any fields after it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener call attaches to whatever view
    // was assigned just before it, so a lookup must stay directly above its listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuti, "field 'tv_followup_create_zhuti'");
    target.tv_followup_create_zhuti = finder.castView(view, R.id.tv_followup_create_zhuti, "field 'tv_followup_create_zhuti'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_kehu, "field 'tv_followup_create_kehu'");
    target.tv_followup_create_kehu = finder.castView(view, R.id.tv_followup_create_kehu, "field 'tv_followup_create_kehu'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_leixing, "field 'tv_followup_create_leixing'");
    target.tv_followup_create_leixing = finder.castView(view, R.id.tv_followup_create_leixing, "field 'tv_followup_create_leixing'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_chanpin, "field 'tv_followup_create_chanpin'");
    target.tv_followup_create_chanpin = finder.castView(view, R.id.tv_followup_create_chanpin, "field 'tv_followup_create_chanpin'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_shijian, "field 'tv_followup_create_shijian'");
    target.tv_followup_create_shijian = finder.castView(view, R.id.tv_followup_create_shijian, "field 'tv_followup_create_shijian'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_shijian_line, "field 'tv_followup_create_shijian_line'");
    target.tv_followup_create_shijian_line = finder.castView(view, R.id.tv_followup_create_shijian_line, "field 'tv_followup_create_shijian_line'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_tixing_tag, "field 'tv_followup_create_tixing_tag'");
    target.tv_followup_create_tixing_tag = finder.castView(view, R.id.tv_followup_create_tixing_tag, "field 'tv_followup_create_tixing_tag'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_tixing, "field 'tv_followup_create_tixing'");
    target.tv_followup_create_tixing = finder.castView(view, R.id.tv_followup_create_tixing, "field 'tv_followup_create_tixing'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai_line, "field 'tv_followup_create_zhuangtai_line'");
    target.tv_followup_create_zhuangtai_line = finder.castView(view, R.id.tv_followup_create_zhuangtai_line, "field 'tv_followup_create_zhuangtai_line'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai_tag, "field 'tv_followup_create_zhuangtai_tag'");
    target.tv_followup_create_zhuangtai_tag = finder.castView(view, R.id.tv_followup_create_zhuangtai_tag, "field 'tv_followup_create_zhuangtai_tag'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai, "field 'tv_followup_create_zhuangtai'");
    target.tv_followup_create_zhuangtai = finder.castView(view, R.id.tv_followup_create_zhuangtai, "field 'tv_followup_create_zhuangtai'");
    view = finder.findRequiredView(source, R.id.tv_followup_zhuangtai_btn_line, "field 'tv_followup_zhuangtai_btn_line'");
    target.tv_followup_zhuangtai_btn_line = finder.castView(view, R.id.tv_followup_zhuangtai_btn_line, "field 'tv_followup_zhuangtai_btn_line'");
    view = finder.findRequiredView(source, R.id.ll_followup_create_zhuangtai_btn, "field 'll_followup_create_zhuangtai_btn'");
    target.ll_followup_create_zhuangtai_btn = finder.castView(view, R.id.ll_followup_create_zhuangtai_btn, "field 'll_followup_create_zhuangtai_btn'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_remark_tag, "field 'tv_followup_create_remark_tag'");
    target.tv_followup_create_remark_tag = finder.castView(view, R.id.tv_followup_create_remark_tag, "field 'tv_followup_create_remark_tag'");
    // This description names both the field and the click method, because the remark view is
    // stored on the fragment and also gets a listener.
    view = finder.findRequiredView(source, R.id.tv_followup_create_remark, "field 'tv_followup_create_remark' and method 'editRemark'");
    target.tv_followup_create_remark = finder.castView(view, R.id.tv_followup_create_remark, "field 'tv_followup_create_remark'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap on the remark
    // row calls editRemark once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // target is a final parameter, so each anonymous listener can capture it and call the
        // fragment method later, when the click happens.
        target.editRemark();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_followup_create_remark_line, "field 'tv_followup_create_remark_line'");
    target.tv_followup_create_remark_line = finder.castView(view, R.id.tv_followup_create_remark_line, "field 'tv_followup_create_remark_line'");
    // The next-follow-up view is both stored and wired to addNextFollowup, and the description
    // says so in the same way as for the remark view.
    view = finder.findRequiredView(source, R.id.tv_followup_add_next_followup, "field 'tv_followup_add_next_followup' and method 'addNextFollowup'");
    target.tv_followup_add_next_followup = finder.castView(view, R.id.tv_followup_add_next_followup, "field 'tv_followup_add_next_followup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.addNextFollowup();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_followup_add_next_followup_line, "field 'tv_followup_add_next_followup_line'");
    target.tv_followup_add_next_followup_line = finder.castView(view, R.id.tv_followup_add_next_followup_line, "field 'tv_followup_add_next_followup_line'");
    // The complete button is looked up only to attach its listener. No field holds it, so unbind
    // has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai_btn_complete, "method 'completeFollowup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.completeFollowup();
      }
    });
    // The cancel button is handled like complete: it gets a listener but no field, and its handler
    // calls cancelFollowup.
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai_btn_cancel, "method 'cancelFollowup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cancelFollowup();
      }
    });
  }

  /**
   * unbind only nulls the fields and does not remove listeners, which stay on the views
   * themselves. After this runs, any fragment code that reads these fields gets null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.tv_followup_create_zhuti = null;
    target.tv_followup_create_kehu = null;
    target.tv_followup_create_leixing = null;
    target.tv_followup_create_chanpin = null;
    target.tv_followup_create_shijian = null;
    target.tv_followup_create_shijian_line = null;
    target.tv_followup_create_tixing_tag = null;
    target.tv_followup_create_tixing = null;
    target.tv_followup_create_zhuangtai_line = null;
    target.tv_followup_create_zhuangtai_tag = null;
    target.tv_followup_create_zhuangtai = null;
    target.tv_followup_zhuangtai_btn_line = null;
    target.ll_followup_create_zhuangtai_btn = null;
    target.tv_followup_create_remark_tag = null;
    target.tv_followup_create_remark = null;
    target.tv_followup_create_remark_line = null;
    target.tv_followup_add_next_followup = null;
    target.tv_followup_add_next_followup_line = null;
  }
}
