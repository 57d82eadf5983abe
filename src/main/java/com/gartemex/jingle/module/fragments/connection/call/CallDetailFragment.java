/*
 * Shows one number's call history: a header describing the contact and a list of past calls whose
 * recordings can be played, paused, resumed and sought. initData reads the CallBean and the return
 * class from the arguments and requests details for the first contact's number. The reply arrives
 * as a CallEvent; its list becomes the rows and its first entry fills the header through
 * bindDetail. Row buttons reach playRecord through onClick, which drives the shared AudioPlayer
 * and queues a download. PlaybackListener writes icons and progress back into callBeans and
 * redraws the adapter.
 */
package com.gartemex.jingle.module.fragments.connection.call;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AudioPlayer;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.DownloadTask;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.cache.ContactCache;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.pre_imp.ConnectCallBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;
import com.gartemex.jingle.module.fragments.office.addressbook.StaffDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CallDetailFragment extends BaseFragment implements View.OnClickListener, ItemBinder<CallBean> {

	@Bind(R.id.tv_connect_call_detail_basic_avatar)
	TextView tv_connect_call_detail_basic_avatar;

	@Bind(R.id.img_vi_connect_call_detail_basic_avatar)
	ImageView img_vi_connect_call_detail_basic_avatar;

	@Bind(R.id.rl_connect_call_detail_basic_linked)
	RelativeLayout rl_connect_call_detail_basic_linked;

	@Bind(R.id.tv_connect_call_detail_basic_name)
	TextView tv_connect_call_detail_basic_name;

	@Bind(R.id.tv_connect_call_detail_basic_customer)
	TextView tv_connect_call_detail_basic_customer;

	@Bind(R.id.rl_connect_call_detail_basic_unlinked)
	RelativeLayout rl_connect_call_detail_basic_unlinked;

	@Bind(R.id.tv_connect_call_detail_basic_phone)
	TextView tv_connect_call_detail_basic_phone;

	@Bind(R.id.lv_connect_call_detail)
	ListView lv_connect_call_detail;
	
	/**
	 * The call shown in the header; it starts as the passed-in bean and is replaced by the first
	 * entry of the server list.
	 */
	private CallBean callBean;
	private BaseFragment self = this;
	/**
	 * Rows of the list, shared by the adapter, bindItem and the playback listener; the whole list
	 * is replaced when the detail reply arrives.
	 */
	private ArrayList<CallBean> callBeans = new ArrayList<CallBean>();
	private CommonAdapter<CallBean> adapter;
	private AudioPlayer audioPlayer;
	/**
	 * Index in callBeans of the row last chosen for playback; it is -1 until a row is tapped, and
	 * onPlay only marks a row when it is 0 or more.
	 */
	private int playingPosition = -1;
	private PlaybackListener playbackListener;
	/**
	 * Set on each new playback choice: the recording's URL, its last path segment as file name,
	 * and the file of that name under RECORD_DIR.
	 */
	private String recordUrl;
	private String recordFileName;
	private File recordFile;
	
	/**本页传值对象*/
	private Bundle arguments;
	/**
	 * Fragment class to return to in goBack; when it is null, goBack only clears the cache entry
	 * and makes no transaction.
	 */
	private Class fragmentClass;
	
	/**
	 * Download tasks keyed by recording URL, so a second tap on the same recording reuses its task
	 * instead of creating another.
	 */
	public Map<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();

	@Override
	protected void initConfig() {
		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_connect_call_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_call_detail);
		// Passing this as listener routes the title's left button to onClick, where
		// title_leftLayout triggers goBack.
		commonTitle.initTitle(R.string.connect_call_detail_title, R.drawable.selector_pub_title_back, this);
	}

	@Override
	protected void initListener() {
		// audioPlayer is only assigned in initData, so the playback listener is attached only when
		// this runs after that.
		if (audioPlayer != null) {
			audioPlayer.setListener(playbackListener);
		}
		// Avatar taps open the contact's detail page; the activity's back handler is then replaced
		// so the back key also returns through goBack.
		tv_connect_call_detail_basic_avatar.setOnClickListener(this);
		img_vi_connect_call_detail_basic_avatar.setOnClickListener(this);
		((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				goBack();
			}
		});
	}

	@Override
	protected void initData() {
		/*处理传值*/
		arguments = getArguments();
		// Reads the bean and the return class under the same keys that onClick writes when it
		// opens a detail page.
		if (arguments != null) {
			callBean = (CallBean) arguments.getSerializable("fragment_params");
			fragmentClass = (Class) arguments.getSerializable("fragment_params_class");
		}

        // With no contacts there is no number to query, so the page leaves at once.
        if (callBean.getContacts() == null || callBean.getContacts().size() == 0) {
            goBack();
            return;
        }else{
            /*业务加载*/
            requestDetail();

			/*补充CallBean属性*/
			callBean.setScannedAt(System.currentTimeMillis());
			// Each blank field of the bean is filled from the first contact, and a field that
			// already has text is kept. The request above reads the first contact directly, so it
			// does not depend on this.
			if(StringUtils.isEmpty(callBean.getContactName())) callBean.setContactName(callBean.getContacts().get(0).getContactName());
            if(StringUtils.isEmpty(callBean.getCallNo())) callBean.setCallNo(callBean.getContacts().get(0).getCallNo());
            if(StringUtils.isEmpty(callBean.getGroup())) callBean.setGroup(callBean.getContacts().get(0).getGroup());
            if(StringUtils.isEmpty(callBean.getIdentity())) callBean.setIdentity(callBean.getContacts().get(0).getIdentity());
            if(StringUtils.isEmpty(callBean.getCustomerName())) callBean.setCustomerName(callBean.getContacts().get(0).getCustomerName());

            /*缓存联系人*/
            ContactCache.getInstance().saveCall(callBean);

			/*播放设置*/
			audioPlayer = AudioPlayer.getInstance();
			// A new listener object per data load; initListener attaches it to the shared player,
			// not this method.
			playbackListener = new PlaybackListener();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips initListener on the first resume and runs it on each later one, which re-attaches
		// the back handler and, once audioPlayer exists, the playback listener.
		if (!isFirstInit) {
			initListener();
		}
		isFirstInit = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is null here if initData left early before fetching it.
		if (audioPlayer != null) {
			audioPlayer.release();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftLayout:
				goBack();
				break;
			case R.id.tv_connect_call_detail_basic_avatar:
			case R.id.img_vi_connect_call_detail_basic_avatar:
				// Taps do nothing without a contact id or when the type matches neither
				// CONTACT_TYPES entry. On a match, a bean carrying only the id, with this class as
				// return target, goes to the detail page that replaces this one.
				if (!StringUtils.isEmpty(callBean.getContactId())) {
					if (AppConstants.CONTACT_TYPES[0].equals(callBean.getContactType())) {
						Bundle bundle = new Bundle();
						ProfileInfo profileInfo = new ProfileInfo();
						profileInfo.setId(callBean.getContactId());
						bundle.putSerializable("fragment_params", profileInfo);
						bundle.putSerializable("fragment_params_class", getClass());
						BaseFragment fragment = FragmentFactory.getInstance().getFragment(StaffDetailFragment.class);
						fragment.setArguments(bundle);
						FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(self).replace(R.id.content, fragment).commit();
					} else if (AppConstants.CONTACT_TYPES[1].equals(callBean.getContactType())) {
						Bundle bundle = new Bundle();
						ContactBean contactBean = new ContactBean();
						contactBean.setId(callBean.getContactId());
						bundle.putSerializable("fragment_params", contactBean);
						bundle.putSerializable("fragment_params_class", getClass());
						BaseFragment fragment = FragmentFactory.getInstance().getFragment(ContactDetailFragment.class);
						fragment.setArguments(bundle);
						FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(self).replace(R.id.content, fragment).commit();
					}
				}
				break;
			case R.id.img_vi_item_connect_call_detail_operate:
				// The row position comes from the tag set in bindItem.
				int position = (Integer) v.getTag(R.integer.connect_call_detail_click_tag);
				playRecord(position);
                break;
			default:
				break;
		}
	}

	/**
	 * 绑定联系人详情数据
	 */
	private void bindDetail() {
		// The header takes one of three layouts chosen by contact type; without a bean the page
		// leaves instead.
		if(callBean == null){
            goBack();
        }else{
            String name = callBean.getContactName();
            String nameHeader = "";
            String customer = "";
            String phone = "";
            if (!StringUtils.isEmpty(name)) {
                // The first character of the normalized name becomes the text avatar; an empty
                // name leaves it blank.
                nameHeader = PinyinUtils.normalize(name).substring(0, 1);
            }

            // Type CONTACT_TYPES[1] shows the text avatar and the customer name as the second
            // line.
            if (AppConstants.CONTACT_TYPES[1].equals(callBean.getContactType())) {               //客户联系人
                rl_connect_call_detail_basic_linked.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_unlinked.setVisibility(View.GONE);
                tv_connect_call_detail_basic_avatar.setVisibility(View.VISIBLE);
                img_vi_connect_call_detail_basic_avatar.setVisibility(View.GONE);
                customer = callBean.getCustomerName();
            } else if (AppConstants.CONTACT_TYPES[0].equals(callBean.getContactType())) {        //同事联系人
                // Type CONTACT_TYPES[0] shows the image avatar, loaded asynchronously and
                // circle-cropped when a URL exists, with a fixed image if loading fails. Its
                // second line joins group and identity with " / ".
                if (!StringUtils.isEmpty(callBean.getAvatarUrl())) {
                    //加载头像
                    CircleCropTransformation avatarTransformation = new CircleCropTransformation(AppContextHolder.getContext());
                    Glide.with(this).load(callBean.getAvatarUrl()).bitmapTransform(avatarTransformation).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            img_vi_connect_call_detail_basic_avatar.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {//加载失败
                            img_vi_connect_call_detail_basic_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                        }
                    });
                }
                img_vi_connect_call_detail_basic_avatar.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_linked.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_unlinked.setVisibility(View.GONE);
				tv_connect_call_detail_basic_avatar.setVisibility(View.GONE);
                customer = callBean.getGroup() + " / " + callBean.getIdentity();
            } else {                                                                     //未添加联系人
                // 优先通讯录字段，否则使用CallNo
                phone = DBBusiness.getInstance().getNameByPhone(callBean.getCallNo());

                // 是否需要屏蔽
                if (StringUtils.isEmpty(phone)) {
                    // The number is masked when setting SETTING_KEYS[10] is 1 and the number has
                    // at least 7 characters: the first three, four stars, then everything from
                    // index 7. So 12345678901 becomes 123****8901, and 1234567 becomes 123****.
                    if (PreferenceUtil.getInt(AppConstants.SETTING_KEYS[10], 2) == 1 && callBean.getCallNo().length() >= 7) {
                        phone = callBean.getCallNo().substring(0, 3) + "****" + callBean.getCallNo().substring(7);
                    } else {
                        phone = callBean.getCallNo();
                    }
                }
                rl_connect_call_detail_basic_unlinked.setVisibility(View.VISIBLE);
                rl_connect_call_detail_basic_linked.setVisibility(View.GONE);
                tv_connect_call_detail_basic_avatar.setVisibility(View.GONE);
                img_vi_connect_call_detail_basic_avatar.setVisibility(View.VISIBLE);
            }

            /*头部信息绑定*/
            tv_connect_call_detail_basic_avatar.setText(nameHeader);
            tv_connect_call_detail_basic_name.setText(name);
            tv_connect_call_detail_basic_customer.setText(customer);
            tv_connect_call_detail_basic_phone.setText(phone);

            /*列表信息绑定*/
            adapter = new CommonAdapter<CallBean>(LayoutUtils.getContext(), R.layout.listitem_connect_call_detail_new, this, callBeans);
            // A new adapter over the current callBeans list is built on every bind.
            lv_connect_call_detail.setAdapter(adapter);
        }
	}

	/**
	 * 访问服务器
	 */
	private void requestDetail() {
		// onEventMainThread(CallEvent) dismisses this dialog when the reply arrives.
		showWaitDialog();
		try {
			Business business = BusinessManager.getInstance().getBusiness(ConnectCallBusiness.class);
			// The method name sent here is the one the CallEvent handler checks for; the number
			// belongs to the first contact, whose presence initData has checked.
			business.setParameters(new Object[] { "connect_call_detail", callBean.getContacts().get(0).getCallNo() });
			business.doBusiness();
		} catch (Exception e) {
			e.printStackTrace();
            // Any failure while starting the request leaves the page.
            goBack();
		}
	}

	/**
	 * 返回上页
	 */
	private void goBack() {
		// The transaction waits 300 ms on a handler of the current thread, while the cache entry
		// below is dropped at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (fragmentClass != null) {
					BaseFragment fragment = FragmentFactory.getInstance().getFragment(fragmentClass);
					// Animation 2 is applied, and this page is removed before the return page
					// replaces the content.
					FragmentTransactionHelper.setAnimation(FragmentFactory.getTransaction((MainActivity) MainActivity.instance), 2).remove(self).replace(R.id.content, fragment).commit();
				}
			}
		}, 300);
		// Removes this class's entry, keyed by its class hashCode, from the factory's fragment
		// cache.
		FragmentFactory.mFragmentCache.remove(Integer.valueOf(CallDetailFragment.class.hashCode()));
	}
	
	/*LISTENER*/
	public void onEventMainThread(CallEvent event) {
		// Only a successful connect_call_detail reply is used; any other CallEvent just closes the
		// wait dialog.
		dismissWaitDialog();
		if (event.getMethod().equals("connect_call_detail") && event.getCode() == 0) {
			if (event.getCallBeans() != null) {
				callBeans = (ArrayList<CallBean>) event.getCallBeans();
				// An empty list leaves the page; otherwise the first call becomes the header bean,
				// and setData runs after bindDetail has built the adapter.
				if (callBeans == null || callBeans.size() == 0) {
					goBack();
					return;
				}
                callBean = callBeans.get(0);
				bindDetail();
				adapter.setData(callBeans);
			}
		}
	}
	
	@Override
    public void onEventMainThread(BaseEvent event) {
        // Errors flagged for display show the server description, or a generic message when it is
        // empty; code 41100 also leaves the page.
        if (BaseCallback.isShowToastError(event.getCode())) {
        	String message = event.getDescription();
            if (StringUtils.isEmpty(message)) {
            	ToastUtils.showShort(AppContextHolder.getContext(), R.string.error_code_4xx_5xx);
            } else {
            	ToastUtils.showShort(AppContextHolder.getContext(), message);
            }
            if (event.getCode() == 41100) {
       	    	goBack();
			}
        }
    }
	
	/**
	 * 播放录音
	 */
	private void playRecord(final int position) {
		// Tapping the row already chosen toggles it: state 2 pauses and state 3 resumes. Any other
		// tap starts that row afresh.
		if (audioPlayer.getState() == 2 && position == playingPosition) {
			audioPlayer.pause();
		} else if (audioPlayer.getState() == 3 && position == playingPosition) {
			audioPlayer.resume();
		} else {
			playingPosition = position;
			recordUrl = callBeans.get(position).getRecordURL();
			final DownloadInfo downloadInfo = RealmBusiness.getInstance().getInfo(recordUrl);
			// The local name is the URL's last path segment, so .../rec/a1.mp3 gives a1.mp3; a URL
			// without a slash keeps its whole text.
			recordFileName = recordUrl.substring(recordUrl.lastIndexOf("/") + 1);
			recordFile = new File(AppConstants.RECORD_DIR);
			if (!recordFile.exists()) {
				recordFile.mkdirs();
			}
			recordFile = new File(AppConstants.RECORD_DIR, recordFileName);
			
			// With no stored download record, no stored path, or no file on disk, the recording
			// streams from the URL while a copy downloads; otherwise the local file plays.
			if (downloadInfo == null || StringUtils.isEmpty(downloadInfo.getPath()) || !recordFile.exists()) {
				audioPlayer.playUrl(recordUrl);
				downloadRecord(recordUrl);
			}else{
				audioPlayer.playFile(recordFile);
			}
		}
	}
	
	private void downloadRecord(final String url) {
		final File file = recordFile;
		TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
			@Override
			public boolean check() {
				// Runs on a background task and uses the file chosen when the download was queued.
				DownloadTask task = downloadTasks.get(url);
				// A task is created and stored under the URL only on first use; if it is already
				// finished when created, nothing starts.
				if (task == null) {
					task = new DownloadTask(url, file, AppContextHolder.getContext(), new Handler());
                    downloadTasks.put(url,task);
					if (task.isFinished()) {
						return true;
					}
				}
				// A stored task, or a new unfinished one, starts when it has info; check returns
				// true in every case.
				if (task.getInfo() != null) {
					task.start();
				}
				return true;
			}
		});
	}

	@Override
	public void bindItem(CommonAdapter.ViewHolder holder, CallBean item, int position) {
		TextView tv_item_connect_call_date = (TextView) holder.getView(R.id.tv_item_connect_call_date);
		TextView tv_item_connect_call_time = (TextView) holder.getView(R.id.tv_item_connect_call_time);
		TextView tv_item_connect_call_type = (TextView) holder.getView(R.id.tv_item_connect_call_type);
		TextView tv_item_connect_call_duration = (TextView) holder.getView(R.id.tv_item_connect_call_duration);
		ImageView img_vi_item_connect_call_detail_operate = (ImageView) holder.getView(R.id.img_vi_item_connect_call_detail_operate);
        SeekBar sk_bar_item_connect_call_detail_progress = (SeekBar) holder.getView(R.id.sk_bar_item_connect_call_detail_progress);

		if(callBeans == null || callBeans.size() == 0) return ;

        //日期数据绑定
		if(position!=0 && DateUtils.isSameDay(item.getCallTime(), callBeans.get(position-1).getCallTime())){//同一天
            tv_item_connect_call_date.setVisibility(View.GONE);
        }else{
            tv_item_connect_call_date.setText(DateUtils.formatDate(item.getCallTime()));
            tv_item_connect_call_date.setVisibility(View.VISIBLE);
        }

        //详情数据绑定
		tv_item_connect_call_time.setText(DateUtils.formatTime(item.getCallTime()));
		// The call type value is used directly as an index into CALL_TYPE_NAMES.
		tv_item_connect_call_type.setText(AppConstants.CALL_TYPE_NAMES[item.getVnumberCallType()]);
		tv_item_connect_call_duration.setText(DateUtils.formatDuration(item.getRecordDuration()));
		img_vi_item_connect_call_detail_operate.setImageResource(item.getIcon());
		img_vi_item_connect_call_detail_operate.setTag(R.integer.connect_call_detail_click_tag, position);
		img_vi_item_connect_call_detail_operate.setOnClickListener(this);

        //进度控制
		sk_bar_item_connect_call_detail_progress.setMax(1000);
        sk_bar_item_connect_call_detail_progress.setProgress(item.getProgress());
		sk_bar_item_connect_call_detail_progress.setOnSeekBarChangeListener(new SeekListener());
	}
	
	/**
	 * 播放录音的监听
	 */
	private class PlaybackListener implements AudioPlayer.PlayerListener {
		@Override
		public void onPlay() {
			// On start, every row gets the play icon and progress 0, and the chosen row gets the
			// stop icon.
			int duration = 0;
			for (CallBean callBean : callBeans) {
				callBean.setIcon(R.drawable.selector_connect_call_play);
                callBean.setProgress(duration);
			}
			if (playingPosition >= 0) {
				callBeans.get(playingPosition).setIcon(R.drawable.selector_connect_call_stop);
			}
            Logger.logInfo("PLAYING-position",playingPosition+"");

            // The runnable reschedules itself every 1000 ms while the player is in state 2 and
            // stops once it leaves that state. Each tick stores position over duration scaled to
            // 1000, so 30000 of 120000 ms gives 250, and redraws the list.
            final Handler handler = new Handler();
			handler.post(new Runnable(){
				@Override
				public void run() {
					if (audioPlayer == null) {
						return;
					}
					if(audioPlayer.getState() == 2){
						int duration = (int) (audioPlayer.getCurrentPosition()/(double) audioPlayer.getDuration()*1000);
						callBeans.get(playingPosition).setProgress(duration);
						adapter.notifyDataSetChanged();
						handler.postDelayed(this, 1000);
						Logger.logInfo("PLAYING","播放："+audioPlayer.getCurrentPosition()+"*1000/"+audioPlayer.getDuration()+"="+duration);
					}
				}
			});
		}

		@Override
		public void onPause() {
			// Pause and stop both reset every row to the play icon but keep its progress.
			for (CallBean callBean : callBeans) {
				callBean.setIcon(R.drawable.selector_connect_call_play);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onStop() {
			for (CallBean callBean : callBeans) {
				callBean.setIcon(R.drawable.selector_connect_call_play);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// The player is set to state 1, the row's bar is filled to 1000, and the player is
			// released 300 ms later.
			audioPlayer.setState(1);
			callBeans.get(playingPosition).setProgress(1000);
			adapter.notifyDataSetChanged();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					audioPlayer.release();
				}
			}, 300);
		}
	}
	
	/**
	 * 进度条拖动的监听
	 */
	private class SeekListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				// Only user drags seek: the bar value is scaled back to milliseconds, so 250 of
				// 1000 on a 120000 ms recording seeks to 30000 ms.
				int msec = (int) (progress/(double) 1000*audioPlayer.getDuration());
				Logger.logInfo("CallDetailFrament", "seekTo:["+msec+"]" + " progress:[" + progress + "] duration:[" + audioPlayer.getDuration() + "] by fromUser");
				audioPlayer.seekTo(msec);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	}
	
}
