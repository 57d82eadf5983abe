/*
 * Shows the CRM home page: a title bar and rows that each open a sub-page through
 * startPageWithTransition, all passing the same fragmentArgs bundle. The location-track row is
 * visible only when the profile identity is "admin". onResume checks the cached userProfile, and
 * when it or its custom data is missing it requests tenant info. The ProfileInfo answer arrives on
 * the main thread in onEventMainThread, which applies the same rule. fragmentArgs is built in
 * initTitleBar, so the row handlers depend on that having run first.
 */
package com.gartemex.jingle.module.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.crm.TodaySchedulefragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerPoolFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ConnectFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityFragment;
import com.gartemex.jingle.module.fragments.crm.tracks.TracksSelectStaffFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CRMFragment extends JingleBaseFragment {
    /**
     * Tells every sub-page opened here, under the key "fragment_params_class", that CRMFragment
     * opened it; it is null until initTitleBar runs.
     */
    private Bundle fragmentArgs;
    @Bind(R.id.rl_crm_location_track)
    RelativeLayout rl_crm_location_track;

    @Override
    public void initViews() {
        setTitleBarVisible(true);
        setNoNetworkVisibility(View.GONE);
    }

    @Override
    public void initData() {

        // Replaces the inherited rootView and commonTitle with a fresh inflation of
        // fragment_first_page, then styles the title as a white bar with centred text and a
        // visible bottom line.
        rootView = ViewUtils.inflate(R.layout.fragment_first_page);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_office);
        commonTitle.setBackgroundColor(ViewUtils.getColor(R.color.white));
        commonTitle.showCenterText(R.string.public_tab_crm);
        commonTitle.setTitleTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
        commonTitle.setBottomVisibililty(View.VISIBLE);

    }

    @Override
    public void initListeners() {
        // The cast requires the host activity to be a MainActivity and throws ClassCastException
        // otherwise; back presses are then handed to the activity's handleBackPress.
        final MainActivity activity = (MainActivity) getBaseActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.handleBackPress();
            }
        });
    }

    @Override
    public void initTitleBar() {
        fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("fragment_params_class", CRMFragment.class);
    }

    @OnClick(R.id.rl_crm_customer)
    void customer() {

        // Every row handler passes the same bundle and the same (1, 1) arguments; only the page
        // class differs.
        this.startPageWithTransition(ConsumerFragment.class, fragmentArgs, 1, 1);

    }

    @OnClick(R.id.rl_crm_connect)
    void connect() {

        this.startPageWithTransition(ConnectFragment.class, fragmentArgs, 1, 1);

    }

    @OnClick(R.id.rl_crm_customer_pool)
    void customerPool() {
        this.startPageWithTransition(ConsumerPoolFragment.class, fragmentArgs, 1, 1);

    }

    @OnClick(R.id.rl_crm_deal)
    void deal() {
        startPageWithTransition(DealFragment.class, fragmentArgs, 1, 1);
    }

    @OnClick(R.id.rl_crm_sale)
    void sale() {
        startPageWithTransition(SaleOpportunityFragment.class, fragmentArgs, 1, 1);
    }

    @OnClick(R.id.rl_crm_address_book)
    void addressBook() {
        startPageWithTransition(AddressBookFragment.class, fragmentArgs, 1, 1);
    }

    @OnClick(R.id.rl_crm_location_track)
    void location() {
        startPageWithTransition(TracksSelectStaffFragment.class, fragmentArgs, 1, 1);
    }

    @OnClick(R.id.rl_crm_today_schedule)
    void todaSchedule(){
        startPageWithTransition(TodaySchedulefragment.class, fragmentArgs, 1, 1);
    }


    @Override
    public void onResume() {
        super.onResume();

        // resumed works as a one-shot skip. When it is false the back-press listener is installed
        // again. When it is true it is only reset, so the resume after that reinstalls the
        // listener.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }

        // Comparing as "admin".equals(...) means a null identity does not throw; it simply hides
        // the row.
        if (userProfile != null && userProfile.getCustomData() != null) {
            if ("admin".equals(userProfile.getCustomData().getIdentity())) {
                rl_crm_location_track.setVisibility(View.VISIBLE);
            } else {
                rl_crm_location_track.setVisibility(View.GONE);
            }
        } else {
            // Runs only when the profile or its custom data is missing; the row keeps its current
            // visibility until the ProfileInfo event arrives.
            onFinish();
        }

    }

    // Requests the tenant info; the result arrives as a ProfileInfo event
    private void onFinish() {

        // Requests only the first entry of PERMISSION_SCOPES.
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class)
                .getTenantInfo(AppConfig.PERMISSION_SCOPES[0]);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo userProfile1) {
        if (userProfile1 != null && userProfile1.getCustomData() != null) {
            if ("admin".equals(userProfile1.getCustomData().getIdentity())) {
                rl_crm_location_track.setVisibility(View.VISIBLE);
            } else {
                rl_crm_location_track.setVisibility(View.GONE);
            }
        }
    }
}
