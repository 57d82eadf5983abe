/*
 * Shows the minutes of one conference. onResume reads the selected call record and a return-page
 * class from the fragment arguments, then asks the business dispatcher for the conference record.
 * The answer arrives later as a WorkEvent on the main thread. A successful event fills the four
 * bound text views. A failed or unrelated event, a missing conference id, the title's back button
 * and the activity's back key each call goBack, which replaces this page with the fragment the
 * factory gives for the stored class.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;

/**
 * 会议纪要
 */
public class ConferenceSummaryFragment extends BaseFragment {

	@Bind(R.id.tv_conference_summary_detail_title)
	TextView tv_conference_summary_detail_title;
	@Bind(R.id.tv_conference_summary_detail_content)
	TextView tv_conference_summary_detail_content;
	@Bind(R.id.tv_conference_summary_detail_moderator)
	TextView tv_conference_summary_detail_moderator;
	@Bind(R.id.tv_conference_summary_detail_time)
	TextView tv_conference_summary_detail_time;

	private Class targetClass;//指定目标从页面
	private CallBean callBean;//当前选中的会议详情数据

	@Override
	protected void initTitle() {
		//禁用边沿滑动
		setRoot(false);
	}

	@Override
	protected void initView() {
		//创建并初始化该Fragment对应的DOM
		rootView = ViewUtils.inflate(R.layout.fragment_conference_summary_detail);
		//初始化标题
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_conference_summary_detail);
		commonTitle.showCenterTextWithLeftIcon(R.string.conference_summary_detail, R.mipmap.btn_pub_title_back, this);
	}

	@Override
	protected void initListener() {
		((MainActivity) getActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				//重写后退事件
				goBack();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		if (bundle != null) {
			//获取指定目标从页面对象
			if (bundle.getSerializable("fragment_params_class") != null) {
				// The class is overwritten only when present, so arguments without it keep the
				// value from an earlier resume, or null if there was none.
				targetClass = (Class) bundle.getSerializable("fragment_params_class");
			}
			//获取当前选中的通话记录
			callBean = (CallBean) bundle.getSerializable("fragment_params");
		}
		// The record is requested again on every resume. Without a conference id there is nothing
		// to load, so the page leaves at once.
		if (callBean != null && !StringUtil.isEmpty(callBean.getConferenceId())) {
			requestRecord(callBean.getConferenceId());
			// The first resume skips initListener and only clears isFirstInit. Each later resume
			// registers the back listener on MainActivity again.
			if (!isFirstInit) {
				//绑定各监听,每次有效显示时均执行
				initListener();
			} else {
				//重置跳过初始化标识
				isFirstInit = false;
			}
		} else {
			goBack();
		}

	}

	private void showSummary(WorkBean workBean) {
		tv_conference_summary_detail_title.setText(workBean.getTitle());
		// The subject follows a fixed heading and a blank line.
		tv_conference_summary_detail_content.setText("会议纪要\n\n" + workBean.getSubject());
		// The time comes from callBean, the call chosen in the arguments, not from the event. The
		// pattern gives a year-month-day hour:minute string.
		tv_conference_summary_detail_time.setText(DateUtils.format(callBean.getCallTime(), "yyyy-MM-dd HH:mm"));
		tv_conference_summary_detail_moderator.setText(workBean.getModeratorName());
	}


	/**
	 * 点击事件
	 *
	 * @param view 触发的视图
	 */
	@Override
	protected void antiShakeClick(View view) {
		super.antiShakeClick(view);
		switch (view.getId()) {
			case R.id.title_leftLayout:
				goBack();
				break;
		}
	}

	/**
	 * 切换正确的页面
	 */
	private void goBack() {
		// targetClass decides which page appears. This fragment is removed in the same transaction
		// that puts the new one into R.id.content.
		BaseFragment fragment = FragmentFactory.getInstance().getFragment(targetClass);
		FragmentFactory.getTransaction(MainActivity.instance)
				.remove(this)//移除该页面
				.replace(R.id.content, fragment).commit();//添加"目标"页面
	}

	private void requestRecord(String id) {
		showWaitDialog();
		BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
		// The conference id is the only element of the argument array. execute starts the queued
		// request, and its outcome reaches onEventMainThread.
		dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_GET_RECORD, new Object[]{id});
		dispatcher.execute();
	}

	/**
	 * 事件总线回调
	 *
	 * @param event 总线对象
	 */
	public void onEventMainThread(WorkEvent event) {
		// Any WorkEvent with a nonzero code or a different mode leads back, so events from other
		// requests also close this page.
		if (event.getCode() == 0 && Mode.CONFERENCE_GET_RECORD.equals(event.getMode())) {
			//获取纪要成功
			showSummary(event.getWorkBean());
		} else {
			goBack();
		}
	}
}
