/*
 * Connects the MineFragment layout to the fragment's view fields and click handlers. bind looks up
 * each id in the source and assigns the cast view to the matching field on the target. Clickable
 * views also get debounced listeners that call back into the fragment. unbind clears only the
 * field references, so bind must run before the fragment touches any of these fields, and they are
 * unusable again after unbind.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The bound type is T extends MineFragment, so a subclass of MineFragment can be bound by the same
 * class, because every field it writes is declared on MineFragment.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is absent from the source, and the quoted description names
    // the field in that failure. castView then casts to the field's declared type, here a
    // TextView.
    target.tv_group_position = finder.castView((View) finder.findRequiredView(source, R.id.tv_group_position, "field 'tv_group_position'"), R.id.tv_group_position, "field 'tv_group_position'");
    View view;
    // The local view is reused for ids that need both a field and a click handler, so the lookup
    // happens once per id.
    view = (View) finder.findRequiredView(source, R.id.iv_mine_avatar, "field 'iv_mine_avatar' and method 'mineInfo'");
    target.iv_mine_avatar = finder.castView(view, R.id.iv_mine_avatar, "field 'iv_mine_avatar'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one is
    // accepted, so a double tap opens the target page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineInfo();
      }
    });
    target.tv_tenant_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_tenant_name, "field 'tv_tenant_name'"), R.id.tv_tenant_name, "field 'tv_tenant_name'");
    target.tv_tenant_number = finder.castView((View) finder.findRequiredView(source, R.id.tv_tenant_number, "field 'tv_tenant_number'"), R.id.tv_tenant_number, "field 'tv_tenant_number'");
    target.tv_agent_number = finder.castView((View) finder.findRequiredView(source, R.id.tv_agent_number, "field 'tv_agent_number'"), R.id.tv_agent_number, "field 'tv_agent_number'");
    target.tv_agent_number_expired = finder.castView((View) finder.findRequiredView(source, R.id.tv_agent_number_expired, "field 'tv_agent_number_expired'"), R.id.tv_agent_number_expired, "field 'tv_agent_number_expired'");
    // The field is a plain View, so no castView step is needed.
    target.view_halving_3 = (View) finder.findRequiredView(source, R.id.view_halving_3, "field 'view_halving_3'");
    view = (View) finder.findRequiredView(source, R.id.tv_invitation, "field 'tv_invitation' and method 'mineInvitation'");
    target.tv_invitation = finder.castView(view, R.id.tv_invitation, "field 'tv_invitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineInvitation();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'mineRecommend'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler passes the clicked view on, because mineRecommend uses it as the
        // anchor for the share popup.
        target.mineRecommend(p0);
      }
    });
    target.rl_mine_basic = finder.castView((View) finder.findRequiredView(source, R.id.rl_mine_basic, "field 'rl_mine_basic'"), R.id.rl_mine_basic, "field 'rl_mine_basic'");
    target.rl_mine_bg = finder.castView((View) finder.findRequiredView(source, R.id.rl_mine_bg, "field 'rl_mine_bg'"), R.id.rl_mine_bg, "field 'rl_mine_bg'");
    // tv_about is only looked up to attach a listener and has no field, which is why unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_about, "method 'version'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.version();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_group_position = null;
    target.iv_mine_avatar = null;
    target.tv_tenant_name = null;
    target.tv_tenant_number = null;
    target.tv_agent_number = null;
    target.tv_agent_number_expired = null;
    target.view_halving_3 = null;
    target.tv_invitation = null;
    target.tv_share = null;
    target.rl_mine_basic = null;
    target.rl_mine_bg = null;
  }
}
