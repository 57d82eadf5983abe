/*
 * Edits a work item, passed in as a WorkBean argument, either as a schedule with owner, customer,
 * deadline, reminder, done and location rows or as a reduced log form, and submits it through
 * WorkBusiness. initData reads the bean and sets isSchedule, initDataView copies its fields into
 * the form, and the picker handlers and onActivityResult write choices straight back into work.
 * Sub-screens for staff, customer, description and gallery replace this fragment in R.id.content;
 * on later resumes onResume reruns initData and initBackParams to read their results from the
 * arguments. Saving runs buildToWork, re-encodes local images on a worker thread when there are
 * any, then sends work_create, work_edit or work_distribute, and the screen closes when a matching
 * WorkEvent reports code 0.
 */
package com.gartemex.jingle.module.fragments.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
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

import com.amap.api.services.core.LatLonPoint;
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
import com.gartemex.jingle.common.utils.ReflectionUtils;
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
import com.gartemex.jingle.module.db.DBBusiness;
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
 * work is the single mutable model shared by all handlers. Many of them create it on demand when
 * it is null before writing to it, and goBack sets it back to null.
 */
public class WorkEditFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private CommonTitle mTitle;
    /**
     * Explicit reference to this fragment, used inside anonymous listeners and AlbumAdapter, where
     * "this" would name the inner object. It serves for transactions, the return class and
     * Glide.with.
     */
    private BaseFragment fragment = this;
    /**
     * 日程or记录，默认日程
     */
    private boolean isSchedule = true;
    /**
     * The bean under edit. initData sets it from the arguments, the pickers mutate it in place,
     * and editWork sends it as it stands.
     */
    private WorkBean work;
    /**
     * 是否提交数据
     */
    private boolean isCommit = false;
    /**
     * 是否已完成
     */
    private boolean hasDone = false;
    /**
     * 选择的分派人
     */
    private UserBean user;
    /**
     * 选择的客户
     */
    private ConsumerBean consumer;
    /**
     * 从哪里跳转过来的
     */
    private Class replaceClass;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * The save label, kept because initData redraws the title with the schedule or log caption and
     * must pass the same right-hand text again.
     */
    private String rightText;

    /**
     * Created once in initData and kept across resumes. getView reads the outer imgs field on
     * every call, so a replaced list shows after notifyDataSetChanged.
     */
    private AlbumAdapter mAdapter;
    /**
     * Paths or URLs shown in the album grid. initData sets it from the bean's local list when
     * present, otherwise from a non-empty server list; onActivityResult replaces it with the
     * selector result.
     */
    private ArrayList imgs = new ArrayList();
    /**
     * 图片下标
     */
    private int indexImage = 0;
    /**
     * Event method name that makes onEventMainThread resubmit the work without leaving the screen.
     */
    private String IMAGE_REVISION = "image_revision";

    /**
     * 提醒、到期日时间戳
     */
    private long timestamp = 0l;
    /**
     * 提醒方式下标
     */
    private int remindType = 0;
    /**
     * 位置
     */
    private Location location;

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    /**
     * Inflates the form and first shows the log caption; initData replaces it with the schedule
     * caption when the bean is a schedule.
     */
    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_work_create);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_work_create);
        // 初始化title
        rightText = getResources().getString(R.string.connect_contact_create_title_save);
        mTitle.showLeftIconWithRightText(R.string.work_edit_title_log, R.drawable.selector_pub_title_back, rightText, this);
    }

    /**
     * Registering the back listener on MainActivity sends the hardware back key through goBack, so
     * it does the same cleanup as the title back button. onResume calls this again on later
     * resumes.
     */
    @Override
    protected void initListener() {
        gv_work_create_album.setOnItemClickListener(this);
        //实体按键返回
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    /**
     * Reads the bean from "fragment_params" and the return target from "fragment_params_class".
     * isSchedule becomes true only for WORK_TYPE[1]; every other type, including unknown ones,
     * gets the log layout. A missing bundle, or a bundle without a WorkBean while no work is held,
     * sends the user back at once.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("fragment_params");
            if (serializable != null && serializable instanceof WorkBean) {
                work = (WorkBean) serializable;
                if (work.getWorkType() == Constants.WORK_TYPE[1]) {
                    isSchedule = true;
                } else if (work.getWorkType() == Constants.WORK_TYPE[2] || work.getWorkType() == Constants.WORK_TYPE[3]) {
                    isSchedule = false;
                } else {
                    isSchedule = false;
                }
                //判断是否有本地图片数据集合
                if (work.getLocalImags() == null) {
                    if (work.getImgs() != null && work.getImgs().size() > 0) {
                        imgs = work.getImgs();
                    }
                } else {
                    imgs = work.getLocalImags();
                }
            } else if (work == null) {
                goBack();
            }
            Serializable classParam = bundle.getSerializable("fragment_params_class");
            if (classParam != null && classParam instanceof Class) {
                replaceClass = (Class) classParam;
            }
        } else {
            goBack();
        }

        // The schedule-only rows and their dividers are hidden together for logs, so no stray
        // separators remain.
        if (isSchedule) {
            mTitle.showLeftIconWithRightText(R.string.work_edit_title_schedule, R.drawable.selector_pub_title_back, rightText, this);
            showScheduleViews(View.VISIBLE);
        } else {
            mTitle.showLeftIconWithRightText(R.string.work_edit_title_log, R.drawable.selector_pub_title_back, rightText, this);
            showScheduleViews(View.GONE);
        }
        // Guarded so that repeated calls from onResume do not attach a second adapter.
        if (mAdapter == null) {
            mAdapter = new AlbumAdapter();
            gv_work_create_album.setAdapter(mAdapter);
        }
    }

    /**
     * On the first resume only the screen width is recorded, for the album cell size. On later
     * resumes the form state is rebuilt from the arguments, and isCommit and remindType are reset
     * so a cancelled save or an earlier pick does not carry over. initDataView runs in both cases.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstInit) {
            isCommit = false;
            remindType = 0;
            initData();
            // 若从分派人选择、意向客户选择返回，初始化返回的数据
            initBackParams();
            initListener();
        } else {
            isFirstInit = false;
            // 获取屏幕宽度
            screenWidth = MainActivity.instance.getWindowManager().getDefaultDisplay().getWidth();
        }
        initDataView();
    }

    /**
     * Handles title clicks. Save sets isCommit first, so buildToWork treats an empty title as an
     * error rather than skipping it.
     */
    @Override
    public void antiShakeClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                isCommit = true;
                if (buildToWork()) {// 校验通过
                    //类型3且为本地数据时直接创建，不做修改
                    if (Constants.WORK_TYPE[3] == work.getWorkType() && work.getId().contains("local")) {
                        if (work.getLocalImags() != null && work.getLocalImags().size() > 0) {//如果图片不为空，则先压缩图片
                            // handlerLocalImageSize walks the indexes downward, so it starts at
                            // the last one: with 3 images it processes 2, 1 and 0, and submits
                            // when the index reaches -1.
                            indexImage = work.getLocalImags().size() - 1;
                            handlerLocalImageSize();
                        } else {//如果图片为空，则直接创建
                            createWork();
                        }
                    } else if (work.getLocalImags() != null && work.getLocalImags().size() > 0) {
                        indexImage = work.getLocalImags().size() - 1;
                        handlerLocalImageSize();
                    } else {//否则进行修改
                        editWork();
                    }
                }
                break;
        }
    }

    /**
     * The grid has one extra cell after the images (see AlbumAdapter.getCount), so a position
     * equal to imgs.size() is the add cell; with 3 images that is position 3. At 10 images there
     * is no add cell, and every position opens the gallery.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == imgs.size()) {//添加
            // Image selection is offered only when external storage is mounted; otherwise a toast
            // is shown.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                // 自由配置选项
                ImageConfig imageConfig
                        = new ImageConfig.Builder(
                        new GlideImageLoader())
                        // 设置状态栏颜色
                        .steepToolBarColor(getResources().getColor(R.color.black))
                        // 设置标题栏颜色
                        .titleBgColor(getResources().getColor(R.color.white))
                        // 设置提交按钮文字颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        // 设置标题栏文字颜色
                        .titleTextColor(getResources().getColor(R.color.black))
                        // 设置标题栏左侧文字
                        .titleLeftText(R.string.cancel)
                        // 设置标题栏左侧文字颜色
                        .titleLeftTextColor(getResources().getColor(R.color.black))
                        // 设置提交按钮文字颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        // 显示拍照
                        .showCamera()
                        // 设置路径集合
                        .pathList(new ArrayList<String>())
                        // 设置照片选择数量
                        .mutiSelectMaxSize(10)
                        // 设置照片保存路径
                        .filePath(AppConfig.UPLOAD_IMAGE_PATH)
                        .build();

                // The chosen paths come back in onActivityResult under
                // ImageSelector.IMAGE_REQUEST_CODE, with at most 10 selectable, including camera
                // shots.
                ImageSelector.open(this, imageConfig);
            } else {
                ToastUtil.makeShortText(getActivity(), R.string.empty_sdcard);
            }
        } else {
            // Other cells open GalleryFragment on the bean's image list, local list first, with a
            // one-based index: tapping cell 0 passes 1.
            BaseFragment replace = FragmentFactory.getInstance().getFragment(GalleryFragment.class);
            Bundle bundle = new Bundle();
            if (work.getLocalImags() == null) {
                bundle.putStringArrayList("fragment_params", work.getImgs());
            } else {
                bundle.putStringArrayList("fragment_params", work.getLocalImags());
            }
            bundle.putSerializable("fragment_params_class", fragment.getClass());
            bundle.putInt("fragment_params_sec", position + 1);
            replace.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
        }
    }

    /**
     * 编辑主题
     */
    @OnClick({R.id.ll_work_create_desc, R.id.et_work_create_desc})
    void editDesc(View v) {
        // Opens the shared text input screen, prefilled with the current subject and capped at
        // 1000 characters. Its callback writes the confirmed text into work, and initDataView
        // shows it on return.
        String title = getResources().getString(R.string.work_create_subject_title);
        PublicUpdateInputFragment replace = (PublicUpdateInputFragment) MainActivity.instance.fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate(title, "", title);
        publicUpdate.setText(work.getSubject());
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
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    /**
     * 分派
     */
    @OnClick({R.id.ll_work_create_owner, R.id.et_work_create_owner})
    void chooseOwner(View v) {
        // Passes this class so the staff list can return here. initBackParams expects the chosen
        // UserBean under this fragment's "fragment_params" and copies its id and full name into
        // the owner fields.
        BaseFragment replace = FragmentFactory.getInstance().getFragment(StaffChooseFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        replace.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    /**
     * 选择意向客户
     */
    @OnClick({R.id.ll_work_create_consumer, R.id.et_work_create_consumer})
    void chooseConsumer(View v) {
        // Follows the same return pattern as chooseOwner, but with a ConsumerBean whose name and
        // id initBackParams copies into the customer fields.
        BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerSearchFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", this.getClass());
        bundle.putSerializable("fragment_params_class", this.getClass());
        replace.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    /**
     * 期望.到期日
     */
    @OnClick({R.id.ll_work_create_expired, R.id.et_work_create_expired})
    void chooseExpired(View v) {
        // The current time, shifted by the application's time delta, seeds the picker and stays in
        // timestamp when the picker closes without a selection.
        timestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(timestamp);
        // The picker receives the day as yyyyMMdd. " 23:59" is appended to the day string it
        // returns before parsing, so timestamp lands on the last minute of the chosen day.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopWindow popWindow = new DatePickerPopWindow(getActivity(), df.format(date), new PullDownPopListener() {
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
            public void getTextView(String text, int position) throws ParseException {
            }
        });
        // Dims the window to half opacity while the popup is open; the dismiss listener restores
        // full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation(et_work_create_remind, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                // Deadline and label are written only on dismiss, so they follow whatever
                // timestamp holds then, either the picked day or the seeded current time.
                if (work == null) {
                    work = new WorkBean();
                }
                // 取所选日期当天的结束时间作为到期日
                DateUtils.TimeBetweenVo vo = DateUtils.getInstance().calcToday(new Date(timestamp));
                work.setDeadline(vo.getEnd());
                String times = TimeUtils.getNianyueri(timestamp);
                et_work_create_expired.setText(times);
            }
        });
    }

    /**
     * 是否完成
     */
    @OnClick({R.id.view_work_create_has_done, R.id.img_vi_work_create_has_done})
    void hasDone(View v) {
        // Toggles between WORK_STATUS[0] and WORK_STATUS[1] and swaps the check icon to match. The
        // flag starts false, so the first tap on this instance marks the work done.
        if (work == null) {
            work = new WorkBean();
        }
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

    /**
     * 提醒
     */
    @OnClick({R.id.ll_work_create_remind, R.id.et_work_create_remind})
    void remind(View v) {
        // Seeded with the current time plus the application's time delta. Unlike the deadline
        // picker, this one stores the remind time in work as soon as the picker reports a value,
        // not on dismiss.
        timestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(timestamp);
        // The picker is given "yyyyMMddHHmmss". Its returned string is parsed into timestamp,
        // shown and written into the work.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        TimePickerPopWindow popWindow = new TimePickerPopWindow(getActivity(), df.format(date), new PullDownPopListener() {
            @Override
            public void getTextView(String tv) {
                try {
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
            public void getTextView(String text, int position) throws ParseException {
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
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 提醒方式
     */
    @OnClick({R.id.ll_work_create_remind_type, R.id.et_work_create_remind_type})
    void remindType(View v) {
        // Lists the work_remind_type strings. A selection stores its index in remindType and shows
        // the label, and on dismiss the index is mapped through Constants.WORK_REMIND_TYPE into
        // the bean. Dismissing without a pick therefore stores the entry at whatever index
        // remindType holds, which is 0 after a resume.
        final String[] remindTypes = getResources().getStringArray(R.array.work_remind_type);
        List<String> tempList = new ArrayList<>(Arrays.asList(remindTypes));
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
            public void getTextView(String text) throws ParseException {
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

    /**
     * 位置
     */
    @OnClick(R.id.work_create_location)
    void location(View v) {
        // Opens the map picker in "sign" mode; the result arrives in onActivityResult as
        // MapConfig.MAP_RESULT. LatLonPoint takes latitude, then longitude, so the stored Y goes
        // first and X second. Any failure is only printed.
        try {
            MapConfig.Builder builder = new MapConfig.Builder()
                    .type("sign")
                    .titleBgColor(R.color.white)
                    .titleTextColor(R.color.color_4e4e4e)
                    .titleRightColor(R.color.color_4e4e4e);

            if (work.getLocation() != null) {
                builder.latLonPoint(new LatLonPoint(work.getLocation().getY(), work.getLocation().getX()));
            }
            MapConfig mapConfig = builder.build();
            mapConfig.open(getActivity(), mapConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the class given in the arguments, or to WorkFragment when none was given. It then
     * clears the image list and drops the bean, so the next initData starts without the old bean.
     */
    private void goBack() {
        if (replaceClass == null)
            replaceClass = WorkFragment.class;
        BaseFragment replace = FragmentFactory.getInstance().getFragment(replaceClass);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
        if (imgs != null && imgs.size() != 0) {
            imgs.clear();
        }
        work = null;
    }

    /**
     * Applies a sub-screen result found in "fragment_params": a UserBean sets the owner and a
     * ConsumerBean sets the customer. Any other object, such as the WorkBean that initData reads
     * from the same key, is ignored here. This runs after initData, so these choices overwrite the
     * bean's values.
     */
    private void initBackParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable params = bundle.getSerializable("fragment_params");
            if (params != null) {
                if (work == null)
                    work = new WorkBean();
                if (params instanceof UserBean) {// 用户
                    user = (UserBean) params;
                    work.setOwnerId(user.getId());
                    work.setOwnerName(user.getFullName());
                } else if (params instanceof ConsumerBean) {// 客户
                    consumer = (ConsumerBean) params;
                    work.setCustomerName(consumer.getName());
                    work.setCustomerId(consumer.getId());
                }
            }
            Serializable serializable = bundle.getSerializable("fragment_params_class");
            if (serializable != null && serializable instanceof Class) {
                replaceClass = (Class) serializable;
            }
        }
    }

    /**
     * 显示日程时的view
     */
    private void showScheduleViews(int visibility) {
        // Takes View.VISIBLE or View.GONE and applies it to the seven schedule rows and to
        // dividers 5 to 11.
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

    /**
     * Copies the bean into the form and normalises it along the way. A WORK_TYPE[1] item without a
     * deadline gets the end of today written into work, while WORK_TYPE[2] and [3] items have
     * their deadline and remind time cleared to 0. With no bean at all, the form shows the end of
     * today as the deadline and the stored user name as the owner.
     */
    private void initDataView() {
        if (work != null) {
            et_work_create_title.setText(work.getTitle());
            et_work_create_desc.setText(work.getSubject());
            et_work_create_owner.setText(work.getOwnerName());
            et_work_create_consumer.setText(work.getCustomerName());
            if (work.getWorkType() == Constants.WORK_TYPE[1]) {
                if (work.getDeadline() != 0) {
                    et_work_create_expired.setText(TimeUtils.getNianyueri(work.getDeadline()));
                } else {
                    //取当天的结束时间
                    DateUtils.TimeBetweenVo vo = DateUtils.getInstance().calcToday();
                    work.setDeadline(vo.getEnd());
                    et_work_create_expired.setText(TimeUtils.getNianyueri(vo.getEnd()));
                }
            } else if (work.getWorkType() == Constants.WORK_TYPE[2] || work.getWorkType() == Constants.WORK_TYPE[3]) {
                work.setDeadline(0l);
                work.setRemindTime(0l);
            }
            if (work.getWorkStatus() == Constants.WORK_STATUS[1]) {
                img_vi_work_create_has_done.setImageResource(R.mipmap.check_selected);
            } else {
                img_vi_work_create_has_done.setImageResource(R.mipmap.check_unselected);
            }
            // The remind label depends on the deadline being set, so types [2] and [3], whose
            // deadline was just cleared, always show an empty remind field.
            if (work.getDeadline() != 0) {
                et_work_create_remind.setText(TimeUtils.getShowTime(work.getRemindTime()));
            } else {
                et_work_create_remind.setText(null);
            }
            // -1 marks an unset remind type; any other value is used directly as an index into the
            // work_remind_type strings.
            if (work.getRemindType() == -1) {
                et_work_create_remind_type.setText(null);
            } else {
                final String[] remindTypes = getResources().getStringArray(R.array.work_remind_type);
                et_work_create_remind_type.setText(remindTypes[work.getRemindType()]);
            }
            // Keeps a reference to the bean's Location so that a later map result updates that
            // same object.
            if (work.getLocation() != null) {
                location = work.getLocation();
                work_create_location.setText(work.getLocation().getAddress());
            } else {
                work_create_location.setText(R.string.work_create_not_location);
            }
        } else {
            //取当天的结束时间
            DateUtils.TimeBetweenVo vo = DateUtils.getInstance().calcToday();
            et_work_create_expired.setText(TimeUtils.getNianyueri(vo.getEnd()));
            et_work_create_owner.setText(SPTool.getString("user_name", ""));
        }
        // WORK_TYPE[3] items keep their title fixed; every other type, and the no-bean case, can
        // edit it.
        if (work != null && work.getWorkType() == Constants.WORK_TYPE[3]) {
            et_work_create_title.setEnabled(false);
        } else {
            et_work_create_title.setEnabled(true);
        }
    }

    /**
     * Sends the bean as it stands through WorkBusiness. A schedule whose owner differs from its
     * creator (userId) goes out as work_distribute; everything else, including every log, goes out
     * as work_edit. The outcome comes back through onEventMainThread.
     */
    private void editWork() {
        showWaitDialog();
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        String method = "work_edit";
        if (isSchedule && !TextUtils.equals(work.getUserId(), work.getOwnerId())) {
            method = "work_distribute";
        }
        Object[] params = new Object[]{method, work};
        business.setParameters(params);
        business.doBusiness();
    }

    private void createWork() {
        // May run on the image worker thread, so the wait dialog is shown only when already on the
        // main thread; on that path handlerLocalImageSize has already shown it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showWaitDialog(false);
        }
        // The request uses a bean built from work by ReflectionUtils.realmToBean, with its id
        // cleared so the local placeholder id is not sent. The creator is the stored user and, for
        // schedules, so is the owner.
        WorkBean workBean = (WorkBean) ReflectionUtils.realmToBean(work, WorkBean.class);
        if (!StringUtil.isEmpty(workBean.getId())) {
            workBean.setId(null);
        }
        workBean.setUserId(SPTool.getString("user_id", ""));
        if (isSchedule) {
            workBean.setOwnerId(SPTool.getString("user_id", ""));
        }
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        Object[] params = new Object[]{"work_create", workBean};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 压缩图片
     */
    private void handlerLocalImageSize() {
        // Decodes each local image, saves it again as <name>.JPEG, and writes that path under
        // AppConfig.UPLOAD_IMAGE_PATH back into the bean's local list, then submits. It works from
        // the last index down to 0 and leaves the loop only when indexImage drops below 0, at
        // which point it calls createWork or editWork using the same test as antiShakeClick.
        showWaitDialog(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (indexImage < 0) {
                            if (Constants.WORK_TYPE[3] == work.getWorkType() && work.getId().contains("local")) {
                                createWork();
                            } else {
                                editWork();
                            }
                            break;
                        }
                        String path = (String) work.getLocalImags().get(indexImage);
                        // Empty entries and http URLs are left untouched; only local files are
                        // re-encoded.
                        if (!StringUtil.isEmpty(path) && !StringUtil.isHttp(path)) {
                            LogUtil.e("path=" + path);
                            Bitmap bm = BitmapUtil.decodeFile(path);
                            // Keeps only the file name, without folder or extension:
                            // "/a/b/photo.jpg" gives "photo", which is stored as UPLOAD_IMAGE_PATH
                            // + "photo.JPEG".
                            String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            FileUtils.saveBitmap(bm, newStr);
                            work.getLocalImags().set(indexImage, AppConfig.UPLOAD_IMAGE_PATH + newStr + ".JPEG");
                        }
                        indexImage--;
                    } catch (IOException e) {
                        e.printStackTrace();
                        indexImage--;
                    }
                }
            }
        }).start();
    }

    /**
     * 校验
     *
     * @return 是否要提交数据
     */
    private boolean buildToWork() {
        // Copies the form into work and returns whether saving may go on. An empty owner or
        // creator falls back to the stored user id and name. An empty title fails only when
        // isCommit is set, that is on save. Any exception also yields false, because the finally
        // block returns mRec.
        boolean mRec = true;
        try {
            if (work == null) {
                work = new WorkBean();
            }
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
            if (!StringUtil.isEmpty(title)) {
                work.setTitle(title);
            } else {// 提交的时候没有标题
                if (isCommit) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.work_create_title_empty);
                    mRec = false;
                }
            }
            if (!StringUtil.isEmpty(desc)) {
                work.setSubject(desc);
            }
            // A WORK_TYPE[1] item that is not already WORK_STATUS[1] gets its status from the
            // deadline: a deadline later than now gives WORK_STATUS[0], otherwise WORK_STATUS[2],
            // so a zero deadline gives WORK_STATUS[2]. All other types get status 0.
            if (work.getWorkType() == Constants.WORK_TYPE[1]) {//日程
                if (work.getWorkStatus() != Constants.WORK_STATUS[1]) {
                    long current = System.currentTimeMillis();
                    // 根据期望日是否已过设置状态
                    if (work.getDeadline() > current) {
                        work.setWorkStatus(Constants.WORK_STATUS[0]);
                    } else {
                        work.setWorkStatus(Constants.WORK_STATUS[2]);
                    }
                }
            } else if (work.getWorkType() == Constants.WORK_TYPE[2] || work.getWorkType() == Constants.WORK_TYPE[3]) {
                work.setWorkStatus(0);
            } else {
                work.setWorkStatus(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRec = false;
        } finally {
            return mRec;
        }
    }

    /**
     * Handles the image selector and map results; other request codes only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相册返回
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            try {
                // The selection replaces imgs wholesale and becomes the bean's local list, so
                // initData later prefers it over the server list.
                imgs = data.getStringArrayListExtra("select_result");
                if (imgs.size() > 10) {
                    imgs.subList(0, 10);
                }
                mAdapter.notifyDataSetChanged();
                if (work == null) {
                    work = new WorkBean();
                }
                work.setLocalImags(imgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == MapConfig.MAP_RESULT && resultCode == Activity.RESULT_OK && null != data) {
            // A null location shows a placeholder label and returns before the superclass call.
            LocationBean bean = (LocationBean) data.getSerializableExtra("select_location");
            if (bean == null) {
                work_create_location.setText("不显示");
                return;
            }
            // The held Location, loaded by initDataView, is updated in place; otherwise a new one
            // is built. The field is cleared afterward, so a second pick in the same visit builds
            // a fresh object.
            if (location != null) {
                location.setTitle(bean.getTitle());
                location.setAddress(bean.getAddress());
                location.setX(bean.getX());
                location.setY(bean.getY());
            } else {
                location = new com.gartemex.jingle.module.entity.bean.Location(bean.getTitle(), bean.getAddress(), bean.getX(), bean.getY());
            }
            work.setLocation(location);
            work_create_location.setText(work.getLocation().getAddress());
            location = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives WorkBusiness results by method name. For edit and distribute, only code 0 is acted
     * on: the dialog closes, the screen is left and a toast shows.
     */
    public void onEventMainThread(WorkEvent event) {
        if ("work_edit".equals(event.getMethod()) || "work_distribute".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                dismissWaitDialog();
                goBack();
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_sucess);
                // imgs is replaced after goBack has cleared it, so the next visit starts with a
                // new list.
                imgs = new ArrayList();
            }
        } else if ("work_create".equals(event.getMethod())) {
            // On a successful create, the bean is also removed through DBBusiness.deleteWork
            // before goBack drops it.
            if (event.getCode() == 0) {// 成功
                dismissWaitDialog();
                DBBusiness.getInstance().deleteWork(work);
                ToastUtil.makeShortText(Utils.getContext(), R.string.create_success);
                goBack();
                imgs = new ArrayList();
            }
        } else if (IMAGE_REVISION.equals(event.getMethod())) {
            if (Constants.WORK_TYPE[1] == work.getWorkType() || Constants.WORK_TYPE[2] == work.getWorkType()) {
                editWork();
            } else if (Constants.WORK_TYPE[3] == work.getWorkType()) {
                createWork();
            }
        }
    }

    /**
     * Feeds the album grid from the outer imgs field, plus one trailing add cell while fewer than
     * 10 images are present.
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At 10 images the add cell is dropped: 10 images give 10 cells, 3 images give 4.
            if (imgs.size() == 10) {
                return imgs.size();
            }
            return (imgs.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it returns null.
            if (position != imgs.size()) {
                return imgs.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and does not reuse convertView.
            View view = inflater.inflate(R.layout.listitem_work_album, null);
            ImageView img_vi_item_work_album = (ImageView) view.findViewById(R.id.img_vi_item_work_album);
            //计算图片的宽高
            int width = (screenWidth - UIUtils.dip2px(15) * 5) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width, width);
            img_vi_item_work_album.setLayoutParams(params);
            if (position == imgs.size()) {
                img_vi_item_work_album.setImageResource(R.mipmap.ic_work_album_add);
            } else {
                String img = (String) imgs.get(position);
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

    /**
     * Assigned by WorkEditFragment$$ViewBinder and nulled by its unbind. They have no access
     * modifier so that the binder in the same package can write them.
     */
    @Bind(R.id.ll_work_create_owner)
    LinearLayout ll_work_create_owner;
    @Bind(R.id.ll_work_create_consumer)
    LinearLayout ll_work_create_consumer;
    @Bind(R.id.ll_work_create_expired)
    LinearLayout ll_work_create_expired;
    @Bind(R.id.ll_work_create_has_done)
    LinearLayout ll_work_create_has_done;
    @Bind(R.id.ll_work_create_remind)
    LinearLayout ll_work_create_remind;
    @Bind(R.id.ll_work_create_remind_type)
    LinearLayout ll_work_create_remind_type;
    @Bind(R.id.ll_work_create_location)
    LinearLayout ll_work_create_location;
    @Bind(R.id.view_work_create_halving_5)
    View view_work_create_halving_5;
    @Bind(R.id.view_work_create_halving_6)
    View view_work_create_halving_6;
    @Bind(R.id.view_work_create_halving_7)
    View view_work_create_halving_7;
    @Bind(R.id.view_work_create_halving_8)
    View view_work_create_halving_8;
    @Bind(R.id.view_work_create_halving_9)
    View view_work_create_halving_9;
    @Bind(R.id.view_work_create_halving_10)
    View view_work_create_halving_10;
    @Bind(R.id.view_work_create_halving_11)
    View view_work_create_halving_11;
    @Bind(R.id.et_work_create_title)
    EditText et_work_create_title;
    @Bind(R.id.et_work_create_desc)
    EditText et_work_create_desc;
    @Bind(R.id.et_work_create_owner)
    EditText et_work_create_owner;
    @Bind(R.id.et_work_create_consumer)
    EditText et_work_create_consumer;
    @Bind(R.id.et_work_create_expired)
    EditText et_work_create_expired;
    @Bind(R.id.et_work_create_remind)
    EditText et_work_create_remind;
    @Bind(R.id.et_work_create_remind_type)
    EditText et_work_create_remind_type;
    @Bind(R.id.img_vi_work_create_has_done)
    ImageView img_vi_work_create_has_done;
    @Bind(R.id.gv_work_create_album)
    ScrollnessGridView gv_work_create_album;
    @Bind(R.id.work_create_location)
    TextView work_create_location;
}
