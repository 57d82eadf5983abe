/*
 * Shows a full-screen grid of six work types that slides in on every resume; tapping a type opens
 * the matching create screen. The work types are added to a shared list once, and both the adapter
 * and the click handler index into it by grid position. On a tap, the report, visit and share
 * types first show a loading dialog and request that type's ranges. Every handled tap then removes
 * WorksFragment and switches to the create fragment, passing the type key in a bundle. Back press
 * and the close icon both end up in onFinish, which shows the title bar again and removes this
 * fragment.
 */
package com.gartemex.jingle.module.fragments.works;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.SineInterpolator;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WorksCreateFragment extends JingleBaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.gv_works_create_main)
    GridView gv_works_create_main;

    private WorksAdapter adapter;
    private Bundle params;
    private JingleBaseFragment fragment = this;

    /**
     * Filled only in initTitleBar; the grid order here decides which type each position maps to.
     */
    private final List<WorksType> worksTypes = new ArrayList<>();

    @Override
    public void initViews() {
        // Hidden while this screen is up; onFinish turns it back on.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_works_create);
    }

    @Override
    public void initListeners() {
        // Back presses on MainActivity are routed to onFinish, so back behaves like the close
        // icon.
        gv_works_create_main.setOnItemClickListener(this);
        ((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The empty-list guard keeps repeated calls from adding the six types twice.
        if (worksTypes.size() == 0) {
            worksTypes.add(WorksType.WORKS_DAILY);
            worksTypes.add(WorksType.WORKS_WEEKLY);
            worksTypes.add(WorksType.WORKS_MONTHLY);
            worksTypes.add(WorksType.WORKS_VISIT);
            worksTypes.add(WorksType.WORKS_SCHEDULE);
            worksTypes.add(WorksType.WORKS_SHARE);
        }
        // The adapter is created and attached only once, so later calls reuse the same adapter
        // over the same list.
        if (adapter == null) {
            adapter = new WorksAdapter();
            gv_works_create_main.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new controller is built on each resume, so the grid slides in again every time the
        // fragment comes back.
        gv_works_create_main.setLayoutAnimation(createLayoutAnimation());
        gv_works_create_main.startLayoutAnimation();
        // The base-class resumed flag is checked here: when it is false the listeners are
        // registered again, and when it is true it is only reset, so the next resume registers
        // them.
        if (!resumed)
            initListeners();
        else
            resumed = false;
    }

    @OnClick(R.id.iv_works_close)
    void closeCreate() {
        onFinish();
    }
    private void onFinish(){
        setTitleBarVisible(true);
        removeFragment(getClass());
    }

    @OnClick(R.id.rl_works_create_layout)
    void createLayout() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bundle is created on the first tap and reused after that, so each tap overwrites the
        // same two keys.
        if(params == null) params = new Bundle();
        Class<?> currentClass;
        // Types are matched by key. For example, position 2 holds WORKS_MONTHLY, so it opens
        // WorksReportCreateFragment and requests monthly ranges, just like daily and weekly.
        if (worksTypes.get(position).getKey() == WorksType.WORKS_DAILY.getKey() ||
                worksTypes.get(position).getKey() == WorksType.WORKS_WEEKLY.getKey() ||
                worksTypes.get(position).getKey() == WorksType.WORKS_MONTHLY.getKey()) {
            currentClass = WorksReportCreateFragment.class;
            requestWorksRanges(worksTypes.get(position).getKey());
        } else if (worksTypes.get(position).getKey() == WorksType.WORKS_VISIT.getKey()) {
            currentClass = WorksVisitCreateFragment.class;
            requestWorksRanges(worksTypes.get(position).getKey());
        } else if (worksTypes.get(position).getKey() == WorksType.WORKS_SHARE.getKey()) {
            currentClass = WorksShareCreateFragment.class;
            requestWorksRanges(worksTypes.get(position).getKey());
        } else if (worksTypes.get(position).getKey() == WorksType.WORKS_SCHEDULE.getKey()) {
            // Schedule opens without a ranges request or a loading dialog.
            currentClass = WorksScheduleCreateFragment.class;
        } else {
            // Any other key leaves the fragment stack unchanged.
            return;
        }
        params.putInt("fragment_params", worksTypes.get(position).getKey());
        params.putSerializable("fragment_params_class", WorksFragment.class);
        // WorksFragment is removed before the switch, and its class travels in the params under
        // fragment_params_class.
        removeFragment(WorksFragment.class);
        switchFragment(currentClass, params, 1);
    }

    private void requestWorksRanges(int worksType) {
        // The loading dialog is shown before the request is sent; the response is not handled in
        // this class.
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class).worksRanges(worksType);
    }

    /**
     * getItem returns null and getItemId returns 0, so callers must read worksTypes by position,
     * as onItemClick does.
     */
    class WorksAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return worksTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a new one is inflated only when none is passed in,
            // and its icon and name are rebound on every call.
            if (convertView == null) {
                convertView = View.inflate(ViewUtils.getContext(), R.layout.listitem_works, null);
            }
            ImageView iv_works_item_img = (ImageView) convertView.findViewById(R.id.iv_works_item_img);
            TextView tv_works_item_name = (TextView) convertView.findViewById(R.id.tv_works_item_name);
            iv_works_item_img.setImageResource(worksTypes.get(position).getIcon());
            tv_works_item_name.setText(worksTypes.get(position).getName());

            return convertView;
        }

    }

    // Grid items slide up from the bottom of the parent, one after another
    private LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animation1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation1.setFillAfter(true);
        animation1.setDuration(500);
        set.addAnimation(animation1);
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 1, 0);
        animation2.setInterpolator(new SineInterpolator());
        set.addAnimation(animation2);
        // A delay of 0.3 starts each child 0.3 of the 500 ms duration after the previous one, so
        // items begin about 150 ms apart, in adapter order.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
