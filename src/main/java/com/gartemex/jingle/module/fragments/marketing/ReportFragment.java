/*
 * Shows a four-part call report: calls made, intention customers, call duration and valid calls.
 * Each part has a count, a comparison percentage, an up or down arrow and the size of the change.
 * initData inflates the layout and title, and initTitleBar reads the page to return to from the
 * arguments, then requests the sale clue report through ServiceLocator. The result arrives as an
 * EventBus event whose handler shows or hides the no-network view and calls bindReport. The back
 * key and the title's left button both go through onFinish, which opens the stored target class
 * and drops this fragment from the activity's fragment cache.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.entity.bean.ReportBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportFragment extends JingleBaseFragment {
    /**
     * Arguments captured in initTitleBar. They are kept only so targetClass can be read from them.
     */
    private Bundle arguments;
    /**
     * Page opened by onFinish. It stays null when no arguments were supplied.
     */
    private Class targetClass;
    /**
     * The views below are filled by ReportFragment$$ViewBinder and written only by bindReport.
     * Each metric has a group of four views, except call duration, which has no description view.
     */
    @Bind(R.id.tv_call_clue_number)
    TextView tv_call_clue_number;
    @Bind(R.id.tv_call_clue_compare_value)
    TextView tv_call_clue_compare_value;
    @Bind(R.id.tv_call_clue_growth_value)
    TextView tv_call_clue_growth_value;
    @Bind(R.id.tv_call_clue_desc)
    TextView tv_call_clue_desc;
    @Bind(R.id.tv_intention_number)
    TextView tv_intention_number;
    @Bind(R.id.tv_intention_compare_value)
    TextView tv_intention_compare_value;
    @Bind(R.id.tv_intention_growth_value)
    TextView tv_intention_growth_value;
    @Bind(R.id.tv_intention_desc)
    TextView tv_intention_desc;
    @Bind(R.id.tv_call_time)
    TextView tv_call_time;
    @Bind(R.id.tv_call_time_compare_value)
    TextView tv_call_time_compare_value;
    @Bind(R.id.tv_call_time_growth_value)
    TextView tv_call_time_growth_value;
    @Bind(R.id.tv_effective_count)
    TextView tv_effective_count;
    @Bind(R.id.tv_effective_count_compare_value)
    TextView tv_effective_count_compare_value;
    @Bind(R.id.tv_effective_count_growth_value)
    TextView tv_effective_count_growth_value;
    @Bind(R.id.tv_effective_desc)
    TextView tv_effective_desc;
    /**
     * Last successfully bound report. Whether it is set decides if a failed request keeps the
     * shown data or reveals the no-network view.
     */
    private ReportBean reportBean;
    /**
     * Chooses which request the retry button repeats and is passed on to AnalysisFragment. It
     * starts true, so the sale clue report is the one requested.
     */
    private boolean saleClueMode = true;


    @Override
    public void initViews() {
        // The layout carries its own CommonTitle, so the shared title bar is hidden.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {

        // Assigns the inherited rootView and commonTitle from fragment_report. Passing this as the
        // title's listener is what lets onDebouncedClick receive the title_leftLayout click.
        rootView = ViewUtils.inflate(R.layout.fragment_report);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_report);
        commonTitle.showCenterStringWithLeftIcon(ViewUtils.getString(R.string.huigu), R.mipmap.btn_pub_title_back, this);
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

    @Override
    public void initTitleBar() {
        // Reading the arguments and firing the first request both happen here, so each run of this
        // method requests a new sale clue report.
        arguments = getArguments();
        if (arguments != null) {
            // Must be read before any back navigation, since onFinish uses it.
            targetClass = (Class) arguments.getSerializable("fragment_params_class");
        }
        // Always requests the sale clue report first, whatever saleClueMode holds.
        requestSaleClueReport();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited resumed flag skips one re-registration. When the flag is set it is cleared
        // instead, so the next resume registers the back listener again.
        if (!resumed)
            initListeners();
        else resumed = false;
    }

    /**
     * Fills all four metric rows from one ReportBean, following the same pattern for each. The
     * count is shown grey when zero, and a description and icon are chosen by a threshold. The
     * comparison and growth texts are then reset to grey and recoloured by the flag: 1 means up,
     * -1 means down, and any other value is shown as unchanged.
     */
    private void bindReport(ReportBean r) {
        // Concatenation turns the count into text. The color is set to dark first, so the zero
        // check below only has to override it.
        tv_call_clue_number.setText("" + r.getCalledCount());
        tv_call_clue_number.setTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
        if (r.getCalledCount() == 0)
        {
            tv_call_clue_number.setTextColor(ViewUtils.getColor(R.color.color_999999));

        }
        // Threshold of 100: 99 calls show comrade_strive with its icon, while 100 or more show
        // come_on.
        if (r.getCalledCount() < 100) {
            tv_call_clue_desc.setText(R.string.comrade_strive);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_comrade_strive);
            // setCompoundDrawables draws with the bounds already set on the drawable, so every
            // icon is first given its minimum size; without this the icon would have zero size and
            // not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_call_clue_desc.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv_call_clue_desc.setText(R.string.come_on);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_come_on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_call_clue_desc.setCompoundDrawables(drawable, null, null, null);
        }
        // Boxed Float. Concatenation gives text such as 12.5%, or null% when the value is absent;
        // only the unchanged branch below replaces that text.
        Float statictics = r.getCalledStatistics();
        tv_call_clue_compare_value.setText(statictics + "%");
        tv_call_clue_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        tv_call_clue_growth_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        // The sign is dropped here and shown instead as the prefix chosen by the flag. An increase
        // of -3 with flag -1 therefore reads "- 3".
        int absCalledGrowth = Math.abs(r.getCalledIncrease());
        // Up: red text and an up arrow. A statistic above 1000, for example 1500.0, is capped to
        // the text > 1000%.
        if (r.getCalledFlag() == 1) {
            tv_call_clue_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_call_clue_compare_value.setCompoundDrawables(null, null, drawable, null);
            if (r.getCalledStatistics() > 1000) {
                tv_call_clue_compare_value.setText("> 1000%");
            }
            tv_call_clue_growth_value.setText("+ " + absCalledGrowth);
            tv_call_clue_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        } else if (r.getCalledFlag() == -1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_call_clue_compare_value.setCompoundDrawables(null, null, drawable, null);
            tv_call_clue_growth_value.setText("- " + absCalledGrowth);
        } else {
            tv_call_clue_compare_value.setText("0%");
            tv_call_clue_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            if (r.getCalledStatistics() == null) {
                tv_call_clue_compare_value.setText("━");
                tv_call_clue_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
            }
            tv_call_clue_compare_value.setCompoundDrawables(null, null, null, null);
            tv_call_clue_growth_value.setText("+ " + absCalledGrowth);
            tv_call_clue_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        }

        //有效意向客户
        tv_intention_number.setText(r.getIntentionalCount() + "");
        // The intention row starts grey with comrade_strive. Any count above zero switches it to
        // red with come_on, so 0 stays grey and 1 turns red.
        tv_intention_number.setTextColor(ViewUtils.getColor(R.color.color_999999));
        tv_intention_desc.setText(R.string.comrade_strive);
        // drawable is declared once here and reused for every later icon in this method.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_comrade_strive);
        if (r.getIntentionalCount() > 0) {
            tv_intention_number.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            tv_intention_desc.setText(R.string.come_on);
            drawable = getResources().getDrawable(R.mipmap.ic_come_on);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_intention_desc.setCompoundDrawables(drawable, null, null, null);
        tv_intention_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        Float intentionalStatistics = r.getIntentionalStatistics();
        tv_intention_compare_value.setText(intentionalStatistics + "%");
        tv_intention_growth_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        int absIntentionIncrease = Math.abs(r.getIntentionalIncrease());
        if (r.getIntentionalFlag() == 1) {
            tv_intention_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            drawable = getResources().getDrawable(R.mipmap.ic_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_intention_compare_value.setCompoundDrawables(null, null, drawable, null);
            if (r.getIntentionalStatistics() > 1000) {
                tv_intention_compare_value.setText("> 1000%");
            }
            tv_intention_growth_value.setText("+ " + absIntentionIncrease);
            tv_intention_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        } else if (r.getIntentionalFlag() == -1) {
            drawable = getResources().getDrawable(R.mipmap.ic_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_intention_compare_value.setCompoundDrawables(null, null, drawable, null);
            tv_intention_growth_value.setText("- " + absIntentionIncrease);
        } else {
            tv_intention_compare_value.setText("0%");
            tv_intention_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            if (r.getIntentionalStatistics() == null) {
                tv_intention_compare_value.setText("━");
                tv_intention_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
            }
            tv_intention_compare_value.setCompoundDrawables(null, null, null, null);
            tv_intention_growth_value.setText("+ " + absIntentionIncrease);
            tv_intention_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        }


        // The duration text comes from DateUtils.formatClock with ':' as the separator. The color
        // is dark unless the duration is 0.
        tv_call_time.setText(DateUtils.formatClock(r.getCallDuration(), ":"));
        tv_call_time.setTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
        if (r.getCallDuration() == 0)
        {
            tv_call_time.setTextColor(ViewUtils.getColor(R.color.color_999999));
        }
        Float callDurationStatistics = r.getCallDurationStatistics();
        tv_call_time_compare_value.setText(callDurationStatistics + "%");
        tv_call_time_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        tv_call_time_growth_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        // The absolute increase is formatted the same way, and the sign is again supplied by the
        // flag branch.
        String t = DateUtils.formatClock(Math.abs(r.getCallDurationIncrease()), ":");
        if (r.getCallDurationFlag() == 1) {
            tv_call_time_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            drawable = getResources().getDrawable(R.mipmap.ic_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_call_time_compare_value.setCompoundDrawables(null, null, drawable, null);
            if (r.getCallDurationStatistics() > 1000) {
                tv_call_time_compare_value.setText("> 1000%");
            }
            tv_call_time_growth_value.setText("+ " + t);
            tv_call_time_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        } else if (r.getCallDurationFlag() == -1) {
            drawable = getResources().getDrawable(R.mipmap.ic_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_call_time_compare_value.setCompoundDrawables(null, null, drawable, null);
            tv_call_time_growth_value.setText("- " + t);
        } else {
            // Same unchanged handling as the call row: 0% in red, or a grey dash when the
            // statistic is null.
            tv_call_time_compare_value.setText("0%");
            tv_call_time_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            if (r.getCallDurationStatistics() == null) {
                tv_call_time_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
                tv_call_time_compare_value.setText("━");
            }
            tv_call_time_compare_value.setCompoundDrawables(null, null, null, null);
            tv_call_time_growth_value.setText("+ " + t);
            tv_call_time_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        }

        //有效通话数量
        tv_effective_count.setText(r.getValidCalledCount() + "");
        tv_effective_count.setTextColor(ViewUtils.getColor(R.color.color_999999));
        // The valid call count is grey when 0 and dark otherwise.
        if (r.getValidCalledCount() > 0)
        {
            tv_effective_count.setTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
        }
        // Threshold of 15: 14 valid calls show comrade_strive, while 15 show come_on.
        if (r.getValidCalledCount() < 15) {
            tv_effective_desc.setText(R.string.comrade_strive);
            drawable = getResources().getDrawable(R.mipmap.ic_comrade_strive);
        } else {
            tv_effective_desc.setText(R.string.come_on);
            drawable = getResources().getDrawable(R.mipmap.ic_come_on);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_effective_desc.setCompoundDrawables(drawable, null, null, null);
        Float validCalledStatistics = r.getValidCalledStatistics();
        tv_effective_count_compare_value.setText(validCalledStatistics + "%");
        tv_effective_count_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        tv_effective_count_growth_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
        // The sign is stripped here as in the other rows; the flag branch below adds + or -.
        int validCalledIncrease = Math.abs(r.getValidCalledIncrease());
        if (r.getValidCalledFlag() == 1) {
            tv_effective_count_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            drawable = getResources().getDrawable(R.mipmap.ic_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_effective_count_compare_value.setCompoundDrawables(null, null, drawable, null);
            if (r.getValidCalledStatistics() > 1000) {
                tv_effective_count_compare_value.setText("> 1000%");
            }
            tv_effective_count_growth_value.setText("+ " + validCalledIncrease);
            tv_effective_count_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        } else if (r.getValidCalledFlag() == -1) {
            drawable = getResources().getDrawable(R.mipmap.ic_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_effective_count_compare_value.setCompoundDrawables(null, null, drawable, null);
            tv_effective_count_growth_value.setText("- " + validCalledIncrease);
        } else {
            tv_effective_count_compare_value.setText("0%");
            tv_effective_count_compare_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
            if (r.getValidCalledStatistics() == null) {
                tv_effective_count_compare_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
                tv_effective_count_compare_value.setText("━");
            }
            tv_effective_count_compare_value.setCompoundDrawables(null, null, null, null);
            tv_effective_count_growth_value.setText("+ " + validCalledIncrease);
            tv_effective_count_growth_value.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        }


    }

    /**
     * Opens targetClass with transition arguments 1 and 2, then removes ReportFragment's entry
     * from the activity's fragment cache. targetClass must already have been read in initTitleBar.
     */
    private void onFinish() {
        startPageWithTransition(targetClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(ReportFragment.class);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.tv_no_network_try:
                // Retries only when checkNetwork reports a connection, repeating whichever report
                // saleClueMode selects.
                if (checkNetwork()) {
                    if (saleClueMode) {
                        requestSaleClueReport();
                    } else {
                        requestDataReport();
                    }
                }
                break;
        }
    }

    @OnClick(R.id.call_clue)
    void detail() {
        // Passes this fragment's runtime class under the same key initTitleBar reads, plus
        // saleClueMode under fragment_params, so AnalysisFragment receives both.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", ReportFragment.this.getClass());
        bundle.putBoolean("fragment_params", saleClueMode);
        startPageWithTransition(AnalysisFragment.class, bundle, 1, 1);
    }

    private void requestDataReport() {
        // Shows the loading dialog and asks the clue service for the data report. Nothing comes
        // back from this call; onEventMainThread(MarketingEvent) dismisses the dialog and binds
        // the result.
        ensureLoadingDialog();
        ServiceLocator.getInstance()
                .createService(ClueBusiness.class, IClueBusiness.class)
                .dataReport();
    }

    private void requestSaleClueReport() {
        // Shows the loading dialog and asks the clue service for the sale clue report.
        // onEventMainThread(SaleClueEvent) dismisses the dialog and binds the result.
        ensureLoadingDialog();
        ServiceLocator.getInstance()
                .createService(ClueBusiness.class, IClueBusiness.class)
                .saleClueReport();
    }

    /**
     * Runs on the main thread because it touches views. Code -1 means failure: if a report is
     * already shown and the no-network view is hidden, it only calls checkNetwork and keeps the
     * old data; otherwise the no-network view appears. Any other code hides that view, but only a
     * data_report event with code 0 is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent event) {
        dismissLoadingDialog();
        if (event.getCode() == -1) {
            if (getNoNetworkVisibility() == View.GONE && reportBean != null)

            {
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else {
            setNoNetworkVisibility(View.GONE);
            if ("data_report".equals(event.getMethod()) && event.getCode() == 0) {
                reportBean = event.getReportBean();
                bindReport(reportBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        dismissLoadingDialog();
        if (event.getCode() == -1) {
            if (getNoNetworkVisibility() == View.GONE && reportBean != null)

            {
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        } else {
            setNoNetworkVisibility(View.GONE);
            if ("sale_clue_report".equals(event.getMethod()) && event.getCode() == 0) {
                reportBean = event.getReportBean();
                bindReport(reportBean);
            }
        }
    }
}
