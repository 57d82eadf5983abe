/*
 * Connects the fields of ConsumerDetailBasicFragment to views in its layout and later clears them.
 * bind looks up each view id in source through the Finder, casts the view to the field's declared
 * type and stores it on the target. unbind sets the same twelve fields back to null. Every lookup
 * is required, so bind can only run once a layout holding all twelve ids exists.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;

/**
 * The type parameter lets one binder fill the fields of ConsumerDetailBasicFragment or any
 * subclass of it.
 */
public class ConsumerDetailBasicFragment$$ViewBinder<T extends ConsumerDetailBasicFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from
        // source, rather than leaving the field null. castView then casts the view to the field's
        // type, using the same id and description in its error if the cast does not match.
        target.tv_consumer_detail_basic_basic_level_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_level_value, "field 'tv_consumer_detail_basic_basic_level_value'"), R.id.tv_consumer_detail_basic_basic_level_value, "field 'tv_consumer_detail_basic_basic_level_value'");
        target.tv_consumer_detail_basic_basic_industry_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_industry_value, "field 'tv_consumer_detail_basic_basic_industry_value'"), R.id.tv_consumer_detail_basic_basic_industry_value, "field 'tv_consumer_detail_basic_basic_industry_value'");
        target.tv_consumer_detail_basic_basic_source_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_source_value, "field 'tv_consumer_detail_basic_basic_source_value'"), R.id.tv_consumer_detail_basic_basic_source_value, "field 'tv_consumer_detail_basic_basic_source_value'");
        target.tv_consumer_detail_basic_connect_wechat_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_connect_wechat_value, "field 'tv_consumer_detail_basic_connect_wechat_value'"), R.id.tv_consumer_detail_basic_connect_wechat_value, "field 'tv_consumer_detail_basic_connect_wechat_value'");
        target.tv_consumer_detail_basic_connect_qq_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_connect_qq_value, "field 'tv_consumer_detail_basic_connect_qq_value'"), R.id.tv_consumer_detail_basic_connect_qq_value, "field 'tv_consumer_detail_basic_connect_qq_value'");
        target.tv_consumer_detail_basic_connect_mail_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_connect_mail_value, "field 'tv_consumer_detail_basic_connect_mail_value'"), R.id.tv_consumer_detail_basic_connect_mail_value, "field 'tv_consumer_detail_basic_connect_mail_value'");
        target.tv_consumer_detail_basic_connect_area_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_connect_area_value, "field 'tv_consumer_detail_basic_connect_area_value'"), R.id.tv_consumer_detail_basic_connect_area_value, "field 'tv_consumer_detail_basic_connect_area_value'");
        target.tv_consumer_detail_basic_connect_addr_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_connect_addr_value, "field 'tv_consumer_detail_basic_connect_addr_value'"), R.id.tv_consumer_detail_basic_connect_addr_value, "field 'tv_consumer_detail_basic_connect_addr_value'");
        target.tv_consumer_detail_basic_basic_other_remark_value = finder.castView((View) finder.findRequiredView(source, R.id.tv_consumer_detail_basic_basic_other_remark_value, "field 'tv_consumer_detail_basic_basic_other_remark_value'"), R.id.tv_consumer_detail_basic_basic_other_remark_value, "field 'tv_consumer_detail_basic_basic_other_remark_value'");
        // The three LinearLayout containers are where the fragment adds custom field rows and
        // later removes them. Binding them here gives resetViews a non-null container before its
        // findViewById fallback is needed.
        target.ll_consumer_detail_basic = finder.castView((View) finder.findRequiredView(source, R.id.ll_consumer_detail_basic, "field 'll_consumer_detail_basic'"), R.id.ll_consumer_detail_basic, "field 'll_consumer_detail_basic'");
        target.ll_consumer_detail_connect = finder.castView((View) finder.findRequiredView(source, R.id.ll_consumer_detail_connect, "field 'll_consumer_detail_connect'"), R.id.ll_consumer_detail_connect, "field 'll_consumer_detail_connect'");
        target.ll_consumer_detail_other = finder.castView((View) finder.findRequiredView(source, R.id.ll_consumer_detail_other, "field 'll_consumer_detail_other'"), R.id.ll_consumer_detail_other, "field 'll_consumer_detail_other'");
    }

    /**
     * The target's view references are released so it no longer holds the views. Any field added
     * to bind must also be nulled here, or that view stays referenced.
     */
    @Override
    public void unbind(T target) {
        target.tv_consumer_detail_basic_basic_level_value = null;
        target.tv_consumer_detail_basic_basic_industry_value = null;
        target.tv_consumer_detail_basic_basic_source_value = null;
        target.tv_consumer_detail_basic_connect_wechat_value = null;
        target.tv_consumer_detail_basic_connect_qq_value = null;
        target.tv_consumer_detail_basic_connect_mail_value = null;
        target.tv_consumer_detail_basic_connect_area_value = null;
        target.tv_consumer_detail_basic_connect_addr_value = null;
        target.tv_consumer_detail_basic_basic_other_remark_value = null;
        target.ll_consumer_detail_basic = null;
        target.ll_consumer_detail_connect = null;
        target.ll_consumer_detail_other = null;
    }
}
