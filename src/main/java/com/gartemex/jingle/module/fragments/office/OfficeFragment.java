/*
 * Root screen of the office tab. It inflates its layout with a centred title, makes back press
 * close MainActivity, and opens the address book, company work or location-tracks screen on click.
 * Each navigation builds a fresh argument bundle carrying this fragment's class, then removes this
 * fragment and replaces the content container. Every resume requests the user's profile through
 * UserBusiness, and a ProfileInfo delivered to onEventMainThread decides whether the admin-only
 * tracks entry and its divider are shown.
 */
package com.gartemex.jingle.module.fragments.office;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.office.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.office.tracks.TracksSelectStaffFragment;
import com.gartemex.jingle.module.fragments.work.CompanyWorkFragment;

public class OfficeFragment extends BaseFragment {
    private CommonTitle mTitle;

    @Bind(R.id.tv_office_location_tracks)
    TextView tv_office_location_tracks;

    @Bind(R.id.view_office_company_work_line)
    View view_office_company_work_line;

    private Bundle bundle;

    private BaseFragment replace;

    /**
     * Kept so the navigation transactions can remove this exact instance before the target
     * fragment takes the content container.
     */
    private BaseFragment fragment = this;

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_office);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_office);
        mTitle.showCenterText(R.string.public_tab_office);
    }

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(true);
    }

    @Override
    protected void initListener() {
        // 添加返回键监听
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // This is a root tab, so back closes the whole activity instead of returning to an
                // earlier fragment.
                MainActivity.instance.finish();
            }
        });

    }

    @OnClick(R.id.tv_office_address_book)
    void staffContacts() {

        replace = FragmentFactory.getInstance().getFragment(AddressBookFragment.class);

        bundle = new Bundle();

        // The target reads this fragment's Class from "fragment_params_class" in its arguments.
        bundle.putSerializable("fragment_params_class", getClass());

        replace.setArguments(bundle);

        // Removal and replacement run in one committed transaction on MainActivity's transaction.
        FragmentFactory
                .getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, replace)
                .commit();
    }

    @OnClick(R.id.tv_office_company_work)
    void companyWork() {

        replace = FragmentFactory.getInstance().getFragment(CompanyWorkFragment.class);

        bundle = new Bundle();

        bundle.putSerializable("fragment_params_class", getClass());

        replace.setArguments(bundle);

        FragmentFactory
                .getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, replace)
                .commit();

    }

    @OnClick(R.id.tv_office_location_tracks)
    void tracks() {
        replace = FragmentFactory.getInstance().getFragment(TracksSelectStaffFragment.class);

        bundle = new Bundle();

        bundle.putSerializable("fragment_params_class", getClass());

        replace.setArguments(bundle);

        FragmentFactory
                .getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, replace)
                .commit();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Runs on every resume, so the tracks entry's visibility is refreshed after the user
        // returns from a child screen.
        getProfileInfo();
        super.onResume();
        // On the first resume only the flag is cleared; each later resume calls initListener again
        // to put this fragment's back handler back on MainActivity.
        if (!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    /**
     * 获取自己的详细信息
     */
    private void getProfileInfo() {
        BusinessInterface business = BusinessFactory
                .getInstance().getBusinessInstance(UserBusiness.class);
        // The first value selects the "user_tenant_info" request and the second is the first
        // user-info type constant; both are set before doBusiness starts the call.
        String[] params = new String[]{"user_tenant_info",
                Constants.USER_INFO_TYPE[0]};
        business.setParameters(params);
        business.doBusiness();
    }

    public void onEventMainThread(ProfileInfo profileInfo) {
        // If custom data or identity is null, visibility is left as it was. The match is exact and
        // case-sensitive: "admin" shows both views, while "Admin" or "staff" hides them with GONE,
        // so they take no space.
        if (profileInfo.getCustomData() != null && profileInfo.getCustomData().getIdentity() != null) {
            if (profileInfo.getCustomData().getIdentity().equals("admin")) {
                tv_office_location_tracks.setVisibility(View.VISIBLE);
                view_office_company_work_line.setVisibility(View.VISIBLE);
            } else {
                tv_office_location_tracks.setVisibility(View.GONE);
                view_office_company_work_line.setVisibility(View.GONE);
            }
        }
    }
}
