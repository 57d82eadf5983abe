/*
 * Keeps a heartbeat running while the user is logged in and acts on the items each heartbeat
 * returns. onCreate starts JingleIntentService, registers on EventBus and takes a partial wake
 * lock. onStartCommand reads the keep-beating flag from the intent. onHandleIntent then loops on
 * the IntentService worker thread, sending a heartbeat and starting CallRecordUploadService every
 * ten minutes until onDestroy clears the flag. A HeartEvent with method constants_heart_beat sends
 * one extra beat, and one with method heart_beat carries HeartBean items that onEvent dispatches
 * by key to notifications, reminders, preference writes, profile changes or a forced logout.
 */
package com.gartemex.jingle.module.receiver;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.AppSys;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.imp.AppSysBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.HeartBean;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.event.AlertEvent;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent calls one at a time on a single worker thread, so the beat
 * loop holds that thread and later start intents wait until the loop ends.
 */
public class HeartService extends IntentService {

    private static final String logTag = HeartService.class.getSimpleName();

    public HeartService() {
        super("heart");
    }

    /**
     * Partial wake lock that keeps the CPU running while the screen is off; it is acquired once in
     * onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock cpuWakeLock;

    private Notification notification;

    private boolean ready = false;
    /**
     * Loop condition for onHandleIntent and a guard inside sendHeartBeat; it is written from each
     * start intent and set to false in onDestroy.
     */
    private boolean keepBeating = false;
    private NotificationManager notificationManager;
    /**
     * Ids of the latest heart_beat batch; a new list replaces the old one for each batch with at
     * least one item.
     */
    private ArrayList<String> heartIds;
    boolean started = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo("CPU_keep_running", "onCreate-还没有开启过");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // A failure to start the push service is only printed, and creation goes on to register
        // and take the wake lock.
        try {
            Intent intent = new Intent(AppContext.getContext(), JingleIntentService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // here and again in onStartCommand.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPU_keep_running");
        // acquire() without a timeout keeps the lock held until onDestroy releases it.
        cpuWakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logInfo("CPU_keep_running", "onStartCommand-服务开启了。。");
        if (null != intent) {
            // Read before super.onStartCommand queues the intent, so the worker loop sees the new
            // value; a missing extra turns beating off, while a null intent leaves the flag as it
            // was.
            keepBeating = intent.getBooleanExtra("fragment_params", false);
            if (!EventBus.getDefault().isRegistered(this)) {
                Logger.logInfo("CPU_keep_running", "onStartCommand-重新注册");
                EventBus.getDefault().register(this);
            }
            return super.onStartCommand(intent, flags, startId);
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; any bind request throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.logInfo("CPU_keep_running", "异步处理");
        int _count = 0;
        // The flag is checked only at the top of each pass, so after keepBeating turns false the
        // loop still finishes its current sleep before it exits.
        while (keepBeating) {
            Logger.logInfo("CPU_keep_running_before", "" + System.currentTimeMillis());
            sendHeartBeat();
            Logger.logInfo("CPU_keep_running_after", "" + System.currentTimeMillis());
            // The upload service is started on every pass with CALL_RECORD_UPLOAD_IS_FIRST false,
            // even when sendHeartBeat sent nothing.
            Intent startUpload = new Intent(this, CallRecordUploadService.class);
            startUpload.putExtra("CALL_RECORD_UPLOAD_IS_FIRST", false);
            startService(startUpload);
            try {
                // 600000 ms is ten minutes between passes.
                Thread.sleep(600000);
                if (_count < 2) {
                    _count++;
                } else {
                    _count = 0;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("CPU_keep_running", "服务已关闭");
        stopSelf();
        // 置为false让sendHeartbeat逻辑不再执行
        keepBeating = false;
        // Releasing a wake lock that is not held throws, so the lock is released only if it exists
        // and is still held.
        if (cpuWakeLock != null && cpuWakeLock.isHeld()) {
            cpuWakeLock.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.logInfo("CPU_keep_running", "注销");
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sends nothing unless beating is on, the stored login flag is true and a network is
     * available; the request goes through the AppSys service that ServiceLocator creates, and
     * nothing is returned here.
     */
    private void sendHeartBeat() {
        if (keepBeating && PreferenceUtils.getBoolean("sptool_is_login", false)
                && NetworkUtil.isNetworkAvailable(ViewUtils.getContext())) {
            Logger.logInfo("CPU_keep_running", "跳下看死了没有。。");
            ServiceLocator.getInstance().createService(AppSysBusiness.class, AppSys.class).heartBeat();
        }
    }

    /**
     * Maps the pushed module name to the preference key prefix for that list's pull-refresh
     * timestamp, then asks AppSys to reload that module's data.
     */
    private void refreshCustomData(HeartBean event) {
        try {
            // getData's text must be an object with a "module" key. Only JSONException is
            // caught.
            JSONObject object = new JSONObject(event.getData().toString());
            String moduleName = object.getString("module");
            String refreshTag = "";
            if (AppConfig.PUSH_MESSAGE_TYPES[0].equals(moduleName)) {
                refreshTag = "sptool_pull_refresh_timestamp_prefix_message";
            } else if (AppConfig.PUSH_MESSAGE_TYPES[1].equals(moduleName)) {
                refreshTag = "sptool_pull_refresh_timestamp_prefix_custom_data";
            } else if (AppConfig.PUSH_MESSAGE_TYPES[3].equals(moduleName)) {
                refreshTag = "sptool_pull_refresh_timestamp_prefixconsumer_list";
            } else if (AppConfig.PUSH_MESSAGE_TYPES[4].equals(moduleName)) {
                refreshTag = "sptool_pull_refresh_timestamp_prefixconsumer_pool_list";
            } else if (AppConfig.PUSH_MESSAGE_TYPES[5].equals(moduleName)) {
                refreshTag = "sptool_pull_refresh_timestamp_prefixconnect_contact_list";
            }
            // The reload is requested for any module name; a name that matches none of the five
            // types is passed with an empty tag.
            ServiceLocator.getInstance().createService(AppSysBusiness.class, AppSys.class)
                    .customDataList(moduleName, refreshTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleConsumerList(HeartBean event) {
    }

    private void handleConsumerPool(HeartBean event) {
    }

    /**
     * 拉取转换关系更新的联系人
     */
    private void pullContactDetail(HeartBean event) {
        // Only the heart's resourceId goes into the ContactBean that the linkman business uses to
        // fetch the contact detail.
        ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class)
                .connectContactDetail(new ContactBean(event.getResourceId()));
    }

    /**
     * Posts a notification with fixed texts that opens MainActivity when tapped; because the id
     * passed to notify is 1 in each call, a new one replaces the one already shown.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The push drawable must be a BitmapDrawable for this cast to succeed.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.push);
        Bitmap ic = bd.getBitmap();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        builder.setLargeIcon(ic).setSmallIcon(R.drawable.push).setContentTitle("我的通知栏标展开标题")
                .setContentText("我的通知栏展开详细内容").setTicker("我的通知栏标题")
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
        long when = System.currentTimeMillis();
        notification = builder.getNotification();
        notificationManager.notify(1, notification);
    }

    /**
     * Dispatches HeartEvents by method name. constants_heart_beat, which JingleIntentService posts
     * when a push payload reads heartbeat, sends one beat outside the ten-minute loop. heart_beat
     * walks the returned items. heart_service_stop and other methods do nothing. In BACKGROUND
     * mode, EventBus delivers on the posting thread when that is not the main thread, and
     * otherwise on its own background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND) // 后台线程异步处理
    public void onEvent(HeartEvent event) {
        if ("constants_heart_beat".equals(event.getMethod())) {
            Logger.logInfo("CPU_keep_running", "收到推送，跳一下");
            sendHeartBeat();
        } else if ("heart_beat".equals(event.getMethod())) {
            Logger.logInfo("CPU_keep_running", "心跳数据获取成功");
            List<HeartBean> hearts = event.getHearts();
            if (hearts != null && hearts.size() > 0) {

                // A null or empty list leaves heartIds from the previous batch untouched.
                heartIds = new ArrayList<String>();

                for (HeartBean heart : hearts) {

                    heartIds.add(heart.getId());

                    // Each item is matched against PUSH_MESSAGE_TYPES by index; an item whose key
                    // matches none is still recorded in heartIds but otherwise ignored.
                    if (AppConfig.PUSH_MESSAGE_TYPES[0].equals(heart.getKey())) {
                        showNotification();
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[1].equals(heart.getKey())) {
                        refreshCustomData(heart);
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[2].equals(heart.getKey())) {
                        // A missing login time reads as 0, so any positive updatedAt counts as
                        // newer and leads to forceLogoutIfForeground; an update at or before the
                        // stored time does nothing.
                        long loginLastAt = PreferenceUtils.getLong("user_login_time", 0L);

                        if (heart.getUpdatedAt() > loginLastAt) {
                            // 登录之后才更新的，退出应用
                            List<String> ids = new ArrayList<String>();
                            ids.add(heart.getId());
                            forceLogoutIfForeground(heart.getId());
                        } else {
                            List<String> ids = new ArrayList<String>();
                            ids.add(heart.getId());
                        }
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[12].equals(heart.getKey())) {
                        // Gson round trip: data, whatever object it holds, is written to JSON and
                        // read back as a CrmRemind. A null data gives the text null, fromJson
                        // returns null, and the item is skipped.
                        Type type = new TypeToken<CrmRemind>() {
                        }.getType();
                        Gson gson = new Gson();
                        String json = gson.toJson(heart.getData());
                        CrmRemind crmRemind = gson.fromJson(json, type);
                        if (crmRemind == null) {
                            continue;
                        }
                        crmRemind.setRemindType(1);

                        String salecluIds = "";

                        // Ids are joined with commas. For [3, 7] the loop builds ",3,7" and
                        // substring(1) drops the leading comma to give "3,7"; a null or empty
                        // array stores an empty string.
                        if (crmRemind.getSalesclueIds() != null && crmRemind.getSalesclueIds().length > 0) {
                            int[] arr = crmRemind.getSalesclueIds();
                            for (int i : arr) {
                                salecluIds += "," + i;
                            }
                            salecluIds = salecluIds.substring(1);
                        }
                        crmRemind.setSaleclueIds(salecluIds);
                        // The reminder is saved to the database, then posted on EventBus, and
                        // sptool_remind_time is set back to 0.
                        BusinessDatabase.getInstance().saveCrmRemind(crmRemind);
                        EventBus.getDefault().post(crmRemind);

                        PreferenceUtils.putLong("sptool_remind_time", (long) 0);

                    } else if (AppConfig.PUSH_MESSAGE_TYPES[15].equals(heart.getKey())) {

                        // If parsing fails, this reminder is skipped.
                        CrmRemind crmRemind = new CrmRemind();
                        try {
                            Type type = new TypeToken<CrmRemind>() {
                            }.getType();
                            Gson gson = new Gson();
                            String json = gson.toJson(heart.getData());
                            crmRemind = gson.fromJson(json, type);
                            // Reminders from this type get remindType 2 and those from type 12 get
                            // remindType 1; the ids are joined the same way in both.
                            crmRemind.setRemindType(2);

                            String salecluIds = "";

                            if (crmRemind.getSalesclueIds() != null && crmRemind.getSalesclueIds().length > 0) {
                                int[] arr = crmRemind.getSalesclueIds();
                                for (int i : arr) {
                                    salecluIds += "," + i;
                                }
                                salecluIds = salecluIds.substring(1);
                            }
                            crmRemind.setSaleclueIds(salecluIds);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        // This runs only when parsing succeeded.
                        BusinessDatabase.getInstance().saveCrmRemind(crmRemind);
                        EventBus.getDefault().post(crmRemind);
                        PreferenceUtils.putLong("sptool_remind_time", (long) 0);
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[3].equals(heart.getKey())) {
                        handleConsumerList(heart);
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[4].equals(heart.getKey())) {
                        handleConsumerPool(heart);
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[5].equals(heart.getKey())) {
                        pullContactDetail(heart);

                    } else if (AppConfig.PUSH_MESSAGE_TYPES[6].equals(heart.getKey())) {
                        try {
                            JSONObject jsonObject = new JSONObject(heart.getData().toString());
                            // Stores true when autoUploadLocation is 0 and false for any other
                            // value; a missing key or unparsable data throws JSONException and
                            // leaves the preference unchanged.
                            boolean autoUpload = jsonObject.getInt("autoUploadLocation") == 0 ? true : false;
                            PreferenceUtils.putBoolean("sptool_is_user_location", autoUpload);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (AppConfig.PUSH_MESSAGE_TYPES[7].equals(heart.getKey())) {
                        try {
                            if (heart.getData() != null) {
                                String dataStr = heart.getData().toString().replace(":", "：");
                                JSONObject jsonObject = new JSONObject(dataStr);
                                AlertEvent alertEvent = new AlertEvent();
                                // type and count must be integers and time a string; a missing key
                                // throws, and no AlertEvent is posted.
                                alertEvent.setType(jsonObject.getInt("type"));
                                alertEvent.setCount(jsonObject.getInt("count"));
                                alertEvent.setTime(jsonObject.getString("time"));
                                EventBus.getDefault().post(alertEvent);
                            } else {
                                // Returning here ends onEvent, so items after this one in the same
                                // batch are not handled.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[8].equals(heart.getKey())) {
                        // If the works screen is visible, its remind count is refreshed now;
                        // otherwise the stored remind time is set to 0. MainActivity.instance must
                        // be non-null, and getFragment must return a fragment.
                        MainActivity activity = MainActivity.instance;
                        if (activity.fragmentCache.getFragment(WorksFragment.class, 1).isVisible()) {
                            SalesClueManager.getInstance().refreshWorksRemindCount();
                        } else {
                            PreferenceUtils.putLong("sptool_remind_time", (long) 0);
                        }
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[9].equals(heart.getKey())) {
                        try {
                            if (heart.getData() != null) {
                                JSONObject jsonObject = new JSONObject(heart.getData().toString());
                                // Both scheduleId and alertContent are read as strings; a missing
                                // key throws, and nothing is posted.
                                AlertEvent alertEvent = new AlertEvent(jsonObject.getString("scheduleId"),
                                        jsonObject.getString("alertContent"));
                                EventBus.getDefault().post(alertEvent);
                            } else {
                                // As with the type 7 branch, a null data ends the whole batch, not
                                // just this item.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[11].equals(heart.getKey())) {
                        try {
                            JSONObject jsonObject = new JSONObject(heart.getData().toString());
                            // The server's allowSalesclueCall integer is stored unchanged under a
                            // key of the same name.
                            PreferenceUtils.putInt("allowSalesclueCall",
                                    jsonObject.getInt("allowSalesclueCall"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[13].equals(heart.getKey())) {
                        // 分机号变更
                        if (JingleBaseFragment.userProfile == null) {
                            // A missing in-memory profile is rebuilt from the stored user_id so
                            // that the agent change can still be saved and posted.
                            JingleBaseFragment.userProfile = new ProfileInfo(
                                    PreferenceUtils.getString("user_id", ""), "");
                        }
                        if (heart.getData() == null) {
                            // 分机过期
                            JingleBaseFragment.userProfile.setAgentNumber("");
                            JingleBaseFragment.userProfile.setAgentExpiredAt(null);
                            BusinessDatabase.getInstance().saveProfile(JingleBaseFragment.userProfile);
                            EventBus.getDefault().post(JingleBaseFragment.userProfile);
                            // This return also stops the items that follow in the batch.
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(heart.getData().toString());
                            // agentNumber arrives as an integer and is kept as its decimal string,
                            // so 8012 becomes "8012"; agentExpiredAt is read as a long.
                            JingleBaseFragment.userProfile.setAgentNumber(jsonObject.getInt("agentNumber") + "");
                            JingleBaseFragment.userProfile.setAgentExpiredAt(jsonObject.getLong("agentExpiredAt"));
                            BusinessDatabase.getInstance().saveProfile(JingleBaseFragment.userProfile);
                            EventBus.getDefault().post(JingleBaseFragment.userProfile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (AppConfig.PUSH_MESSAGE_TYPES[14].equals(heart.getKey())) {
                        try {
                            JSONObject jsonObject = new JSONObject(heart.getData().toString());
                            // The status is stored with the message type string itself as the
                            // preference key.
                            PreferenceUtils.putInt(AppConfig.PUSH_MESSAGE_TYPES[14], jsonObject.getInt("status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if ("heart_service_stop".equals(event.getMethod())) {

        }
    }

    /**
     * 前台运行则强退，非则设定标志位，退出程序
     */
    private void forceLogoutIfForeground(String outHearts) {
        // Logs out at once only when the screen is on, the keyguard is not showing, and
        // MainActivity is the top activity of the most recent task. A screen that is off, a lock
        // screen, no ActivityManager, or another app on top each leave only MainActivity.loggedOut
        // set to true.
        PowerManager mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (mPowerManager.isScreenOn()) {// 屏幕亮着的。
            KeyguardManager mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager.inKeyguardRestrictedInputMode()) {// 锁屏
                MainActivity.loggedOut = true;
            } else {// keyguard is not secured
                // 处于前台程序
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // getRunningTasks(1) asks for just the most recent task; on Android 5.0 and
                    // later it reports only the caller's own tasks.
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                    String mainClassName = MainActivity.class.getName();
                    if (!tasks.isEmpty() && tasks.get(0).topActivity.getClassName().equals(mainClassName)) {
                        // 显示该Toast即可
                        ToastUtils.showToast(AppContext.getContext(), R.string.public_heart_logout);
                        // These run in order: clear the tab selection, push LoginFragment, then
                        // log out. An exception in any step skips the remaining steps and is only
                        // printed.
                        try {
                            MainActivity.instance.clearTabSelection();
                            MainActivity.instance.addFragment(LoginFragment.class, null, 1);
                            JingleApplication.getInstance().logout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        MainActivity.loggedOut = true;
                    }
                } else {
                    MainActivity.loggedOut = true;
                }
            }
        } else {// 屏幕不在亮着的
            MainActivity.loggedOut = true;
        }
    }

    // 监听位置更新
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LocationEvent event) {
        // Only events with code 0 and a non-null location are stored; any other event leaves the
        // last saved position as it is.
        if (event.getCode() == 0 && event.getLocation() != null) {
            LocationBean location = event.getLocation();
            PreferenceUtils.putLong("sptool_last_location_time", location.getCreatedAt());
            // Y (latitude) is stored as latitude and X (longitude) as longitude, both narrowed to
            // float, which keeps about 7 significant digits.
            PreferenceUtils.putFloat("sptool_last_location_latitude", (float) location.getY());
            PreferenceUtils.putFloat("sptool_last_location_longitude", (float) location.getX());
        }
    }
}
