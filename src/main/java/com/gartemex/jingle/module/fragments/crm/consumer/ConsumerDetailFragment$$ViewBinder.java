/*
 * Connects the views of a ConsumerDetailFragment layout to the fragment's fields and click
 * handlers, and later clears those fields. bind looks up each id through the Finder and casts the
 * view into the field of matching type. For ids that carry a handler, it also attaches a listener
 * that calls the fragment method with the clicked view. unbind undoes only the field assignments.
 * The ids, field names and method names here must match the @Bind and @OnClick annotations in the
 * fragment, because a mismatch breaks binding at that id.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * Generic over T so any subclass of ConsumerDetailFragment can be bound. Every access goes through
 * target, so the bound fields and handler methods must stay visible to this package, as their
 * package-private declarations in the fragment allow.
 */
public class ConsumerDetailFragment$$ViewBinder<T extends ConsumerDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. findRequiredView throws, with the quoted
    // description in its message, when an id is absent from source. A layout missing any of these
    // ids therefore stops binding at that point, and the fields after it stay unset.
    View view;
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_principal_value, "field 'tv_consumer_detail_principal_value'");
    target.tv_consumer_detail_principal_value = finder.castView(view, R.id.tv_consumer_detail_principal_value, "field 'tv_consumer_detail_principal_value'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_company, "field 'tv_consumer_detail_company' and method 'showName'");
    target.tv_consumer_detail_company = finder.castView(view, R.id.tv_consumer_detail_company, "field 'tv_consumer_detail_company'");
    // Each listener captures the final target and forwards the clicked view.
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap on a tab or the edit icon reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showName(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail_phone, "field 'tv_detail_phone'");
    target.tv_detail_phone = finder.castView(view, R.id.tv_detail_phone, "field 'tv_detail_phone'");
    view = finder.findRequiredView(source, R.id.iv_consumer_edit, "field 'iv_consumer_edit' and method 'edit'");
    target.iv_consumer_edit = finder.castView(view, R.id.iv_consumer_edit, "field 'iv_consumer_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.edit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_detail_tab, "field 'scroll_detail_tab'");
    target.scroll_detail_tab = finder.castView(view, R.id.scroll_detail_tab, "field 'scroll_detail_tab'");
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_tab_call, "field 'tv_consumer_detail_tab_call' and method 'showCalls'");
    target.tv_consumer_detail_tab_call = finder.castView(view, R.id.tv_consumer_detail_tab_call, "field 'tv_consumer_detail_tab_call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showCalls(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_tab_record, "field 'tv_consumer_detail_tab_record' and method 'showRecord'");
    target.tv_consumer_detail_tab_record = finder.castView(view, R.id.tv_consumer_detail_tab_record, "field 'tv_consumer_detail_tab_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRecord(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_tab_basic, "field 'tv_consumer_detail_tab_basic' and method 'showBasic'");
    target.tv_consumer_detail_tab_basic = finder.castView(view, R.id.tv_consumer_detail_tab_basic, "field 'tv_consumer_detail_tab_basic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showBasic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_tab_contact, "field 'tv_consumer_detail_tab_contact' and method 'showContact'");
    target.tv_consumer_detail_tab_contact = finder.castView(view, R.id.tv_consumer_detail_tab_contact, "field 'tv_consumer_detail_tab_contact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showContact(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_tab_work, "field 'tv_consumer_detail_tab_work' and method 'showWork'");
    target.tv_consumer_detail_tab_work = finder.castView(view, R.id.tv_consumer_detail_tab_work, "field 'tv_consumer_detail_tab_work'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showWork(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_tab_opportunity, "field 'tv_consumer_detail_tab_opportunity' and method 'showOpportunity'");
    target.tv_consumer_detail_tab_opportunity = finder.castView(view, R.id.tv_consumer_detail_tab_opportunity, "field 'tv_consumer_detail_tab_opportunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOpportunity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consumer_detail_tab_deal, "field 'tv_consumer_detail_tab_deal' and method 'showDeal'");
    target.tv_consumer_detail_tab_deal = finder.castView(view, R.id.tv_consumer_detail_tab_deal, "field 'tv_consumer_detail_tab_deal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDeal(p0);
      }
    });
    // The call icon has a handler but no field, so it is looked up only to attach the listener and
    // does not appear in unbind.
    view = finder.findRequiredView(source, R.id.iv_consumer_detail_call, "method 'call'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.call(p0);
      }
    });
  }

  /**
   * Nulls the twelve fields assigned in bind so the fragment no longer references views of the old
   * layout; the handler methods are not touched here.
   */
  @Override
  public void unbind(T target) {
    target.tv_consumer_detail_principal_value = null;
    target.tv_consumer_detail_company = null;
    target.tv_detail_phone = null;
    target.iv_consumer_edit = null;
    target.scroll_detail_tab = null;
    target.tv_consumer_detail_tab_call = null;
    target.tv_consumer_detail_tab_record = null;
    target.tv_consumer_detail_tab_basic = null;
    target.tv_consumer_detail_tab_contact = null;
    target.tv_consumer_detail_tab_work = null;
    target.tv_consumer_detail_tab_opportunity = null;
    target.tv_consumer_detail_tab_deal = null;
  }
}
