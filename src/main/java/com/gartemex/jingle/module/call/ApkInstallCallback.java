/*
 * Callback that receives the path of an APK to install.
 */
package com.gartemex.jingle.module.call;

public interface ApkInstallCallback {
    void install(String apkPath);
}
