/*
 * Registers new users through the app's screens against the AppRun server, taking the SMS code
 * from the server instead of a phone. register() carries a fresh launch from the login screen to
 * the avatar page; each test then ends the avatar step its own way and checks the user row the
 * server kept. The first test also logs in again with the new password, makes a company from the
 * binding page, and checks the user's tenantId names it. The second hands the avatar page a real
 * PNG through a faked picker result and checks the upload landed in storage under the avatar name.
 */
package com.gartemex.jingle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.BindingFragment;
import com.gartemex.jingle.module.fragments.login.CompleteInformationFragment;
import com.gartemex.jingle.module.fragments.login.RegisterTenantFragment;
import com.gartemex.jingle.module.fragments.mine.SystemAvatarFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register a user with the SMS code the server sent and pick an avatar (one of the
 * app's, or an own photo); the new user, not yet in a company, lands on the binding page and, after a
 * later login, creates a company there.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * One number per test, so each registration makes its own user and the phone lookups below
     * find only that user.
     */
    private static final String PHONE = "13900000009";
    private static final String PHONE2 = "13900000019";

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Writes straight into the field with setText, with no focus or key events.
     */
    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the login screen: registers the phone with the SMS code the server sent, up to the avatar page. */
    private static void register(MainActivity activity, final String phone) {
        AppRun.click(activity.findViewById(R.id.tv_login_new_tenant));
        assertTrue(AppRun.reach(activity, RegisterTenantFragment.class, 5000));

        type(activity, R.id.et_register_phone, phone);
        // The get-code tap makes the app ask for a code; the server keeps it per phone, read below
        // with smsCode.
        AppRun.click(activity.findViewById(R.id.btn_register_getcode));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled for up to 10000 ms until the server holds a code for this phone.
                return AppRun.server().smsCode(phone) != null;
            }
        }, 10000));
        // Read again now that it exists; the password typed next is the one the later login uses.
        type(activity, R.id.et_register_code, AppRun.server().smsCode(phone));
        type(activity, R.id.et_register_name, "New User");
        type(activity, R.id.et_register_pwd, "newuser1");
        type(activity, R.id.et_register_pwd_again, "newuser1");
        AppRun.click(activity.findViewById(R.id.btn_register_next));
        // The avatar page comes only after the server accepts the code, the name and the two
        // matching passwords.
        assertTrue(AppRun.reach(activity, SystemAvatarFragment.class, 10000));
    }

    @Test
    public void registerWithSmsCodeAndAvatar() {
        // A launch without login, then past the guide to the login screen that register starts
        // from.
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        AppRun.passGuide(activity);
        register(activity, PHONE);

        // the first avatar of the first row
        final GridView grid = (GridView) AppRun.screen(activity).getView().findViewWithTag("one");
        // The grid tagged "one" gets its children from its adapter after layout, so the test waits
        // for a child before clicking.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        }, 5000));
        View first = grid.getChildAt(0);
        // Position 0; the check below expects that choice to be saved as avatar_art_a1.png.
        grid.performItemClick(first, 0, grid.getAdapter().getItemId(0));
        AppRun.click(activity.findViewById(R.id.btn_avatar_confirm));
        // The new user has no company, so confirming leads to the binding page.
        assertTrue(AppRun.reach(activity, BindingFragment.class, 10000));

        // the server holds the new user with the name and the avatar picked
        boolean found = false;
        // Scans every user row; the asserts inside run only for PHONE, so found is what proves a
        // match existed at all.
        for (JsonObject user : AppRun.server().rows("users")) {
            if (PHONE.equals(user.get("phone").getAsString())) {
                found = true;
                assertEquals("New User", user.get("fullName").getAsString());
                assertEquals("avatar_art_a1.png", user.get("avatarUrl").getAsString());
            }
        }
        assertTrue(found);

        // a later login: the user without a company holds no token, and creates a company
        AppRun.close(controller);
        // Landing on the binding page again after this login, not on the data page, shows the user
        // is still in no company.
        controller = AppRun.launch();
        activity = controller.get();
        AppRun.passGuide(activity);
        AppRun.typeLogin(activity, PHONE, "newuser1");
        assertTrue(AppRun.reach(activity, BindingFragment.class, 10000));
        AppRun.click(activity.findViewById(R.id.btn_register_new));
        assertTrue(AppRun.reach(activity, CompleteInformationFragment.class, 5000));
        // The tenant loop below finds the new company by exactly this name.
        type(activity, R.id.et_complete_company_name, "New Company");
        AppRun.click(activity.findViewById(R.id.btn_complete_register));
        assertTrue(AppRun.reach(activity, DataFragment.class, 10000));
        String tenantId = null;
        // Keeps the id of the last tenant with that name; it stays null if none matches, which the
        // next assert catches.
        for (JsonObject tenant : AppRun.server().rows("tenants")) {
            if ("New Company".equals(tenant.get("name").getAsString())) {
                tenantId = tenant.get("id").getAsString();
            }
        }
        assertTrue(tenantId != null);
        // Each user row with PHONE must now carry the new tenant's id.
        for (JsonObject user : AppRun.server().rows("users")) {
            if (PHONE.equals(user.get("phone").getAsString())) {
                assertEquals(tenantId, user.get("tenantId").getAsString());
            }
        }
        AppRun.close(controller);
    }

    /** At registration: the user's own photo is uploaded to the storage and kept as the new user's avatar. */
    @Test
    public void registerWithOwnPhoto() throws Exception {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        AppRun.passGuide(activity);
        register(activity, PHONE2);
        // Sets the storage state Environment reports to mounted before the title bar's photo
        // button is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        // the picker hands back a photo from the phone
        File photo = File.createTempFile("photo", ".png");
        // Writes a real 64 x 64 PNG to a temp file so the upload has bytes; try-with-resources
        // closes the stream before the path is handed on.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked photo goes back as a one-item path list under the select_result extra.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath())));
        // Answers the for-result start the photo tap made, with that same intent, so the result
        // reaches the request waiting for it.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        AppRun.click(activity.findViewById(R.id.btn_avatar_confirm));
        // This wait allows up to 15000 ms, longer than the first test's.
        assertTrue(AppRun.reach(activity, BindingFragment.class, 15000));

        String avatar = null;
        for (JsonObject user : AppRun.server().rows("users")) {
            if (PHONE2.equals(user.get("phone").getAsString())) {
                avatar = user.get("avatarUrl").getAsString();
            }
        }
        // The stored object sits under jingle-test/statics/testimages/ plus the avatar name kept
        // on the user; null means nothing was stored under that name.
        byte[] stored = AppRun.server().object("jingle-test/statics/testimages/" + avatar);
        // The message names the avatar so a failure shows what the server kept; if no user matched
        // PHONE2, avatar is null and startsWith throws.
        assertTrue("avatar " + avatar + " uploaded", avatar.startsWith("avatar_") && stored != null && stored.length > 0);
        AppRun.close(controller);
    }
}
