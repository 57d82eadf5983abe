/*
 * Connects the create-sale-opportunity fragment to its layout. bind looks up each view by id,
 * stores six of them in the fragment's fields, and attaches click listeners that call
 * chooseConsumer, finishDate, stage or remark. unbind clears those fields again. bind has to run
 * before the fragment touches any bound field, and unbind undoes only the fields, not the
 * listeners.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.widget.RealNumberEditText;

public class SaleOpportunityCreateFragment$$ViewBinder<T extends SaleOpportunityCreateFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // and castView casts the found view to the field's declared type.
        target.et_sale_opportunity_create_title = finder.castView((View) finder.findRequiredView(source, R.id.et_sale_opportunity_create_title, "field 'et_sale_opportunity_create_title'"), R.id.et_sale_opportunity_create_title, "field 'et_sale_opportunity_create_title'");
        target.et_sale_opportunity_create_money = finder.castView((View) finder.findRequiredView(source, R.id.et_sale_opportunity_create_money, "field 'et_sale_opportunity_create_money'"), R.id.et_sale_opportunity_create_money, "field 'et_sale_opportunity_create_money'");
        // One lookup serves both the field and its click method, so the consumer field itself
        // opens the consumer picker. The row at ll_sale_opportunity_consumer is wired to the same
        // method further down.
        View view = finder.findRequiredView(source, R.id.et_work_create_consumer, "field 'et_work_create_consumer' and method 'chooseConsumer'");
        target.et_work_create_consumer = finder.castView(view, R.id.et_work_create_consumer, "field 'et_work_create_consumer'");
        // DebouncingOnClickListener ignores repeated taps, so a quick double tap opens only one
        // picker or page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseConsumer(v);
            }
        });
        target.sale_create_remark_value = finder.castView((View) finder.findRequiredView(source, R.id.sale_create_remark_value, "field 'sale_create_remark_value'"), R.id.sale_create_remark_value, "field 'sale_create_remark_value'");
        target.tv_sale_opportunity_create_stage = finder.castView((View) finder.findRequiredView(source, R.id.tv_sale_opportunity_create_stage, "field 'tv_sale_opportunity_create_stage'"), R.id.tv_sale_opportunity_create_stage, "field 'tv_sale_opportunity_create_stage'");
        view = finder.findRequiredView(source, R.id.et_sale_opportunity_create_finish_date, "field 'et_sale_opportunity_create_finish_date' and method 'finishDate'");
        target.et_sale_opportunity_create_finish_date = finder.castView(view, R.id.et_sale_opportunity_create_finish_date, "field 'et_sale_opportunity_create_finish_date'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishDate(v);
            }
        });
        // These rows have no field in the fragment and only get click listeners; finishDate is
        // reachable from both its row and its edit field.
        view = finder.findRequiredView(source, R.id.ll_sale_opportunity_consumer, "method 'chooseConsumer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseConsumer(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_sale_opportunity_stage, "method 'stage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.stage(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_sale_opportunity_create_finish_date, "method 'finishDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishDate(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_sale_opportunity_create_remark, "method 'remark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.remark(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the six view fields are nulled, so the fragment stops holding those views after the
        // layout goes away; the listeners stay on the views.
        target.et_sale_opportunity_create_title = null;
        target.et_sale_opportunity_create_money = null;
        target.et_work_create_consumer = null;
        target.sale_create_remark_value = null;
        target.tv_sale_opportunity_create_stage = null;
        target.et_sale_opportunity_create_finish_date = null;
    }
}
