package com.gartemex.jingle;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 6, 8 and 10: register a user with the SMS code the server sent and pick an avatar; the new user,
 * not yet in a company, lands on the binding page and creates a company there.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String PHONE = "13900000009";

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCodeAndAvatar() {
        ActivityController<MainActivity> controller = AppRun.launch();
        final MainActivity activity = controller.get();
        AppRun.passGuide(activity);
        AppRun.click(activity.findViewById(R.id.tv_login_new_tenant));
        assertTrue(AppRun.reach(activity, RegisterTenantFragment.class, 5000));

        type(activity, R.id.et_register_phone, PHONE);
        AppRun.click(activity.findViewById(R.id.btn_register_getcode));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.server().smsCode(PHONE) != null;
            }
        }, 10000));
        type(activity, R.id.et_register_code, AppRun.server().smsCode(PHONE));
        type(activity, R.id.et_register_name, "New User");
        type(activity, R.id.et_register_pwd, "newuser1");
        type(activity, R.id.et_register_pwd_again, "newuser1");
        AppRun.click(activity.findViewById(R.id.btn_register_next));
        assertTrue(AppRun.reach(activity, SystemAvatarFragment.class, 10000));

        // the first avatar of the first row
        final GridView grid = (GridView) AppRun.screen(activity).getView().findViewWithTag("one");
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        }, 5000));
        View first = grid.getChildAt(0);
        grid.performItemClick(first, 0, grid.getAdapter().getItemId(0));
        AppRun.click(activity.findViewById(R.id.btn_avatar_confirm));
        assertTrue(AppRun.reach(activity, BindingFragment.class, 10000));

        // the server holds the new user with the name and the avatar picked
        boolean found = false;
        for (JsonObject user : AppRun.server().rows("users")) {
            if (PHONE.equals(user.get("phone").getAsString())) {
                found = true;
                assertEquals("New User", user.get("fullName").getAsString());
                assertEquals("avatar_art_a1.png", user.get("avatarUrl").getAsString());
            }
        }
        assertTrue(found);

        // right after registering, the new user creates a company
        AppRun.click(activity.findViewById(R.id.btn_register_new));
        assertTrue(AppRun.reach(activity, CompleteInformationFragment.class, 5000));
        type(activity, R.id.et_complete_company_name, "New Company");
        AppRun.click(activity.findViewById(R.id.btn_complete_register));
        assertTrue(AppRun.reach(activity, DataFragment.class, 10000));
        String tenantId = null;
        for (JsonObject tenant : AppRun.server().rows("tenants")) {
            if ("New Company".equals(tenant.get("name").getAsString())) {
                tenantId = tenant.get("id").getAsString();
            }
        }
        assertTrue(tenantId != null);
        for (JsonObject user : AppRun.server().rows("users")) {
            if (PHONE.equals(user.get("phone").getAsString())) {
                assertEquals(tenantId, user.get("tenantId").getAsString());
            }
        }
        AppRun.close(controller);
    }
}
