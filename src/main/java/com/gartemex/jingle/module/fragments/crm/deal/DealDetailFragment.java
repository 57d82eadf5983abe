/*
 * Shows one deal's details and lets the user delete it or open its edit page. On resume it reads
 * the deal and the page to return to from its arguments and asks the deal business service for
 * details. The answer arrives as a DealEvent on the main thread, which either fills the text views
 * or leaves the page. Deleting goes through a confirm dialog and a delete request, and the same
 * event handler leaves the page when that request succeeds. Leaving posts a delayed switch to the
 * return page and removes this fragment from the activity's fragment cache.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IDealBusiness;
import com.gartemex.jingle.module.business.imp.DealBusiness;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.event.DealEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 成交详情
 */
public class DealDetailFragment extends JingleBaseFragment implements View.OnClickListener {

    private JingleBaseFragment self = this;
    /**
     * These view fields are filled by the companion view binder from the layout and become null
     * again after unbind.
     */
    @Bind(R.id.tv_deal_detail_money)
    TextView tv_deal_detail_money;
    @Bind(R.id.tv_deal_detail_consumer)
    TextView tv_deal_detail_consumer;
    @Bind(R.id.tv_deal_detail_owner_name)
    TextView tv_deal_detail_owner_name;
    @Bind(R.id.tv_deal_detail_date)
    TextView tv_deal_detail_date;
    @Bind(R.id.tv_deal_detail_contract_title)
    TextView tv_deal_detail_contract_title;
    @Bind(R.id.tv_deal_detail_remark)
    TextView tv_deal_detail_remark;
    private DealBean deal;
    /**
     * The dialog is built on the first tap of the delete icon and reused after that.
     */
    private AlertDialog confirmDialog = null;
    private Bundle arguments;
    /**
     * This is the page onFinish switches to, taken from the "fragment_params_class" argument, and
     * it keeps its previous value when that argument is absent.
     */
    private Class returnClass;

    @Override
    public void initViews() {
        // The shared title bar is hidden because the layout carries its own CommonTitle.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_deal_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_crm_deal_detail);
        // The back and delete icons report clicks to this fragment's onClick, which tells them
        // apart by the title_leftLayout and title_rightLayout ids.
        commonTitle.showLeftAndRightIcons(R.string.deal_detail, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_delete, this);
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    private void onFinish() {
        // The page switch waits 300 ms on a Handler tied to the calling thread, while the cache
        // removal below runs at once, so the cache entry is already gone when the switch happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPageWithTransition(returnClass, null, 1, 2);
            }
        }, 300L);
        getBaseActivity().fragmentCache.removeCachedFragment(DealDetailFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read again on every resume, so coming back from the edit page requests the
        // detail again while the deal argument is still present.
        arguments = getArguments();
        if (arguments != null) {
            initListeners();
            if (arguments.getSerializable("fragment_params_class") != null)
                returnClass = (Class) arguments.getSerializable("fragment_params_class");
            if (arguments.getSerializable("fragment_params") != null) {
                deal = (DealBean) arguments.getSerializable("fragment_params");
                requestDetail();
            } else {
                // With arguments but no deal there is nothing to show, so the page leaves at once.
                onFinish();
            }
        }
        // When resumed is false the back listener is set again, and when it is true it is only
        // reset to false, so that skip covers a single resume.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    /**
     * 显示成交信息
     */
    private void bindDetail() {
        // Nothing is shown until a deal has been set.
        if (deal != null) {
            tv_deal_detail_consumer.setText("客户姓名:" + deal.getCustomerName());
            // The amount is turned into a string, formatted by StringUtils.formatMoney and given
            // the yuan suffix.
            tv_deal_detail_money.setText("成交金额:" + StringUtils.formatMoney(String.valueOf(deal.getDealMoney())) + "元");
            tv_deal_detail_owner_name.setText(deal.getOwnerName());
            tv_deal_detail_date.setText(DateUtils.formatDate(deal.getDealAt()));
            tv_deal_detail_contract_title.setText(deal.getContractTitle());
            tv_deal_detail_remark.setText(deal.getRemark());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                // No dialog is built or shown while the activity is finishing, because a dialog
                // cannot attach to a finishing activity's window.
                if (!getActivity().isFinishing()) {
                    if (confirmDialog == null) {
                        confirmDialog = new AlertDialog.Builder(getActivity()).setCancelable(true)
                                .setTitle("确认")
                                .setMessage("是否确认删除该成交")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ensureLoadingDialog();
                                        if (deal != null) {
                                            // The status is set to 1 on the deal before the
                                            // request, so the object passed to dealDelete carries
                                            // that value.
                                            deal.setStatus(1);
                                            requestDelete();
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        confirmDialog.setCanceledOnTouchOutside(false);
                    }
                    // A tap on the delete icon while the dialog is open closes it instead of
                    // showing it again.
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    } else {
                        confirmDialog.show();
                    }
                }
                break;
        }
    }

    @OnClick(R.id.tv_edit)
    void edit() {
        Bundle args = new Bundle();
        args.putSerializable("fragment_params", deal);
        // getClass() here is DealDetailFragment, so the edit page receives this page as the page
        // to return to.
        args.putSerializable("fragment_params_class", getClass());
        startPageWithTransition(DealEditFragment.class, args, 1, 1);
    }
    /**
     * 获取成交详情
     */
    private void requestDetail() {
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(DealBusiness.class, IDealBusiness.class).dealDetail(deal);
    }

    private void requestDelete() {
        ServiceLocator.getInstance().createService(DealBusiness.class, IDealBusiness.class).dealDelete(deal);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DealEvent event) {
        // Events are told apart by method name, and other DealEvent methods are ignored. A failed
        // or empty detail response leaves the page, while a failed delete keeps the user here.
        if ("deal_detail".equals(event.getMethod())) {
            if (event.getCode() == 0 && event.getDealBean() != null) {
                deal = event.getDealBean();
                bindDetail();
            } else {
                onFinish();
            }
        } else if ("deal_delete".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                onFinish();
            }
        }
    }
}
