/*
 * Robolectric tests that drive the app's Works tab against the server AppRun.server() returns,
 * seeding rows with newWork or server().put before the admin logs in, then checking either the
 * screen or the rows the server has stored. Each test runs in the same order: seed data,
 * AppRun.loggedIn, openWorks, act on views, assert, then AppRun.close. Waiting is done by polling:
 * shows, row, stored and the inline Callables are retried by AppRun.waitFor until they hold or a
 * timeout passes. pause uses the same call with a condition that never holds, so it simply lets
 * time go by.
 */
package com.gartemex.jingle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.works.WorksCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;
import com.gartemex.jingle.module.fragments.works.WorksRemindFragment;
import com.gartemex.jingle.module.fragments.works.WorksReportCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksShareCreateFragment;
import com.gartemex.imageselector.ImageSelectorActivity;
import com.gartemex.lib_amap.AmapActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Works tab against the stand-in server: the feed, a work's detail, praise and comment, a first
 * review in the detail, a daily
 * report, the reminder of a comment, a share with a photo and a place. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /**
     * Calls AppRun.server() once before any test, so the server exists before the first activity
     * of this class starts.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Opens the feed through WorksMoreTest.openWorks, then applies WorksMoreTest.allWorks to that
     * activity before returning it; every test here reaches its starting screen this way after
     * logging in.
     */
    private static MainActivity openWorks(ActivityController<MainActivity> controller) {
        MainActivity activity = WorksMoreTest.openWorks(controller);
        WorksMoreTest.allWorks(activity);
        return activity;
    }

    /**
     * Polls every view text of the fragment AppRun.screen reports for up to 10 seconds and returns
     * false if the text never appears, so callers wrap it in assertTrue. The screen is looked up
     * again on each poll, so the check still works after a fragment change.
     */
    static boolean shows(final MainActivity activity, final String text) {
        return AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(AppRun.screen(activity).getView()).contains(text);
            }
        }, 10000);
    }

    /** Lets the time pass while the app runs. */
    private static void pause(long millis) {
        // The condition is always false, so the call lasts the whole timeout and its result is
        // ignored.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /** A finger drawn up the view. */
    private static void drag(View view) {
        // All events share t as their down time and their event times step 10 ms apart, so the
        // view reads them as one continuous gesture.
        long t = SystemClock.uptimeMillis();
        // The finger starts at the view's centre: for a view 400 wide and 600 high that is x 200,
        // y 300, and the ten moves then go up 20 px each, to y 100.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        // The up event comes 120 ms after the down, at the height of the last move, 200 px above
        // the start.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** The feed row that shows the text. */
    private static View row(MainActivity activity, String text) {
        // Only the child views the list has already laid out are searched, so a row that is off
        // screen or not yet created gives null; the tests that need two rows use a tall h1600dp
        // screen so that both are laid out.
        ListView list = AppRun.view(activity, R.id.lv_works_main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The stored work with this content, as the server holds it. */
    private static JsonObject stored(String content) {
        // Returns the first works row whose content matches exactly and skips rows with no content
        // field; null means the work is not stored yet, which the polling callers read as not
        // done.
        for (JsonObject work : AppRun.server().rows("works")) {
            if (work.has("content") && content.equals(work.get("content").getAsString())) {
                return work;
            }
        }
        return null;
    }

    /**
     * The JSON is built by joining strings, so userId and content must hold no double quote or
     * backslash, and a non-empty more must begin with a comma because it is added after createdAt.
     * Callers use the value put returns as the work's id.
     */
    private static String newWork(String userId, String content, String more) {
        return AppRun.server().put("works", "100", "{\"userId\":\"" + userId + "\",\"workType\":1,\"content\":\""
                + content + "\",\"plan\":\"Call back\",\"createdAt\":" + System.currentTimeMillis() + more + "}");
    }

    @Test
    public void feedShowsTheWorksTheServerHolds() {
        newWork("301", "Called ten clients", "");
        // Logs in as the admin; the praise and comment tests show the server records this user's
        // id as 300.
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openWorks(controller);
        assertTrue(shows(activity, "Called ten clients"));
        // The row for a work by user 301 must show the name Member One next to the content.
        assertTrue(AppRun.texts(row(activity, "Called ten clients")).contains("Member One"));
        AppRun.close(controller);
    }

    @Test
    public void detailShowsTheWorkAndItsComments() {
        String id = newWork("301", "Closed the Lee deal", "");
        // Seeds a comment by user 302 on the new work; the detail must then show both its text and
        // that user's name, Member Two.
        AppRun.server().put("comments", "100", "{\"workId\":\"" + id + "\",\"userId\":\"302\",\"type\":1,\"content\":\"Nice one\"}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        assertTrue(shows(activity, "Closed the Lee deal"));
        ListView list = AppRun.view(activity, R.id.lv_works_main);
        View row = row(activity, "Closed the Lee deal");
        // A ListView item click needs the row's adapter position, which getPositionForView works
        // out from the row view itself.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // If the detail is not reached within 5 seconds, the failure message names the screen that
        // is current.
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksDetailFragment.class, 5000));
        assertTrue(shows(activity, "Nice one"));
        assertTrue(AppRun.texts(AppRun.screen(activity).getView()).contains("Closed the Lee deal"));
        assertTrue(AppRun.texts(AppRun.screen(activity).getView()).contains("Member Two"));
        AppRun.close(controller);
    }

    @Test
    public void scheduleWithoutNamedParticipantsOpensItsDetail() {
        // a schedule whose participant has left the company: the server names no participant
        long now = System.currentTimeMillis();
        // workType 5 with scheduleAt one hour (3600000 ms) after now and a single participant id,
        // 999, that the server has no name for.
        AppRun.server().put("works", "100", "{\"userId\":\"301\",\"workType\":5,\"content\":\"Stock count\",\"participantUserIds\":[\"999\"],"
                + "\"scheduleAt\":" + (now + 3600000) + ",\"createdAt\":" + now + "}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openWorks(controller);
        assertTrue(shows(activity, "Stock count"));
        ListView list = AppRun.view(activity, R.id.lv_works_main);
        View row = row(activity, "Stock count");
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksDetailFragment.class, 5000));
        assertTrue(shows(activity, "Stock count"));
        TextView time = AppRun.view(activity, R.id.tv_works_detail_visitation_time);
        // The detail's time label must be visible and begin with its fixed prefix; the failure
        // message carries the label's actual text.
        assertTrue(time.getText().toString(), time.isShown() && time.getText().toString().startsWith("时间："));
        AppRun.close(controller);
    }

    @Test
    public void firstReviewInTheDetailShowsAtOnce() {
        // The work belongs to user 300, the admin who logs in, so the review written below is the
        // first one on the admin's own work.
        newWork("300", "Signed the Pine lease", "");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openWorks(controller);
        assertTrue(shows(activity, "Signed the Pine lease"));
        ListView list = AppRun.view(activity, R.id.lv_works_main);
        View row = row(activity, "Signed the Pine lease");
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(AppRun.reach(activity, WorksDetailFragment.class, 5000));
        assertTrue(shows(activity, "Signed the Pine lease"));
        // Tapping the comment field opens the input that holds the EditText and the send button.
        AppRun.click(AppRun.view(activity, R.id.tv_works_detail_comment_edit));
        ((EditText) AppRun.view(activity, R.id.et_works_detail_comment_input)).setText("Well negotiated");
        // Only an ACTION_DOWN event is sent, not a click; the next assertion relies on that touch
        // alone sending the review so that its text appears in the detail.
        AppRun.view(activity, R.id.btn_works_detail_comment_send).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(shows(activity, "Well negotiated"));
        AppRun.close(controller);
    }

    @Test
    public void praiseAndCommentReachTheServer() {
        final String id = newWork("302", "Met the supplier", "");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        assertTrue(shows(activity, "Met the supplier"));

        // The praise is then checked on the server, where the admin's id 300 must appear in the
        // work's _praise field.
        AppRun.click(row(activity, "Met the supplier").findViewById(R.id.rl_works_praised));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // toString() renders _praise as JSON text, so contains("300") matches whether the
                // field holds a string or an array.
                return stored("Met the supplier").get("_praise").toString().contains("300");
            }
        }, 10000));

        // The row is looked up again instead of being reused, because the list may have rebuilt
        // its child views after the praise.
        AppRun.click(row(activity, "Met the supplier").findViewById(R.id.rl_works_comment));
        EditText input = AppRun.view(activity, R.id.et_works_comment_input);
        input.setText("Well done");
        View send = AppRun.view(activity, R.id.btn_works_comment_send);
        // As in the detail test, a lone ACTION_DOWN on the send button is what sends the comment.
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject comment : AppRun.server().rows("comments")) {
                    // A match needs this work's id, the typed text and the admin's id 300
                    // together, so no other seeded comment can satisfy the wait.
                    if (id.equals(comment.get("workId").getAsString()) && "Well done".equals(comment.get("content").getAsString())
                            && "300".equals(comment.get("userId").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
        // the row counts the praise and the comment
        assertTrue(shows(activity, "Met the supplier"));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contains matches a whole text equal to "1", which both the praise count and the
                // comment count supply after one of each.
                return AppRun.texts(row(activity, "Met the supplier")).contains("1");
            }
        }, 5000));
        AppRun.close(controller);
    }

    /**
     * h1600dp gives a screen 1600 dp tall, so both seeded rows are laid out and row can find each
     * of them.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void praiseOnTwoRowsCountsOnEach() {
        newWork("301", "Booked the hall", "");
        newWork("302", "Ordered the chairs", "");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        assertTrue(shows(activity, "Booked the hall"));
        assertTrue(shows(activity, "Ordered the chairs"));
        // the second tap comes before the first answer is back
        row(activity, "Booked the hall").findViewById(R.id.rl_works_praised).performClick();
        row(activity, "Ordered the chairs").findViewById(R.id.rl_works_praised).performClick();
        // Passes only when each row's own good-count text reads 1, one praise per row.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) row(activity, "Booked the hall").findViewById(R.id.tv_works_good_count)).getText().toString())
                        && "1".equals(((TextView) row(activity, "Ordered the chairs").findViewById(R.id.tv_works_good_count)).getText().toString());
            }
        }, 10000));
        AppRun.close(controller);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void praiseLeftForTheDetailDoesNotShiftTheNextOne() {
        newWork("301", "Cleaned the van", "");
        newWork("302", "Fixed the till", "");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        assertTrue(shows(activity, "Cleaned the van"));
        assertTrue(shows(activity, "Fixed the till"));
        // a praise, and the row opened before its answer is back: the answer never reaches the feed
        View row = row(activity, "Cleaned the van");
        // performClick fires the praise and returns at once, so the request is still unanswered
        // when the row is opened on the next line.
        row.findViewById(R.id.rl_works_praised).performClick();
        ListView list = AppRun.view(activity, R.id.lv_works_main);
        list.performItemClick(row, list.getPositionForView(row), 0);
        // the detail replaces the feed now, before the main looper takes the answer
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksDetailFragment.class, 5000));
        // the title's taps are debounced for two seconds
        pause(2100);
        // On the detail, title_leftLayout leads back to the feed, which the test confirms by
        // reaching WorksFragment.
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_leftLayout));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksFragment.class, 5000));
        assertTrue(shows(activity, "Fixed the till"));
        // Praising a second work after coming back must bring only that row's count to 1.
        AppRun.click(row(activity, "Fixed the till").findViewById(R.id.rl_works_praised));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) row(activity, "Fixed the till").findViewById(R.id.tv_works_good_count)).getText().toString());
            }
        }, 10000));
        AppRun.close(controller);
    }

    @Test
    public void dailyReportIsStoredOnTheServer() {
        // the admin's last daily report: its range (the Sales group) and reviewer come back for the next one
        newWork("300", "Yesterday's report", ",\"rangeGroupIds\":[\"200\"],\"commentUserId\":\"301\",\"commentUserName\":\"Member One\"");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        // On the feed, title_rightLayout opens the create screen with its grid of work types.
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksCreateFragment.class, 5000));
        GridView types = AppRun.view(activity, R.id.gv_works_create_main);
        // The wait gives the grid time to create its child views, because getChildAt(0) returns
        // null until they are laid out.
        pause(300);
        // Grid position 0 opens the daily report form, as the check on WorksReportCreateFragment
        // shows.
        types.performItemClick(types.getChildAt(0), 0, 0);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksReportCreateFragment.class, 5000));
        // Sales and Member One are filled in from the seeded report's rangeGroupIds 200 and
        // commentUserId 301.
        assertTrue(shows(activity, "Sales"));
        assertTrue(shows(activity, "Member One"));

        ((EditText) AppRun.view(activity, R.id.et_report_create_summary)).setText("Visited three customers");
        ((EditText) AppRun.view(activity, R.id.et_report_create_plan)).setText("Send the offers");
        // typing takes a while (the title's taps are debounced for two seconds)
        pause(2100);
        // Tapping title_rightLayout on the report form submits it.
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored("Visited three customers") != null;
            }
        }, 10000));
        // The stored row must carry the typed plan, the admin (300) as author, workType 1,
        // reviewer 301 and group 200 in its range.
        JsonObject work = stored("Visited three customers");
        assertEquals("Send the offers", work.get("plan").getAsString());
        assertEquals("300", work.get("userId").getAsString());
        assertEquals(1, work.get("workType").getAsInt());
        assertEquals("301", work.get("commentUserId").getAsString());
        assertNotNull(work.get("rangeGroupIds"));
        assertTrue(work.get("rangeGroupIds").toString().contains("200"));
        AppRun.close(controller);
    }

    @Test
    public void commentOnMyWorkShowsAsReminder() {
        // The work is the admin's own, so the comment by 301 below is seen from the admin's side.
        String id = newWork("300", "Quarterly plan", "");
        // Member One commented on it: the comment and the admin's unread notice the server keeps
        AppRun.server().put("comments", "100", "{\"workId\":\"" + id + "\",\"userId\":\"301\",\"content\":\"Looks good\"}");
        // _to 300 and read false make this notice the single unread one that the badge must count
        // as 1.
        AppRun.server().put("notifications", "100", "{\"workId\":\"" + id + "\",\"_to\":\"300\",\"_from\":\"301\",\"workNotifyType\":\"1\",\"content\":\"Looks good\",\"read\":false}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The badge is on the feed's title; the wait holds until it is visible and reads
                // 1.
                TextView badge = (TextView) AppRun.screen(activity).getView().findViewById(R.id.title_left_badge);
                return badge.isShown() && "1".equals(badge.getText().toString());
            }
        }, 10000));
        // The same title_leftLayout that leads back from the detail opens the reminder list when
        // tapped on the feed.
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_leftLayout));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksRemindFragment.class, 5000));
        assertTrue(shows(activity, "Looks good"));
        assertTrue(AppRun.texts(AppRun.screen(activity).getView()).contains("Quarterly plan"));
        AppRun.close(controller);
    }

    @Test
    public void shareWithPhotoAndLocationIsStored() throws Exception {
        // the admin's last share: its range (the Sales group) comes back for the next one
        AppRun.server().put("works", "100", "{\"userId\":\"300\",\"workType\":6,\"content\":\"Last share\",\"rangeGroupIds\":[\"200\"],\"createdAt\":"
                + System.currentTimeMillis() + "}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        // the title's taps are debounced for two seconds, from the last test too
        pause(2100);
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.reach(activity, WorksCreateFragment.class, 5000));
        // As in the report test, the grid needs time to lay out before getChildAt(5) returns a
        // view.
        pause(300);
        GridView types = AppRun.view(activity, R.id.gv_works_create_main);
        // Grid position 5 opens the share form; the item id argument is passed as 5 as well.
        types.performItemClick(types.getChildAt(5), 5, 5);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksShareCreateFragment.class, 5000));
        assertTrue(shows(activity, "Sales"));

        // a photo from the image selector
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A temporary file with a few bytes is enough here, because only its path goes back in the
        // selector's result.
        File photo = File.createTempFile("shop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // The first photo cell starts the image selector for a result.
        GridView photos = AppRun.view(activity, R.id.gv_works_share_create_photo);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // Robolectric records an activity started for a result instead of launching it; its
        // component must be ImageSelectorActivity.
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The selector's answer is faked by delivering RESULT_OK with the photo's path in the
        // select_result list extra.
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        // the location: the device is at a point, the map screen offers it and the user confirms
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location manager is shadowed: GPS is enabled and its last known location is set to
        // 31.2304, 121.4737.
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Tapping the location row starts the map screen for a result, which is captured in the
        // same way as the selector.
        AppRun.click(AppRun.view(activity, R.id.ll_works_share_create_location));
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AmapActivity.class.getName(), map.intent.getComponent().getClassName());
        // The map activity is built from the captured intent and run through setup, since
        // Robolectric only recorded its start.
        final ActivityController<AmapActivity> mapScreen = Robolectric.buildActivity(AmapActivity.class, map.intent).setup();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The coordinates are shown with six decimals, 31.2304 as 31.230400 and 121.4737
                // as 121.473700, joined by a comma.
                return AppRun.texts(mapScreen.get().findViewById(R.id.lv_search_poi_list)).contains("31.230400,121.473700");
            }
        }, 10000));
        ListView places = (ListView) mapScreen.get().findViewById(R.id.lv_search_poi_list);
        // a drag on the list asks for the next page; the my-location button then starts afresh
        drag(places);
        // After the drag, the my-location button is tapped, and 500 ms later the list must hold
        // exactly 2 places.
        mapScreen.get().findViewById(R.id.img_my_location).performClick();
        pause(500);
        assertEquals(2, places.getAdapter().getCount());
        // The second entry is chosen and rl_title_right confirms it, which must finish the map
        // screen.
        places.performItemClick(places.getChildAt(1), 1, 1);
        mapScreen.get().findViewById(R.id.rl_title_right).performClick();
        assertTrue(mapScreen.get().isFinishing());
        // The map screen's own result code and intent are handed back to the main activity as its
        // activity result.
        shadowOf(activity).receiveResult(map.intent, shadowOf(mapScreen.get()).getResultCode(), shadowOf(mapScreen.get()).getResultIntent());
        assertTrue(shows(activity, "31.230400,121.473700"));

        ((EditText) AppRun.view(activity, R.id.et_share_create_content)).setText("Shop opening photos");
        // More than two seconds after the last title tap, so the submit tap below is not ignored.
        pause(2100);
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored("Shop opening photos") != null;
            }
        }, 10000));
        JsonObject work = stored("Shop opening photos");
        assertEquals(6, work.get("workType").getAsInt());
        // The server stores latitude as y and longitude as x; each is checked to within 1e-6.
        assertEquals(31.2304, work.get("y").getAsDouble(), 1e-6);
        assertEquals(121.4737, work.get("x").getAsDouble(), 1e-6);
        // the photo went to the server's object store under the name the work holds
        final String url = work.get("imgUrls").getAsJsonArray().get(0).getAsString();
        // The key is "jingle-test/" plus the url's path: if "//" is at index 5, the search for '/'
        // starts at 7, and if the host ends with a '/' at index 11, everything from index 12 on is
        // appended.
        final String key = "jingle-test/" + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the server's object store for that key until it appears or 10 seconds
                // pass.
                return AppRun.server().object(key) != null;
            }
        }, 10000));
        AppRun.close(controller);
    }

    @Test
    public void mapSearchWithoutAFixSurvivesTurningTheScreen() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        // WorksMoreTest.create opens the share form from grid position 5, the same position the
        // previous test taps by hand.
        WorksMoreTest.create(activity, 5, WorksShareCreateFragment.class);

        // the device has no position yet: the map screen says so, and the user types a place and turns the screen
        AppRun.click(AppRun.view(activity, R.id.ll_works_share_create_location));
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        // No location was set in this test, so the map screen starts with no position.
        final ActivityController<AmapActivity> mapScreen = Robolectric.buildActivity(AmapActivity.class, map.intent).setup();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The permission panel becoming visible marks the state with no position.
                return mapScreen.get().findViewById(R.id.ll_location_permission_show).isShown();
            }
        }, 5000));
        ((EditText) mapScreen.get().findViewById(R.id.et_pub_search)).setText("Mall");
        // recreate puts the map activity through a configuration change, as turning the screen
        // does; afterwards exactly one fragment may be attached.
        mapScreen.recreate();
        assertEquals(1, mapScreen.get().getSupportFragmentManager().getFragments().size());
        // The back button must leave RESULT_CANCELED, because no place was chosen.
        mapScreen.get().findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mapScreen.get()).getResultCode());
        // The map controller is torn down here, because AppRun.close only receives the main
        // activity's controller.
        mapScreen.pause().stop().destroy();
        AppRun.close(controller);
    }
}
