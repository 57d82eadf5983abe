/*
 * Binds two views of ChangeTanentsFragment from the given source: the tenant ListView and the
 * register-tenant TextView, each looked up by id and cast to its field type. The same register
 * view also gets a click listener that calls registerNewTenant. unbind clears both fields.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class ChangeTanentsFragment$$ViewBinder<T extends ChangeTanentsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_change_tenant, "field 'lv_change_tenant'");
        target.lv_change_tenant = finder.castView(view, R.id.lv_change_tenant, "field 'lv_change_tenant'");
        view = finder.findRequiredView(source, R.id.tv_register_tenant, "field 'tv_register_tenant' and method 'registerNewTenant'");
        target.tv_register_tenant = finder.castView(view, R.id.tv_register_tenant, "field 'tv_register_tenant'");
        // The listener goes on the view just found for tv_register_tenant, so there is no second
        // lookup; DebouncingOnClickListener ignores clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.registerNewTenant();
            }
        });
    }

    @Override public void unbind(T target) {
        target.lv_change_tenant = null;
        target.tv_register_tenant = null;
    }
}
