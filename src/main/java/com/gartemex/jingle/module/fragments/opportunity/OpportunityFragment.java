/*
 * Root screen of the opportunity tab. It inflates its layout with a centred title, marks itself as
 * root and makes back press finish MainActivity. On resumes after the first it sets that back
 * handler again, and it loads no data.
 */
package com.gartemex.jingle.module.fragments.opportunity;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.BaseFragment;

public class OpportunityFragment extends BaseFragment {

    private CommonTitle mTitle;

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_opportunity);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_opportunity);
        mTitle.showCenterText(R.string.opportunity_main_title);
    }

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        // 作为根部为true
        setRoot(true);
    }

    @Override
    protected void initListener() {
        // 添加返回键监听
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                MainActivity.instance.finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag; later resumes put this fragment's back handler
        // back on MainActivity.
        if (!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
    }
}
