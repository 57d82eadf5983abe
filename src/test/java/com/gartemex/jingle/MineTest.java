/*
 * Robolectric tests of the app's Mine tab, run in MainActivity while logged in as the seed admin.
 * They check both the screens and the rows of the server's "users" table. Each test logs in with
 * AppRun.loggedIn, opens the tab through openMine, moves on by clicking views and waiting with
 * AppRun.reach for the expected fragment, then closes the controller. The tests that change server
 * data, the name and the password, set it back before they end. The other tests still expect the
 * name "Admin" and AppRun.ADMIN_PASSWORD.
 */
package com.gartemex.jingle;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.mine.MineInfoFragment;
import com.gartemex.jingle.module.fragments.mine.MineInfoNameFragment;
import com.gartemex.jingle.module.fragments.mine.MineVersionFragment;
import com.gartemex.jingle.module.fragments.mine.ModifyPasswordFragment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Mine tab shows the profile the server holds; about shows the version; log
 * out; edit the name; change the password.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Runs once before any test of the class, so whatever setup AppRun.server() does happens here
     * and not inside the first test's login.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Taps the Mine tab button and fails unless MineFragment is on screen within 5000 ms; the
     * failure message names the fragment shown instead. Returns the activity so callers keep
     * finding views in it.
     */
    private static MainActivity openMine(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.get();
        AppRun.click(activity.findViewById(R.id.tv_mine));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, MineFragment.class, 5000));
        return activity;
    }

    /**
     * A ClassCastException follows if the id is not a TextView, and a NullPointerException if it
     * is not in the current view tree.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheProfile() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openMine(controller);
        // The name comes from the server after the tab opens, so it is polled for up to 10000 ms;
        // the tenant number is read once, only after the name has shown.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Admin".equals(text(activity, R.id.tv_name));
            }
        }, 10000));
        assertEquals("编号 : 100", text(activity, R.id.tv_tenant_number));
        AppRun.close(controller);
    }

    @Test
    public void aboutShowsTheVersion() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openMine(controller);
        // About is reached from the Mine tab; the version label is compared as the whole formatted
        // text.
        AppRun.click(activity.findViewById(R.id.tv_about));
        assertTrue(AppRun.reach(activity, MineVersionFragment.class, 5000));
        assertEquals("版本 1.0", text(activity, R.id.tv_mine_version));
        AppRun.close(controller);
    }

    /** From the my-info page: edit the name and save it. */
    private static void rename(MainActivity activity, String name) {
        // Tapping the name value opens the editor; the title bar's right layout saves. Getting
        // back to MineInfoFragment, waited for up to 10000 ms, is what the caller relies on before
        // it reads the server.
        AppRun.click(activity.findViewById(R.id.tv_mine_info_name_value));
        assertTrue(AppRun.reach(activity, MineInfoNameFragment.class, 5000));
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        AppRun.click(activity.findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.reach(activity, MineInfoFragment.class, 10000));
    }

    /**
     * Scans the "users" rows for id "300" and returns its fullName; null when no row has that id,
     * which makes the equality checks fail rather than throw.
     */
    private static String adminNameOnServer() {
        for (JsonObject user : AppRun.server().rows("users")) {
            if ("300".equals(user.get("id").getAsString())) {
                return user.get("fullName").getAsString();
            }
        }
        return null;
    }

    @Test
    public void editNameIsStoredOnServer() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openMine(controller);
        AppRun.click(activity.findViewById(R.id.iv_mine_avatar));
        assertTrue(AppRun.reach(activity, MineInfoFragment.class, 5000));
        // The rename back runs in finally, so a failed check still restores "Admin", which
        // mineTabShowsTheProfile expects.
        try {
            rename(activity, "Admin Two");
            assertEquals("Admin Two", adminNameOnServer());
            assertEquals("Admin Two", text(activity, R.id.tv_mine_info_name_value));
        } finally {
            rename(activity, "Admin");
        }
        // Checks that the restore reached the server, not only the screen.
        assertEquals("Admin", adminNameOnServer());
        AppRun.close(controller);
    }

    @Test
    public void logoutReturnsToLogin() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openMine(controller);
        AppRun.click(activity.findViewById(R.id.iv_mine_avatar));
        assertTrue(AppRun.reach(activity, MineInfoFragment.class, 5000));
        AppRun.click(activity.findViewById(R.id.btn_mine_info_logout));
        // Logout asks for confirmation in a dialog, and only its positive button carries it out.
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.reach(activity, LoginFragment.class, 5000));
        // The stored flag is checked as well as the screen; with false as the default, the check
        // passes whether the key was cleared or set false.
        assertFalse(PreferenceUtils.getBoolean("sptool_is_login", false));
        AppRun.close(controller);
    }

    private static void changePassword(MainActivity activity, String from, String to) {
        AppRun.click(activity.findViewById(R.id.iv_mine_avatar));
        assertTrue(AppRun.reach(activity, MineInfoFragment.class, 5000));
        // The page is reached through my-info each time, so changePassword works from the Mine tab
        // in both sessions of changedPasswordLogsIn.
        AppRun.click(activity.findViewById(R.id.tv_mine_info_password_value));
        assertTrue(AppRun.reach(activity, ModifyPasswordFragment.class, 5000));
        // a wrong old password first: the server's answer shows, the loading dialog closes, the page stays
        submitPassword(activity, from + "x", to);
        // Appending "x" guarantees a wrong old password; the toast carries the server's refusal
        // text.
        assertTrue(AppRun.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.showing(activity, ModifyPasswordFragment.class));
        try {
            Thread.sleep(2100); // the page drops a second tap on the button within 2 s
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of tapping again inside the 2 s window.
            throw new AssertionError(e);
        }
        // With the right old password, success is shown by the return to MineInfoFragment within
        // 10000 ms.
        submitPassword(activity, from, to);
        assertTrue(AppRun.reach(activity, MineInfoFragment.class, 10000));
    }

    /**
     * The repeat field is always given the same value as the new one, so the only mismatch these
     * tests create is in the old password.
     */
    private static void submitPassword(MainActivity activity, String from, String to) {
        ((EditText) activity.findViewById(R.id.fragment_mine_info_psd_old)).setText(from);
        ((EditText) activity.findViewById(R.id.fragment_mine_info_psd_new)).setText(to);
        ((EditText) activity.findViewById(R.id.fragment_mine_info_psd_reset)).setText(to);
        AppRun.click(activity.findViewById(R.id.fragment_mine_info_psd_confirm));
    }

    @Test
    public void changedPasswordLogsIn() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        changePassword(openMine(controller), AppRun.ADMIN_PASSWORD, "newpass456");
        // The first session is closed before the second login, so the new password is checked on a
        // fresh start.
        AppRun.close(controller);

        // the server took the new password: a fresh start logs in with it, then sets the old one back
        controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, "newpass456");
        // Sets ADMIN_PASSWORD back, which every other test logs in with.
        changePassword(openMine(controller), "newpass456", AppRun.ADMIN_PASSWORD);
        AppRun.close(controller);
    }
}
