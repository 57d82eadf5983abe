/*
 * Reacts to three broadcasts. The app's restart action and user-present both start
 * RecordPhoneStateService, and phone-state changes are checked for a call that has gone off-hook.
 * When that happens while one of three call screens is in MainActivity's fragment cache, a Handler
 * brings MainActivity back to the front one second later.
 */
package com.gartemex.jingle.module.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallOutDetailFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallingFragment;
import com.gartemex.jingle.module.fragments.marketing.ClueCallFragment;

public class JingleReceiver extends BroadcastReceiver {

    private static final String logTag = JingleReceiver.class.getSimpleName();
    private TelephonyManager telephonyManager;
    private Context appContext;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the receiver. It relies on appContext, which handleCallState sets before sending the
     * message.
     */
    private Handler callHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /**
             * 把MainActivity拉回前台
             */
            switch (msg.what) {
                case 1:
                    Intent intent = (Intent) msg.obj;
                    Intent mainIntent = new Intent("android.intent.action.MAIN");

                    // 封装用户操作，用户的这个 Intent 就会被 Android 操作系统发起
                    // 并且定位到对应的 Activity 来处理用户的操作请求，我们只需要定义就可以了
                    // 当用户通过点击 Launcher 中的图标来启动我们的 App 的时候，实际上是启动在 Launcher
                    // 中注册的 Launcher Activity 的 action 为 MAIN 的 Intent 上
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    // Setting the component makes the launcher-style intent explicit, so only
                    // MainActivity in this package can receive it.
                    ComponentName cn = new ComponentName(appContext.getPackageName(),
                            MainActivity.class.getName());
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果应用在后台，则切换到应用
                    mainIntent.setComponent(cn);
                    appContext.startActivity(mainIntent);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle _bundle = intent.getExtras();
        // ACTION_USER_PRESENT arrives when the user unlocks the device; both this and the restart
        // action just start the recording service, and the phone-state check below still runs.
        if ("com.gartemex.jingle.RECEIVER_RESTART_SERVICE_TAG".equals(intent.getAction())
                || Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, RecordPhoneStateService.class);
            context.startService(serviceIntent);
        }
        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            Logger.logInfo(logTag, "来电话了...");
            handleCallState(context, intent);
        }
    }

    private void handleCallState(Context context, Intent intent) {
        try {
            // The state comes from TelephonyManager's current call state, not from the broadcast's
            // state extra; the incoming-number extra may be absent, which logs null.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String incomeNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // Kept for callHandler, which starts MainActivity from this context when the delayed
            // message runs.
            appContext = context;

            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.logInfo(logTag, "[Broadcast]电话响铃=" + incomeNumber);

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    Logger.logInfo(logTag, "[Broadcast]摘机..." + incomeNumber);

                    // MainActivity is pulled forward only if one of the three call screens is in
                    // the fragment cache.
                    if (MainActivity.instance.fragmentCache.containsFragment(ClueCallFragment.class)
                            || MainActivity.instance.fragmentCache.containsFragment(SaleClueCallingFragment.class)
                            || MainActivity.instance.fragmentCache
                                    .containsFragment(SaleClueCallOutDetailFragment.class)) {
                        // callHandler acts only on what 1; obj carries the broadcast intent along
                        // with it.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = intent;
                        // 延时1秒再拉回前台
                        callHandler.sendMessageDelayed(msg, 1000);
                    }
                }
                break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.logInfo(logTag, "[Broadcast]静止...=" + incomeNumber);
                    break;
            }
        } catch (Exception e) {
            // Any failure, including a null MainActivity.instance, is caught here and printed, so
            // handling of the broadcast simply ends.
            e.printStackTrace();
        }
    }

}
