/*
 * Dials a batch of sales clues one after another from a background service, driving the sequence
 * through EventBus events. onStartCommand loads the clue list and dials the first clue, unless
 * that clue's AI call status is 2 or 3. Each call-state event other than CALL_ING either starts a
 * three-second countdown or, on the last clue, submits that clue and stops the service. When the
 * countdown ends, callNextClue submits the current clue's stage and call result. The service-sent
 * SaleClueEvent handler then records the outcome in the database, advances the static indexes and
 * dials the next clue. UI-sent AutoCallOutEvents pause or restart the countdown and resync the
 * index, and BaseEvent codes 41003 or 10000 stop the service.
 */
package com.gartemex.jingle.module.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.util.CallManager;
import com.gartemex.jingle.common.util.CountDownTimer2;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.SaleClueStayUpload;
import com.gartemex.jingle.module.entity.event.AutoCallOutEvent;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.media.CallRecordHelper;
import com.gartemex.media.event.CallPhoneStateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description: 线索自动批量外呼service</p>
 */
public class AutoCallOutPhoneService extends Service {

	private static final String logTag = AutoCallOutPhoneService.class.getSimpleName();

	/** 当前呼出的线索索引 */
	public static int callClueIndex = 0;
	/**
	 * 下一个呼出的线索索引
	 * 通过判断nextClueIndex是否和callClueIndex + 1相等来推进当前线索索引
	 * */
	public static int nextClueIndex = 1;

	/** 用于在通话结束后3秒开始呼叫下一个线索的倒计时控件 */
	private CountDownTimer2 countDownTimer = null;

