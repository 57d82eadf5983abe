/*
 * Lists CRM reminders for either the admin or the non-admin account type, read from the local
 * business database. initTitleBar builds the list adapter and loads the reminders for the type the
 * arguments choose. onResume hands the loaded list to the adapter or shows the no-data panel, and
 * onStop marks that type's reminders read. RemindItemBinder renders each row, and a row click
 * opens a clue page chosen by the reminder's type. Leaving returns to the class passed in, or to
 * DataFragment, and drops this fragment from the cache.
 */
package com.gartemex.jingle.module.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.fragments.crm.clue.IntentionRemindFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;
import com.gartemex.jingle.module.fragments.marketing.ClueListFragment;

import java.util.ArrayList;

public class MessageFragment extends JingleBaseFragment {

	@Bind(R.id.lv_message_remind) ListView lv_message_remind;
	@Bind(R.id.rl_public_no_data) RelativeLayout rl_public_no_data;

	private JingleBaseFragment fragment = this;

	private ArrayList<CrmRemind> reminds;
	private BaseListAdapter<CrmRemind> remindAdapter;
	private Bundle args;
	private Class targetClass;
	/**
	 * Read from the boolean argument. It stays false when there are no arguments, which selects
	 * ACCOUNT_TYPES[1].
	 */
	private boolean isAdminView;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		rootView = ViewUtils.inflate(R.layout.fragment_message);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_message_remind);
		commonTitle.showCenterTextWithLeftIcon(R.string.message_remind, R.mipmap.btn_pub_title_back, this);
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
		if (null == reminds) {
			reminds = new ArrayList<>();
		}
		// The adapter starts on the existing or empty list. The database result assigned below
		// then replaces reminds, and reaches the adapter only through setItems in onResume.
		remindAdapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_crm_remind_main, new RemindItemBinder(), reminds);
		remindAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
		lv_message_remind.setOnScrollListener(remindAdapter.scrollListener);
		lv_message_remind.setAdapter(remindAdapter);

		args = getArguments();
		if(null != args){
			targetClass = (Class)args.getSerializable("fragment_params_class");
			isAdminView = args.getBoolean("fragment_params");
		}

		if(isAdminView){
			reminds = BusinessDatabase.getInstance().getRemindsByType(AppConfig.ACCOUNT_TYPES[0]);
		}else{
			reminds = BusinessDatabase.getInstance().getRemindsByType(AppConfig.ACCOUNT_TYPES[1]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!resumed) {
			initListeners();
		} else {
			resumed = false;
		}

		// A null or empty result shows the no-data panel and leaves the adapter's items as they
		// were.
		if (null == reminds || reminds.size() == 0) {
			rl_public_no_data.setVisibility(View.VISIBLE);
		} else {
			remindAdapter.setItems(reminds);
			rl_public_no_data.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Marks read the same account type that initTitleBar loaded, so the unread labels are gone
		// the next time the list is built.
		if(isAdminView){
			BusinessDatabase.getInstance().markRemindsReadByType(AppConfig.ACCOUNT_TYPES[0]);
		}else{
			BusinessDatabase.getInstance().markRemindsReadByType(AppConfig.ACCOUNT_TYPES[1]);
		}
	}

	@Override
	protected void onDebouncedClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftLayout:
				onFinish();
				break;
		}
	}

	private void onFinish() {
		// Falls back to DataFragment when no caller class was passed in.
		startPageWithTransition(null == targetClass ? DataFragment.class : targetClass, null, 1, 2);
		getBaseActivity().fragmentCache.removeCachedFragment(MessageFragment.class);
	}

	class RemindItemBinder implements ListItemBinder<CrmRemind> {

		@Override
		public void onBind(BaseListAdapter.ViewHolder holder, CrmRemind item, int position) {
			final ImageView avatar = (ImageView) holder.findView(R.id.iv_admin_avatar);
			TextView message_content = (TextView) holder.findView(R.id.tv_message_content);
			TextView message_admin = (TextView) holder.findView(R.id.tv_message_admin);
			TextView message_time = (TextView) holder.findView(R.id.tv_message_time);
			TextView message_read = (TextView) holder.findView(R.id.tv_message_read);
			TextView item_into = (TextView) holder.findView(R.id.tv_item_into);

			if (item.getRead()) {
				message_read.setVisibility(View.GONE);
			} else {
				message_read.setVisibility(View.VISIBLE);
			}
			message_admin.setText(item.getAdminFullName());
			message_time.setText(DateUtils.formatDate(item.getCreatedAt()));
			Spanned spanned;
			if (item.getType() == 3){
				// Type 3 is an AI-screened lead. The count is fixed at 1, the grade text comes
				// from CUSTOMER_GRADES indexed by getAiCategory, and the avatar is a fixed icon.
				spanned = Html.fromHtml("新筛选给你"+ 1 + "条" + AppConfig.CUSTOMER_GRADES[item.getAiCategory()] + "意向线索<font color='#79a0fd'>(" + "任务名称 : " + item.getTaskName() + ")</font>");
				// Cancels any Glide load still pending on this recycled avatar view, so it cannot
				// replace the fixed icon afterwards.
				Glide.clear(avatar);
				avatar.setImageResource(R.mipmap.ic_ai_avatar);
			}else{
				if (isAdminView) {
					// Type 1 reads as newly assigned leads and any other type as reclaimed ones.
					// For example, type 1 with num 5 gives an assigned-5-leads sentence followed
					// by the task name in blue.
					spanned = Html.fromHtml((item.getType() == 1?"新分配给你":"回收了你的") + item.getNum() + "条线索。" + "<font color='#79a0fd'>(" + "任务名称 : " + item.getTaskName() + ")</font>");
				} else {
					// Unlike the admin text, an empty task name is replaced by a history-task
					// label, and no full stop follows the count.
					spanned = Html.fromHtml((item.getType() == 1?"新分配给你":"回收了你的") + item.getNum() + "条线索" + "<font color='#79a0fd'>(" + "任务名称 : " + (StringUtils.isEmpty(item.getTaskName())? "历史任务" : item.getTaskName()) + ")</font>");
				}
			}
			message_content.setText(spanned);

			// Only type 2 rows hide the arrow.
			if (item.getType() == 2) {
				item_into.setVisibility(View.GONE);
			} else {
				item_into.setVisibility(View.VISIBLE);
			}
			if (item.getType() != 3) {
				CircleCropTransformation transformation = new CircleCropTransformation(AppContext.getContext());
				// Loads a circle-cropped avatar. The custom target sets the image itself and falls
				// back to the default avatar if the load fails.
				Glide.with(getActivity()).load(item.getAvatarUrl()).transform(transformation).into(new ViewTarget<ImageView, GlideDrawable>(avatar) {
					@Override
					public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
						avatar.setImageDrawable(drawable);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						avatar.setImageResource(R.mipmap.ic_detault_avatar);
					}
				});
			}
		}
	}

	@OnItemClick(R.id.lv_message_remind) void crmItemClick(AdapterView<?> parent, View view, int position, long id){
		// Acts only when the reminder has sale clue ids or its type equals ACCOUNT_TYPES[2];
		// clicks on any other row are ignored.
		if (!StringUtils.isEmpty(reminds.get(position).getSaleclueIds()) || reminds.get(position).getType() == AppConfig.ACCOUNT_TYPES[2]) {
			args = new Bundle();
			// Passes this class under fragment_params_class, the same key this fragment reads as
			// its own return target, together with the clicked reminder.
			args.putSerializable("fragment_params_class", fragment.getClass());
			args.putSerializable("fragment_params", reminds.get(position));
			// Routing order: type ACCOUNT_TYPES[2] opens IntentionRemindFragment. Otherwise
			// remindType ACCOUNT_TYPES[1] opens SaleClueFragment, and anything else opens
			// ClueListFragment.
			if (reminds.get(position).getType() == AppConfig.ACCOUNT_TYPES[2]) {
				startPageWithTransition(IntentionRemindFragment.class, args, 1, 1);
			} else if (reminds.get(position).getRemindType() == AppConfig.ACCOUNT_TYPES[1]) {
				startPageWithTransition(SaleClueFragment.class, args, 1, 1);
			} else{
				startPageWithTransition(ClueListFragment.class, args, 1, 1);
			}
		}
	}

}
