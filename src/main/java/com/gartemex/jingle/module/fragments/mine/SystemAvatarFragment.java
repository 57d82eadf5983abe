/*
 * Lets the user pick an avatar from three built-in grids (art, business, animal) or from a photo
 * chosen and cropped through ImageSelector. The caller class passed in the arguments picks the
 * mode. For RegisterTenantFragment a tap only marks an item (targ 2), and confirm writes a file
 * name onto profileInfo and registers the user. From any other caller a tap decodes the drawable,
 * saves it as avatar.jpg under AVATAR_PATH and passes it to saveAvatarImage. Results come back as
 * EventBus events handled on the main thread, which close the loading dialog and navigate on. The
 * item lists are built in initTitleBar, so every handler that reads them needs it to have run
 * first.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.widget.ExpandedGridView;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.util.ImageFileUtil;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.AvatarBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.MineBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.bean.FirstPageItem;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.login.BindingFragment;
import com.gartemex.jingle.module.fragments.login.RegisterTenantFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:系统头像选择
 */
public class SystemAvatarFragment extends JingleBaseFragment implements AdapterView.OnItemClickListener {

  @Bind(R.id.iv_customer_img)
  ImageView iv_customer_img;
  @Bind(R.id.iv_customer_true)
  ImageView iv_customer_true;
  @Bind(R.id.rl_customer)
  RelativeLayout rl_customer;
  @Bind(R.id.rl_customer_content)
  RelativeLayout rl_customer_content;

  @Bind(R.id.rl_literature)
  RelativeLayout rl_literature;
  @Bind(R.id.rl_commerce)
  RelativeLayout rl_commerce;
  @Bind(R.id.rl_animal)
  RelativeLayout rl_animal;

  @Bind(R.id.btn_avatar_confirm)
  Button btn_avatar_confirm;

  /**
   * Each list holds FirstPageItem constants, so targ marks set here stay on those objects until
   * clearSelections resets them.
   */
  private List<FirstPageItem> businessAvatars;

  private List<FirstPageItem> animalAvatars;

  private List<FirstPageItem> artAvatars;

  private AvatarAdapter businessAdapter;

  private AvatarAdapter animalAdapter;

  private AvatarAdapter artAdapter;
  /**
   * Set from the arguments in onResume; the registration flow fills in its avatar url and submits
   * it.
   */
  private ProfileInfo profileInfo;
  /**
   * Latest avatar bitmap, from a grid tap or the image selector; onFinish hands it to
   * MineFragment, and confirm saves it for a custom pick.
   */
  private Bitmap selectedBitmap;
  /**
   * Caller fragment class from the arguments; RegisterTenantFragment switches on the
   * mark-then-confirm flow, and onFinish returns here, or to MineInfoFragment when null.
   */
  private Class fragmentClass;
  private Bundle bundle;

  @Override
  public void initViews() {
    setTitleBarVisible(false);
  }

