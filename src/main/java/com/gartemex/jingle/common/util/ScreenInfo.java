/*
 * Caches the display metrics of the first context passed in; later calls, even after rotation or
 * with another context, return the same values.
 */
package com.gartemex.jingle.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕参数
 */
public class ScreenInfo {
    /** 单例 */
    private static ScreenInfo instance;

    /** 手机屏幕宽 */
    public int screenWidth;

    /** 手机屏幕高 */
    public int screenHeight;

    /** 屏幕dpi */
    public int densityDpi;

    /**  logical density of the display */
    public float density;

    /**
     * font density for scaled pixel
     */
    public float scaledDensity;

    public int orientation;
    /**
     * 高大于宽为Portrait 竖屏
     */
    private ScreenInfo(Context ctx){
        //获取当前屏幕
        DisplayMetrics dm =  ctx.getResources().getDisplayMetrics();
        //屏幕宽高像素
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // densityDpi is dots per inch, and density is the scale against a 160 dpi baseline, so 480
        // dpi gives 3.0.
        densityDpi = dm.densityDpi;
        density = dm.density;
        scaledDensity = dm.scaledDensity;

        // Taken from the pixel counts: 1080×1920 is portrait, and a square screen counts as
        // landscape.
        orientation = screenHeight > screenWidth ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    public static ScreenInfo getInstance(Context ctx){
        if (instance == null){
            instance = new ScreenInfo(ctx);
        }
        return instance;

    }
}
