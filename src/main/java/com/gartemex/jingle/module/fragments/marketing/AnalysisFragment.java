/*
 * Shows a pie chart of the four outcome counts in a ChartBean, together with call totals. The
 * argument bundle picks one of two chart requests, which is sent through a service from
 * ServiceLocator while a loading dialog is shown. The answer comes back as an EventBus event
 * handled on the main thread. That handler dismisses the dialog and either shows the no-network
 * view or passes the ChartBean to showChart. The back key and the title's left button both return
 * to the page class given in the arguments and drop this fragment from the activity's cache.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.entity.bean.ChartBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalysisFragment extends JingleBaseFragment {
    @Bind(R.id.tv_called_value)
    TextView tv_called_value;
    @Bind(R.id.tv_calling_value)
    TextView tv_calling_value;

    @Bind(R.id.mPieChart)
    PieChart mPieChart;

    @Bind(R.id.tv_legend_1)
    TextView tv_legend_1;
    @Bind(R.id.tv_legend_2)
    TextView tv_legend_2;
    @Bind(R.id.tv_legend_3)
    TextView tv_legend_3;
    @Bind(R.id.tv_legend_4)
    TextView tv_legend_4;

    @Bind(R.id.tv_call_title)
    TextView tv_call_title;

    @Bind(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    private PieDataSet pieDataSet;
    private ChartBean chartBean;
    private Class fragmentClass;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }


    @Override
    public void initData() {
        // Inflates the layout and sets up its own title, passing this fragment as the click
        // listener for the title's left icon.
        rootView = ViewUtils.inflate(R.layout.fragment_analysis);
        commonTitle = (CommonTitle) rootView
                .findViewById(R.id.common_title_analysis);
        commonTitle.showCenterTextWithLeftIcon(R.string.data_analysis, R.mipmap.btn_pub_title_back, this);
    }

    /**
     * The host activity must be a MainActivity, or the cast throws; the listener routes the back
     * key to onFinish.
     */
    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    /**
     * Chart setup and the first request both happen here; the empty no-data text leaves the
     * rl_no_data overlay as the only empty-state message.
     */
    @Override
    public void initTitleBar() {
        mPieChart.setUsePercentValues(true);
        mPieChart.setNoDataText("");
        mPieChart.setHoleRadius(0);
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawEntryLabels(false);
        // Without arguments no request is sent and fragmentClass stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Page to return to on back or title-bar click; see onFinish.
            fragmentClass = (Class< ? >) bundle.getSerializable("fragment_params_class");
            // True selects the sale clue chart and false the data chart; the retry button repeats
            // the same choice.
            boolean isSaleClue = bundle.getBoolean("fragment_params");
            if (isSaleClue) {
                loadSaleClueChart();
            } else {
                loadDataChart();
            }
        }
        mPieChart.getLegend().setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    /**
     * Example with changed 2, intentional 3, dealing 1 and useless 4: yesNumber is 6 and priNumber
     * is 10, so the overlay is hidden and the title shows the total 10.
     */
    private void showChart(ChartBean chartBean) {
        tv_called_value.setText(String.valueOf(chartBean.getCalledCount()));
        tv_calling_value.setText(String.valueOf(chartBean.getCalledPassCount()));
        int yesNumber = chartBean.getChangedCount() + chartBean.getDealingCount() + chartBean.getIntentionalCount();
        int priNumber = chartBean.getUserlessCount() + yesNumber;
        // The no-data overlay is shown only when all four outcome counts are zero; the chart still
        // receives its data.
        if (priNumber == 0) {
            rl_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_no_data.setVisibility(View.GONE);
        }

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(chartBean.getChangedCount(), "转为客户"));
        entries.add(new PieEntry(chartBean.getIntentionalCount(), "有意向"));
        entries.add(new PieEntry(chartBean.getDealingCount(), "跟进中"));
        entries.add(new PieEntry(chartBean.getUserlessCount(), "无效"));

        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // The legend texts read entries by index, so they must be set before the loop below
        // removes zero slices, or the labels would shift.
        tv_legend_1.setText(entries.get(0).getLabel() + "  " + chartBean.getChangedCount());
        tv_legend_2.setText(entries.get(1).getLabel() + "  " + chartBean.getIntentionalCount());
        tv_legend_3.setText(entries.get(2).getLabel() + "  " + chartBean.getDealingCount());
        tv_legend_4.setText(entries.get(3).getLabel() + "  " + chartBean.getUserlessCount());

        tv_call_title.setText("拨打总数  " + priNumber);
        pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(0f);
        List<Integer> colors = new ArrayList<>();
        colors.add(ViewUtils.getColor(R.color.color_79a0fd));
        colors.add(ViewUtils.getColor(R.color.color_79e6fd));
        colors.add(ViewUtils.getColor(R.color.color_fd9b79));
        colors.add(ViewUtils.getColor(R.color.color_fddf79));

        PieData data = new PieData(pieDataSet);
        // With percent values enabled, each slice shows its share of the total; for 2, 3, 1 and 4
        // that is 20, 30, 10 and 40 percent.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        // drop empty slices together with their colors
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the indices of unvisited entries valid after a removal.
            // Colors is built in entry order, so removing the same index from both lists keeps
            // each remaining slice on its own color; if intentional is 0, the remaining slices
            // keep colors 0, 2 and 3.
            if (entries.get(i).getValue() == 0f) {
                entries.remove(i);
                colors.remove(i);
            }
        }
        pieDataSet.setColors(colors);
        mPieChart.setData(data);
        // Clears any slice highlight left over from earlier data.
        mPieChart.highlightValues(null);
        mPieChart.setDrawMarkerViews(false);
        mPieChart.invalidate();

    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            // Retries only when checkNetwork reports a connection, and re-reads the same argument
            // to choose the request.
            case R.id.tv_no_network_try://重试
                if (checkNetwork()) {
                    Bundle bundle = getArguments();
                    boolean isSaleClue = bundle.getBoolean("fragment_params");
                    if (isSaleClue) {
                        loadSaleClueChart();
                    } else {
                        loadDataChart();
                    }
                }
                break;
            case R.id.title_leftLayout:
                onFinish();
                break;
        }
    }

    /**
     * Opens the page saved from the arguments with transition values 1 and 2, then removes
     * AnalysisFragment from the activity's fragment cache.
     */
    private void onFinish() {
        startPageWithTransition(fragmentClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(AnalysisFragment.class);
    }

    /**
     * The loading dialog stays up until one of the event handlers dismisses it.
     */
    private void loadDataChart() {
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(ClueBusiness
                .class, IClueBusiness.class).dataChart();
    }

    private void loadSaleClueChart() {
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(ClueBusiness
                .class, IClueBusiness.class).saleClueChart();
    }


    /**
     * Runs on the main thread, so it may update views. A code of -1 shows the no-network view and
     * any other code hides it. The chart is redrawn only for code 0 with the method
     * "sale_clue_chart", so any other result leaves the current chart in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        dismissLoadingDialog();
        if (event.getCode() == -1) {
            if (getNoNetworkVisibility() == View.GONE && chartBean != null) {
                checkNetwork();
                return;
            }
            setNoNetworkVisibility(View.VISIBLE);
        } else {
            setNoNetworkVisibility(View.GONE);
            if ("sale_clue_chart".equals(event.getMethod()) && event.getCode() == 0) {
                showChart(event.getChartBean());
            }
        }
    }

    /**
     * Handled the same way as SaleClueEvent, except that only the "data_chart" method redraws the
     * chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent event) {
        dismissLoadingDialog();
        if (event.getCode() == -1) {
            if (getNoNetworkVisibility() == View.GONE && chartBean != null) {
                checkNetwork();
                return;
            }
            setNoNetworkVisibility(View.VISIBLE);
        } else {
            setNoNetworkVisibility(View.GONE);
            if ("data_chart".equals(event.getMethod()) && event.getCode() == 0) {
                showChart(event.getChartBean());
            }
        }
    }
}
