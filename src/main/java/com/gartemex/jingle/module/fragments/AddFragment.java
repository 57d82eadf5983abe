/*
 * Shows a grid of creation shortcuts over the current screen and routes each tap either to the
 * matching page or to the camera for scanning a business card. initData fills the menu and starts
 * the entry animations. onItemClick either builds a Bundle for the target fragment and swaps it
 * into R.id.content, or launches the camera. The camera result flows through onActivityResult into
 * uploadScanImage, which hands the image to ConsumerBusiness, and a ConsumerEvent with the same
 * tag opens the consumer input page. Each route that leaves the menu removes this fragment and its
 * FragmentFactory cache entry.
 */
package com.gartemex.jingle.module.fragments;

import com.gartemex.jingle.config.AppConfig;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.FileUtils;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.JsonUtils;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.SineInterpolator;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.ConsumerBusiness;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Menu;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.connection.CallFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateInputFragment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Alias for this fragment, passed to FragmentFactory transactions when the menu removes
     * itself.
     */
    private BaseFragment self = this;

    @Bind(R.id.gv_add_menu) GridView gv_add_menu;

    @Bind(R.id.iv_add_close) ImageView iv_add_close;

    private MenuAdapter menuAdapter;

    private Bundle arguments;

    /**
     * Class of the fragment that opened this menu, read from "fragment_params_class". dismissSelf
     * compares it with CallFragment, and onItemClick forwards it to the next page and removes that
     * opener's fragment.
     */
    private Class paramsClass;

    /**
     * onItemClick and MenuAdapter both index this list by grid position, so its order is the
     * on-screen order.
     */
    private final List<Menu> menus = new ArrayList<>();

    /**
     * Camera output file. It is static, so all AddFragment instances share it, and the one
     * handling the result sees the path set before the camera started.
     */
    private static File scanImageFile;

    @Override protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_add);
    }

    @Override
    protected void initListener() {
        gv_add_menu.setOnItemClickListener(this);
        //返回键监听
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back press dismisses at once, skipping the rotate-out animation that closeCreate
                // plays.
                dismissSelf();
            }
        });
    }

    @Override
    protected void initData() {
        // Filled only while empty, so repeated initData calls do not add the eight entries twice.
        if (menus.size() == 0) {
            menus.add(Menu.SCAN_CARD);
            menus.add(Menu.CONSUMER_CREATE);
            menus.add(Menu.SALE_CREATE);
            menus.add(Menu.WORKS_DAILY);
            menus.add(Menu.WORKS_VISIT);
            menus.add(Menu.WORKS_WEEKLY);
            menus.add(Menu.WORKS_SCHEDULE);
            menus.add(Menu.CONFERENCE_MEETING);
        }
        // The adapter is created and attached once; later calls reuse it.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter();
            gv_add_menu.setAdapter(menuAdapter);
        }
        //获取参数
        arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave paramsClass null, and null never equals CallFragment.class,
            // so dismissSelf then restores the root state.
            paramsClass = (Class) arguments.getSerializable("fragment_params_class");
        }

        //ImageView旋转
        RotateAnimation animation = new RotateAnimation(90, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The close icon turns from 90 to 180 degrees about its centre over 300 ms as the menu
        // opens; closeCreate clears this animation before starting its own.
        animation.setDuration(300);
        iv_add_close.setAnimation(animation);
        animation.start();

        //创建列表加载器布局动画
        gv_add_menu.setLayoutAnimation(createLayoutAnimation());
        // Starts the staggered slide-in of grid cells built by createLayoutAnimation.
        gv_add_menu.startLayoutAnimation();
    }


    @Override
    public void onResume() {
        super.onResume();
        // isFirstInit suppresses rebinding for exactly one resume, then clears itself so the next
        // resume binds again.
        if (!isFirstInit) {
            // Later resumes reinstall the back-press hook and the non-root state, so the back key
            // dismisses this menu again.
            initListener();

            setRoot(false);
        } else {
            isFirstInit = false;
        }
    }

    @OnClick(R.id.iv_add_close)
    void closeCreate() {
        //取消ImageView动画
        iv_add_close.clearAnimation();
        //ImageView旋转
        RotateAnimation animation = new RotateAnimation(0, -45,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Rotates the icon from 0 to -45 degrees in 300 ms. The menu is removed only in
        // onAnimationEnd, so the turn completes before the fragment goes.
        animation.setDuration(300);
        iv_add_close.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                dismissSelf();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        iv_add_close.startAnimation(animation);
    }

    @OnClick(R.id.rl_add_menu)
    void whole() {

    }

    private void dismissSelf() {
        // Root state is restored unless the menu was opened from CallFragment. The fragment is
        // then removed, and its cache entry keyed by AddFragment.class.hashCode() is dropped.
        if (!CallFragment.class.equals(paramsClass)) {
            setRoot(true);
        }

        //移除当前页面
        FragmentFactory.getTransaction(MainActivity.instance).remove(this).commit();
        //将当前页面从缓存中移除
        FragmentFactory.mFragmentCache.remove(AddFragment.class.hashCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries without a target class are actions rather than pages. Only SCAN_CARD is handled
        // here, so any other class-less entry does nothing on tap.
        if (menus.get(position).getClazz() == null) {
            if (Menu.SCAN_CARD.equals(menus.get(position))) {
                // Without camera permission the tap only requests it, and the camera is not opened
                // on this tap.
                if (!AppContextHolder.hasPermission(Manifest.permission.CAMERA)) {
                    AppContextHolder.requestPermission(Manifest.permission.CAMERA);
                } else {
                    //名片拍照功能
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app can take a picture, which leads to
                    // the no-camera toast instead of starting an intent nothing handles.
                    if (intent.resolveActivity(AppContextHolder.getContext().getPackageManager()) != null) {
                        // A fresh file under UPLOAD_IMAGE_PATH receives the full-size photo
                        // through EXTRA_OUTPUT, and scanImageFile keeps its path for
                        // onActivityResult.
                        scanImageFile = FileUtils.createFile(AppContextHolder.getContext(), AppConfig.UPLOAD_IMAGE_PATH);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(getActivity(), scanImageFile));
                        // Request code 5004 is the one onActivityResult checks.
                        getActivity().startActivityForResult(intent, 5004);
                    } else {
                        ToastUtils.showShort(AppContextHolder.getContext(), R.string.consumer_create_scan_no_camera);
                    }
                }
            }
        } else {
            //获取参数
            arguments = new Bundle();
            //根据position获取菜单对应的fragment
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(menus.get(position).getClazz());
            //填充参数
            arguments.putSerializable("fragment_params_class", paramsClass);
            // A new Bundle replaces any received arguments. Each target gets the opener class, and
            // the entry-specific keys below are added on top; SALE_CREATE adds nothing further.
            if (Menu.CONSUMER_CREATE.equals(menus.get(position))) {
                arguments.putBoolean("fragment_params_consumer", false);
            } else if (Menu.WORKS_DAILY.equals(menus.get(position))) {
                // Each works entry first shows the wait dialog and dispatches a WORKS_RANGES
                // request with its type key, then passes the same key to the page as
                // "fragment_params".
                startWorks(WorksType.WORKS_DAILY.getKey());
                arguments.putInt("fragment_params", WorksType.WORKS_DAILY.getKey());
            } else if (Menu.WORKS_VISIT.equals(menus.get(position))) {
                startWorks(WorksType.WORKS_VISIT.getKey());
                arguments.putInt("fragment_params", WorksType.WORKS_VISIT.getKey());
            } else if (Menu.WORKS_WEEKLY.equals(menus.get(position))) {
                startWorks(WorksType.WORKS_WEEKLY.getKey());
                arguments.putInt("fragment_params", WorksType.WORKS_WEEKLY.getKey());
            } else if (Menu.CONFERENCE_MEETING.equals(menus.get(position))) {
                // An ongoing conference, recorded in preferences, blocks a new one: a long toast
                // is shown and the method returns before any navigation.
                if (PreferenceUtil.get("sptool_is_current_in_conference", false)) {
                    ToastUtils.showLong(AppContextHolder.getContext(), R.string.conference_in_current_error);
                    return;
                } else {
                    // Reached only when the preference is false, so this stores false.
                    arguments.putSerializable("fragment_params_sec", PreferenceUtil.get("sptool_is_current_in_conference", false));
                }
                List<ConferenceMember> list = new ArrayList<>();
                // The current user, looked up by the "user_id" preference, is seeded as the first
                // member; if no staff record matches, the list goes out empty.
                ProfileInfo profile = DBBusiness.getInstance().getStaffById(PreferenceUtil.get("user_id", ""));
                if (profile != null) {
                    list.add(new ConferenceMember(Long.valueOf(profile.getId()).longValue(), profile.getFullName(), profile.getUserName(), profile.getAvatarUrl(), AppConfig.CONTACT_TYPES[0], true));
                }
                // The ArrayList is cast to Serializable for the Bundle, and the operate type is
                // the first entry of AppConstants.OPERATE_TYPES.
                arguments.putSerializable("fragment_params", (Serializable) list);
                arguments.putString("fragment_params_operate", AppConstants.OPERATE_TYPES[0]);
            }
            //将参数传递给fragment
            fragment.setArguments(arguments);
            //移除当前Fragment
            FragmentFactory.getTransaction(MainActivity.instance).remove(self).commit();
            //添加将要跳转的fragment
            FragmentFactory.getTransaction(MainActivity.instance).remove(FragmentFactory.getInstance().getFragment(paramsClass)).replace(R.id.content, fragment).commit();
            //将当前页面从缓存中移除
            FragmentFactory.mFragmentCache.remove(AddFragment.class.hashCode());
        }
    }

    /**
     * Grid adapter over menus. getItem and getItemId return placeholders, so clicks take their
     * entry from menus by position rather than through the adapter.
     */
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menus.size();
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
            // listitem_works is inflated only when no recycled cell is offered. Icon and name are
            // rebound on every call, so a reused cell never shows the previous entry.
            if (null == convertView) {
                convertView = View.inflate(LayoutUtils.getContext(), R.layout.listitem_works, null);
            }
            ImageView iv_item_works = (ImageView) convertView.findViewById(R.id.iv_works_item_img);
            TextView tv_item_works = (TextView) convertView.findViewById(R.id.tv_works_item_name);
            iv_item_works.setImageResource(menus.get(position).getIcon());
            tv_item_works.setText(menus.get(position).getName());
            return convertView;
        }
    }

    /**
     * Shows the wait dialog, queues a Mode.WORKS / Mode.WORKS_RANGES request whose only parameter
     * is the works type key, then runs the dispatcher; the dialog is not closed here.
     */
    private void startWorks(int title) {
        showWaitDialog();
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        Object[] params = {title};
        dispatcher.dispatch(Mode.WORKS, Mode.WORKS_RANGES, params);
        dispatcher.execute();
    }

    /**
     * Acts only on ConsumerEvents whose method is "consumer_scan_upload", the tag uploadScanImage
     * sends; other methods are ignored.
     */
    public void onEventMainThread(ConsumerEvent event) {
        if ("consumer_scan_upload".equals(event.getMethod())) {
            dismissWaitDialog();
            // Code 0 is the success path. The returned consumer is copied into a ConsumerBean and
            // opened in ConsumerCreateInputFragment as "fragment_params_sec", with
            // "fragment_params_consumer" false as in the manual create path.
            if (event.getCode() == 0) {
                ConsumerBean consumerBean = JsonUtils.copyBean(event.getConsumer(), ConsumerBean.class);
                BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConsumerCreateInputFragment.class);
                //填充参数
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", paramsClass);
                bundle.putBoolean("fragment_params_consumer", false);
                bundle.putSerializable("fragment_params_sec", consumerBean);
                //将参数传递给fragment
                fragment.setArguments(bundle);
                //移除当前Fragment
                FragmentFactory.getTransaction(MainActivity.instance).remove(self).commit();
                //添加将要跳转的fragment
                FragmentFactory.getTransaction(MainActivity.instance).remove(self).replace(R.id.content, fragment).commit();
                //将当前页面从缓存中移除
                FragmentFactory.mFragmentCache.remove(AddFragment.class.hashCode());
            } else {
                dismissWaitDialog();
                ToastUtils.showShort(AppContextHolder.getContext(), R.string.consumer_create_scan_error);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than Activity.RESULT_OK deletes the capture file so no empty image is
        // left behind.
        if (requestCode == 5004) {
            // On success the wait dialog appears first; with no network it is closed again with a
            // toast and nothing is uploaded.
            if (resultCode == Activity.RESULT_OK) {
                showWaitDialog();
                if (scanImageFile != null) {
                    if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                        dismissWaitDialog();
                        ToastUtils.showShort(AppContextHolder.getContext(), R.string.error_no_net_connected);
                    } else {
                        uploadScanImage(scanImageFile.getAbsolutePath());
                    }
                }
            } else {
                if (scanImageFile != null) {
                    if (scanImageFile.exists()) {
                        scanImageFile.delete();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传扫描图片
     *
     * @param path
     *            原图路径
     */
    private void uploadScanImage(String path) {
        Bitmap bitmap;
        String name;
        try {
            // Empty paths are skipped without any work.
            if (!StringUtils.isEmpty(path)) {
                Logger.logDebug("path=" + path);
                //加载原图，并以原文件名（不含后缀）保存
                bitmap = BitmapUtil.decodeFile(path);
                // The name is the text between the last '/' and the last '.', so "/x/img/abc.jpg"
                // gives "abc"; the path needs a dot after its last slash.
                name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));

                // The decoded bitmap is saved under that name, and the URL below joins
                // UPLOAD_IMAGE_PATH, the name and ".JPEG", so "abc" becomes UPLOAD_IMAGE_PATH +
                // "abc.JPEG".
                FileUtils.saveBitmap(bitmap, name);

                //上传地址的后缀名为.JPEG
                String url = AppConfig.UPLOAD_IMAGE_PATH + name + ".JPEG";

                // ConsumerBusiness receives the method tag, the image location and false;
                // onEventMainThread matches that same tag.
                Business mBusiness = BusinessManager.getInstance().getBusiness(ConsumerBusiness.class);
                mBusiness.setParameters(new Object[] {"consumer_scan_upload", url, false});
                mBusiness.doBusiness();
            }
        } catch (IOException e) {
            // An IOException is only printed as a stack trace.
            e.printStackTrace();
        }
    }

    /**
     * 创建加载动画
     * 
     * @return 动画
     */
    private LayoutAnimationController createLayoutAnimation() {
        // Passing true makes the children share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Each cell slides from one parent-height below its slot up to its place in 300 ms and
        // keeps the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        set.addAnimation(translateAnimation);
        // A second translation moves one absolute pixel on y, from 1 to 0.
        Animation animation = new TranslateAnimation(0, 0, 1, 0);
        animation.setInterpolator(new SineInterpolator());
        set.addAnimation(animation);
        // A delay of 0.3 staggers cells by 0.3 of the set's 300 ms duration, about 90 ms apart, in
        // adapter order.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
