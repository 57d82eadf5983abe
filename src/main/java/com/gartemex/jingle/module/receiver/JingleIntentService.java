/*
 * Receives messages from the push SDK and turns two payloads into app actions. heartbeat posts a
 * HeartEvent that HeartService answers with one heartbeat. alert brings MainActivity forward and
 * opens the message screen, or the login screen when no user is logged in. The other SDK callbacks
 * do nothing.
 */
package com.gartemex.jingle.module.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.fragments.MessageFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.gartemex.jingle.module.entity.bean.ConferenceMessage;

public class JingleIntentService extends GTIntentService {

    /**
     * Set by forwardToMain when it has to start MainActivity, and cleared after the fragment is
     * added.
     */
    boolean activityLaunched = false;

    /**
     * 当前会议的事件记录，会议页的事件列表直接以它为数据
     */
    public static List<ConferenceMessage> conferenceMessages = new ArrayList<ConferenceMessage>();

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
    }

    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset and compared exactly;
        // any other text is ignored.
        if ("heartbeat".equals(new String(gtTransmitMessage.getPayload()))) {
            // 收到推送，通知HeartService发送心跳
            HeartEvent event = new HeartEvent("constants_heart_beat");
            EventBus.getDefault().post(event);
        } else if ("alert".equals(new String(gtTransmitMessage.getPayload()))) {
            forwardToMain(context);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * MainActivity is started only when it is not the top activity of the most recent task.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an activity.
     */
    private void forwardToMain(Context context) {
        Logger.logInfo("JingleIntentService", "forward fragment to FRAGMENT_MINE_MESSAGE ");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            String mainClassName = MainActivity.class.getName();
            if (tasks.isEmpty() || !tasks.get(0).topActivity.getClassName().equals(mainClassName)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                activityLaunched = true;
            }
        }

        // startActivity returns before the activity is created, so MainActivity.instance may not
        // yet refer to it; a null instance or any failure while adding the fragment is caught and
        // printed.
        try {
            Class<?> fragmentClass;
            if (PreferenceUtils.getBoolean("sptool_is_login", false)) {
                fragmentClass = MessageFragment.class;
            } else {
                fragmentClass = LoginFragment.class;
                // Tab selection is cleared only on the login path; showing messages leaves the
                // tabs as they were.
                MainActivity.instance.clearTabSelection();
            }
            if (activityLaunched) {
                MainActivity.instance.addFragment(fragmentClass, null, 1);
                activityLaunched = false;
            } else {
                MainActivity.instance.addFragment(fragmentClass, null, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
