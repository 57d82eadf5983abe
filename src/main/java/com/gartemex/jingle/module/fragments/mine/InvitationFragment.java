/*
 * Shows the invitation menu page, whose title back icon and the activity back key both return to
 * MineFragment. Two rows, wired in the ViewBinder, open the contacts page or the manual phone
 * entry page. Each of these gets this class under "fragment_params_class". Leaving also drops the
 * cached InvitationInputFragment, so the entry page is rebuilt with fresh rows on the next visit.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.login.InvitationContactsFragment;

public class InvitationFragment extends JingleBaseFragment {

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_invitation, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_invitation);
        // The title bar sends its clicks to this fragment, and onClick handles the back icon.
        commonTitle.showCenterTextWithLeftIcon(R.string.mine_invitation, R.drawable.selector_pub_title_back, this);
    }

    /**
     * Makes the back key behave like the title back icon; the host activity must be a MainActivity
     * or the cast fails.
     */
    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity())
                .setBackPressListener(new MainActivity.OnBackPressListener() {
                    @Override
                    public void onBackPress() {
                        onFinish();
                    }
                });
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back listener is registered again on each resume unless the inherited resumed flag
        // is set. In that case only the flag is cleared, so the following resume registers again.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onDebouncedClick(v);
        switch(v.getId()){
        case R.id.title_leftLayout:
            onFinish();
            break;
        }
    }

    private void onFinish() {
        // Forward pages use transition arguments 1, 1, and this return uses 1, 2.
        startPageWithTransition(MineFragment.class, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(InvitationInputFragment.class);
    }

    @OnClick(R.id.rl_contacts)
    void contacts() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", InvitationFragment.this.getClass());
        startPageWithTransition(InvitationContactsFragment.class, bundle, 1, 1);
    }

    @OnClick(R.id.rl_input)
    void input() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", InvitationFragment.this.getClass());
        startPageWithTransition(InvitationInputFragment.class, bundle, 1, 1);
    }
}
