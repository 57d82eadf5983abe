/*
 * Application base that first sets up the preference store and then runs the subclass's
 * initComponents on creation, and installs MultiDex when the base context is attached. Its static
 * helpers measure the gap between a server-sent date and the device clock, save that gap in
 * preferences and read it back, so any code in the process can correct local time without the
 * application instance.
 */
package com.gartemex.jingle.common.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 应用程序基类
 *
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // init components
        PreferenceUtils.init(this);
        // Runs after PreferenceUtils.init, so subclasses can already read and write preferences
        // inside initComponents.
        initComponents();
    }

    /**
     * 获取已保存的服务器与客户端时差
     *
     * @return 两个时间的间隔毫秒数
     */
    public static long getTimeDelta() {
        return calcTimeDelta("");
    }

    /**
     * 计算时差
     * 
     * @param dateString 服务器返回的时间
     * @return 两个时间的间隔毫秒数
     */
    public static long calcTimeDelta(String dateString) {
        long delta = 0L;
        try {
            if (StringUtils.isEmpty(dateString)) {
                delta = PreferenceUtils.getLong("sptool_time_delta_between_server_client", 0L);
            } else {
                SimpleDateFormat f = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                // This changes the default time zone for the whole process, so every later date
                // formatting or parsing that relies on the default is affected, not just this
                // call.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                // 位于中国（东八区） 在此写死时区
                delta = f.parse(dateString).getTime() - System.currentTimeMillis();

                // A positive delta means the server clock is ahead: a server time of 10:00:05 read
                // while the device shows 10:00:00 stores 5000.
                PreferenceUtils.putLong("sptool_time_delta_between_server_client", delta);
            }
        } catch (Exception e) {
            // Any exception leaves delta at 0, and when parsing fails nothing is written to
            // preferences.
            e.printStackTrace();
        }

        return delta;
    }

    /**
     * 初始化组件
     */
    public abstract void initComponents();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load when components start.
        MultiDex.install(this);
    }
}
