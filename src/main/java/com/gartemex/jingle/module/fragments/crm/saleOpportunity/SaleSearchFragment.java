/*
 * The screen looks up Sale records by keyword and opens the chosen one in
 * SaleOpportunityDetailFragment. search asks DBBusiness for matches and hands them to the adapter.
 * The fragment is its own ListItemBinder through createItemFactory, so the list layout's rows are
 * filled by onBind. The class read from the arguments in onResume is what getTargetClass reports.
 * A row tap passes both the Sale and this fragment's class to the detail screen, under the same
 * argument keys this fragment reads.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.os.Bundle;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen over Sale records. Rows are bound in onBind, and a tapped row opens
 * SaleOpportunityDetailFragment.
 */
public class SaleSearchFragment extends PublicSearchFragment<Sale> implements ListItemBinder<Sale> {
    /**
     * Kept as the fragment to remove in the transaction that opens the detail screen.
     */
    private JingleBaseFragment fragment = this;

    private Class clazz;
    private Bundle bundle;

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read on every resume. clazz stays null when there are no arguments or
        // the class key is absent, and getTargetClass then returns null.
        bundle = getArguments();
        if (bundle != null) {
            clazz = (Class) bundle.getSerializable("fragment_params_class");
        }
    }


    @Override
    public int getHintResId() {
        return R.string.sale_search_title;

    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the adapter's current items, so it must come from the list last set
        // by search.
        Sale sale = adapter.getItems().get(position);
        BaseFragment replace = FragmentFactory.getInstance().getFragment(SaleOpportunityDetailFragment.class);
        if (replace != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", sale);
            // The key matches the one onResume reads into clazz, so the detail fragment receives
            // this search screen's class.
            bundle.putSerializable("fragment_params_class", fragment.getClass());
            replace.setArguments(bundle);
            // This fragment is removed before the content container is replaced, so it is not kept
            // alongside the detail fragment.
            FragmentFactory
                    .getTransaction(MainActivity.instance)
                    .remove(fragment)
                    .replace(R.id.content, replace).commit();
        }
    }

    @Override
    public Class getTargetClass() {
        return clazz;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_sale_opportunity;
    }

    @Override
    public ListItemBinder<Sale> createItemFactory() {
        return this;
    }

    @Override
    protected ArrayList<Sale> parseResults(List infos) {
        // Unchecked cast: the element types are not checked, and a List that is not an ArrayList
        // throws ClassCastException here.
        return (ArrayList<Sale>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    public void search(String keyword) {
        ArrayList<Sale> sales = DBBusiness.getInstance().searchSale(keyword);
        adapter.setItems(sales);
    }


    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, Sale item, int position) {
        // The views are looked up again on every bind, because the holder is only queried by id.
        TextView tv_sale_item_salename = (TextView) viewHolder.findView(R.id.tv_sale_item_salename);
        TextView tv_sale_item_sale_saleMoney = (TextView) viewHolder.findView(R.id.tv_sale_item_saleMoney);
        TextView tv_sale_item_sale_consumername = (TextView) viewHolder.findView(R.id.tv_sale_item_sale_consumername);
        TextView tv_sale_item_salestages = (TextView) viewHolder.findView(R.id.tv_sale_item_salestages);
        TextView tv_sale_item_saletime = (TextView) viewHolder.findView(R.id.tv_sale_item_saletime);

        tv_sale_item_salename.setText(item.getChanceName());
        // Concatenating with an empty string passes text to setText, whatever numeric type the
        // amount has.
        tv_sale_item_sale_saleMoney.setText("" + item.getSaleMoney());
        tv_sale_item_sale_consumername.setText(item.getCustomerName());

        // 阶段从1开始，超出范围时显示第一个阶段
        if (((item.getSaleStage()) - 1) >= 0 && ((item.getSaleStage()) - 1) < AppConfig.SALES_PROGRESS_LABELS.length) {

            // For example, stage 3 shows SALES_PROGRESS_LABELS[2].
            tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[(item.getSaleStage()) - 1]);

        } else {
            // Stage 0 gives index -1, and a stage of labels.length + 1 gives index labels.length;
            // both fail the bounds check and land here.
            tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[0]);

        }


        // The date shown is the record's update time, formatted by TimeUtils.showSimpleDate.
        tv_sale_item_saletime.setText(TimeUtils.showSimpleDate(item.getUpdatedAt()));


    }
}
