/*
 * Shows one consumer's sales records in a list that can only load more by pulling up. onResume
 * reads the consumer from the arguments, shows a loading dialog and asks the consumer business
 * service for records from offset 0. Pulling up asks again from the current row count. Each answer
 * arrives later as a SaleRecordEvent on the main thread; it either replaces or extends the shared
 * saleRecords list, toggles the empty view and hands the list to the adapter. SaleItemBinder draws
 * each row by comparing it with its neighbours in that same list, and on a click builds a detail
 * fragment that it passes to the listener.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.andview.refreshview.XRefreshView;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.BaseListAdapter.ViewHolder;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.SaleRecord;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.event.SaleRecordEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.CallDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealDetailFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityDetailFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情fragment
 *
 */
public class ConsumerDetailSaleFragment extends JingleBaseFragment {

    /**
     * These package-visible fields are filled by the generated view binder and set back to null
     * when it unbinds.
     */
    @Bind(R.id.xrefresh_consumer_detail_sale_list)
    XRefreshView xrefresh_consumer_detail_sale_list;

    @Bind(R.id.lv_consumer_detail_sale_list)
    ListView lv_consumer_detail_sale_list;

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    /**
     * Set true by a pull-up and false after each onResume request; it decides whether the next
     * SaleRecordEvent appends rows or replaces them, and no event handler resets it.
     */
    private boolean isLoadingMore = false;
    /**
     * This one list instance is given to the adapter, read by position in SaleItemBinder, cleared
     * in onPause and on every replacing event, then refilled.
     */
    private ArrayList<SaleRecord> saleRecords;

    private BaseListAdapter<SaleRecord> adapter;
    /**
     * Taken from the arguments in onFinish; it must be set before either load request, because
     * both call consumer.getId().
     */
    private ConsumerBean consumer;

    @Override
    public void initViews() {

        setTitleBarVisible(false);

    }

    @Override
    public void initData() {
        // Inflates the layout with no parent into rootView.
        rootView = inflater.inflate(R.layout.include_consumer_detail_sale, null);

    }