	/**
	 * Clue list loaded in onStartCommand and indexed by callClueIndex; it is set to null when the
	 * batch ends or the service is destroyed.
	 */
	private List<SaleClue> clues = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Only started use is supported; binding always throws.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logInfo(logTag, "onCreate EventBus begin register");
		// The isRegistered check guards registration here and in onStartCommand, because EventBus
		// throws if the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
			Logger.logInfo(logTag, "onCreate EventBus is registered");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logInfo(logTag, "onStartCommand EventBus begin register");
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
			Logger.logInfo(logTag, "onStartCommand EventBus is registered");
		}else{
			Logger.logInfo(logTag, "onStartCommand EventBus already registered");
		}
		countDownTimer = null;

		// Reads the shared clue list stored under this key and resets the indexes to 0 and 1, so
		// every start command begins again from the first clue.
		clues = CallManager.getInstance().getData("soft_reference_data_sale_clues");
		callClueIndex = 0;
		nextClueIndex = 1;
		// If the first clue has AI call status 2 or 3, nothing is dialed here. A null or empty
		// list still goes to startAutoCall, whose own guard then dials nothing.
		if (clues != null && !clues.isEmpty() && clues.get(callClueIndex).getAiCallStatus() != null && (clues.get(callClueIndex).getAiCallStatus() == 2 || clues.get(callClueIndex).getAiCallStatus() == 3)) {

		}else {
			this.startAutoCall();
		}

		// START_STICKY asks the system to recreate the service if it is killed; the intent is
		// never read, so a null intent on restart needs no handling.
		return START_STICKY;
	}

	/**
	 * Dials the clue at callClueIndex on the TaskQueue's async path, guarded against a null list,
	 * an index past the end or a null entry.
	 */
	private void startAutoCall() {
		TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
			@Override
			public boolean check() {
				// 呼叫当前索引的线索
				{
					if (clues != null && callClueIndex < clues.size() && clues.get(callClueIndex) != null) {
						String phone = clues.get(callClueIndex).getPhone();
						// 存储线索Id到sp, 用于在通话结束后取得呼叫的线索Id
						PreferenceUtils.putString("sptool_call_sale_clue_id", clues.get(callClueIndex).getId());
						SalesClueManager.getInstance().startSalesClueCall(ViewUtils.getContext(), phone);

						// Clearing the in-memory appointment time means the clue object later
						// submitted by callNextClue goes out with appointment time 0.
						clues.get(callClueIndex).setAppointmentTime(0L);
						Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue auto batch call out record:{"
								+ callClueIndex + "/" + clues.size()
								+ "} at id:[" + clues.get(callClueIndex).getId()
								+ "] phone:["
								+ phone
								+ "].\n");

					}
					return true;
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logInfo(logTag, "onDestroy EventBus begin unregister");
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
			Logger.logInfo(logTag, "onDestroy EventBus is unregistered");
		}
		// Cancelling here stops a pending onFinish from calling callNextClue after the service is
		// gone.
		cancelCountDown();
		clues = null;
	}
	
	private void callNextClue() {

		// With the stored value 2, the trial limit is checked by checkTrialLimit; otherwise the
		// agent by checkAgentStatus. If either check fails, the countdown is dropped and nothing is submitted.
		if (PreferenceUtils.getInt(AppConfig.PUSH_MESSAGE_TYPES[14],0) == 2) {
			if(SalesClueManager.getInstance().checkTrialLimit(ViewUtils.getContext())){
				cancelCountDown();
				return;
			}

		}else {
			// 连接不可用时取消倒计时
			if (!SalesClueManager.getInstance().checkAgentStatus(this)) {
				cancelCountDown();
				return;
			}
		}
		// callNextClue only submits the result for the current clue; the index is advanced later
		// in the SaleClueEvent handler, which also dials the next clue.
		if (clues != null && callClueIndex < clues.size()) {
			Logger.logInfo(logTag, "call next callClueIndex:[" + callClueIndex + "] ing...");
			{
				SaleClue clue = clues.get(callClueIndex);
				// 处于第一个阶段时改为第二个阶段
				int status = clue.getStatus();
				if (status == AppConfig.SALES_STAGES[0]) {
					status = AppConfig.SALES_STAGES[1];
				}
				// The stored phone state maps to a call status: CALL_END gives 1, CALL_FAILURE
				// gives 3 and anything else gives 4. With nothing stored, the default CALL_END
				// yields 1.
				int phoneState = PreferenceUtils
						.getInt("sale_clue_call_phone_state", CallPhoneStateEvent.PhoneState.CALL_END.getState());
				int callStatus;
				if (phoneState == CallPhoneStateEvent.PhoneState.CALL_END.getState()) {
					callStatus = 1;
				} else if (phoneState == CallPhoneStateEvent.PhoneState.CALL_FAILURE.getState()) {
					callStatus = 3;
				} else {
					callStatus = 4;
				}
				String note = clue.getNote();
				clue.setCallStatus(callStatus);
				clue.setStatus(status);
				// 保持原note备注
				clue.setNote(note);
				// 提交线索的呼叫状态和阶段
				ServiceLocator.getInstance()
					.createService(ClueBusiness.class, IClueBusiness.class)
					.saleClueEdit(clue, true);
			}

		} else {
			// With no list, or an index past the end, the batch is over, so the timer is cancelled
			// and the list dropped.
			Logger.logInfo(logTag, "call next ending!");
			cancelCountDown();
			clues = null;
		}
	}

	/**
	 * 开始启动倒计时并在倒计时结束后开始呼叫下一个线索
	 */
	private void startCountDown() {
		// Cancelling first leaves countDownTimer null, so a fresh 3000 ms timer with 1000 ms ticks
		// is built on every start, and a restart never resumes a partial countdown.
		cancelCountDown();
		if (countDownTimer == null) {
			// 3秒倒计时, 每秒通知前端剩余秒数
			countDownTimer = new CountDownTimer2(3000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					Logger.logInfo(logTag, "countDownTimer ing:" + millisUntilFinished);
					// Rounds the remaining time to whole seconds before posting: 2990 ms gives
					// round(2.99) = 3, and 1004 ms gives 1.
					int second = (int) Math.round(millisUntilFinished / 1000.0);
					EventBus.getDefault().post(new AutoCallOutEvent(callClueIndex, second));
				}

				@Override
				public void onFinish() {
					Logger.logInfo(logTag, "countDownTimer onFinish");
					// A last event with 0 seconds reaches the UI before the current clue's result
					// is submitted.
					EventBus.getDefault().post(new AutoCallOutEvent(callClueIndex, 0));
					Logger.logInfo(logTag, "countDownTimer is finished start call next");
					callNextClue();
				}
			};
		}
		countDownTimer.start();
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CallPhoneStateEvent event) {
		Logger.logInfo(logTag, "auto dial call onEvent CallPhoneStateEvent call state:[" + event.getPhoneState() + "]");
		// Any state other than CALL_ING counts as the call being over.
		if (event.getPhoneState() != CallPhoneStateEvent.PhoneState.CALL_ING) {
			// A countdown starts only while another clue follows the current one. With 3 clues,
			// index 1 gives 2 != 3 and starts it, while index 2 gives 3 == 3 and takes the ending
			// branch; a null list also takes the ending branch.
			if (clues != null && callClueIndex < clues.size() && callClueIndex + 1 != clues.size()) {
				Logger.logInfo(logTag, "start countDownTimer...");
				startCountDown();
			} else {
				// On the last clue the result is submitted at once, with no countdown. The service
				// then posts a 0-second event, unregisters the call-record receiver and stops
				// itself.
				callNextClue();
				EventBus.getDefault().post(new AutoCallOutEvent(callClueIndex, 0));
				Logger.logInfo(logTag, "call next ending and stopSelf service!");
				cancelCountDown();
				clues = null;
				CallRecordHelper.unregisterReceiver(ViewUtils.getContext());
				this.stopSelf();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SaleClueEvent event) {
		// Only events marked as sent from the service are handled; all others are ignored.
		if (event.isServiceSender()) {
			SaleClue saleClue = event.getSaleClue();

			// 上传失败做本地化缓存处理
			if ((event.getCode() != 0 || !"sale_clue_update".equals(event.getMethod())) && event.getCode() != 51103) {
				Logger.logInfo(logTag, "sale clue note and state save to net fail and goto saved to db");
				SaleClueStayUpload upload = new SaleClueStayUpload();
				// The clue id must parse as a long, since Long.parseLong throws
				// NumberFormatException otherwise.
				upload.setSaleClueId(Long.parseLong(saleClue.getId()));
				upload.setNote(saleClue.getNote());
				upload.setStatus(saleClue.getStatus());
				upload.setAppointmentTime(saleClue.getAppointmentTime());
				BusinessDatabase.getInstance().saveSaleClueUpload(upload);
				// The log reads callClueIndex before it is advanced, so it names the clue whose
				// result just came back.
				Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue auto batch call out record:{"
						+ callClueIndex + "/" + clues.size()
						+ "} upload fail save to local at id:[" + clues.get(callClueIndex).getId()
						+ "].\n");
			} else {
				SaleClueStayUpload upload = new SaleClueStayUpload();
				upload.setSaleClueId(Long.parseLong(saleClue.getId()));
				upload.setDelete(true);
				BusinessDatabase.getInstance().saveSaleClueUpload(upload);
				Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue auto batch call out record:{"
						+ callClueIndex + "/" + clues.size()
						+ "} is upload saved at id:["
						+ clues.get(callClueIndex).getId() + "].\n");
			}

			// 推进当前和下一个线索索引
			if (callClueIndex + 1 == nextClueIndex) {
				callClueIndex++;
			} else {
				callClueIndex = nextClueIndex;
			}
			nextClueIndex++;
			// An index past the end dials nothing more from here.
			if (callClueIndex < clues.size() ) {
				
				// A clue with AI call status 2 or 3 is not dialed. Instead, a list holding true
				// and the index is posted on EventBus, and no call or countdown is started here.
				if (clues.get(callClueIndex).getAiCallStatus() != null && (clues.get(callClueIndex).getAiCallStatus() == 2 || clues.get(callClueIndex).getAiCallStatus() == 3)) {
					List<Object> list = new ArrayList<>();
					list.add(true);
					list.add(callClueIndex);
					EventBus.getDefault().post(list);
				}else {
					String phone = clues.get(callClueIndex).getPhone();
					// 存储线索Id到sp, 用于在通话结束后取得呼叫的线索Id
					PreferenceUtils.putString("sptool_call_sale_clue_id", clues.get(callClueIndex).getId());
					SalesClueManager.getInstance().startSalesClueCall(ViewUtils.getContext(), phone);

					clues.get(callClueIndex).setAppointmentTime(0L);
					Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue auto batch call out record:{"
							+ callClueIndex + "/" + clues.size()
							+ "} at id:[" + clues.get(callClueIndex).getId()
							+ "] phone:["
							+ phone
							+ "].\n");
				}
			}
		}
	}

	/**
	 * 接收来自前端的倒计时暂停/重启命令Event<AutoCallOutEvent>
	 * 
	 * isPause=true: 通知后台倒计时暂停; isPause=false: 通知后台倒计时重启
	 * 
	 * 后台只需负责暂停和重启倒计时即可
	 * */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AutoCallOutEvent event) {
		// 只处理前端发出的事件
		if (!event.isServiceSender()) {
			Logger.logInfo(logTag, "UI saleClueCallOutDetailFragment send pause or restart timer");
			Logger.logInfo(logTag, "UI saleClueCallOutDetailFragment isPause:[" + event.isPause()
					+ "] event.countDownTimer:["
					+ event.getCountDownTimer() + "] clueIndex:[" + event.getCallClueIndex() + "]");
			// Unless the index is -1, the service adopts the UI's clue index and resets the next
			// index to follow it, so the next advance steps by exactly one.
			if (callClueIndex != -1) {
				// 保持当前线索索引和前端一致
				callClueIndex = event.getCallClueIndex();
				nextClueIndex = callClueIndex + 1;
			}
			if (event.isPause()) { // 暂停倒计时
				Logger.logInfo(logTag, "UI saleClueCallOutDetailFragment timer pause ing..");
				cancelCountDown();
				Logger.logInfo(logTag, "UI saleClueCallOutDetailFragment timer paused");
			} else { // 开始倒计时
				Logger.logInfo(logTag, "UI saleClueCallOutDetailFragment timer restart ing..");
				startCountDown();
				Logger.logInfo(logTag, "UI saleClueCallOutDetailFragment timer restarted");
			}
			Logger.logInfo(logTag, "UI saleClueCallOutDetailFragment callClueIndex=" + callClueIndex);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseEvent event) {
		// Either code cancels the countdown and stops the service, logging the current clue only
		// if the list still covers the index. onDestroy then unregisters the service and clears
		// the list.
		if (41003 == event.getCode() || 10000 == event.getCode()) {
			cancelCountDown();
			Logger.logInfo(logTag, "session expired and tenant expired stopSelf service!");
			if (clues != null && callClueIndex < clues.size()) {
				Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "session expired and tenant expired stopSelf service! record:{"
						+ callClueIndex + "/" + clues.size()
						+ "} at id:[" + clues.get(callClueIndex).getId()
						+ "] phone:[" + clues.get(callClueIndex).getPhone()
						+ "].\n");
			}
			this.stopSelf();
		}
	}
}
