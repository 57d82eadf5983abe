package com.gartemex.jingle;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.GuideFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.login.SplashFragment;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start shows the splash, then on a first run the guide, whose last page opens the login;
 * a later start of a logged-in user goes straight to the Data tab; a newer release is fetched, not
 * taken from the file of an earlier release left on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void splashThenGuideThenLogin() {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        // MainActivity opens the splash first; once it has passed, a first run shows the guide
        assertTrue(AppRun.reach(activity, GuideFragment.class, 15000));
        assertTrue(activity.fragmentCache.containsFragment(SplashFragment.class));
        AppRun.passGuide(activity);
        assertTrue(AppRun.showing(activity, LoginFragment.class));
        AppRun.close(controller);
    }

    @Test
    public void nextLaunchAfterLoginSkipsGuideAndLogin() {
        AppRun.close(AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD));
        ActivityController<MainActivity> controller = AppRun.relaunch();
        MainActivity activity = controller.get();
        assertTrue(AppRun.reach(activity, DataFragment.class, 15000));
        assertFalse(activity.fragmentCache.containsFragment(GuideFragment.class));
        AppRun.close(controller);
    }

    @Test
    public void updateDoesNotTakeTheFileOfAnEarlierRelease() throws Exception {
        // an earlier release was downloaded on this version and never installed
        File dir = new File(AppConfig.UPDATE_APK_PATH);
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        File stale = new File(dir, "jingle_" + AppContext.getVersionName(app) + ".apk");
        stale.createNewFile();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the downloader's service, bound in this process
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        String id = AppRun.server().put("releases", null,
                "{\"platform\":\"1\",\"versionCode\":99,\"minVersionCode\":0,\"url\":\"" + AppRun.server().url() + "jingle.apk\",\"imageUrl\":\"\"}");
        ActivityController<MainActivity> controller = null;
        try {
            controller = AppRun.launch();
            assertTrue(AppRun.waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_update) != null;
            }, 15000));
            AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update));
            ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.pro_bar_inner_download);
            // the release offered is not on the device yet: it is fetched, not taken as downloaded
            assertEquals(0, progress.getProgress());
            // the stand-in server has no such file: the download ends, failed, before the test does
            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_inner_download_tip)
                    .getVisibility() == View.VISIBLE, 15000));
        } finally {
            if (controller != null) {
                // the updater keeps its dialog across starts
                ShadowDialog.getLatestDialog().dismiss();
                AppRun.close(controller);
            }
            AppRun.server().remove("releases", id);
            stale.delete();
        }
    }
}
