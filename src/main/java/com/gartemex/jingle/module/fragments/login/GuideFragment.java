/*
 * Shows a four-page swipeable intro of full-screen images and, when the last image is tapped,
 * records that the intro has been seen and routes to the data screen or the login screen. initData
 * inflates the layout and looks up the pager, button and indicator; initTitleBar then measures the
 * window, scales each guide image to it and installs the adapter over the shared pages list, so
 * initData must run before initTitleBar. The tap handler also copies four dictionary filter
 * strings into preferences. For a logged-in user with a tenant id, it also requests the user list
 * and starts HeartService if that service is not already running.
 */
package com.gartemex.jingle.module.fragments.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CirclePageIndicator;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DictionaryFilters;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.receiver.HeartService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideFragment extends JingleBaseFragment implements View.OnClickListener {

    /**
     * Read by the adapter and filled in initTitleBar before setAdapter is called, so the pager
     * never sees an empty or partial list.
     */
    private List<View> pages;
    private ViewPager pager;
    private ImageButton enterButton;
    private CirclePageIndicator indicator;
    /**
     * Filled from DictionaryFilters in onClick, which reads indexes 0 to 3, so the returned array
     * needs at least four entries.
     */
    private String[] filterLabels;

    private JingleBaseFragment host = this;

    /**
     * Serves the prebuilt views in pages directly: each view is its own key object, so
     * isViewFromObject is an identity comparison, and destroyItem only detaches the view, which
     * stays in the list and is added again when the user swipes back.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }


    /**
     * Sets this fragment's back handler each time it becomes visible, since other fragments in
     * this package also call setBackPressListener on the same activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        initListeners();
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_guide);
        pager = (ViewPager) rootView.findViewById(R.id.fragment_guide_pagers);
        enterButton = (ImageButton) rootView.findViewById(R.id.fragment_guide_in);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.fragment_guide_dian);
    }

    @Override
    public void initListeners() {
        final MainActivity activity = (MainActivity) getBaseActivity();
        // Back on the guide closes the whole activity instead of switching to another fragment.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
    }

    /**
     * Builds the guide pages: each image is stretched to the window width and to the window height
     * minus the status bar, e.g. a 1080x1920 window with a 72 px status bar gives 1080x1848
     * targets.
     */
    @Override
    public void initTitleBar() {
        // 窗口大小
        int wWidth = getActivity().getWindowManager().
                getDefaultDisplay().getWidth();
        int wHeight = (getActivity().getWindowManager().
                getDefaultDisplay().getHeight())
                - getStatusBarHeight();

        pages = new ArrayList<View>();

        ImageView imageView = new ImageView(AppContext.getContext());
        imageView.setImageBitmap(scaleImage(R.mipmap.ic_user_guide_1, wWidth, wHeight));
        pages.add(imageView);

        ImageView imageView2 = new ImageView(AppContext.getContext());
        imageView2.setImageBitmap(scaleImage(R.mipmap.ic_user_guide_2, wWidth, wHeight));
        pages.add(imageView2);

        ImageView imageView3 = new ImageView(AppContext.getContext());
        imageView3.setImageBitmap(scaleImage(R.mipmap.ic_user_guide_3, wWidth, wHeight));

        pages.add(imageView3);

        ImageView  imageView4= new ImageView(AppContext.getContext());
        imageView4.setImageBitmap(scaleImage(R.mipmap.ic_user_guide_4, wWidth, wHeight));
        // Only the fourth page listens for clicks, so apart from Back the intro can be left only
        // from the last image.
        imageView4.setOnClickListener(this);
        pages.add(imageView4);


        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Decodes the resource at full size and returns a copy scaled separately on each axis so it
     * fills wWidth by wHeight exactly, without keeping the aspect ratio; a 720x1280 image into
     * 1080x1848 is scaled by 1.5 horizontally and about 1.444 vertically. The final true turns on
     * filtering for a smoother result.
     */
    private Bitmap scaleImage(int resId,float wWidth, float wHeight){
        Resources r = getResources();
        Bitmap bm = BitmapFactory.decodeResource(r,resId);
        // 图片原始大小
        int iWidth = bm.getWidth();
        int iHeight = bm.getHeight();
        // 重置图片大小
        Matrix matrix = new Matrix();
        matrix.postScale(wWidth / iWidth, wHeight
                / iHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, iWidth, iHeight,
                matrix, true);
        return newbm;
    }

    @Override
    public void onClick(View v) {
        filterLabels = DictionaryFilters.getInstance().getFilters(AppContext.getContext());
        // Indexes 0 to 3 go to these four keys in this order, so a change in the order of the
        // array from DictionaryFilters changes which preference receives which filter.
        PreferenceUtils.putString("consumer_super_filter", filterLabels[0]);
        PreferenceUtils.putString("sptool_Senior_filter_labels_consumer_pool", filterLabels[1]);
        PreferenceUtils.putString("sptool_Senior_filter_labels_contact", filterLabels[2]);
        PreferenceUtils.putString("sptool_senior_filter_labels_work", filterLabels[3]);
        // 第一次启动之后，PreferenceUtils保存为False
        PreferenceUtils.putBoolean("sptool_is_first", false);
        // With sptool_is_first now false, SplashFragment skips the guide on later launches unless
        // its version check differs; tv_first is marked selected in the activity's view, as
        // SplashFragment also does before leaving.
        getBaseActivity().findViewById(R.id.tv_first).setSelected(true);
        // 1、未登陆 ->登陆界面 2、登陆 -> 查询用户列表、心跳 -> 工作台
        if (PreferenceUtils.getBoolean("sptool_is_login", false) &&
                !StringUtils.isEmpty(PreferenceUtils.getString("sptool_tenant_id",""))) {

            // 用户列表
            loadUserList();

            //启动心跳
            if (!AppContext.isServiceRunning(AppContext.getContext(),
                    HeartService.class.getName())) {
                // A failure to start the service is only printed, and the switch to DataFragment
                // below still happens; the fragment_params extra matches what SplashFragment
                // passes.
                try {
                    Intent intent = new Intent(AppContext.getContext(),
                            HeartService.class);
                    intent.putExtra("fragment_params", true);
                    getActivity().startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //DataFragment
            switchFragment(DataFragment.class,null,1);
        } else {
            switchFragment(LoginFragment.class,null,1);
        }

    }


    /**
     * 查询用户列表
     */
    private void loadUserList() {
        // Sends the user-list request through the service locator; its return value is ignored
        // here.
        ServiceLocator.getInstance().
                createService(UserBusiness.class, TenantBusiness.class).userList();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        // Reads the platform's internal status_bar_height dimension id by reflection and converts
        // it to pixels; any failure, such as the class or field being absent, is printed and
        // leaves the result 0, so the guide images then use the full window height.
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = AppContext.getContext()
                    .getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
