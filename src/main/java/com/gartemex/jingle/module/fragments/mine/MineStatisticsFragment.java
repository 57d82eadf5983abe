/*
 * Sets up the shared title bar with a back image and the team title and nothing else, and marks
 * the page as non-root; its view, listener and data hooks are empty.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.module.fragments.BaseFragment;

public class MineStatisticsFragment extends BaseFragment {

    @Override
    protected void initTitle() {
        // A type 0 title with only the main title and the left back image visible, and no compound
        // drawables.
        TitleManageUtil title = new TitleManageUtil(getActivity(), 0);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowLeftText(View.GONE);
        title.isShowRightText(View.GONE);
        title.isShowRightImage(View.GONE);
        title.setTitleDrawables(null, null, null, null);
        title.setMainTitleText(R.string.mine_team_title);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        setRoot(false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
