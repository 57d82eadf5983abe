/*
 * Shows and edits the summary of a conference, a title and minutes held in a WorkBean. initData
 * reads the arguments, asks BusinessDispatcher for the stored record of the conference, and draws
 * the current bean at once. The reply arrives as a WorkEvent in onEventMainThread, which replaces
 * the bean and draws it again. The save button copies the checked input into the bean and
 * dispatches it with the conference id, and the editable flag chooses between the edit fields and
 * the plain text views.
 */
package com.gartemex.jingle.module.fragments.works;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.io.Serializable;

/**会议汇总*/
public class ConferenceWorkSummaryFragment extends BaseFragment implements View.OnClickListener {
	/** 存储当前内容*/
	private WorkBean workBean;
	/** 会议*/
	private ConferenceInfo conference;
	/** 标题栏*/
	private CommonTitle titleBar;
	/** 参数中传入的Fragment类 */
	private Class contentClass;
	/** 是否是新建工作 */
	private boolean isNew;
	/** 是否可编辑 */
	private boolean editable;
	/** 正在提交 */
	private boolean submitting;
	/** 记录当前fragment的引用 */
	private BaseFragment hostFragment = this;
	
	/**
	 * Each EditText is shown only in editable mode, and the TextView with the same suffix only in
	 * read-only mode.
	 */
	@Bind(R.id.et_conference_work_summary_title)
	EditText et_conference_work_summary_title;
	@Bind(R.id.et_conference_work_summary_summary)
	EditText et_conference_work_summary_summary;
	
	@Bind(R.id.tv_conference_work_summary_title)
	TextView tv_conference_work_summary_title;
	@Bind(R.id.tv_conference_work_summary_summary)
	TextView tv_conference_work_summary_summary;
	
