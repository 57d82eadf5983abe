/*
 * Looks up the views of a UsersGroupsFragment's layout by resource id, stores them in the
 * fragment's fields and attaches its click handlers. bind must run before the fragment uses any of
 * these fields, and each listener simply forwards to a fragment method: searchCancel, searchClear,
 * goCompanyStructure, usersItemClick or groupItemClick. unbind sets the thirteen stored view
 * fields back to null so the fragment stops holding the views once they are gone.
 */
package com.gartemex.jingle.module.fragments.crm.addressbook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UsersGroupsFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.addressbook.UsersGroupsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup; each view is cast into its field before the
        // variable is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel' and method 'searchCancel'");
        target.tv_search_cancel = finder.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.searchCancel(
                        );
                    }
                });

        view = finder.findRequiredView(source, R.id.et_staff_list_search, "field 'et_staff_list_search'");
        target.et_staff_list_search = finder.castView(view, R.id.et_staff_list_search, "field 'et_staff_list_search'");

        view = finder.findRequiredView(source, R.id.img_staff_search_clear, "field 'img_staff_search_clear' and method 'searchClear'");
        target.img_staff_search_clear = finder.castView(view, R.id.img_staff_search_clear, "field 'img_staff_search_clear'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.searchClear(
                        );
                    }
                });

        view = finder.findRequiredView(source, R.id.lv_staff_main, "field 'lv_staff_main' and method 'usersItemClick'");
        target.lv_staff_main = finder.castView(view, R.id.lv_staff_main, "field 'lv_staff_main'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        target.usersItemClick(
                                p0,
                                p1,
                                p2,
                                p3
                        );
                    }
                });

        view = finder.findRequiredView(source, R.id.rl_users_main, "field 'rl_users_main'");
        target.rl_users_main = finder.castView(view, R.id.rl_users_main, "field 'rl_users_main'");

        view = finder.findRequiredView(source, R.id.pcfl_staff_list_ptr, "field 'pcfl_staff_list_ptr'");
        target.pcfl_staff_list_ptr = finder.castView(view, R.id.pcfl_staff_list_ptr, "field 'pcfl_staff_list_ptr'");

        view = finder.findRequiredView(source, R.id.lv_group_main, "field 'lv_group_main' and method 'groupItemClick'");
        target.lv_group_main = finder.castView(view, R.id.lv_group_main, "field 'lv_group_main'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        target.groupItemClick(
                                p0,
                                p1,
                                p2,
                                p3
                        );
                    }
                });

        view = finder.findRequiredView(source, R.id.rl_group_main, "field 'rl_group_main'");
        target.rl_group_main = finder.castView(view, R.id.rl_group_main, "field 'rl_group_main'");

        view = finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'");
        target.rl_public_no_data = finder.castView(view, R.id.rl_public_no_data, "field 'rl_public_no_data'");

        view = finder.findRequiredView(source, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");
        target.gv_selected_contact_show = finder.castView(view, R.id.gv_selected_contact_show, "field 'gv_selected_contact_show'");

        view = finder.findRequiredView(source, R.id.tv_select_member_name, "field 'tv_select_member_name'");
        target.tv_select_member_name = finder.castView(view, R.id.tv_select_member_name, "field 'tv_select_member_name'");

        view = finder.findRequiredView(source, R.id.btn_selected_confirm, "field 'btn_selected_confirm'");
        target.btn_selected_confirm = finder.castView(view, R.id.btn_selected_confirm, "field 'btn_selected_confirm'");

        view = finder.findRequiredView(source, R.id.hscroll_selected_container, "field 'hscroll_selected_container'");
        target.hscroll_selected_container = finder.castView(view, R.id.hscroll_selected_container, "field 'hscroll_selected_container'");

        // This view is only given a click handler and is never stored in a field, which is why
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_company_structure, "method 'goCompanyStructure'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.goCompanyStructure(
                        );
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.tv_search_cancel = null;
        target.et_staff_list_search = null;
        target.img_staff_search_clear = null;
        target.lv_staff_main = null;
        target.rl_users_main = null;
        target.pcfl_staff_list_ptr = null;
        target.lv_group_main = null;
        target.rl_group_main = null;
        target.rl_public_no_data = null;
        target.gv_selected_contact_show = null;
        target.tv_select_member_name = null;
        target.btn_selected_confirm = null;
        target.hscroll_selected_container = null;
    }
}
