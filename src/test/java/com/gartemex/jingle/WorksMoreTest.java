/*
 * Drives the works feed of the app under Robolectric while logged in as the admin, then checks the
 * rows that AppRun.server() holds in its works and customers tables. Each test seeds the rows it
 * needs with put, logs in, opens the feed with openWorks and acts through views, popups and
 * dialogs. It then reads the result back with stored or work and removes the rows it made. Steps
 * must keep their order: popup() only sees the popup opened last, and create waits out the title's
 * tap debounce before each screen change.
 */
package com.gartemex.jingle;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartemex.jingle.common.ui.views.time.WheelView;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.works.WorksCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;
import com.gartemex.jingle.module.fragments.works.WorksScheduleCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksVisitCreateFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More Works jobs against the stand-in server: a schedule, a customer visit, un-praise, delete. */
@RunWith(RobolectricTestRunner.class)
public class WorksMoreTest {

    @BeforeClass
    public static void standIn() {
        // Runs once before any test in the class. The returned value is not kept; later calls
        // reach the same server through AppRun.server().
        AppRun.server();
    }

    /**
     * Returns the activity only after WorksFragment is on top. Otherwise the assertion fails and
     * names the screen that was showing.
     */
    static MainActivity openWorks(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.get();
        // a user taps the screen: touch mode, so lists hold no selection
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        // getViewRootImpl and ensureTouchMode are not public API, so they are reached by
        // reflection. The ClassParameter for boolean.class makes the call match the primitive
        // signature.
        ReflectionHelpers.callInstanceMethod(root, "ensureTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        AppRun.click(activity.findViewById(R.id.tv_works));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksFragment.class, 5000));
        return activity;
    }

    /** The owner filter: all works, the colleagues' too (the feed opens on my works). */
    static void allWorks(MainActivity activity) {
        AppRun.click(activity.findViewById(R.id.tv_works_main_filter_basic));
        // Position 1 is the second entry of the owner list. popup() must run after the click
        // above, since it reads the popup shown last.
        AppRun.click(((ListView) popup().findViewById(R.id.popone_listView)).getChildAt(1));
    }

    /** Opens the create screen of the type at this place of the grid. */
    static void create(MainActivity activity, int type, Class<?> screen) {
        // the title's taps are debounced for two seconds, from the last test too
        pause(2100);
        // The right-hand title area of whichever screen is on top opens the create screen.
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.reach(activity, WorksCreateFragment.class, 5000));
        pause(300);
        GridView types = AppRun.view(activity, R.id.gv_works_create_main);
        // The grid position is also passed as the id. The tests below pass 3 for a visit and 4 for
        // a schedule.
        types.performItemClick(types.getChildAt(type), type, type);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, screen, 5000));
    }

    static void pause(long millis) {
        // The condition never turns true, so the wait lasts the full millis given. That delay is
        // the whole point of pause.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    static View popup() {
        // Robolectric keeps only the most recent popup window here. Once a second popup opens, the
        // first can no longer be reached.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** The feed row that shows the text, once it shows. */
    static View row(final MainActivity activity, final String text) {
        // The one-slot array lets the anonymous Callable hand its result out, since a captured
        // local must be final.
        final View[] found = new View[1];
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = AppRun.view(activity, R.id.lv_works_main);
                // Only children that are laid out are scanned, so a row scrolled off screen is not
                // found. When several rows match, the last one wins.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                        found[0] = list.getChildAt(i);
                    }
                }
                return found[0] != null;
            }
        }, 10000);
        // Null when no row showed the text within 10000 ms.
        return found[0];
    }

    /** The work as the server holds it now, null once it is gone. */
    static JsonObject work(String id) {
        // A single pass with no waiting, which makes it usable inside a waitFor condition. It
        // expects every row to carry an id.
        for (JsonObject work : AppRun.server().rows("works")) {
            if (id.equals(work.get("id").getAsString())) {
                return work;
            }
        }
        return null;
    }

    /** The stored work with this content, once the server holds it. */
    static JsonObject stored(final String content) {
        final JsonObject[] found = new JsonObject[1];
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject work : AppRun.server().rows("works")) {
                    // The has check skips rows stored without a content field, which would
                    // otherwise make get return null.
                    if (work.has("content") && content.equals(work.get("content").getAsString())) {
                        found[0] = work;
                    }
                }
                return found[0] != null;
            }
        }, 10000);
        return found[0];
    }

    @Test
    public void scheduleIsStoredWithItsTimeParticipantsAndRemind() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openWorks(controller);
        // Grid position 4 opens the schedule create screen.
        create(activity, 4, WorksScheduleCreateFragment.class);
        ((EditText) AppRun.view(activity, R.id.et_schedule_create_summary)).setText("Team meeting");

        // the time: 09:30 on the picker's day
        AppRun.click(AppRun.view(activity, R.id.et_works_schedule_create_time));
        ((WheelView) popup().findViewById(R.id.time)).setCurrentItem(9);
        ((WheelView) popup().findViewById(R.id.min)).setCurrentItem(30);
        // Confirms the picked hour and minute; the date stays whatever day the picker opened on.
        AppRun.click(popup().findViewById(R.id.tv_ok));
        // the remind: 30 minutes before
        AppRun.click(AppRun.view(activity, R.id.et_works_schedule_create_remind));
        ListView options = (ListView) popup().findViewById(R.id.listView2);
        // Position 3 is the fourth remind option, the one the comment above calls 30 minutes
        // before.
        options.performItemClick(options.getChildAt(3), 3, 3);
        // Waits out the two-second debounce again, because this title tap is the save.
        pause(2100);
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        JsonObject work = stored("Team meeting");
        assertTrue(work != null);
        // The row is removed before the assertions so that a failed assertion still leaves the
        // table clean.
        AppRun.server().remove("works", work.get("id").getAsString());
        // The schedule type is stored as 5, while a visit is stored as 4 in the next test.
        assertEquals(5, work.get("workType").getAsInt());
        assertEquals(30, work.get("alertBeforeMinutes").getAsInt());
        // The id list is matched as JSON text, so any id containing 300 also passes. 300 is the
        // userId the other tests seed as the admin's own.
        assertTrue(work.get("participantUserIds").toString().contains("300"));
        // Calendar uses the default time zone, and only hour and minute are checked, since the day
        // comes from the picker.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(work.get("scheduleAt").getAsLong());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        AppRun.close(controller);
    }

    @Test
    public void visitIsStoredWithItsCustomerAndTime() {
        // put returns the new row's id, which is later matched against customerId and used for
        // cleanup.
        final String customer = AppRun.server().put("customers", "100", "{\"name\":\"Lakeview Bakery\",\"ownerId\":\"300\",\"pool\":false}");
        // the admin's last visit: its range (the Sales group) comes back for the next one
        String last = AppRun.server().put("works", "100", "{\"userId\":\"300\",\"workType\":4,\"content\":\"Last visit\",\"rangeGroupIds\":[\"200\"],\"createdAt\":"
                + System.currentTimeMillis() + "}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        // Grid position 3 opens the visit create screen.
        create(activity, 3, WorksVisitCreateFragment.class);
        ((EditText) AppRun.view(activity, R.id.et_visit_create_summary)).setText("Tasted the new bread");

        // the customer, found by name
        AppRun.click(AppRun.view(activity, R.id.et_works_visit_create_consumer));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, ConsumerSelectFragment.class, 5000));
        ((EditText) AppRun.view(activity, R.id.et_pub_list_search)).setText("Lakeview");
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(AppRun.view(activity, R.id.lv_public_search)).contains("Lakeview Bakery");
            }
        }, 10000));
        ListView found = AppRun.view(activity, R.id.lv_public_search);
        // Picks the first search result, which the wait above has shown to include the bakery.
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksVisitCreateFragment.class, 5000));

        // the time: 14:45 on the picker's day
        AppRun.click(AppRun.view(activity, R.id.et_works_visit_create_time));
        ((WheelView) popup().findViewById(R.id.time)).setCurrentItem(14);
        ((WheelView) popup().findViewById(R.id.min)).setCurrentItem(45);
        AppRun.click(popup().findViewById(R.id.tv_ok));

        pause(2100);
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        JsonObject work = stored("Tasted the new bread");
        // Cleanup runs before any assertion; the null guard is there because the visit may not
        // have been stored.
        AppRun.server().remove("customers", customer);
        AppRun.server().remove("works", last);
        if (work != null) {
            AppRun.server().remove("works", work.get("id").getAsString());
        }
        assertTrue(work != null);
        assertEquals(4, work.get("workType").getAsInt());
        assertEquals(customer, work.get("customerId").getAsString());
        // The Sales group 200 comes from the seeded last visit, not from anything picked on this
        // screen.
        assertTrue(work.get("rangeGroupIds").toString().contains("200"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(work.get("visitAt").getAsLong());
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        AppRun.close(controller);
    }

    @Test
    public void visitKeepsItsPickedTimeWhenTheCustomerIsChosen() {
        final String customer = AppRun.server().put("customers", "100", "{\"name\":\"Hillside Dairy\",\"ownerId\":\"300\",\"pool\":false}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = openWorks(controller);
        create(activity, 3, WorksVisitCreateFragment.class);
        // the time first: 04:05 on the picker's day
        AppRun.click(AppRun.view(activity, R.id.et_works_visit_create_time));
        ((WheelView) popup().findViewById(R.id.time)).setCurrentItem(4);
        ((WheelView) popup().findViewById(R.id.min)).setCurrentItem(5);
        AppRun.click(popup().findViewById(R.id.tv_ok));
        // then the customer
        AppRun.click(AppRun.view(activity, R.id.et_works_visit_create_consumer));
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, ConsumerSelectFragment.class, 5000));
        ((EditText) AppRun.view(activity, R.id.et_pub_list_search)).setText("Hillside");
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(AppRun.view(activity, R.id.lv_public_search)).contains("Hillside Dairy");
            }
        }, 10000));
        ListView found = AppRun.view(activity, R.id.lv_public_search);
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksVisitCreateFragment.class, 5000));
        // The time is read after returning from ConsumerSelectFragment, so a reset caused by
        // picking the customer would show up here.
        String shown = ((EditText) AppRun.view(activity, R.id.et_works_visit_create_time)).getText().toString();
        AppRun.server().remove("customers", customer);
        // Only the end is checked; with 4 and 5 picked, the field must end in 04:05, whatever date
        // comes before it.
        assertTrue(shown, shown.endsWith("04:05"));
        AppRun.close(controller);
    }

    @Test
    public void unPraiseTakesThePraiseBack() {
        // Seeds a work by user 302 that user 300 has already praised, so the next tap on the
        // praised area should withdraw that praise.
        final String id = AppRun.server().put("works", "100", "{\"userId\":\"302\",\"workType\":1,\"content\":\"Fixed the printer\",\"_praise\":[\"300\"],\"createdAt\":"
                + System.currentTimeMillis() + "}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = openWorks(controller);
        // Needed because the feed opens on the admin's own works and would not list a work by 302.
        allWorks(activity);
        AppRun.click(row(activity, "Fixed the printer").findViewById(R.id.rl_works_praised));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // work(id) must still find the row here; the test only expects 300 to leave its
                // _praise list.
                return !work(id).get("_praise").toString().contains("300");
            }
        }, 10000));
        AppRun.server().remove("works", id);
        AppRun.close(controller);
    }

    @Test
    public void deleteMyWorkFromTheFeed() {
        // The work is seeded as the admin's own (userId 300), so the feed, which opens on the
        // admin's works, lists it with a delete button.
        final String id = AppRun.server().put("works", "100", "{\"userId\":\"300\",\"workType\":1,\"content\":\"Draft to drop\",\"createdAt\":"
                + System.currentTimeMillis() + "}");
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity a = openWorks(controller);
        AppRun.click(row(a, "Draft to drop").findViewById(R.id.rl_works_delete));
        // Confirms the delete in the dialog that the tap opens.
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the server row and the feed row must be gone. row waits up to 10000 ms on
                // its own while the text still shows, so one check of this condition can take that
                // long. No cleanup follows, since the delete itself removes the row.
                return work(id) == null && row(a, "Draft to drop") == null;
            }
        }, 10000));
        AppRun.close(controller);
    }
}
