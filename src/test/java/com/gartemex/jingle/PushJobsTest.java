/*
 * Robolectric tests of the app's work off screen: the HeartService loop that fetches the server's
 * queued "heartbeats" rows, the JingleIntentService push handler, the call-state service, and
 * reading the phone book for invitations. Most tests queue rows with queue or AppRun.server().put
 * and log in. runHeartService then replays the recorded start intents of HeartService into a real
 * instance, and AppRun.waitFor polls until the rows are gone and a popup, dialog, toast or screen
 * shows the result. The static list worker carries the threads found by runHeartService to stop,
 * which interrupts them after destroying the service. Rows the tests added are removed in finally
 * blocks, heartbeat rows only while still queued.
 */
package com.gartemex.jingle;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.DatabaseHelper;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.fragments.crm.contact.ConnectFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.MessageFragment;
import com.gartemex.jingle.module.fragments.crm.clue.IntentionRemindFragment;
import com.gartemex.jingle.module.fragments.login.GuideFragment;
import com.gartemex.jingle.module.fragments.login.InvitationContactsFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.mine.InvitationFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.jingle.module.receiver.JingleIntentService;
import com.gartemex.jingle.module.receiver.RecordPhoneStateService;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the start that run in the background:
 * - the heartbeat that login starts brings what the server queued for the user: a schedule alert
 *   that opens the schedule, an appointment alert, intention alerts that open the intention page,
 *   new fields and a changed contact for the contact's detail shown, a login elsewhere that logs out;
 *   the Data tab, shown again, lists the new reminders;
 * - a "heartbeat" push asks for a beat at once, and its clue reminder shows in the reminder list;
 *   an "alert" push brings a logged-out user to the login;
 * - the call-state service that MainActivity starts runs, listens for call states, and is started
 *   again after it ends;
 * - the admin invites a colleague picked from the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Runs once before any test of the class, so whatever setup AppRun.server() does happens
     * outside the first test.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** A message for the seed admin that the server hands out on the next heartbeat. */
    private static String queue(String key, String data) {
        // The data is pasted into the JSON text as it is, so callers pass JSON: an object, the
        // literal null, or a JSON string made with JsonPrimitive.toString(). Returns the id the
        // server gave the row, which queued and the removals use.
        return AppRun.server().put("heartbeats", "100",
                "{\"key\":\"" + key + "\",\"_to\":\"300\",\"data\":" + data + "}");
    }

    /**
     * The tests take a row missing from "heartbeats" to mean it was handed out to the app.
     */
    private static boolean queued(String id) {
        for (JsonObject row : AppRun.server().rows("heartbeats")) {
            if (id.equals(row.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The start intents the app gave a service, in order. */
    private static List<Intent> started(Class<?> service) {
        // Each getNextStartedService call takes one intent off the application's queue, so this
        // drains it. Intents for other services are dropped too, and a later call returns only
        // what was started since. An intent with no component would throw a NullPointerException
        // here.
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> out = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                out.add(intent);
            }
        }
        return out;
    }

    /** Runs HeartService as Android would: one instance, one start command for each start intent. */
    private static ServiceController<HeartService> runHeartService() {
        // The loop flag may sit on any of the start intents, so they are ORed. With none at all,
        // the assert fails before intents.get(0) is reached.
        List<Intent> intents = started(HeartService.class);
        boolean loop = false;
        for (Intent intent : intents) {
            loop |= intent.getBooleanExtra("fragment_params", false);
        }
        assertTrue("login starts the heartbeat loop: " + intents, loop);
        // Threads named "IntentService[heart]" are listed before create and again after it, and
        // the difference is kept. Heart threads still alive from earlier tests are thus left out
        // of worker.
        List<Thread> before = heartThreads();
        ServiceController<HeartService> service = Robolectric.buildService(HeartService.class, intents.get(0)).create();
        worker = heartThreads();
        worker.removeAll(before);
        // Start IDs count from 1, as Android numbers them, and the intents are replayed in the
        // order the app started them.
        for (int i = 0; i < intents.size(); i++) {
            service.withIntent(intents.get(i)).startCommand(0, i + 1);
        }
        return service;
    }

    /** Ends the service; its loop, asleep for ten minutes, is woken so that it sees the end. */
    private static void stop(ServiceController<HeartService> service) {
        // null when the test failed before runHeartService returned.
        if (service == null) {
            return;
        }
        // Destroying comes before the interrupt, so the woken loop already finds the service
        // ended.
        service.destroy();
        for (Thread t : worker) {
            t.interrupt();
        }
    }

    /** The worker thread of the HeartService this test runs. */
    private static List<Thread> worker = new ArrayList<>();

    /**
     * Matches by name only, over the live threads that Thread.getAllStackTraces lists.
     */
    private static List<Thread> heartThreads() {
        List<Thread> out = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("IntentService[heart]")) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean popupShows(String... words) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // containsAll compares whole list elements, so each word must equal one whole text in the
        // popup, not a part of it. The result is false when no popup was ever shown.
        return popup != null && popup.isShowing() && AppRun.texts(popup.getContentView()).containsAll(java.util.Arrays.asList(words));
    }

    @Test
    public void heartbeatStartedAtLoginBringsTheScheduleAlert() {
        // a colleague's schedule with the admin taking part, and its alert, as the server keeps them
        String schedule = AppRun.server().put("works", "100", "{\"userId\":\"301\",\"workType\":5,"
                + "\"content\":\"Client visit at ten\",\"participantUserIds\":[\"300\",\"301\"],\"scheduleAt\":"
                + (System.currentTimeMillis() + 600000) + "}");
        // JsonPrimitive turns the alert's object into a JSON string, so the data is queued as text
        // and not as a nested object. scheduleId points at the "works" row just made, dated 600000
        // ms ahead.
        final String heart = queue("ScheduleAlert", new JsonPrimitive("{\"scheduleId\":\"" + schedule + "\",\"alertContent\":\"Client visit at ten\"}").toString());
        // and an appointment call due, as the stand-in queues it when a clue's call is booked
        final String appointment = queue("AppointmentRemind", "{\"type\":\"1\",\"count\":2,\"time\":\"10:30\"}");
        // Both start null, so the finally block can tell how far the try got.
        ActivityController<MainActivity> controller = null;
        ServiceController<HeartService> service = null;
        try {
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            service = runHeartService();
            // The schedule alert's row leaving the queue shows that the beat ran. The appointment
            // queued with it is checked only through its dialog.
            assertTrue("the server hands out what it queued", AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !queued(heart);
                }
            }, 10000));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return popupShows("日程提醒", "Client visit at ten");
                }
            }, 10000));
            // The count 2 and the queued time "10:30" show up in the message, the time with a
            // full-width colon. The cast fails if the latest dialog is not an AlertDialog.
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "您有2个大数据预约电话要在10：30(十分钟后)拨打，主人可千万不要失约呦~".equals(
                            shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
                }
            }, 5000));
            // "查看详情" opens the schedule
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup is fetched again here; the one tap must both dismiss it and open the
            // schedule.
            AppRun.click(popup.getContentView().findViewById(R.id.tv_dialog_cancel));
            assertFalse(popup.isShowing());
            final MainActivity activity = controller.get();
            // The schedule's page loads its content after it opens, so the text is polled
            // separately.
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, WorksDetailFragment.class, 5000));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppRun.texts(AppRun.screen(activity).getView()).contains("Client visit at ten");
                }
            }, 5000));
        } finally {
            // The service is stopped before the activity closes and the rows are deleted.
            // Heartbeat rows are removed only if still queued, since handed-out ones are already
            // gone.
            stop(service);
            if (controller != null) {
                AppRun.close(controller);
            }
            AppRun.server().remove("works", schedule);
            for (String id : new String[]{heart, appointment}) {
                if (queued(id)) {
                    AppRun.server().remove("heartbeats", id);
                }
            }
        }
    }

    @Test
    public void heartbeatReminderWithoutDataLeavesTheRestOfTheBatch() {
        // a reminder the server queued with no data, and a schedule alert after it in the same batch
        final String empty = queue("CrmNotification", "null");
        final String heart = queue("ScheduleAlert", new JsonPrimitive("{\"scheduleId\":\"0\",\"alertContent\":\"Call the supplier\"}").toString());
        ActivityController<MainActivity> controller = null;
        ServiceController<HeartService> service = null;
        try {
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            service = runHeartService();
            // The second row leaving proves the batch was handed out. The popup then shows that
            // the empty reminder before it did not stop the rest.
            assertTrue("the server hands out what it queued", AppRun.waitFor(() -> !queued(heart), 10000));
            assertTrue(AppRun.waitFor(() -> popupShows("日程提醒", "Call the supplier"), 10000));
        } finally {
            stop(service);
            if (controller != null) {
                AppRun.close(controller);
            }
            for (String id : new String[]{empty, heart}) {
                if (queued(id)) {
                    AppRun.server().remove("heartbeats", id);
                }
            }
        }
    }

    @Test
    public void heartServiceEndedReleasesItsWakeLock() {
        // Built with no intent and only created: taking the wake lock happens in create, and
        // getLatestWakeLock returns the lock last made.
        ServiceController<HeartService> service = Robolectric.buildService(HeartService.class).create();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        service.destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void heartbeatIntentionAlertOpensTheIntention() {
        // a clue of the admin's, its call record, and the alert that the call showed intention
        String clue = AppRun.server().put("salesclues", "100", "{\"ownerId\":\"300\",\"name\":\"Lead Kappa\","
                + "\"phone\":\"13911110077\",\"aiCategory\":1,\"status\":0,\"callStatus\":0}");
        // The call record is tied to the clue by its "_clue" field.
        String record = AppRun.server().put("records", "100", "{\"_clue\":\"" + clue + "\",\"callDuration\":42,"
                + "\"callTime\":" + System.currentTimeMillis() + "}");
        // recordId and the clue ids are pasted unquoted, so they must be numeric text for the JSON
        // to parse.
        final String heart = queue("CrmNotification", "{\"type\":3,\"recordId\":" + record + ",\"aiCategory\":1,"
                + "\"taskName\":\"Spring calls\",\"salesclueIds\":[" + clue + "]}");
        // a second one in the same heartbeat, while the page of the first is on its way
        final String again = queue("CrmNotification", "{\"type\":3,\"recordId\":" + record + ",\"aiCategory\":1,"
                + "\"taskName\":\"Spring calls\",\"salesclueIds\":[" + clue + "]}");
        ActivityController<MainActivity> controller = null;
        ServiceController<HeartService> service = null;
        try {
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            final MainActivity activity = controller.get();
            service = runHeartService();
            // Up to 10000 ms, since the page opens only after the beat has fetched the alert.
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, IntentionRemindFragment.class, 10000));
            // Both rows are gone by the time the page shows, so the second alert arrived while the
            // first page was on its way.
            assertFalse(queued(heart) || queued(again));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    List<String> texts = AppRun.texts(AppRun.screen(activity).getView());
                    // Name, phone and the category label the page shows for aiCategory 1 must all
                    // be present.
                    return texts.contains("Lead Kappa") && texts.contains("13911110077") && texts.contains("A类");
                }
            }, 5000));
        } finally {
            stop(service);
            if (controller != null) {
                AppRun.close(controller);
            }
            AppRun.server().remove("records", record);
            AppRun.server().remove("salesclues", clue);
            for (String id : new String[]{heart, again}) {
                if (queued(id)) {
                    AppRun.server().remove("heartbeats", id);
                }
            }
        }
    }

    @Test
    public void heartbeatPushFetchesTheClueReminderAtOnce() {
        // The first reminder assigns one clue; the second, queued later, assigns three, so the two
        // lines can be told apart.
        final String first = queue("CrmSalesclueNotification", "{\"type\":1,\"num\":1,\"taskName\":\"Loop task\"}");
        String pushed = null;
        ActivityController<MainActivity> controller = null;
        ServiceController<HeartService> service = null;
        try {
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            service = runHeartService();
            // the loop's first beat, then it sleeps ten minutes
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !queued(first);
                }
            }, 10000));
            // the Data tab, shown again, lists the new reminder
            AppRun.click(activity.findViewById(R.id.tv_mine));
            assertTrue(AppRun.reach(activity, MineFragment.class, 5000));
            AppRun.click(activity.findViewById(R.id.tv_first));
            assertTrue(AppRun.reach(activity, DataFragment.class, 5000));
            // The list is matched with CrmTest.contains, which takes the view as it stands.
            final View reminders = activity.findViewById(R.id.lv_data_message);
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return CrmTest.contains(reminders, "新分配给你1条线索");
                }
            }, 5000));
            // Queued after the loop's first beat, so within 10 s only an immediate beat can fetch
            // it.
            final String second = queue("CrmSalesclueNotification", "{\"type\":1,\"num\":3,\"taskName\":\"Pushed task\"}");
            pushed = second;
            // the push SDK hands the message to the app's intent service, which HeartService started
            assertEquals(1, started(JingleIntentService.class).size());
            pushHeartbeat();
            assertTrue("the push asks for a beat now", AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !queued(second);
                }
            }, 10000));
            AppRun.click(activity.findViewById(R.id.tv_data_message_more));
            assertTrue(AppRun.reach(activity, MessageFragment.class, 5000));
            final ListView list = activity.findViewById(R.id.lv_message_remind);
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppRun.texts(list).toString().contains("新分配给你3条线索");
                }
            }, 5000));
            // the new reminder is marked unread
            View row = null;
            // getChildCount covers only the rows laid out. The last matching row wins, and with no
            // match row stays null and the check below throws.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).toString().contains("新分配给你3条线索")) {
                    row = list.getChildAt(i);
                }
            }
            // The unread marker must be visible on the new reminder's row.
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_message_read).getVisibility());
        } finally {
            stop(service);
            if (controller != null) {
                AppRun.close(controller);
            }
            for (String id : new String[]{first, pushed}) {
                // pushed stays null if the test failed before queueing it, hence the null check.
                if (id != null && queued(id)) {
                    AppRun.server().remove("heartbeats", id);
                }
            }
        }
    }

    /** The push SDK hands a "heartbeat" push to the app's intent service, which asks for a beat now. */
    private static void pushHeartbeat() {
        // A fresh JingleIntentService is created for each push. The message payload is the word
        // "heartbeat" as UTF-8 bytes.
        Robolectric.buildService(JingleIntentService.class).create().get().onReceiveMessageData(
                RuntimeEnvironment.getApplication(), new GTTransmitMessage("heartbeat".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void heartbeatRefreshesTheFieldsAndTheContactShown() throws Exception {
        String customer = AppRun.server().put("customers", "100", "{\"name\":\"Oak Farm\",\"ownerId\":\"300\",\"userId\":\"300\",\"pool\":false}");
        final String contact = AppRun.server().put("linkman", "100", "{\"name\":\"Li Wei\",\"firstLetter\":\"L\",\"phone\":\"13900005555\","
                + "\"customerId\":\"" + customer + "\",\"ownerId\":\"300\",\"userId\":\"300\",\"customData\":{\"Hobby\":\"Sailing\"}}");
        // Stays null until the field row exists, so finally removes only a field that was made.
        String field = null;
        final CrmTest crm = new CrmTest();
        ServiceController<HeartService> service = null;
        try {
            // CrmTest's helpers do the login and navigation; its activity is where the detail is
            // read.
            crm.logIn();
            service = runHeartService();
            crm.openCrm(R.id.rl_crm_connect, ConnectFragment.class);
            crm.tapListed(R.id.lv_connect_contact_main, "Li Wei");
            crm.reach(ContactDetailFragment.class);
            crm.await("detail", () -> AppRun.texts(AppRun.screen(crm.activity).getView()).contains("Oak Farm"));
            // the company adds a contact field: a CustomFieldUpdate heartbeat brings it
            final String id = field = AppRun.server().put("fields", "100", "{\"fieldName\":\"Hobby\",\"fieldType\":\"text\",\"category\":1,"
                    + "\"status\":0,\"module\":\"linkman\",\"required\":false,\"updatedAt\":" + System.currentTimeMillis() + "}");
            final String fields = queue("CustomFieldUpdate", "{\"module\":\"linkman\"}");
            pushHeartbeat();
            // The field must reach the local CustomData table by its server id, as well as leave
            // the queue.
            crm.await("fields taken", () -> !queued(fields) && DatabaseHelper.getInstance().getDao(CustomData.class).idExists(id));
            // a colleague changes the contact: a "linkman" heartbeat fetches it for the detail shown
            AppRun.server().set("linkman", contact, "jobName", "Buyer");
            // This row carries resourceId instead of data and is built directly, since queue
            // always adds a data key.
            final String linkman = AppRun.server().put("heartbeats", "100", "{\"key\":\"linkman\",\"_to\":\"300\",\"resourceId\":\"" + contact + "\"}");
            pushHeartbeat();
            // The list's toString joins texts with ", ". The pattern needs the job name before the
            // field name and its value shown side by side.
            crm.await("contact refreshed", () -> !queued(linkman)
                    && AppRun.texts(AppRun.screen(crm.activity).getView()).toString().matches(".*Buyer.*Hobby, Sailing.*"));
        } finally {
            stop(service);
            crm.end();
            AppRun.server().remove("linkman", contact);
            AppRun.server().remove("customers", customer);
            if (field != null) {
                AppRun.server().remove("fields", field);
            }
        }
    }

    @Test
    public void heartbeatDeviceNoticeLogsOut() {
        deviceNotice(true, controller -> {
            // The login screen, the device-notice toast and the cleared stored flag must all
            // follow the notice.
            assertTrue("screen " + AppRun.screen(controller.get()), AppRun.reach(controller.get(), LoginFragment.class, 10000));
            assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
            assertFalse(PreferenceUtils.getBoolean("sptool_is_login", false));
        });
    }

    @Test
    public void heartbeatDeviceNoticeWithNoTaskOfTheAppLogsOutOnReturn() {
        // the user swiped the app away; its heartbeat still runs
        deviceNotice(false, controller -> {
            // With no task, the flag is set and the toast is deferred; pausing and resuming the
            // activity stands for the user's return.
            assertTrue(AppRun.waitFor(() -> MainActivity.loggedOut, 10000));
            controller.pause().resume();
            assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * The admin logged in on another phone after this one: with the app in front or without a
     * task, the heartbeat service runs and takes the device notice, then the check runs.
     */
    private void deviceNotice(boolean appInFront, Consumer<ActivityController<MainActivity>> check) {
        // updatedAt is 60000 ms ahead, so the other device's login is later than this session's.
        String heart = AppRun.server().put("heartbeats", "100", "{\"key\":\"device\",\"_to\":\"300\",\"updatedAt\":"
                + (System.currentTimeMillis() + 60000) + "}");
        // The login happens outside the try; if it throws, no service or controller needs cleanup.
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        ServiceController<HeartService> service = null;
        try {
            // The task list is set before the service runs, so the notice meets the chosen
            // foreground state.
            if (appInFront) {
                inFront(controller.get());
            } else {
                noTask(controller.get());
            }
            service = runHeartService();
            check.accept(controller);
        } finally {
            // The static flag is reset first, so the next test does not start logged out.
            MainActivity.loggedOut = false;
            stop(service);
            AppRun.close(controller);
            if (queued(heart)) {
                AppRun.server().remove("heartbeats", heart);
            }
        }
    }

    /** MainActivity is the app in front. */
    private static void inFront(MainActivity activity) {
        // A single running task whose top activity is MainActivity marks the app as in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /** The app has no task: the user swiped it away, and its process still runs. */
    private static void noTask(MainActivity activity) {
        // An empty task list stands for a process still running without any task.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
    }

    /** An alert push reaches the app's push service. */
    private static void pushAlert() {
        // A fresh service per push; the payload is the word "alert" as UTF-8 bytes.
        JingleIntentService push = Robolectric.buildService(JingleIntentService.class).create().get();
        push.onReceiveMessageData(RuntimeEnvironment.getApplication(),
                new GTTransmitMessage("alert".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void alertPushOpensTheLoginWhenLoggedOut() {
        ActivityController<MainActivity> controller = AppRun.launch();
        try {
            MainActivity activity = controller.get();
            // Launched without login, the app first reaches GuideFragment, allowed up to 15000 ms.
            assertTrue(AppRun.reach(activity, GuideFragment.class, 15000));
            inFront(activity);
            pushAlert();
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, LoginFragment.class, 5000));
        } finally {
            AppRun.close(controller);
        }
    }

    @Test
    public void alertPushOpensTheMessagesWhenLoggedIn() {
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        try {
            MainActivity activity = controller.get();
            inFront(activity);
            pushAlert();
            // When logged in, the same push leads to MessageFragment instead of the login.
            assertTrue("screen " + AppRun.screen(activity), AppRun.reach(activity, MessageFragment.class, 5000));
        } finally {
            AppRun.close(controller);
        }
    }

    @Test
    public void alertPushWithNoTaskOfTheAppStartsIt() {
        ActivityController<MainActivity> controller = AppRun.launch();
        try {
            MainActivity activity = controller.get();
            assertTrue(AppRun.reach(activity, GuideFragment.class, 15000));
            // the user swiped the app away; its process still takes pushes
            noTask(activity);
            pushAlert();
            // The push must start MainActivity itself; with no started activity, this throws a
            // NullPointerException.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            AppRun.close(controller);
        }
    }

    @Test
    public void callStateServiceRunsAndComesBack() {
        ActivityController<MainActivity> controller = AppRun.launch();
        try {
            // The queue is drained here, so the check after destroy sees only starts made later.
            List<Intent> intents = started(RecordPhoneStateService.class);
            assertFalse("MainActivity starts it", intents.isEmpty());
            assertNotNull("declared in the manifest",
                    RuntimeEnvironment.getApplication().getPackageManager().resolveService(intents.get(0), 0));
            ServiceController<RecordPhoneStateService> service =
                    Robolectric.buildService(RecordPhoneStateService.class, intents.get(0)).create();
            // The start command registers the service on the default EventBus, and destroy must
            // unregister it.
            service.startCommand(0, 1);
            assertTrue("listens for call states", EventBus.getDefault().isRegistered(service.get()));
            service.destroy();
            assertFalse(EventBus.getDefault().isRegistered(service.get()));
            // Running the main looper's pending work delivers the restart broadcast posted on
            // destroy.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse("the restart broadcast starts it again", started(RecordPhoneStateService.class).isEmpty());
        } finally {
            AppRun.close(controller);
        }
    }

    /** The phone's contacts as the system keeps them: one person with one number. */
    public static class PhoneBook extends AppRun.ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Phone-number queries answer only for contact id "7", passed as the first selection
            // argument; a null selectionArgs would throw. Any other URI gets the one-row contact
            // list.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA});
                if ("7".equals(selectionArgs[0])) {
                    numbers.addRow(new Object[]{"139 0000-0088"});
                }
                return numbers;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contacts.addRow(new Object[]{"7", "Wang Fang", 1});
            return contacts;
        }
    }

    /**
     * Returns the id of the first invitation row for that phone, or null if none.
     */
    private static String invitationId(String phone) {
        for (JsonObject row : AppRun.server().rows("invitations")) {
            if (phone.equals(row.get("phone").getAsString())) {
                return row.get("id").getAsString();
            }
        }
        return null;
    }

    @Test
    public void inviteColleagueFromContacts() {
        // The permission and the provider are set before login, so the contacts page's query
        // reaches PhoneBook.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        try {
            MainActivity activity = controller.get();
            AppRun.click(activity.findViewById(R.id.tv_mine));
            assertTrue(AppRun.reach(activity, MineFragment.class, 5000));
            AppRun.click(activity.findViewById(R.id.tv_invitation));
            assertTrue(AppRun.reach(activity, InvitationFragment.class, 5000));
            // the page reads the contacts on Rx's io threads while it opens, and listens once it has
            // started; a phone's contacts query takes longer than that, here it runs right after
            RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
                @Override
                public Scheduler call(Scheduler io) {
                    return AndroidSchedulers.mainThread();
                }
            });
            AppRun.click(activity.findViewById(R.id.rl_contacts));
            assertTrue(AppRun.reach(activity, InvitationContactsFragment.class, 5000));
            final ListView list = activity.findViewById(R.id.lv_invitation_contacts_main);
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The phone book stores "139 0000-0088", while the list must show the bare
                    // digits.
                    return AppRun.texts(list).contains("Wang Fang") && AppRun.texts(list).contains("13900000088");
                }
            }, 5000));
            // Selecting the first row puts the count of chosen contacts into the send button's
            // label.
            AppRun.click(list.getChildAt(0).findViewById(R.id.rl_item_connect_contact));
            View send = activity.findViewById(R.id.btn_invitation_contacts_send);
            assertEquals("确定 (1)", ((TextView) send).getText().toString());
            AppRun.click(send);
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return invitationId("13900000088") != null;
                }
            }, 10000));
            // After sending, the page returns to InvitationFragment.
            assertTrue(AppRun.reach(activity, InvitationFragment.class, 5000));
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
            AppRun.close(controller);
            // Removes the invitation only if the send made one.
            if (invitationId("13900000088") != null) {
                AppRun.server().remove("invitations", invitationId("13900000088"));
            }
        }
    }
}
