/*
 * Drives the forgot-password flow in Robolectric. The test passes the guide and opens the
 * forget-password page from the login screen, then requests a code for a fixed phone. It waits
 * until the server has recorded an SMS code for that phone, types the code in, and sets a new
 * password twice, after which it expects the login screen. A separate launch that logs in with the
 * new password shows the server really changed it.
 */
package com.gartemex.jingle;

import android.widget.EditText;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.login.ForgetPasswordFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.login.ResetPWDFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Forgot password, checked with the SMS code the server sent, then a new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private static final String PHONE = "13800000003";

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogIn() {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        AppRun.passGuide(activity);
        // The forget-password link is on the login screen that passGuide leaves the app on.
        AppRun.click(activity.findViewById(R.id.tv_login_forget_password));
        assertTrue(AppRun.reach(activity, ForgetPasswordFragment.class, 5000));

        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        AppRun.click(activity.findViewById(R.id.btn_getcode));
        // The code exists only once the app's request has reached the server, so this waits up to
        // 10000 ms for the server to hold one for this phone.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.server().smsCode(PHONE) != null;
            }
        }, 10000));
        // Read again after the wait, because the callable only answers yes or no and does not hand
        // the code back.
        String code = AppRun.server().smsCode(PHONE);
        assertNotNull(code);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        AppRun.click(activity.findViewById(R.id.btn_next));
        assertTrue(AppRun.reach(activity, ResetPWDFragment.class, 10000));

        ((EditText) activity.findViewById(R.id.et_set_password)).setText("member456");
        ((EditText) activity.findViewById(R.id.et_set_password_agin)).setText("member456");
        AppRun.click(activity.findViewById(R.id.btn_set_password_next));
        assertTrue(AppRun.reach(activity, LoginFragment.class, 10000));
        // The first activity is closed before the second launch, so the login below starts from a
        // fresh MainActivity.
        AppRun.close(controller);

        // Logging in from scratch with member456 checks the new password against the server, not
        // just the screen flow.
        AppRun.close(AppRun.loggedIn(PHONE, "member456"));
    }
}