    @Override
    public void initListeners() {

        // Pull-down refresh is switched off here, so only the load-more callback below starts a
        // request.
        xrefresh_consumer_detail_sale_list.setPullRefreshEnable(false);
        SalesClueManager.getInstance().setupXRefreshView(xrefresh_consumer_detail_sale_list, new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                super.onRefresh();
            }

            @Override
            public void onLoadMore(boolean s) {
                super.onLoadMore(s);
                isLoadingMore = true;
                // The offset is the number of rows the adapter already shows: with 20 rows it
                // requests from 20, and because isLoadingMore is now true the answer is appended
                // after them.
                loadSaleRecords(consumer.getId(), adapter.getCount());
            }
        });
    }

    @Override
    public void initTitleBar() {

        // The adapter is created only once and then reused. The list is created here if it does
        // not exist yet, and it is the same instance that onPause and the event handler later
        // clear.
        if (adapter == null) {
            if (saleRecords == null) {
                saleRecords = new ArrayList<SaleRecord>();
            }
            adapter = new BaseListAdapter<SaleRecord>(AppContext.getContext(), R.layout.listitem_consumer_sale, new SaleItemBinder(), saleRecords);
        }
        lv_consumer_detail_sale_list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the arguments first, so the consumer id used on the next line is current.
        onFinish();
        ensureLoadingDialog();
        loadSaleRecords(consumer.getId(), 0);
        // Reset after the request is sent; the answer comes back through the event, so the first
        // page replaces whatever the list held.
        isLoadingMore = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Empties the shared list without notifying the adapter; the next onResume loads again
        // from offset 0.
        saleRecords.clear();
    }

    /**
     * Overwrites consumer only when the "fragment_params_consumer" argument is a ConsumerBean;
     * otherwise the previous value stays, which is null on the first resume.
     */
    private void onFinish() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            Serializable serializable = bundle.getSerializable("fragment_params_consumer");
            if (serializable != null)
                if (serializable instanceof ConsumerBean) {
                    consumer = (ConsumerBean) serializable;
                }
        }
    }

    /**
     * May be null; a row click then still builds the detail fragment but opens nothing.
     */
    private OnFragmentOpenListener listener;

    public void setListener(OnFragmentOpenListener listener) {
        this.listener = listener;
    }

    public interface OnFragmentOpenListener {
        void onOpenFragment(JingleBaseFragment fragment);
    }


    /**
     * Returns nothing. The records arrive later as a SaleRecordEvent with method
     * "consumer_sale_record". The from value is a row offset, 0 for a fresh load.
     */
    private void loadSaleRecords(String consumerId, int from) {
        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerSaleRecord(consumerId, from);
    }

    /**
     * 三种情况：
     * 首次加载（onResume）
     * 上拉加载更多
     * 下拉刷新暂无作用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleRecordEvent event) {

        // Stops the load-more footer for every SaleRecordEvent, including ones for other methods,
        // so a pending pull-up never keeps spinning.
        xrefresh_consumer_detail_sale_list.stopLoadMore();
        if ("consumer_sale_record".equals(event.getMethod())) {

            // On a first load the old rows are dropped first, so the answer replaces the list
            // instead of extending it.
            if (!isLoadingMore)
                saleRecords.clear();

            // A non-zero code adds nothing. On a first load the list stays empty and the no-data
            // view appears; on a load-more the rows already shown are kept.
            if (event.getCode() == 0) {

                saleRecords.addAll(event.getRecords());

            }

            if (saleRecords.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }

            // Passes the same list the adapter already holds, which lets it redraw with the new
            // contents.
            adapter.setItems(saleRecords);
        }
    }

    /**
     * Rows are grouped by DateUtils.isSameDay(…, …) against their neighbours. Only the first row of a
     * group shows the date, and only the last gets the bottom margin.
     */
    private class SaleItemBinder implements ListItemBinder<SaleRecord> {

        @Override
        public void onBind(ViewHolder holder, final SaleRecord record, int position) {
            // Views are looked up through the holder on every bind, and every visibility, margin
            // and background is set again on each call, because recycled rows carry over state
            // from earlier positions.
            RelativeLayout rl_item_consumer_sale = holder.findView(R.id.rl_item_consumer_sale);
            TextView tv_item_consumer_sale_date = holder.findView(R.id.tv_item_consumer_sale_date);
            TextView tv_item_consumer_sale_content = holder.findView(R.id.tv_item_consumer_sale_content);
            TextView tv_item_consumer_sale_time = holder.findView(R.id.tv_item_consumer_sale_time);
            TextView tv_line_top = holder.findView(R.id.tv_line_top);
            TextView tv_line_bottom = holder.findView(R.id.tv_line_bottom);

            tv_item_consumer_sale_date.setText(DateUtils.formatRelativeDay(record.getCreatedAt()));
            tv_item_consumer_sale_time.setText(DateUtils.formatTime(record.getCreatedAt()));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_item_consumer_sale.getLayoutParams();


            // Neighbours are read from saleRecords by position, so it must match the adapter's
            // items. For records dated day A, day A and day B, rows 0 and 2 start a group and show
            // the date.
            if (position == 0 || !DateUtils.isSameDay(record.getCreatedAt(), saleRecords.get(position - 1).getCreatedAt())) {

                tv_item_consumer_sale_date.setVisibility(View.VISIBLE);
                rl_item_consumer_sale.setBackgroundResource(R.drawable.shape_rectangle4_white);
            } else {
                tv_item_consumer_sale_date.setVisibility(View.GONE);
                rl_item_consumer_sale.setBackgroundColor(ViewUtils.getColor(R.color.white));
            }


            // A row that shows the date hides its top connector line, so a group's line starts
            // below its date header.
            if (tv_item_consumer_sale_date.getVisibility() == View.VISIBLE) {
                tv_line_top.setVisibility(View.GONE);

            } else {
                tv_line_top.setVisibility(View.VISIBLE);
            }

            // In the A, A, B example, rows 1 and 2 end a group: they hide the bottom line, get a
            // 10dp bottom margin and take the shaped background. Row 0 keeps its line and a zero
            // margin, which joins it to row 1.
            if (position == saleRecords.size() - 1 || !DateUtils.isSameDay(record.getCreatedAt(), saleRecords.get(position + 1).getCreatedAt())) {

                tv_line_bottom.setVisibility(View.GONE);
                // This changes the layout params object read from the view above, and only the
                // bottom margin differs between the two branches.
                layoutParams.setMargins(ViewUtils.dpToPx(15), 0, ViewUtils.dpToPx(15), ViewUtils.dpToPx(10));
                rl_item_consumer_sale.setBackgroundResource(R.drawable.shape_rectangle4_white);
            } else {

                tv_line_bottom.setVisibility(View.VISIBLE);
                layoutParams.setMargins(ViewUtils.dpToPx(15), 0, ViewUtils.dpToPx(15), 0);
            }

            // Each verb adds a leading space and each module label ends with a space. Codes that
            // match nothing leave op or m empty. The last module branch instead renames the
            // record's resource, so m stays empty for it.
            String op = "";//操作

            String m = "";
            if (AppConfig.MODULE_TYPES[0].equals(record.getSalesRecordsModule())) {//CRM-客户
                m = "客户 ";
            } else if (AppConfig.MODULE_TYPES[1].equals(record.getSalesRecordsModule())) {//CRM-联系人
                m = "联系人 ";
            } else if (AppConfig.MODULE_TYPES[2].equals(record.getSalesRecordsModule())) {//CRM-拜访
                m = "拜访 ";
            } else if (AppConfig.MODULE_TYPES[3].equals(record.getSalesRecordsModule())) {//CRM-会议
                m = "会议 ";
            } else if (AppConfig.MODULE_TYPES[4].equals(record.getSalesRecordsModule())) {//CRM-销售机会
                m = "销售机会 ";
            } else if (AppConfig.MODULE_TYPES[5].equals(record.getSalesRecordsModule())) {//CRM-成交价格
                m = "成交价格 ";
            } else if (AppConfig.MODULE_TYPES[6].equals(record.getSalesRecordsModule())) {//日程
                record.setResourceName("日程");
            }

            //操作
            if (AppConfig.OPERATION_TYPES[0].equals(record.getSalesRecordsOperate())) {//创建
                op = op + " 创建了";
            } else if (AppConfig.OPERATION_TYPES[1].equals(record.getSalesRecordsOperate())) {//更新
                op = op + " 更新了";
            } else if (AppConfig.OPERATION_TYPES[2].equals(record.getSalesRecordsOperate())) {//转移
                op = op + " 转移了";
            } else if (AppConfig.OPERATION_TYPES[3].equals(record.getSalesRecordsOperate())) {//回收
                op = op + " 回收了";
            } else if (AppConfig.OPERATION_TYPES[4].equals(record.getSalesRecordsOperate())) {//电话联系
                op = op + " 电话联系了";
            } else if (AppConfig.OPERATION_TYPES[5].equals(record.getSalesRecordsOperate())) {//会议联系
                op = op + " 会议联系了";
            }
            // Operation then module: for a create on a contact the text is the create verb, then
            // the contact label.
            String c = (op + m);//内容

            String name = record.getResourceName();//操作资源名称

            try {
                // For deal-price records the name becomes the formatted target name plus "元". If
                // StringUtils.formatMoney throws NumberFormatException, the resource name is kept.
                if (AppConfig.MODULE_TYPES[5].equals(record.getSalesRecordsModule())) {
                    name = StringUtils.formatMoney(record.getTargetName()) + "元";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Four colored runs: the operator name, the operation text, a single space, and the
            // resource name (or the formatted amount for deal records).
            tv_item_consumer_sale_content.setText(Html.fromHtml("<font color='#999999'>" + record.getOperateName() + "</font>" + "<font color='#3E3E3E'>" + c + "</font>" + "<font color='#34B3E8'> " +

                            "</font><font color='#79a0fd'>" +

                            name + "</font>"

            ));

            // One bundle per bind is shared by every click on this row. It always carries
            // ConsumerDetailFragment as the class parameter, and each branch puts its own
            // "fragment_params" value into it.
            final Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
            tv_item_consumer_sale_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Module indexes 2 and 6 both open works detail with SORT_TYPES[1]. Index 4
                    // opens sale opportunity, 5 opens deal, and 1 opens call or contact detail.
                    // Indexes 0, 3 and unmatched modules ignore the click.
                    if (AppConfig.MODULE_TYPES[2].equals(record.getSalesRecordsModule())) {//CRM-拜访


                        WorksBean worksBean = new WorksBean();
                        worksBean.setId(record.getResourceId());
                        worksBean.setWorkType(AppConfig.SORT_TYPES[1]);

                        // The fragment comes from the base activity's fragment cache with the
                        // argument 1 and is cast to JingleBaseFragment. It receives this row's
                        // bundle as its arguments before it is handed to the listener.
                        JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(WorksDetailFragment.class, 1);
                        bundle.putSerializable("fragment_params", worksBean);
                        fragment.setArguments(bundle);
                        if (listener != null)
                            listener.onOpenFragment(fragment);

                    } else if (AppConfig.MODULE_TYPES[6].equals(record.getSalesRecordsModule())) {//日程


                        WorksBean worksBean = new WorksBean();
                        worksBean.setId(record.getResourceId());
                        worksBean.setWorkType(AppConfig.SORT_TYPES[1]);

                        JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(WorksDetailFragment.class, 1);
                        bundle.putSerializable("fragment_params", worksBean);
                        fragment.setArguments(bundle);
                        if (listener != null)
                            listener.onOpenFragment(fragment);

                    } else if (AppConfig.MODULE_TYPES[4].equals(record.getSalesRecordsModule())) {//销售机会


                        Sale sale = new Sale();
                        sale.setId(record.getResourceId());

                        JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(SaleOpportunityDetailFragment.class, 1);
                        bundle.putSerializable("fragment_params", sale);
                        fragment.setArguments(bundle);
                        if (listener != null)
                            listener.onOpenFragment(fragment);

                    } else if (AppConfig.MODULE_TYPES[5].equals(record.getSalesRecordsModule())) {//成交价格

                        DealBean dealBean = new DealBean();
                        dealBean.setId(record.getResourceId());

                        JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(DealDetailFragment.class, 1);
                        bundle.putSerializable("fragment_params", dealBean);
                        fragment.setArguments(bundle);
                        if (listener != null)
                            listener.onOpenFragment(fragment);

                    } else if (AppConfig.MODULE_TYPES[1].equals(record.getSalesRecordsModule())) {//联系人

                        // A phone-contact record opens call detail with a single conference member
                        // whose number is the record's phone; any other contact operation opens
                        // contact detail by resource id.
                        if (AppConfig.OPERATION_TYPES[4].equals(record.getSalesRecordsOperate())) {//电话

                            JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(CallDetailFragment.class, 1);
                            CallBean callBean = new CallBean();
                            ArrayList<ConferenceMember> contacts = new ArrayList<>();
                            ConferenceMember conferenceMember = new ConferenceMember();
                            conferenceMember.setCallNo(record.getResourcePhone());
                            contacts.add(conferenceMember);
                            callBean.setContacts(contacts);
                            bundle.putSerializable("fragment_params", callBean);
                            fragment.setArguments(bundle);
                            if (listener != null)
                                listener.onOpenFragment(fragment);

                        } else {


                            ContactBean contactBean = new ContactBean();
                            contactBean.setId(record.getResourceId());

                            JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ContactDetailFragment.class, 1);
                            bundle.putSerializable("fragment_params", contactBean);
                            fragment.setArguments(bundle);
                            if (listener != null)
                                listener.onOpenFragment(fragment);
                        }


                    }

                }
            });

        }
    }
}
