/*
 * Lets the user pick a staff member to hand a customer over to. initData requests the user list
 * for the stored user id through UserBusiness. The PermissionUserEvent reply stores those users
 * and only then runs the parent's initData. Keywords filter that list in memory by full name and
 * active flag into result. Tapping a result sends a "consumer_pool_operate" request through
 * ConsumerBusiness and returns to ConsumerFragment.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Role;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.PermissionUserEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：客户移交搜索
 */
public class StaffSearchFragment extends PublicSearchFragment<UserBean>
        implements ViewHolderInterface<UserBean> {

    private boolean isUpdated;

    private String keyword;

    /**
     * Holds the "fragment_params_consumer" flag read in initData. It is passed back to the detail
     * screen on back navigation.
     */
    private boolean tab = false;

    private Serializable replaceClass;
    /**
     * The customer being handed over. Its id goes into the operate request and the object is
     * carried back on both exits.
     */
    private ConsumerBean consumer;
    /**
     * Sent as the first value after the method name in the "consumer_pool_operate" request.
     */
    private int operate;
    /**
     * The full user list from the latest successful PermissionUserEvent.
     */
    private ArrayList<UserBean> users;
    /**
     * The rows currently given to the adapter. onItemClick indexes into this list.
     */
    private ArrayList<UserBean> result;

    @Override
    public int getTitle() {
        return R.string.staff_search;
    }

    @Override
    protected void initData() {
        // The request goes out before the arguments are read. The reply is handled later by the
        // PermissionUserEvent handler.
        permissionUserList();  //方法中触发业务方法，返回值是一个Event，用来更新UI，实现业务和ui的分离
        if (getArguments() != null) {
            consumer = (ConsumerBean) getArguments().getSerializable("fragment_params");
            operate = (Integer) getArguments().getSerializable("fragment_params_operate");
            tab = getArguments().getBoolean("fragment_params_consumer");
            replaceClass = getArguments().getSerializable("fragment_params_sec");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onItemClick(int position) {
        // Compares the chosen user with the stored "user_id". If they match, only a toast is shown
        // and no request is sent.
        if (SPTool.getString("user_id", "").equals(result.get(position).getId())) {
            ToastUtil.makeShortText(UIUtils.getContext(), "不能转移给自己哦!");
        } else {
            BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
            // The parameters are ordered as method name, operate, customer id, then the chosen
            // user's id.
            business.setParameters(new Object[]{"consumer_pool_operate", operate, consumer.getId(), result.get(position).getId()});
            business.doBusiness();

            // Navigation happens right after the request is dispatched, without waiting for its
            // result.
            BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", consumer);
            replace.setArguments(bundle);
            FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
                    .remove(fragment).replace(R.id.content, replace).commit();
        }
    }

    @Override
    public Class goBackClass() {
        return ConsumerDetailFragment.class;
    }

    @Override
    protected void setCustomerArgument(BaseFragment replace) {
        // The detail screen gets the customer and the tab flag, so it can reopen in the same
        // state.
        super.setCustomerArgument(replace);
        Bundle b = new Bundle();
        b.putSerializable("fragment_params", consumer);
        b.putSerializable("fragment_params_consumer", tab);
        replace.setArguments(b);
    }

    @Override
    public int getListItemLayoutId() {
        return R.layout.listitem_staff_search;
    }

    @Override
    public ViewHolderInterface<UserBean> getViewHolderInterface() {
        return this;
    }

    /**
     * 按关键字过滤已启用的人员
     */
    private void queryDataOnDBByKeyword() {
        // A fresh list is built on each search. When nothing matches, the adapter is
        // emptied.
        result = new ArrayList<>();
        result.clear();
        // If users is null or empty, the adapter is not touched and result stays empty.
        if (users != null && users.size() > 0) {
            for (UserBean bean : users) {
                // contains is case-sensitive, and an empty keyword matches every active user.
                // Inactive users are always left out.
                if (bean.getFullName().contains(keyword) && bean.getIsActive()) {
                    result.add(bean);
                }
            }
            adapter.setItems(result);
        }
    }

    /**
     * 在已获取的人员中搜索
     */
    @Override
    public void queryDataOnNetByKeyword(String keyword) {
        // No network call is made here; the search filters the users already loaded.
        this.keyword = keyword;
        queryDataOnDBByKeyword();
    }

    /**
     * 根据用户的id 获取该用户所在的系统的所有用户
     */
    private void permissionUserList() {
        BusinessInterface business = BusinessFactory.getInstance()
                .getBusinessInstance(UserBusiness.class);
        // Sends the stored user id, or "" when none is stored.
        business.setParameters(new Object[]{"permission_user_list", SPTool.getString("user_id", "")});
        business.doBusiness();
    }

    /**
     * EventBus-Consumer
     */
    public void onEventMainThread(ConsumerEvent event) {
        // Reruns the staff filter with the last keyword.
        if (event.getMethod().equals("consumer_list")) {
            if (event.getCode() == -1) {
                isUpdated = false;
            }
            queryDataOnDBByKeyword();
        }
    }

    /**
     * @param event 根据机构获取到的人员信息
     */
    public void onEventMainThread(PermissionUserEvent event) {
        if (users == null) {
            users = new ArrayList<>();
        }
        // The list is cleared before the method and code are checked, so any PermissionUserEvent,
        // even a failed one, empties it.
        users.clear();
        if (event.getMethod().equals("permission_user_list")) {
            if (event.getCode() == 0 && event.getPermissionUser().getUsers() != null && event.getPermissionUser().getUsers().size() > 0) {
                // The event's list replaces users. The parent's initData runs only once users are
                // available.
                users = (ArrayList<UserBean>) event.getPermissionUser().getUsers();
                super.initData();
            }
        }
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, UserBean item, int position) {
        TextView tv_item_consumer_search_name = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_name);
        TextView tv_item_consumer_search_desc = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_desc);
        ImageView img_vi_consumer_choose= (ImageView) viewHolder.findView(R.id.img_vi_consumer_choose);
        img_vi_consumer_choose.setVisibility(View.GONE);

        tv_item_consumer_search_name.setText(item.getFullName());
        // The description shows the first role's name. A user with no roles leaves the text
        // unchanged.
        if (item.getRoles() != null && item.getRoles().size() > 0)
            tv_item_consumer_search_desc.setText(((Role) item.getRoles().get(0)).getName());

    }

}
