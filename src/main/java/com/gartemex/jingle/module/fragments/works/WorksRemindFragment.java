/*
 * Shows reminders about work entries in five tabs, each with a count badge. Picking a tab sets
 * remindType, resets paging, empties that tab's list, puts the matching adapter on the single list
 * view and requests the first page. The third tab uses worksList with worksAdapter; the other four
 * share remindList with remindAdapter. Results and counts come back as WorksEvent objects on the
 * main thread, where rows are replaced or appended and badges are redrawn. Pull to refresh and
 * load more reuse the same request with a new offset. Back navigation returns to the page class
 * passed in the arguments, or to WorksFragment.
 */
package com.gartemex.jingle.module.fragments.works;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorksRemindFragment extends JingleBaseFragment {

	/**
	 * The five tab labels record which tab is active through their selected state; each *_number
	 * view is the count badge beside its tab.
	 */
	@Bind(R.id.hscroll_works_remind)
	HorizontalScrollView hscroll_works_remind;
	@Bind(R.id.tv_works_remind_comment_mine)
	TextView tv_works_remind_comment_mine;
	@Bind(R.id.tv_works_remind_comment_mine_number)
	TextView tv_works_remind_comment_mine_number;
	@Bind(R.id.tv_works_remind_reply)
	TextView tv_works_remind_reply;
	@Bind(R.id.tv_works_remind_reply_number)
	TextView tv_works_remind_reply_number;
	@Bind(R.id.tv_works_remind_comment)
	TextView tv_works_remind_comment;
	@Bind(R.id.tv_works_remind_comment_number)
	TextView tv_works_remind_comment_number;
	@Bind(R.id.tv_works_remind_praise_mine)
	TextView tv_works_remind_praise_mine;
	@Bind(R.id.tv_works_remind_praise_number)
	TextView tv_works_remind_praise_number;
	@Bind(R.id.tv_works_remind_schedule)
	TextView tv_works_remind_schedule;
	@Bind(R.id.tv_works_remind_schedule_number)
	TextView tv_works_remind_schedule_number;

	/**
	 * One list view serves every tab, and its adapter is swapped when the tab changes.
	 */
	@Bind(R.id.lv_works_remind_main)
	ListView lv_works_remind_main;
	/**
	 * Rows for every tab except the third, filled by onEventMainThread and emptied by the tab
	 * handlers.
	 */
	private ArrayList<WorksBean> remindList;
	private BaseListAdapter<WorksBean> remindAdapter;
	/**
	 * Rows for the third tab only, drawn with the work item layout instead of the remind layout.
	 */
	private ArrayList<WorksBean> worksList;
	private BaseListAdapter<WorksBean> worksAdapter;
	/**
	 * One of the first five AppConfig.CUSTOMER_LEVELS values, set by the tab handlers. It is sent
	 * with each list request and compared with incoming events so that answers for another tab are
	 * dropped.
	 */
	private int remindType;
	private WorksRemindCount remindCount;
	/**
	 * Offset of the next page to request. 0 means a fresh first page, which also tells
	 * onEventMainThread to replace the rows instead of appending.
	 */
	private int pageOffset = 0;
	/**
	 * Page that goBack returns to, read from the arguments; null falls back to WorksFragment.
	 */
	private Class fragmentClass;

	private Bundle arguments;
	/**
	 * Always this fragment; worksItemClick passes its class on to the detail page.
	 */
	private JingleBaseFragment currentFragment = this;

	@Bind(R.id.xrefresh_works_remind_main)
	XRefreshView xrefresh_works_remind_main;
	@Bind(R.id.rl_public_no_data)
	RelativeLayout rl_public_no_data;


	/**
	 * The inherited title bar is hidden because the layout inflated in initData carries its own
	 * CommonTitle.
	 */
	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	/**
	 * Assigns the inflated layout to the inherited rootView. The title is given this fragment, and
	 * onDebouncedClick sends its left area to goBack.
	 */
	@Override
	public void initData() {
		rootView = ViewUtils.inflate(R.layout.fragment_works_remind);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_works_remind);
		commonTitle.showCenterTextWithLeftIcon(R.string.works_remind, R.mipmap.btn_pub_title_back, this);
	}

	/**
	 * The cast requires the host activity to be a MainActivity; the system back key then goes
	 * through goBack, like the title's back icon.
	 */
	@Override
	public void initListeners() {
		((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				goBack();
			}
		});

		// Pull to refresh starts again at offset 0. Load more uses the number of rows the current
		// tab's adapter already holds, so after one full page of 20 rows the next request starts
		// at 20.
		SalesClueManager.getInstance().setupXRefreshView(xrefresh_works_remind_main, new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onLoadMore(final boolean isSilence) {
				super.onLoadMore(isSilence);
				// the "received comments" tab uses the works list, all other tabs the remind list
				if (remindType == AppConfig.CUSTOMER_LEVELS[2]) {
					pageOffset = worksAdapter.getCount();
				} else {
					pageOffset = remindAdapter.getCount();
				}
				loadWorksRemind();
			}

			@Override
			public void onRefresh() {
				super.onRefresh();
				pageOffset = 0;
				loadWorksRemind();
			}
		});

	}

	@Override
	public void initTitleBar() {
		// Lists, adapters and the count object are created only when absent, so a repeated call
		// keeps rows already loaded.
		if (worksList == null) {
			worksList = new ArrayList<WorksBean>();
		}
		if (worksAdapter == null) {
			worksAdapter = new BaseListAdapter<WorksBean>(ViewUtils.getContext(), R.layout.listitem_visit_main, new WorksItemBinder(), worksList);
		}

		if (remindCount == null) {
			remindCount = new WorksRemindCount();
		}
		if (remindList == null) {
			remindList = new ArrayList<>();
		}
		if (remindAdapter == null) {
			remindAdapter = new BaseListAdapter<WorksBean>(ViewUtils.getContext(), R.layout.listitem_works_remind_main, new RemindItemBinder(), remindList);
		}
		// The remind adapter is shown first, and a count request is sent before the arguments are
		// read.
		lv_works_remind_main.setAdapter(remindAdapter);
		loadRemindCount();
		// Clearing the selection makes the worksCommentMine call below run, since each tab handler
		// returns at once when its tab is already selected.
		tv_works_remind_comment_mine.setSelected(false);

		// A WorksRemindCount passed as fragment_params replaces the newly created one, so the
		// badges can show its values at once. fragment_params_class, when present, sets the page
		// goBack returns to.
		arguments = getArguments();
		Serializable serializable = null;
		if (arguments != null) {
			serializable = arguments.getSerializable("fragment_params");
			if (serializable instanceof WorksRemindCount) {
				remindCount = (WorksRemindCount) serializable;
			}
			if (arguments.getSerializable("fragment_params_class") != null) {
				fragmentClass = (Class) arguments.getSerializable("fragment_params_class");
			}
		}

		// Order matters: worksCommentMine zeroes commentCount before updateCountBadges runs. A
		// passed count of 3 for that tab therefore ends with its badge hidden.
		worksCommentMine();
		updateCountBadges();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the inherited resumed flag is false, this re-registers the listeners, requests
		// counts, reloads the current tab's rows and redraws the badges. When the flag is true it
		// is only cleared, so the next resume does the refresh.
		if (!resumed) {
			initListeners();
			loadRemindCount();
			onFinish();
			updateCountBadges();
		} else {
			resumed = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Both indicators are stopped, so a request still pending when the page leaves does not
		// keep them running.
		xrefresh_works_remind_main.stopRefresh();
		xrefresh_works_remind_main.stopLoadMore();
	}

	private void clearTabSelection() {
		tv_works_remind_comment_mine.setSelected(false);
		tv_works_remind_comment.setSelected(false);
		tv_works_remind_reply.setSelected(false);
		tv_works_remind_praise_mine.setSelected(false);
		tv_works_remind_schedule.setSelected(false);
	}

	@Override
	protected void onDebouncedClick(View v) {
		switch (v.getId()) {
			// The title's left area leads back the same way as the system back key.
			case R.id.title_leftLayout:
				goBack();
				break;

			default:
				break;
		}
	}

	private void goBack() {
		// Without a stored class the page returns to WorksFragment. Only that target receives
		// fragment_logo, the sum of the reply and schedule counts: 2 replies and 3 schedules send
		// 5. The fragment then removes its own class from the fragment cache.
		fragmentClass = null == fragmentClass ? WorksFragment.class : fragmentClass;
		if (WorksFragment.class.equals(fragmentClass)) {
			arguments = new Bundle();
			arguments.putSerializable("fragment_logo", remindCount.getReplyCount() + remindCount.getScheduleCount());
			startPageWithTransition(fragmentClass, arguments, 1, 2);
		} else {
			startPageWithTransition(fragmentClass, null, 1, 2);
		}
		getBaseActivity().fragmentCache.removeCachedFragment(WorksRemindFragment.class);
	}

	/**
	 * Reloads the currently selected tab.
	 */
	public void onFinish() {
		// Each tab's flag is cleared before its handler is called, because handlers skip an
		// already selected tab; the handler then selects it again, resets paging and reloads. With
		// no tab selected nothing happens.
		if (tv_works_remind_comment_mine.isSelected()) {
			tv_works_remind_comment_mine.setSelected(false);
			worksCommentMine();
		} else if (tv_works_remind_comment.isSelected()) {
			tv_works_remind_comment.setSelected(false);
			worksComment();
		} else if (tv_works_remind_reply.isSelected()) {
			tv_works_remind_reply.setSelected(false);
			worksReply();
		} else if (tv_works_remind_praise_mine.isSelected()) {
			tv_works_remind_praise_mine.setSelected(false);
			worksPraise();
		} else if (tv_works_remind_schedule.isSelected()) {
			tv_works_remind_schedule.setSelected(false);
			worksSchedule();
		}
	}

	/**
	 * Each badge is hidden when its count is zero and otherwise shows the count. The praise badge
	 * is the exception: it is only made visible, with no new text. Nothing changes when
	 * remindCount is null.
	 */
	private void updateCountBadges() {
		if (remindCount != null) {
			if (remindCount.getUnCommentedCount() == 0) {
				tv_works_remind_comment_number.setVisibility(View.GONE);
			} else {
				tv_works_remind_comment_number.setText(String.valueOf(remindCount.getUnCommentedCount()));
				tv_works_remind_comment_number.setVisibility(View.VISIBLE);
			}

			if (remindCount.getCommentCount() == 0) {
				tv_works_remind_comment_mine_number.setVisibility(View.GONE);
			} else {
				tv_works_remind_comment_mine_number.setText(String.valueOf(remindCount.getCommentCount()));
				tv_works_remind_comment_mine_number.setVisibility(View.VISIBLE);
			}

			if (remindCount.getReplyCount() == 0) {
				tv_works_remind_reply_number.setVisibility(View.GONE);
			} else {
				tv_works_remind_reply_number.setText(String.valueOf(remindCount.getReplyCount()));
				tv_works_remind_reply_number.setVisibility(View.VISIBLE);
			}
			if (remindCount.getPraiseCount() == 0) {
				tv_works_remind_praise_number.setVisibility(View.GONE);
			} else {
				tv_works_remind_praise_number.setVisibility(View.VISIBLE);
			}
			if (remindCount.getScheduleCount() == 0) {
				tv_works_remind_schedule_number.setVisibility(View.GONE);
			} else {
				tv_works_remind_schedule_number.setVisibility(View.VISIBLE);
				tv_works_remind_schedule_number.setText(String.valueOf(remindCount.getScheduleCount()));
			}
			// the badge of the initially selected tab is hidden after a short delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 2000 ms later, whichever tab is selected by then.
					tv_works_remind_comment_mine_number.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	/**
	 * Selecting the first tab scrolls the tab strip to its left end, resets paging, empties
	 * remindList and puts remindAdapter back. It then shows the loading dialog and requests the
	 * first page. The stored comment count is zeroed, but its badge is left to updateCountBadges.
	 */
	@OnClick(R.id.rl_works_remind_comment_mine)
	void worksCommentMine() {
		if (!tv_works_remind_comment_mine.isSelected()) {
			// The scroll is posted so it runs in a later message on the main thread instead of
			// inside the click handling.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					hscroll_works_remind.fullScroll(View.FOCUS_LEFT);
				}
			});
			clearTabSelection();
			tv_works_remind_comment_mine.setSelected(true);
			remindType = AppConfig.CUSTOMER_LEVELS[0];
			pageOffset = 0;
			remindList.clear();
			lv_works_remind_main.setAdapter(remindAdapter);
			ensureLoadingDialog();
			loadWorksRemind();
			remindCount.setCommentCount(0);
		}
	}

	/**
	 * Takes the same steps as the first tab, with the second level value. The reply badge is
	 * hidden at once and its count zeroed, which also lowers the fragment_logo sum that goBack
	 * sends.
	 */
	@OnClick(R.id.rl_works_remind_reply)
	void worksReply() {
		if (!tv_works_remind_reply.isSelected()) {
			clearTabSelection();
			tv_works_remind_reply.setSelected(true);
			remindType = AppConfig.CUSTOMER_LEVELS[1];
			pageOffset = 0;
			remindList.clear();
			lv_works_remind_main.setAdapter(remindAdapter);
			ensureLoadingDialog();
			loadWorksRemind();
			tv_works_remind_reply_number.setVisibility(View.GONE);
			remindCount.setReplyCount(0);
		}
	}

	/**
	 * The third tab is the only one that switches to worksAdapter and empties worksList. It leaves
	 * every badge and count unchanged.
	 */
	@OnClick(R.id.rl_works_remind_comment)
	void worksComment() {
		if (!tv_works_remind_comment.isSelected()) {
			clearTabSelection();
			tv_works_remind_comment.setSelected(true);
			remindType = AppConfig.CUSTOMER_LEVELS[2];
			pageOffset = 0;
			worksList.clear();
			lv_works_remind_main.setAdapter(worksAdapter);
			ensureLoadingDialog();
			loadWorksRemind();
		}
	}

	/**
	 * The praise badge is hidden, but the stored praise count is not changed. A later
	 * updateCountBadges therefore shows the badge again while that count is non-zero.
	 */
	@OnClick(R.id.badge_works_remind_praise)
	void worksPraise() {
		if (!tv_works_remind_praise_mine.isSelected()) {
			clearTabSelection();
			tv_works_remind_praise_mine.setSelected(true);
			remindType = AppConfig.CUSTOMER_LEVELS[3];
			pageOffset = 0;
			remindList.clear();
			lv_works_remind_main.setAdapter(remindAdapter);
			ensureLoadingDialog();
			loadWorksRemind();
			tv_works_remind_praise_number.setVisibility(View.GONE);
		}
	}

	/**
	 * The last tab scrolls the strip to its right end; its badge is hidden and its count zeroed,
	 * as for replies.
	 */
	@OnClick(R.id.rl_works_remind_schedule)
	void worksSchedule() {
		if (!tv_works_remind_schedule.isSelected()) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					hscroll_works_remind.fullScroll(View.FOCUS_RIGHT);
				}
			});
			clearTabSelection();
			tv_works_remind_schedule.setSelected(true);
			remindType = AppConfig.CUSTOMER_LEVELS[4];
			pageOffset = 0;
			remindList.clear();
			lv_works_remind_main.setAdapter(remindAdapter);
			ensureLoadingDialog();
			loadWorksRemind();
			tv_works_remind_schedule_number.setVisibility(View.GONE);
			remindCount.setScheduleCount(0);
		}
	}

	/**
	 * The row is taken from the list behind the current tab, so remindType must match the adapter
	 * on screen. The bean's id is overwritten with its work id before it goes to
	 * WorksDetailFragment, along with this fragment's class under both class keys.
	 */
	@OnItemClick(R.id.lv_works_remind_main)
	void worksItemClick(AdapterView<?> parent, View view, int position, long id) {
		arguments = new Bundle();
		WorksBean worksBean;
		if (AppConfig.CUSTOMER_LEVELS[2] == remindType) {
			worksBean = worksList.get(position);
		} else {
			worksBean = remindList.get(position);
		}
		worksBean.setId(worksBean.getWorkId());
		arguments.putSerializable("fragment_params", worksBean);
		arguments.putSerializable("fragment_params_class", currentFragment.getClass());
		arguments.putSerializable("fragment_params_top_class", getClass());
		startPageWithTransition(WorksDetailFragment.class, arguments, 1, 1);
	}

	/**
	 * Fills one remind row, choosing what each text view shows by the remindType current at bind
	 * time. The work type is used as a 1-based index into WorksType.values(), so type 1 names the
	 * first constant. In the reply tab, type 0 is shown as a comment instead.
	 */
	class RemindItemBinder implements ListItemBinder<WorksBean> {

		@Override
		public void onBind(BaseListAdapter.ViewHolder holder, final WorksBean worksBean, int position) {
			ImageView img_works_remind_avatar = holder.findView(R.id.img_works_remind_avatar);
			TextView tv_works_remind_avatar = holder.findView(R.id.tv_works_remind_avatar);
			TextView tv_works_remind_name = holder.findView(R.id.tv_works_remind_name);
			TextView tv_works_remind_comment_content = holder.findView(R.id.tv_works_remind_comment_content);
			TextView tv_works_remind_time = holder.findView(R.id.tv_works_remind_time);
			TextView tv_works_remind_type = holder.findView(R.id.tv_works_remind_type);
			TextView tv_works_remind_content = holder.findView(R.id.tv_works_remind_content);
			TextView tv_works_remind_member = holder.findView(R.id.tv_works_remind_member);
			TextView tv_works_remind_schedule_time = holder.findView(R.id.tv_works_remind_schedule_time);
			TextView tv_works_remind_schedule_consumer = holder.findView(R.id.tv_works_remind_schedule_consumer);


			RelativeLayout rl_works_remind_member = holder.findView(R.id.rl_works_remind_member);
			RelativeLayout rl_works_remind_schedule_time = holder.findView(R.id.rl_works_remind_schedule_time);
			RelativeLayout rl_works_remind_schedule_consumer = holder.findView(R.id.rl_works_remind_schedule_consumer);

			tv_works_remind_name.setText(worksBean.getUserName());
			tv_works_remind_comment_content.setText(worksBean.getContent());
			tv_works_remind_time.setText(DateUtils.formatTime(worksBean.getCreatedAt()));
			if (remindType == AppConfig.CUSTOMER_LEVELS[0]) {
				tv_works_remind_content.setText(worksBean.getWorkContent());
				tv_works_remind_type.setText("评论了我的" + WorksType.values()[worksBean.getWorkType() - 1].getName());
			} else if (remindType == AppConfig.CUSTOMER_LEVELS[1]) {
				tv_works_remind_content.setText(worksBean.getCommentContent());
				tv_works_remind_type.setText("回复了我的" + (worksBean.getWorkType() == 0 ? "评论" : WorksType.values()[worksBean.getWorkType() - 1].getName()));
			} else if (remindType == AppConfig.CUSTOMER_LEVELS[3]) {
				// Praise rows empty the comment text and draw the ic_works_good_press icon at its
				// left. setBounds gives the drawable its minimum size, which setCompoundDrawables
				// needs before it can draw the icon.
				tv_works_remind_comment_content.setText("");
				tv_works_remind_type.setText("赞了我的" + WorksType.values()[worksBean.getWorkType() - 1].getName());
				Drawable drawable = getResources().getDrawable(
						R.mipmap.ic_works_good_press);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
				tv_works_remind_comment_content.setCompoundDrawables(drawable, null,
						null, null);
				tv_works_remind_content.setText(worksBean.getContent());

			} else if (remindType == AppConfig.CUSTOMER_LEVELS[4]) {
				tv_works_remind_type.setText(R.string.works_schedule_content);
				tv_works_remind_comment_content.setVisibility(View.GONE);
				tv_works_remind_content.setText(worksBean.getWorkContent());
				tv_works_remind_schedule_consumer.setText(worksBean.getCustomerName());
				tv_works_remind_schedule_time.setText("时间：" + DateUtils.format(worksBean.getScheduleAt(), "yyyy-MM-dd HH:mm"));

				// Names are joined with a leading full-width comma each time. For participants A
				// and B the loop builds "，A，B", and substring(1) turns that into "A，B". With no
				// participants the label ends empty.
				String members = "";
				if (worksBean.getParticipantUsers() != null && worksBean.getParticipantUsers().size() > 0) {
					for (ProfileInfo profileInfo : worksBean.getParticipantUsers()) {
						members = members + "，" + profileInfo.getFullName();
					}
				}
				tv_works_remind_member.setText("参与人：" + (members.length() > 0 ? members.substring(1) : members));
				rl_works_remind_member.setVisibility(View.VISIBLE);
				rl_works_remind_schedule_time.setVisibility(View.VISIBLE);
			}

			// The customer row is shown only when a customer id exists, and an empty customer name
			// shows as blank.
			if (StringUtils.isEmpty(worksBean.getCustomerId())) {
				rl_works_remind_schedule_consumer.setVisibility(View.GONE);
			} else {
				tv_works_remind_schedule_consumer.setText(StringUtils.isEmpty(worksBean.getCustomerName()) ? "" : worksBean.getCustomerName());
				rl_works_remind_schedule_consumer.setVisibility(View.VISIBLE);
			}

			// With no avatar URL a text avatar is used: the name abcde shows as de, and a name of
			// two characters or fewer is shown whole. With a URL, Glide loads the image with a
			// placeholder and a circular crop.
			if (!StringUtils.isNotEmpty(worksBean.getAvatarUrl())) {
				img_works_remind_avatar.setVisibility(View.GONE);
				tv_works_remind_avatar.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(worksBean.getUserName())) {
					// without an avatar image the last two characters of the name are shown
					String avatar = worksBean.getUserName().length() > 2 ? worksBean.getUserName().substring(worksBean.getUserName().length() - 2) : worksBean.getUserName();
					tv_works_remind_avatar.setText(avatar);
				}
			} else {
				tv_works_remind_avatar.setVisibility(View.GONE);
				img_works_remind_avatar.setVisibility(View.VISIBLE);
				Glide.with(AppContext.getContext())
						.load(worksBean.getAvatarUrl())
						.placeholder(R.mipmap.ic_connect_call_detail_acatar_no)
						.transform(new BitmapTransformation[]{new CircleCropTransformation(AppContext.getContext())})
						.into(img_works_remind_avatar);
			}
		}
	}

	/**
	 * Fills a third-tab row with the full work entry, with a layout that depends on the work type.
	 * Daily, weekly and monthly entries show the review line, the plan and the feelings, with
	 * labels for that period. Visits show the customer block and hide those sections, and shares
	 * hide them too. Other types change only the fields set before the type checks.
	 */
	class WorksItemBinder implements ListItemBinder<WorksBean> {

		@Override
		public void onBind(BaseListAdapter.ViewHolder holder, final WorksBean worksBean, int position) {
			ImageView img_works_avatar = holder.findView(R.id.img_works_avatar);
			TextView tv_works_avatar = holder.findView(R.id.tv_works_avatar);
			TextView tv_works_user_name = holder.findView(R.id.tv_works_user_name);
			TextView tv_works_create_time = holder.findView(R.id.tv_works_create_time);
			TextView tv_works_type = holder.findView(R.id.tv_works_type);
			TextView tv_works_reviews = holder.findView(R.id.tv_works_reviews);
			TextView tv_works_first_name = holder.findView(R.id.tv_works_first_name);
			TextView tv_works_seconde_name = holder.findView(R.id.tv_works_seconde_name);
			TextView tv_works_today_summary = holder.findView(R.id.tv_works_today_summary);
			TextView tv_works_tomorrow_plan = holder.findView(R.id.tv_works_tomorrow_plan);
			TextView tv_works_feeling = holder.findView(R.id.tv_works_feeling);
			TextView tv_works_visitation_customer_name = holder.findView(R.id.tv_works_visitation_customer_name);

			RelativeLayout rl_works_visitation = holder.findView(R.id.rl_works_visitation);
			LinearLayout ll_works_tomorrow_plan = holder.findView(R.id.ll_works_tomorrow_plan);
			LinearLayout ll_works_feeling = holder.findView(R.id.ll_works_feeling);

			// The visit block is hidden first, and only the visit branch shows it again.
			rl_works_visitation.setVisibility(View.GONE);

			tv_works_user_name.setText(worksBean.getUserName());
			tv_works_create_time.setText(DateUtils.formatTime(worksBean.getCreatedAt()));
			tv_works_type.setText((WorksType.values()[worksBean.getWorkType() - 1].getName()));
			tv_works_today_summary.setText(worksBean.getContent());
			tv_works_tomorrow_plan.setText(worksBean.getPlan());
			tv_works_feeling.setText(worksBean.getFeelings());

			// The review line joins the stored user_name preference and a resource string with a
			// hyphen, and is drawn in grey.
			tv_works_reviews.setText(PreferenceUtils.getString("user_name", "") + "-" + ViewUtils.getString(R.string.works_comment_before));
			tv_works_reviews.setTextColor(ViewUtils.getColor(R.color.color_999999));

			if (StringUtils.isNotEmpty(worksBean.getAvatarUrl())) {
				img_works_avatar.setVisibility(View.VISIBLE);
				tv_works_avatar.setVisibility(View.GONE);
				Glide.with(AppContext.getContext()).load(worksBean.getAvatarUrl())
						.placeholder(R.mipmap.ic_connect_call_detail_acatar_no)
						.transform(new BitmapTransformation[]{new CircleCropTransformation(AppContext.getContext())}).into(img_works_avatar);
			} else {
				img_works_avatar.setVisibility(View.GONE);
				tv_works_avatar.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(worksBean.getUserName())) {
					String avatar = worksBean.getUserName().length() > 2 ? worksBean.getUserName().substring(worksBean.getUserName().length() - 2) : worksBean.getUserName();
					tv_works_avatar.setText(avatar);
				}
			}

			if (WorksType.WORKS_DAILY.getKey() == worksBean.getWorkType()) {
				tv_works_reviews.setVisibility(View.VISIBLE);
				ll_works_tomorrow_plan.setVisibility(View.VISIBLE);
				ll_works_feeling.setVisibility(View.VISIBLE);
				tv_works_first_name.setText(R.string.works_today_summary);
				tv_works_seconde_name.setText(R.string.works_tomorrow_plan);
			} else if (WorksType.WORKS_WEEKLY.getKey() == worksBean.getWorkType()) {
				tv_works_reviews.setVisibility(View.VISIBLE);
				ll_works_tomorrow_plan.setVisibility(View.VISIBLE);
				ll_works_feeling.setVisibility(View.VISIBLE);
				tv_works_first_name.setText(R.string.works_this_week_summary);
				tv_works_seconde_name.setText(R.string.works_next_week_plan);
			} else if (WorksType.WORKS_MONTHLY.getKey() == worksBean.getWorkType()) {
				tv_works_reviews.setVisibility(View.VISIBLE);
				ll_works_tomorrow_plan.setVisibility(View.VISIBLE);
				ll_works_feeling.setVisibility(View.VISIBLE);
				tv_works_first_name.setText(R.string.works_this_month_summary);
				tv_works_seconde_name.setText(R.string.works_next_month_plan);
			} else if (WorksType.WORKS_VISIT.getKey() == worksBean.getWorkType()) {
				rl_works_visitation.setVisibility(View.VISIBLE);
				tv_works_reviews.setVisibility(View.GONE);
				ll_works_tomorrow_plan.setVisibility(View.GONE);
				ll_works_feeling.setVisibility(View.GONE);
				tv_works_type.setText(R.string.works_consumer_visit);
				tv_works_first_name.setText(R.string.works_profile_summary);
				tv_works_visitation_customer_name.setText("客户：" + worksBean.getCustomerName());
			} else if (WorksType.WORKS_SHARE.getKey() == worksBean.getWorkType()) {
				tv_works_reviews.setVisibility(View.GONE);
				ll_works_tomorrow_plan.setVisibility(View.GONE);
				ll_works_feeling.setVisibility(View.GONE);
				tv_works_first_name.setText(R.string.works_share_content);
			}
		}
	}

	/**
	 * Requests one page for remindType starting at pageOffset. Nothing is read back here; rows are
	 * applied when a WorksEvent of the same type reaches onEventMainThread.
	 */
	private void loadWorksRemind() {
		ServiceLocator.getInstance().createService(WorkBusiness.class,
				WorksBusiness.class).worksRemind(remindType, pageOffset);
	}

	/**
	 * Requests the badge counts. They are applied when a WorksEvent whose method is
	 * works_remind_count arrives.
	 */
	private void loadRemindCount() {
		ServiceLocator.getInstance().createService(WorkBusiness.class,
				WorksBusiness.class).worksRemindCount(1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Every event first dismisses the loading dialog and stops both indicators. A non-zero code
	 * only shows the no-data view and keeps the current rows. A count event replaces remindCount
	 * and redraws the badges.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WorksEvent event) {
		dismissLoadingDialog();
		xrefresh_works_remind_main.stopRefresh();
		xrefresh_works_remind_main.stopLoadMore();
		if (event.getCode() == 0) {
			if ("works_remind_count".equals(event.getMethod())) {
				if (event.getCode() == 0 && event.getRemindCount() != null) {
					remindCount = event.getRemindCount();
					updateCountBadges();
				}
			} else {
				// The target list is picked by the type carried in the event. A late answer for a
				// tab that is no longer selected is dropped.
				if (AppConfig.CUSTOMER_LEVELS[2] == event.getType() && event.getType() == remindType) {
					// Offset 0 replaces the list and any other offset appends, so a load more at
					// offset 20 adds its rows after the first 20.
					if (pageOffset == 0) {
						worksList.clear();
					}
					if (event.getWorksBeanList() != null) {
						worksList.addAll(event.getWorksBeanList());
					}
					// a page holds 20 entries; fewer means nothing more to load
					if (event.getWorksBeanList() == null || event.getWorksBeanList().size() < 20) {
						xrefresh_works_remind_main.setLoadComplete(true);
					} else {
						xrefresh_works_remind_main.setLoadComplete(false);
						xrefresh_works_remind_main.setPullLoadEnable(true);
					}
					worksAdapter.setItems(worksList);

					if (worksList.size() == 0) {
						rl_public_no_data.setVisibility(View.VISIBLE);
					} else {
						rl_public_no_data.setVisibility(View.GONE);
					}
				} else if (event.getType() == remindType) {
					if (pageOffset == 0) {
						remindList.clear();
					}
					if (event.getWorksBeanList() != null) {
						remindList.addAll(event.getWorksBeanList());
					}
					if (event.getWorksBeanList() == null || event.getWorksBeanList().size() < 20) {
						xrefresh_works_remind_main.setLoadComplete(true);
					} else {
						xrefresh_works_remind_main.setLoadComplete(false);
						xrefresh_works_remind_main.setPullLoadEnable(true);
					}
					remindAdapter.setItems(remindList);

					if (remindList.size() == 0) {
						rl_public_no_data.setVisibility(View.VISIBLE);
					} else {
						rl_public_no_data.setVisibility(View.GONE);
					}
				}
			}
		} else {
			rl_public_no_data.setVisibility(View.VISIBLE);
		}
	}
}
