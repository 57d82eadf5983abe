/*
 * Builds and submits a new visit work record: a summary, a consumer, a visit time, a location, a
 * visibility range of users and groups, and up to ten photos, all collected in one WorksBean
 * draft. On each resume the draft is created if absent, values handed back in the fragment
 * arguments by the consumer and range pickers are applied to it, and the views are refilled from
 * it. Clicks open a time popup, a map picker, an image selector, a gallery or other fragments;
 * their results come back through callbacks, onActivityResult, the arguments bundle or a
 * WorksEvent. Submitting validates the draft, turns the range into id lists and hands it to the
 * WorksBusiness service; the create event clears the draft and navigates back. The submitting flag
 * decides whether validation shows error toasts.
 */
package com.gartemex.jingle.module.fragments.works;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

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
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.GalleryFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.UsersGroupsFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;
import com.gartemex.lib_amap.MapConfig;
import com.gartemex.lib_amap.entity.LocationBean;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.base.ServiceLocator;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 走访
 */

public class WorksVisitCreateFragment extends JingleBaseFragment implements
        AdapterView.OnItemClickListener {
    @Bind(R.id.gv_works_visit_create_photo)
    ScrollnessGridView gv_works_visit_create_photo;
    @Bind(R.id.et_visit_create_summary)
    EditText et_visit_create_summary;
    @Bind(R.id.et_works_visit_create_consumer)
    EditText et_works_visit_create_consumer;
    @Bind(R.id.et_works_visit_create_location)
    EditText et_works_visit_create_location;
    @Bind(R.id.et_works_visit_create_range)
    EditText et_works_visit_create_range;
    @Bind(R.id.et_works_visit_create_time)
    EditText et_works_visit_create_time;

    /**
     * The draft being edited. Null means no draft yet; it is set back to null after a successful
     * create so the next resume starts a new one.
     */
    private WorksBean works;
    /**
     * Screen width in pixels, used by PhotoAdapter to size the square photo cells.
     */
    private int screenWidth;
    /**
     * Raw list of selected image path strings. The same list object is stored into works as its
     * local images, so the adapter and the draft see the same contents.
     */
    private ArrayList selectedImages = new ArrayList();
    private PhotoAdapter photoAdapter;
    /**
     * True while a submit is in progress. It makes validateInput report errors and stops onStop
     * from running validation again.
     */
    private boolean submitting = false;
    /**
     * Visit time in epoch milliseconds, shown in the time field and copied into works.
     */
    private long visitTime = 0;
    /**
     * Reused buffer of already chosen paths that is handed to the image selector so they appear
     * preselected.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * The fragment's arguments bundle, read in onFinish and passed on again by navigateBack.
     */
    private Bundle arguments;
    /**
     * Class of the fragment to return to, taken from "fragment_params_class" in the arguments.
     */
    private Class targetClass;
    private String lastCustomerId;

    /**
     * Hides the base title bar, because the layout inflated in initData carries its own
     * CommonTitle.
     */
    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_works_visit_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_visit_create);
        // The fragment is passed as the title's handler; onDebouncedClick below handles its left
        // (back) and right (submit) layout ids.
        String tv_header_right = getResources().getString(R.string.pub_submit);
        commonTitle.showLeftIconWithRightText(R.string.works_create_visit, R.mipmap.btn_pub_title_back, tv_header_right, this);
    }

    @Override
    public void initListeners() {
        // Grid taps go to onItemClick, which tells the add cell apart from photo cells.
        gv_works_visit_create_photo.setOnItemClickListener(this);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The hardware back key takes the same return path as the title's back button.
                navigateBack();
            }
        });
    }

    /**
     * Despite its name, this attaches the photo adapter. The adapter is created only once, so
     * later calls reattach the same instance, which reads selectedImages.
     */
    @Override
    public void initTitleBar() {
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter();
        }
        gv_works_visit_create_photo.setAdapter(photoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visit time is taken from the device clock plus the application's time delta when a new
        // draft starts. An existing draft keeps its time, so the field matches what is submitted.
        if (works == null) {
            visitTime = System.currentTimeMillis()+ JingleApplication.getTimeDelta();
        }
        et_works_visit_create_time.setText(DateUtils.format(visitTime,"yyyy-MM-dd HH:mm"));
        // initWorks has to run before onFinish, which writes the returned consumer and range into
        // works. fillViews runs last so the screen shows those values.
        initWorks();
        onFinish();
        fillViews();
        // Listeners are registered only while the base class's resumed flag is false; otherwise
        // the flag is flipped back to false and the screen width is measured for the photo grid.
        if (!resumed) {
            initListeners();
        }else {
            resumed = !resumed;
            screenWidth = getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth();
        }
    }

    /**
     * When the user leaves without submitting, validateInput runs with submitting false, so it
     * shows no toasts and only saves the typed summary into the draft.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!submitting) {
            validateInput();
        }
    }


    /**
     * Runs on every resume and reapplies whatever the arguments bundle holds, since the same
     * bundle is read each time. It also clears submitting, so a submit left unfinished does not
     * keep error toasts switched on.
     */
    private void onFinish() {
        submitting = false;
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("fragment_params_class") != null) {
                targetClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            Serializable serializableParam = arguments.getSerializable("fragment_params");
            if (serializableParam != null && serializableParam instanceof ConsumerBean) {
                // A ConsumerBean under "fragment_params" is the consumer picker's result; its id
                // and name go into the draft, and the cached picker fragment is dropped.
                works.setCustomerId(((ConsumerBean) serializableParam).getId());
                works.setCustomerName(((ConsumerBean) serializableParam).getName());
                getBaseActivity().fragmentCache.removeCachedFragment(ConsumerSelectFragment.class);
            }
            if (arguments.getSerializable("fragment_params_operate") != null){
                if (arguments.getSerializable("fragment_params_operate") != null ) {
                    ArrayList<BaseBean> alectedOpters = (ArrayList<BaseBean>) arguments.getSerializable("fragment_params_operate");
                    // A range result replaces any earlier one. For example, [Group A, ProfileInfo
                    // B, Group C] gives groups [A, C] and users [B]; items of any other type are
                    // ignored.
                    works.setRangeUsers(new ArrayList<ProfileInfo>());
                    works.setRangeGroups(new ArrayList<Group>());
                    for (BaseBean obj :alectedOpters) {
                        if (obj instanceof Group){
                            works.getRangeGroups().add((Group) obj);
                        }else if (obj instanceof ProfileInfo) {
                            works.getRangeUsers().add((ProfileInfo) obj);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the draft only when none exists, stamping the current visitTime and the visit type
     * key; an existing draft is left unchanged.
     */
    private void initWorks() {
        if (works == null) {
            works = new WorksBean();
            works.setVisitAt(visitTime);
            works.setWorkType(WorksType.WORKS_VISIT.getKey());
        }
    }

    private void fillViews() {
        // initWorks is called again so this method can be used even when the draft was cleared.
        initWorks();
        et_visit_create_summary.setText(works.getContent());
        et_works_visit_create_consumer.setText(works.getCustomerName());
        et_works_visit_create_location.setText(works.getAddress());
        updateRangeText();

    }

    /**
     * Joins user full names, then group names, putting a full-width comma before each, and strips
     * the first separator. Users [A] and groups [B] give "，A，B" and then "A，B"; if both are empty
     * the field is set to "".
     */
    private void updateRangeText() {
        String opertor = "";
        if (works.getRangeUsers() != null && works.getRangeUsers().size() > 0) {
            for (ProfileInfo user : works.getRangeUsers()) {
                opertor += "，" + user.getFullName();
            }
        }

        if (works.getRangeGroups() != null && works.getRangeGroups().size() > 0) {
            for (Group group : works.getRangeGroups()) {
                opertor += "，" + group.getName();
            }
        }

        et_works_visit_create_range.setText(opertor.length() > 0 ? opertor.substring(1) : opertor);
    }



    /**
     * Title clicks: the left area goes back and the right area submits.
     */
    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                navigateBack();
                break;
            case R.id.title_rightLayout:
                // submitting is set before validating so that validation shows its toasts. On
                // failure it is cleared again, so onStop stays quiet and the next tap can retry.
                submitting = true;
                if (validateInput()) {
                    submit();
                } else {
                    submitting = false;
                }
                break;
        }
    }

    /**
     * Returns to the cached fragment of targetClass at level 1, or switches to WorksFragment when
     * none is cached.
     */
    private void navigateBack() {

        JingleBaseFragment topFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(targetClass, 1);
        if (topFragment == null) {
            switchFragment(WorksFragment.class, null, 1);
        } else {
            // When returning to a consumer detail page, these two entries are written into the
            // arguments bundle that is handed back to it.
            if (topFragment != null && topFragment instanceof ConsumerDetailFragment) {
                arguments.putSerializable("fragment_params_consumer", false);
                arguments.putSerializable("fragment_params_top_class", ConsumerFragment.class);
            }
            if (topFragment == null) {
                topFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(WorksFragment.class, 1);
            }
            startPageWithTransition(topFragment.getClass(), arguments, 1, 2);
        }
    }

    @OnClick({R.id.et_works_visit_create_consumer, R.id.ll_works_visit_create_consumer_name})
    void chooseConsumer() {
        // Opens the consumer picker; the chosen consumer comes back through this fragment's
        // arguments and is applied in onFinish.
        Bundle params = new Bundle();
        // This class is passed under both keys. The chosen consumer is read back from
        // "fragment_params" in onFinish.
        params.putSerializable("fragment_params", this.getClass());
        params.putSerializable("fragment_params_class", getClass());
        switchFragment(ConsumerSelectFragment.class, params, 1);
    }

    @OnClick({R.id.et_works_visit_create_time, R.id.ll_works_visit_create_time})
    void visitTime(View v) {
        // The picker is seeded with the current visitTime formatted as yyyyMMddHHmmss.
        Date date = new Date(visitTime);
        final DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        TimePickerPopup picker = new TimePickerPopup(getActivity(),format.format(date),
                new SelectCallback() {
                    @Override
                    public void onSelect(String result) {
                        try {
                            // If parsing fails the exception is only logged, and visitTime and the
                            // field keep their previous values.
                            visitTime = DateUtils.parse(result);
                            String time = DateUtils.formatDateTime(visitTime);
                            et_works_visit_create_time.setText(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSelectAt(String result, int at) throws ParseException {
                        // The selected index is ignored; it is handled the same way as a plain
                        // selection.
                        onSelect(result);
                    }



                });
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The window is dimmed to half opacity while the popup is open; the dismiss listener
        // restores it.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        picker.showAtLocation(et_works_visit_create_time, Gravity.BOTTOM, 0, 0);
        picker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                // The draft receives the new time only when the popup closes, not at each
                // selection.
                works.setVisitAt(visitTime);
            }
        });
    }

    @OnClick({R.id.et_works_visit_create_location, R.id.ll_works_visit_create_location})
    void location() {
        // Opens the map picker in "sign" mode; the chosen location returns through
        // onActivityResult with MapConfig.MAP_RESULT.
        MapConfig mapConfig = new MapConfig.Builder()
                .type("sign")
                .titleBgColor(R.color.color_79a0fd)
                .titleTextColor(R.color.white)
                .titleRightColor(R.color.white)
                .build();
        mapConfig.open(getActivity(),mapConfig);
    }

    @OnClick({R.id.et_works_visit_create_range,R.id.ll_works_visit_create_look_range})
    void lookRange() {
        Bundle args = new Bundle();
        args.putSerializable("fragment_params_class", this.getClass());

        if (works.getRangeUsers() != null) {
            args.putSerializable("fragment_params", works.getRangeUsers());
        }
        args.putSerializable("fragment_logo", works.getRangeGroups());
        switchFragment(UsersGroupsFragment.class, args, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A position equal to the image count is the adapter's trailing add cell. With 3 images,
        // positions 0 to 2 are photos and 3 is the add cell. With 10 images the adapter has no add
        // cell, so only photo taps reach this method.
        if (position == selectedImages.size()) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                //创建图片配置构建实例
                ImageConfig.Builder imgBuilder =
                        new ImageConfig.Builder(new GlideImageLoader())
                                .steepToolBarColor(getResources().getColor(R.color.black))
                                .titleBgColor(getResources().getColor(R.color.white))
                                .titleSubmitTextColor(getResources().getColor(R.color.black))
                                .titleTextColor(getResources().getColor(R.color.black))
                                .titleLeftText(R.string.cancel)
                                .titleLeftTextColor(getResources().getColor(R.color.black))
                                .titleSubmitTextColor(getResources().getColor(R.color.black))
                                .showCamera()
                                .mutiSelectMaxSize(10)
                                .filePath(AppConfig.UPLOAD_IMAGE_PATH);

                // The buffer is refilled from the draft so that the selector opens with the
                // current images already chosen.
                imagePaths.clear();
                if (works.getLocalImags() != null && works.getLocalImags().size() > 0) {
                    imagePaths.addAll(works.getLocalImags());
                }

                imgBuilder.pathList(imagePaths);

                ImageSelector.open(this, imgBuilder.build());
            } else {
                ToastUtils.showShort(getActivity(), R.string.empty_sdcard);
            }
        } else {
            Bundle params = new Bundle();
            params.putStringArrayList("fragment_params", works.getLocalImags());
            params.putSerializable("fragment_params_class", this.getClass());
            // The gallery receives a position that starts at 1, so tapping the first photo
            // (position 0) sends 1.
            params.putInt("fragment_params_sec", position + 1);
            switchFragment(GalleryFragment.class, params, 1);
        }
    }

    /**
     * Returns true only if every check passes, and it checks everything instead of stopping at the
     * first failure, so several toasts can appear. When not submitting, every check is skipped and
     * only a non-empty summary is copied into the draft. An empty summary never clears content
     * that was saved earlier.
     */
    private boolean validateInput() {
        boolean success = true;
        if (works == null) {
            works = new WorksBean();
        }
        String content=et_visit_create_summary.getText().toString().trim();
        if (!StringUtils.isEmpty(content)) {
            works.setContent(content);
        } else if (submitting) {
            ToastUtils.showShort(AppContext.getContext(), R.string.works_visit_summary_empty);
            success = false;
        }

        if (StringUtils.isEmpty(works.getCustomerId()) && submitting) {
            ToastUtils.showShort(AppContext.getContext(), R.string.connect_contact_create_consumer_empty_error);
            success = false;
        }
        // It fails only when both lists are null. Empty lists set by onFinish or a range event
        // pass.
        if (works.getRangeUsers() == null && works.getRangeGroups() == null && submitting) {
            ToastUtils.showShort(AppContext.getContext(), R.string.works_look_range_empty);
            success = false;

        }
        return success;
    }

    private void submit() {
        ensureLoadingDialog();
        // The id lists are rebuilt from scratch on every submit, so a retry after a failure does
        // not add duplicate ids.
        works.setRangeUserIds(new ArrayList<Long>());
        works.setRangeGroupIds(new ArrayList<Long>());
        if(works.getRangeUsers() != null && works.getRangeUsers().size() > 0){
            for (ProfileInfo profile : works.getRangeUsers()){
                works.getRangeUserIds().add(Long.valueOf(profile.getId()));
            }
        }
        if(works.getRangeGroups() != null && works.getRangeGroups().size() > 0){
            for (Group group : works.getRangeGroups()){
                works.getRangeGroupIds().add(Long.valueOf(group.getId()));
            }
        }
        // The loading dialog opened above is closed in onEventMainThread, which runs for any
        // WorksEvent.
        ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class).worksCreate(works);
    }

    /**
     * Handles works events on the main thread. "works_ranges" replaces the draft's range, using a
     * fresh WorksBean's lists when the event carries none. "works_create" reports the result of
     * submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksEvent event) {
        dismissLoadingDialog();
        if ("works_ranges".equals(event.getMethod())) {
            WorksBean worksBean;
            if (event.getWorks() == null) {
                worksBean = new WorksBean();

            }else {
                worksBean = event.getWorks();
            }
            works.setRangeUsers(worksBean.getRangeUsers());
            works.setRangeGroups(worksBean.getRangeGroups());
            updateRangeText();
        } else if ("works_create".equals(event.getMethod())) {
            // On success the images and the draft are discarded and the cached WorksFragment is
            // removed, so it is not reused from the cache; then the screen navigates back. On
            // failure the draft is kept so the user can submit again.
            if (event.getCode() == 0) {//0代表成功
                ToastUtils.showShort(AppContext.getContext(), R.string.create_success);
                selectedImages = new ArrayList();
                lastCustomerId = works.getCustomerId();
                works = null;
                getBaseActivity().fragmentCache.removeCachedFragment(WorksFragment.class);
                navigateBack();
            } else {
                ToastUtils.showShort(AppContext.getContext(), R.string.create_failed);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image selector result: the selection is replaced by the returned paths, and the adapter
        // and draft are updated.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                selectedImages.clear();
                selectedImages.addAll(data.getStringArrayListExtra("select_result"));
                int size = selectedImages.size();
                if (size > 10) {
                    selectedImages.subList(0, 10);
                }
                photoAdapter.notifyDataSetChanged();
                if (works == null) {
                    works = new WorksBean();
                }
                // The draft gets the same list object the adapter reads, not a copy.
                works.setLocalImags(selectedImages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ( requestCode == MapConfig.MAP_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            LocationBean location = (LocationBean) data.getSerializableExtra("select_location");
            // A null location clears the address field and resets the draft's address and both
            // coordinates to zero.
            if (location == null) {
                et_works_visit_create_location.setText("");
                works.setAddress("");
                works.setX(0);
                works.setY(0);
                return;
            }
            works.setX(location.getX());
            works.setY(location.getY());
            works.setAddress(location.getAddress());
            et_works_visit_create_location.setText(works.getAddress());
        }
        // The base class receives every result after this method's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Feeds the photo grid: one cell per selected image, plus a trailing add cell while fewer than
     * 10 are selected.
     */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // For example, 3 images give 4 cells and 10 images give exactly 10 cells with no add
            // cell.
            return selectedImages.size() == 10 ? selectedImages.size() : selectedImages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it returns null.
            return position == selectedImages.size() ? null : selectedImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.listitem_work_album, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_vi_item_work_album);
            // Four square cells across, with five 15dp gaps. For example, a 1080px screen at 3x
            // density (45px gaps) gives (1080 - 225) / 4 = 213px.
            int widthAndHeight=(screenWidth - ViewUtils.dpToPx(15) * 5)/4;
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(widthAndHeight,widthAndHeight);
            imageView.setLayoutParams(layoutParams);
            if (position == selectedImages.size()) {
                imageView.setImageResource(R.mipmap.ic_works_img_add);
            } else {
                String path = (String) selectedImages.get(position);
                RequestManager builder = Glide.with(getActivity());
                // An empty path leaves the cell blank, and a Glide load error is only logged.
                if (!StringUtils.isEmpty(path)) {
                    try {
                        builder.load(path).centerCrop().crossFade().into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return view;
        }
    }
}
