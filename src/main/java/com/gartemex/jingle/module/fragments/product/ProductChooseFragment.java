/*
 * Shows a pageable, pull-to-refresh list of products from which the user picks one, stores that
 * product's id and title, and returns to the fragment named in the arguments. Every load builds a
 * request from the shared queryMap and hands it to ProductBusiness. Results come back as
 * ProductEvent objects in onEventMainThread. If the list's refresh flag is set they replace the
 * adapter's items; otherwise they are appended. Refresh, resume and keyword search all set that
 * flag and reset paging before requesting, while load-more only appends. Row clicks, the title
 * buttons and the back key lead through onClick or goBack.
 */
package com.gartemex.jingle.module.fragments.product;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.ui.views.FootLoadMoreListView;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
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

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 产品选择页
 */
public class ProductChooseFragment extends BaseFragment implements ViewHolderInterface<ProductBean>, View.OnClickListener {

    @Bind(R.id.flm_lv_product_main)
    FootLoadMoreListView flm_lv_product_main;

    @Bind(R.id.pcfl_product_main)
    PtrClassicFrameLayout pcfl_product_main;

    private BaseListAdapter<ProductBean> adapter;
    /**
     * Sent with every request. limit, offset and createdAt are rewritten in place before each
     * load, so a later request inherits any key an earlier one left behind.
     */
    private HashMap queryMap;
    /**
     * Read from the "fragment_logo" argument in onResume; goBack shows the fragment created for
     * this class.
     */
    private Class replaceClass;  //替换Fragment的class名称
    /**
     * Kept so goBack can remove this fragment from inside listener objects.
     */
    private BaseFragment fragment = this;
    /**
     * First backing list for the adapter; after a refresh the adapter holds a new list instead of
     * this one.
     */
    private ArrayList<ProductBean> datas = new ArrayList<>();
    /**
     * Time of the last reload triggered by a resume; starting at 0 makes the first eligible resume
     * always reload.
     */
    private long lastTime = 0l;

    @Override
    protected void initData() {
        // One callback serves both pull-to-refresh and the load-more footer, so both share this
        // paging logic.
        PtrFrameLayoutCallback refreshLoadMoreCall = new PtrFrameLayoutCallback() {
            @Override
            public void loadMoreCall(int indexPage) {
                LogUtil.e("indexPage=" + indexPage);
                // Skips paging while a refresh is pending, so appended rows cannot mix into the
                // replacement list.
                if (flm_lv_product_main.isRefresh()) {
                    return;
                }
                // Page 0 is loaded by refresh or initData, so only later pages are requested here;
                // for example, page 2 asks for limit 20 at offset 40.
                if (indexPage > 0) {
                    if (queryMap == null) {
                        queryMap = new HashMap();
                    }
                    queryMap.put("limit", 20);
                    queryMap.put("offset", indexPage * 20);
                    // createdAt comes from a stored timestamp (default 0), while refreshes send 0.
                    queryMap.put("createdAt", SPTool.getLong("sptool_pull_refresh_timestamp_prefixrealty_list", 0l));
                    getProductList();
                }
            }

            @Override
            public void refreshCall() {
                LogUtil.e("refreshCall ...");
                // The refresh flag tells onEventMainThread to replace the adapter's items rather
                // than append to them.
                flm_lv_product_main.setIsRefresh(true);
                //需要偏移值,如重新调用清空
                flm_lv_product_main.clearPage();
                flm_lv_product_main.setPage(0);
                queryMap.put("limit", 20);
                queryMap.put("offset", 0);//需要偏移值,如重新调用清空
                queryMap.put("createdAt", 0);
                getProductList();
            }
        };
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_product_main, refreshLoadMoreCall);

        flm_lv_product_main.createLoadMoreView(inflater, refreshLoadMoreCall);
        adapter = new BaseListAdapter<ProductBean>(Utils.getContext(),R.layout.listitem_product_main,this,datas);
        flm_lv_product_main.setAdapter(adapter);

        if (queryMap == null) {
            queryMap = new HashMap();
        }
        // Initial load with the page reset and offset 0; refreshView then shows the state of the
        // list, which is still empty.
        flm_lv_product_main.clearPage();
        queryMap.put("limit", 20);
        queryMap.put("offset", 0);
        getProductList();
        flm_lv_product_main.setPage(0);

