/*
 * Binds the follow-up creation layout's views into a FollowupCreateFragment and forwards their
 * clicks to its handler methods. bind looks up each view by id in source, casts it into the
 * matching target field and, for six of the views, attaches a click listener that calls the
 * target's handler. It then reads typeTitle from the source's resources. unbind nulls every view
 * field so the target holds no views after unbinding, but it leaves typeTitle set.
 */
package com.gartemex.jingle.module.fragments.followup;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * T is the concrete fragment type. The same binder therefore also serves subclasses, whose
 * inherited fields it fills.
 */
public class FollowupCreateFragment$$ViewBinder<T extends FollowupCreateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source. The description string only names
    // the field and method in that error message, so a missing view fails fast here rather than as
    // a later NullPointerException.
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuti, "field 'tv_followup_create_zhuti' and method 'gotoInputSubjectText'");
    target.tv_followup_create_zhuti = finder.castView(view, R.id.tv_followup_create_zhuti, "field 'tv_followup_create_zhuti'");
    // A DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled. A quick double tap therefore opens the subject input only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoInputSubjectText();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_followup_create_kehu, "field 'tv_followup_create_kehu' and method 'chooseCustomer'");
    target.tv_followup_create_kehu = finder.castView(view, R.id.tv_followup_create_kehu, "field 'tv_followup_create_kehu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCustomer();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_followup_create_leixing, "field 'tv_followup_create_leixing' and method 'chooseStatus'");
    target.tv_followup_create_leixing = finder.castView(view, R.id.tv_followup_create_leixing, "field 'tv_followup_create_leixing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // chooseStatus and chooseRemind receive the clicked view because they anchor a BottomPopup
        // to it. The other handlers take no argument.
        target.chooseStatus(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_followup_create_chanpin, "field 'tv_followup_create_chanpin' and method 'chooseProduct'");
    target.tv_followup_create_chanpin = finder.castView(view, R.id.tv_followup_create_chanpin, "field 'tv_followup_create_chanpin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseProduct();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_followup_create_shijian, "field 'tv_followup_create_shijian' and method 'chooseTime'");
    target.tv_followup_create_shijian = finder.castView(view, R.id.tv_followup_create_shijian, "field 'tv_followup_create_shijian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTime();
      }
    });
    // This view and the next three are bound without listeners. The fragment only changes their
    // visibility or text, such as showing or hiding the reminder row in chooseTime.
    view = finder.findRequiredView(source, R.id.tv_followup_create_shijian_line, "field 'tv_followup_create_shijian_line'");
    target.tv_followup_create_shijian_line = finder.castView(view, R.id.tv_followup_create_shijian_line, "field 'tv_followup_create_shijian_line'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_tixing_line, "field 'tv_followup_create_tixing_line'");
    target.tv_followup_create_tixing_line = finder.castView(view, R.id.tv_followup_create_tixing_line, "field 'tv_followup_create_tixing_line'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_tixing_tag, "field 'tv_followup_create_tixing_tag'");
    target.tv_followup_create_tixing_tag = finder.castView(view, R.id.tv_followup_create_tixing_tag, "field 'tv_followup_create_tixing_tag'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_tixing, "field 'tv_followup_create_tixing' and method 'chooseRemind'");
    target.tv_followup_create_tixing = finder.castView(view, R.id.tv_followup_create_tixing, "field 'tv_followup_create_tixing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseRemind(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai_tag, "field 'tv_followup_create_zhuangtai_tag'");
    target.tv_followup_create_zhuangtai_tag = finder.castView(view, R.id.tv_followup_create_zhuangtai_tag, "field 'tv_followup_create_zhuangtai_tag'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai, "field 'tv_followup_create_zhuangtai'");
    target.tv_followup_create_zhuangtai = finder.castView(view, R.id.tv_followup_create_zhuangtai, "field 'tv_followup_create_zhuangtai'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai_btn_complete, "field 'tv_followup_create_zhuangtai_btn_complete'");
    target.tv_followup_create_zhuangtai_btn_complete = finder.castView(view, R.id.tv_followup_create_zhuangtai_btn_complete, "field 'tv_followup_create_zhuangtai_btn_complete'");
    view = finder.findRequiredView(source, R.id.tv_followup_create_zhuangtai_btn_cancel, "field 'tv_followup_create_zhuangtai_btn_cancel'");
    target.tv_followup_create_zhuangtai_btn_cancel = finder.castView(view, R.id.tv_followup_create_zhuangtai_btn_cancel, "field 'tv_followup_create_zhuangtai_btn_cancel'");
    // The context comes from the same source used for view lookup, so typeTitle is resolved
    // against the resources the layout was inflated with.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.typeTitle = res.getString(R.string.followup_create_leixing);
  }

  /**
   * Only the view fields are cleared. The listeners stay attached to the views themselves and drop
   * away with them.
   */
  @Override public void unbind(T target) {
    target.tv_followup_create_zhuti = null;
    target.tv_followup_create_kehu = null;
    target.tv_followup_create_leixing = null;
    target.tv_followup_create_chanpin = null;
    target.tv_followup_create_shijian = null;
    target.tv_followup_create_shijian_line = null;
    target.tv_followup_create_tixing_line = null;
    target.tv_followup_create_tixing_tag = null;
    target.tv_followup_create_tixing = null;
    target.tv_followup_create_zhuangtai_tag = null;
    target.tv_followup_create_zhuangtai = null;
    target.tv_followup_create_zhuangtai_btn_complete = null;
    target.tv_followup_create_zhuangtai_btn_cancel = null;
  }
}
