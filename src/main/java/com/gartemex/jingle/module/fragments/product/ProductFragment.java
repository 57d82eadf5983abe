/*
 * Shows the product list with pull-to-refresh and load-more paging, and opens the search, create
 * and detail screens. initData builds the adapter and the shared query map and issues the first
 * request. The refresh, load-more and resume paths reuse that map, setting limit, offset and
 * createdAt before calling getProductList. Results arrive through onEventMainThread, which
 * replaces the rows while the list is flagged as refreshing and appends them otherwise.
 * refreshView then toggles the no-data view. The refresh and resume paths write into queryMap
 * without creating it, so they depend on initData having run first.
 */
package com.gartemex.jingle.module.fragments.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.ui.views.FootLoadMoreListView;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ProductBusiness;
import com.gartemex.jingle.module.entity.event.ProductEvent;
import com.gartemex.jingle.module.entity.realm.ProductBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductFragment extends BaseFragment implements ViewHolderInterface<ProductBean>, View.OnClickListener {

    @Bind(R.id.flm_lv_product_main)
    FootLoadMoreListView flm_lv_product_main;
    @Bind(R.id.pcfl_product_main)
    PtrClassicFrameLayout pcfl_product_main;

    /**
     * Kept so that transactions can remove this fragment from inside anonymous listeners, where
     * this would mean something else.
     */
    private BaseFragment fragment = this;
    private BaseListAdapter<ProductBean> adapter;
    private ArrayList<ProductBean> datas = new ArrayList<ProductBean>();
    /**
     * One map shared by every request, so keys set by one path (such as createdAt) remain for
     * later requests unless overwritten.
     */
    private HashMap queryMap;
    /**
     * Time of the last reload triggered by onResume, in milliseconds. Starting at 0 lets the first
     * such resume always pass the 3000 ms check.
     */
    private long lastTime = 0;

    @Override
    protected void initData() {
        PtrFrameLayoutCallback refreshLoadMoreCall = new PtrFrameLayoutCallback() {
            @Override
            public void loadMoreCall(int page) {
                LogUtil.e("indexPage=" + page);
                // Paging is skipped during a refresh and for page 0, because page 0 is already
                // fetched by the initial load or by a refresh.
                if (!flm_lv_product_main.isRefresh() && page > 0) {
                    if (queryMap == null) {
                        queryMap = new HashMap();
                    }
                    queryMap.put("limit", 20);
                    // The offset is the page times the page size; for example, page 2 requests
                    // rows 40 to 59.
                    queryMap.put("offset", page * 20);
                    // createdAt comes from a stored timestamp and falls back to 0 when nothing is
                    // stored.
                    queryMap.put("createdAt", SPTool.getLong("sptool_pull_refresh_timestamp_prefixrealty_list", 0L));
                    getProductList();
                }
            }

            @Override
            public void refreshCall() {
                LogUtil.e("refreshCall ...");
                flm_lv_product_main.setIsRefresh(true);
                // A refresh clears the adapter rows before requesting, so the list is empty until
                // the event arrives. The isRefresh flag makes that event replace the rows rather
                // than append them.
                flm_lv_product_main.clearPage();//清空页码
                flm_lv_product_main.setPage(0);
                adapter.setItems(new ArrayList<ProductBean>());
                queryMap.put("limit", 20);
                queryMap.put("offset", 0);
                queryMap.put("createdAt", 0);
                getProductList();
            }
        };

        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_product_main, refreshLoadMoreCall);
        flm_lv_product_main.createLoadMoreView(inflater, refreshLoadMoreCall);
        // The adapter must exist before the first request and before refreshView, which reads
        // adapter.items.
        adapter = new BaseListAdapter<ProductBean>(Utils.getContext(), R.layout.listitem_product_main, this, datas);
        flm_lv_product_main.setAdapter(adapter);

        if (queryMap == null) {
            queryMap = new HashMap();
        }
        // The first load sets only limit and offset, so createdAt is absent from this request.
        flm_lv_product_main.clearPage();
        queryMap.put("limit", 20);
        queryMap.put("offset", 0);
        getProductList();
        flm_lv_product_main.setPage(0);

        // Runs right after the request is issued, so it reflects whatever the adapter holds at
        // that moment. onEventMainThread calls it again when results come in.
        refreshView();
    }

    @Override
    protected void initTitle() {
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.product);//中间
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(0);
        title.isShowLeftImage(0);
        title.isShowRightImage(0);
        title.setLeftImage(R.mipmap.ic_pub_sousuo);
        title.setRightImage(R.mipmap.btn_pub_title_add);
        // Taps on the title bar's left and right images are routed to onClick.
        title.initTitleClickListener(this);
        setRoot(true);
    }

    @Override
    protected void initListener() {
        final MainActivity activity = (MainActivity) getActivity();
        // Pressing back on this screen finishes the whole activity. The listener is set again on
        // each resume, so it applies whenever this fragment is showing.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_product, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        initListener();

        // Reloads only on later resumes, at most once per 3000 ms. For example, resumes at 10000
        // and 12000 ms reload only at 10000. Unlike refreshCall, the rows are not cleared first:
        // they stay visible until the new results replace them.
        if (!isFirstInit) {
            long currTime = System.currentTimeMillis();
            if (currTime - lastTime > 3000) {
                lastTime = currTime;
                flm_lv_product_main.setIsRefresh(true);
                flm_lv_product_main.clearPage();//清空页码
                flm_lv_product_main.setPage(0);
                queryMap.put("limit", 20);
                queryMap.put("offset", 0);
                queryMap.put("createdAt", 0);
                getProductList();
            }
        }
    }

    private void getProductList() {
        getProductListByKeyword("");
    }

    /**
     * The business call reads its inputs by integer key: 0 holds the action name, 1 holds the
     * query map, and 2 holds the keyword, which is added only when non-empty.
     */
    private void getProductListByKeyword(String keyword) {
        HashMap params = new HashMap();
        params.put(0, "product_main_list");
        params.put(1, queryMap);

        if (!StringUtil.isEmpty(keyword)) {
            params.put(2, keyword);
        }

        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(ProductBusiness.class);
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The left title image opens search and the right one opens create; both swap this
                // fragment out of the content container.
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(ProductSearchFragment.class)).commit();
                break;
            case R.id.right_img:
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(ProductCreateFragment.class)).commit();
                break;
        }
    }

    @OnClick(R.id.tv_public_no_data_add)
    void gotoCreateProduct() {
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(ProductCreateFragment.class);
        Bundle bundle = new Bundle();
        // This argument is set only on this path; opening create from the title bar passes no
        // arguments.
        bundle.putInt("fragment_logo", 3);
        fragment.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(this.fragment).replace(R.id.content, fragment).commit();
    }

    @OnItemClick(R.id.flm_lv_product_main)
    void listviewItemClick(int position) {
        // The position indexes straight into the adapter's items, and only the product id is
        // passed to the detail screen.
        ProductBean data = adapter.getItems().get(position);
        if (data != null) {
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(ProductDetailFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("fragment_params", data.getId());
            fragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(this.fragment).replace(R.id.content, fragment).commit();
        }
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ProductBean item, int position) {
        ImageView img_vi_product_list_left_icon = (ImageView) viewHolder.getItemView().findViewById(R.id.img_vi_product_list_left_icon);
        TextView tv_product_list_title = (TextView) viewHolder.getItemView().findViewById(R.id.tv_product_list_title);
        TextView tv_product_list_price = (TextView) viewHolder.getItemView().findViewById(R.id.tv_product_list_price);
        List<String> album = item.getAlbum();
        // Only the first album image is shown; with no album, no image is loaded into the icon.
        if (album != null && album.size() > 0) {
            UIUtils.getWith().load(album.get(0)).into(img_vi_product_list_left_icon);
        }
        tv_product_list_title.setText(item.getTitle());
        String price = item.getPrice();
        if (StringUtil.isEmpty(price)) {
            // An empty price is shown as a single space.
            price = " ";
        }
        tv_product_list_price.setText(price);
    }

    public void onEventMainThread(ProductEvent event) {
        ArrayList<ProductBean> datas = event.getItems();
        boolean hasData = datas != null && datas.size() > 0;
        if (hasData) {
            // A non-empty result replaces the rows and clears the refresh flag when refreshing,
            // and is appended otherwise. An empty result changes nothing, so the flag stays set
            // and the next non-empty result replaces the rows.
            if (flm_lv_product_main.isRefresh()) {
                adapter.setItems(datas);
                flm_lv_product_main.setIsRefresh(false);
            } else {
                adapter.getItems().addAll(datas);
                adapter.notifyDataSetChanged();
            }
        } else if (flm_lv_product_main.isRefresh()) {//下拉刷新后没有数据
        }
        refreshView();
    }

    private void refreshView() {
        // Index 4 of NO_DATA_TYPE is used when there are no rows, and index 0 otherwise.
        if (adapter.items == null || adapter.items.size() == 0) {
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[4]);
        } else {
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[0]);
        }
    }

}
