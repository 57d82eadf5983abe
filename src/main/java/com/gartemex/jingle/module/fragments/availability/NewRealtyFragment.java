/*
 * Runs a form screen for creating a new property listing: text fields, pop-up pickers for type,
 * layout and decoration, a contact chooser, and a grid of up to nine images. The draft lives in
 * one HousesBean. onResume creates it, pulls the chosen contact from shared preferences and
 * rebuilds the image adapter, and onPause copies the fields back into it. Pressing confirm
 * validates the form, deduplicates and caps the image paths, then re-encodes each image on a
 * background thread before handing the bean to the business layer. The save result arrives through
 * onEventMainThread, which leaves the screen through goBack.
 */
package com.gartemex.jingle.module.fragments.availability;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.realty.RealtyUploadImgageAdapter;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.CheckPop;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.NewFyPpo;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.utils.FileUtils;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RealtyBusiness;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.realty.HousesBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.task.ChoiceContactFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 新增页面
 */
public class NewRealtyFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView tv_decorate, tv_newfy_leixing, contact_name;
    private RealtyUploadImgageAdapter adapter_new_realty;
    /**
     * Handed unchanged to CheckPop as its list; nothing in this class adds entries to it.
     */
    public List leixing = new ArrayList();
    public CheckPop checkPop;
    public NewFyPpo newFyPpo;
    private EditText et_title, et_community_name, et_details, et_price, et_floor, et_floor2, et_area, et_address;
    private TextView door_model, tv_price_label;
    private ScrollnessGridView rig_new_realty;
    private View view;
    private float dp;

    /**
     * Set true in onActivityResult once images have been picked, so that the next onResume keeps
     * the adapter that holds them instead of rebuilding it from house; goBack resets it.
     * formIsEmpty declares its own local with the same name.
     */
    private boolean flag = false;
    /**
     * Draft bean for the listing. onResume and the confirm branch create it when it is null,
     * cacheData and handleUploadData fill it, and goBack sets it back to null.
     */
    private HousesBean house;
    /**
     * The four counts last returned by CheckPop. It stays null until the user picks;
     * handleUploadData then falls back to {2, 1, 1, 1}, the same counts initView shows in
     * door_model.
     */
    private int[] houseType;
    private String contactName;
    /**
     * Image paths read from the adapter on confirm. After deduplication and the nine-item cap, the
     * worker thread replaces each entry in place with the path of its re-encoded copy.
     */
    private List<String> localImageList;
    private List<String> localImagesList;
    private String[] album;
    private Map<Object, Object> map;
    /**
     * Countdown cursor for the worker thread. It starts at the last index and the loop stops once
     * it reaches -1.
     */
    private int indexImage = 0;
    private Contact contact;
    /**
     * Bean delivered by the save event. goBack forwards it to the next screen only when it carries
     * a non-empty id.
     */
    private HousesBean okHouse;
    private int fragmentLogo;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    // 初始化标题
    @Override
    protected void initTitle() {
        // Builds a title bar with a back text and icon on the left, a title in the middle and a
        // confirm text on the right, and registers this fragment as its click listener; onClick
        // treats left_tv as back and right_tv as confirm.
        TitleManageUitl title = new TitleManageUitl(
                MainActivity.instance, 0);
        Drawable drawable = getResources().getDrawable(
                R.mipmap.fanhui);
        String s = getString(R.string.back);
        title.setLeftText(s);
        title.setLeftTextColor(getResources().getColor(R.color.main_color));
        title.setLeftDrawables(drawable, null, null, null);

        String tle = UIUtils
                .getString(R.string.xinjanfangyuan);
        title.setMainTitleText(tle);
        title.setTitleDrawables(null, null, null, null);

        title.setRightText(getString(R.string.confirm));
        title.setRightTextColor(getResources().getColor(R.color.main_color));
        title.isShowLeftText(View.VISIBLE);
        title.isShowTitle(View.VISIBLE);
        title.isShowRightText(View.VISIBLE);
        title.initTitleClickListener(NewRealtyFragment.this);
        setRoot(false);
    }

    @Override
    protected void initListener() {
        // Called from the end of initView, because these listeners need the views found there.
        tv_newfy_leixing.setOnClickListener(this);
        door_model.setOnClickListener(this);
        tv_decorate.setOnClickListener(this);
        contact_name.setOnClickListener(this);
        // 设置 code 返回 监听
        MainActivity activity = (MainActivity) getActivity();
        // The hardware back button runs the same goBack as the left title text, so it also
        // discards the draft.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initView() {
        // Inflated without a parent; every field below is looked up from this root view.
        rootView = View.inflate(Utils.getContext(),
                R.layout.fragment_realty_edit, null);
        this.tv_decorate = (TextView) rootView.findViewById(R.id.tv_decorate);
        this.tv_newfy_leixing = (TextView) rootView
                .findViewById(R.id.tv_newfy_leixing);
        this.contact_name = (TextView) rootView.findViewById(R.id.realty_contack);
        this.et_title = (EditText) rootView.findViewById(R.id.et_title);
        this.et_community_name = (EditText) rootView
                .findViewById(R.id.et_community_name);
        this.et_price = (EditText) rootView
                .findViewById(R.id.et_price);
        this.et_floor = (EditText) rootView
                .findViewById(R.id.et_floor);
        this.et_details = (EditText) rootView
                .findViewById(R.id.et_details);
        this.et_floor2 = (EditText) rootView
                .findViewById(R.id.et_floor2);
        this.et_area = (EditText) rootView
                .findViewById(R.id.et_area);
        this.et_address = (EditText) rootView
                .findViewById(R.id.et_address);
        this.door_model = (TextView) rootView.findViewById(R.id.door_model);
        // The initial text is built from the counts 2, 1, 1, 1, which match the default houseType
        // used in handleUploadData.
        door_model.setText(getResources().getString(R.string.door_model, 2, 1, 1, 1));
        tv_price_label = (TextView) rootView.findViewById(R.id.tv_price_label);
        rig_new_realty = (ScrollnessGridView) rootView
                .findViewById(R.id.realty_upload_image_gridview);
        // A fully transparent selector hides the grid's press highlight.
        rig_new_realty.setSelector(new ColorDrawable(0x00000000));

        dp = getResources().getDimension(R.dimen.dp);
        this.initListener();
    }

    @Override
    protected void initData() {
        // Called again on every onResume. The adapter is usually replaced just before this call,
        // so the grid has to be re-bound each time.
        rig_new_realty.setNumColumns(4);
        rig_new_realty.setAdapter(adapter_new_realty);
        rig_new_realty.setOnItemClickListener(this);
        et_details.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from taking over the drag, so the multi-line details
                // field can scroll its own text. Returning false leaves the EditText's normal
                // touch handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bean must exist before the contact and the adapter are attached to it below.
        if (house == null) {
            house = new HousesBean();
        }
        // Reads the chosen contact from the shared preference keys contact_name and contact_id. An
        // empty name leaves both the label and the bean untouched.
        contactName = SPTool.getString("contact_name", "");
        if (!StringUtil.isEmpty(contactName) && contact_name != null) {
            contact_name.setText(contactName);
            if (house != null) {
                house.setContactName(contactName);
                String contact_id = SPTool.getString("contact_id", "");
                house.setContactId(contact_id);
            }
        }
        // With flag false, a fresh adapter is built from house on every resume. When
        // onActivityResult has just stored picked images and set flag, the existing adapter is
        // kept so those paths are not lost.
        if (!flag) {
            adapter_new_realty = new RealtyUploadImgageAdapter(house);
            adapter_new_realty.update();
            adapter_new_realty.setSelectedPosition(0);
        }
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the visible fields into house so they survive while another fragment replaces
        // this one, for example the contact chooser.
        cacheData();
    }

    /**
     * Returns true when the form is incomplete, and shows a toast for the first failing check
     * only. Returns false when every check passes. Text that is not an integer counts as 0 in the
     * numeric checks.
     */
    public boolean formIsEmpty() {
        boolean flag = true;
        if (StringUtil.isEmpty(contact_name.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_contact);
        } else if (StringUtil.isEmpty(et_title.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_title);
        } else if (StringUtil.isEmpty(et_community_name.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_area_name);
        } else if (StringUtil.isEmpty(et_price.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_price);
        } else if (StringUtil.isEmpty(et_floor.getText().toString()) || StringUtil.isEmpty(et_floor2.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_floor);
        } else if (StringUtil.isEmpty(tv_newfy_leixing.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_type_title);
        } else if (StringUtil.isEmpty(door_model.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_house_type);
        } else if (StringUtil.isEmpty(tv_decorate.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_renovation);
        } else if (StringUtil.isEmpty(et_area.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_area_size);
        } else if (StringUtil.isEmpty(et_address.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_address);
        } else if (localImageList == null || localImageList.size() == 0) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_image);
        } else if (StringUtils.toInt(et_price.getText().toString()) <= 0) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_price_zero);
        } else if (StringUtils.toInt(et_area.getText().toString()) <= 0) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_area_zero);
        } else if (StringUtils.toInt(et_floor.getText().toString()) == 0) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_floor_number);
        } else if (StringUtils.toInt(et_floor2.getText().toString()) <= 0) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_floor_all);
        } else if (StringUtil.isEmpty(et_details.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.choose_realty_introduce);
        } else if (StringUtils.toInt(et_floor.getText().toString()) > StringUtils.toInt(et_floor2.getText().toString())) {
            ToastUtil.makeLongText(UIUtils.getContext(),
                    R.string.compare_realty_floor);
        } else {
            flag = false;
        }
        return flag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.realty_contack:
                // Opens the contact chooser obtained from FragmentFactory with key 16. The
                // fragment_logo value 53 is the same number that goBack passes to
                // FragmentFactory.remove.
                ChoiceContactFragment replaceFragment = (ChoiceContactFragment) FragmentFactory
                        .getFragment(16);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_logo", 53);
                replaceFragment.setArguments(bundle);
                FragmentFactory
                        .getTransaction(MainActivity.instance)
                        .replace(R.id.content, replaceFragment).commit();
                break;
            case R.id.tv_newfy_leixing:
                // Only entries 1 and 2 of the realty_type array are offered. Choosing the second
                // of them (array index 2) switches the price unit label to wan; any other choice
                // sets it to yuan.
                String[] stringType = getResources().getStringArray(R.array.realty_type);
                final String[] stringTyperemovall = {stringType[1], stringType[2]};
                newFyPpo = new NewFyPpo(getActivity(), v,
                        stringTyperemovall, new PopListener() {
                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }

                    @Override
                    public void getTextView(String tv) {
                        if (tv.equals(stringTyperemovall[1])) {
                            tv_price_label.setText(R.string.wan);
                        } else {
                            tv_price_label.setText(R.string.yuan);
                        }
                        tv_newfy_leixing.setText(tv);
                    }
                });
                break;
            case R.id.door_model:
                // CheckPop returns four counts. They are stored as houseType and formatted in
                // order tv[0] to tv[3] into the door_model text.
                checkPop = new CheckPop(getActivity(), v, leixing,
                        new PopListener() {
                            @Override
                            public void getTextView(String tv) {
                            }

                            @Override
                            public void getTextView(int[] tv) throws ParseException {
                                houseType = tv;
                                String door = getResources().getString(R.string.door_model, tv[0], tv[1], tv[2], tv[3]);
                                door_model.setText(door);
                            }
                        });
                break;
            case R.id.tv_decorate:
                String[] stringArray = getResources().getStringArray(R.array.realty_decorate);
                newFyPpo = new NewFyPpo(getActivity(), v,
                        stringArray, new PopListener() {
                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }

                    @Override
                    public void getTextView(String tv) {
                        tv_decorate.setText(tv);
                    }
                });
                break;
            case R.id.left_tv:
                goBack();
                break;
            case R.id.right_tv:
                // The paths are refreshed from the adapter before validation, because formIsEmpty
                // checks localImageList.
                localImageList = adapter_new_realty.getAllImagePaths();
                if (!formIsEmpty()) {
                    // A LinkedHashSet keeps the first occurrence of each path in its original
                    // order; for example, [a, b, a, c] becomes [a, b, c].
                    LinkedHashSet<String> removeDuplicateData = new LinkedHashSet<String>(
                            localImageList);
                    localImageList = new ArrayList<String>(removeDuplicateData);
                    // Keeps only the first nine paths, the same limit the image picker uses.
                    if (localImageList.size() > 9) {
                        localImageList = localImageList.subList(0, 9);
                    }
                    // The worker walks from the last image back to the first: with three images it
                    // processes indices 2, 1 and 0, then stops at -1.
                    indexImage = localImageList.size() - 1;

                    // The wait dialog stays up until one of the onEventMainThread handlers
                    // dismisses it.
                    showWaitDialog(false);
                    if (house == null) {
                        house = new HousesBean();
                    }

                    // The upload itself starts only after this background pass over the images has
                    // finished.
                    handlerLocalImageSize();
                }
                break;
        }
    }

    /**
     * Runs on the worker thread once every image has been processed. It copies the form into
     * house, fills in the default layout counts if none were picked, and sends a save_realty
     * request with the bean as its parameter to the realty business object.
     */
    private void handleUploadData() {
        house.setTitle(et_title.getText().toString());
        house.setType(tv_newfy_leixing.getText().toString());
        house.setTitle(et_title.getText().toString());
        house.setPlot(et_community_name.getText().toString());
        house.setIntro(et_details.getText().toString());
        house.setFloor(et_floor.getText().toString());
        house.setStorey(et_floor2.getText().toString());
        if (houseType == null) {
            houseType = new int[]{2, 1, 1, 1};
        }
        house.setHouseType(houseType);
        house.setLocalImagePaths(localImageList);
        house.setPrice(et_price.getText().toString());
        house.setDecoration(tv_decorate.getText().toString());
        house.setArea(et_area.getText().toString());
        house.setAddress(et_address.getText().toString().trim());

        map = new HashMap<Object, Object>();
        map.put("method", "save_realty");
        map.put("parameter", house);

        BusinessInterface business = BusinessFactory.getInstance()
                .getBusinessInstance(RealtyBusiness.class);
        business.setParameters(map);
        business.doBusiness();


    }

    /**
     * Discards the draft and resets flag, so the next visit builds a fresh adapter. It then
     * deletes the directory handled by FileUtils.deleteDir, clears the contact, removes fragment
     * 53 from the factory and replaces the content with fragment 3.
     */
    private void goBack() {
        house = null;
        flag = false;
        FileUtils.deleteDir();

        PubModuleMethod.getInstance().clearContact();
        FragmentFactory.remove(53);
        BaseFragment replaceFragment = FragmentFactory
                .getFragment(3);
        Bundle bundle = new Bundle();

        // The saved bean is passed on only after a successful save whose result has an id; a plain
        // back press sends an empty bundle unless an earlier save left okHouse set.
        if (okHouse != null && !StringUtil.isEmpty(okHouse.getId())) {
            bundle.putSerializable("fragment_params", okHouse);
        }

        replaceFragment.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance)
                .replace(R.id.content, replaceFragment).commit();
    }

    /**
     * Re-encodes each image from the last index down to the first. The file name without its
     * directory or extension becomes the saved name, so "/x/y/IMG_01.jpg" is replaced by
     * AppConfig.UPLOAD_IMAGE_PATH + "IMG_01.JPEG". Empty paths are skipped but still counted down.
     */
    private void handlerLocalImageSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (indexImage >= 0) {
                    try {
                        String path = localImageList.get(indexImage);
                        if (!StringUtil.isEmpty(path)) {
                            LogUtil.e("path=" + path);
                            Bitmap bm = BitmapUtil.decodeFile(path);
                            String newStr = path.substring(
                                    path.lastIndexOf("/") + 1,
                                    path.lastIndexOf("."));
                            FileUtils.saveBitmap(bm, newStr);
                            localImageList
                                    .set(indexImage,
                                            AppConfig.UPLOAD_IMAGE_PATH
                                                    + newStr + ".JPEG");
                        }

                        indexImage--;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (IOException e) {
                        e.printStackTrace();
                        indexImage--;
                    }
                }

                handleUploadData();
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> imageList = (ArrayList<String>) adapter_new_realty.getAllImagePaths();
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        // Only the cell just past the last image, the add cell, opens the picker; tapping an
        // existing image does nothing here.
        if (position == imageList.size()) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Configures a multi-select picker with at most nine images and a camera option.
                // The current paths are passed in so they appear already selected, and new photos
                // are stored under AppConfig.UPLOAD_IMAGE_PATH. External storage must be mounted,
                // otherwise a toast is shown instead.
                ImageConfig imageConfig = new ImageConfig.Builder(getActivity(), new GlideImageLoader())
                        //[可选]状态栏颜色
                        .steepToolBarColor(getResources().getColor(R.color.black))
                        //[可选]标题栏背景颜色
                        .titleBgColor(getResources().getColor(R.color.white))
                        //[可选]提交选择结果按钮文字颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        //[可选]标题栏文字颜色
                        .titleTextColor(getResources().getColor(R.color.black))
                        //[可选]图片选择模式（多选）
                        .mutiSelect()
                        //[可选]多选情况下的最大选择图片数量
                        .mutiSelectMaxSize(9)
                        // [可选]拍照功能
                        .showCamera()
                        //[可选]返回按钮图片资源
                        .titleLeftImage(R.mipmap.fanhui)
                        //[可选]标题栏返回按钮文字
                        .titleLeftText(R.string.backnewrelaty)
                        //[可选]标题栏返回按钮文字颜色
                        .titleLeftTextColor(getResources().getColor(R.color.main_color))
                        //[可选]标题栏右边按钮文字颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.main_color))
                        //[可选]已有图片List,用于回显
                        .pathList(imageList)
                        //存放拍照的照片路径
                        .filePath(AppConfig.UPLOAD_IMAGE_PATH).build();
                ImageSelector.open(imageConfig);
            } else {
                ToastUtil.makeShortText(getActivity(), R.string.empty_sdcard);
            }
        }
    }

    /**
     * Copies the same fields as handleUploadData but leaves houseType as it is, even when it is
     * null. It does nothing once goBack has cleared house.
     */
    private void cacheData() {
        if (house != null) {
            house.setTitle(et_title.getText().toString());
            house.setType(tv_newfy_leixing.getText().toString());
            house.setTitle(et_title.getText().toString());
            house.setPlot(et_community_name.getText().toString());
            house.setIntro(et_details.getText().toString());
            house.setFloor(et_floor.getText().toString());
            house.setStorey(et_floor2.getText().toString());
            house.setHouseType(houseType);
            house.setLocalImagePaths(localImageList);
            house.setPrice(et_price.getText().toString());
            house.setDecoration(tv_decorate.getText().toString());
            house.setArea(et_area.getText().toString());
            house.setAddress(et_address.getText().toString().trim());
        }
    }

    /**
     * Save result: dismisses the wait dialog and keeps the returned bean so that goBack forwards
     * it to the next screen.
     */
    public void onEventMainThread(HousesBean data) {
        dismissWaitDialog();

        okHouse = data;
        goBack();
    }

    /**
     * Treated as a failed image upload. The form stays as it was, so the user can press confirm
     * again.
     */
    public void onEventMainThread(AddImageBean imageBean) {
        ToastUtil.makeLongText(UIUtils.getContext(), "图片上传失败,请重试");
        dismissWaitDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the picker's result list stored under select_result and drops every path that does
        // not end in .png, .jpg or .jpeg. For example, [a.jpg, b.gif, c.PNG] becomes [a.jpg,
        // c.PNG].
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                //返回的是list
                List<String> pathList = data.getStringArrayListExtra("select_result");
                //循环取出list中的信息
                for (int i = 0; i < pathList.size(); i++) {
                    //判断文件是不是图片 通过路径截取文件名
                    String path = pathList.get(i);
                    // The suffix match ignores case. The i-- keeps the loop on the element that
                    // shifted into the removed slot.
                    String lowerPath = path.toLowerCase();
                    if (!lowerPath.endsWith(".png") && !lowerPath.endsWith(".jpg") && !lowerPath.endsWith(".jpeg")) {
                        pathList.remove(i);
                        i--;
                    }
                }
                // An empty result leaves the adapter unchanged. A non-empty one replaces its paths
                // and sets flag, so the onResume that follows keeps this adapter.
                if (pathList.size() > 0) {
                    flag = true;
                    adapter_new_realty.setAllImagePaths(pathList);
                    adapter_new_realty.notifyDataSetChanged();
                }
            }
        }
    }

}
