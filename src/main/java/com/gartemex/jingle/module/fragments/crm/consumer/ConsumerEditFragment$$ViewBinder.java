/*
 * Binds the consumer edit screen's views into the fields of a ConsumerEditFragment and hooks two
 * clickable rows to its methods. bind looks up each view by ID in the source, casts it to the
 * field's type and stores it on the target, then attaches debounced click listeners that call
 * updateCustomerType and setRemark. unbind sets the same fields back to null. The fragment's code
 * relies on bind having run before it reads these fields.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * T is bounded by ConsumerEditFragment so the binder can assign the fragment's package-visible
 * fields directly; a field made private would no longer be reachable here.
 */
public class ConsumerEditFragment$$ViewBinder<T extends ConsumerEditFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so every listed ID must exist in source; the quoted
     * description names the field or method in the error ButterKnife raises when one is missing.
     * castView then converts the found View to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for every lookup; only the assignment to the target
        // keeps each result.
        view = finder.findRequiredView(source, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
        target.tv_connect_contact_create_basic_name = finder.castView(view, R.id.tv_connect_contact_create_basic_name, "field 'tv_connect_contact_create_basic_name'");
        view = finder.findRequiredView(source, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
        target.et_consumer_create_basic_name_value = finder.castView(view, R.id.et_consumer_create_basic_name_value, "field 'et_consumer_create_basic_name_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_create_basic_phone_value, "field 'et_consumer_create_basic_phone_value'");
        target.et_consumer_create_basic_phone_value = finder.castView(view, R.id.et_consumer_create_basic_phone_value, "field 'et_consumer_create_basic_phone_value'");
        view = finder.findRequiredView(source, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
        target.tv_consumer_create_basic_consumer_value = finder.castView(view, R.id.tv_consumer_create_basic_consumer_value, "field 'tv_consumer_create_basic_consumer_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
        target.et_consumer_create_basic_industry_value = finder.castView(view, R.id.et_consumer_create_basic_industry_value, "field 'et_consumer_create_basic_industry_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
        target.et_consumer_create_basic_source_value = finder.castView(view, R.id.et_consumer_create_basic_source_value, "field 'et_consumer_create_basic_source_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
        target.et_consumer_create_contact_wechat_value = finder.castView(view, R.id.et_consumer_create_contact_wechat_value, "field 'et_consumer_create_contact_wechat_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_create_contact_qq_value, "field 'et_consumer_create_contact_qq_value'");
        target.et_consumer_create_contact_qq_value = finder.castView(view, R.id.et_consumer_create_contact_qq_value, "field 'et_consumer_create_contact_qq_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_create_contact_mail_value, "field 'et_consumer_create_contact_mail_value'");
        target.et_consumer_create_contact_mail_value = finder.castView(view, R.id.et_consumer_create_contact_mail_value, "field 'et_consumer_create_contact_mail_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
        target.et_consumer_addr__name_value = finder.castView(view, R.id.et_consumer_addr__name_value, "field 'et_consumer_addr__name_value'");
        view = finder.findRequiredView(source, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
        target.et_consumer_addr_info_name_value = finder.castView(view, R.id.et_consumer_addr_info_name_value, "field 'et_consumer_addr_info_name_value'");
        view = finder.findRequiredView(source, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
        target.tv_consumer_create_remark_value = finder.castView(view, R.id.tv_consumer_create_remark_value, "field 'tv_consumer_create_remark_value'");
        // The three containers are bound here. onFinish falls back to findViewById only while
        // these fields are still null.
        view = finder.findRequiredView(source, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
        target.ll_consumer_create_basic = finder.castView(view, R.id.ll_consumer_create_basic, "field 'll_consumer_create_basic'");
        view = finder.findRequiredView(source, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
        target.ll_consumer_create_connect = finder.castView(view, R.id.ll_consumer_create_connect, "field 'll_consumer_create_connect'");
        view = finder.findRequiredView(source, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
        target.ll_consumer_create_other = finder.castView(view, R.id.ll_consumer_create_other, "field 'll_consumer_create_other'");
        // The two clickable rows are not stored on the target; they are looked up only to attach a
        // listener, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_consumer_level, "method 'updateCustomerType'");
        // DebouncingOnClickListener filters rapid repeat clicks, so a double tap on the row does
        // not open two level popups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View clickedView
            ) {
                // The clicked row is passed on because updateCustomerType uses it as the popup's
                // anchor view.
                target.updateCustomerType(clickedView);
            }
        });
        // setRemark ignores its view argument and opens the remark input screen instead.
        view = finder.findRequiredView(source, R.id.rl_consumer_create_basic_remark, "method 'setRemark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View clickedView
            ) {
                target.setRemark(clickedView);
            }
        });
    }

    /**
     * Only the fields are reset; the click listeners stay attached to their views. Once the
     * containers are null, the fragment's onFinish looks them up again through rootView.
     */
    @Override public void unbind(T target) {
        target.tv_connect_contact_create_basic_name = null;
        target.et_consumer_create_basic_name_value = null;
        target.et_consumer_create_basic_phone_value = null;
        target.tv_consumer_create_basic_consumer_value = null;
        target.et_consumer_create_basic_industry_value = null;
        target.et_consumer_create_basic_source_value = null;
        target.et_consumer_create_contact_wechat_value = null;
        target.et_consumer_create_contact_qq_value = null;
        target.et_consumer_create_contact_mail_value = null;
        target.et_consumer_addr__name_value = null;
        target.et_consumer_addr_info_name_value = null;
        target.tv_consumer_create_remark_value = null;
        target.ll_consumer_create_basic = null;
        target.ll_consumer_create_connect = null;
        target.ll_consumer_create_other = null;
    }
}
