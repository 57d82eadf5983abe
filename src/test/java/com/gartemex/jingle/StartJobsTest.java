/*
 * Covers start and account flows against the AppRun server: a forced re-login after sessions
 * expire, the agreement page, a phone change by SMS code, contact permission, and joining a
 * company by invitation code. Tests that need a user other than the admin make one with
 * colleague(), read it back with user(), and delete it in finally. dialogWithPositive() waits for
 * the newest AlertDialog to show a given positive label before AppRun.tapDialog presses it.
 * Permission prompts are answered by feeding a result to the activity the app started for one, and
 * contacts come from RoboCursor rows set on the content resolver.
 */
package com.gartemex.jingle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.BindingFragment;
import com.gartemex.jingle.module.fragments.login.JoinTenantFragment;
import com.gartemex.jingle.module.fragments.login.RegisterDealFragment;
import com.gartemex.jingle.module.fragments.login.RegisterTenantFragment;
import com.gartemex.jingle.module.fragments.login.SettingsFragment;
import com.gartemex.jingle.module.fragments.mine.InvitationFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.mine.MineInfoFragment;
import com.gartemex.jingle.module.fragments.mine.ModifyPhoneFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start jobs: after the server's offline notice (code 20) the app logs in again
 * with the stored credentials; the user agreement opens from the register page; a user changes
 * their phone with the SMS code; the phone's contacts are kept once the user lets the app read them
 * after login; the no-contacts page (no contacts, or reading them denied) opens Android's settings;
 * an invited number
 * joins the company with its code, and a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** A colleague the company has on the server (tenant "" for one in no company yet); returns the id. */
    private static String colleague(String phone, String tenantId) {
        // Stores a member with the password member123 the tests log in with, one member role and
        // no groups; phone and mobile both hold the number, and the id the server returns is
        // passed back.
        return AppRun.server().put("users", null, "{\"phone\":\"" + phone + "\",\"mobile\":\"" + phone
                + "\",\"_seedPassword\":\"member123\",\"fullName\":\"Colleague\",\"tenantId\":\"" + tenantId
                + "\",\"groups\":[],\"roles\":[{\"id\":\"member\",\"name\":\"member\"}],\"active\":true,"
                + "\"status\":0,\"autoUploadLocation\":1}");
    }

    /**
     * A linear scan of the users table by id; null when nothing matches, so callers chaining get()
     * would throw.
     */
    private static JsonObject user(String id) {
        for (JsonObject row : AppRun.server().rows("users")) {
            if (id.equals(row.get("id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * The view of the fragment AppRun takes as the top screen.
     */
    private static View page(MainActivity activity) {
        return AppRun.screen(activity).getView();
    }

    /**
     * Polls for up to 10000 ms; a latest dialog that is not an AlertDialog, is not showing or has
     * another label keeps it polling.
     */
    private static boolean dialogWithPositive(final String label) {
        return AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing()
                        && label.equals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            }
        }, 10000);
    }

    @Test
    public void offlineNoticeLogsInAgain() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        // The token from the first login, compared after the re-login.
        String token = PreferenceUtils.getString("token", "");
        // Expires user 300's sessions on the server, so the Mine tab's next request meets the
        // offline reply.
        AppRun.server().expireSessions("300");
        AppRun.click(activity.findViewById(R.id.tv_mine));
        assertTrue("no offline notice", dialogWithPositive("重新登录"));
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, DataFragment.class, 10000));
        // A different token shows the app logged in again and stored the new session.
        assertNotEquals(token, PreferenceUtils.getString("token", ""));
        // the new session carries on: the Mine tab loads the profile from the server
        AppRun.click(activity.findViewById(R.id.tv_mine));
        assertTrue(AppRun.reach(activity, MineFragment.class, 5000));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name comes from the server's profile, so it shows the new session is
                // accepted.
                return "Admin".equals(((TextView) page(activity).findViewById(R.id.tv_name)).getText().toString());
            }
        }, 10000));
        AppRun.close(controller);
    }

    @Test
    public void registerPageShowsUserAgreement() throws Exception {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        AppRun.passGuide(activity);
        AppRun.click(activity.findViewById(R.id.tv_login_new_tenant));
        assertTrue(AppRun.reach(activity, RegisterTenantFragment.class, 5000));
        AppRun.click(page(activity).findViewById(R.id.tv_user_agree));
        assertTrue(AppRun.reach(activity, RegisterDealFragment.class, 5000));
        assertTrue(AppRun.texts(page(activity)).contains("用户协议"));
        WebView web = page(activity).findViewById(R.id.fragment_register_deal_web);
        // The load is checked by URL, and the asset is then read to show the file is shipped in
        // the app.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/deal.html", url);
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes next() return the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("用户协议"));
        }
        AppRun.close(controller);
    }

    @Test
    public void changePhoneWithSmsCode() {
        // A member of company 100 whose phone the test changes; removed in finally even if the
        // flow fails.
        final String id = colleague("13900000081", "100");
        try {
            ActivityController<MainActivity> controller = AppRun.loggedIn("13900000081", "member123");
            MainActivity activity = controller.get();
            AppRun.click(activity.findViewById(R.id.tv_mine));
            assertTrue(AppRun.reach(activity, MineFragment.class, 5000));
            AppRun.click(page(activity).findViewById(R.id.iv_mine_avatar));
            assertTrue(AppRun.reach(activity, MineInfoFragment.class, 5000));
            AppRun.click(page(activity).findViewById(R.id.tv_mine_info_phone_value));
            assertTrue(AppRun.reach(activity, ModifyPhoneFragment.class, 5000));
            View page = page(activity);
            ((EditText) page.findViewById(R.id.fragment_mine_info_phone_et_phone)).setText("13900000082");
            // The code goes to the new number, so smsCode is polled for 13900000082, not the old
            // one.
            AppRun.click(page.findViewById(R.id.fragment_mine_info_phone_bt_code));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppRun.server().smsCode("13900000082") != null;
                }
            }, 10000));
            ((EditText) page.findViewById(R.id.fragment_mine_info_phone_et_code)).setText(AppRun.server().smsCode("13900000082"));
            AppRun.click(page.findViewById(R.id.fragment_mine_info_phone_confirm));
            assertTrue(AppRun.reach(activity, MineInfoFragment.class, 10000));
            // The same user row, found by id, now holds the new phone.
            assertEquals("13900000082", user(id).get("phone").getAsString());
            AppRun.close(controller);
        } finally {
            AppRun.server().remove("users", id);
        }
    }

    @Test
    public void noContactsPageOpensSystemSettings() {
        // the user lets the app read contacts, and the phone has none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission was granted before this login, so the contacts query can run without a
        // prompt.
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = controller.get();
        // Column names but zero rows: the contacts query returns an empty result.
        RoboCursor none = new RoboCursor();
        none.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME));
        none.setResults(new Object[0][]);
        // Queries on this resolver for Contacts.CONTENT_URI get that cursor.
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI, none);
        openContactsInvite(activity);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, SettingsFragment.class, 5000));
        // Drains what was started earlier, so the next getNextStartedActivity is the one the
        // settings button starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened before
        }
        AppRun.click(page(activity).findViewById(R.id.btn_contact_settings_go));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The button must open Android's general settings action.
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
        AppRun.close(controller);
    }

    @Test
    public void grantedContactsAreCachedAfterLogin() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        // the phone has one contact with one number
        AppRun.phoneContact(activity, new RoboCursor(), "Li Lei", "139 0000-0077");
        // after the login Android asks whether the app may read the contacts, and the user allows it
        final ShadowActivity.IntentForResult[] ask = new ShadowActivity.IntentForResult[1];
        // The one-slot array lets the lambda store the captured request, since it can only read
        // effectively final locals.
        assertTrue(AppRun.waitFor(() -> (ask[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 5000));
        // Grants the permission on the application as well as reporting it granted in the result
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The extras follow the shape of a permission request's result: parallel arrays of names
        // and results.
        shadowOf(activity).receiveResult(ask[0].intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        // the app keeps the phone's contacts, to name a caller by number
        assertTrue("contacts not cached", AppRun.waitFor(
                () -> "Li Lei".equals(BusinessDatabase.getInstance().getContactNameByPhone("13900000077")), 5000));
        AppRun.close(controller);
    }

    /** Mine, the invitation page, then "from the contacts". */
    private static void openContactsInvite(MainActivity activity) {
        AppRun.click(activity.findViewById(R.id.tv_mine));
        assertTrue(AppRun.reach(activity, MineFragment.class, 5000));
        AppRun.click(page(activity).findViewById(R.id.tv_invitation));
        assertTrue(AppRun.reach(activity, InvitationFragment.class, 5000));
        // The contacts row leads either to the permission prompt or to the no-contacts page.
        AppRun.click(page(activity).findViewById(R.id.rl_contacts));
    }

    @Test
    public void deniedContactsPageLeadsToTheSettingsPage() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        openContactsInvite(activity);
        // Android asks whether the app may read the contacts, and the user denies
        final ShadowActivity.IntentForResult[] ask = new ShadowActivity.IntentForResult[1];
        // No permission is granted here, so the app still lacks it when the denial arrives.
        assertTrue(AppRun.waitFor(() -> (ask[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 5000));
        // RESULT_OK with PERMISSION_DENIED: the prompt completed and the user refused.
        shadowOf(activity).receiveResult(ask[0].intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, SettingsFragment.class, 5000));
        AppRun.close(controller);
    }

    @Test
    public void wrongInvitationCodeIsRefused() {
        // An empty tenant makes a user in no company, who lands on the binding page after login.
        final String id = colleague("13900000079", "");
        try {
            ActivityController<MainActivity> controller = AppRun.launch();
            MainActivity activity = controller.get();
            AppRun.passGuide(activity);
            AppRun.typeLogin(activity, "13900000079", "member123");
            assertTrue(AppRun.reach(activity, BindingFragment.class, 10000));
            AppRun.click(page(activity).findViewById(R.id.btn_join_tentant));
            assertTrue(AppRun.reach(activity, JoinTenantFragment.class, 5000));
            ((EditText) page(activity).findViewById(R.id.et_join_token)).setText("000000");
            // Submits the six-zero code typed above.
            AppRun.click(page(activity).findViewById(R.id.btn_join_tenant));
            assertTrue("no wrong-code notice", dialogWithPositive("确认"));
            // The exact message from the refused join is checked, not only that a dialog appeared.
            assertEquals("邀请码不正确,请重新输入！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
            // After the notice the page stays on the join form, and the user's tenant stays empty.
            assertTrue(AppRun.showing(activity, JoinTenantFragment.class));
            assertEquals("", user(id).get("tenantId").getAsString());
            AppRun.close(controller);
        } finally {
            AppRun.server().remove("users", id);
        }
    }

    @Test
    public void invitedNumberJoinsWithCode() {
        final String phone = "13900000078";
        final String id = colleague(phone, "");
        try {
            // StartMoreTest.invite makes the server hold an invitation code for this phone, read
            // next with smsCode.
            StartMoreTest.invite(phone);
            String code = AppRun.server().smsCode(phone);
            ActivityController<MainActivity> controller = AppRun.launch();
            MainActivity activity = controller.get();
            AppRun.passGuide(activity);
            AppRun.typeLogin(activity, phone, "member123");
            assertTrue(AppRun.reach(activity, BindingFragment.class, 10000));
            AppRun.click(page(activity).findViewById(R.id.btn_join_tentant));
            assertTrue(AppRun.reach(activity, JoinTenantFragment.class, 5000));
            ((EditText) page(activity).findViewById(R.id.et_join_token)).setText(code);
            AppRun.click(page(activity).findViewById(R.id.btn_join_tenant));
            assertTrue("no join dialog", dialogWithPositive("确定"));
            AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, DataFragment.class, 10000));
            // Joining puts the user in company 100.
            assertEquals("100", user(id).get("tenantId").getAsString());
            AppRun.close(controller);
        } finally {
            AppRun.server().remove("users", id);
            // Removes the invitation only when one exists; the id is looked up again for the
            // removal.
            if (StartMoreTest.invitationId(phone) != null) {
                AppRun.server().remove("invitations", StartMoreTest.invitationId(phone));
            }
        }
    }
}
