/*
 * Shows the terms of service from a bundled HTML asset in a WebView and returns to
 * RegisterTenantFragment from either the title back icon or the device Back key. initData inflates
 * the view, finds the WebView and sets up the title with this fragment as click listener, so it
 * must run before initTitleBar loads the page. onResume hides the title bar and re-registers the
 * back handler each time the screen is shown.
 */
package com.gartemex.jingle.module.fragments.login;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

/**
 * 服务条款Fragment
 */
public class RegisterDealFragment extends JingleBaseFragment implements View.OnClickListener {

    private WebView webView;
    private Fragment host = this;


    /**
     * Calls initViews and initListeners on every resume, with no resumed check as the other
     * fragments here use, so the back handler is set again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        initViews();
        initListeners();
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);

    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_regist_deal);
        webView = (WebView) rootView.findViewById(R.id.fragment_register_deal_web);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_user_deal);
        commonTitle.showCenterTextWithLeftIcon(R.string.register_deal_title, R.drawable.selector_pub_title_back,this);
    }

    @Override
    public void initListeners() {
        ((MainActivity)getActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

    }

    @Override
    public void initTitleBar() {
        //载入本地服务条款页面
        webView.loadUrl("file:///android_asset/deal.html");
        //在当前WebView中打开，不然跳转到系统浏览器了
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the title's left area is handled; this fragment was passed to the title as its
        // listener in initData.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            default:
                break;
        }
    }
    private void goBack() {
        // Always returns to the tenant registration screen, whichever screen opened this one.
        switchFragment(RegisterTenantFragment.class,null,1);
    }
}
