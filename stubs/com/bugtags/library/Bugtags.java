// Stand-in for Bugtags' bug-report SDK com.bugtags.library.Bugtags. Plain stand-in: no network and no
// reports; it keeps the user data it is given for the run, and its activity hooks pass through.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {
    private static final Map<String, String> userData = new HashMap<String, String>();
    private static BugtagsCallback beforeSendingCallback;

    public static void start(String appKey, Application application, int invokeEvent, BugtagsOptions options) {
    }

    public static void setBeforeSendingCallback(BugtagsCallback callback) {
        beforeSendingCallback = callback;
    }

    public static void setUserData(String key, String value) {
        userData.put(key, value);
    }

    public static void removeAllUserData() {
        userData.clear();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchKeyEvent(Activity activity, KeyEvent event) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
