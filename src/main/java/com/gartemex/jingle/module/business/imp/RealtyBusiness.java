/*
 * Runs property requests chosen by the "method" entry of a HashMap whose "parameter" entry holds
 * the payload: a query map for "realty_list", a HousesBean for "save_realty" and an order number
 * for "realty_detail". Each run first checks connectivity and, without a network, shows a toast
 * and posts an EventNull on EventBus instead. Saving with local photos spans repeated doBusiness
 * calls: each call uploads one image, uploadUrlMap collects URLs by index, and once it holds as
 * many as there are local paths they join the album and the property is created or modified.
 */
package com.gartemex.jingle.module.business.imp;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.gartemex.jingle.common.http.HttpRestService;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.entity.EventNull;
import com.gartemex.jingle.module.entity.realty.HousesBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  房产 相关业务实现类
 */
public class RealtyBusiness extends BaseBusinessImp {
    /**
     * Raw map with keys "method" and "parameter"; null makes doBusiness do nothing after the
     * network check.
     */
    private HashMap parameterMap;
    private String methodType;
    private String tenantId;
    /**
     * Property being saved; kept across calls so the image loop can resume with the same bean.
     */
    private HousesBean housesBean;
    /**
     * Image index to uploaded URL; null means no upload round has begun, and it is replaced with
     * an empty map once the URLs are merged.
     */
    private HashMap<Integer,String> uploadUrlMap;

    @Override
    public void setParameters(Object parameters) {
        parameterMap = (HashMap) parameters;
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        //判断网络连接状态
        if (!NetworkUtil.isNetworkAvailable(Utils.getContext())) {
            ToastUtil.makeShortText(Utils.getContext(), "网络不可用");
            EventNull eventNull = new EventNull();
            EventBus.getDefault().post(eventNull);

        } else {
            tenantId = SPTool.getString("sptool_tenant_id", "");
            if (parameterMap != null) {
                methodType = (String) parameterMap.get("method");
                if ("realty_list".equals(methodType)) {
                    //房产列表数据
                    HashMap map = (HashMap) parameterMap.get("parameter");
                    getRealtyData(map);

                } else if ("save_realty".equals(methodType)) {
                    //保存房产数据
                    housesBean = (HousesBean) parameterMap.get("parameter");
                    //存在本地图片则先上传图片
                    if (housesBean.getLocalImagePaths() != null && housesBean.getLocalImagePaths().size() > 0) {
                        saveImageAfterRealty();
                    } else {
                        //无需上传图片
                        // As after an upload, an empty id creates a new record; otherwise the
                        // existing one is modified.
                        if (StringUtil.isEmpty(housesBean.getId())) {
                            createRealty();
                        } else {
                            modifyRealty();
                        }
                    }

                } else if ("realty_detail".equals(methodType)) {
                    //获取房产详情基础数据
                    getRealtyDetail();
                }
            }
        }

    }

    /**
     * 获取房产列表数据（采用timestamp方式）
     * @param queryMap  查询参数
     *
     */
    private void getRealtyData(HashMap queryMap){
        String userId = SPTool.getString("user_id", "");
        long localCreatedAt = SPTool.getLong("sptool_pull_refresh_timestamp_prefixrealty_list", 0l);
        long createdAt=0l;
        // Parsed from the string form of the value, so a non-numeric createdAt throws
        // NumberFormatException; an absent value counts as 0.
        if (queryMap.get("createdAt")!=null){
            createdAt = Long.parseLong(queryMap.get("createdAt")+"");
        }
        //本地是否已经拉取数据
        if (localCreatedAt != createdAt) {
            // The parsed long is written back only when the stored refresh timestamp differs, e.g.
            // query "1500" with stored 0 puts 1500L; if they match the original entry is left as
            // it was.
            queryMap.put("createdAt",createdAt);
        }
        queryMap.put("",userId);
        HttpRestService.getInstance().getRetrofitService();
    }

