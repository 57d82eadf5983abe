/*
 * Lets the user pick a staff member and hands the choice to a return fragment. initData asks
 * UserBusiness for the permission user list using the stored user id. The PermissionUserEvent
 * reply fills users and only then runs the inherited initData. search filters that in-memory list,
 * onBind draws each row, and onItemSelected passes the chosen UserBean to the fragment class named
 * in the arguments.
 */
package com.gartemex.jingle.module.fragments.work;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.PermissionUserEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class StaffChooseFragment extends PublicSearchFragment<UserBean> implements ListItemBinder<UserBean> {
    private boolean isUpdated;
    private String keyword;
    /**
     * Full list from the last successful permission_user_list reply; null until the first
     * PermissionUserEvent arrives.
     */
    private ArrayList<UserBean> users;
    /**
     * Matches of the latest filter, handed to the adapter.
     */
    private ArrayList<UserBean> result;
    private Class replaceClass;
    private int operate;
    private boolean tab = false;

    @Override
    public int getHintResId() {
        return R.string.staff_search;
    }

    /**
     * super.initData is not called here; the PermissionUserEvent handler runs it once users are
     * loaded.
     */
    @Override
    public void initData() {
        permissionUserList();

        if (getArguments() != null) {
            // Return fragment class, also reported by getTargetClass.
            replaceClass = (Class) getArguments().getSerializable("fragment_params_class");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(int position) {
        // The chosen bean goes under fragment_params, and this fragment is removed while the
        // target takes R.id.content.
        UserBean bean = adapter.getItems().get(position);
        BaseFragment frag = FragmentFactory.getInstance().getFragment(replaceClass);
        Bundle args = new Bundle();
        args.putSerializable("fragment_params", bean);
        frag.setArguments(args);
        FragmentFactory.getTransaction(MainActivity.instance).remove(self).replace(R.id.content, frag).commit();
    }


    @Override
    public Class getTargetClass() {
        return replaceClass;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_staff_search;
    }

    @Override
    public ListItemBinder<UserBean> createItemFactory() {
        return this;
    }

    @Override
    protected ArrayList<UserBean> parseResults(List infos) {
        return (ArrayList<UserBean>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    /**
     * Keeps active users whose full name contains the keyword. contains is case-sensitive, so "Li"
     * matches "Li Wei" but "li" does not. Nothing happens before users is loaded, and the adapter
     * is updated only when at least one user matches.
     */
    private void queryDataOnDBByKeyword() {
        result = new ArrayList<>();
        result.clear();
        if (users != null && users.size() > 0) {
            for (UserBean user : users) {
                if (user.getFullName().contains(keyword) && user.getIsActive()) {
                    result.add(user);
                }
            }
            if (result.size() > 0) {
                adapter.setItems(result);
            }
        }
    }

    @Override
    public void search(String keyword) {

        this.keyword = keyword;
        queryDataOnDBByKeyword();
    }

    /**
     * 获取权限用户列表
     */
    private void permissionUserList() {
        BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        Object[] objs = {"permission_user_list",
                SPTool.getString("user_id", "")};
        businessInstance.setParameters(objs);
        businessInstance.doBusiness();
    }

    public void onEventMainThread(ConsumerEvent event) {
        // A consumer_list reply re-runs the current filter over users; a code of -1 also clears
        // isUpdated.
        if (event.getMethod().equals("consumer_list")) {
            if (event.getCode() == -1) {
                isUpdated = false;
            }
            queryDataOnDBByKeyword();
        }
    }

    /**
     * 用户权限列表
     */
    public void onEventMainThread(PermissionUserEvent event) {
        if (users == null) {
            users = new ArrayList<UserBean>();
        }
        // Only a successful reply with at least one user replaces the list; an empty or failed
        // reply keeps whatever was loaded before.
        if (event.getMethod().equals("permission_user_list") && event.getCode() == 0 && event.getUsers() != null && event.getUsers().size() > 0) {
            users.clear();
            users = (ArrayList<UserBean>) event.getUsers();
            super.initData();
        }
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, UserBean data, int position) {
        TextView tv_item_consumer_search_name = viewHolder.findView(R.id.tv_item_consumer_search_name);
        TextView tv_item_consumer_search_desc = viewHolder.findView(R.id.tv_item_consumer_search_desc);

        ImageView img_vi_consumer_choose = viewHolder.findView(R.id.img_vi_consumer_choose);
        img_vi_consumer_choose.setVisibility(View.GONE);

        tv_item_consumer_search_name.setText(data.getFullName());
        if (data.getRoles() != null && data.getRoles().size() > 0)
            tv_item_consumer_search_desc.setText(data.getRoles().get(0).getName());
    }

}
