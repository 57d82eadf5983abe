package com.gartemex.jingle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.login.LoginFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Session alerts, lease expired: once the company's lease has ended, the next call the
 * app makes gets code 10000 and MainActivity shows the lease dialog; 确认 returns to the login;
 * logging in again meets the same dialog, and 致电 returns to the login and dials R.string.tel.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** Waits for the lease dialog and taps one of its buttons. */
    private static void leaseDialogTap(MainActivity activity, int which) {
        assertTrue("no lease dialog, screen " + AppRun.screen(activity), AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("租约已到期");
            }
        }, 10000));
        AppRun.tapDialog(which);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, LoginFragment.class, 5000));
    }

    @Test
    public void leaseEndShowsDialogAndReturnsToLogin() throws Exception {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = controller.get();
        AppRun.server().set("tenants", "100", "leaseExpiredAt", System.currentTimeMillis() - 1000);
        try {
            AppRun.click(activity.findViewById(R.id.tv_mine));
            leaseDialogTap(activity, DialogInterface.BUTTON_POSITIVE);

            // the login passes, the company's next call meets the lease again; 致电 dials
            Thread.sleep(2100);
            AppRun.typeLogin(activity, AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            leaseDialogTap(activity, DialogInterface.BUTTON_NEGATIVE);
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("tel:" + activity.getString(R.string.tel), dial.getData().toString());
        } finally {
            AppRun.server().set("tenants", "100", "leaseExpiredAt", null);
            AppRun.close(controller);
        }
    }
}