    /**
     * 有限制的图片上传 然后保存房产信息
     *
     */
    private void saveImageAfterRealty(){
        boolean isContinueImg=false;
        List<String> localImagePaths = housesBean.getLocalImagePaths();

        if (uploadUrlMap!=null) {
            if (localImagePaths != null) {
                // 校验是否已包含全部url，包含直接上传房产，且置空uploadUrlMap
                if (uploadUrlMap.size() == localImagePaths.size()) {
                    //保存获取的图片url
                    String[] urls = new String[uploadUrlMap.size()];
                    // Keys must run 0..n-1; a missing index leaves a null URL in the array.
                    for(int i=0;i<uploadUrlMap.size();i++){
                        urls[i]=uploadUrlMap.get(i);
                    }

                    //新的 urls 与原bean对象urls进行合并
                    String[] albums = housesBean.getAlbum();
                    String[] albums1;
                    // New URLs go after existing album entries, e.g. 2 old plus 3 new gives a
                    // 5-element album with the new ones at indices 2..4.
                    if (albums!=null && albums.length>0){
                        int albums_size = albums.length;
                        int urls_size = urls.length;
                        albums1 = Arrays.copyOf(albums,albums_size+urls_size);
                        System.arraycopy(urls,0,albums1,albums_size,urls_size);
                    }else{
                        albums1=urls;
                    }
                    housesBean.setAlbum(albums1);
                    // An empty map marks the merge as done; the next save compares its photo count
                    // against zero uploads.
                    uploadUrlMap = new HashMap<>();

                    //房产信息新建或修改
                    String id = housesBean.getId();
                    if (StringUtil.isEmpty(id)){
                        createRealty();
                    }else{
                        modifyRealty();
                    }

                    isContinueImg = false;
                }else {
                    if (localImagePaths.size()-uploadUrlMap.size()>0){
                        isContinueImg=true;
                    }
                }
            }
        }else {
            uploadUrlMap=new HashMap<>();

            isContinueImg=true;
        }
        //逐张上传图片 最多上传9张图片
        if (isContinueImg){
            //限存9张图片
            if (localImagePaths.size()>9){
                // The cap applies to this local list only; the index below is derived from the
                // capped size.
                localImagePaths = localImagePaths.subList(0,9);
            }

            List<String> tempList = new ArrayList<>();
            for (int i = localImagePaths.size() - 1; i >= 0; i--) {
                tempList.add(localImagePaths.get(i));
            }
            //渐减式 获取要上传图片 index
            int index = localImagePaths.size()-uploadUrlMap.size()-1;
            saveSingleImage(index);
        }
    }

    /**
     * 单张图片上传
     *
     */
    private void saveSingleImage(int index){
        List<String> localImagePaths = housesBean.getLocalImagePaths();
        File uploadFile = new File(localImagePaths.get(index));

        HttpRestService.getInstance().getRetrofitService();
        // Every file is sent as image/jpg whatever its extension.
        String mimeType = "image/jpg";
        RequestBody file = RequestBody.create(MediaType.parse(mimeType), uploadFile);
        // The map key carries the filename into the part's Content-Disposition header, giving the
        // part name "images" and the file's own name.
        String requestBodyHeader = "images\"; filename=\"" + uploadFile.getName();

        Map<String,RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put(requestBodyHeader,file);
    }


    /**
     * 修改房产信息
     */
    private void modifyRealty() {
        // Local paths are cleared before the request so the bean no longer carries device file
        // paths; createRealty does the same.
        housesBean.setLocalImagePaths(null);
        String user_id = SPTool.getString("user_id", "");
        HttpRestService.getInstance().getRetrofitService();
    }

    /**
     * 上传房产信息
     *
     */
    private void createRealty(){
        housesBean.setLocalImagePaths(null);
        String user_id = SPTool.getString("user_id", "");

        HttpRestService.getInstance().getRetrofitService();
    }

    /**
     * 获取房产的基础数据
     */
    private void getRealtyDetail() {
        String userId = SPTool.getString("user_id", "");
        // The payload must be a String order number; any other type throws ClassCastException.
        String orderNo = (String) parameterMap.get("parameter");
        HttpRestService.getInstance().getRetrofitService();
    }
}