	@Override
	protected void initTitle() {
		initActivityView();
		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = ViewUtils.inflate(R.layout.fragment_conference_work_summary);
		titleBar = (CommonTitle)rootView.findViewById(R.id.common_title_conference_work_summary);// 取到titlebar
		String saveText = this.getResources().getString(R.string.connect_contact_create_title_save);
		titleBar.setTitle(R.string.conference_summary);
		titleBar.setRightText(saveText);
		titleBar.setRightButtonListener(this);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		loadArguments();
		// loadArguments has to run first, because the request needs the conference it reads; with
		// no conference argument this call has nothing to read from.
		fetchRecord(conference.getId());
		// Draws the argument bean, or an empty one, while the fetched record is still on its way.
		refreshView();
	}

	
	protected void initActivityView() {
		ImageView imgVi = (ImageView)getActivity().findViewById(R.id.img_vi_public_conference);
		img_vi_public_conference = imgVi;
		setSuspension(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!isFirstInit) {
        	// Clearing the flag means validation stays quiet until the next press of save.
        	submitting = false;
        	initData();
        } else {
        	isFirstInit = false;
        }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The bean is dropped on stop; refreshView puts an empty one in its place if it is drawn
		// before a new one arrives.
		workBean = null;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_rightLayout:
				// 保存
				submitting = true;
				// In read-only mode the button does nothing, since the bean is neither checked nor
				// saved.
				if(editable && validateInput()) {
					saveRecord();
				}
				break;
		}
	}
	
	/**
	 * 读取参数*/
	private void loadArguments() {
		// 读取参数
		Bundle args = getArguments();
		// 获得参数
		if(args != null) {
			Serializable record = args.getSerializable("fragment_params");
			// Only a WorkBean is accepted here; any other value counts as no record.
			if(record != null && record instanceof WorkBean) {
				workBean = (WorkBean)record;
			}
			// A missing bean, or one with an empty id, marks the work as new.
			if(workBean == null) {
				workBean = new WorkBean();
				isNew = true;
			} else if(StringUtils.isEmpty(workBean.getId())) {
				isNew = true;
			} else {
				isNew = false;
			}
			editable = args.getBoolean("fragment_params_sec");
			Serializable serConference = args.getSerializable("fragment_params_consumer");
			if(serConference != null && serConference instanceof ConferenceInfo) {
				conference = ((ConferenceInfo)serConference);
			}
			if(args.getSerializable("fragment_params_class") != null
					&& args.getSerializable("fragment_params_class") instanceof Class) {
				contentClass = (Class)args.getSerializable("fragment_params_class");
			}
		}
	}
	
	/**
	 * 获取会议记录
	 * @param conferenceId 会议id*/
	private void fetchRecord(String conferenceId) {
		showWaitDialog();
		// 获取会议记录
		BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
		Object[] params = {conferenceId};
		dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_GET_RECORD, params);
		dispatcher.execute();
	}

	/**
	 * 保存会议记录*/
	private void saveRecord() {
		showWaitDialog();
		// 保存会议记录
		BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
		Object[] params = {conference.getId(), workBean};
		dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_RECORD, params);
		dispatcher.execute();
	}
	
	/**
	 * 输入校验*/
	private boolean validateInput() {
		boolean result = true;
		String title = et_conference_work_summary_title.getText().toString().trim();// 标题
		String summary = et_conference_work_summary_summary.getText().toString().trim();// 纪要
		if(StringUtils.isEmpty(title)) {
			if(submitting) {
				ToastUtils.showShort(AppContext.getContext(), "标题不能为空");;
				// The checks do not stop early, so a blank title and blank minutes raise two
				// toasts.
				result = false;
			} 
		} else {
			// 存储输入的标题
			workBean.setTitle(title);
		}
		
		if(StringUtils.isEmpty(summary)) {
			if(submitting) {
				ToastUtils.showShort(AppContext.getContext(), "会议纪要不能为空");;
				result = false;
			}
		} else {
			// 存储输入的摘要
			workBean.setSubject(summary);
		}
		return result;
	}
	
	/**
	 * 刷新界面*/
	private void refreshView() {
		// A record reply without a bean lands here as null, and the screen then shows empty
		// fields.
		if(workBean == null) {
			workBean = new WorkBean();
		}
		if(editable) {
			String title = this.getResources().getString(R.string.connect_contact_create_title_save);
			titleBar.setTitle(R.string.conference_summary);
			titleBar.setRightText(title);
			titleBar.setRightButtonListener(this);
			
			et_conference_work_summary_title.setVisibility(View.VISIBLE);
			et_conference_work_summary_summary.setVisibility(View.VISIBLE);
			
			tv_conference_work_summary_title.setVisibility(View.GONE);
			tv_conference_work_summary_summary.setVisibility(View.GONE);
			
			et_conference_work_summary_title.setText(workBean.getTitle());
			et_conference_work_summary_summary.setText(workBean.getSubject());
		} else {
			titleBar.setTitle(R.string.conference_summary);
			// The save label is blanked instead of the button being removed, and onClick still
			// ignores the button because editable is false.
			titleBar.setRightText("");
			
			et_conference_work_summary_title.setVisibility(View.GONE);
			et_conference_work_summary_summary.setVisibility(View.GONE);
			
			tv_conference_work_summary_title.setVisibility(View.VISIBLE);
			tv_conference_work_summary_summary.setVisibility(View.VISIBLE);
			
			tv_conference_work_summary_title.setText(workBean.getTitle());
			tv_conference_work_summary_summary.setText(workBean.getSubject());
		}
	}
	
	/**
	 * 根据返回的事件刷新界面来*/
	public void onEventMainThread(WorkEvent event){
		// Only code 0 is handled; any other code leaves the screen as it is.
		if(event.getCode() == 0){
			if(Mode.CONFERENCE_GET_RECORD.equals(event.getMode())) {// 获取记录
				workBean = event.getWorkBean();
				refreshView();
			} else if(Mode.CONFERENCE_RECORD.equals(event.getMode())) {// 保存记录
				ToastUtils.showShort(AppContext.getContext(), "保存成功");
			}
		}
	}
}
