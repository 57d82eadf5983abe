/*
 * Call recording kept in static state: at most one PhoneStateReceiver and one MediaRecorder,
 * shared by every caller. The file name must be stored before the phone goes off hook, because
 * startRecording reads it at that moment. Each registration covers one call: the first off-hook
 * broadcast starts recording, and the next idle broadcast tears everything down through
 * unregisterReceiver. All registration goes through the application context, so no activity is
 * held.
 */
package com.gartemex.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.media.event.CallPhoneStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 通话录音
 * <p>
 * registerReceiver 之后监听电话状态: 摘机时开始录音到 AppConfig.RECORDS_PATH + 文件名 + ".amr" 并通知
 * CALL_ING, 挂机时停止录音、注销监听并通知 CALL_END. 主叫、被叫号码和文件名保存在 SharedPreferences 中.
 */
public class CallRecordHelper {

    private static final String PREFERENCES_NAME = "call_record_helper";
    private static final String KEY_FILE_NAME = "call_record_file_name";
    private static final String KEY_THIS_NUMBER = "call_record_this_number";
    private static final String KEY_OTHER_NUMBER = "call_record_other_number";

    private static PhoneStateReceiver receiver;
    private static MediaRecorder recorder;

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setFileName(Context context, String fileName) {
        // apply updates the in-memory copy at once and writes to disk later, so getFileName right
        // afterwards already sees the new name.
        preferences(context).edit().putString(KEY_FILE_NAME, fileName).apply();
    }

    public static String getFileName(Context context) {
        // Returns an empty string, not null, when nothing was stored.
        return preferences(context).getString(KEY_FILE_NAME, "");
    }

    public static void setThisNumber(Context context, String number) {
        preferences(context).edit().putString(KEY_THIS_NUMBER, number).apply();
    }

    public static String getThisNumber(Context context) {
        return preferences(context).getString(KEY_THIS_NUMBER, "");
    }

    public static void setOtherNumber(Context context, String number) {
        preferences(context).edit().putString(KEY_OTHER_NUMBER, number).apply();
    }

    public static String getOtherNumber(Context context) {
        return preferences(context).getString(KEY_OTHER_NUMBER, "");
    }

    /**
     * 开始监听电话状态, 已经在监听时不重复注册
     */
    public static synchronized void registerReceiver(Context context) {
        // The null check under synchronized keeps two quick calls from registering two receivers.
        if (receiver == null) {
            receiver = new PhoneStateReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
    }

    /**
     * 停止监听电话状态和录音
     */
    public static synchronized void unregisterReceiver(Context context) {
        // Runs first, so a recording is finalized even when no receiver is registered.
        stopRecording();
        if (receiver != null) {
            // Uses the application context because registerReceiver did; unregistering through
            // another context throws.
            context.getApplicationContext().unregisterReceiver(receiver);
            // Cleared so the next registerReceiver makes a new receiver whose offHook starts as
            // false.
            receiver = null;
        }
    }

    private static void startRecording(Context context) {
        // Releases any earlier recorder first, so only one MediaRecorder holds the microphone.
        stopRecording();
        File dir = new File(AppConfig.RECORDS_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order (source, format, encoder, output file, prepare,
            // start) or it throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Paths are joined directly, so RECORDS_PATH must end with a separator; for example,
            // the name call1 gives RECORDS_PATH + "call1.amr".
            recorder.setOutputFile(AppConfig.RECORDS_PATH + getFileName(context) + ".amr");
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the half-set-up recorder and clears the static, so it never keeps a failed
            // one.
            stopRecording();
        }
    }

    private static void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws when nothing was recorded, for example straight after start; it is
                // caught so release still runs.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    private static class PhoneStateReceiver extends BroadcastReceiver {

        /**
         * Lives in one receiver instance, and that instance is dropped after each call.
         */
        private boolean offHook = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // The flag makes repeated off-hook broadcasts start only one recording.
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && !offHook) {
                offHook = true;
                startRecording(context);
                EventBus.getDefault().post(new CallPhoneStateEvent(CallPhoneStateEvent.PhoneState.CALL_ING));
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && offHook) {
                offHook = false;
                // Stops recording and unregisters this same receiver from inside its own
                // onReceive, so the next call needs registerReceiver again.
                unregisterReceiver(context);
                // Posted after the recorder has been released, so subscribers see a finished file.
                EventBus.getDefault().post(new CallPhoneStateEvent(CallPhoneStateEvent.PhoneState.CALL_END));
            }
        }
    }
}
