/*
 * Team screen that loads the current user's groups and then the members of each group, and returns
 * to the cached MineFragment on back or from the title's left button. Loading is a two-step chain
 * driven by events. initData sends group_info with the stored user_id, the GroupInfo event sends
 * one group_members request per group, and each Group event that has a user list shows a toast.
 * Every onResume requests the data again and sets a fresh back-press listener.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.response.GroupInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;

public class MineTeamFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Kept because inside the anonymous back-press listener "this" is the listener, while the
     * transaction must remove this fragment.
     */
    private BaseFragment fragment = this;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning to this screen sends group_info again, along with the
        // member requests that follow it.
        initData();
        initListener();
    }

    @Override
    protected void initTitle() {
        //初始化title
        TitleManageUitl title = new TitleManageUitl(getActivity(), 0);
        title.isShowTitle(View.VISIBLE);//是否显示标题
        title.isShowLeftImage(View.VISIBLE);//是否显示左边的图标
        title.isShowLeftText(View.GONE);
        title.isShowRightText(View.GONE);
        title.isShowRightImage(View.GONE);
        title.setTitleDrawables(null,null,null,null);
        title.setMainTitleText(R.string.mine_team_title);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        // Title clicks reach onClick from here, so the left image and left text lead back to
        // MineFragment.
        title.initTitleClickListener(this);
        setRoot(false);//是否为项目的跟
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_mine_team);
    }

    @Override
    protected void initListener() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Fetches MineFragment from the activity's fragment cache with index 1, removes
                // this fragment and puts MineFragment in the content container. onClick repeats
                // this for the title back button.
                MineFragment mineFragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment)
                        .replace(R.id.content,mineFragment)
                        .commit();
            }
        });
    }

    @Override
    protected void initData() {
        getGroupInfo();
    }

    private void getGroupInfo() {
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        // user_id comes from SPTool and defaults to an empty string when nothing is stored.
        Object params[] = {"group_info", SPTool.getString("user_id","")};
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    private void getGroupMember(String groupId) {
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        // Same UserBusiness path as getGroupInfo, with group_members as the action and the group
        // id as the second element.
        Object params[] = {"group_members", groupId};
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    public void onEventMainThread(GroupInfo groupInfo) {
        // One group_members request is sent per group, so three groups mean three requests. A null
        // GroupInfo or a null group list sends none.
        if (groupInfo != null && groupInfo.getGroups() != null) {
            for (Group group : groupInfo.getGroups()) {
                getGroupMember(group.getId());
            }
        }

    }

    public void onEventMainThread(Group group) {
        // The toast appears once per Group event, and only when the group and its user list are
        // both non-null.
        if (group != null && group.getUsers() != null) {
            ToastUtil.makeShortText(Utils.getContext(), "组成员获取成功");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.left_tv:
                // This local variable named fragment shadows the field, so this.fragment names the
                // screen being removed.
                MineFragment fragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(this.fragment)
                        .replace(R.id.content,fragment)
                        .commit();
                break;
            default:
                break;
        }
    }
}
