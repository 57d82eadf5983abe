/*
 * Wires five CRM entry rows in a CRMFragment's layout to its navigation methods. bind looks up
 * each row by id and gives it a click listener that calls the matching method on the target. No
 * view is stored on the fragment, so unbind has nothing to release.
 */
package com.gartemex.jingle.module.fragments.crm;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CRMFragment$$ViewBinder<T extends CRMFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the row is absent; the text only names this binding in that error.
    view = finder.findRequiredView(source, R.id.rl_crm_consumer, "method 'goConsumer'");
    // DebouncingOnClickListener drops a second click that arrives before the first one's handling
    // is done, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goConsumer();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_crm_contact, "method 'goContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goContact();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_crm_sale_opportunity, "method 'goSaleOpportunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSaleOpportunity();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_crm_deal, "method 'goDeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDeal();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_crm_consumer_seas, "method 'goConsumerSeas'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goConsumerSeas();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
