/*
 * A form screen that builds a WorkBean as either a schedule entry or a log entry and submits it.
 * The isSchedule flag, read from the arguments, decides the title, which rows are visible and
 * which fields are validated. Owner, customer, description and gallery pickers replace this
 * fragment in R.id.content; owner and customer results come back as "fragment_params" in the
 * arguments and are applied by initBackParams on each onResume. The date, remind and remind-type
 * pickers are popups that write into the shared work object directly. Saving runs buildToWork,
 * then compresses local images one at a time from the last index down through the Handler, and
 * finally createWork passes the bean to WorkBusiness, whose WorkEvent reply resets the form.
 */
package com.gartemex.jingle.module.fragments.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopWindow;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopWindow;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.FileUtils;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Location;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSearchFragment;
import com.gartemex.lib_amap.MapConfig;
import com.gartemex.lib_amap.entity.LocationBean;

import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 创建工作 fragment
 */
public class WorkCreateFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * All seven ll_ rows are schedule-only and are shown or hidden together by showScheduleViews.
     */
    @Bind(R.id.ll_work_create_owner)                LinearLayout ll_work_create_owner;
    @Bind(R.id.ll_work_create_consumer)             LinearLayout ll_work_create_consumer;
    @Bind(R.id.ll_work_create_expired)              LinearLayout ll_work_create_expired;
    @Bind(R.id.ll_work_create_has_done)             LinearLayout ll_work_create_has_done;
    @Bind(R.id.ll_work_create_remind)               LinearLayout ll_work_create_remind;
    @Bind(R.id.ll_work_create_remind_type)          LinearLayout ll_work_create_remind_type;
    @Bind(R.id.ll_work_create_location)             LinearLayout ll_work_create_location;

    /**
     * Dividers 5 to 11 are hidden along with the schedule rows so that no stray separators remain
     * in log mode.
     */
    @Bind(R.id.view_work_create_halving_5)          View view_work_create_halving_5;
    @Bind(R.id.view_work_create_halving_6)          View view_work_create_halving_6;
    @Bind(R.id.view_work_create_halving_7)          View view_work_create_halving_7;
    @Bind(R.id.view_work_create_halving_8)          View view_work_create_halving_8;
    @Bind(R.id.view_work_create_halving_9)          View view_work_create_halving_9;
    @Bind(R.id.view_work_create_halving_10)         View view_work_create_halving_10;
    @Bind(R.id.view_work_create_halving_11)         View view_work_create_halving_11;

    /**
     * buildToWork reads only the title and description text; the other edit fields are written by
     * pickers and initDataView and are never read back.
     */
    @Bind(R.id.et_work_create_title)                EditText et_work_create_title;
    @Bind(R.id.et_work_create_desc)                 EditText et_work_create_desc;
    @Bind(R.id.et_work_create_owner)                EditText et_work_create_owner;
    @Bind(R.id.et_work_create_consumer)             EditText et_work_create_consumer;
    @Bind(R.id.et_work_create_expired)              EditText et_work_create_expired;
    @Bind(R.id.et_work_create_remind)               EditText et_work_create_remind;
    @Bind(R.id.et_work_create_remind_type)          EditText et_work_create_remind_type;

    @Bind(R.id.img_vi_work_create_has_done)         ImageView img_vi_work_create_has_done;
    @Bind(R.id.gv_work_create_album)                ScrollnessGridView gv_work_create_album;
    @Bind(R.id.work_create_location)                TextView work_create_location;

    /**
     * The title bar is found by hand in initView because it is not one of the bound fields.
     */
    private CommonTitle mTitle;

    /**
     * The fragment class that goBack returns to, taken from "fragment_params_class" in the
     * arguments; goBack falls back to WorkFragment when this is still null.
     */
    private Class replaceClass;
    /**
     * Kept so that anonymous listeners can name this fragment in transactions and argument
     * bundles.
     */
    private BaseFragment fragment = this;
    private UserBean user;
    private ConsumerBean consumer;
    private Location location;
    private String rightText;
    /**
     * The bean being edited, shared by every picker callback, buildToWork, the image runnable and
     * createWork. Most of these create it lazily when it is null. A successful submit sets it back
     * to null, so the next initDataView builds a fresh one.
     */
    private WorkBean work;
    Bundle bundle;

    /**
     * Defaults to true; a Boolean under "fragment_logo" overrides it. When true it selects the
     * schedule title, shows the schedule rows and sets work type WORK_TYPE[1]; when false
     * buildToWork sets WORK_TYPE[2].
     */
    private boolean isSchedule = true;
    /**
     * Set when save is pressed and reset on each later onResume. While true, buildToWork shows
     * validation toasts and can fail, and onStop skips its rebuild.
     */
    private boolean isCommit = false;
    /**
     * Each hasDone call flips this flag, writing WORK_STATUS[1] when it becomes true and
     * WORK_STATUS[0] when it becomes false.
     */
    private boolean hasDone = false;

    /**
     * Filled on the first onResume in pixels and used by AlbumAdapter to size the thumbnails.
     */
    private int screenWidth;
    /**
     * Image paths shown by the album grid; the adapter's count follows its size. onActivityResult
     * replaces it with the selector's result. When initDataView starts a fresh bean, the same list
     * instance is given to work as both imgs and localImags.
     */
    private ArrayList imgs = new ArrayList();

    @Override
    protected void initTitle() {

        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);

    }

    @Override
    protected void initView() {

        // The layout is inflated into rootView, and the title first shows the log caption;
        // initGlobalView replaces the caption according to isSchedule. rightText is kept so that
        // initGlobalView can reuse the same save label.
        rootView = UIUtils.inflate(R.layout.fragment_work_create);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_work_create);
        rightText = getResources().getString(R.string.connect_contact_create_title_save);
        mTitle.showLeftIconWithRightText(R.string.work_create_title_log, R.drawable.selector_pub_title_back, rightText, this);

    }

    /*！
     * 初始化监听
     */
    @Override
    protected void initListener() {

        // Grid taps go to onItemClick, which tells the trailing (+) cell apart from a photo.
        gv_work_create_album.setOnItemClickListener(this);

        // 实现返回键监听
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The hardware back key follows the same replaceClass route as the title's left
                // button. onResume calls initListener again on later resumes, so this listener is
                // reinstalled each time the fragment comes back.
                goBack();
            }
        });

    }

    /**
     * Runs the first-time setup. onResume repeats the same argument reading and view filling on
     * every later resume.
     */
    @Override
    protected void initData() {

        // Missing arguments trigger goBack, but the method still goes on to set up the views and
        // the adapter.
        bundle = getArguments();
        if (bundle != null) {

            if (bundle.getSerializable("fragment_logo") != null
                    && bundle.getSerializable("fragment_logo") instanceof Boolean) {

                isSchedule = (Boolean) bundle.getSerializable("fragment_logo");

            }

            if (bundle.getSerializable("fragment_params_class") != null
                    && bundle.getSerializable("fragment_params_class") instanceof Class) {

                replaceClass = (Class) bundle.getSerializable("fragment_params_class");

            }
        } else {

            goBack();
        }

        // initGlobalView must run before initDataView, so that the caption and row visibility
        // already match isSchedule when the fields are filled.
        initGlobalView();

        initDataView();

        // The adapter is created only once and then reused by later calls.
        if (mAdapter == null) {

            mAdapter = new AlbumAdapter();
        }

        gv_work_create_album.setAdapter(mAdapter);

    }

    /*！
     * 初始化全局视图
     */
    private void initGlobalView() {

        if (isSchedule) {

            mTitle.showLeftIconWithRightText(R.string.work_create_title_schedule, R.drawable.selector_pub_title_back, rightText, this);
            showScheduleViews(View.VISIBLE);
        } else {

            mTitle.showLeftIconWithRightText(R.string.work_create_title_log, R.drawable.selector_pub_title_back, rightText, this);
            showScheduleViews(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // initBackParams runs on every resume to pick up a picker's result. On the first resume
        // the setup has just been done by initData, so only the screen width is recorded. On later
        // resumes, such as returning from a picker, isCommit and remindType are reset and the
        // views are rebuilt from work.
        super.onResume();
        initBackParams();
        if (!isFirstInit) {
            isCommit = false;
            remindType = 0;
            bundle = getArguments();
            if (bundle != null) {
                if (bundle.getSerializable("fragment_logo") != null
                        && bundle.getSerializable("fragment_logo") instanceof Boolean) {
                    isSchedule = (Boolean) bundle.getSerializable("fragment_logo");
                }
                if (bundle.getSerializable("fragment_params_class") != null
                        && bundle.getSerializable("fragment_params_class") instanceof Class) {
                    replaceClass = (Class) bundle.getSerializable("fragment_params_class");
                }
            } else {
                goBack();
            }
            initGlobalView();
            initDataView();
            initListener();
        } else {
            isFirstInit = false;
            // Display.getWidth returns pixels, matching the pixel values that AlbumAdapter gets
            // from dip2px.
            screenWidth = MainActivity.instance.getWindowManager().getDefaultDisplay().getWidth();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the form is left without saving, buildToWork copies the typed title and description
        // into work and fills defaults. Because isCommit is false here, no validation toast fires.
        if (!isCommit) {
            buildToWork();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The left title button exits through goBack without saving.
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                // isCommit is set before buildToWork so that its checks show toasts and may fail.
                // If there are local images, compression starts at the last index: with 3 images
                // it starts at 2, then goes to 1, 0 and -1, and -1 calls createWork. With no
                // images, createWork runs at once.
                isCommit = true;
                if (buildToWork()) {
                    showWaitDialog(false);
                    if (work.getLocalImags() != null && work.getLocalImags().size() > 0) {
                        handlerLocalImageSize(work.getLocalImags().size() - 1);
                    } else {
                        createWork();
                    }
                }
                break;
        }
    }

    /*！
     * 响应图集中的(+)点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position equal to imgs.size() is the (+) cell, which AlbumAdapter adds only below 10
        // images. For example, with 3 images positions 0 to 2 are photos and 3 is (+).
        if (position == imgs.size()) {

            // The selector writes under AppConfig.UPLOAD_IMAGE_PATH, so it opens only when
            // external storage is mounted; otherwise a toast is shown.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                //图片选择
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideImageLoader())
                        .steepToolBarColor(getResources().getColor(R.color.black))
                        .titleBgColor(getResources().getColor(R.color.white))
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        .titleTextColor(getResources().getColor(R.color.black)).titleLeftText(R.string.cancel)
                        .titleLeftTextColor(getResources().getColor(R.color.black))
                        .titleSubmitTextColor(getResources().getColor(R.color.black)).showCamera()
                        .pathList(new ArrayList())
                        .mutiSelectMaxSize(10).filePath(AppConfig.UPLOAD_IMAGE_PATH).build();
                // The selector opens with an empty preselected list and a limit of 10.
                // onActivityResult replaces imgs with the result, so each pick replaces the whole
                // set rather than adding to it.
                ImageSelector.open(this, imageConfig);    // 启动多选模式

            } else {
                ToastUtil.makeShortText(getActivity(), R.string.empty_sdcard);
            }
        } else {

            // Tapping a photo opens GalleryFragment with work's local paths and this class to
            // return to. "fragment_params_sec" is position + 1, so tapping the first photo passes
            // 1.
            BaseFragment replace = FragmentFactory.getInstance().getFragment(GalleryFragment.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("fragment_params", work.getLocalImags());
            bundle.putSerializable("fragment_params_class", fragment.getClass());
            bundle.putInt("fragment_params_sec", position + 1);
            replace.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance)
                    .remove(fragment).replace(R.id.content, replace).commit();

        }
    }

    /*! 编辑描述 */
    @OnClick({R.id.ll_work_create_desc, R.id.et_work_create_desc})
    void editDesc(View v) {

        String title = getResources().getString(R.string.work_create_subject_title);
        // A cached input fragment is reused and prefilled with work's current subject, capped at
        // 1000 characters. Its callback, not the arguments, brings the value back, creating work
        // if needed. buildToWork overwrites the subject only when the description field is
        // non-empty, so a value set here survives an empty field.
        PublicUpdateInputFragment replace = (PublicUpdateInputFragment) MainActivity.instance.fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate(title, "", title);
        if (work != null) {
            publicUpdate.setText(work.getSubject());
        }
        publicUpdate.setMaxLength(1000);
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", fragment.getClass());
        replace.setArguments(bundle);

        replace.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String value) {
                if (work == null) {
                    work = new WorkBean();
                }
                work.setSubject(value);
            }
        });
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, replace).commit();
    }

    /*! 选择（责任人）工作人员 */
    @OnClick({R.id.ll_work_create_owner, R.id.et_work_create_owner})
    void chooseOwner(View v) {

        // The staff picker is told which class to return to. initBackParams treats a UserBean
        // under "fragment_params" as the chosen owner.
        BaseFragment replace = FragmentFactory.getInstance().getFragment(StaffChooseFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        replace.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, replace).commit();

    }

    /*! 选择客户 */
    @OnClick({R.id.ll_work_create_consumer, R.id.et_work_create_consumer})
    void chooseConsumer(View v) {

        BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerSearchFragment.class);
        Bundle bundle = new Bundle();

        // This class is passed under both keys. A ConsumerBean that comes back under
        // "fragment_params" is applied by initBackParams as the customer.
        bundle.putSerializable("fragment_params", getClass());
        bundle.putSerializable("fragment_params_class", getClass());
        replace.setArguments(bundle);

        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, replace).commit();
    }

    /*! 选择过期时间 */
    @OnClick({R.id.ll_work_create_expired, R.id.et_work_create_expired})
    void chooseExpired(View v) {

        // 获取当前时间
        timestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        // timestamp starts at System.currentTimeMillis() plus JingleApplication.getTimeDelta(),
        // and the yyyyMMdd text is the picker's starting day. On a pick, " 23:59" is appended
        // before TimeUtils parses the text; a parse failure only prints the trace and leaves
        // timestamp at the starting value.
        Date date = new Date(timestamp);
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopWindow popWindow = new DatePickerPopWindow(getActivity(), df.format(date),
                new PullDownPopListener() {
                    @Override
                    public void getTextView(String tv) {
                        try {
                            String s = tv + " 23:59";
                            timestamp = TimeUtils.getStringToDate(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void getTextView(String str, int flag) throws ParseException {
                    }
                });


        // The window is dimmed to alpha 0.5 while the popup is shown, and onDismiss restores it to
        // 1. showAtLocation uses the anchor view only for its window, so the popup sits at the
        // window's bottom.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation(et_work_create_remind, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // The deadline is written on every dismiss, not only after a pick. Dismissing
                // without choosing therefore sets the deadline from the starting timestamp, via
                // the end of that day as computed by DateUtils.calcToday.
                if (work == null) {
                    work = new WorkBean();
                }
                DateUtils.TimeBetweenVo vo = DateUtils.getInstance().calcToday(new Date(timestamp));
                work.setDeadline(vo.getEnd());

                String times = TimeUtils.getNianyueri(timestamp);
                et_work_create_expired.setText(times);
            }
        });

    }

    /*! 选择状态 */
    @OnClick({R.id.view_work_create_has_done, R.id.img_vi_work_create_has_done})
    void hasDone(View v) {

        if (work == null) {
            work = new WorkBean();
        }

        // Each tap flips between WORK_STATUS[1] with the selected check and WORK_STATUS[0] with
        // the unselected one.
        if (hasDone) {

            hasDone = false;
            work.setWorkStatus(Constants.WORK_STATUS[0]);
            img_vi_work_create_has_done.setImageResource(R.mipmap.check_unselected);
        } else {

            hasDone = true;
            work.setWorkStatus(Constants.WORK_STATUS[1]);
            img_vi_work_create_has_done.setImageResource(R.mipmap.check_selected);
        }
    }

    /*! 选择提醒时间 */
    @OnClick({R.id.ll_work_create_remind, R.id.et_work_create_remind})
    void remind(View v) {

        // 获取当前时间
        timestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(timestamp);
        // This shares the timestamp field with chooseExpired and seeds the picker with
        // yyyyMMddHHmmss text.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        TimePickerPopWindow popWindow = new TimePickerPopWindow(getActivity(), df.format(date),
                new PullDownPopListener() {
                    @Override
                    public void getTextView(String tv) {
                        try {
                            // Unlike chooseExpired, work is updated inside the pick callback, so
                            // dismissing without a pick leaves remindTime unchanged. A parse
                            // failure skips the display update and the remindTime write alike.
                            timestamp = TimeUtils.getStringToDate(tv);
                            String times = TimeUtils.getDateEN(timestamp);
                            et_work_create_remind.setText(times);
                            if (work == null) {
                                work = new WorkBean();
                            }
                            work.setRemindTime(timestamp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void getTextView(String str, int flag) throws ParseException {
                    }
                });

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation(et_work_create_remind, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /*! 选择提醒方式 */
    @OnClick({R.id.ll_work_create_remind_type, R.id.et_work_create_remind_type})
    void remindType(View v) {

        // The labels come from R.array.work_remind_type. A pick stores its index in remindType and
        // shows that label. onDismiss maps the index through Constants.WORK_REMIND_TYPE into work,
        // using whatever index is current if nothing was picked.
        String[] remindTypes = getResources().getStringArray(R.array.work_remind_type);
        List<String> tempList =new ArrayList<String>(Arrays.asList(remindTypes));
        List<String> customerTypeList = tempList;
        BottomPopup bottomPopup = new BottomPopup(fragment.getActivity(), v, customerTypeList, new PullDownPopListener() {

            @Override
            public void getTextView(String text, int position) throws ParseException {

                if (work == null) {
                    work = new WorkBean();
                }
                remindType = position;
                et_work_create_remind_type.setText(remindTypes[position]);
            }

            @Override
            public void getTextView(String str) throws ParseException {
            }
        });
        bottomPopup.setPopupTitle(R.string.work_create_remind_type);

        bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                work.setRemindType(Constants.WORK_REMIND_TYPE[remindType]);
            }
        });

    }

    /*! 选择地址 */
    @OnClick(R.id.work_create_location)
    void location(View v) {

        // Opens the map picker in "sign" mode. The chosen place comes back in onActivityResult
        // under MapConfig.MAP_RESULT as a LocationBean.
        MapConfig mapConfig = new MapConfig.Builder()
                .type("sign")
                .titleBgColor(R.color.white)
                .titleTextColor(R.color.color_4e4e4e)
                .titleRightColor(R.color.color_4e4e4e).build();
        mapConfig.open(getActivity(), mapConfig);
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell holds the (+) button, except at exactly 10 images, the selector's
            // limit. For example, 4 images give 5 cells and 10 images give 10.
            return imgs.size() == 10 ? imgs.size() : imgs.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the (+) cell, which has no path.
            return position != imgs.size() ? imgs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call without reusing convertView, so every cell is
            // sized and loaded again.
            View view = inflater.inflate(R.layout.listitem_work_album, null);
            // 以 margin:15dp，item 数量为4计算
            ImageView img_vi_item_work_album = (ImageView) view.findViewById(R.id.img_vi_item_work_album);
            // Four cells per row with five 15dp gaps. For example, at 1080px and a density of 3,
            // 15dp is 45px, and (1080 - 225) / 4 gives 213px squares.
            int width = (screenWidth - UIUtils.dip2px(15) * 5) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            img_vi_item_work_album.setLayoutParams(params);

            if (position == imgs.size()) {
                img_vi_item_work_album.setImageResource(R.mipmap.ic_work_album_add);
            } else {
                String img = (String) imgs.get(position);
                // Glide.with(fragment) ties the load to this fragment's lifecycle; an empty path
                // leaves the cell without an image.
                RequestManager glideRequest = Glide.with(fragment);

                if (!StringUtil.isEmpty(img)) {
                    try {
                        glideRequest.load(img)
                                .centerCrop()
                                .crossFade()
                                .into(img_vi_item_work_album);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return view;
        }
    }

    private AlbumAdapter mAdapter;

    /*！
     * 返回上一级
     */
    private void goBack() {
        // With no return class from the arguments, the form exits to WorkFragment. In either case
        // this fragment is removed rather than kept on a back stack.
        if (replaceClass == null) {

            replaceClass = WorkFragment.class;
        }

        BaseFragment replace = FragmentFactory.getInstance().getFragment(replaceClass);

        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, replace).commit();
    }

    /*！
     * 初始化参数
     */
    private void initBackParams() {

        // Arguments are re-read on every resume. The class and the logo override the current
        // values. A UserBean under "fragment_params" sets the owner id and name, a ConsumerBean
        // sets the customer, and any other non-null type only makes sure that work exists. Nothing
        // here clears the arguments, so the same result is applied again on each later resume.
        Bundle bundle = getArguments();
        if (bundle != null) {

            Serializable params = bundle.getSerializable("fragment_params");
            Serializable logo = bundle.getSerializable("fragment_logo");
            Serializable clazz = bundle.getSerializable("fragment_params_class");

            if (clazz != null && clazz instanceof Class) {
                replaceClass = (Class) clazz;
            }
            if (logo != null && logo instanceof Boolean) {
                isSchedule = (Boolean) logo;
            }

            if (params != null) {

                if (work == null) {
                    work = new WorkBean();
                }

                if (params instanceof UserBean) {

                    user = (UserBean) params;
                    work.setOwnerId(user.getId());
                    work.setOwnerName(user.getFullName());
                } else if (params instanceof ConsumerBean) {

                    consumer = (ConsumerBean) params;
                    work.setCustomerName(consumer.getName());
                    work.setCustomerId(consumer.getId());

                }
            }
        }
    }

    /*!
     * 工作计划可见部分
     */
    private void showScheduleViews(int visibility) {

        // The same visibility value is applied to every schedule row and to dividers 5 to 11.
        ll_work_create_owner.setVisibility(visibility);
        ll_work_create_consumer.setVisibility(visibility);
        ll_work_create_expired.setVisibility(visibility);
        ll_work_create_location.setVisibility(visibility);
        ll_work_create_has_done.setVisibility(visibility);

        ll_work_create_remind.setVisibility(visibility);
        ll_work_create_remind_type.setVisibility(visibility);

        view_work_create_halving_5.setVisibility(visibility);
        view_work_create_halving_6.setVisibility(visibility);
        view_work_create_halving_7.setVisibility(visibility);
        view_work_create_halving_8.setVisibility(visibility);
        view_work_create_halving_9.setVisibility(visibility);
        view_work_create_halving_10.setVisibility(visibility);
        view_work_create_halving_11.setVisibility(visibility);
    }

    /*!
     * 初始化数据
     */
    private void initDataView() {

        // There are two paths. An existing work, for example after returning from a picker, is
        // shown again in the fields. A null work is replaced by a fresh bean with defaults.
        if (work != null) {

            et_work_create_title.setText(work.getTitle());
            et_work_create_desc.setText(work.getSubject());

            // An empty owner or creator falls back to "user_id" and "user_name" stored in SPTool.
            if (StringUtil.isEmpty(work.getOwnerId())) {

                work.setOwnerId(SPTool.getString("user_id", ""));
                work.setOwnerName(SPTool.getString("user_name", ""));
            }
            if (StringUtil.isEmpty(work.getUserId())) {

                work.setUserId(SPTool.getString("user_id", ""));
                work.setUserName(SPTool.getString("user_name", ""));
            }

            if (isSchedule) {

                et_work_create_owner.setText(work.getOwnerName());
                et_work_create_consumer.setText(work.getCustomerName());
                // In schedule mode, type WORK_TYPE[0] becomes WORK_TYPE[1]. A schedule entry then
                // shows its deadline, or gets the end of today as its deadline when the stored one
                // is 0.
                if (work.getWorkType() == Constants.WORK_TYPE[0]) {

                    work.setWorkType(Constants.WORK_TYPE[1]);
                }

                if (work.getWorkType() == Constants.WORK_TYPE[1]) {

                    if (work.getDeadline() != 0) {

                        et_work_create_expired.setText(TimeUtils.getNianyueri(work.getDeadline()));
                    } else {

                        DateUtils.TimeBetweenVo vo = DateUtils.getInstance().calcToday();
                        work.setDeadline(vo.getEnd());
                        et_work_create_expired.setText(TimeUtils.getNianyueri(vo.getEnd()));
                    }

                }

                // WORK_STATUS[1] shows the selected check. A status of 0 is normalised to
                // WORK_STATUS[0], and every other status shows the unselected check.
                if (work.getWorkStatus() == Constants.WORK_STATUS[1]) {

                    img_vi_work_create_has_done.setImageResource(R.mipmap.check_selected);
                } else {

                    if (work.getWorkStatus() == 0) {

                        work.setWorkStatus(Constants.WORK_STATUS[0]);
                    }
                    img_vi_work_create_has_done.setImageResource(R.mipmap.check_unselected);
                }

                if (work.getRemindTime() != 0) {
                    et_work_create_remind.setText(TimeUtils.getShowTime(work.getRemindTime()));
                } else {
                    et_work_create_remind.setText(null);
                }

                // -1 means no remind type is set, so the field is emptied; any other value is used
                // directly as an index into the label array.
                if (work.getRemindType() == -1) {

                    et_work_create_remind_type.setText(null);
                } else {

                    String[] remindTypes = getResources().getStringArray(R.array.work_remind_type);
                    et_work_create_remind_type.setText(remindTypes[work.getRemindType()]);

                }

            } else {

                // Log entries are kept without a deadline or a reminder, so both are zeroed.
                work.setDeadline(0);
                work.setRemindTime(0);
            }

        } else {

            // In the fresh-bean path the creator is the current SPTool user, and in schedule mode
            // the owner is too.
            work = new WorkBean();

            et_work_create_title.setText(work.getTitle());
            et_work_create_desc.setText(work.getSubject());

            work.setUserId(SPTool.getString("user_id", ""));
            work.setUserName(SPTool.getString("user_name", ""));

            // One new list is shared as imgs, work's imgs and work's localImags, so later set
            // calls on localImags are also seen by the grid.
            imgs = new ArrayList();
            work.setImgs(imgs);
            work.setLocalImags(imgs);

            if (isSchedule) {

                DateUtils.TimeBetweenVo vo = DateUtils.getInstance().calcToday();
                et_work_create_expired.setText(TimeUtils.getNianyueri(vo.getEnd()));
                et_work_create_owner.setText(SPTool.getString("user_name", ""));
                work_create_location.setText(R.string.public_create_location);

                work.setDeadline(vo.getEnd());
                work.setOwnerId(SPTool.getString("user_id", ""));
                work.setOwnerName(SPTool.getString("user_name", ""));
                work.setRemindTime(0);
            } else {

                work.setDeadline(0);
                work.setRemindTime(0);
            }
        }
    }

    /**
     * The method name of a WorkEvent that onEventMainThread answers by calling createWork.
     */
    private String IMAGE_REVISION = "image_revision";
    /**
     * Time in milliseconds shared by the expired and remind pickers; each picker resets it to the
     * current time when it opens.
     */
    private long timestamp = 0;
    /**
     * Index into both R.array.work_remind_type and Constants.WORK_REMIND_TYPE; it is reset to 0 on
     * each later resume.
     */
    private int remindType = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the compression threads post their next index through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // msg.what is the next image index. For example, with 2 images: 1 is done, the
            // runnable posts 0, 0 is done, it posts -1, and -1 calls createWork.
            int indexImage = msg.what;
            // 逐张压缩本地图片到适宜上传的大小，全部完成后创建工作
            if (indexImage < 0) {

                createWork();
            } else {
                // 递归
                handlerLocalImageSize(indexImage);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 修改大小
     *
     * @param indexImage
     */
    private void handlerLocalImageSize(int indexImage) {
        // Starts one thread per image. Because each thread is started only after the previous one
        // posts, the images are processed one after another.
        new Thread(new RevisonImageSizeRunnable(indexImage)).start();

    }

    /**
     * 修改图片大小对象
     */
    class RevisonImageSizeRunnable implements Runnable {
        /**
         * The position in work.getLocalImags() handled by this run.
         */
        private int indexImage;

        public RevisonImageSizeRunnable(int i) {
            this.indexImage = i;
        }

        @Override
        public void run() {

            try {

                // An empty path, or an IOException while saving, keeps the entry as it is and
                // still posts the next index, so the chain reaches createWork.
                String path = (String) work.getLocalImags().get(indexImage);

                // The base name lies between the last "/" and the last ".". For example,
                // "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1", and the entry becomes
                // AppConfig.UPLOAD_IMAGE_PATH + "IMG_1.JPEG".
                if (!StringUtil.isEmpty(path)) {
                    LogUtil.e("path=" + path);
                    Bitmap bm = BitmapUtil.decodeFile(path);

                    // 文件名
                    String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                    FileUtils.saveBitmap(bm, newStr);
                    // Replacing the entry in place means createWork submits the compressed copies'
                    // paths instead of the originals.
                    work.getLocalImags().set(indexImage, AppConfig.UPLOAD_IMAGE_PATH + newStr + ".JPEG");
                    int index = indexImage - 1;
                    try {
                        // Waits 500ms before posting the next index; an interrupt is ignored.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }

                    handler.sendEmptyMessage(index);
                } else {
                    handler.sendEmptyMessage(indexImage - 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(indexImage - 1);
            }
        }
    }

    /***
     * 将界面输入写入工作对象，返回校验是否通过
     */
    private boolean buildToWork() {

        // Copies the form into work and reports whether it passes validation. Range and work type
        // are always set from the current mode. Any exception makes the result false.
        boolean mRec = true;
        int ret;
        try {

            if (work == null) {
                work = new WorkBean();
            }

            work.setRange(Constants.BASIC_OWNER[0]);
            if (isSchedule) {
                work.setWorkType(Constants.WORK_TYPE[1]);
            } else {
                work.setWorkType(Constants.WORK_TYPE[2]);
            }

            // Both texts are trimmed, so a whitespace-only title counts as empty.
            String title = et_work_create_title.getText().toString().trim();
            String desc = et_work_create_desc.getText().toString().trim();

            if (StringUtil.isEmpty(work.getOwnerId())) {

                work.setOwnerId(SPTool.getString("user_id", ""));
                work.setOwnerName(SPTool.getString("user_name", ""));
            }
            if (StringUtil.isEmpty(work.getUserId())) {

                work.setUserId(SPTool.getString("user_id", ""));
                work.setUserName(SPTool.getString("user_name", ""));
            }

            // The title is checked in both modes, while the deadline and owner checks apply only
            // in schedule mode. Each failing check shows its own toast, so several toasts can
            // appear from one save.
            if (!StringUtil.isEmpty(title)) {

                work.setTitle(title);
            } else {
                if (isCommit) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.work_create_title_empty);
                    mRec = false;
                }
            }

            // A deadline of 0 means none has been chosen. That is normal in log mode, where
            // initDataView zeroes it.
            if (work.getDeadline() == 0) {
                if (isCommit && isSchedule) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.work_create_expired_empty);
                    mRec = false;
                }
            }

            if (StringUtil.isEmpty(work.getOwnerId())) {
                if (isCommit && isSchedule) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.work_create_owner_empty);
                    mRec = false;
                }
            }

            // The description is copied only when non-empty, so a subject set earlier is not
            // erased by an empty field.
            if (!StringUtil.isEmpty(desc)) {
                work.setSubject(desc);
            }

            // The location label is refreshed from work, or reset to its placeholder text when no
            // location is set.
            if (work.getLocation() != null) {

                work_create_location.setText(work.getLocation().getAddress());
            } else {

                work_create_location.setText(R.string.public_create_location);
            }

            // A schedule entry that is not marked done gets WORK_STATUS[0] while its deadline is
            // still ahead of the device clock, and WORK_STATUS[2] once it has passed. For example,
            // a deadline one hour ahead gives WORK_STATUS[0]. An entry marked done keeps
            // WORK_STATUS[1].
            if (work.getWorkType() == Constants.WORK_TYPE[1]) {
                if (work.getWorkStatus() != Constants.WORK_STATUS[1]) {
                    long current = System.currentTimeMillis();
                    if (work.getDeadline() > current) {
                        work.setWorkStatus(Constants.WORK_STATUS[0]);
                    } else {
                        work.setWorkStatus(Constants.WORK_STATUS[2]);
                    }
                }
            } else if (work.getWorkType() == Constants.WORK_TYPE[2] || work.getWorkType() == Constants.WORK_TYPE[3]) {

                // Log-type entries are sent with status 0.
                work.setWorkStatus(0);

            } else {

                work.setWorkStatus(0);
            }

        } catch (Exception e) {
            mRec = false;
            e.printStackTrace();
        } finally {

            // The return in finally gives the result on both the normal and the exception path.
            ret = mRec ? 1 : 0;
            return ret != 0;
        }

    }

    /**
     * Sends work to the business layer; the outcome comes back as a WorkEvent handled in
     * onEventMainThread.
     */
    private void createWork() {

        showWaitDialog();
        String method = "work_create";

        // A schedule entry whose owner differs from its creator is sent as "work_distribute";
        // every other entry is sent as "work_create".
        if (isSchedule) {
            if (!TextUtils.equals(work.getUserId(), work.getOwnerId())) {
                method = "work_distribute";
            }
        }
        // The parameters are positional: the method name first, then the bean.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        Object[] params = {method, work};
        business.setParameters(params);
        business.doBusiness();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The selector's result list becomes imgs and work's localImags, and the grid is
        // refreshed. A null Intent leaves everything unchanged.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {

                if (data != null) {
                    imgs = data.getStringArrayListExtra("select_result");
                    if (imgs.size() > 10)
                        imgs.subList(0, 10);
                    mAdapter.notifyDataSetChanged();
                    if (work == null) {
                        work = new WorkBean();
                    }
                    work.setLocalImags(imgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == MapConfig.MAP_RESULT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                LocationBean bean = (LocationBean) data.getSerializableExtra("select_location");
                // A null LocationBean resets the label and returns early, so
                // super.onActivityResult is not reached on that path.
                if (bean == null) {
                    work_create_location.setText(R.string.public_create_location);
                    return;
                } else {
                    // The picked place is stored on work as a new Location built from title,
                    // address, x and y, and the address is shown.
                    location = new Location(bean.getTitle(), bean.getAddress(), bean.getX(), bean.getY());
                    work.setLocation(location);
                    work_create_location.setText(work.getLocation().getAddress());
                    location = null;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Handles both submit method names alike. Success is code 0, on which this fragment drops the
     * dialog, shows a toast, clears work and imgs so the next open starts fresh, and leaves
     * through goBack.
     */
    public void onEventMainThread(WorkEvent event) {

        if ("work_create".equals(event.getMethod()) || "work_distribute".equals(event.getMethod())) {

            if (event.getCode() == 0) {

                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.create_success);
                work = null;
                imgs = new ArrayList();
                goBack();

            }
        } else if (IMAGE_REVISION.equals(event.getMethod())) {

            // An IMAGE_REVISION event submits at once, whatever the compression chain is doing.
            createWork();

        }
    }
}
