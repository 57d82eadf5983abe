/*
 * Connects the views of a WorksDetailFragment layout to the fragment's fields and click handlers
 * through ButterKnife's Finder. bind works through a fixed list of view ids. For each id it finds
 * the view in source, casts it to the field's type and stores it on target. Eight of these views
 * also get a listener that calls a fragment method, and two of those eight are looked up only for
 * their listener. unbind nulls the same 38 fields. bind has to run once the layout exists and
 * before the fragment reads any bound field; until then those fields are null.
 */
package com.gartemex.jingle.module.fragments.works;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.JingleListView;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;

/**
 * T lets one binder serve WorksDetailFragment and any subclass. Every field and handler used here
 * is reached by direct access, so each must be at least package-visible on the target.
 */
public class WorksDetailFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.works.WorksDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and the message quotes the
        // description string. Binding then stops at that view, and fields assigned before it stay
        // set.
        view = (View) finder.findRequiredView(source, R.id.img_works_avatar, "field 'img_works_avatar'");
        // castView checks the type on its own. A view of the wrong class makes it throw with the
        // same description, instead of failing later on the plain cast into the field.
        target.img_works_avatar = (ImageView) finder.castView(view, R.id.img_works_avatar, "field 'img_works_avatar'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_avatar, "field 'tv_works_avatar'");
        target.tv_works_avatar = (TextView) finder.castView(view, R.id.tv_works_avatar, "field 'tv_works_avatar'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_user_name, "field 'tv_works_user_name'");
        target.tv_works_user_name = (TextView) finder.castView(view, R.id.tv_works_user_name, "field 'tv_works_user_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_create_time, "field 'tv_works_create_time'");
        target.tv_works_create_time = (TextView) finder.castView(view, R.id.tv_works_create_time, "field 'tv_works_create_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_type, "field 'tv_works_type'");
        target.tv_works_type = (TextView) finder.castView(view, R.id.tv_works_type, "field 'tv_works_type'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_reviews, "field 'tv_works_reviews'");
        target.tv_works_reviews = (TextView) finder.castView(view, R.id.tv_works_reviews, "field 'tv_works_reviews'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_look_rang, "field 'tv_works_detail_look_rang'");
        target.tv_works_detail_look_rang = (TextView) finder.castView(view, R.id.tv_works_detail_look_rang, "field 'tv_works_detail_look_rang'");
        // The description names both the field and photoItemClick, so one failure message covers
        // both uses of this id.
        view = (View) finder.findRequiredView(source, R.id.gv_works_detail_photo, "field 'gv_works_detail_photo' and method 'photoItemClick'");
        target.gv_works_detail_photo = (ScrollnessGridView) finder.castView(view, R.id.gv_works_detail_photo, "field 'gv_works_detail_photo'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        target.photoItemClick(parent, itemView, position, id);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_works_detail_location, "field 'rl_works_detail_location' and method 'showLocation'");
        target.rl_works_detail_location = (RelativeLayout) finder.castView(view, R.id.rl_works_detail_location, "field 'rl_works_detail_location'");
        // DebouncingOnClickListener keeps one enabled flag shared by all its instances. After any
        // click is let through, further clicks on any of these views are dropped until the flag is
        // reset on the main thread's next cycle. A fast double tap on the location row therefore
        // calls showLocation once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.showLocation();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_location, "field 'tv_works_detail_location'");
        target.tv_works_detail_location = (TextView) finder.castView(view, R.id.tv_works_detail_location, "field 'tv_works_detail_location'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_read_count, "field 'tv_works_detail_read_count'");
        target.tv_works_detail_read_count = (TextView) finder.castView(view, R.id.tv_works_detail_read_count, "field 'tv_works_detail_read_count'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_read_member, "field 'tv_works_detail_read_member'");
        target.tv_works_detail_read_member = (TextView) finder.castView(view, R.id.tv_works_detail_read_member, "field 'tv_works_detail_read_member'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_good, "field 'tv_works_detail_good'");
        target.tv_works_detail_good = (TextView) finder.castView(view, R.id.tv_works_detail_good, "field 'tv_works_detail_good'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_good_member, "field 'tv_works_detail_good_member'");
        target.tv_works_detail_good_member = (TextView) finder.castView(view, R.id.tv_works_detail_good_member, "field 'tv_works_detail_good_member'");
        // The cast target is TextView because that is the field's declared type, so any TextView
        // subclass in the layout passes. Clicks go to praise, which disables the view until an
        // event answers.
        view = (View) finder.findRequiredView(source, R.id.btn_works_detail_good, "field 'btn_works_detail_good' and method 'praise'");
        target.btn_works_detail_good = (TextView) finder.castView(view, R.id.btn_works_detail_good, "field 'btn_works_detail_good'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.praise();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_comment_count, "field 'tv_works_detail_comment_count'");
        target.tv_works_detail_comment_count = (TextView) finder.castView(view, R.id.tv_works_detail_comment_count, "field 'tv_works_detail_comment_count'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_comment_nobody, "field 'tv_works_detail_comment_nobody'");
        target.tv_works_detail_comment_nobody = (TextView) finder.castView(view, R.id.tv_works_detail_comment_nobody, "field 'tv_works_detail_comment_nobody'");
        // Only clicks that reach the panel's own root call hideComment. A child that handles its
        // own clicks, such as the input or the send button, does not pass them on to this
        // listener.
        view = (View) finder.findRequiredView(source, R.id.rl_work_detail_comment, "field 'rl_work_detail_comment' and method 'hideComment'");
        target.rl_work_detail_comment = (RelativeLayout) finder.castView(view, R.id.rl_work_detail_comment, "field 'rl_work_detail_comment'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.hideComment();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.lv_works_detail_comments, "field 'lv_works_detail_comments'");
        target.lv_works_detail_comments = (JingleListView) finder.castView(view, R.id.lv_works_detail_comments, "field 'lv_works_detail_comments'");
        view = (View) finder.findRequiredView(source, R.id.et_works_detail_comment_input, "field 'et_works_detail_comment_input'");
        target.et_works_detail_comment_input = (EditText) finder.castView(view, R.id.et_works_detail_comment_input, "field 'et_works_detail_comment_input'");
        view = (View) finder.findRequiredView(source, R.id.rl_works_detail_visitation, "field 'rl_works_detail_visitation'");
        target.rl_works_detail_visitation = (RelativeLayout) finder.castView(view, R.id.rl_works_detail_visitation, "field 'rl_works_detail_visitation'");
        // The visit customer's name both fills a field and sends clicks to goConsumer.
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_customer_name, "field 'tv_works_detail_customer_name' and method 'goConsumer'");
        target.tv_works_detail_customer_name = (TextView) finder.castView(view, R.id.tv_works_detail_customer_name, "field 'tv_works_detail_customer_name'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.goConsumer();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.rl_works_detail_visitation_time, "field 'rl_works_detail_visitation_time'");
        target.rl_works_detail_visitation_time = (RelativeLayout) finder.castView(view, R.id.rl_works_detail_visitation_time, "field 'rl_works_detail_visitation_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_visitation_time, "field 'tv_works_detail_visitation_time'");
        target.tv_works_detail_visitation_time = (TextView) finder.castView(view, R.id.tv_works_detail_visitation_time, "field 'tv_works_detail_visitation_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_first_name, "field 'tv_works_first_name'");
        target.tv_works_first_name = (TextView) finder.castView(view, R.id.tv_works_first_name, "field 'tv_works_first_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_today_summary, "field 'tv_works_today_summary'");
        target.tv_works_today_summary = (TextView) finder.castView(view, R.id.tv_works_today_summary, "field 'tv_works_today_summary'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_seconde_name, "field 'tv_works_seconde_name'");
        target.tv_works_seconde_name = (TextView) finder.castView(view, R.id.tv_works_seconde_name, "field 'tv_works_seconde_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_tomorrow_plan, "field 'tv_works_tomorrow_plan'");
        target.tv_works_tomorrow_plan = (TextView) finder.castView(view, R.id.tv_works_tomorrow_plan, "field 'tv_works_tomorrow_plan'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_feeling, "field 'tv_works_feeling'");
        target.tv_works_feeling = (TextView) finder.castView(view, R.id.tv_works_feeling, "field 'tv_works_feeling'");
        view = (View) finder.findRequiredView(source, R.id.ll_works_tomorrow_plan, "field 'll_works_tomorrow_plan'");
        target.ll_works_tomorrow_plan = (LinearLayout) finder.castView(view, R.id.ll_works_tomorrow_plan, "field 'll_works_tomorrow_plan'");
        view = (View) finder.findRequiredView(source, R.id.ll_works_feeling, "field 'll_works_feeling'");
        target.ll_works_feeling = (LinearLayout) finder.castView(view, R.id.ll_works_feeling, "field 'll_works_feeling'");
        // The send button gets no listener here. The fragment attaches its own touch listener to
        // it in initListeners.
        view = (View) finder.findRequiredView(source, R.id.btn_works_detail_comment_send, "field 'btn_works_detail_comment_send'");
        target.btn_works_detail_comment_send = (Button) finder.castView(view, R.id.btn_works_detail_comment_send, "field 'btn_works_detail_comment_send'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_schedule_member_value, "field 'tv_works_detail_schedule_member_value'");
        target.tv_works_detail_schedule_member_value = (TextView) finder.castView(view, R.id.tv_works_detail_schedule_member_value, "field 'tv_works_detail_schedule_member_value'");
        view = (View) finder.findRequiredView(source, R.id.rl_works_detail_schedule_member, "field 'rl_works_detail_schedule_member'");
        target.rl_works_detail_schedule_member = (RelativeLayout) finder.castView(view, R.id.rl_works_detail_schedule_member, "field 'rl_works_detail_schedule_member'");
        view = (View) finder.findRequiredView(source, R.id.rl_works_detail_schedule_remind, "field 'rl_works_detail_schedule_remind'");
        target.rl_works_detail_schedule_remind = (RelativeLayout) finder.castView(view, R.id.rl_works_detail_schedule_remind, "field 'rl_works_detail_schedule_remind'");
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_schedule_remind, "field 'tv_works_detail_schedule_remind'");
        target.tv_works_detail_schedule_remind = (TextView) finder.castView(view, R.id.tv_works_detail_schedule_remind, "field 'tv_works_detail_schedule_remind'");
        view = (View) finder.findRequiredView(source, R.id.rl_works_detail_schedule_consumer, "field 'rl_works_detail_schedule_consumer'");
        target.rl_works_detail_schedule_consumer = (RelativeLayout) finder.castView(view, R.id.rl_works_detail_schedule_consumer, "field 'rl_works_detail_schedule_consumer'");
        // Clicks on the schedule customer text go to consumer, which checks for a customer name
        // before it navigates.
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_schedule_consumer, "field 'tv_works_detail_schedule_consumer' and method 'consumer'");
        target.tv_works_detail_schedule_consumer = (TextView) finder.castView(view, R.id.tv_works_detail_schedule_consumer, "field 'tv_works_detail_schedule_consumer'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.consumer();
                    }
                });
        // rl_works_detail_basic and, below, tv_works_detail_comment_edit have no field. They are
        // looked up only to attach listeners, and each description names just the method.
        view = (View) finder.findRequiredView(source, R.id.rl_works_detail_basic, "method 'basic'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.basic();
                    }
                });
        // comment opens the input panel and resets the hint, so the next send is treated as a
        // review rather than a reply.
        view = (View) finder.findRequiredView(source, R.id.tv_works_detail_comment_edit, "method 'comment'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.comment();
                    }
                });
    }

    /**
     * unbind clears only the field references so the fragment stops holding the views. The
     * listeners set in bind are not removed from the views.
     */
    @Override
    public void unbind(T target) {
        // Same order as bind: every field assigned there is nulled here. The two listener-only
        // views have no field to clear.
        target.img_works_avatar = null;
        target.tv_works_avatar = null;
        target.tv_works_user_name = null;
        target.tv_works_create_time = null;
        target.tv_works_type = null;
        target.tv_works_reviews = null;
        target.tv_works_detail_look_rang = null;
        target.gv_works_detail_photo = null;
        target.rl_works_detail_location = null;
        target.tv_works_detail_location = null;
        target.tv_works_detail_read_count = null;
        target.tv_works_detail_read_member = null;
        target.tv_works_detail_good = null;
        target.tv_works_detail_good_member = null;
        target.btn_works_detail_good = null;
        target.tv_works_detail_comment_count = null;
        target.tv_works_detail_comment_nobody = null;
        target.rl_work_detail_comment = null;
        target.lv_works_detail_comments = null;
        target.et_works_detail_comment_input = null;
        target.rl_works_detail_visitation = null;
        target.tv_works_detail_customer_name = null;
        target.rl_works_detail_visitation_time = null;
        target.tv_works_detail_visitation_time = null;
        target.tv_works_first_name = null;
        target.tv_works_today_summary = null;
        target.tv_works_seconde_name = null;
        target.tv_works_tomorrow_plan = null;
        target.tv_works_feeling = null;
        target.ll_works_tomorrow_plan = null;
        target.ll_works_feeling = null;
        target.btn_works_detail_comment_send = null;
        target.tv_works_detail_schedule_member_value = null;
        target.rl_works_detail_schedule_member = null;
        target.rl_works_detail_schedule_remind = null;
        target.tv_works_detail_schedule_remind = null;
        target.rl_works_detail_schedule_consumer = null;
        target.tv_works_detail_schedule_consumer = null;
    }
}
