/*
 * Connects the fragment's layout views to its fields and attaches its click handlers, using
 * ButterKnife's Finder. bind finds each required view by id in the source and casts it into the
 * matching field of the target. For the two list views, the grid and the confirm button, it also
 * installs listeners that forward to groupItemClick, userItemClick, nameItemClick and confirm on
 * the target. unbind sets the same fields back to null but leaves the listeners attached to the
 * views.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

public class CompanyStructureFragment$$ViewBinder<T extends CompanyStructureFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string is the text the library reports if the id is not found
        // (findRequiredView) or the view has the wrong type (castView).
        target.recycler_company_group_names = finder.castView((View) finder.findRequiredView(source,
                R.id.recycler_company_group_names, "field 'recycler_company_group_names'"),
                R.id.recycler_company_group_names, "field 'recycler_company_group_names'");
        // view is reused for each view that needs both a field and a listener, so one lookup
        // serves both the cast and the listener.
        View view;
        view = (View) finder.findRequiredView(source,
                R.id.lv_company_group_main, "field 'lv_company_group_main' and method 'groupItemClick'");
        target.lv_company_group_main = finder.castView(view, R.id.lv_company_group_main,
                "field 'lv_company_group_main'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the parent, row view and position are forwarded; the row id is dropped
                // because the target methods take three arguments.
                target.groupItemClick(parent, itemView, position);
            }
        });
        view = (View) finder.findRequiredView(source,
                R.id.lv_company_member_main, "field 'lv_company_member_main' and method 'userItemClick'");
        target.lv_company_member_main = finder.castView(view, R.id.lv_company_member_main,
                "field 'lv_company_member_main'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Same forwarding as the group list, but to the member handler, whose behaviour
                // depends on the fragment's operate mode.
                target.userItemClick(parent, itemView, position);
            }
        });
        target.rl_selected_member = finder.castView((View) finder.findRequiredView(source,
                R.id.rl_selected_member, "field 'rl_selected_member'"), R.id.rl_selected_member,
                "field 'rl_selected_member'");
        view = (View) finder.findRequiredView(source,
                R.id.gv_selected_contact_show, "field 'gv_selected_contact_show' and method 'nameItemClick'");
        target.gv_selected_contact_show = finder.castView(view, R.id.gv_selected_contact_show,
                "field 'gv_selected_contact_show'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.nameItemClick(parent, itemView, position);
            }
        });
        view = (View) finder.findRequiredView(source,
                R.id.btn_selected_confirm, "field 'btn_selected_confirm' and method 'confirm'");
        target.btn_selected_confirm = finder.castView(view, R.id.btn_selected_confirm,
                "field 'btn_selected_confirm'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap calls confirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.confirm();
            }
        });
        target.tv_select_member_name = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_select_member_name, "field 'tv_select_member_name'"), R.id.tv_select_member_name,
                "field 'tv_select_member_name'");
        target.rl_public_no_data = finder.castView((View) finder.findRequiredView(source,
                R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data,
                "field 'rl_public_no_data'");
        target.hscroll_selected_container = finder.castView((View) finder.findRequiredView(source,
                R.id.hscroll_selected_container, "field 'hscroll_selected_container'"), R.id.hscroll_selected_container,
                "field 'hscroll_selected_container'");
    }

    @Override
    public void unbind(T target) {
        // Sets every field that bind assigned back to null, in the same order, so the target no
        // longer holds the inflated views.
        target.recycler_company_group_names = null;
        target.lv_company_group_main = null;
        target.lv_company_member_main = null;
        target.rl_selected_member = null;
        target.gv_selected_contact_show = null;
        target.btn_selected_confirm = null;
        target.tv_select_member_name = null;
        target.rl_public_no_data = null;
        target.hscroll_selected_container = null;
    }
}
