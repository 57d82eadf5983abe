/*
 * Runs product operations against a REST backend and reports each outcome on the default EventBus
 * instead of returning values. setParameters stores an integer-keyed HashMap and reads the tenant
 * id, so it must be called before doBusiness. In that map, key 0 selects the operation and later
 * keys carry its inputs. Listing, detail and save each enqueue an asynchronous request and post a
 * ProductEvent from both the success and the failure callback. Saving with local images first
 * uploads them one at a time from the highest index down, collects their URLs in uploadUrlMap, and
 * only then creates or updates the product.
 */
package com.gartemex.jingle.module.business.imp;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.HttpRestService;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.EntityObject;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.entity.EventNull;
import com.gartemex.jingle.module.entity.event.ProductEvent;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.realm.ProductBean;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class ProductBusiness extends BaseBusinessImp {
    /**
     * Command names that doBusiness compares with the value under key 0 of the parameter map.
     */
    public static final String PRODUCT_MAIN_LIST = "product_main_list";//商品列表
    public static final String PRODUCT_ADD_UPDATE = "product_add_update";//商品新增/更新
    public static final String PRODUCT_DETAIL = "product_detail";//商品详情
    /**
     * Appended to a fixed preference-key prefix to store the created-at value of the first product
     * in a listing.
     */
    private static final String PRODUCT_LIST_SYSTIME = "product_list_systime";//商品系统时间key
    /**
     * Product being saved: taken from key 1 of the parameter map for PRODUCT_ADD_UPDATE, and
     * replaced by the server copy after a successful modify.
     */
    private ProductBean productBean;
    private String tenantId;
    /**
     * Key 0 holds the command string; what keys 1 and 2 hold depends on the command.
     */
    private HashMap params;
    /**
     * Null until the first upload chain starts. Keys are indexes into the local image path list.
     * It is reset to an empty map once the album is built and after a successful save.
     */
    private HashMap<Integer, String> uploadUrlMap;//已上传图片索引/URL

    @Override
    public void setParameters(Object parameters) {
        // A non-HashMap argument fails here with ClassCastException. The tenant id is read once
        // here, defaults to an empty string, and is sent with every request below.
        params = (HashMap) parameters;
        tenantId = SPTool.getString("sptool_tenant_id", "");
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        // With no network, a toast is shown and an EventNull is posted so that waiting listeners
        // still get a reply; no request is made.
        if (!NetworkUtil.isNetworkAvailable(Utils.getContext())) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_no_net_connected);
            EventNull eventNull = new EventNull();
            EventBus.getDefault().post(eventNull);
            return;
        }
        // Key 0 must be a String. A command matching none of the three constants does nothing and
        // posts no event.
        String method = (String) params.get(0);
        if (PRODUCT_MAIN_LIST.equals(method)) {
            getProductList();
        } else if (PRODUCT_ADD_UPDATE.equals(method)) {
            productBean = (ProductBean) params.get(1);
            // Local images take priority: they are uploaded first and the album is rebuilt from
            // their URLs. An album with no local images goes straight to modify. With neither,
            // nothing is sent and no event is posted.
            if (productBean.getLocalImagePaths() != null && productBean.getLocalImagePaths().size() > 0) {
                saveImageAfterRealty();
            } else if (productBean.getAlbum() != null && productBean.getAlbum().size() > 0) {
                modifyRealty();
            }
        } else if (PRODUCT_DETAIL.equals(method)) {
            getRealtyDetail();
        }
    }

    private void getProductList() {
        // Group id is fixed at "0" in every request in this class.
        String groupId = "0";
        String userId = SPTool.getString("user_id", "");

        HashMap queryMap = (HashMap) params.get(1);
        String searchString = (String) params.get(2);
        // The stored value defaults to "0"; Long.parseLong throws if a non-numeric value was
        // stored.
        long pullRefreshTimestamp = Long.parseLong(SPTool.getString("sptool_pull_refresh_timestamp_prefix" + PRODUCT_LIST_SYSTIME, "0"));
        final long createdAt;
        // Concatenating with "" lets any number type or numeric string parse. A missing key gives
        // 0.
        if (queryMap.get("createdAt") != null) {
            createdAt = Long.parseLong(queryMap.get("createdAt") + "");
        } else {
            createdAt = 0;
        }
        // The map only changes when the values differ. For example, with createdAt missing (0) and
        // a stored value of 1000, createdAt=0 is added; with both at 0 the key stays absent.
        if (pullRefreshTimestamp != createdAt) {
            queryMap.put("createdAt", createdAt);
        }
        // The search string comes from key 2 and is put even when null.
        queryMap.put("search", searchString);

        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setBaseUrl(ApiConfig.host + "api/v1.2/")
                .setConverterFactory(PubModuleMethod.getInstance().getConverterFactory())
                .build();
        InterfaceServerAPI service = HttpRestService.getInstance().getRetrofitService();
        Call<UcccResponse<List<ProductBean>>> call = service.getProductList(tenantId, groupId, userId, queryMap);
        // Both callbacks post a ProductEvent. An empty or missing list leaves its data unset.
        call.enqueue(new BaseCallback<UcccResponse<List<ProductBean>>>() {
            @Override
            public void onSuccess(Response<UcccResponse<List<ProductBean>>> response, Retrofit retrofit) {
                UcccResponse<List<ProductBean>> ucccResponse = response.body();
                EntityObject<List<ProductBean>> entityObject = ucccResponse.getObject();
                ProductEvent event = new ProductEvent();
                if (entityObject != null && entityObject.getInfo() != null && entityObject.getInfo().size() > 0) {
                    List<ProductBean> datas = entityObject.getInfo();
                    // The created-at value of the first item is stored only when the request had
                    // createdAt 0.
                    ProductBean productBean = datas.get(0);//获取最新一条数据的创建时间
                    if (null != productBean && createdAt == 0) {
                        SPTool.saveString("sptool_pull_refresh_timestamp_prefix" + PRODUCT_LIST_SYSTIME, productBean.getCreatedAt());
                    }
                    // Listeners receive a new ArrayList copy of the server list.
                    event.setDatas(new ArrayList<>(datas));
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                ProductEvent event = new ProductEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 有图片，先上传图片，全部上传完成后再保存商品信息
     */
    private void saveImageAfterRealty() {
        // Re-entered from saveSingleImage once index 0 is uploaded, so one method both starts and
        // finishes the upload chain.
        boolean isContinueImg = false;
        List<String> localImagePaths = productBean.getLocalImagePaths();
        if (uploadUrlMap != null) {
            if (localImagePaths != null) {
                // All indexes are uploaded only when the map size equals the path count, capped at
                // 9; the album is then built in index order 0..n-1.
                if (uploadUrlMap.size() == Math.min(localImagePaths.size(), 9)) {//图片上传结束，保存带图片的完成信息
                    // The chain fills indexes contiguously from the top down to 0, so keys
                    // 0..size-1 are all present here and urls keeps the local order.
                    String[] urls = new String[uploadUrlMap.size()];
                    for (int i = 0; i < uploadUrlMap.size(); i++) {
                        urls[i] = uploadUrlMap.get(i);
                    }
                    List<String> albums = new ArrayList<>();
                    for (String url : urls) {
                        albums.add(url);
                    }
                    productBean.setAlbum(albums);
                    // Cleared before saving so that a later save starts its uploads from the top
                    // index again.
                    uploadUrlMap = new HashMap<>();
                    String id = productBean.getId();
                    // An empty id means the product is new and is created; otherwise the existing
                    // one is modified.
                    if (StringUtil.isEmpty(id)) {
                        createRealty();
                    } else {
                        modifyRealty();
                    }
                } else {//条件允许，继续上传图片
                    // A positive difference means some paths still have no URL. For example, a
                    // chain over 3 paths that failed at index 1 leaves the map as {2}, so 3-1=2
                    // and uploading resumes.
                    int i = localImagePaths.size() - uploadUrlMap.size();
                    if (i > 0) {
                        isContinueImg = true;
                    }
                }
            }
        } else {
            uploadUrlMap = new HashMap<>();
            isContinueImg = true;
        }
        if (isContinueImg) {//没有上传结束，继续上传图片
            int size = localImagePaths.size();
            // Only the first nine paths are uploaded; the rest are ignored.
            if (size > 9) {//处理图片大于9的情况
                localImagePaths = localImagePaths.subList(0, 9);
            }
            List<String> tempList = new ArrayList<>();
            for (int i = localImagePaths.size() - 1; i >= 0; i--) {//对图片的顺序进行颠倒
                tempList.add(localImagePaths.get(i));
            }
            // Worked values: 3 paths and an empty map give 3-0-1=2, so indexes 2, 1, 0 are
            // uploaded. After a failure leaves {2}, this gives 3-1-1=1 and the chain resumes at 1.
            int index = localImagePaths.size() - uploadUrlMap.size() - 1;//从后往前来上传图片
            saveSingleImage(index);
        }
    }

    /**
     * 保存单个图片
     *
     * @param index 要上传的本地图片索引
     */
    private void saveSingleImage(final int index) {
        // Reads the uncapped list, but the index passed in is at most 8.
        List<String> localImagePaths = productBean.getLocalImagePaths();
        File file = new File(localImagePaths.get(index));
        // Every file is sent with media type image/jpg, whatever its extension.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key puts the file's name after the part name images, in the form of a
        // Content-Disposition filename attribute.
        String requestBodyHeader = "images\"; filename=\"" + file.getName();
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put(requestBodyHeader, requestFile);
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setBaseUrl(ApiConfig.host + "api/v1.2/")
                .setConverterFactory(PubModuleMethod.getInstance().getConverterFactory())
                .build();
        InterfaceServerAPI service = HttpRestService.getInstance().getRetrofitService();
        Call<UcccResponse<List<AddImageBean>>> call = service.addImage(requestBodyMap, tenantId);
        call.enqueue(new BaseCallback<UcccResponse<List<AddImageBean>>>() {
            @Override
            public void onSuccess(Response<UcccResponse<List<AddImageBean>>> response, Retrofit retrofit) {
                UcccResponse<List<AddImageBean>> ucccResponse = response.body();
                EntityObject<List<AddImageBean>> entityObject = ucccResponse.getObject();
                AddImageBean imageBean = new AddImageBean();
                if (entityObject != null && entityObject.getInfo() != null && entityObject.getInfo().size() > 0) {
                    List<AddImageBean> list = entityObject.getInfo();
                    String url = "";
                    // If several images come back, only the last entry's image URL is kept.
                    for (int i = 0; i < list.size(); i++) {
                        url = list.get(i).getImage();
                    }
                    // An index whose response has no http URL is left out of the map and the
                    // upload chain stops there.
                    if (!StringUtil.isEmpty(url) && StringUtil.isHttp(url)) {
                        if (uploadUrlMap == null) {
                            uploadUrlMap = new HashMap<>();
                        }
                        uploadUrlMap.put(index, url);
                    } else {
                        // An empty AddImageBean tells listeners the upload failed. URLs already in
                        // the map stay there, so the next save resumes below the failed index.
                        EventBus.getDefault().post(imageBean);
                        return;
                    }
                    if (index == 0) {//上传完成
                        saveImageAfterRealty();
                    } else {//递归上传图片
                        // Each upload starts only from the previous one's success callback, so
                        // uploads run one at a time in descending index order.
                        int i1 = index - 1;
                        saveSingleImage(i1);
                    }
                } else {
                    EventBus.getDefault().post(imageBean);
                }
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                // Transport failures post the same empty AddImageBean as a bad response.
                AddImageBean imageBean = new AddImageBean();
                EventBus.getDefault().post(imageBean);
            }
        });
    }

    /**
     * 商品修改
     */
    private void modifyRealty() {
        // Local paths are cleared before the bean is sent; by this point the album already holds
        // the uploaded URLs.
        productBean.setLocalImagePaths(null);
        String groupId = "0";
        String userId = SPTool.getString("user_id", "");
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setBaseUrl(ApiConfig.host + "api/v1.2/")
                .setConverterFactory(PubModuleMethod.getInstance().getConverterFactory())
                .build();
        InterfaceServerAPI service = HttpRestService.getInstance().getRetrofitService();
        Call<UcccResponse<ProductBean>> call = service.modifyProduct(tenantId, groupId, userId, productBean);
        call.enqueue(new BaseCallback<UcccResponse<ProductBean>>() {
            @Override
            public void onSuccess(Response<UcccResponse<ProductBean>> response, Retrofit retrofit) {
                UcccResponse<ProductBean> ucccResponse = response.body();
                EntityObject<ProductBean> entityObject = ucccResponse.getObject();
                ProductEvent event = new ProductEvent();
                // On success the server copy replaces the field. Without info the event carries
                // the bean as it was sent.
                if (entityObject != null && entityObject.getInfo() != null) {
                    uploadUrlMap = new HashMap<>();
                    productBean = entityObject.getInfo();
                }
                event.setData(productBean);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                ProductEvent event = new ProductEvent();
                // Failure also posts the local bean, so the event carries data in both outcomes.
                event.setData(productBean);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 商品添加
     */
    private void createRealty() {
        // Cleared before sending, as in modifyRealty.
        productBean.setLocalImagePaths(null);
        String groupId = "0";
        String userId = SPTool.getString("user_id", "");
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setBaseUrl(ApiConfig.host + "api/v1.2/")
                .setConverterFactory(PubModuleMethod.getInstance().getConverterFactory())
                .build();
        InterfaceServerAPI service = HttpRestService.getInstance().getRetrofitService();
        Call<UcccResponse<ProductBean>> call = service.saveProduct(tenantId, groupId, userId, productBean);
        call.enqueue(new BaseCallback<UcccResponse<ProductBean>>() {
            @Override
            public void onSuccess(Response<UcccResponse<ProductBean>> response, Retrofit retrofit) {
                UcccResponse<ProductBean> ucccResponse = response.body();
                EntityObject<ProductBean> entityObject = ucccResponse.getObject();
                ProductEvent event = new ProductEvent();
                // Unlike modifyRealty, the field is not replaced; only the event gets the server
                // copy. A failure posts an event with no data.
                if (entityObject != null && entityObject.getInfo() != null) {
                    uploadUrlMap = new HashMap<>();
                    ProductBean productBean = entityObject.getInfo();
                    event.setData(productBean);
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                ProductEvent event = new ProductEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 获取商品详情
     */
    private void getRealtyDetail() {
        // Key 1 must hold the product id as a String.
        String resourceId = (String) params.get(1);
        String groupId = "0";
        String userId = SPTool.getString("user_id", "");
        HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
        config.setBaseUrl(ApiConfig.host + "api/v1.2/")
                .setConverterFactory(PubModuleMethod.getInstance().getConverterFactory())
                .build();
        InterfaceServerAPI service = HttpRestService.getInstance().getRetrofitService();
        // The id goes to the server in a map under the key "id".
        HashMap map = new HashMap();
        map.put("id",resourceId);
        Call<UcccResponse<ProductBean>>  call = service.getProductDetail(tenantId, groupId, userId, map);
        call.enqueue(new BaseCallback<UcccResponse<ProductBean>>() {
            @Override
            public void onSuccess(Response<UcccResponse<ProductBean>> response, Retrofit retrofit) {
                UcccResponse<ProductBean> ucccResponse = response.body();
                EntityObject<ProductBean> entityObject = ucccResponse.getObject();
                ProductEvent event = new ProductEvent();
                // With no info in the response, the event is posted without data, as on failure.
                if (entityObject != null) {
                    ProductBean productBean = entityObject.getInfo();
                    if (productBean != null) {
                        event.setData(productBean);
                    }
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                ProductEvent event = new ProductEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

}
