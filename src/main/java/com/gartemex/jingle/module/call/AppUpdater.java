/*
 * Runs the in-app update flow through a single shared instance. showUpdateDialog shows a prompt
 * over a remotely loaded background image, and its update button leads to showInnerUpdate.
 * showInnerUpdate checks network, permissions and storage, then opens a progress dialog and calls
 * downloadApk. The download goes through FileDownloader with automatic retries, updates the
 * progress views that the instance holds in fields, and on completion calls installApk to hand the
 * file to the system package installer. Because the view fields and click flags are shared across
 * calls, showInnerUpdate must fill the views before any download callback touches them. A force
 * status of 1 makes the prompt reappear after every dismissal unless the activity's back handling
 * consumes it.
 */
package com.gartemex.jingle.module.call;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.FileDownloader;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ImageFileUtil;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.download.listener.DownloadStatusCallback;
import com.gartemex.jingle.module.download.listener.DownloadStatusListener;
import com.gartemex.jingle.module.entity.event.UpdateApkEvent;
import com.gartemex.jingle.module.entity.response.StartInit;
import com.gartemex.jingle.module.fragments.InstallDescriptionFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 应用内更新帮助类
 */

public class AppUpdater {

    /**
     * Log tag passed to Logger.
     */
    private final String tag = AppUpdater.class.getSimpleName();

    /**
     * Passed to FileDownloader's setAutoRetryTimes, so a failed download is retried up to three
     * times before onError reports it.
     */
    private final int retryCount = 3;

    /**
     * Progress-dialog views are assigned in showInnerUpdate and later read by the click and
     * download callbacks, so those callbacks always act on the most recently built dialog.
     */
    private TextView tipView;
    private TextView nextButton;
    private TextView percentView;
    private ProgressBar progressBar;
    /**
     * Also checked by showUpdateDialog so that the prompt is not shown on top of the progress
     * dialog.
     */
    private AlertDialog updateDialog;

    /**
     * The update prompt; a new Dialog replaces it on every showUpdateDialog call.
     */
    private Dialog checkDialog;

    private TextView gotoQqView;
    /**
     * Set by the update button, or when the APK file already exists; while true, a non-forced
     * dismissal of the prompt does not show it again.
     */
    private boolean updateClicked = false;
    /**
     * Marks a dismissal caused by the close button so that the dismiss listener skips the retry
     * once; the listener resets it.
     */
    private boolean closeClicked = false;
    /**
     * Switches nextButton between retrying the download (true) and installing (false).
     */
    private boolean downloadFailed = false;

