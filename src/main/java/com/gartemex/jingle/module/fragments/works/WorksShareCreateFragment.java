/*
 * Screen for composing a share post: text content, up to ten photos, a location and a visibility
 * range of users and groups. All input is collected in worksBean, which onResume creates if
 * needed, fills with any user/group list passed in the arguments, and then shows in the views.
 * Photos come from ImageSelector and locations from the map picker, and both results arrive
 * through onActivityResult. Submitting from the title bar validates, turns the range users and
 * groups into id lists and calls worksCreate. The outcome returns as a WorksEvent on the main
 * thread, which resets the state and goes back to WorksFragment on success.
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
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.config.AppConfig;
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
import com.gartemex.jingle.module.fragments.crm.addressbook.UsersGroupsFragment;
import com.gartemex.lib_amap.MapConfig;
import com.gartemex.lib_amap.entity.LocationBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享
 *
 */
public class WorksShareCreateFragment extends JingleBaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.gv_works_share_create_photo)
    ScrollnessGridView gv_works_share_create_photo;//相册

    @Bind(R.id.et_share_create_content)
    EditText et_share_create_content;

    @Bind(R.id.et_works_share_create_location)
    EditText et_works_share_create_location;

    @Bind(R.id.et_works_share_create_range)
    EditText et_works_share_create_range;

    /**
     * Read only in onResume when resumed is set; PhotoAdapter sizes its tiles from it.
     */
    private int screenWidth;

    /**
     * Outer fragment reference used inside PhotoAdapter for Glide.with and as the class handed to
     * GalleryFragment.
     */
    private JingleBaseFragment self = this;

    /**
     * Paths chosen in the image selector; its size decides where the add tile sits, and the same
     * instance is handed to worksBean as its local images.
     */
    private ArrayList selectedImages = new ArrayList<String>();

    private PhotoAdapter photoAdapter;

    private WorksBean worksBean;

    /**
     * Switches validateInput between a silent save (onStop) and a check that shows toasts
     * (submit).
     */
    private boolean isSubmitting = false;

    private Bundle arguments;

    /**
     * Reused buffer, refilled from worksBean's local images before each selector launch and passed
     * as its path list.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    public void initTitleBar() {
        // The adapter is created once and reused when this runs again.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter();
        }
        gv_works_share_create_photo.setAdapter(photoAdapter);
    }

    @Override
    public void initViews() {//覆盖titlebar的view
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Passing this as the title's listener routes the back icon and submit text clicks to
        // onDebouncedClick.
        rootView = ViewUtils.inflate(R.layout.fragment_works_share_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_share_create);
        String submit = getResources().getString(R.string.pub_submit);
        commonTitle.showLeftIconWithRightText(R.string.works_create_share, R.mipmap.btn_pub_title_back, submit, this);
    }

    @Override
    public void initListeners() {
        gv_works_share_create_photo.setOnItemClickListener(this);

        ((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                openWorksList();
            }
        }) ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This must run before onFinish, which writes range lists into worksBean without a null
        // check.
        ensureWorksBean();

        // onFinish runs before fillViews, so the range text already shows any list the picker
        // passed back.
        onFinish();

        fillViews();
        // When resumed is false, listeners are registered; otherwise the flag is cleared and the
        // screen width is read.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While not submitting, validateInput only copies typed content into worksBean without any
        // toast, so text survives leaving the screen.
        if (!isSubmitting) {
            validateInput();
        }
    }

    private void onFinish() {
        isSubmitting = false;
        arguments = getArguments();
        // Returns early unless the arguments carry a "fragment_params_operate" list; it runs on
        // every resume, so the same list is applied again each time.
        if (arguments == null || (arguments != null && arguments.getSerializable("fragment_params_operate") == null)) {
            return;
        }
        if (arguments.getSerializable("fragment_params_operate") != null) {
            ArrayList<BaseBean> data = (ArrayList<BaseBean>) arguments.getSerializable("fragment_params_operate");
            // Fresh lists replace the old range, so a returned selection replaces rather than
            // extends it; entries that are neither Group nor ProfileInfo are dropped.
            worksBean.setRangeUsers(new ArrayList<ProfileInfo>());
            worksBean.setRangeGroups(new ArrayList<Group>());
            for (BaseBean d : data) {
                if (d instanceof Group) {
                    worksBean.getRangeGroups().add((Group) d);
                } else if (d instanceof ProfileInfo) {
                    worksBean.getRangeUsers().add((ProfileInfo) d);
                }
            }
        }
    }

    private void ensureWorksBean() {
        if (worksBean == null) {
            worksBean = new WorksBean();
            // A new bean is tagged with the share work type key.
            worksBean.setWorkType(WorksType.WORKS_SHARE.getKey());
        }
    }

    private void fillViews() {
        ensureWorksBean();
        et_share_create_content.setText(worksBean.getContent());
        et_works_share_create_location.setText(worksBean.getAddress());
        showRangeText();
    }

    private void showRangeText() {
        // Users come first, then groups, each preceded by a full-width comma; for users U1, U2 and
        // group G1 the string is "，U1，U2，G1", and substring(1) drops the leading comma.
        String range = "";
        if (worksBean.getRangeUsers() != null && worksBean.getRangeUsers().size() > 0) {
            for (ProfileInfo user : worksBean.getRangeUsers()) {
                range += "，" + user.getFullName();
            }
        }
        if (worksBean.getRangeGroups() != null && worksBean.getRangeGroups().size() > 0) {
            for (Group group : worksBean.getRangeGroups()) {
                range += "，" + group.getName();
            }
        }
        et_works_share_create_range.setText(range.length() > 0 ? range.substring(1) : range);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            // Back icon in the title bar.
            case R.id.title_leftLayout:
                openWorksList();
                break;
            case R.id.title_rightLayout:
                isSubmitting = true;//提交中,校验失败时弹出toast提示
                if (validateInput()) {//验证必填项
                    submitWorks();
                } else {
                    isSubmitting = false; //重置
                }
                break;
        }
    }

    private void openWorksList() {
        switchFragment(WorksFragment.class, null, 1);
    }

    @OnClick({R.id.ll_works_share_create_location, R.id.et_works_share_create_location})
    void location() {
        // Opens the map picker; the chosen place comes back in onActivityResult under
        // MapConfig.MAP_RESULT.
        MapConfig config = new MapConfig.Builder()
                .type("sign")
                .titleBgColor(R.color.color_79a0fd)
                .titleTextColor(R.color.white)
                .titleRightColor(R.color.white).build();

        config.open(getActivity(), config);
    }

    @OnClick({R.id.ll_works_share_create_look_range, R.id.et_works_share_create_range})
    void lookRange() {
        Bundle bundle = new Bundle();
        // The picker gets this class, the current users (only when non-null) and the current
        // groups, which may be null.
        bundle.putSerializable("fragment_params_class", getClass());
        if (worksBean.getRangeUsers() != null) {
            bundle.putSerializable("fragment_params", worksBean.getRangeUsers());
        }
        bundle.putSerializable("fragment_logo", worksBean.getRangeGroups());
        switchFragment(UsersGroupsFragment.class, bundle, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equal to the photo count is the trailing add tile; with 3 photos, positions
        // 0–2 are photos and 3 opens the selector.
        if (position == selectedImages.size()) {//如果是最后一个
            // The selector opens only with external storage mounted; otherwise a toast is shown.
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
                        .filePath(AppConfig.UPLOAD_IMAGE_PATH);
                // Cleared and refilled each time, so the selector gets the bean's current local
                // images and no stale paths.
                imagePaths.clear();
                if(worksBean.getLocalImags() != null && worksBean.getLocalImags().size() > 0){
                    imagePaths.addAll(worksBean.getLocalImags());
                }
                builder.pathList(imagePaths);
                ImageSelector.open(this, builder.build());
            } else {
                ToastUtils.showShort(getActivity(), R.string.empty_sdcard);
            }

        } else {//点击其中一个图片
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("fragment_params", worksBean.getLocalImags());
            bundle.putSerializable("fragment_params_class", self.getClass());
            // The gallery index is 1-based: tapping position 0 passes 1.
            bundle.putInt("fragment_params_sec", position + 1);
            switchFragment(GalleryFragment.class, bundle, 1);
        }
    }

    /**
     * 验证输入项
     */
    private boolean validateInput() {
        // Content is stored only when non-empty; empty content fails only while submitting. The
        // range check fails only when both lists are null, so empty lists pass, and after onFinish
        // has run both lists are non-null.
        boolean isValid = true;
        ensureWorksBean();
        String content = et_share_create_content.getText().toString().trim();
        if (!StringUtils.isEmpty(content)) {
            worksBean.setContent(content);
        } else if (isSubmitting) {
            ToastUtils.showShort(AppContext.getContext(), R.string.works_share_content_empty);
            isValid = false;
        }
        if (worksBean.getRangeUsers() == null && worksBean.getRangeGroups() == null && isSubmitting) {
            ToastUtils.showShort(AppContext.getContext(), R.string.works_look_range_empty);
            isValid = false;
        }

        return isValid;
    }


    private void submitWorks() {
        // The dialog is dismissed in onEventMainThread when any WorksEvent arrives.
        ensureLoadingDialog();
        // Id lists are rebuilt from scratch on each submit, so submitting again does not duplicate
        // ids.
        worksBean.setRangeUserIds(new ArrayList<Long>());
        worksBean.setRangeGroupIds(new ArrayList<Long>());

        if (worksBean.getRangeUsers() != null && worksBean.getRangeUsers().size() > 0) {
            for (ProfileInfo user : worksBean.getRangeUsers()) {
                worksBean.getRangeUserIds().add(Long.valueOf(user.getId()));
            }
        }

        if (worksBean.getRangeGroups() != null && worksBean.getRangeGroups().size() > 0) {
            for (Group group : worksBean.getRangeGroups()) {
                worksBean.getRangeGroupIds().add(Long.valueOf(group.getId()));
            }
        }

        // The handler below expects the outcome as a WorksEvent with method "works_create".
        ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class).worksCreate(worksBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksEvent event) {
        // Dismissed for every event, including range updates.
        dismissLoadingDialog();
        if ("works_ranges".equals(event.getMethod())) {
            // A null works payload becomes an empty bean, so the range becomes that bean's user
            // and group lists.
            WorksBean works = event.getWorks() == null ? new WorksBean() : event.getWorks();
            worksBean.setRangeUsers(works.getRangeUsers());
            worksBean.setRangeGroups(works.getRangeGroups());
            showRangeText();
        } else if ("works_create".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                ToastUtils.showShort(AppContext.getContext(), R.string.create_success);
                // On success the bean is dropped so the next ensureWorksBean starts a blank post.
                // selectedImages gets a new list rather than being cleared, because the old
                // instance belongs to the discarded bean.
                worksBean = null;
                selectedImages = new ArrayList<>();
                // The cached WorksFragment is removed so switching to the list does not reuse the
                // cached instance.
                getBaseActivity().fragmentCache.removeCachedFragment(WorksFragment.class);
                openWorksList();
            } else {
                ToastUtils.showShort(AppContext.getContext(), R.string.create_failed);
            }


        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The list is refilled in place and the same instance goes to the bean; a missing
                // result extra makes addAll throw, which is caught and printed.
                selectedImages.clear();
                selectedImages.addAll(data.getStringArrayListExtra("select_result"));
                if (selectedImages.size() > 10) {
                    selectedImages.subList(0, 10);
                }
                photoAdapter.notifyDataSetChanged();
                if (worksBean == null) {
                    worksBean = new WorksBean();
                }
                worksBean.setLocalImags(selectedImages);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == MapConfig.MAP_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            LocationBean locationBean = (LocationBean) data.getSerializableExtra("select_location");
            // A null location clears the address text and resets both coordinates to 0.
            if (locationBean == null) {
                et_works_share_create_location.setText("");
                worksBean.setAddress("");
                worksBean.setX(0d);
                worksBean.setY(0d);
                return;
            }
            worksBean.setX(locationBean.getX());
            worksBean.setY(locationBean.getY());
            worksBean.setAddress(locationBean.getAddress());
            et_works_share_create_location.setText(worksBean.getAddress());
        }
        // super runs for every request code after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An add tile follows the photos until there are ten: 4 photos give 5 cells, 10 photos
            // give 10.
            int count = selectedImages.size() == 10 ? selectedImages.size() : selectedImages.size() + 1;
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position == selectedImages.size() ? null : selectedImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = inflater.inflate(R.layout.listitem_work_album, null);
            ImageView img_vi_item_work_album = (ImageView) v.findViewById(R.id.img_vi_item_work_album);
            // Four tiles per row with five 15dp gaps: for screenWidth 1080 and 15dp = 45px, (1080
            // − 225) / 4 = 213px square.
            int width = (screenWidth - ViewUtils.dpToPx(15) * 5) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            img_vi_item_work_album.setLayoutParams(params);
            if (position == selectedImages.size()) {
                img_vi_item_work_album.setImageResource(R.mipmap.ic_works_img_add);
            } else {
                String path = (String) selectedImages.get(position);
                RequestManager glide = Glide.with(self);
                // An empty path leaves the tile without an image.
                if (!StringUtils.isEmpty(path)) {
                    try {
                        glide.load(path).centerCrop().crossFade().into(img_vi_item_work_album);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return v;
        }
    }
}
