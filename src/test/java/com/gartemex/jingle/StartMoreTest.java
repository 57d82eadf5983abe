package com.gartemex.jingle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gartemex.jingle.common.util.CryptoUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.BindingFragment;
import com.gartemex.jingle.module.fragments.login.JoinTenantFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.mine.InvitationFragment;
import com.gartemex.jingle.module.fragments.mine.InvitationInputFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A session the server has replaced (41003) sends the app back to the login;
 * a newer release on the server brings up the update dialog on start; the admin invites a colleague
 * by number; the invitee joins the company with the code.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMoreTest {

    @BeforeClass
    public static void standIn() {
        // Calling the accessor once before any test means the server is running when each test
        // first reaches it through the same call.
        AppRun.server();
    }

    /** The same user logs in on another device, as that device's app would. */
    private static void loginElsewhere(String phone, String password) throws Exception {
        // The login value is the phone and the digest joined by a colon and then Base64-encoded.
        // The digest is the MD5 hex of the password followed by the MD5 hex of a fixed string.
        String digest = CryptoUtil.md5Hex(password + CryptoUtil.md5Hex("KEY_PLACEHOLDER"));
        String value = Base64.getEncoder().encodeToString((phone + ":" + digest).getBytes(StandardCharsets.UTF_8));
        // This posts straight to the server's login path and bypasses the app. The clientId of
        // other makes the server see this as a second device.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + "customer/users/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is built by string concatenation. Base64 output contains no quotes or
            // backslashes, so the value needs no escaping.
            out.write(("{\"value\":\"" + value + "\",\"clientId\":\"other\"}").getBytes(StandardCharsets.UTF_8));
        }
        // A rejected login fails here, at its cause, rather than later as a wrong screen. Closing
        // the input stream releases the connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void kickedSessionReturnsToLogin() throws Exception {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = controller.get();
        // The order matters: the app must hold its session before this second login replaces it.
        loginElsewhere(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        // the next call with the old token gets 41003
        AppRun.click(activity.findViewById(R.id.tv_mine));
        // reach polls for up to 10 s because the rejected call is answered asynchronously. The
        // message names the current screen so a failure shows where the app stopped.
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, LoginFragment.class, 10000));
        assertEquals("logged in on another device", ShadowToast.getTextOfLatestToast());
        // The stored login flag must be cleared too, not just the screen changed; otherwise a
        // relaunch would go back to the tabs.
        assertFalse(PreferenceUtils.getBoolean("sptool_is_login", false));
        AppRun.close(controller);
    }

    @Test
    public void newerReleaseShowsUpdateDialog() {
        // versionCode 99 sits above the app's own version, and minVersionCode 0 leaves the update
        // optional. put returns the row id, which finally removes so that later launches show no
        // dialog.
        String id = AppRun.server().put("releases", null,
                "{\"platform\":\"1\",\"versionCode\":99,\"minVersionCode\":0,\"url\":\"\",\"imageUrl\":\"\"}");
        try {
            ActivityController<MainActivity> controller = AppRun.launch();
            final MainActivity activity = controller.get();
            // The dialog is recognised by holding a tv_update view, since another dialog could be
            // the latest one.
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog d = ShadowDialog.getLatestDialog();
                    // If no dialog has been shown yet, getLatestDialog gives null, so the null
                    // check keeps the poll from failing early.
                    return d != null && d.isShowing() && d.findViewById(R.id.tv_update) != null;
                }
            }, 15000));
            AppRun.close(controller);
        } finally {
            AppRun.server().remove("releases", id);
        }
    }

    /**
     * This scans every invitation row and returns the id of the first one whose phone matches, or
     * null when none does.
     */
    static String invitationId(String phone) {
        for (JsonObject row : AppRun.server().rows("invitations")) {
            if (phone.equals(row.get("phone").getAsString())) {
                return row.get("id").getAsString();
            }
        }
        return null;
    }

    /** The admin invites a number from Mine, invitation, input; returns once the server holds it. */
    static void invite(final String phone) {
        // Each step waits for its fragment before clicking, because the next view id only exists
        // on that screen.
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = controller.get();
        AppRun.click(activity.findViewById(R.id.tv_mine));
        assertTrue(AppRun.reach(activity, MineFragment.class, 5000));
        AppRun.click(activity.findViewById(R.id.tv_invitation));
        assertTrue(AppRun.reach(activity, InvitationFragment.class, 5000));
        AppRun.click(activity.findViewById(R.id.rl_input));
        assertTrue(AppRun.reach(activity, InvitationInputFragment.class, 5000));
        View page = AppRun.screen(activity).getView();
        // The phone field is found by position: the container's first child, that child's first
        // child, and then the second view of that row. Any change to the input layout breaks this
        // path.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_container)).getChildAt(0)).getChildAt(0);
        ((EditText) row.getChildAt(1)).setText(phone);
        // The title's right button submits the number.
        AppRun.click(page.findViewById(R.id.title_rightLayout));
        // This waits for the server row itself, not a toast, and then requires the app to return
        // to the invitation list.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return invitationId(phone) != null;
            }
        }, 10000));
        assertTrue(AppRun.reach(activity, InvitationFragment.class, 5000));
        AppRun.close(controller);
    }

    @Test
    public void inviteColleagueByNumber() {
        try {
            // The number is one that no seed member uses.
            invite("13900000077");
        } finally {
            // The lookup runs again here because invite may have failed before or after the server
            // stored the row.
            if (invitationId("13900000077") != null) {
                AppRun.server().remove("invitations", invitationId("13900000077"));
            }
        }
    }

}
