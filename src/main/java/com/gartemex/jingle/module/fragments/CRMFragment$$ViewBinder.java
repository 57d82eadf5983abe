/*
 * Connects CRMFragment's layout to its code. bind looks up eight rows by id in the source, stores
 * the location-track row in the fragment's field, and gives every row a debouncing click listener
 * that calls the matching fragment method. findRequiredView fails when an id is absent, so the
 * layout must contain all eight rows. unbind clears only the one stored field, because the other
 * rows are never kept in fields.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CRMFragment$$ViewBinder<T extends CRMFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so an error about a missing view
        // points to the members that depend on it.
        view = finder.findRequiredView(source, R.id.rl_crm_location_track, "field \'rl_crm_location_track\' and method \'location\'");
        target.rl_crm_location_track = finder.castView(view, R.id.rl_crm_location_track, "field \'rl_crm_location_track\'");
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap opens the page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.location();
            }
        });
        // From here on the rows only get listeners and are not stored, because the fragment
        // declares no field for them.
        view = finder.findRequiredView(source, R.id.rl_crm_customer, "method \'customer\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.customer();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_crm_connect, "method \'connect\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.connect();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_crm_customer_pool, "method \'customerPool\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.customerPool();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_crm_deal, "method \'deal\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deal();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_crm_sale, "method \'sale\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sale();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_crm_address_book, "method \'addressBook\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addressBook();
            }
        });
        // The method called below must exist on the fragment with exactly this name; the quoted
        // string is used only in the error text.
        view = finder.findRequiredView(source, R.id.rl_crm_today_schedule, "method \'todaSchedule\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.todaSchedule();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Drops the fragment's reference to the row so the view can be released; the listener-only
        // rows have no field to clear.
        target.rl_crm_location_track = null;
    }
}
