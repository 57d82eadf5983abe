/*
 * Screen for writing a daily, weekly or monthly work report. The user fills in a summary, plan and
 * feelings, picks photos, a location, a visibility range and a commenting user, then submits. One
 * WorksBean draft is the shared state: readArguments and the event handler load chooser results
 * into it, fillFields copies it into the views on each resume, and validateInput copies the views
 * back on stop or submit. Choosers are opened as activities or sibling fragments and report back
 * through onActivityResult, arguments or WorksEvent. Submission is asynchronous: submitWorks hands
 * the bean to WorksBusiness, and the outcome arrives as a works_create event.
 */
package com.gartemex.jingle.module.fragments.works;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gartemex.base.ServiceLocator;
import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.GalleryFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.UsersGroupsFragment;
import com.gartemex.lib_amap.MapConfig;
import com.gartemex.lib_amap.entity.LocationBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the photo grid's item click listener: the trailing cell adds photos and every other
 * cell opens the gallery.
 */
public class WorksReportCreateFragment extends JingleBaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.et_works_report_create_comment)
    EditText et_works_report_create_comment;
    @Bind(R.id.et_works_create_look_range)
    EditText et_works_create_look_range;
    @Bind(R.id.et_works_report_create_location)
    EditText et_works_report_create_location;
    @Bind(R.id.gv_works_report_create_photo)
    ScrollnessGridView gv_works_report_create_photo;
    @Bind(R.id.et_report_create_feeling)
    EditText et_report_create_feeling;
    @Bind(R.id.et_report_create_plan)
    EditText et_report_create_plan;
    @Bind(R.id.et_report_create_summary)
    EditText et_report_create_summary;//内容

    @Bind(R.id.tv_report_create_summary)
    TextView tv_report_create_summary;//标题
    @Bind(R.id.tv_report_create_plan)
    TextView tv_report_create_plan;//计划


    /**
     * Arguments are read again on each resume; they carry the report type, the screen to return to
     * and chooser results.
     */
    private Bundle arguments;//传递的参数
    /**
     * The fragment class that navigateBack switches to, taken from fragment_params_class; it stays
     * null if no caller set it.
     */
    private Class previousClass;
    /**
     * Paths of the chosen photos, held as Strings; getView casts each entry back to String, and
     * the add tile disappears once the list holds exactly 10.
     */
    private ArrayList selectedPhotos = new ArrayList();//相册的数据
    private PhotoAdapter photoAdapter;//图片Adapter
    /**
     * True only while a submit is being validated or sent. validateInput shows error toasts only
     * when it is set, and onStop skips its silent save while it is set.
     */
    private boolean submitClicked = false;
    /**
     * Reused buffer that hands the image selector the draft's current local images, so earlier
     * picks are passed along.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Screen width in pixels, used by PhotoAdapter to size the grid cells; it stays 0 until
     * onResume measures it.
     */
    private int screenWidth;
    /**
     * Draft report shared by every method. It is recreated empty when null and set to null after a
     * successful create, so the next resume starts blank.
     */
    private WorksBean worksBean;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }
    @Override
    public void initData(){
        rootView = ViewUtils.inflate(R.layout.fragment_works_report_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_report_create);
        String bt = getResources().getString(R.string.pub_submit);
        // Passing this as the click listener routes the back icon and the submit text to
        // onDebouncedClick, which tells them apart by view id.
        commonTitle.showLeftIconAndRightText("", R.drawable.selector_pub_title_back, bt, this);
    }
    @Override
    public void initListeners() {
        gv_works_report_create_photo.setOnItemClickListener(this);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The hardware back key takes the same path as the title's back icon.
                navigateBack();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The adapter is created only once and then reattached, so it keeps reading the same
        // selectedPhotos list after the grid view is rebuilt.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter();
        }
        gv_works_report_create_photo.setAdapter(photoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (worksBean == null) worksBean = new WorksBean();

        // Resuming always clears submitClicked, so a submit left unfinished earlier does not
        // suppress the next onStop save.
        submitClicked = false;
        // Arguments are read before fillFields, so chooser results passed in arguments are in the
        // draft before it is shown.
        readArguments();
        fillFields();
        // initListeners runs while the base class's resumed flag is false; otherwise the flag is
        // cleared and the screen width for the photo cells is measured.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
            screenWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // When the screen is left without submitting, validateInput runs with submitClicked false.
        // It then only copies the typed text into worksBean, with no toasts, so fillFields can
        // restore that text on return from a chooser.
        if (!submitClicked) {
            validateInput();
        }
    }

    /**
     * 读取所有的参数
     */
    private void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("fragment_params_class") != null) {
                previousClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            // A value of 0 means no report type was passed, and the draft keeps its existing type;
            // the title and labels change only for the three known type keys.
            int worksType = arguments.getInt("fragment_params", 0);
            if (worksType != 0)
                worksBean.setWorkType(worksType);
            if (worksType == WorksType.WORKS_DAILY.getKey()) {
                commonTitle.setTitle(R.string.works_create_daily);
                tv_report_create_summary.setText(R.string.works_today_summary);
                tv_report_create_plan.setText(R.string.works_tomorrow_plan);
            } else if (worksType == WorksType.WORKS_WEEKLY.getKey()) {
                commonTitle.setTitle(R.string.works_create_weekly);
                tv_report_create_summary.setText(R.string.works_this_week_summary);
                tv_report_create_plan.setText(R.string.works_next_week_plan);
            } else if (worksType == WorksType.WORKS_MONTHLY.getKey()) {
                commonTitle.setTitle(R.string.works_create_monthly);
                tv_report_create_summary.setText(R.string.works_this_month_summary);
                tv_report_create_plan.setText(R.string.works_next_month_plan);
            } else {
                Serializable logo = arguments.getSerializable("fragment_logo");//评论人
                if (logo != null && logo instanceof ProfileInfo) {
                    worksBean.setCommentUserId(((ProfileInfo) logo).getId());
                    worksBean.setCommentUserName(((ProfileInfo) logo).getFullName());
                }

                if (arguments.getSerializable("fragment_params_operate") != null) {//查看范围角色
                    // A non-empty list replaces both range lists with fresh ones and sorts each
                    // item by its type. Items that are neither Group nor ProfileInfo are dropped,
                    // and an empty list leaves the old range untouched.
                    ArrayList<BaseBean> items = (ArrayList) arguments.getSerializable("fragment_params_operate");
                    if (items != null && items.size() > 0) {
                        worksBean.setRangeUsers(new ArrayList<ProfileInfo>());
                        worksBean.setRangeGroups(new ArrayList<Group>());
                        for (BaseBean bean : items) {
                            if (bean instanceof Group) {
                                worksBean.getRangeGroups().add((Group) bean);
                            } else if (bean instanceof ProfileInfo) {
                                worksBean.getRangeUsers().add((ProfileInfo) bean);
                            }
                        }
                    }
                }
            }
        } else {
            // With no arguments the screen leaves at once, switching to whatever previousClass
            // holds.
            navigateBack();
        }
    }

    /**
     * 显示已填写的内容
     */
    private void fillFields() {
        // The views mirror the draft, so text typed earlier and saved by onStop reappears after a
        // chooser returns.
        if (worksBean == null) worksBean = new WorksBean();
        et_report_create_summary.setText(worksBean.getContent());//内容描述
        et_report_create_plan.setText(worksBean.getPlan());//计划
        et_report_create_feeling.setText(worksBean.getFeelings());//心得
        et_works_report_create_location.setText(worksBean.getAddress());//位置
        fillRangeAndComment();
    }

    /**
     * 显示评论人和查看范围
     */
    private void fillRangeAndComment() {
        et_works_report_create_comment.setText(worksBean.getCommentUserName());
        // Each name is prefixed with a full-width comma, and the first character is cut off at the
        // end. Users A and B with group G give "，A，B，G" and then "A，B，G", with users listed before
        // groups; with neither list the field is set to an empty string.
        String rangeContent = "";
        if (worksBean.getRangeUsers() != null && worksBean.getRangeUsers().size() > 0) {
            for (ProfileInfo info : worksBean.getRangeUsers()) {
                rangeContent += "，" + info.getFullName();
            }
        }
        if (worksBean.getRangeGroups() != null && worksBean.getRangeGroups().size() > 0) {
            for (Group group : worksBean.getRangeGroups()) {
                rangeContent += "，" + group.getName();
            }
        }
        et_works_create_look_range.setText(rangeContent.length() > 0 ? rangeContent.substring(1) : rangeContent);//查看范围
    }

    @OnClick({R.id.et_works_report_create_location, R.id.ll_works_report_create_location})
    void addLocation(){
        // Opens the map picker in sign mode; onActivityResult handles its MAP_RESULT reply.
        MapConfig config = new MapConfig.Builder()
                .type("sign") //操作类型
                .titleBgColor(R.color.color_79a0fd) //标题栏背景颜色
                .titleTextColor(R.color.white) //标题栏文本颜色
                .titleRightColor(R.color.white) //标题栏右侧文本颜色
                .build();
        config.open(getActivity(),config);
    }

    /**
     * 查看范围
     */
    @OnClick({R.id.ll_works_report_create_look_range, R.id.et_works_create_look_range})
    void lookRange() {
        // Hands the current range to UsersGroupsFragment with this class as the return target.
        // Users are added only when non-null, while groups are always put, possibly as null.
        Bundle args = new Bundle();
        args.putSerializable("fragment_params_class", getClass());
        if (worksBean.getRangeUsers() != null) {
            args.putSerializable("fragment_params", worksBean.getRangeUsers());
        }
        args.putSerializable("fragment_logo", worksBean.getRangeGroups());
        switchFragment(UsersGroupsFragment.class, args, 1);
    }

    @OnClick({R.id.et_works_report_create_comment, R.id.ll_works_report_create_comment})
    void comment() {
        Bundle args = new Bundle();
        // Opens the address book with COMMUNICATION_MODES[1] as its operate mode and this class as
        // the return target; readArguments accepts a ProfileInfo under fragment_logo as the
        // commenting user.
        args.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[1]);
        args.putSerializable("fragment_params_class", getClass());
        switchFragment(AddressBookFragment.class, args, 1);
    }


    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout://返回
                navigateBack();
                break;
            case R.id.title_rightLayout://提交
                // submitClicked is set before validation so missing fields raise toasts. It is
                // reset on failure so that a later onStop does only its silent save.
                submitClicked = true;
                if (validateInput()) {
                    submitWorks();
                } else {
                    submitClicked = false;
                }
                break;
        }
    }

    /**
     * 返回
     */
    private void navigateBack() {
        // Switches to previousClass without arguments, then removes this fragment from the
        // activity's fragment cache.
        switchFragment(previousClass, null, 1);
        getBaseActivity().fragmentCache.removeCachedFragment(WorksReportCreateFragment.class);
    }

    /**
     * 相册条目点击：添加图片或浏览大图
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell at index selectedPhotos.size() is PhotoAdapter's add tile. With 3 photos that
        // is position 3, while positions 0 to 2 open the gallery.
        if (position == selectedPhotos.size()) {//增加相册 或者打开相机
            // The selector opens only when external storage is mounted; otherwise a toast is
            // shown.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                ImageConfig.Builder builder = new ImageConfig.Builder(new GlideImageLoader())
                        .steepToolBarColor(getResources().getColor(R.color.black))
                        .titleBgColor(getResources().getColor(R.color.white))
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        .titleTextColor(getResources().getColor(R.color.black))
                        .titleLeftText(R.string.cancel)
                        .titleLeftTextColor(getResources().getColor(R.color.black))
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        .showCamera()
                        .mutiSelectMaxSize(10)
                        .filePath(AppConfig.UPLOAD_IMAGE_PATH);//保存地址
                // imagePaths is cleared and refilled from the draft's local images, so the
                // selector starts from the current picks, up to 10 in total.
                imagePaths.clear();

                if (worksBean.getLocalImags() != null && worksBean.getLocalImags().size() > 0) {
                    imagePaths.addAll(worksBean.getLocalImags());
                }
                builder.pathList(imagePaths);
                ImageSelector.open(this, builder.build());   // 开启图片选择器
            } else {
                ToastUtils.showShort(getActivity(), R.string.empty_sdcard);
            }
        } else {//浏览大图
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("fragment_params", worksBean.getLocalImags());
            bundle.putSerializable("fragment_params_class", getClass());
            // The gallery index is 1-based: tapping position 0 sends 1.
            bundle.putInt("fragment_params_sec", position + 1);
            switchFragment(GalleryFragment.class, bundle, 1);
        }
    }

    /**
     * 校验信息
     */
    private boolean validateInput() {
        // Copies the three text fields into the draft and reports whether the draft can be
        // submitted. An empty summary or plan is not written, so an earlier value in the draft
        // survives; failures produce toasts and false only when submitClicked is set.
        if (worksBean == null) worksBean = new WorksBean();
        boolean result = true;

        String content = et_report_create_summary.getText().toString().trim();//总结
        String plan = et_report_create_plan.getText().toString().trim();//计划
        String feeling = et_report_create_feeling.getText().toString().trim();//心得

        if (!StringUtils.isEmpty(content)) {
            worksBean.setContent(content);//内容
        } else {
            if (submitClicked) {
                ToastUtils.showShort(AppContext.getContext(), R.string.works_summary_empty);//总结
                result = false;
            }
        }
        if (!StringUtils.isEmpty(plan)) {
            worksBean.setPlan(plan);//计划
        } else {
            if (submitClicked) {
                ToastUtils.showShort(AppContext.getContext(), R.string.works_plan_empty);//计划
                result = false;
            }
        }

        // Fails only when both range lists are null; lists that exist but are empty pass. Every
        // check runs, so one submit can show several toasts.
        if (worksBean.getRangeUsers() == null && worksBean.getRangeGroups() == null && submitClicked) {
            ToastUtils.showShort(AppContext.getContext(), R.string.works_look_range_empty);//查看范围
            result = false;
        }

        if (StringUtils.isEmpty(worksBean.getCommentUserId()) && submitClicked) {
            ToastUtils.showShort(AppContext.getContext(), R.string.works_comment_empty);//评论人
            result = false;
        }

        // Feelings are optional and always overwrite the draft, even with an empty string.
        worksBean.setFeelings(feeling);//心得

        return result;
    }

    private void submitWorks() {
        // The loading dialog stays up until onEventMainThread receives a WorksEvent.
        ensureLoadingDialog();
        // Chosen users and groups are turned into id lists for the request. A null or empty range
        // leaves any earlier id list in place.
        if (worksBean.getRangeUsers() != null && worksBean.getRangeUsers().size() > 0) {
            worksBean.setRangeUserIds(new ArrayList<Long>());
            for (ProfileInfo info : worksBean.getRangeUsers()) {
                worksBean.getRangeUserIds().add(Long.valueOf(info.getId()));
            }
        }
        if (worksBean.getRangeGroups() != null && worksBean.getRangeGroups().size() > 0) {
            worksBean.setRangeGroupIds(new ArrayList<Long>());
            for (Group group : worksBean.getRangeGroups()) {
                worksBean.getRangeGroupIds().add(Long.valueOf(group.getId()));
            }
        }
        // This call returns no result here; success or failure comes back as a WorksEvent whose
        // method is works_create.
        ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class).worksCreate(worksBean);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksEvent event) {
        // Every WorksEvent closes the loading dialog, including events not matched below.
        dismissLoadingDialog();
        // works_ranges replaces the range and the commenting user with those of the event's bean.
        // A null bean yields a new WorksBean, whose values are copied instead.
        if ("works_ranges".equals(event.getMethod())) {
            WorksBean bean;
            if (event.getWorks() == null) {
                bean = new WorksBean();
            } else {
                bean = event.getWorks();
            }
            worksBean.setRangeUsers(bean.getRangeUsers());
            worksBean.setRangeGroups(bean.getRangeGroups());
            worksBean.setCommentUserId(bean.getCommentUserId());
            worksBean.setCommentUserName(bean.getCommentUserName());
            fillRangeAndComment();
        } else if ("works_create".equals(event.getMethod())) {//工作创建
            // On code 0 the draft and photo list are discarded, and WorksFragment is removed from
            // the fragment cache before going back. Any other code leaves the draft as it is for
            // another try.
            if (event.getCode() == 0) {
                ToastUtils.showShort(AppContext.getContext(), R.string.create_success);
                worksBean = null;
                selectedPhotos = new ArrayList();
                getBaseActivity().fragmentCache.removeCachedFragment(WorksFragment.class);
                navigateBack();
            }
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one trailing add tile unless exactly 10 photos are chosen: 3 photos give 4
            // cells, and 10 give 10.
            return selectedPhotos.size() == 10 ? selectedPhotos.size() : selectedPhotos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position != selectedPhotos.size()) {
                return selectedPhotos.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, and a new cell is inflated on every call.
            convertView = inflater.inflate(R.layout.listitem_work_album, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_vi_item_work_album);
            // Fits four square cells per row with five 15dp gaps. On a 1080px screen where
            // dpToPx(15) is 45, each side is (1080 - 225) / 4 = 213px.
            int width = (screenWidth - ViewUtils.dpToPx(15) * 5) / 4;
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            if (position == selectedPhotos.size()) {
                imageView.setImageResource(R.mipmap.ic_works_img_add);
            } else {
                String item = (String) selectedPhotos.get(position);
                RequestManager glideRequest = Glide.with(getActivity());
                // An empty path leaves the ImageView blank; load errors are printed, and the cell
                // is still returned.
                if (!StringUtils.isEmpty(item)) {
                    try {
                        glideRequest.load(item).centerCrop().crossFade().into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertView;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful image pick replaces selectedPhotos with the select_result list, refreshes
        // the grid and passes the same list to the draft as its local images.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(data.getStringArrayListExtra("select_result"));
                    if (selectedPhotos.size() > 10)
                        selectedPhotos.subList(0, 10);
                    photoAdapter.notifyDataSetChanged();
                    if (worksBean == null) worksBean = new WorksBean();
                    worksBean.setLocalImags(selectedPhotos);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == MapConfig.MAP_RESULT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                LocationBean locationBean = (LocationBean) data.getSerializableExtra("select_location");
                // A null location clears the shown address and resets the draft's address and both
                // coordinates to 0.
                if(locationBean==null){
                    et_works_report_create_location.setText("");
                    worksBean.setAddress("");
                    worksBean.setX(0);
                    worksBean.setY(0);
                    return;
                }
                worksBean.setX(locationBean.getX());
                worksBean.setY(locationBean.getY());
                worksBean.setAddress(locationBean.getAddress());
                et_works_report_create_location.setText(worksBean.getAddress());//位置
            }

        }
        // Every other request code or result code reaches only this superclass call.
        super.onActivityResult(requestCode, resultCode, data);
    }




}