  @Override
  public void initData() {
    // Inflates the layout and sets the title with a back icon and a camera icon; both route their
    // clicks to onDebouncedClick through this.
    rootView = ViewUtils.inflate(R.layout.fragment_system_avatar);
    commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_system_avatar);
    commonTitle.showLeftAndRightIcons(R.string.mine_system_avatar, R.drawable.selector_pub_title_back, R.mipmap.ic_camera, this);
  }

  @Override
  public void initListeners() {
    ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
      @Override
      public void onBackPress() {
        onFinish();
      }
    });
  }

  @Override
  public void initTitleBar() {
    // Builds the three grids in code, one per category container, each three columns wide. The tag
    // on each grid is how onItemClick tells which list a tapped position belongs to; any tag other
    // than two or three is treated as art.
    ExpandedGridView artAvatarGridView = new ExpandedGridView(getActivity());
    artAvatarGridView.setNumColumns(3);
    artAvatarGridView.setPadding(ViewUtils.dpToPx(0), ViewUtils.dpToPx(10), ViewUtils.dpToPx(0), ViewUtils.dpToPx(10));
    artAvatarGridView.setBackgroundColor(ViewUtils.getColor(R.color.white));
    artAvatarGridView.setVerticalSpacing(ViewUtils.dpToPx(10));
    artAvatarGridView.setTag("one");

    artAvatarGridView.setOnItemClickListener(this);

    // Five art items, so positions 0 to 4 map to avatar_art_a1 to avatar_art_a5 in confirm.
    artAvatars = new ArrayList<>();
    artAvatars.add(FirstPageItem.AVATAR1);
    artAvatars.add(FirstPageItem.AVATAR2);
    artAvatars.add(FirstPageItem.AVATAR3);
    artAvatars.add(FirstPageItem.AVATAR4);
    artAvatars.add(FirstPageItem.AVATAR5);
    artAdapter = new AvatarAdapter(artAvatars);
    artAvatarGridView.setAdapter(artAdapter);
    rl_literature.addView(artAvatarGridView);


    ExpandedGridView businessAvatarGridView = new ExpandedGridView(getActivity());
    businessAvatarGridView.setNumColumns(3);
    businessAvatarGridView.setBackgroundColor(ViewUtils.getColor(R.color.white));
    businessAvatarGridView.setPadding(ViewUtils.dpToPx(0), ViewUtils.dpToPx(10), ViewUtils.dpToPx(0), ViewUtils.dpToPx(10));
    businessAvatarGridView.setTag("two");

    businessAvatarGridView.setOnItemClickListener(this);

    businessAvatars = new ArrayList<>();
    businessAvatars.add(FirstPageItem.AVATAR6);
    businessAvatars.add(FirstPageItem.AVATAR7);
    businessAvatars.add(FirstPageItem.AVATAR8);

    businessAdapter = new AvatarAdapter(businessAvatars);
    businessAvatarGridView.setAdapter(businessAdapter);
    rl_commerce.addView(businessAvatarGridView);

    ExpandedGridView animalAvatarGridView = new ExpandedGridView(getActivity());
    animalAvatarGridView.setNumColumns(3);
    animalAvatarGridView.setBackgroundColor(ViewUtils.getColor(R.color.white));
    animalAvatarGridView.setPadding(ViewUtils.dpToPx(0), ViewUtils.dpToPx(10), ViewUtils.dpToPx(0), ViewUtils.dpToPx(10));
    animalAvatarGridView.setTag("three");

    animalAvatarGridView.setOnItemClickListener(this);

    animalAvatars = new ArrayList<>();
    animalAvatars.add(FirstPageItem.AVATAR9);
    animalAvatars.add(FirstPageItem.AVATAR10);
    animalAvatars.add(FirstPageItem.AVATAR11);

    animalAdapter = new AvatarAdapter(animalAvatars);
    animalAvatarGridView.setAdapter(animalAdapter);
    rl_animal.addView(animalAvatarGridView);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Arguments are reread on every resume, so the mode and profile follow whatever the caller
    // last set; the confirm button is shown only in the registration flow.
    bundle = getArguments();
    if (bundle != null) {
      fragmentClass = (Class) bundle.getSerializable("fragment_params_class");
      profileInfo = (ProfileInfo) bundle.getSerializable("fragment_params");
    }

    if (RegisterTenantFragment.class.equals(fragmentClass)) {
      btn_avatar_confirm.setVisibility(View.VISIBLE);
    }

    // The back-press listener is registered only when the base class's resumed flag is false; a
    // true flag is just reset, so the following resume registers it.
    if (!resumed) {
      initListeners();
    } else {
      resumed = false;
    }
  }

  @Override protected void onDebouncedClick(View v) {
    super.onDebouncedClick(v);
    switch (v.getId()) {
      case R.id.title_leftLayout:
        onFinish();
        break;
      case R.id.title_rightLayout:
        openImagePicker();
        break;
    }
  }

  /**
   * Returns to the caller, or to MineInfoFragment when there is none, passing the chosen bitmap
   * through MineFragment's static avatarBitmap; a null bitmap leaves that field as it was. The
   * cached instance of this fragment is removed so the next visit builds a fresh one.
   */
  private void onFinish() {
    if (selectedBitmap != null) {
      MineFragment.avatarBitmap = selectedBitmap;
    }
    startPageWithTransition(fragmentClass == null ? MineInfoFragment.class : fragmentClass, null, 1, 2);

    getBaseActivity().fragmentCache.removeCachedFragment(SystemAvatarFragment.class);
  }

  class AvatarAdapter extends BaseAdapter {

    private List<FirstPageItem> items;

    public AvatarAdapter(List<FirstPageItem> items) {
      this.items = items;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are recycled, so the check mark is set to visible or gone on every call rather than
      // only when shown.
      if (convertView == null) {
        convertView = View.inflate(ViewUtils.getContext(), R.layout.listitem_img, null);
      }
      ImageView img = (ImageView) convertView.findViewById(R.id.iv_item_img);
      ImageView ivTrue = (ImageView) convertView.findViewById(R.id.iv_item_true);
      img.setImageResource(items.get(position).getIcon());

      // targ 2 marks the selected avatar
      if (items.get(position).getTarg() == 2) {
        ivTrue.setVisibility(View.VISIBLE);
      } else {
        ivTrue.setVisibility(View.GONE);
      }
      return convertView;
    }
  }

  /**
   * Resets every item in all three lists to targ 0 and redraws the grids, so at most the next mark
   * is set. It also runs when the custom image is picked, so grid and custom selections exclude
   * each other.
   */
  private void clearSelections() {
    for (FirstPageItem item : businessAvatars) {
      item.setTarg(0);
    }
    for (FirstPageItem item : animalAvatars) {
      item.setTarg(0);
    }
    for (FirstPageItem item : artAvatars) {
      item.setTarg(0);
    }
    businessAdapter.notifyDataSetChanged();
    animalAdapter.notifyDataSetChanged();
    artAdapter.notifyDataSetChanged();
  }

  private void openImagePicker() {
    // The selector needs mounted external storage; without it only a toast is shown and nothing
    // opens.
    String sdState = Environment.getExternalStorageState();
    if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
      ToastUtils.showShort(getActivity(), R.string.empty_sdcard);
      return;
    }

    // Single selection with crop and camera, written under AVATAR_PATH; the chosen path comes back
    // through onActivityResult.
    ImageConfig config = new ImageConfig.Builder(new GlideImageLoader())
        // 设置标题栏颜色 Set the title bar color
        .steepToolBarColor(getResources().getColor(R.color.black))
        // 设置标题背景颜色 Set the title background color
        .titleBgColor(getResources().getColor(R.color.white))
        //设置确定按钮文字颜色
        .titleSubmitTextColor(getResources().getColor(R.color.black))
        //设置标题文字颜色
        .titleTextColor(getResources().getColor(R.color.black))
        //设置左侧按钮图标和文字:
        .titleLeftImage(R.mipmap.btn_pub_title_back).titleLeftText(R.string.cancel).titleLeftTextColor(getResources().getColor(R.color.black))
        .titleSubmitTextColor(getResources().getColor(R.color.black))
        .crop()
        .singleSelect()
        .showCamera()
        .filePath(AppConfig.AVATAR_PATH)
        .build();

    ImageSelector.open(this, config);
  }

  /**
   * Selecting the custom tile clears all grid marks, so confirm falls through the three loops to
   * the custom branch.
   */
  @OnClick(R.id.iv_customer_img) void customerSelect() {
    iv_customer_true.setVisibility(View.VISIBLE);
    iv_customer_img.setSelected(true);
    clearSelections();
    if (!btn_avatar_confirm.isEnabled()) {
      btn_avatar_confirm.setEnabled(true);
    }
  }

  /**
   * Takes the first item marked 2, checking art, then business, then animal, and turns its index
   * into a file name sent with registration; for example the second business item gives
   * avatar_business_b2.png. Each match returns, so the custom image is used only when no grid item
   * is marked.
   */
  @OnClick(R.id.btn_avatar_confirm) void confirm() {
    ensureLoadingDialog();
    for (int i = 0; i < artAvatars.size(); i++) {
      if (artAvatars.get(i).getTarg() == 2) {
        profileInfo.setAvatarUrl("avatar_art_a" + (i + 1) + ".png");
        submitRegistration();
        return;
      }
    }

    for (int j = 0; j < businessAvatars.size(); j++) {
      if (businessAvatars.get(j).getTarg() == 2) {
        profileInfo.setAvatarUrl("avatar_business_b" + (j + 1) + ".png");
        submitRegistration();
        return;
      }
    }

    for (int k = 0; k < animalAvatars.size(); k++) {
      if (animalAvatars.get(k).getTarg() == 2) {
        profileInfo.setAvatarUrl("avatar_animal_a" + (k + 1) + ".png");
        submitRegistration();
        return;
      }
    }

    // The custom bitmap is saved as avatar.jpg and uploaded together with profileInfo.
    if (iv_customer_img.isSelected()) {
      ImageFileUtil.saveImageTo(selectedBitmap, AppConfig.AVATAR_PATH, "avatar.jpg");
      File avatarFile = new File(AppConfig.AVATAR_PATH, "avatar.jpg");
      ServiceLocator.getInstance().createService(MineBusiness.class, AvatarBusiness.class).saveAvatarImage(avatarFile, profileInfo);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // In registration mode a tap only moves the mark: all marks and the custom check are cleared,
    // then the tapped item in the list matching the grid's tag gets targ 2.
    if (RegisterTenantFragment.class.equals(fragmentClass)) {
      clearSelections();
      if (iv_customer_true.getVisibility() == View.VISIBLE) {
        iv_customer_true.setVisibility(View.GONE);
        iv_customer_img.setSelected(false);
      }
      // The tapped view's parent is the grid, whose tag picks the list; position indexes into that
      // list directly.
      if ("two".equals(((ExpandedGridView) view.getParent()).getTag())) {
        businessAvatars.get(position).setTarg(2);
      } else if ("three".equals(((ExpandedGridView) view.getParent()).getTag())) {
        animalAvatars.get(position).setTarg(2);
      } else {
        artAvatars.get(position).setTarg(2);
      }
      btn_avatar_confirm.setEnabled(true);
    } else { // 设置头像
      // Outside registration the tap uploads right away: the item's drawable is decoded, saved as
      // avatar.jpg and sent with userProfile.
      ensureLoadingDialog();
      if ("two".equals(((ExpandedGridView) view.getParent()).getTag())) {
        selectedBitmap = BitmapFactory.decodeResource(getContext().getResources(), businessAvatars.get(position).getResource());
      } else if ("three".equals(((ExpandedGridView) view.getParent()).getTag())) {
        selectedBitmap = BitmapFactory.decodeResource(getContext().getResources(), animalAvatars.get(position).getResource());
      } else {
        selectedBitmap = BitmapFactory.decodeResource(getContext().getResources(), artAvatars.get(position).getResource());
      }

      ImageFileUtil.saveImageTo(selectedBitmap, AppConfig.AVATAR_PATH, "avatar.jpg");
      File avatarFile = new File(AppConfig.AVATAR_PATH, "avatar.jpg");
      ServiceLocator.getInstance().createService(MineBusiness.class, AvatarBusiness.class).saveAvatarImage(avatarFile, userProfile);
    }
  }

  private void fetchTenantInfo() {
    // Refreshes tenant data for the second entry of PERMISSION_SCOPES after a successful update.
    ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).getTenantInfo(AppConfig.PERMISSION_SCOPES[1]);
  }

  /**
   * Sends profileInfo, carrying the avatar url that confirm just set, to register the user.
   */
  private void submitRegistration() {
    ensureLoadingDialog();
    ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).registerUser(profileInfo);
  }


  /**
   * Handles update results: on update_success it refreshes tenant info, shows a toast and leaves
   * through onFinish; on update_failed it only shows a toast; any other method just closes the
   * loading dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final StringObjectEvent event) {
    dismissLoadingDialog();
    if ("update_success".equals(event.getMethod())) {
      fetchTenantInfo();
      ToastUtils.showShort(AppContext.getContext(), R.string.set_sucess);
      onFinish();
    } else if ("update_failed".equals(event.getMethod())) {
      ToastUtils.showShort(AppContext.getContext(), R.string.set_failed);
    }
  }

  /**
   * A ProfileInfo event with an id ends registration: the profile is passed to BindingFragment,
   * the marks on the items are cleared and this fragment is dropped from the cache. A null profile
   * or an empty id only closes the dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final ProfileInfo profileInfo) {
    dismissLoadingDialog();
    if (profileInfo == null || StringUtils.isEmpty(profileInfo.getId())) {
      return;
    }
    bundle = new Bundle();
    bundle.putSerializable("fragment_params", profileInfo);
    startPageWithTransition(BindingFragment.class, bundle, 1, 1);
    clearSelections();
    getBaseActivity().fragmentCache.removeCachedFragment(SystemAvatarFragment.class);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful selector result with data is handled here; other results go straight to
    // super.
    if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
      File avatarFile = null;
      try {
        // The first path in select_result is decoded and saved as avatar.jpg; if any step throws,
        // the trace is printed and avatarFile stays null.
        List<String> pathArray = data.getStringArrayListExtra("select_result");
        Logger.logInfo(tag, pathArray.get(0));
        this.selectedBitmap = BitmapUtil.decodeFile(pathArray.get(0));
        ImageFileUtil.saveImageTo(selectedBitmap, AppConfig.AVATAR_PATH, "avatar.jpg");
        avatarFile = new File(AppConfig.AVATAR_PATH, "avatar.jpg");
      } catch (Exception e) {
        e.printStackTrace();
      }
      // In registration mode the picked image is shown on the custom tile, marked and confirm
      // enabled, and the method returns before the upload and before super.
      if (RegisterTenantFragment.class.equals(fragmentClass)) {
        clearSelections();
        rl_customer.setVisibility(View.VISIBLE);
        rl_customer_content.setVisibility(View.VISIBLE);
        iv_customer_img.setImageBitmap(BitmapUtil.scaleBitmap(selectedBitmap));
        iv_customer_true.setVisibility(View.VISIBLE);
        iv_customer_img.setSelected(true);
        btn_avatar_confirm.setEnabled(true);
        return;
      }
      ServiceLocator.getInstance().createService(MineBusiness.class, AvatarBusiness.class).saveAvatarImage(avatarFile, userProfile);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
