/*
 * Wires four click handlers onto views found in source and routes each click to a CustomerFragment
 * method. Each lookup uses findRequiredView, so a missing id fails at bind time. Every listener is
 * a DebouncingOnClickListener, which drops further clicks until the current one has been handled.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CustomerFragment$$ViewBinder<T extends CustomerFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the target method, so the lookup error can say which binding lost
        // its view.
        view = (View) finder.findRequiredView( source, R.id.tv_public_no_data_add,
                "method 'addCustomer'");
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.addCustomer();
            }
        });
        view = (View) finder.findRequiredView( source, R.id.rl_customer_list_my_customer,
                "method 'filterByCategory'");
        // The clicked view is passed on so the fragment can anchor its filter popup to that tab.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.filterByCategory(v);
            }
        });
        view = (View) finder.findRequiredView( source, R.id.rl_customer_list_all_customer,
                "method 'filterByStatus'");
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.filterByStatus(v);
            }
        });
        view = (View) finder.findRequiredView( source, R.id.rl_customer_list_sort_customer,
                "method 'filterBySource'");
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.filterBySource(v);
            }
        });
    }
    @Override
    public void unbind( T target){

    }
}
