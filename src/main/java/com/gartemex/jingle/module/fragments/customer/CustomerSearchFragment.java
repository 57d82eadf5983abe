/*
 * Shows customers from the local database that match a typed keyword, inside the list-and-search
 * flow that PublicSearchFragment supplies. search fills the adapter from RealmBusiness. onBind,
 * registered as the item binder through createItemFactory, renders each row: a colored initial,
 * name, contact-type label, phone and a time line. Tapping a row opens the customer's detail
 * screen in place of this fragment, and long-pressing opens a popup whose second entry places a
 * call through PubModuleMethod. The positions the handlers receive index the adapter's current
 * items.
 */
package com.gartemex.jingle.module.fragments.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.OnItemLongClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.pop.DialogPopup;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：搜索客户Fragment
 */
public class CustomerSearchFragment extends PublicSearchFragment<CustomerBean> implements
        ListItemBinder<CustomerBean> {

    /**
     * Looks up the pressed customer by adapter position and shows a popup anchored at the pressed
     * row, titled with the customer's name and listing the customer_popup_tabs strings. Returning
     * true marks the long press as handled, so the list does not also deliver a normal item click.
     */
    @OnItemLongClick(R.id.lv_public_search)
    boolean onItemLongClick(final View v, int position) {
        final CustomerBean customer = adapter.getItems().get(position);
        String[] contents = getResources().getStringArray(R.array.customer_popup_tabs);
        final DialogPopup dialogPopup = new DialogPopup(Utils.getContext(), customer.getName(), contents);
        dialogPopup.setListener(new DialogPopup.DialogPopupItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the popup row, not the list row. Row 0 only dismisses, row 1
                // calls the customer's phone and then dismisses, and any other row just dismisses.
                switch (position) {
                    case 0://取消
                        dialogPopup.dismissDialog();
                        break;
                    case 1://呼叫
                        makeCall(v, customer.getPhone(), customer.getId(), customer.getName());
                        dialogPopup.dismissDialog();
                        break;
                    default:
                        dialogPopup.dismissDialog();
                        break;
                }
            }
        });
        dialogPopup.showDialog(v);
        return true;
    }


    @Override
    public void onItemSelected(int position) {
        CustomerBean customer = adapter.getItems().get(position);
        if (customer != null) {
            CustomerDetailFragment replace = (CustomerDetailFragment) FragmentFactory.getInstance().getFragment(CustomerDetailFragment.class);
            Bundle bundle = new Bundle();
            // The whole customer travels as a Serializable under the key fragment_logo. This
            // fragment is removed in the same transaction that puts the detail fragment into
            // R.id.content.
            bundle.putSerializable("fragment_logo", customer);
            replace.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(self).replace(R.id.content, replace).commit();
        }
    }


    @Override
    public Class getTargetClass() {
        return CustomerFragment.class;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_customer_list;
    }

    @Override
    public ListItemBinder<CustomerBean> createItemFactory() {
        return this;
    }

    //从本地数据库根据关键字查询数据
    @Override
    public int getHintResId() {
        return R.string.public_search;
    }

    @Override
    protected ArrayList<CustomerBean> parseResults(List infos) {
        // A cast never copies, so infos must already be an ArrayList of CustomerBean, or this
        // throws ClassCastException.
        return (ArrayList<CustomerBean>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    public void search(String keyword) {
        // Queries the local database on the calling thread and hands the result straight to the
        // adapter; the cast needs searchCustomerList to return an ArrayList.
        RealmBusiness business = RealmBusiness.getInstance();
        List<CustomerBean> customerBeans = business.searchCustomerList(keyword);
        adapter.setItems((ArrayList<CustomerBean>) customerBeans);
    }

    //给列表项填充数据
    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, final CustomerBean item, int position) {
        View rl_customer_item = viewHolder.findView(R.id.rl_customer_item);
        TextView tv_customer_item_avatar = (TextView) viewHolder.findView(R.id.tv_customer_item_avatar);
        TextView tv_customer_item_name = (TextView) viewHolder.findView(R.id.tv_customer_item_name);
        TextView tv_customer_item_phone = (TextView) viewHolder.findView(R.id.tv_customer_item_phone);
        TextView tv_customer_item_time = (TextView) viewHolder.findView(R.id.tv_customer_item_time);
        TextView tv_customer_item_mark = (TextView) viewHolder.findView(R.id.tv_customer_item_mark);
        // Stores the row position on the item view, keyed by this fragment's id.
        rl_customer_item.setTag(getId(), position);
        //头像
        tv_customer_item_avatar.setText(item.getFirstLetter());
        setCustomerTitleBackground(position, tv_customer_item_avatar);
        //名称
        if (StringUtil.isEmpty(item.getName())) {
            tv_customer_item_name.setVisibility(View.GONE);
        } else {
            tv_customer_item_name.setVisibility(View.VISIBLE);
            tv_customer_item_name.setText(item.getName());
        }
        //标记
        String[] types = self.getResources().getStringArray(R.array.customer_popup_contactType);
        String type = "";
        for (int i = 0; i < Constants.CONTACT_TYPE.length; i++) {
            if (Constants.CONTACT_TYPE[i].equals(item.getType())) {
                type = types[i];
            }
        }
        tv_customer_item_mark.setText(type);
        //电话
        tv_customer_item_phone.setText(item.getPhone());
        //操作时间
        tv_customer_item_time.setText(transCustomerOperatorTime(item));
    }


    private void setCustomerTitleBackground(int position, View view) {
        // Cycles through four avatar backgrounds by position, so rows 0 and 4 share a color and
        // row 5 gets the second one.
        switch (position % 4) {
            case 0:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_ff7975);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_4fc0bd);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_52b855);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_b5bc4e);
                break;
        }
    }

    private String transCustomerOperatorTime(CustomerBean item) {
        String time;
        // The three timestamps are stored as strings and parsed here; Long.valueOf throws
        // NumberFormatException on a null or non-numeric value.
        long updatedAt = Long.valueOf(item.getUpdatedAt());
        long callAt = Long.valueOf(item.getCallAt());
        long createdAt = Long.valueOf(item.getCreatedAt());
        // The call check runs first, so when all three times are equal the last-call label wins.
        // With updatedAt = createdAt = 100 and callAt = 50 the creation label shows; with
        // updatedAt = 120 the update label shows. The time printed is always updatedAt.
        if (updatedAt == callAt) {
            time = "上次通话：" + TimeUtils.getShowTime(updatedAt);
        } else if (updatedAt == createdAt) {
            time = "创建时间：" + TimeUtils.getShowTime(updatedAt);
        } else {
            time = "更新时间：" + TimeUtils.getShowTime(updatedAt);
        }
        return time;
    }

    /**
     * PubModuleMethod takes the arguments in the order context, number, id, view.
     */
    private void makeCall(View v, String number, String id, String name) {
        //拨打电话
        PubModuleMethod method = PubModuleMethod.getInstance();
        // Takes the context from the pressed row's view rather than the application context.
        method.makeCall(v.getContext(), number, id, v);
    }
}