    /**
     * The holder idiom defers creating the instance until getInstance first loads this class, and
     * the JVM's class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private final static AppUpdater INSTANCE = new AppUpdater();
    }

    private AppUpdater() {

    }

    public final static AppUpdater getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns early while either dialog is showing, which stops re-shows triggered from the
     * dismiss listener from stacking prompts.
     */
    public void showUpdateDialog(final MainActivity activity, final StartInit startInit) {
        if (updateDialog != null && updateDialog.isShowing()) {
            //如果正在显示更新下载提示框，则返回
            return;
        }
        if (checkDialog != null && checkDialog.isShowing()) return;

        final String imageUrl = startInit.getImageUrl();

        final View view = activity.getLayoutInflater()
                .inflate(R.layout.dialog_update_check, null);
        final ImageView backgroundView = (ImageView) view.findViewById(R.id.iv_bg);
        final TextView closeView = (TextView) view.findViewById(R.id.iv_close);
        final TextView updateView = (TextView) view.findViewById(R.id.tv_update);

        // Sizes the image to 55% of screen height and 80% of width; for example, a 1920×1080
        // screen gives 1056 × 864 pixels.
        int viewHeight = (int) ((float) ScreenInfo.getInstance(activity).screenHeight * 0.55);
        int viewWidth = (int) ((float) ScreenInfo.getInstance(activity).screenWidth * 0.8);
        ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
        params.height = viewHeight;
        params.width = viewWidth;

        // Glide loads asynchronously, so the finally block runs right after the load starts and
        // already sets the close button from the force status; the load callbacks later apply the
        // same value.
        closeView.setVisibility(View.GONE);
        SimpleTarget<Bitmap> glideTarget = new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                closeView.setVisibility(startInit.getForceStatus() == 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                backgroundView.setImageBitmap(resource);
                closeView.setVisibility(startInit.getForceStatus() == 1 ? View.GONE : View.VISIBLE);
            }
        };
        try {
            Glide.with(activity).load(imageUrl).asBitmap().into(glideTarget);
        } finally {
            closeView.setVisibility(startInit.getForceStatus() == 1 ? View.GONE : View.VISIBLE);
        }
        checkDialog = new Dialog(activity);
        checkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkDialog.setContentView(view);
        //去除背景色
        checkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        checkDialog.getWindow().setGravity(Gravity.CENTER);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update (status 1) turns the close button into a no-op.
                if (startInit.getForceStatus() != 1) {
                    closeClicked = true;
                    EventBus.getDefault().post(new UpdateApkEvent());
                    checkDialog.dismiss();
                }
            }
        });

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so that the dismiss listener, which reads this flag, does not
                // re-show the prompt for a non-forced update.
                updateClicked = true;
                checkDialog.dismiss();
                showInnerUpdate(activity, startInit, true);
            }
        });

        // Decides whether the prompt comes back. A forced update always retries, even after the
        // update button; showUpdateDialog's early return while updateDialog is showing keeps the
        // prompt away from the progress dialog.
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //如果是强制更新，则不让关闭
                if (startInit.getForceStatus() == 1) {
                    retryUpdate();
                } else {
                    //不是强制更新，如果选择了更新，则不再弹框
                    if (updateClicked) {
                        return;
                    }
                    if (closeClicked) {
                        closeClicked = false;
                        return;
                    }
                    retryUpdate();
                }
            }

            // If the activity's handleBackPress returns true, the prompt stays closed; otherwise a
            // fresh prompt is built by calling showUpdateDialog again.
            private void retryUpdate() {
                boolean result = activity.handleBackPress();
                if (result) return;

                // 重试
                showUpdateDialog(activity, startInit);
            }
        };

        checkDialog.setOnDismissListener(listener);
        // Only outside touches are blocked; the back key can still cancel the dialog, and
        // cancelling runs the dismiss listener.
        checkDialog.setCanceledOnTouchOutside(false);
        checkDialog.show();
    }

    /**
     * checkDownloadEnvironment returns true when the device is not ready; in that case the prompt
     * is shown again instead of the progress dialog.
     */
    private void showInnerUpdate(final MainActivity activity, final StartInit startInit, boolean needDownload) {

        if (checkDownloadEnvironment(activity)) {
            //环境不满足，再显示更新框
            showUpdateDialog(activity, startInit);
            return;
        }

        View customView = activity.getLayoutInflater().inflate(R.layout.dialog_inner_download, null);

        progressBar = customView.findViewById(R.id.pro_bar_inner_download);
        nextButton = customView.findViewById(R.id.tv_inner_download_next);
        percentView = customView.findViewById(R.id.tv_percent_inner_download);
        tipView = customView.findViewById(R.id.tv_inner_download_tip);
        gotoQqView = customView.findViewById(R.id.tv_inner_download_goto_qq);

        // Not cancellable, so only the QQ link's handler dismisses this dialog in the code shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 去掉默认标题
        builder.setCustomTitle(null);
        // 设置你自己的xml布局文件
        builder.setView(customView);
        builder.setCancelable(false);

        // Closes the progress dialog and adds InstallDescriptionFragment at index 1, unless the
        // cached fragment there is already visible.
        gotoQqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                boolean isVisible = activity.fragmentCache
                        .getFragment(InstallDescriptionFragment.class, 1).isVisible();
                if (!isVisible) {
                    activity.addFragment(InstallDescriptionFragment.class, null, 1);
                }
            }
        });

        updateDialog = builder.create();
        updateDialog.setCancelable(false);
        updateDialog.setOnDismissListener(null);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();

        final int newVersionCode = startInit.getVersionCode();
        // For version code 120 this gives "jingle_120.apk"; downloadApk and installApk build the
        // same name, so the three must match.
        final String apkName = "jingle_" + newVersionCode + ".apk";

        // 设置按钮监听
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failure the button restarts the download and hides the error tip;
                // otherwise it installs the named file.
                if (downloadFailed) {
                    downloadFailed = false;
                    nextButton.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    downloadApk(activity, startInit.getUrl(), newVersionCode);
                } else {
                    installApk(apkName);
                }
            }
        });


        // 检查本地是否已经下载
        File saveFile = new File(AppConfig.UPDATE_APK_PATH, apkName);
        // An APK saved by an earlier run shows a finished state at once, and downloadApk will then
        // install it without downloading.
        if (saveFile.exists()) {
            // 本地已经下载
            progressBar.setProgress(100);
            percentView.setText("100" + "%");
            nextButton.setVisibility(View.VISIBLE);
            // 更改文字颜色
            nextButton.setTextColor(ViewUtils.getColor(R.color.color_5bcd8e));
            // Stops a later non-forced dismissal from showing the prompt again.
            updateClicked = true;
        }

        if (needDownload) {
            downloadApk(activity, startInit.getUrl(), newVersionCode);
        }
    }

    /**
     * Installs immediately if the final APK exists; otherwise starts a download that writes to the
     * APK's absolute path.
     */
    private void downloadApk(final MainActivity activity, String apkUrl, int newVersionCode) {
        final String apkName = "jingle_" + newVersionCode + ".apk";
        final File tempFile = new File(AppConfig.UPDATE_APK_PATH, apkName + ".temp");
        final File apkFile = new File(AppConfig.UPDATE_APK_PATH, apkName);

        if (apkFile.exists()) {
            //如果已经下载完毕，直接安装
            installApk(apkName);
        } else {
            startDownloadTask(activity, apkUrl, apkFile.getAbsolutePath(), new DownloadStatusCallback() {

                @Override
                public void onStarted() {

                }

                @Override
                public void onProgress(int progress) {
                    Logger.logWarn("OnDownloadListener progress: " + progress);
                    // View updates are posted through runOnUiThread. The install button is
                    // revealed once the bar reads 100.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentView.setText(progress + "%");
                            if (progressBar.getProgress() == 100) {
                                nextButton.setVisibility(View.VISIBLE);
                                // 更改文字颜色
                                nextButton.setTextColor(ViewUtils.getColor(R.color.color_5bcd8e));
                            }
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // A null throwable is handled. Out-of-space errors get a storage message, and
                    // every other error is reported as a network problem.
                    Logger.logWarn(">>>OnDownloadListener<<<   " + (e == null ? "e is null" : e.getMessage()));
                    // Turns nextButton into a retry button for the next click.
                    downloadFailed = true;
                    nextButton.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                    nextButton.setText(R.string.error_download_try_again);
                    nextButton.setTextColor(ViewUtils.getColor(R.color.color_fdb316));
                    if (e != null && e instanceof FileDownloadOutOfSpaceException) {
                        tipView.setText(R.string.error_storage_out_of_space);
                    } else {
                        tipView.setText(R.string.error_net_exception);
                    }
                }

                @Override
                public void onCompleted() {
                    // Renames the temp file only when the final APK is absent, then starts
                    // installation right away.
                    downloadFailed = false;
                    //文件下载完毕。如果没有改名为.apk文件，证明该文件已经存在了
                    if (!apkFile.exists()) {
                        tempFile.renameTo(apkFile);
                    }
                    nextButton.setText(R.string.inner_download_install);
                    nextButton.setTextColor(ViewUtils.getColor(R.color.color_5bcd8e));

                    installApk(apkName);
                }

            });
        }
    }

    /**
     * Wraps the callback in DownloadStatusListener and tags the task with 1 before starting it.
     */
    private void startDownloadTask(Context context, String downloadUrl, String savePath,
                                   DownloadStatusCallback downloadStatusCallback) {
        Logger.logInfo(tag, "app inner update downloading...");
        FileDownloader.getImpl()
                .create(downloadUrl).setPath(savePath)
                .setAutoRetryTimes(retryCount)
                .setListener(new DownloadStatusListener(context, downloadStatusCallback))
                .setTag(1)
                .start();
    }

    /**
     * Builds a URI for the file through ImageFileUtil. NEW_TASK is needed because the activity is
     * started from the application context, and the read grant lets the installer open the URI.
     */
    private void installApk(String apkName) {
        Logger.logInfo(tag, "app inner install new apk staring...");
        File apkFile = new File(AppConfig.UPDATE_APK_PATH, apkName);
        Uri apkFileUri = ImageFileUtil.getFileUri(ViewUtils.getContext(), apkFile);
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        installApkIntent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        AppContext.getContext().startActivity(installApkIntent);
    }

    /**
     * Returns true when the download cannot proceed. It checks the INTERNET permission, network
     * availability and WRITE_EXTERNAL_STORAGE in that order, showing a toast for the first one
     * that fails.
     */
    private boolean checkDownloadEnvironment(Activity activity) {
        //无权限，或SD卡状态不可用
        if (AppContext.hasPermission(Manifest.permission.INTERNET)) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                boolean hasPermission = AppContext.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission) {
                    File file = new File(AppConfig.UPDATE_APK_PATH);
                    // Creates the update directory if it is missing; only an exception thrown by
                    // mkdirs makes the check fail here.
                    if (!file.exists()) {
                        try {
                            file.mkdirs();
                        } catch (Exception e) {
                            ToastUtils.showShort(activity, R.string.public_no_storage_permission);
                            return true;
                        }
                    }
                    return false;
                } else {
                    ToastUtils.showShort(activity, R.string.public_no_storage_permission);
                    return true;
                }
            } else {
                ToastUtils.showShort(activity, R.string.error_no_net_connected);
                return true;
            }
        } else {
            // no Internet permission
            ToastUtils.showShort(activity, R.string.error_no_net_connected);
            return true;
        }
    }

}
