/*
 * Connects WorksRemindFragment to its inflated layout. bind looks up each view by id through the
 * ButterKnife finder and casts it into the matching fragment field. It also attaches listeners
 * that pass list item clicks and tab clicks to the fragment's handler methods. unbind later clears
 * the same fields so the fragment no longer holds the views. bind must run once the layout exists,
 * because every lookup is required and a missing id is reported with the field or method named in
 * its description string.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;

/**
 * The type parameter lets one binder serve WorksRemindFragment and its subclasses, since target is
 * used only through fields and methods declared there.
 */
public class WorksRemindFragment$$ViewBinder<T extends WorksRemindFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The list view is looked up once and used twice: first as the field, then as the
        // AdapterView that gets the item listener. That is why its description names both the
        // field and the method.
        view = finder.findRequiredView(source, R.id.lv_works_remind_main, "field 'lv_works_remind_main' and method 'worksItemClick'");
        target.lv_works_remind_main = finder.castView(view, R.id.lv_works_remind_main, "field 'lv_works_remind_main'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.worksItemClick(parent, itemView, position, id);
            }
        });
        // The remaining fields follow one pattern: a required lookup, then castView to the field's
        // declared type, which reports a view of the wrong class against that field name.
        target.xrefresh_works_remind_main = finder.castView((View) finder.findRequiredView(source, R.id.xrefresh_works_remind_main, "field 'xrefresh_works_remind_main'"), R.id.xrefresh_works_remind_main, "field 'xrefresh_works_remind_main'");
        target.hscroll_works_remind = finder.castView((View) finder.findRequiredView(source, R.id.hscroll_works_remind, "field 'hscroll_works_remind'"), R.id.hscroll_works_remind, "field 'hscroll_works_remind'");
        target.tv_works_remind_comment_mine = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_comment_mine, "field 'tv_works_remind_comment_mine'"), R.id.tv_works_remind_comment_mine, "field 'tv_works_remind_comment_mine'");
        target.tv_works_remind_comment_mine_number = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_comment_mine_number, "field 'tv_works_remind_comment_mine_number'"), R.id.tv_works_remind_comment_mine_number, "field 'tv_works_remind_comment_mine_number'");
        target.tv_works_remind_reply = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_reply, "field 'tv_works_remind_reply'"), R.id.tv_works_remind_reply, "field 'tv_works_remind_reply'");
        target.tv_works_remind_reply_number = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_reply_number, "field 'tv_works_remind_reply_number'"), R.id.tv_works_remind_reply_number, "field 'tv_works_remind_reply_number'");
        target.tv_works_remind_comment = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_comment, "field 'tv_works_remind_comment'"), R.id.tv_works_remind_comment, "field 'tv_works_remind_comment'");
        target.tv_works_remind_comment_number = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_comment_number, "field 'tv_works_remind_comment_number'"), R.id.tv_works_remind_comment_number, "field 'tv_works_remind_comment_number'");
        target.tv_works_remind_praise_mine = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_praise_mine, "field 'tv_works_remind_praise_mine'"), R.id.tv_works_remind_praise_mine, "field 'tv_works_remind_praise_mine'");
        target.tv_works_remind_praise_number = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_praise_number, "field 'tv_works_remind_praise_number'"), R.id.tv_works_remind_praise_number, "field 'tv_works_remind_praise_number'");
        target.tv_works_remind_schedule = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_schedule, "field 'tv_works_remind_schedule'"), R.id.tv_works_remind_schedule, "field 'tv_works_remind_schedule'");
        target.tv_works_remind_schedule_number = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_remind_schedule_number, "field 'tv_works_remind_schedule_number'"), R.id.tv_works_remind_schedule_number, "field 'tv_works_remind_schedule_number'");
        target.rl_public_no_data = finder.castView((View) finder.findRequiredView(source, R.id.rl_public_no_data, "field 'rl_public_no_data'"), R.id.rl_public_no_data, "field 'rl_public_no_data'");
        // The five tab containers are not stored in fields. They are looked up only to attach
        // click listeners, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_works_remind_comment_mine, "method 'worksCommentMine'");
        // DebouncingOnClickListener ignores further clicks that arrive before the current one has
        // been handled, so a fast double tap does not run a tab handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.worksCommentMine();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_works_remind_reply, "method 'worksReply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.worksReply();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_works_remind_comment, "method 'worksComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.worksComment();
            }
        });
        // The praise tab's listener is attached to the view with id badge_works_remind_praise,
        // while the other four tabs use their rl_ containers.
        view = finder.findRequiredView(source, R.id.badge_works_remind_praise, "method 'worksPraise'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.worksPraise();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_works_remind_schedule, "method 'worksSchedule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.worksSchedule();
            }
        });
    }

    /**
     * Only the fourteen fields set in bind are nulled, in the same order; the listeners stay
     * attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.lv_works_remind_main = null;
        target.xrefresh_works_remind_main = null;
        target.hscroll_works_remind = null;
        target.tv_works_remind_comment_mine = null;
        target.tv_works_remind_comment_mine_number = null;
        target.tv_works_remind_reply = null;
        target.tv_works_remind_reply_number = null;
        target.tv_works_remind_comment = null;
        target.tv_works_remind_comment_number = null;
        target.tv_works_remind_praise_mine = null;
        target.tv_works_remind_praise_number = null;
        target.tv_works_remind_schedule = null;
        target.tv_works_remind_schedule_number = null;
        target.rl_public_no_data = null;
    }
}
