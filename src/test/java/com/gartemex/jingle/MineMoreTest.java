/*
 * Checks two rows of the Mine tab that other tests don't reach. Tapping the share row must open a
 * popup listing three share targets, and tapping the first one must show a success toast and close
 * the popup. Choosing a system avatar from a member's my-info page must end in a success toast.
 * The server must then hold an avatarUrl whose path names an object in its storage with at least
 * one byte. Each test logs in through AppRun, goes through openMine, and closes the controller in
 * a finally block.
 */
package com.gartemex.jingle;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.mine.MineInfoFragment;
import com.gartemex.jingle.module.fragments.mine.SystemAvatarFragment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rows of the Mine tab and its my-info page that no other test reaches: the share row (the
 * share list, shared to WeChat) and the change of avatar from my info (a system avatar is uploaded
 * to the storage and the server keeps it as the user's avatar).
 */
@RunWith(RobolectricTestRunner.class)
public class MineMoreTest {

    private static final String PHONE = "13800000031";

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Taps the Mine tab and fails the test unless MineFragment shows within 5000 ms, then returns
     * the activity for further taps.
     */
    private static MainActivity openMine(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.get();
        AppRun.click(activity.findViewById(R.id.tv_mine));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, MineFragment.class, 5000));
        return activity;
    }

    @Test
    public void shareRowSharesTheAppToWeChat() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        try {
            MainActivity activity = openMine(controller);
            // Registers com.tencent.mm as installed in Robolectric's package manager before the
            // share row is tapped.
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(activity.getPackageManager()).installPackage(weChat);

            AppRun.click(activity.findViewById(R.id.tv_share));
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup != null && popup.isShowing());
            GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_popup_share_content);
            // The popup's GridView has no child views until it is measured and laid out, so
            // texts(grid) and getChildAt(0) depend on this. The width is exactly 720 and the
            // height is at most 1280.
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 720, grid.getMeasuredHeight());
            assertEquals(Arrays.asList("分享到微信", "分享到朋友圈", "分享到手机QQ"), AppRun.texts(grid));

            // The item click's effects are posted to the main looper. Idling it lets the toast and
            // the popup dismissal happen before the asserts.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            shadowOf(getMainLooper()).idle();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertFalse(popup.isShowing());
        } finally {
            AppRun.close(controller);
        }
    }

    /**
     * Scans the server's users rows for one whose id matches, and returns null when none does.
     */
    private static JsonObject user(String id) {
        for (JsonObject user : AppRun.server().rows("users")) {
            if (id.equals(user.get("id").getAsString())) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void systemAvatarChosenInMyInfoIsStoredOnServer() {
        // put returns the new row's id, which later finds the user's avatarUrl and removes the row
        // in finally.
        final String id = AppRun.server().put("users", "100", "{\"tenantId\": \"100\", \"phone\": \"" + PHONE
                + "\", \"_seedPassword\": \"member123\", \"fullName\": \"Member Avatar\", \"groups\": [\"200\"],"
                + " \"roles\": [{\"id\": \"member\", \"name\": \"member\"}], \"active\": true, \"status\": 0}");
        // Starts as null so that finally closes a controller only if the login got as far as
        // creating one.
        ActivityController<MainActivity> controller = null;
        try {
            controller = AppRun.loggedIn(PHONE, "member123");
            final MainActivity activity = openMine(controller);
            // a member's Mine tab has no invitation row
            assertTrue(AppRun.waitFor(() -> !activity.findViewById(R.id.tv_invitation).isShown(), 10000));
            AppRun.click(activity.findViewById(R.id.iv_mine_avatar));
            assertTrue(AppRun.reach(activity, MineInfoFragment.class, 5000));
            AppRun.click(activity.findViewById(R.id.iv_mine_info_avatar));
            assertTrue(AppRun.reach(activity, SystemAvatarFragment.class, 5000));

            // the first art avatar
            GridView grid = (GridView) ((RelativeLayout) activity.findViewById(R.id.rl_literature)).getChildAt(0);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "设置成功".equals(ShadowToast.getTextOfLatestToast());
                }
            }, 15000));
            // the server keeps the address of the image the storage holds
            String avatar = user(id).get("avatarUrl").getAsString();
            // The storage key is jingle-test followed by the path of the avatar URL. A URL with
            // path /a/b.png, for example, gives the key jingle-test/a/b.png.
            byte[] stored = AppRun.server().object("jingle-test" + URI.create(avatar).getPath());
            assertTrue("avatar " + avatar + " uploaded", stored != null && stored.length > 0);
        } finally {
            if (controller != null) {
                AppRun.close(controller);
            }
            // avatarBitmap is a static field, so it is cleared here to keep the chosen avatar from
            // carrying into later tests in the same JVM.
            MineFragment.avatarBitmap = null;
            AppRun.server().remove("users", id);
        }
    }
}
