package com.gartemex.jingle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.imageselector.ImageSelectorActivity;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.GalleryFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;
import com.gartemex.jingle.module.fragments.works.WorksRemindFragment;
import com.gartemex.jingle.module.fragments.works.WorksReportCreateFragment;
import com.gartemex.lib_amap.AmapActivity;
import com.gartemex.lib_amap.location.ShowLocationFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More Works jobs from MainActivity's Works tab against the stand-in server: the photo viewer
 * with delete on a new report; the feed's owner and senior (submitter) filters, mark read and
 * refresh; the work detail (reply to a comment, copy text, the visit's map, the read / praise /
 * comment lists); the reminders in their five tabs; a report waiting in its reviewer's to-review tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksJobsTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Every seeded row goes into tenant 100, the seed company, and the new row's id is returned
     * for cleanup.
     */
    private static String put(String table, String json) {
        return AppRun.server().put(table, "100", json);
    }

    /** Removes a work with its comments, notices and queued pushes from the server. */
    private static void drop(String workId) {
        // Each pair names a table and the column in it that points at the work. Queued pushes in
        // heartbeats link through resourceId rather than workId.
        String[][] links = {{"comments", "workId"}, {"notifications", "workId"}, {"heartbeats", "resourceId"}};
        for (String[] link : links) {
            for (JsonObject row : AppRun.server().rows(link[0])) {
                // Rows without the column, or with a JSON null in it, are skipped; calling
                // getAsString on a JsonNull would throw.
                if (row.has(link[1]) && !row.get(link[1]).isJsonNull() && workId.equals(row.get(link[1]).getAsString())) {
                    AppRun.server().remove(link[0], row.get("id").getAsString());
                }
            }
        }
        // The work itself goes last, after every row that refers to it.
        AppRun.server().remove("works", workId);
    }

    private static List<String> screenTexts(MainActivity activity) {
        // Only the current fragment's view is read, so text left in other screens of the activity
        // does not count.
        return AppRun.texts(AppRun.screen(activity).getView());
    }

    /**
     * This writes a temp file per name, deleted when the JVM exits. The name sits between two
     * fixed two-byte markers, so each photo's bytes differ, and the upload check can tell which
     * one reached the server.
     */
    private static File photo(String name) throws Exception {
        File photo = File.createTempFile(name, ".jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
            out.write(name.getBytes("UTF-8"));
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD9});
        }
        return photo;
    }

    /**
     * A new daily report gets two photos from the image selector. One photo is deleted in the
     * gallery viewer, and the report that is then sent must carry only the other photo, whose
     * bytes must reach the server's object store.
     */
    @Test
    public void photoDeletedInTheViewerLeavesTheReport() throws Exception {
        // the admin's last daily report: its range and reviewer come back for the next one
        String last = put("works", "{\"userId\":\"300\",\"workType\":1,\"content\":\"Last stand report\",\"rangeGroupIds\":[\"200\"],"
                + "\"commentUserId\":\"301\",\"createdAt\":" + System.currentTimeMillis() + "}");
        // The seeded report above is written by user 300, the admin, so its range and reviewer
        // come back for this login.
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = WorksMoreTest.openWorks(controller);
        JsonObject work = null;
        try {
            WorksMoreTest.create(activity, 0, WorksReportCreateFragment.class);

            // two photos from the image selector
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // The grid's first cell opens the image selector, which is started for a result rather
            // than shown in this activity.
            GridView photos = AppRun.view(activity, R.id.gv_works_report_create_photo);
            photos.performItemClick(photos.getChildAt(0), 0, 0);
            ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo("front").getPath());
            picked.add(photo("back").getPath());
            // The picks come back under the select_result key. The count of 3 means two photos
            // plus one further cell, which matches the count of 2 after one photo is deleted.
            shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
            assertEquals(3, photos.getAdapter().getCount());

            // the first photo in the viewer: a tap shows its title, the delete icon drops it
            photos.performItemClick(photos.getChildAt(0), 0, 0);
            // Tapping the first photo opens the gallery on it.
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, GalleryFragment.class, 5000));
            ViewGroup pager = AppRun.view(activity, R.id.view_pager_gallery);
            // Tapping the page shows the title, where 1/2 means the first of two photos.
            AppRun.click(pager.getChildAt(0));
            assertTrue(screenTexts(activity).toString(), screenTexts(activity).contains("1/2"));
            // The right title button deletes the shown photo, which leaves 1/1.
            AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
            assertTrue(screenTexts(activity).toString(), screenTexts(activity).contains("1/1"));
            AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_leftLayout));
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksReportCreateFragment.class, 5000));
            // The grid is looked up again after returning, because the report fragment's view may
            // have been rebuilt.
            photos = AppRun.view(activity, R.id.gv_works_report_create_photo);
            assertEquals(2, photos.getAdapter().getCount());

            // the report goes out with the one photo left
            ((EditText) AppRun.view(activity, R.id.et_report_create_summary)).setText("Photos of the stand");
            ((EditText) AppRun.view(activity, R.id.et_report_create_plan)).setText("Print the flyers");
            WorksMoreTest.pause(2100);
            // The 2.1 s pause above lets this title tap through the debounce.
            AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
            work = WorksMoreTest.stored("Photos of the stand");
            assertTrue(work != null);
            // Exactly one image URL must remain on the stored work.
            assertEquals(1, work.get("imgUrls").getAsJsonArray().size());
            // the one left is the second photo: its bytes reached the server's object store
            final String url = work.get("imgUrls").getAsJsonArray().get(0).getAsString();
            final String key = "jingle-test/" + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
            // The expected bytes are those of the second pick, back, because the first was deleted
            // in the viewer.
            final byte[] back = Files.readAllBytes(new File(picked.get(1)).toPath());
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Arrays.equals gives false while the object is still missing, so the poll
                    // simply retries until the upload lands.
                    return Arrays.equals(back, AppRun.server().object(key));
                }
            }, 10000));
        } finally {
            // work stays null if the report was never stored; the seeded last report is dropped in
            // every case.
            if (work != null) {
                drop(work.get("id").getAsString());
            }
            drop(last);
            AppRun.close(controller);
        }
    }

    /**
     * A visit by Member One (301) with coordinates and an address is read and praised by 302 and
     * carries one comment from 302. The admin replies to that comment, copies the work's text and
     * opens the visit's location.
     */
    @Test
    public void detailRepliesCopiesAndOpensTheMap() {
        final String visit = put("works", "{\"userId\":\"301\",\"workType\":4,\"content\":\"Walked the mill floor\","
                + "\"customerName\":\"Riverside Mill\",\"x\":121.4737,\"y\":31.2304,\"address\":\"88 River Road\","
                + "\"_read\":[\"302\"],\"_praise\":[\"302\"],\"createdAt\":" + System.currentTimeMillis() + "}");
        // The comment's id is kept, because the reply must point back to it through
        // replyCommentId.
        final String comment = put("comments", "{\"workId\":\"" + visit + "\",\"userId\":\"302\",\"type\":1,\"content\":\"Good notes\"}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = WorksMoreTest.openWorks(controller);
        // The feed is switched to all works; the visit belongs to 301, not to the signed-in admin.
        WorksMoreTest.allWorks(activity);
        try {
            ListView list = AppRun.view(activity, R.id.lv_works_main);
            View row = WorksMoreTest.row(activity, "Walked the mill floor");
            list.performItemClick(row, list.getPositionForView(row), 0);
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksDetailFragment.class, 5000));
            assertTrue(WorksTest.shows(activity, "Good notes"));
            // who read it, who praised it, who commented
            List<String> texts = screenTexts(activity);
            // Each of the three counts is 1 because _read, _praise and the comments each hold only
            // 302.
            assertTrue(texts.toString(), texts.contains("已读(1人)") && texts.contains("赞(1人)") && texts.contains("评论(1条)"));
            assertEquals("Member Two", ((TextView) AppRun.view(activity, R.id.tv_works_detail_read_member)).getText().toString());
            assertEquals("Member Two", ((TextView) AppRun.view(activity, R.id.tv_works_detail_good_member)).getText().toString());

            // a reply to Member Two's comment
            ListView comments = AppRun.view(activity, R.id.lv_works_detail_comments);
            // Tapping a comment's body puts the input into reply mode, which the hint then shows.
            AppRun.click(comments.getChildAt(0).findViewById(R.id.rl_comment_body));
            EditText input = AppRun.view(activity, R.id.et_works_detail_comment_input);
            assertEquals("回复：@Member Two", input.getHint().toString());
            input.setText("Thanks, noted");
            // Send is driven by dispatching a raw ACTION_DOWN touch event to the button rather
            // than by AppRun.click.
            AppRun.view(activity, R.id.btn_works_detail_comment_send).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (JsonObject c : AppRun.server().rows("comments")) {
                        // Content is tested first, so rows without a replyCommentId never reach
                        // the getAsString call that would fail on them. The reply must be type 2,
                        // point at the original comment, and be written by 300.
                        if ("Thanks, noted".equals(c.get("content").getAsString()) && comment.equals(c.get("replyCommentId").getAsString())
                                && c.get("type").getAsInt() == 2 && "300".equals(c.get("userId").getAsString())) {
                            return true;
                        }
                    }
                    return false;
                }
            }, 10000));
            assertTrue(WorksTest.shows(activity, "回复：@Member Two Thanks, noted"));

            // a long press on the text copies it
            AppRun.view(activity, R.id.tv_works_today_summary).performLongClick();
            // The long press opens a popup menu whose first entry copies the text.
            ListView menu = (ListView) WorksMoreTest.popup().findViewById(R.id.lv_popup_tabs);
            menu.performItemClick(menu.getChildAt(0), 0, 0);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Walked the mill floor", clipboard.getText().toString());

            // the visit's place opens the location screen
            AppRun.click(AppRun.view(activity, R.id.rl_works_detail_location));
            // The location tap only records an intent for AmapActivity. The test builds that
            // activity from the intent itself to check that it shows ShowLocationFragment.
            Intent map = shadowOf(activity).getNextStartedActivity();
            assertEquals(AmapActivity.class.getName(), map.getComponent().getClassName());
            ActivityController<AmapActivity> mapScreen = Robolectric.buildActivity(AmapActivity.class, map).setup();
            assertTrue(mapScreen.get().getSupportFragmentManager().findFragmentById(R.id.fl_map_content) instanceof ShowLocationFragment);
            // The separately built map activity is torn down here, since AppRun.close only handles
            // the main controller.
            mapScreen.pause().stop().destroy();
        } finally {
            drop(visit);
            AppRun.close(controller);
        }
    }

    /**
     * Seeds three works and five unread notifications to 300, one for each workNotifyType from 1
     * to 5. Each reminder tab must then show its own entry with the sender and the work, and not
     * the entry of the tab before it.
     */
    @Test
    public void remindersShowInTheirFiveTabs() {
        long now = System.currentTimeMillis();
        String mine = put("works", "{\"userId\":\"300\",\"workType\":1,\"content\":\"Pricing memo\",\"createdAt\":" + now + "}");
        // The schedule is set one hour ahead (3600000 ms) and lists the admin as a participant, so
        // it reaches the schedule tab.
        String schedule = put("works", "{\"userId\":\"301\",\"workType\":5,\"content\":\"Supplier call at ten\",\"participantUserIds\":[\"300\",\"301\"],"
                + "\"scheduleAt\":" + (now + 3600000) + ",\"createdAt\":" + now + "}");
        String review = put("works", "{\"userId\":\"302\",\"workType\":1,\"content\":\"Van repaired\",\"commentUserId\":\"300\",\"createdAt\":" + now + "}");
        // Types 1, 2 and 4 point at the admin's own memo, type 3 at the report the admin reviews,
        // and type 5 at the schedule.
        put("notifications", "{\"workId\":\"" + mine + "\",\"_to\":\"300\",\"_from\":\"301\",\"workNotifyType\":\"1\",\"content\":\"Sharp numbers\",\"read\":false}");
        put("notifications", "{\"workId\":\"" + mine + "\",\"_to\":\"300\",\"_from\":\"302\",\"workNotifyType\":\"2\",\"content\":\"Agreed with you\",\"read\":false}");
        put("notifications", "{\"workId\":\"" + review + "\",\"_to\":\"300\",\"_from\":\"302\",\"workNotifyType\":\"3\",\"read\":false}");
        put("notifications", "{\"workId\":\"" + mine + "\",\"_to\":\"300\",\"_from\":\"302\",\"workNotifyType\":\"4\",\"read\":false}");
        put("notifications", "{\"workId\":\"" + schedule + "\",\"_to\":\"300\",\"_from\":\"301\",\"workNotifyType\":\"5\",\"read\":false}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = WorksMoreTest.openWorks(controller);
        try {
            // the title's taps are debounced for two seconds, from the last test too
            WorksMoreTest.pause(2100);
            // The left title button opens the reminders screen, whose first tab holds comments.
            AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_leftLayout));
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksRemindFragment.class, 5000));
            // comments on my works: who commented, what, on which work
            assertTrue(tabShows(activity, "Sharp numbers", "Member One", "Pricing memo"));
            AppRun.click(AppRun.view(activity, R.id.rl_works_remind_reply));
            assertTrue(tabShows(activity, "Agreed with you", "Member Two"));
            // The negative check proves the list was replaced on switching tabs, not appended to.
            assertFalse(listTexts(activity).contains("Sharp numbers"));
            AppRun.click(AppRun.view(activity, R.id.rl_works_remind_comment));
            assertTrue(tabShows(activity, "Van repaired", "Member Two"));
            // The praise tab is tapped through its badge view.
            AppRun.click(AppRun.view(activity, R.id.badge_works_remind_praise));
            assertTrue(tabShows(activity, "Pricing memo", "Member Two"));
            assertFalse(listTexts(activity).contains("Van repaired"));
            AppRun.click(AppRun.view(activity, R.id.rl_works_remind_schedule));
            assertTrue(tabShows(activity, "Supplier call at ten", "Member One"));
        } finally {
            // drop also removes the five notifications, since each one carries one of these work
            // ids.
            for (String id : new String[]{mine, schedule, review}) {
                drop(id);
            }
            AppRun.close(controller);
        }
    }

    /**
     * Seeds three works: one by the admin, one call the admin takes part in, and one by 302. The
     * test then checks the owner filter entries by position, the senior filter with Member Two
     * picked from the address book, mark-read from a row, and a refresh by tapping the Works tab.
     */
    @Test
    public void feedFiltersByOwnerAndSubmitterMarksReadAndRefreshes() {
        long now = System.currentTimeMillis();
        final String notes = put("works", "{\"userId\":\"300\",\"workType\":1,\"content\":\"Kiln notes\",\"createdAt\":" + now + "}");
        final String call = put("works", "{\"userId\":\"301\",\"workType\":5,\"content\":\"Joint call with Lee\",\"participantUserIds\":[\"300\",\"301\"],"
                + "\"scheduleAt\":" + (now + 3600000) + ",\"createdAt\":" + now + "}");
        final String count = put("works", "{\"userId\":\"302\",\"workType\":1,\"content\":\"Stock count done\",\"createdAt\":" + now + "}");
        String late = null;
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = WorksMoreTest.openWorks(controller);
        try {
            // owner filter: my works (written or taken part in) at first, then the works I take part in
            assertTrue(feed(activity).toString(), feedHolds(activity, "Kiln notes", "Joint call with Lee"));
            AppRun.click(AppRun.view(activity, R.id.tv_works_main_filter_basic));
            ListView owners = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_listView);
            // The owner popup is driven by position. Entry 3 is the participated-in filter, entry
            // 2 must show the call and 302's count but not the admin's notes, and entry 1 shows
            // all three.
            AppRun.click(owners.getChildAt(3));
            assertEquals("我参与的工作", ((TextView) AppRun.view(activity, R.id.tv_works_main_filter_basic)).getText().toString());
            assertTrue(feed(activity).toString(), feedHolds(activity, "Joint call with Lee"));
            AppRun.click(AppRun.view(activity, R.id.tv_works_main_filter_basic));
            AppRun.click(((ListView) WorksMoreTest.popup().findViewById(R.id.popone_listView)).getChildAt(2));
            assertTrue(feed(activity).toString(), feedHolds(activity, "Joint call with Lee", "Stock count done"));

            // all works, then the senior filter: pick Member Two as a submitter
            AppRun.click(AppRun.view(activity, R.id.tv_works_main_filter_basic));
            owners = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_listView);
            AppRun.click(owners.getChildAt(1));
            assertTrue(feedHolds(activity, "Kiln notes", "Joint call with Lee", "Stock count done"));
            WorksMoreTest.pause(2100);
            AppRun.click(AppRun.view(activity, R.id.tv_works_main_filter_senior));
            ListView entries = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_second_listView);
            // The senior popup's first entry opens the address book to pick submitters.
            entries.performItemClick(entries.getChildAt(0), 0, 0);
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, AddressBookFragment.class, 5000));
            final ListView staff = AppRun.view(activity, R.id.lv_staff_main);
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The wait is for exactly three staff, the seed members, before searching by
                    // name.
                    return staff.getAdapter().getCount() == 3;
                }
            }, 10000));
            for (int i = 0; i < staff.getAdapter().getCount(); i++) {
                if ("Member Two".equals(((ProfileInfo) staff.getAdapter().getItem(i)).getFullName())) {
                    // setSelection scrolls the row into view first. getChildAt takes a visible
                    // index, so i is offset by the first visible position; for example, i = 5 with
                    // row 3 at the top gives child 2.
                    staff.setSelection(i);
                    // The result is ignored; the poll only gives the list time to lay out the
                    // scrolled rows.
                    AppRun.waitFor(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            return AppRun.texts(staff).contains("Member Two");
                        }
                    }, 2000);
                    staff.performItemClick(staff.getChildAt(i - staff.getFirstVisiblePosition()), i, i);
                }
            }
            AppRun.click(AppRun.view(activity, R.id.btn_selected_confirm));
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksFragment.class, 10000));
            // Member Two is now among the submitters: ticked and confirmed, the feed holds only their works
            WorksMoreTest.pause(2100);
            AppRun.click(AppRun.view(activity, R.id.tv_works_main_filter_senior));
            entries = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_second_listView);
            assertTrue(AppRun.texts(entries).toString(), AppRun.texts(entries).contains("Member Two"));
            // The second entry is Member Two once added; it is ticked, and tv_pop_right confirms
            // the filter.
            entries.performItemClick(entries.getChildAt(1), 1, 1);
            AppRun.click(WorksMoreTest.popup().findViewById(R.id.tv_pop_right));
            assertTrue(feed(activity).toString(), feedHolds(activity, "Stock count done"));
            assertTrue(AppRun.texts(AppRun.view(activity, R.id.gv_view_works_main_labels)).contains("Member Two"));

            // marked read from its row
            AppRun.click(WorksMoreTest.row(activity, "Stock count done").findViewById(R.id.rl_works_browse));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The server marks the work read by adding the reader's id to its _read array,
                    // so 300 must appear there.
                    return WorksMoreTest.work(count).get("_read").toString().contains("300");
                }
            }, 10000));

            // a tap on the Works tab again refreshes the feed, as a pull does
            late = put("works", "{\"userId\":\"302\",\"workType\":1,\"content\":\"Glaze order sent\",\"createdAt\":" + System.currentTimeMillis() + "}");
            AppRun.view(activity, R.id.tv_works).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertTrue(feed(activity).toString(), feedHolds(activity, "Stock count done", "Glaze order sent"));
        } finally {
            // late stays null if the test fails before it is created, hence the null check.
            for (String id : new String[]{notes, call, count, late}) {
                if (id != null) {
                    drop(id);
                }
            }
            // The screens rows saved for user 300 are removed as well, so later tests see none for
            // the admin.
            for (JsonObject screen : AppRun.server().rows("screens")) {
                if ("300".equals(screen.get("_user").getAsString())) {
                    AppRun.server().remove("screens", screen.get("id").getAsString());
                }
            }
            AppRun.close(controller);
        }
    }

    /**
     * Member One files a daily report, which takes the admin over as reviewer from the seeded
     * earlier report. The admin then signs in and must see it in the reminders' to-review tab.
     */
    @Test
    public void reportWaitsInItsReviewersToReviewTab() {
        // Member One's last daily report named the admin as reviewer: the next one takes it over
        String last = put("works", "{\"userId\":\"301\",\"workType\":1,\"content\":\"Tile order report\",\"rangeGroupIds\":[\"200\"],"
                + "\"commentUserId\":\"300\",\"commentUserName\":\"Admin\",\"createdAt\":" + System.currentTimeMillis() + "}");
        JsonObject work = null;
        // This signs in as the member, not as the admin, so that the reviewer is taken from the
        // member's last report.
        ActivityController<MainActivity> controller = AppRun.loggedIn("13800000002", "member123");
        try {
            MainActivity activity = WorksMoreTest.openWorks(controller);
            WorksMoreTest.create(activity, 0, WorksReportCreateFragment.class);
            ((EditText) AppRun.view(activity, R.id.et_report_create_summary)).setText("Delivered the tiles");
            ((EditText) AppRun.view(activity, R.id.et_report_create_plan)).setText("Invoice the builder");
            WorksMoreTest.pause(2100);
            AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
            work = WorksMoreTest.stored("Delivered the tiles");
            assertTrue(work != null);
            // The member's controller is closed and nulled before the admin signs in, so finally
            // never closes it twice, even if the second login fails.
            AppRun.close(controller);
            controller = null;

            // the admin finds it among the works to review
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            activity = WorksMoreTest.openWorks(controller);
            WorksMoreTest.pause(2100);
            AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_leftLayout));
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksRemindFragment.class, 5000));
            // The to-review list sits under rl_works_remind_comment.
            AppRun.click(AppRun.view(activity, R.id.rl_works_remind_comment));
            assertTrue(listTexts(activity).toString(), tabShows(activity, "Delivered the tiles", "Member One"));
        } finally {
            if (work != null) {
                drop(work.get("id").getAsString());
            }
            drop(last);
            // controller is null only if this test fails between the two logins.
            if (controller != null) {
                AppRun.close(controller);
            }
        }
    }

    /** The contents of the works the feed holds now (its rows, shown or scrolled off). */
    private static List<String> feed(MainActivity activity) {
        // Adapter items are read rather than child views, so rows scrolled off screen still count.
        ListView list = AppRun.view(activity, R.id.lv_works_main);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            contents.add(((WorksBean) list.getAdapter().getItem(i)).getContent());
        }
        return contents;
    }

    /** Waits until the feed holds exactly these of the test's works (others' works may be there too). */
    private static boolean feedHolds(final MainActivity activity, final String... contents) {
        return AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> held = feed(activity);
                // Only the four contents this class seeds are checked, and each must be present
                // exactly when it is listed. With contents {"Stock count done"}, the feed passes
                // if it holds that work and none of the other three, whatever other works it
                // shows.
                for (String content : ALL_CONTENTS) {
                    if (held.contains(content) != Arrays.asList(contents).contains(content)) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000);
    }

    /**
     * feedHolds can only tell about contents listed here, so any new seeded work checked through
     * it must be added.
     */
    private static final String[] ALL_CONTENTS = {"Kiln notes", "Joint call with Lee", "Stock count done", "Glaze order sent"};

    private static List<String> listTexts(MainActivity activity) {
        // This reads the reminder list's visible texts, which the tab checks search.
        return AppRun.texts(AppRun.view(activity, R.id.lv_works_remind_main));
    }

    /** The reminder list shows all these texts, once its rows are in. */
    private static boolean tabShows(final MainActivity activity, final String... texts) {
        return AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only presence is required: extra rows and any order are accepted.
                List<String> shown = listTexts(activity);
                for (String text : texts) {
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000);
    }
}
