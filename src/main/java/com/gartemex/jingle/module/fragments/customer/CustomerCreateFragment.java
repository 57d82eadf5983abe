/*
 * Shows the create-customer screen as two tabs, manual input and import, each backed by a
 * BasePager whose root view is placed in a ViewPager. The tab radio buttons and the pager keep
 * each other in step. Selecting a page checks its radio button, and a checked button moves the
 * pager and slides a half-screen-wide cursor image under it. onPause destroys both pagers, and
 * later resumes rebuild them through initListener and initData. Both the back press and the
 * title's left image replace this fragment with CustomerFragment.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.BasePager;
import com.gartemex.jingle.module.fragments.customer.pager.CustomerCreateImportPager;
import com.gartemex.jingle.module.fragments.customer.pager.CustomerCreateInputPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建新客户fragment
 */
public class CustomerCreateFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CustomerCreateFragment";
    private TitleManageUitl title;


    @Bind(R.id.rg_customer_create_pager_titles)
    RadioGroup rg_customer_create_pager_titles;

    @Bind(R.id.rb_customer_create_pager_title_input)
    RadioButton rb_customer_create_pager_title_input;

    @Bind(R.id.rb_customer_create_pager_title_import)
    RadioButton rb_customer_create_pager_title_import;

    @Bind(R.id.view_customer_create_pager_title_cursor)
    ImageView view_customer_create_pager_title_cursor;

    @Bind(R.id.vi_pager_customer_create_content)
    ViewPager vi_pager_customer_create_content;

    /**
     * Holds this fragment so that the pager constructors and goBack can reach it, including from
     * the inner listener and adapter classes, where this means the inner object.
     */
    private BaseFragment fragment = this;
    private ArrayList<BasePager> pagers;
    private CustomerCreateInputPager inputPager;
    private CustomerCreateImportPager importPager;

    /**
     * Index of the page picked by the last radio check, 0 for input and 1 for import; it is passed
     * to setCurrentItem.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Cursor end position for the import tab, recomputed on each check as offset * 2 +
     * cursorWidth; at 1080 px wide that is 0 * 2 + 540 = 540.
     */
    private int one;// 单个水平平移量
    /**
     * Gap before the cursor, screenWidth / 2 - cursorWidth, which is 0 while the cursor takes half
     * the screen.
     */
    private int offset;
    private Matrix matrix;
    Animation animation = null;

    private ArrayList<CustomerBean> customers;
    private HashMap<String, CustomerBean> insertedCustomers;

    @Override
    protected void initTitle() {
        title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.customer_create_title);
        title.setTitleDrawables(null, null, null, null);
        // 显示标题和返回按钮，隐藏右侧按钮
        title.isShowTitle(0);
        title.isShowLeftImage(0);
        title.isShowRightImage(8);
        title.isShowRight2Image(8);
        title.setLeftImage(R.mipmap.btn_pub_title_back);

        // Routes title clicks to onClick below, which acts only on the left image.
        title.initTitleClickListener(this);
        //是否根节点
        setRoot(false);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_customer_create);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        // tab切换监听
        CursorOnCheckedChangeListener onCheckedChangeListener = new CursorOnCheckedChangeListener();
        rg_customer_create_pager_titles.setOnCheckedChangeListener(onCheckedChangeListener);
        // 代码返回监听
        MainActivity activity = (MainActivity) getActivity();
        // Gives the activity a back-press callback that calls goBack, the same path as the title's
        // back image; initListener runs again on later resumes, so the callback is set afresh
        // then.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // 初始化游标位置
        initCursorLocation();

        // 初始化每页的数据
        pagers = new ArrayList<>();
        // List order fixes the tab positions: index 0 is input and index 1 is import, which
        // onPageSelected and the radio listener both rely on.
        inputPager = new CustomerCreateInputPager(Utils.getContext(), fragment);
        pagers.add(inputPager);
        importPager = new CustomerCreateImportPager(Utils.getContext(), fragment);
        pagers.add(importPager);

        // 填充viewPager
        CustomerCreatePagerAdapter adapter = new CustomerCreatePagerAdapter();
        // tab页滑动监听
        OnCustomerCreatePageChangeListener pageChangeListener = new OnCustomerCreatePageChangeListener();
        vi_pager_customer_create_content.setOffscreenPageLimit(0);
        // The adapter reads the pagers list, so the list must be filled before this call.
        vi_pager_customer_create_content.setAdapter(adapter);
        vi_pager_customer_create_content.addOnPageChangeListener(pageChangeListener);

        // 默认设为录入tab
        rb_customer_create_pager_title_input.setChecked(true);
        rb_customer_create_pager_title_import.setChecked(false);
    }

    /**
     * 非首次显示时重新初始化
     */
    @Override
    public void onResume() {
        super.onResume();

        // 设置默认tab
        vi_pager_customer_create_content.setCurrentItem(0);

        // On later resumes onPause has already destroyed and nulled both pagers, so the listeners
        // and pagers are built again here; the first resume only clears the inherited isFirstInit
        // flag.
        if (!isFirstInit){
            // 初始化监听器
            initListener();
            // 初始化数据
            initData();
        } else {
            isFirstInit = false;
        }
    }

    /**
     * 回收资源
     */
    @Override
    public void onPause() {
        super.onPause();
        // Each pager is destroyed and then nulled, so a repeated onPause does not destroy it
        // twice.
        if (inputPager != null){
            inputPager.onDestory();
            inputPager = null;
        }
        if (importPager != null){
            importPager.onDestory();
            importPager = null;
        }
    }

    private onTitleClickListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    private void goBack() {
        // Removes this fragment and puts the CustomerFragment from FragmentFactory into
        // R.id.content, all in one committed transaction.
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment)
                .replace(R.id.content, FragmentFactory.getInstance().getFragment(CustomerFragment.class)).commit();
    }

    private class OnCustomerCreatePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Both buttons are cleared before the one for the new page is checked. That check
            // fires CursorOnCheckedChangeListener, which moves the cursor and sets the pager to
            // the page already shown.
            clearTabChecked();
            switch (position) {
                case 0:
                    rb_customer_create_pager_title_input.setChecked(true);
                    break;
                case 1:
                    rb_customer_create_pager_title_import.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class CustomerCreatePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager's root view itself is the key returned to ViewPager, which is why
            // isViewFromObject compares by identity and destroyItem removes the key as a view.
            container.addView(pagers.get(position).getRootView());
            return pagers.get(position).getRootView();
        }
    }

    private class CursorOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Example on a 1080 px screen: cursorWidth is 540 and offset is 0, so one is 540;
            // input animates x from 540 to 0 and import from 0 to 540.
            one = offset * 2 + cursorWidth;
            switch (checkedId) {
                case R.id.rb_customer_create_pager_title_input:
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    currIndex = 0;
                    break;
                case R.id.rb_customer_create_pager_title_import:
                    animation = new TranslateAnimation(offset, one, 0, 0);
                    currIndex = 1;
                    break;
                default:
                    break;
            }
            vi_pager_customer_create_content.setCurrentItem(currIndex);
            // Fill-after keeps the cursor at the end position of the 300 ms slide, since a
            // TranslateAnimation does not move the view's layout position.
            animation.setFillAfter(true);
            animation.setDuration(300);

            LogUtil.i(TAG, animation.getStartOffset() + "::" + animation.getFillAfter());
            view_customer_create_pager_title_cursor.startAnimation(animation);
        }
    }

    private int cursorWidth;

    /**
     * 初始化游标
     */
    private void initCursorLocation() {
        // 获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 获取分辨率宽度

        // 设置游标图片宽度
        cursorWidth = screenWidth / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_customer_create_pager_title_cursor.getLayoutParams();
        params.width = cursorWidth;
        view_customer_create_pager_title_cursor.setLayoutParams(params);
        offset = (screenWidth / 2 - cursorWidth); // 初始图片位移量

        matrix = new Matrix();
        // A zero translation, so the cursor image matrix starts at the left edge before any
        // animation runs.
        matrix.postTranslate(0, 0);
        view_customer_create_pager_title_cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    public ArrayList<CustomerBean> getCustomers(){
        return customers;
    }

    public HashMap<String, CustomerBean> getInsertedCustomers() {
        return insertedCustomers;
    }

    // 切换tab时，取消全部的状态
    private void clearTabChecked(){
        rb_customer_create_pager_title_input.setChecked(false);
        rb_customer_create_pager_title_import.setChecked(false);
    }

    public void setListener(onTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * A title-click callback type that only re-declares View.OnClickListener.onClick; setListener
     * stores one in the listener field.
     */
    public interface onTitleClickListener extends View.OnClickListener {
        @Override
        void onClick(View view);
    }
}
