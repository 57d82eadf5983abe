/*
 * An about page. It builds its own layout with a title that has a back arrow, and it shows a label
 * followed by the app's version name. A tap on the title arrow or the hardware back key takes the
 * user to MineFragment. The work is split across the base class hooks: initData inflates the
 * layout and finds the views, and initTitleBar writes the text. So initTitleBar must run after
 * initData, or tv_mine_version is still null.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

/**
 * 关于: 显示应用的版本
 */
public class MineVersionFragment extends JingleBaseFragment {

    private TextView tv_mine_version;

    @Override
    public void initViews() {
        // The base title bar is hidden because this layout brings its own CommonTitle.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_mine_version);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_mine_version);
        // Passing this as the click target sends the arrow tap to onClick below.
        commonTitle.showCenterTextWithLeftIcon(R.string.mine_version_title, R.drawable.selector_pub_title_back, this);
        tv_mine_version = (TextView) rootView.findViewById(R.id.tv_mine_version);
    }

    @Override
    public void initTitleBar() {
        // The label resource, one space, then the version name that AppContext reads from the
        // activity.
        tv_mine_version.setText(ViewUtils.getString(R.string.mine_version) + " " + AppContext.getVersionName(getActivity()));
    }

    /**
     * Gives MainActivity a back-press listener, so the back key leaves this page the same way the
     * title arrow does.
     */
    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    /**
     * Starts MineFragment with transition arguments 1 and 2, then removes this page from the
     * activity's fragment cache.
     */
    private void onFinish() {
        startPageWithTransition(MineFragment.class, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(MineVersionFragment.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:     // 返回
                onFinish();
                break;
        }
    }
}
