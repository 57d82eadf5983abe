/*
 * Binds the views of IntentionRemindFragment's layout to its fields and routes four button clicks
 * to its methods. bind looks up each view by id in the given source, casts it to the field's type
 * and stores it on the target. Four views also get a debounced click listener. The call button is
 * wired for clicks only and is never stored. unbind later sets every stored field back to null, so
 * the fragment holds no views once unbound.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type parameter lets the same binder fill any subclass of the fragment, since it only touches
 * fields and methods declared there.
 */
public class IntentionRemindFragment$$ViewBinder<T extends IntentionRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored on the target or given its
    // listener straight after it is found.
    View view;
    // findRequiredView fails with an error when the id is absent from the inflated layout, so
    // every view listed here must exist in it; the quoted text names the member the error is
    // about.
    view = finder.findRequiredView(source, R.id.tv_intention_phone, "field 'tv_intention_phone'");
    // castView converts the found View to the declared type of tv_intention_phone, here a
    // TextView; a layout holding a different widget under this id fails at this point rather than
    // at first use.
    target.tv_intention_phone = finder.castView(view, R.id.tv_intention_phone, "field 'tv_intention_phone'");
    view = finder.findRequiredView(source, R.id.tv_intention_name, "field 'tv_intention_name'");
    target.tv_intention_name = finder.castView(view, R.id.tv_intention_name, "field 'tv_intention_name'");
    view = finder.findRequiredView(source, R.id.tv_intention_level, "field 'tv_intention_level'");
    target.tv_intention_level = finder.castView(view, R.id.tv_intention_level, "field 'tv_intention_level'");
    view = finder.findRequiredView(source, R.id.tv_intention_industry, "field 'tv_intention_industry'");
    target.tv_intention_industry = finder.castView(view, R.id.tv_intention_industry, "field 'tv_intention_industry'");
    view = finder.findRequiredView(source, R.id.tv_intention_task_name, "field 'tv_intention_task_name'");
    target.tv_intention_task_name = finder.castView(view, R.id.tv_intention_task_name, "field 'tv_intention_task_name'");
    view = finder.findRequiredView(source, R.id.rl_intention_industry, "field 'rl_intention_industry'");
    target.rl_intention_industry = finder.castView(view, R.id.rl_intention_industry, "field 'rl_intention_industry'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.tv_duration = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    view = finder.findRequiredView(source, R.id.rl_ai_transfer_word, "field 'rl_ai_transfer_word'");
    target.rl_ai_transfer_word = finder.castView(view, R.id.rl_ai_transfer_word, "field 'rl_ai_transfer_word'");
    // The description names both the field and the click method, so a lookup failure points at
    // both members that depend on this view.
    view = finder.findRequiredView(source, R.id.vi_call_detail_operate, "field 'vi_call_detail_operate' and method 'play'");
    target.vi_call_detail_operate = finder.castView(view, R.id.vi_call_detail_operate, "field 'vi_call_detail_operate'");
    // DebouncingOnClickListener drops a click arriving right after another, so a double tap on the
    // play icon does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because play needs it to start or clear the loading
        // animation on the icon itself.
        target.play(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ai_transfer_word, "field 'iv_ai_transfer_word' and method 'toWord'");
    target.iv_ai_transfer_word = finder.castView(view, R.id.iv_ai_transfer_word, "field 'iv_ai_transfer_word'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWord();
      }
    });
    view = finder.findRequiredView(source, R.id.sk_call_progress, "field 'sk_call_progress'");
    target.sk_call_progress = finder.castView(view, R.id.sk_call_progress, "field 'sk_call_progress'");
    view = finder.findRequiredView(source, R.id.wv_ai_transfer_word, "field 'wv_ai_transfer_word'");
    target.wv_ai_transfer_word = finder.castView(view, R.id.wv_ai_transfer_word, "field 'wv_ai_transfer_word'");
    view = finder.findRequiredView(source, R.id.rl_keyworkd, "field 'rl_keyworkd'");
    target.rl_keyworkd = finder.castView(view, R.id.rl_keyworkd, "field 'rl_keyworkd'");
    view = finder.findRequiredView(source, R.id.tag_keyword, "field 'tag_keyword'");
    target.tag_keyword = finder.castView(view, R.id.tag_keyword, "field 'tag_keyword'");
    // The "later" text view is both stored and clickable, so the fragment can hide it depending on
    // which page opened it.
    view = finder.findRequiredView(source, R.id.tv_intention_latter, "field 'tv_intention_latter' and method 'latter'");
    target.tv_intention_latter = finder.castView(view, R.id.tv_intention_latter, "field 'tv_intention_latter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.latter();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_intention_btn, "field 'll_intention_btn'");
    target.ll_intention_btn = finder.castView(view, R.id.ll_intention_btn, "field 'll_intention_btn'");
    view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");
    view = finder.findRequiredView(source, R.id.tv_public_no_data, "field 'tv_public_no_data'");
    target.tv_public_no_data = finder.castView(view, R.id.tv_public_no_data, "field 'tv_public_no_data'");
    // The call button only starts a call, so it is looked up just to attach the listener and no
    // field is filled.
    view = finder.findRequiredView(source, R.id.tv_intention_call, "method 'makeCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeCall();
      }
    });
  }

  /**
   * Only the stored fields are cleared; the click listeners stay on their views, and
   * tv_intention_call has no field to clear.
   */
  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released once the fragment lets go of its layout,
    // and it keeps later code from reaching views that are gone.
    target.tv_intention_phone = null;
    target.tv_intention_name = null;
    target.tv_intention_level = null;
    target.tv_intention_industry = null;
    target.tv_intention_task_name = null;
    target.rl_intention_industry = null;
    target.tv_time = null;
    target.tv_duration = null;
    target.rl_ai_transfer_word = null;
    target.vi_call_detail_operate = null;
    target.iv_ai_transfer_word = null;
    target.sk_call_progress = null;
    target.wv_ai_transfer_word = null;
    target.rl_keyworkd = null;
    target.tag_keyword = null;
    target.tv_intention_latter = null;
    target.ll_intention_btn = null;
    target.rl_public_no_data = null;
    target.tv_public_no_data = null;
  }
}
