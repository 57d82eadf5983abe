/*
 * Covers phone-and-password login in two tests. In the first, the seeded admin logs in and the
 * data tab must show the same count of uncalled clues that this test works out from the server's
 * rows. In the second, a wrong password must leave the app on the login screen, with the server's
 * message as a toast, the loading dialog closed and the login flag in preferences still false.
 * Each test launches MainActivity through AppRun and closes the controller at its end.
 */
package com.gartemex.jingle;

import android.widget.TextView;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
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

/** Log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void seedAdminReachesDataTabWithTheServersCounts() {
        // one clue not called yet (call status 2), one nobody answered (3)
        String waiting = AppRun.server().put("salesclues", "100", "{\"name\":\"Waiting lead\",\"ownerId\":\"300\",\"status\":1,\"callStatus\":2}");
        // Both clues are put under tenant 100 and owned by 300. Going by the JSON they were put
        // with, only the first has call status 2, so only it should add to the count.
        String unanswered = AppRun.server().put("salesclues", "100", "{\"name\":\"Unanswered lead\",\"ownerId\":\"300\",\"status\":2,\"callStatus\":3}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.tv_first).isSelected());
        assertTrue(PreferenceUtils.getBoolean("sptool_is_login", false));

        // the admin's own clues that nobody has called yet, as the server holds them
        int noneCalled = 0;
        // A row counts when it is owned by 300, is in tenant 100 or has no tenant, is not flagged
        // as pooled, and has call status 2. For example, "Waiting lead" passes all four checks
        // unless the server pools it, but "Unanswered lead" fails on call status 3.
        for (JsonObject clue : AppRun.server().rows("salesclues")) {
            boolean mine = clue.has("ownerId") && "300".equals(clue.get("ownerId").getAsString())
                    && (!clue.has("_tenant") || "100".equals(clue.get("_tenant").getAsString()));
            boolean inPool = clue.has("_pool") && clue.get("_pool").isJsonPrimitive()
                    && clue.get("_pool").getAsJsonPrimitive().isBoolean() && clue.get("_pool").getAsBoolean();
            // getAsDouble compares the same whether the stored number reads as 2 or 2.0.
            boolean notCalled = clue.has("callStatus") && !clue.get("callStatus").isJsonNull()
                    && clue.get("callStatus").getAsDouble() == 2;
            if (mine && !inPool && notCalled) {
                noneCalled++;
            }
        }
        final String expected = String.valueOf(noneCalled);
        // The data tab fills its counts after login, so this waits up to 10000 ms for the text to
        // equal the expected count.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(((TextView) activity.findViewById(R.id.tv_data_noneCallCount)).getText().toString());
            }
        }, 10000));
        assertEquals(expected, ((TextView) activity.findViewById(R.id.tv_data_noneCallCount)).getText().toString());
        // Removes the two added clues so other tests that count salesclues rows don't see them;
        // this only runs when the asserts above pass.
        AppRun.server().remove("salesclues", waiting);
        AppRun.server().remove("salesclues", unanswered);
        AppRun.close(controller);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        AppRun.passGuide(activity);
        AppRun.typeLogin(activity, AppRun.ADMIN_PHONE, "wrong999");
        // The data screen must not appear, so this waits the whole 3000 ms before returning false.
        assertFalse(AppRun.reach(activity, DataFragment.class, 3000));
        // the server's answer shows and the loading dialog closes
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.showing(activity, LoginFragment.class));
        // A failed login must not set the flag that the admin test checks as true.
        assertFalse(PreferenceUtils.getBoolean("sptool_is_login", false));
        AppRun.close(controller);
    }
}
