/*
 * Shows a consumer's basic, contact and other details, then adds custom field rows under them.
 * initData inflates the layout, and initTitleBar reads the arguments bundle and measures the label
 * column width from where the industry value view sits in the window. Data arrives as a
 * ConsumerEvent on the main thread. The consumer is copied into a ConsumerBean, the fixed fields
 * are filled, rows added earlier are removed using addedViewCounts, and new rows are built at the
 * measured width. The counts the row builder returns are what the next reset removes, so the two
 * must stay in step.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.util.JsonUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.CustomFieldRows;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsumerDetailBasicFragment extends JingleBaseFragment {

    private ConsumerBean consumer;
    private JingleBaseFragment classFragment;
    /**
     * Number of rows added at the start of each container: index 0 is basic, 1 is connect, 2 is
     * other. resetViews removes exactly that many children from index 0.
     */
    int[] addedViewCounts;
    /**
     * The label width is 160dp in pixels until a measured non-zero x position replaces it.
     */
    private int columnWidth = ViewUtils.dpToPx(160);
    private int[] windowLocation;
    /**
     * Makes the pre-draw listener measure only once, even though the listener stays attached and
     * runs before every frame.
     */
    private boolean locationCaptured;

    @Bind(R.id.ll_consumer_detail_basic)
    LinearLayout ll_consumer_detail_basic;

    @Bind(R.id.ll_consumer_detail_connect)
    LinearLayout ll_consumer_detail_connect;

    @Bind(R.id.ll_consumer_detail_other)
    LinearLayout ll_consumer_detail_other;

    @Bind(R.id.tv_consumer_detail_basic_basic_level_value)
    TextView tv_consumer_detail_basic_basic_level_value;

    @Bind(R.id.tv_consumer_detail_basic_basic_industry_value)
    TextView tv_consumer_detail_basic_basic_industry_value;

    @Bind(R.id.tv_consumer_detail_basic_basic_source_value)
    TextView tv_consumer_detail_basic_basic_source_value;

    @Bind(R.id.tv_consumer_detail_basic_connect_wechat_value)
    TextView tv_consumer_detail_basic_connect_wechat_value;

    @Bind(R.id.tv_consumer_detail_basic_connect_qq_value)
    TextView tv_consumer_detail_basic_connect_qq_value;

    @Bind(R.id.tv_consumer_detail_basic_connect_mail_value)
    TextView tv_consumer_detail_basic_connect_mail_value;

    @Bind(R.id.tv_consumer_detail_basic_connect_area_value)
    TextView tv_consumer_detail_basic_connect_area_value;

    @Bind(R.id.tv_consumer_detail_basic_connect_addr_value)
    TextView tv_consumer_detail_basic_connect_addr_value;

    @Bind(R.id.tv_consumer_detail_basic_basic_other_remark_value)
    TextView tv_consumer_detail_basic_basic_other_remark_value;

    private Class topClass;
    private boolean fromParams;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Each call replaces rootView with a new inflated layout.
        rootView = inflater.inflate(R.layout.include_consumer_detail_basic, null);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initTitleBar() {
        // The arguments are read first, so consumer and classFragment are set before any event
        // binds custom rows.
        onFinish();

        windowLocation = new int[2];
        // Take the label column width from the value view's left edge once it is laid out
        tv_consumer_detail_basic_basic_industry_value.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!locationCaptured) {
                    tv_consumer_detail_basic_basic_industry_value.getLocationInWindow(windowLocation);
                    // An x position of 0 is treated as not yet placed, and the previous width is
                    // kept. Returning true lets the frame draw.
                    if (windowLocation[0] != 0) {
                        columnWidth = windowLocation[0];
                    }
                    locationCaptured = true;
                }

                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // When resumed is false, old rows are cleared and initTitleBar runs again, which registers
        // another pre-draw listener. Otherwise the flag is cleared and the x position is read
        // directly, again keeping the old width when it is 0.
        if (!resumed) {
            initListeners();
            resetViews();
            initTitleBar();
        } else {
            resumed = false;

            int[] location = new int[2];
            tv_consumer_detail_basic_basic_industry_value.getLocationInWindow(location);
            if (location[0] != 0) {
                columnWidth = location[0];
            }
        }

    }

    @SuppressWarnings("unchecked")
    private void onFinish() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            Serializable consumer_ = bundle.getSerializable("fragment_params_consumer");
            // A value that is not a ConsumerBean is ignored, and the consumer set earlier is kept.
            if (consumer_ != null && consumer_ instanceof ConsumerBean) {
                consumer = (ConsumerBean) consumer_;
            }

            if (bundle.getSerializable("fragment_params_top_class") != null) {
                topClass = (Class) bundle.getSerializable("fragment_params_top_class");
            } else {
                topClass = null;
            }

            Serializable class_ = bundle.getSerializable("fragment_params_class");
            if (class_ != null) {
                if (class_ instanceof Class) {
                    // Only a Class value is used. The fragment is fetched from the activity's
                    // fragment cache with that class and 1.
                    classFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment((Class) class_, 1);
                }
            }
            // getBoolean gives false when the key is absent.
            fromParams = bundle.getBoolean("fragment_params");
        }
    }

    /**
     * 清除view
     *
     */
    private void resetViews() {
        // Created lazily with zeros, so the first reset removes nothing.
        if (addedViewCounts == null) {
            addedViewCounts = new int[]{0, 0, 0};
        }
        try {
            // If the binding has not filled a container yet, it is looked up in rootView.
            if (ll_consumer_detail_basic == null) {
                ll_consumer_detail_basic = (LinearLayout) rootView.findViewById(R.id.ll_consumer_detail_basic);
            }
            if (ll_consumer_detail_connect == null) {
                ll_consumer_detail_connect = (LinearLayout) rootView.findViewById(R.id.ll_consumer_detail_connect);
            }
            if (ll_consumer_detail_other == null) {
                ll_consumer_detail_other = (LinearLayout) rootView.findViewById(R.id.ll_consumer_detail_other);
            }
            // The removed rows are assumed to sit at the front of each container. If an exception
            // is thrown here, the counts are not zeroed.
            ll_consumer_detail_basic.removeViews(0, addedViewCounts[0]);
            ll_consumer_detail_connect.removeViews(0, addedViewCounts[1]);
            ll_consumer_detail_other.removeViews(0, addedViewCounts[2]);
            // Zeroing the counts stops a second reset from removing the fixed child views.
            addedViewCounts[0] = addedViewCounts[1] = addedViewCounts[2] = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBasicInfo(ConsumerBean basicInfo) {
        String industryName = basicInfo.getIndustryName();
        // Empty fields show as empty text. The address alone shows a placeholder string instead.
        industryName = StringUtils.isEmpty(industryName) ? "" : industryName;

        String source = basicInfo.getSource();
        source = StringUtils.isEmpty(source) ? "" : source;

        String remark = basicInfo.getRemark();
        remark = StringUtils.isEmpty(remark) ? "" : remark;

        String districtName = basicInfo.getDistrictName();
        districtName = StringUtils.isEmpty(districtName) ? "" : districtName;

        String addr = basicInfo.getAddress();
        addr = StringUtils.isEmpty(addr) ? "未填写" : addr;

        String wechat = basicInfo.getWechat();
        wechat = StringUtils.isEmpty(wechat) ? "" : wechat;

        String qq = basicInfo.getQqNumber();
        qq = StringUtils.isEmpty(qq) ? "" : qq;

        String mail = basicInfo.getMail();
        mail = StringUtils.isEmpty(mail) ? "" : mail;

        // Levels 1, 2 and 3 map to three labels, and any other value leaves the level blank.
        String level = "";
        if (basicInfo.getLevel() == 1) {
            level = "重点客户";
        } else if (basicInfo.getLevel() == 2) {
            level = "普通客户";
        } else if (basicInfo.getLevel() == 3) {
            level = "非优先客户";
        }

        tv_consumer_detail_basic_basic_level_value.setText(level);
        tv_consumer_detail_basic_basic_industry_value.setText(industryName);
        tv_consumer_detail_basic_basic_source_value.setText(source);
        tv_consumer_detail_basic_connect_wechat_value.setText(wechat);
        tv_consumer_detail_basic_connect_qq_value.setText(qq);
        tv_consumer_detail_basic_connect_mail_value.setText(mail);
        // An empty remark hides its view with GONE, so the view takes no space.
        if (!StringUtils.isEmpty(remark)) {
            tv_consumer_detail_basic_basic_other_remark_value.setVisibility(View.VISIBLE);
            tv_consumer_detail_basic_basic_other_remark_value.setText(remark);
        } else {
            tv_consumer_detail_basic_basic_other_remark_value.setVisibility(View.GONE);
        }

        tv_consumer_detail_basic_connect_area_value.setText(districtName);
        tv_consumer_detail_basic_connect_addr_value.setText(addr);
    }

    private void bindCustomData() {
        // Rows are built only when the consumer carries custom data. The field definitions come
        // from the local store under AppConfig.PUSH_MESSAGE_TYPES[3].
        if (consumer.getCustomData() != null) {
            ArrayList<CustomData> customData = LocalDataStore.getInstance().
                    getCustomDataByModule(AppConfig.PUSH_MESSAGE_TYPES[3]);

            // The builder gets all three containers and uses the measured columnWidth as the label
            // width, so custom labels line up with the fixed rows.
            CustomFieldRows.Builder builder = new CustomFieldRows.Builder(
                    getActivity(), classFragment, consumer, customData, ll_consumer_detail_basic, ll_consumer_detail_connect
                    , ll_consumer_detail_other)
                    .setViewType(AppConfig.ENABLE_FLAGS[1])
                    .setLabelWidth(columnWidth);
            CustomFieldRows customFieldRows = builder.build();
            // The returned per-container counts replace addedViewCounts, so the next reset removes
            // exactly these rows.
            addedViewCounts = customFieldRows.addFieldViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerEvent event) {
        // Only successful consumer_detail events that carry a consumer are handled. Everything
        // else is ignored.
        if ("consumer_detail".equals(event.getMethod()) && event.getCode() == 0 && event.getConsumer() != null) {
            ConsumerRealm json = event.getConsumer();
            // The event's ConsumerRealm is copied into a ConsumerBean, and that becomes the
            // fragment's consumer.
            consumer = JsonUtils.copyBean(json, ConsumerBean.class);
            showBasicInfo(consumer);
            // The reset must run before the new rows are bound. It clears the old rows and zeroes
            // the counts before the new counts are stored; otherwise rows would build up on each
            // event.
            resetViews();
            bindCustomData();
        }
    }
}
