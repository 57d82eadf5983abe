/*
 * Product search screen built on the shared search fragment. It supplies the row layout, the row
 * binder (itself) and the search request. Results come back as a ProductEvent that replaces the
 * adapter rows. A tapped row opens the product detail screen.
 */
package com.gartemex.jingle.module.fragments.product;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ProductBusiness;
import com.gartemex.jingle.module.entity.event.ProductEvent;
import com.gartemex.jingle.module.entity.realm.ProductBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductSearchFragment extends PublicSearchFragment<ProductBean> implements ListItemBinder<ProductBean> {

    /**
     * Reused across searches and created on the first search; every search resets limit and offset
     * in it.
     */
    private HashMap queryMap;

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_product_main;
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the adapter's current items, and the product id becomes the detail
        // screen's argument.
        ProductBean data = adapter.getItems().get(position);
        if (data != null) {
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(ProductDetailFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragment_params", data.getId());
            fragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(self).replace(R.id.content, fragment).commit();
        }
    }

    @Override
    public Class getTargetClass() {
        return ProductFragment.class;
    }

    @Override
    public ListItemBinder<ProductBean> createItemFactory() {
        return this;
    }

    @Override
    public int getHintResId() {
        return R.string.public_search;
    }

    @Override
    protected ArrayList<ProductBean> parseResults(List infos) {
        // The list is cast rather than copied, so it must already hold ProductBean items.
        return (ArrayList<ProductBean>) infos;
    }

    @Override
    public void resetSearch() {
        // Clears the inherited results list, not the adapter rows; those change only when a
        // ProductEvent arrives.
        results.clear();
    }

    @Override
    public void search(String searchKeyword) {
        if (queryMap == null) {
            queryMap = new HashMap();
        }
        // Each search fetches only the first 20 matches; nothing here requests further pages.
        queryMap.put("limit", 20);
        queryMap.put("offset", 0);
        HashMap params = new HashMap();
        params.put(0, "product_main_list");
        params.put(1, queryMap);
        params.put(2, searchKeyword);
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(ProductBusiness.class);
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, ProductBean item, int position) {
        ImageView img_vi_product_list_left_icon = (ImageView) viewHolder.getItemView().findViewById(R.id.img_vi_product_list_left_icon);
        TextView tv_product_list_title = (TextView) viewHolder.getItemView().findViewById(R.id.tv_product_list_title);
        TextView tv_product_list_price = (TextView) viewHolder.getItemView().findViewById(R.id.tv_product_list_price);
        List<String> album = item.getAlbum();
        if (album != null && album.size() > 0) {
            UIUtils.getWith().load(album.get(0)).into(img_vi_product_list_left_icon);
        }
        tv_product_list_title.setText(item.getTitle());
        // The price is set as-is, without the empty-price fallback that the product list applies.
        tv_product_list_price.setText(item.getPrice());
    }

    public void onEventMainThread(ProductEvent event) {
        ArrayList<ProductBean> datas = event.getItems();
        // A non-empty result replaces all rows. An empty result clears the rows.
        if (datas != null && datas.size() > 0) {
            adapter.setItems(datas);
        } else {
            adapter.setItems(new ArrayList<ProductBean>());
        }
    }

}
