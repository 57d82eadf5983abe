/*
 * Runs a screen for entering a new product's name, price, description and one picture, then
 * submitting it. Each text row swaps in a PublicUpdateInputFragment whose callback writes the
 * confirmed value into cacheBean, and when this fragment resumes, initData copies cacheBean back
 * into the views. A picture picked through ImageSelector arrives in onActivityResult, is kept in
 * uploadBitmap and saved under AppConfig.UPLOAD_IMAGE_PATH with a name built from fileTimestamp.
 * The title's submit text runs buildProductOnNet, which checks the views, builds a ProductBean and
 * passes it to ProductBusiness; the outcome returns as a ProductEvent in onEventMainThread. goBack
 * discards the draft and the saved picture and shows ProductFragment.
 */
package com.gartemex.jingle.module.fragments.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.utils.FileUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ProductBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.event.ProductEvent;
import com.gartemex.jingle.module.entity.realm.ProductBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建产品界面
 */
public class ProductCreateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by ProductCreateFragment$$ViewBinder, which is why these view fields are
     * package-private.
     */
    @Bind(R.id.tv_product_create_name)
    TextView tv_product_create_name;
    @Bind(R.id.tv_product_create_price)
    TextView tv_product_create_price;
    @Bind(R.id.img_vi_product_img)
    ImageView img_vi_product_img;
    @Bind(R.id.tv_product_create_des)
    TextView tv_product_create_des;
    /**
     * Lets the anonymous callbacks and transactions refer to this instance; its class also goes
     * into every input screen's arguments under "fragment_logo".
     */
    private BaseFragment fragment = this;
    /**
     * Decoded picked image; submission is refused while it is null.
     */
    private Bitmap uploadBitmap;
    /**
     * Builds the picture name "product_img_" + fileTimestamp + ".jpg", which initData, goBack and
     * buildProductOnNet all rebuild from it. Before any pick it is 0, so they look for
     * product_img_0.jpg.
     */
    private long fileTimestamp = 0L;
    /**
     * Values confirmed in the input screens; the first confirmation creates it, initData reads it
     * and goBack resets it to null.
     */
    private ProductBean cacheBean;

    @Override
    protected void initTitle() {
        TitleManageUitl tiltleMain = new TitleManageUitl(MainActivity.instance, 0);
        tiltleMain.setMainTitleText(R.string.product_create_title);
        tiltleMain.setTitleDrawables(null, null, null, null);
        tiltleMain.setLeftImage(R.mipmap.btn_pub_title_back);
        tiltleMain.setRightText(R.string.pub_submit);
        tiltleMain.isShowTitle(View.VISIBLE);
        tiltleMain.isShowLeftImage(View.VISIBLE);
        tiltleMain.isShowRightText(View.VISIBLE);
        // Title clicks come back to onClick, which tells the back image from the submit text by
        // R.id.left_img and R.id.right_tv.
        tiltleMain.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_product_create, null);
    }

    @Override
    protected void initListener() {
        // The cast assumes the host is MainActivity. onResume calls this again on every later
        // resume, so the back key is bound to goBack again after returning from an input screen.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        File file = new File(AppConfig.UPLOAD_IMAGE_PATH + "product_img_" + fileTimestamp + ".jpg");
        // The saved picture is shown only once isFirstInit is false, that is after onResume has
        // run once.
        if (file.exists() && !this.isFirstInit) {
            UIUtils.getWith().load(file).into(img_vi_product_img);
        }
        // A saved picked file takes priority: the album's first URL, or the placeholder when that
        // URL is empty or the album is missing or empty, is used only when no such file exists.
        if (cacheBean != null) {
            tv_product_create_name.setText(cacheBean.getTitle());
            tv_product_create_price.setText(cacheBean.getPrice());
            tv_product_create_des.setText(cacheBean.getDesc());
            if (!file.exists()) {
                if (cacheBean.getAlbum() != null && cacheBean.getAlbum().size() > 0) {
                    String imgUrl = cacheBean.getAlbum().get(0);
                    if (!StringUtil.isEmpty(imgUrl)) {
                        UIUtils.getWith().load(imgUrl).into(img_vi_product_img);
                    } else {
                        img_vi_product_img.setImageResource(R.mipmap.product_img_null_small);
                    }
                } else {
                    img_vi_product_img.setImageResource(R.mipmap.product_img_null_small);
                }
            }
        } else {
            // With no cached values the text fields are emptied, and the placeholder is set only
            // when no picked file exists.
            tv_product_create_name.setText("");
            tv_product_create_price.setText("");
            tv_product_create_des.setText("");
            if (!file.exists()) {
                img_vi_product_img.setImageResource(R.mipmap.product_img_null_small);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears isFirstInit; each later one, such as the return from an
        // input screen, reloads the views from cacheBean and rebinds the back key.
        if (!this.isFirstInit) {
            this.initData();
            this.initListener();
        } else {
            this.isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                goBack();
                break;
            case R.id.right_tv:
                buildProductOnNet();
                break;
        }
    }

    /**
     * 录入产品名称
     */
    @OnClick({R.id.rl_product_create_name, R.id.tv_product_create_name})
    void inputProductName() {
        // The confirmed value reaches this screen only through cacheBean; it appears in the view
        // when initData runs on the next resume.
        String pub_update_title = getResources().getString(R.string.product_create_name);
        PublicUpdateInputFragment publicUpdateFragment = new PublicUpdateInputFragment();
        Bundle fragmentArguments = new Bundle();
        PublicUpdate fragmentBean = new PublicUpdate(pub_update_title, "", pub_update_title);
        fragmentArguments.putSerializable("fragment_params", fragmentBean);
        fragmentArguments.putSerializable("fragment_logo", fragment.getClass());
        publicUpdateFragment.setArguments(fragmentArguments);
        publicUpdateFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String vale) {
                if (cacheBean == null) {
                    cacheBean = new ProductBean();
                }
                cacheBean.setTitle(vale);
            }
        });
        // Removes this fragment and shows the input screen in R.id.content; the callback keeps a
        // reference to this instance, so the value lands in this cacheBean.
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, publicUpdateFragment).commit();
    }

    /**
     * 录入产品价格
     */
    @OnClick({R.id.rl_product_create_price, R.id.tv_product_create_price})
    void inputProducPrice() {
        String pub_update_title = getResources().getString(R.string.product_create_price);
        PublicUpdateInputFragment publicUpdateFragment = new PublicUpdateInputFragment();
        Bundle fragmentArguments = new Bundle();
        PublicUpdate fragmentBean = new PublicUpdate(pub_update_title, "", pub_update_title);
        // TYPE_CLASS_NUMBER without the decimal flag requests a digits-only keyboard, so prices
        // are entered as whole numbers.
        fragmentBean.setInputType(InputType.TYPE_CLASS_NUMBER);
        fragmentArguments.putSerializable("fragment_params", fragmentBean);
        fragmentArguments.putSerializable("fragment_logo", fragment.getClass());
        publicUpdateFragment.setArguments(fragmentArguments);
        publicUpdateFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String vale) {
                if (cacheBean == null) {
                    cacheBean = new ProductBean();
                }
                cacheBean.setPrice(vale);
            }
        });
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, publicUpdateFragment).commit();
    }

    /**
     * 录入产品描述
     */
    @OnClick({R.id.rl_product_create_des, R.id.tv_product_create_des})
    void inputProductDesc() {
        String pub_update_title = getResources().getString(R.string.product_create_des);
        PublicUpdateInputFragment publicUpdateFragment = new PublicUpdateInputFragment();
        Bundle fragmentArguments = new Bundle();
        PublicUpdate fragmentBean = new PublicUpdate(pub_update_title, "", pub_update_title);
        // The description editor gets a taller minimum height, taken from the height_150
        // dimension, than the name and price editors.
        fragmentBean.setMinHeight(UIUtils.getDimens(R.dimen.height_150));
        fragmentArguments.putSerializable("fragment_params", fragmentBean);
        fragmentArguments.putSerializable("fragment_logo", fragment.getClass());
        publicUpdateFragment.setArguments(fragmentArguments);
        publicUpdateFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String vale) {
                if (cacheBean == null) {
                    cacheBean = new ProductBean();
                }
                cacheBean.setDesc(vale);
            }
        });
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, publicUpdateFragment).commit();
    }

    /**
     * 选择图片
     */
    @OnClick({R.id.tv_product_content_arrow, R.id.img_vi_product_img})
    void chooseImg() {
        // The picker writes into AppConfig.UPLOAD_IMAGE_PATH, so without mounted external
        // storage only a toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // singleSelect keeps the result to one path, which onActivityResult reads at index 0;
            // crop and showCamera add cropping and a camera entry to the picker.
            ImageConfig imageConfig
                    = new ImageConfig.Builder(new GlideImageLoader())
                    .steepToolBarColor(getResources().getColor(R.color.black))
                    .titleBgColor(getResources().getColor(R.color.white))
                    .titleSubmitTextColor(getResources().getColor(R.color.black))
                    .titleTextColor(getResources().getColor(R.color.black))
                    .titleLeftImage(R.mipmap.fanhui)
                    .titleLeftText(R.string.product_create_img_choose_title)
                    .titleLeftTextColor(getResources().getColor(R.color.main_color))
                    .titleSubmitTextColor(getResources().getColor(R.color.main_color))
                    .crop()
                    .singleSelect()
                    .showCamera()
                    .filePath(AppConfig.UPLOAD_IMAGE_PATH)
                    .build();

            // Opened from the fragment, so the result comes back to this fragment's
            // onActivityResult under ImageSelector.IMAGE_REQUEST_CODE.
            ImageSelector.open(ProductCreateFragment.this, imageConfig);
        } else {
            ToastUtil.makeShortText(getActivity(), R.string.empty_sdcard);
        }
    }

    /**
     * 执行出栈操作
     */
    private void goBack() {
        // Clearing cacheBean and deleting the current picture means a later visit starts empty,
        // since initData then finds neither.
        cacheBean = null;
        File file = new File(AppConfig.UPLOAD_IMAGE_PATH + "product_img_" + fileTimestamp + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        // ProductFragment is obtained from FragmentFactory's instance rather than created here.
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(ProductFragment.class)).commit();
    }

    /**
     * 创建产品提交到服务器上
     */
    private void buildProductOnNet() {
        // Reads the displayed text rather than cacheBean, so a value counts only after initData
        // has copied it into its view.
        String name = tv_product_create_name.getText().toString();
        String price = tv_product_create_price.getText().toString();
        String des = tv_product_create_des.getText().toString();
        String userId = SPTool.getString("user_id", "");
        String tenantId = SPTool.getString("sptool_tenant_id", "");
        // Checks run in order name, price, description, picture; the first missing one stops
        // submission with a toast showing that field's label.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.makeShortText(getActivity(), R.string.product_create_name);
            return;
        }
        if (StringUtil.isEmpty(price)) {
            ToastUtil.makeShortText(getActivity(), R.string.product_create_price);
            return;
        }
        if (StringUtil.isEmpty(des)) {
            ToastUtil.makeShortText(getActivity(), R.string.product_create_des);
            return;
        }
        if (uploadBitmap == null) {
            ToastUtil.makeShortText(getActivity(), R.string.product_create_img);
            return;
        }
        // A decoded bitmap is not enough: the saved file must also exist, because its path, not
        // the bitmap, is what the ProductBean carries.
        File file = new File(AppConfig.UPLOAD_IMAGE_PATH + "product_img_" + fileTimestamp + ".jpg");
        if (!file.exists()) {
            ToastUtil.makeShortText(getActivity(), R.string.product_create_img);
            return;
        }
        this.showWaitDialog();
        ArrayList<String> localImagePaths = new ArrayList<String>();
        localImagePaths.add(AppConfig.UPLOAD_IMAGE_PATH + "product_img_" + fileTimestamp + ".jpg");
        ProductBean productBean = new ProductBean();
        productBean.setTitle(name);
        productBean.setLocalImagePaths(localImagePaths);
        productBean.setPrice(price);
        productBean.setDesc(des);
        productBean.setUserId(userId);
        productBean.setTenantId(tenantId);
        // Every new product is sent with the first entry of AppConfig.STATUS_CODES.
        productBean.setStatus(AppConfig.STATUS_CODES[0]);
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(ProductBusiness.class);
        HashMap<Integer, Object> parameters = new HashMap<>();
        // Key 0 carries the action name and key 1 the bean, the layout the business instance is
        // given through setParameters.
        parameters.put(0, "product_add_update");
        parameters.put(1, productBean);
        businessInstance.setParameters(parameters);
        // No result is returned here; success or failure arrives later as a ProductEvent handled
        // by onEventMainThread.
        businessInstance.doBusiness();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            //获取选择器返回的数据
            if (resultCode == Activity.RESULT_OK && null != data) {
                try {
                    List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    String s = stringArrayListExtra.get(0);
                    // When decoding yields null, nothing is saved and fileTimestamp keeps its
                    // previous value, so an earlier pick stays in use.
                    uploadBitmap = BitmapUtil.decodeFile(s);
                    if (uploadBitmap != null) {
                        img_vi_product_img.setVisibility(View.VISIBLE);
                        // Each successful pick gets a new file name. The image view is not updated
                        // here; initData loads the saved file on the following resume.
                        fileTimestamp = System.currentTimeMillis();
                        FileUtils.saveBitmap(uploadBitmap, AppConfig.UPLOAD_IMAGE_PATH, "product_img_" + fileTimestamp + ".jpg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建产品成功或者失败回调的结果
     */
    public void onEventMainThread(ProductEvent event) {
        // Any non-null data counts as success: the toast is shown and goBack drops the draft and
        // picture. Null data keeps the screen and its input for another try.
        super.onEventMainThread(event);
        Object data = event.getData();
        if (data != null) {
            ToastUtil.makeShortText(UIUtils.getContext(), R.string.product_create_net_success);
            goBack();
        } else {
            ToastUtil.makeShortText(UIUtils.getContext(), R.string.product_create_net_failure);
        }
    }
}
