/*
 * The screen shows the registration agreement from a bundled HTML page in a WebView. initView
 * inflates the layout and sets this fragment as the title bar's click listener. initData loads the
 * page and keeps link clicks inside the WebView. Each resume reapplies the title setup and
 * installs the activity's back-press listener. The title's left icon and the hardware back key
 * both call back, which replaces this screen with LoginRegisterFragment.
 */
package com.gartemex.jingle.module.fragments.login;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.BaseFragment;

public class JingleDealFragment extends BaseFragment implements View.OnClickListener {

    private WebView fragment_register_deal_web;
    private CommonTitle mTitle;

    private Fragment fragment = this;

    @Override
    public void onResume() {
        super.onResume();
        initTitle();
        initListener();
    }

    @Override
    protected void initTitle() {
        /**初始化标题栏**/
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_regist_deal);
        fragment_register_deal_web = (WebView) rootView.findViewById(R.id.fragment_register_deal_web);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_user_deal);
        mTitle.showCenterTextWithLeftIcon(R.string.register_deal_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    protected void initListener() {

        /**
         * 设置返回键监听
         */
        MainActivity activity = (MainActivity) getActivity();
        // Installed again on every resume, so the activity's back key routes to back() after
        // returning to this screen.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                back();
            }
        });

    }

    @Override
    protected void initData() {
        fragment_register_deal_web.loadUrl("file:///android_asset/deal.html");
        fragment_register_deal_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }

        });

    }


    @Override
    public void onClick(View v) {
        // Only the title's left area is handled; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                back();
                break;
        }
    }

    private void back() {
        LoginRegisterFragment registerFragment = ((LoginRegisterFragment) FragmentFactory.getInstance().getFragment(LoginRegisterFragment.class));
        // This fragment is removed and the content container then gets LoginRegisterFragment from
        // the factory, mirroring how the search screen leaves.
        FragmentFactory
                .getTransaction(((MainActivity) getActivity()))
                .remove(fragment)
                .replace(R.id.content, registerFragment).commit();


    }
}
