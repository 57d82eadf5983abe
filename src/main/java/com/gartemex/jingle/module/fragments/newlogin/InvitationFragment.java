/*
 * Screen in MainActivity's R.id.content container that leads on to InvitationContactsFragment,
 * skips to ConsumerFragment, or returns to LoginRegisterFragment. initView builds the layout and
 * title, and initListener wires the two bound views and the activity's back-press hook. Each move
 * removes this fragment and replaces the container in one committed transaction, with the target
 * taken from FragmentFactory.
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;

public class InvitationFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.btn_invitation_go)
    Button btn_invitation_go;
    @Bind(R.id.tv_invitation_cancel)
    TextView tv_invitation_cancel;

    private CommonTitle mTitle;
    /**
     * Alias of this, passed to remove() in every transaction, including from inside the anonymous
     * back-press listener.
     */
    private BaseFragment fragment = this;



    @Override
    protected void initTitle() {

    }


    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_invitation,null);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_invitation);
        mTitle.setTitleTextSize(16.0F); mTitle.setTitleTextColor(R.color.color_4e4e4e);
        // This fragment is the title's click listener; onClick treats R.id.title_leftLayout as the
        // back action.
        mTitle.showCenterTextWithLeftIcon(R.string.register_invitation_start, R.drawable.selector_pub_title_back, this);
    }

    @Override
    protected void initListener() {
        btn_invitation_go.setOnClickListener(this);
        tv_invitation_cancel.setOnClickListener(this);

        // Set on the shared MainActivity.instance, so an activity back press leads to goBack while
        // this listener is installed.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void goBack() {
        BaseFragment targetFragment = FragmentFactory.getInstance().getFragment(LoginRegisterFragment.class);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content,targetFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag; each later resume reruns initListener, putting
        // this back-press listener back on MainActivity.instance, where ResetPWDFragment also
        // installs its own.
        if (!isFirstInit) {
            initListener();
        }else {
            isFirstInit =false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invitation_go:
                BaseFragment targetFragment = FragmentFactory.getInstance().getFragment(InvitationContactsFragment.class);
                Bundle bundle = new Bundle();
                // Stores this fragment's class under the key that ResetPWDFragment and
                // SettingsFragment read as their back target.
                bundle.putSerializable("fragment_params_class",this.getClass());
                targetFragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content,targetFragment).commit();
                break;
            case R.id.tv_invitation_cancel:
                BaseFragment targetFragment2 = FragmentFactory.getInstance().getFragment(ConsumerFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content,targetFragment2).commit();

                break;
            case R.id.title_leftLayout:
                goBack();
                break;
        }
    }




}
