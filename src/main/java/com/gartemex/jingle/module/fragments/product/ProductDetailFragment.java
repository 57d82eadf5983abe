/*
 * Shows one product and, when the loaded data grants operate permission, lets the user edit its
 * name, price, description and image, or delete it. initData sends a "product_detail" request
 * through ProductBusiness, and the reply arrives as a ProductEvent in onEventMainThread. That
 * method stores the bean in cacheBean, sets isEdit and fills the views. Each input method swaps
 * this fragment for a PublicUpdateInputFragment whose callback writes the value into cacheBean and
 * sets isUpdate. When this fragment resumes, onResume submits through "product_add_update" if
 * isUpdate is set and reloads otherwise. Deleting sets the bean's status to
 * AppConfig.STATUS_CODES[1] and submits, and a reply with that status sends the user back to
 * ProductFragment.
 */
package com.gartemex.jingle.module.fragments.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.pop.CenterPopup;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.utils.FileUtils;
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

public class ProductDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built in initTitle. onEventMainThread shows or hides its right (delete) image depending on
     * permission.
     */
    private TitleManageUitl title;

    @Bind(R.id.tv_product_create_name)
    TextView tv_product_create_name;
    @Bind(R.id.tv_product_create_price)
    TextView tv_product_create_price;
    @Bind(R.id.img_vi_product_img)
    ImageView img_vi_product_img;
    @Bind(R.id.tv_product_name_arrow)
    TextView tv_product_name_arrow;
    @Bind(R.id.tv_product_price_arrow)
    TextView tv_product_price_arrow;
    @Bind(R.id.tv_product_content_arrow)
    TextView tv_product_content_arrow;
    @Bind(R.id.tv_product_des_arrow)
    TextView tv_product_des_arrow;
    @Bind(R.id.tv_product_create_des)
    TextView tv_product_create_des;// 产品描述

    /**
     * Alias for this. It is the fragment removed in each transaction, and its class is sent to the
     * input fragment as "fragment_logo".
     */
    private BaseFragment fragment = this;

    /**
     * Stays null until the first ProductEvent or the first confirmed input. goBack resets it to
     * null. Once set, initData reads the id from it instead of from the arguments.
     */
    private ProductBean cacheBean = null; // 本地数据缓存

    /**
     * Set by an input callback or a successfully picked image, and cleared by every ProductEvent.
     * onResume uses it to choose between submitting and reloading.
     */
    private boolean isUpdate = false; // 数据是否更新过

    /**
     * Set only in onEventMainThread from the operate permission. It gates the three input methods,
     * the image picker and the delete dialog.
     */
    private boolean isEdit = false; // 是否编辑模式 默认查看模式

    @Override
    protected void initData() {
        // The image arrow stays hidden until a reply grants edit permission.
        tv_product_content_arrow.setVisibility(View.GONE); // 默认不可编辑
        String id = "";
        if (cacheBean == null) {
            id = getArguments().getString("fragment_params"); // 获取产品id
        } else {
            id = cacheBean.getId();
        }
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(ProductBusiness.class);
        // Parameters are keyed by position: 0 is the action name and 1 its argument, here the
        // product id.
        HashMap<Integer, Object> parameters = new HashMap<>();
        parameters.put(0, "product_detail");
        parameters.put(1, id);
        businessInstance.setParameters(parameters);
        businessInstance.doBusiness();
    }

    @Override
    protected void initTitle() {
        title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.product_detail_title);
        title.setTitleDrawables(null, null, null, null);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        // The delete image shows until the reply arrives; onEventMainThread hides it when editing
        // is not allowed.
        title.isShowRightImage(View.VISIBLE); // 默认显示
        title.setRightImage(R.mipmap.btn_pub_title_delete);
        /**
         * 事件监听
         */
        title.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_product_detail, null);

    }

    @Override
    protected void initListener() {
        // 返回键处理
        MainActivity mainActivity = (MainActivity) getActivity();
        // Replaces the activity's single back-press listener. onResume calls initListener again so
        // the listener is registered once more after this fragment comes back.
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    public void onResume() {
        super.onResume();

        // The first resume only clears isFirstInit. Later resumes, such as returning from an input
        // fragment, either submit the pending edits or load the product again.
        if (!isFirstInit) {
            if (isUpdate) {
                submitData();
            } else {
                initData();
            }
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                goBack();
                break;
            case R.id.right_img:
                // Nothing happens unless the product is loaded and editable.
                if (isEdit && cacheBean != null) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("删除")
                            .setMessage("确定删除吗？")
                            .setPositiveButton("删除", (dialog, which) -> {
                                // Marks the bean with the status that onEventMainThread treats as
                                // unusable. When the server echoes it back, the fragment goes
                                // back.
                                cacheBean.setStatus(AppConfig.STATUS_CODES[1]);
                                submitData();
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the shared input screen prefilled with the current name. On confirm, the callback
     * creates a bean if none is loaded yet, so the value is not lost, and sets isUpdate so that
     * the next onResume submits it.
     */
    @OnClick({R.id.rl_product_create_name, R.id.tv_product_create_name, R.id.tv_product_name_arrow})
    void inputProductName() {
        if (isEdit) {
            String msg = getResources().getString(R.string.product_create_name);
            PublicUpdateInputFragment updateInputFragment = new PublicUpdateInputFragment();
            Bundle bundle = new Bundle();
            PublicUpdate intent = new PublicUpdate(msg, "", msg);
            intent.setText(tv_product_create_name.getText().toString());
            bundle.putSerializable("fragment_params", intent);
            bundle.putSerializable("fragment_logo", fragment.getClass());
            updateInputFragment.setArguments(bundle);
            updateInputFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
                @Override
                public void onInputConfirmed(String value) {
                    if (cacheBean == null) {
                        cacheBean = new ProductBean();
                    }
                    cacheBean.setTitle(value);
                    isUpdate = true;
                }
            });
            // This fragment leaves R.id.content, and when it is shown again onResume runs and
            // handles the pending edit.
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, updateInputFragment).commit();
        }
    }

    /**
     * Same flow as inputProductName, but it edits the price and writes it with setPrice.
     */
    @OnClick({R.id.rl_product_create_price, R.id.tv_product_create_price, R.id.tv_product_price_arrow})
    void inputProducPrice() {
        if (isEdit) {
            String msg = getResources().getString(R.string.product_create_price);
            PublicUpdateInputFragment updateInputFragment = new PublicUpdateInputFragment();
            Bundle bundle = new Bundle();
            PublicUpdate intent = new PublicUpdate(msg, "", msg);
            intent.setText(tv_product_create_price.getText().toString());
            bundle.putSerializable("fragment_params", intent);
            bundle.putSerializable("fragment_logo", fragment.getClass());
            updateInputFragment.setArguments(bundle);
            updateInputFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
                @Override
                public void onInputConfirmed(String value) {
                    if (cacheBean == null) {
                        cacheBean = new ProductBean();
                    }
                    cacheBean.setPrice(value);
                    isUpdate = true;
                }
            });
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, updateInputFragment).commit();
        }
    }

    /**
     * Same flow as inputProductName, but it edits the description and writes it with setDesc.
     */
    @OnClick({R.id.rl_product_create_des, R.id.tv_product_create_des, R.id.tv_product_des_arrow})
    void inputProductDesc() {
        if (isEdit) {
            String msg = getResources().getString(R.string.product_create_des);
            PublicUpdateInputFragment updateInputFragment = new PublicUpdateInputFragment();
            Bundle bundle = new Bundle();
            PublicUpdate intent = new PublicUpdate(msg, "", msg);
            intent.setText(tv_product_create_des.getText().toString());
            bundle.putSerializable("fragment_params", intent);
            bundle.putSerializable("fragment_logo", fragment.getClass());
            updateInputFragment.setArguments(bundle);
            updateInputFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
                @Override
                public void onInputConfirmed(String value) {
                    if (cacheBean == null) {
                        cacheBean = new ProductBean();
                    }
                    cacheBean.setDesc(value);
                    isUpdate = true;
                }
            });
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, updateInputFragment).commit();
        }
    }

    /**
     * In edit mode this opens a single-select, cropping picker that can use the camera, and its
     * result returns in onActivityResult. Otherwise it behaves like showBigImg.
     */
    @OnClick({R.id.rl_product_create_img, R.id.tv_product_content_arrow})
    void chooseImg(View v) {
        if (isEdit) {
            String state = Environment.getExternalStorageState();
            // The picker writes under AppConfig.AVATAR_PATH, so without mounted external storage
            // the code only shows a toast.
            if (Environment.MEDIA_MOUNTED.equals(state)) { // 判断sdcard是否挂载
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideImageLoader())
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
                        .filePath(AppConfig.AVATAR_PATH)
                        .build();
                ImageSelector.open(this, imageConfig);
            } else {
                ToastUtil.makeShortText(getActivity(), R.string.empty_sdcard);
            }
        } else {
            // In view mode the first album image is shown in a popup, if there is one and it is
            // not empty.
            if (cacheBean != null && cacheBean.getAlbum() != null && cacheBean.getAlbum().size() > 0) {
                String imgUrl = cacheBean.getAlbum().get(0);
                if (!StringUtil.isEmpty(imgUrl)) {
                    new CenterPopup(getActivity(), v, imgUrl);
                }
            }
        }
    }

    /**
     * Previews only the first album entry. A missing bean, an empty album or an empty URL all do
     * nothing.
     */
    @OnClick({R.id.img_vi_product_img})
    void showBigImg(View v) {
        if (cacheBean != null && cacheBean.getAlbum() != null && cacheBean.getAlbum().size() > 0) {
            String imgUrl = cacheBean.getAlbum().get(0);
            if (!StringUtil.isEmpty(imgUrl)) {
                new CenterPopup(getActivity(), v, imgUrl);
            }
        }
    }

    /**
     * 返回
     */
    private void goBack() {
        // Dropping the cache ensures the next detail screen loads from its own arguments instead
        // of this product's id.
        cacheBean = null;
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, FragmentFactory.getInstance().getFragment(ProductFragment.class))
                .commit();
    }

    /**
     * submit data
     */
    private void submitData() {
        // The wait dialog is dismissed in onEventMainThread when the reply arrives.
        showWaitDialog();
        /**
         * upload pics
         */
        ArrayList<String> imagePaths = new ArrayList<String>();
        // onActivityResult always saves the picked image under this fixed name. If that file
        // exists, it is attached as the bean's only local image.
        String myImage = AppConfig.AVATAR_PATH + "/product_img.jpg";
        if (new File(myImage).exists()) {
            imagePaths.add(myImage);
        }
        // cacheBean must be non-null here.
        cacheBean.setLocalImagePaths(imagePaths);

        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(ProductBusiness.class);
        HashMap<Integer, Object> parameters = new HashMap<>();
        parameters.put(0, "product_add_update");
        // Unlike initData, slot 1 carries the whole bean, with its edited fields, its status and
        // its local image paths.
        parameters.put(1, cacheBean);
        businessInstance.setParameters(parameters);
        businessInstance.doBusiness();
    }

    private Bitmap uploadBitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the image selector that come back with RESULT_OK and data are handled;
        // all others go straight to super.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                // The picker is single-select, so only the first path is used.
                String path = images.get(0);
                uploadBitmap = BitmapUtil.decodeFile(path);
                if (uploadBitmap != null) {
                    img_vi_product_img.setVisibility(View.VISIBLE);

                    // The bitmap is saved under the fixed name that submitData looks for, and the
                    // view then loads that saved file.
                    FileUtils.saveBitmap(uploadBitmap, AppConfig.AVATAR_PATH, "product_img.jpg");
                    File f = new File(AppConfig.AVATAR_PATH + "/product_img.jpg");
                    UIUtils.getWith().load(f).into(img_vi_product_img);
                    // The new image is uploaded on the next resume through submitData.
                    isUpdate = true;
                }
            } catch (Exception e) {
                // Any failure, such as an empty result list or a failed save, is printed and
                // ignored, leaving isUpdate as it was.
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接受事件
     *
     * @param event
     */
    public void onEventMainThread(ProductEvent event) {
        // Runs for every reply, whether it answers a detail load or a submit.
        dismissWaitDialog();
        // The server copy replaces any local edits, so nothing is pending any more.
        isUpdate = false;
        cacheBean = event.getData(); // 获取数据
        // A reply marked with STATUS_CODES[1], for example after a confirmed delete, leaves the
        // screen.
        if (AppConfig.STATUS_CODES[1].equalsIgnoreCase(cacheBean.getStatus())) { // 判断数据是否不可用
            goBack();
        } else {
            // 判断是否可编辑
            boolean operatePermission = Constants.OPERATE_PERMISSION[1].equalsIgnoreCase(cacheBean.getOperatePermission());
            if (operatePermission) {
                isEdit = true;
                Drawable right = getResources().getDrawable(R.mipmap.youjiantou);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());// 必须设置图片大小，否则不显示
                tv_product_content_arrow.setVisibility(View.VISIBLE);
                tv_product_name_arrow.setVisibility(View.VISIBLE);
                tv_product_price_arrow.setVisibility(View.VISIBLE);
                tv_product_des_arrow.setVisibility(View.VISIBLE);
                title.isShowRightImage(View.VISIBLE);
            } else {
                isEdit = false;
                tv_product_content_arrow.setVisibility(View.GONE);
                tv_product_name_arrow.setVisibility(View.GONE);
                tv_product_price_arrow.setVisibility(View.GONE);
                tv_product_des_arrow.setVisibility(View.GONE);
                title.isShowRightImage(View.GONE);
            }
            tv_product_create_name.setText(cacheBean.getTitle());
            tv_product_create_price.setText(cacheBean.getPrice());
            tv_product_create_des.setText(cacheBean.getDesc());
            // Only the first album URL is loaded into the image view. An empty album leaves the
            // view as it was.
            if (cacheBean.getAlbum() != null && cacheBean.getAlbum().size() > 0) {
                String imgUrl = cacheBean.getAlbum().get(0);
                if (!StringUtil.isEmpty(imgUrl)) {
                    UIUtils.getWith().load(imgUrl).into(img_vi_product_img);
                }
            }

        }
    }


}