        refreshView();
    }

    @Override
    protected void initTitle() {
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.product_choose_title);
        title.setTitleDrawables(null,null,null,null);
        title.isShowTitle(0);
        title.isShowLeftImage(0);
        title.isShowRightText(0);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        title.setRightText(R.string.public_confirm);
        title.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initListener() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener( new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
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
        // replaceClass is only overwritten when the argument is present; otherwise the previous
        // target stays.
        if (getArguments().getSerializable("fragment_logo") != null) {
            replaceClass = (Class) getArguments().getSerializable("fragment_logo");
        }
        // Registers the back listener again on each resume so the activity's back key returns from
        // this fragment.
        initListener();
        if(!isFirstInit){
            long currTime = System.currentTimeMillis();
            // Reloads at most once per 3 seconds: a resume at 10.0 s after a reload at 8.5 s
            // differs by 1.5 s and is skipped.
            if(currTime - lastTime > 3*1000){
                lastTime = currTime;
                flm_lv_product_main.setIsRefresh(true);
                flm_lv_product_main.clearPage();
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
     * Params are keyed by position: 0 is the operation name, 1 the query map, and 2 the keyword,
     * added only when it is non-empty. setParameters must run before doBusiness.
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
            case R.id.listitem_product_main_id:
                // Reads the row position that transactViewData stored, using the fragment's id as
                // the tag key.
                int position = (int) v.getTag(getId());
                // Clears every check before setting one, so at most one product is selected.
                for (ProductBean bean : adapter.getItems()) {
                    bean.setChecked(false);
                }
                adapter.getItems().get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.left_img:
                goBack();
                break;
            case R.id.right_tv:
                boolean hasChecked = false;
                // Saves the first checked product's id and title, then leaves; if none is checked
                // a toast appears and the page stays.
                for (ProductBean bean : adapter.getItems()) {
                    if(bean.getChecked()){
                        hasChecked = true;
                        SPTool.saveString("sptool_house_id", bean.getId());
                        SPTool.saveString("sptool_house_name", bean.getTitle());
                        goBack();
                        break;
                    }
                }
                if(!hasChecked){
                    ToastUtil.makeShortText(Utils.getContext(), R.string.product_choose_never_chose);
                }
                break;
        }
    }

    private void goBack() {
        // In one transaction, removes this fragment and shows the fragment created for
        // replaceClass in the content container.
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(replaceClass)).commit();
    }

    private void refreshView() {
        adapter.notifyDataSetChanged();
        // Uses index 0 of NO_DATA_TYPE when the list has items and index 8 when it is null or
        // empty.
        if (adapter.items != null && adapter.items.size() != 0) {
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[0]);
        } else {
            PubModuleMethod.getInstance().fillNoDataView(rootView, Constants.NO_DATA_TYPE[8]);
        }
    }


    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ProductBean item, int position) {
        View listitem_product_main_id = viewHolder.getItemView();
        ImageView img_vi_product_list_left_icon = (ImageView) viewHolder.getItemView().findViewById
                (R.id.img_vi_product_list_left_icon);
        TextView tv_product_list_title = (TextView) viewHolder.getItemView().findViewById(R.id.tv_product_list_title);
        TextView tv_product_list_price = (TextView) viewHolder.getItemView().findViewById(R.id.tv_product_list_price);

        RadioButton rb_product_select = (RadioButton) viewHolder.getItemView().findViewById(R.id.rb_product_select);
        rb_product_select.setVisibility(View.VISIBLE);

        // Only the first album image is loaded; with no album the icon is left unchanged.
        List<String> album = item.getAlbum();
        if (album != null && album.size() > 0) {
            UIUtils.getWith().load(album.get(0)).into(img_vi_product_list_left_icon);
        }

        tv_product_list_title.setText(item.getTitle());

        String price = item.getPrice();
        // An empty price becomes a single space, so String.format still receives a non-empty
        // value.
        if (StringUtil.isEmpty(price)) {
            price = " ";
        }
        String priceFormat = getResources().getString(R.string.product_format_price_title);
        price = String.format(priceFormat, price);
        tv_product_list_price.setText(price);

        rb_product_select.setChecked(item.getChecked());
        // onClick matches the row by its view id and reads the position with this same tag key.
        listitem_product_main_id.setTag(getId(), position);
        listitem_product_main_id.setOnClickListener(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted ProductEvent. Code -1
     * carries results: with rows, a refresh replaces the items and clears the flag, and any other
     * load appends them. With no rows, a refresh empties the list. Code 0 starts a keyword search
     * from offset 0.
     */
    public void onEventMainThread(ProductEvent event) {
        if (event.getCode() == -1) {
            List<ProductBean> datas = event.getItems();
            boolean hasData = true;
            if(datas != null && datas.size() > 0){
                hasData = true;
            }else {
                hasData = false;
            }
            if (hasData) {
                if (flm_lv_product_main.isRefresh()) {
                    // The fresh list replaces the adapter's items, so the earlier list, including
                    // the datas field, is no longer shown.
                    adapter.items = new ArrayList<>();
                    adapter.items.addAll(datas);
                    flm_lv_product_main.setIsRefresh(false);
                } else {
                    adapter.items.addAll(datas);
                }
            } else {
                if (flm_lv_product_main.isRefresh()) { //如果是刷新数据 自己清空集合
                    adapter.items = new ArrayList<>();
                }
            }
            refreshView();
        } else if (event.getCode() == 0) {
            // The keyword search keeps queryMap's current limit and createdAt and resets only the
            // offset.
            String keyword = event.getDescription();
            flm_lv_product_main.setIsRefresh(true);
            flm_lv_product_main.clearPage();
            flm_lv_product_main.setPage(0);
            queryMap.put("offset", 0);
            getProductListByKeyword(keyword);
        }
    }

    /**
     * Turns typing into ProductEvents: non-empty text posts code 0 with the text as the keyword,
     * and empty text posts code -1. The same event object is reused for every change.
     */
    private class SearchProductTextWatcher implements TextWatcher {
        public ProductEvent event = new ProductEvent();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        //当输入后，更改布局际面

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!StringUtil.isEmpty(s.toString())) {
                event.setCode(0);
                event.setDescription(s.toString());
            } else {
                event.setCode(-1);
            }
            // The adapter is emptied before the event is posted, so old rows disappear before any
            // new result arrives.
            adapter.setItems(new ArrayList<ProductBean>());
            EventBus.getDefault().post(event);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
