package com.gartemex.jingle;

import android.widget.EditText;
import android.widget.TextView;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.login.BindingFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.mine.MineInfoFragment;
import com.gartemex.jingle.module.fragments.mine.UnregisterFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A member leaves the company with the SMS code the server sent, and lands on the binding page.
 * The member is one this test adds to the seed company, so the seed members stay.
 */
@RunWith(RobolectricTestRunner.class)
public class UnregisterTest {

    /**
     * This number is used both to seed the user and to look up the SMS code sent to it.
     */
    private static final String PHONE = "13800000008";

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void memberLeavesTheCompany() {
        // put returns the new row's id, which the final check looks for. The password given here
        // is the one loggedIn uses below.
        final String id = AppRun.server().put("users", "100", "{\"tenantId\": \"100\", \"phone\": \"" + PHONE
                + "\", \"_seedPassword\": \"member123\", \"fullName\": \"Member Leaving\", \"groups\": [\"200\"],"
                + " \"roles\": [{\"id\": \"member\", \"name\": \"member\"}], \"active\": true, \"status\": 0}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(PHONE, "member123");
        final MainActivity activity = controller.get();
        AppRun.click(activity.findViewById(R.id.tv_mine));
        assertTrue(AppRun.reach(activity, MineFragment.class, 5000));
        AppRun.click(activity.findViewById(R.id.iv_mine_avatar));
        assertTrue(AppRun.reach(activity, MineInfoFragment.class, 5000));
        AppRun.click(activity.findViewById(R.id.tv_mine_info_unregister_value));
        assertTrue(AppRun.reach(activity, UnregisterFragment.class, 10000));

        // The first btn_next moves to the code step, whose tv_phone shows the label followed by
        // the number.
        AppRun.click(activity.findViewById(R.id.btn_next));
        assertEquals("手机号码 : " + PHONE, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        AppRun.click(activity.findViewById(R.id.btn_getcode));
        // This polls until the server has recorded a code for the number, since the request from
        // btn_getcode is asynchronous.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.server().smsCode(PHONE) != null;
            }
        }, 10000));
        ((EditText) activity.findViewById(R.id.et_code)).setText(AppRun.server().smsCode(PHONE));
        // Pressed a second time, the same button id submits the entered code.
        AppRun.click(activity.findViewById(R.id.btn_next));
        assertTrue(AppRun.reach(activity, BindingFragment.class, 10000));

        // the server no longer holds the member
        boolean stillThere = false;
        for (JsonObject user : AppRun.server().rows("users")) {
            // The |= keeps the flag true once any row matches, so every row is scanned.
            stillThere |= id.equals(user.get("id").getAsString());
        }
        assertFalse(stillThere);
        AppRun.close(controller);
    }
}
