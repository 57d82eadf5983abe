/*
 * Drives MainActivity under Robolectric against the server from AppRun.server() to check the
 * sales-clue flows. These are the Data tab's clue and task lists, clue detail and info records,
 * single and batch call-out, the appointment page, and splitting pool clues among staff. Each test
 * seeds rows through the static helpers clue, task, agent or appointment, logs in with
 * AppRun.loggedIn, taps views by id, and polls with AppRun.waitFor until the screen or a server
 * table shows the outcome. noteRows snapshots the row ids of every table in TABLES before each
 * test, and takeBackRows deletes rows added since. The batch call-out test also registers
 * PhoneCallLog as the call log, and runs, then destroys, the services the app starts.
 */
package com.gartemex.jingle;

import android.Manifest;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.crm.clue.ClueManageDistributionChooseFragment;
import com.gartemex.jingle.module.fragments.crm.clue.ClueManageDistributionExecFragment;
import com.gartemex.jingle.module.fragments.crm.clue.ClueManageFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueAppointmentFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallOutDetailFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallOutIndexDetailFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallingFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueDetailFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;
import com.gartemex.jingle.module.fragments.marketing.TaskFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales clues from the Data tab, clue detail and info records, call-out, marketing tasks. */
@RunWith(RobolectricTestRunner.class)
public class ClueJobsTest {

    /**
     * Runs once before any test of the class and only calls AppRun.server(), so whatever that call
     * sets up is done before the first noteRows reads the tables.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** The stand-in's tables the tests and the app write here; what a test added goes after it. */
    private static final String[] TABLES = {"users", "tasks", "salesclues", "inforecords", "records", "salesRecords"};

    /**
     * Row ids per table as noteRows found them. JUnit builds a fresh instance for each test
     * method, so this map only ever holds the current test's snapshot.
     */
    private final Map<String, Set<String>> before = new HashMap<>();

    @Before
    public void noteRows() {
        // Every table in TABLES gets an entry, even an empty set, because takeBackRows looks each
        // one up without a null check.
        for (String table : TABLES) {
            Set<String> ids = new HashSet<>();
            for (JsonObject row : AppRun.server().rows(table)) {
                // Each row must carry an "id" member; without one, Gson's get returns null and
                // getAsString throws here.
                ids.add(row.get("id").getAsString());
            }
            before.put(table, ids);
        }
    }

    /**
     * JUnit runs this after every test, failed or not. Any row whose id was absent from its
     * table's snapshot is removed, which also catches rows the app itself posted, such as info
     * records or call records. Rows that existed before but were changed by a test keep their new
     * values.
     */
    @After
    public void takeBackRows() {
        for (String table : TABLES) {
            for (JsonObject row : AppRun.server().rows(table)) {
                // Only ids not in the snapshot are removed, so seed data present before the test
                // is never touched here.
                if (!before.get(table).contains(row.get("id").getAsString())) {
                    AppRun.server().remove(table, row.get("id").getAsString());
                }
            }
        }
    }

    /** A clue of the company, assigned to a user and not called yet (call status 2). */
    static String clue(String ownerId, String name, String phone, String taskId) {
        // The JSON is built by plain concatenation, so name, phone and ids must contain no quote
        // or backslash. The returned id is whatever put assigns to the new row; tests pass it on
        // as taskId or match it against a record's "_clue".
        return AppRun.server().put("salesclues", "100", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"ownerId\":\"" + ownerId + "\",\"status\":1,\"callStatus\":2,\"taskId\":\"" + taskId + "\"}");
    }

    /**
     * The returned id is what clue and appointment write into taskId, tying their rows to this
     * task.
     */
    static String task(String name) {
        return AppRun.server().put("tasks", "100", "{\"name\":\"" + name + "\",\"type\":\"salesclues\",\"expired\":false}");
    }

    /**
     * Polls for up to 10 s until the texts AppRun.texts collects from the list include text as a
     * whole entry. A partial match does not count.
     */
    static boolean listShows(final ListView list, final String text, MainActivity activity) {
        return AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is re-read on every poll, so rows the adapter fills in after a server
                // reply are seen.
                return AppRun.texts(list).contains(text);
            }
        }, 10000);
    }

    /** Data tab, "not contacted" row: my sales clues, filtered to those not called. */
    static SaleClueFragment openMyClues(MainActivity activity) {
        // rl_data_none_call is the Data tab's not-contacted row. reach waits up to 5 s for
        // SaleClueFragment, so the cast below only runs once that page is showing.
        AppRun.click(activity.findViewById(R.id.rl_data_none_call));
        assertTrue(AppRun.reach(activity, SaleClueFragment.class, 5000));
        return (SaleClueFragment) AppRun.screen(activity);
    }

    @Test
    public void myCluesListFromDataTab() {
        String taskId = task("Spring leads");
        clue("300", "Lead Alpha", "13911110001", taskId);
        // This clue is owned by user 301, not the admin who logs in, so it must stay out of the
        // admin's list while Lead Alpha, owned by 300, shows.
        clue("301", "Lead of another user", "13911110002", taskId);
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = controller.get();
        openMyClues(activity);
        ListView list = activity.findViewById(R.id.lv_sale_clue);
        assertTrue(listShows(list, "Lead Alpha", activity));
        assertTrue(!AppRun.texts(list).contains("Lead of another user"));
        AppRun.close(controller);
    }

    @Test
    public void clueDetailAndInfoRecordCreate() {
        String taskId = task("Detail task");
        final String clueId = clue("300", "Lead Beta", "13911110003", taskId);
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        openMyClues(activity);
        final ListView list = activity.findViewById(R.id.lv_sale_clue);
        assertTrue(listShows(list, "Lead Beta", activity));
        // Takes the visible child that shows Lead Beta, or row 0 otherwise. rowOf also answers 0
        // when no attached child matches, so a name that is off screen makes both paths click the
        // first row.
        int position = AppRun.texts(list).indexOf("Lead Beta") >= 0 ? rowOf(list, "Lead Beta") : 0;
        // performItemClick needs the child view, its position and the adapter's item id, as a real
        // tap would hand them to the list's listener.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        assertTrue(AppRun.reach(activity, SaleClueDetailFragment.class, 5000));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toString of the whole text list is searched here, so the phone number
                // matches even when it is only part of a longer label.
                return AppRun.texts(AppRun.screen(activity).getView()).toString().contains("13911110003");
            }
        }, 10000));

        // The info-record tab is opened first, because its add button lives on that tab and opens
        // PublicUpdateInputFragment for the record text.
        AppRun.click(activity.findViewById(R.id.tv_sale_clue_tab_info_record));
        AppRun.click(activity.findViewById(R.id.tv_info_record_add));
        assertTrue(AppRun.reach(activity, PublicUpdateInputFragment.class, 5000));
        ((TextView) activity.findViewById(R.id.et_customer_update_input)).setText("Asked for a quote");
        // title_rightLayout is the page's title-bar button; on this input page it submits the
        // typed text.
        AppRun.click(activity.findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Succeeds once any inforecords row points to this clue through "_clue" and holds
                // exactly the typed content. takeBackRows later deletes that row because its id
                // was not in the snapshot.
                for (JsonObject row : AppRun.server().rows("inforecords")) {
                    if (clueId.equals(row.get("_clue").getAsString())
                            && "Asked for a quote".equals(row.get("content").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
        AppRun.close(controller);
    }

    /**
     * Counts over the list's attached child views, not adapter positions, so only rows currently
     * laid out are seen. A miss also returns 0, the same as a hit on the first row.
     */
    static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return 0;
    }

    @Test
    public void marketingTaskListFromDataTab() {
        String taskId = task("Autumn campaign");
        clue("300", "Lead Gamma", "13911110004", taskId);
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = controller.get();
        // rl_data_clue_all opens TaskFragment, whose rows are the user's sale tasks.
        AppRun.click(activity.findViewById(R.id.rl_data_clue_all));
        assertTrue(AppRun.reach(activity, TaskFragment.class, 5000));
        ListView list = (ListView) AppRun.screen(activity).getView().findViewById(R.id.lv_office_common_conference_list);
        assertTrue(listShows(list, "Autumn campaign", activity));
        // The task row must show the exact label "未拨打 1". That is the count for the one seeded
        // clue, whose callStatus is 2.
        assertTrue(AppRun.texts(list.getChildAt(rowOf(list, "Autumn campaign"))).contains("未拨打 1"));
        AppRun.close(controller);
    }
    /** The phone's call log as the system keeps it: the last outgoing call, 42 s long. */
    public static class PhoneCallLog extends AppRun.ReadOnlyProvider {
        /**
         * Static so that a test can set them before Robolectric creates and queries the provider.
         * While number is null the log reads as empty.
         */
        static String number;
        static long date;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same cursor with columns number, duration, date and type,
            // whatever uri, projection, selection or sort order it asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"number", "duration", "date", "type"});
            if (number != null) {
                // The 42 s duration is the callDuration the batch call-out test later expects in
                // the posted call record.
                cursor.addRow(new Object[]{number, 42, date, CallLog.Calls.OUTGOING_TYPE});
            }
            return cursor;
        }
    }

    /** The services started below, ended after the test so that none hears the next test's calls. */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** Runs the services the app asked Android to start, as Android would. */
    private static void runStartedServices() {
        // Drains the application's queue of started-service intents. For each one it builds the
        // service named by the intent's component, creates it, and sends one start command with
        // flags 0 and start id 1. Each controller is kept in services so the test can destroy it.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedService removes the intent it returns, so an intent is never run twice and
        // the loop ends when the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // Each intent must name its component, because the class is loaded from that name.
                // The unchecked cast assumes the class is a Service.
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                // A class name that cannot be loaded fails the test instead of being skipped.
                throw new AssertionError(e);
            }
        }
    }

    static void phoneState(String state) {
        // Sends the state in EXTRA_STATE, the way telephony reports a call moving between offhook
        // and idle. Idling the main looper then lets every registered receiver handle it before
        // the caller goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A salesman of the company with a bound agent number (the call-out checks it). */
    static String agent(String phone) {
        // Example: phone 13800000006 gives phone.substring(7) = "0006" and agentNumber
        // "0208880006". Expiry is now plus 30 × 86400000 ms. The L suffix keeps that product in
        // long arithmetic, since 2,592,000,000 is beyond the int range. The user logs in with the
        // password in "_seedPassword".
        return AppRun.server().put("users", "100", "{\"tenantId\":\"100\",\"phone\":\"" + phone + "\","
                + "\"_seedPassword\":\"agent123\",\"fullName\":\"Agent " + phone + "\",\"groups\":[\"200\"],"
                + "\"roles\":[{\"id\":\"member\",\"name\":\"member\"}],\"active\":true,\"status\":1,"
                + "\"autoUploadLocation\":0,\"agentNumber\":\"020888" + phone.substring(7) + "\",\"agentExpiredAt\":"
                + (System.currentTimeMillis() + 30L * 86400000L) + "}");
    }

    /** What the call-out asks the user to allow. */
    static void grantCallPermissions() {
        // Granted on the application's shadow before login, so the app's permission checks for
        // calling, reading phone state, the call log and audio pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void callOutWithoutAgentShowsTheCheck() {
        String taskId = task("No agent task");
        clue("300", "Lead Epsilon", "13911110031", taskId);
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        MainActivity activity = controller.get();
        openMyClues(activity);
        ListView list = activity.findViewById(R.id.lv_sale_clue);
        assertTrue(listShows(list, "Lead Epsilon", activity));
        // The call icon is tapped as the admin, for whom no agent user is seeded here. The wait
        // then expects the latest dialog to be a showing AlertDialog whose message contains
        // "agent", and the clue list to stay on screen afterwards.
        AppRun.click(list.getChildAt(rowOf(list, "Lead Epsilon")).findViewById(R.id.iv_item_call));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return d instanceof android.app.AlertDialog && d.isShowing()
                        && String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()).contains("agent");
            }
        }, 10000));
        assertTrue(AppRun.showing(activity, SaleClueFragment.class));
        AppRun.close(controller);
    }

    @Test
    public void callOutOpensTheCallPageAndSavesTheResult() {
        // The clue is owned by the new agent's id and the agent logs in with its seeded password,
        // so the clue appears in the agent's own list.
        String userId = agent("13800000006");
        String taskId = task("Result task");
        final String clueId = clue(userId, "Lead Zeta", "13911110032", taskId);
        ActivityController<MainActivity> controller = AppRun.loggedIn("13800000006", "agent123");
        MainActivity activity = controller.get();
        openMyClues(activity);
        ListView list = activity.findViewById(R.id.lv_sale_clue);
        assertTrue(listShows(list, "Lead Zeta", activity));
        AppRun.click(list.getChildAt(rowOf(list, "Lead Zeta")).findViewById(R.id.iv_item_call));
        // For an agent, tapping the call icon leads to SaleClueCallingFragment; it is given up to
        // 10 s.
        assertTrue(AppRun.reach(activity, SaleClueCallingFragment.class, 10000));
        // The intention choice is picked before the over button ends the page. The server row for
        // the clue is then expected to reach status 6.
        AppRun.click(activity.findViewById(R.id.tv_clue_choose_intention));
        AppRun.click(activity.findViewById(R.id.tv_clue_bottom_over));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject row : AppRun.server().rows("salesclues")) {
                    if (clueId.equals(row.get("id").getAsString())) {
                        // Only the row with this clue's id decides. Any other status keeps the
                        // poll going until the 10 s run out.
                        return row.get("status").getAsInt() == 6;
                    }
                }
                return false;
            }
        }, 10000));
        // After the result is saved, the app is expected to return to the clue list.
        assertTrue(AppRun.reach(activity, SaleClueFragment.class, 5000));
        AppRun.close(controller);
    }

    @Test
    public void batchCallOutDialsAndPostsTheCallRecord() {
        String userId = agent("13800000007");
        String taskId = task("Call task");
        final String clueId = clue(userId, "Lead Delta", "13911110005", taskId);
        grantCallPermissions();
        // Registers PhoneCallLog under the CallLog authority, so the app's call-log queries get
        // its row instead of an empty system log.
        Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);

        ActivityController<MainActivity> controller = AppRun.loggedIn("13800000007", "agent123");
        final MainActivity activity = controller.get();
        // Runs the services that login queued, before the call-out starts.
        runStartedServices();
        openMyClues(activity);
        assertTrue(listShows((ListView) activity.findViewById(R.id.lv_sale_clue), "Lead Delta", activity));

        // The batch button opens SaleClueCallOutIndexDetailFragment. Its manual button is only
        // tapped once it is enabled and the page shows Lead Delta.
        AppRun.click(activity.findViewById(R.id.rl_sale_clue_call_out_batch));
        assertTrue(AppRun.reach(activity, SaleClueCallOutIndexDetailFragment.class, 5000));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_sale_clue_bottom_manual).isEnabled()
                        && AppRun.texts(AppRun.screen(activity).getView()).contains("Lead Delta");
            }
        }, 10000));
        AppRun.click(activity.findViewById(R.id.tv_sale_clue_bottom_manual));
        assertTrue(AppRun.reach(activity, SaleClueCallOutDetailFragment.class, 5000));

        // the phone dials the clue
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Skips started activities whose action is neither ACTION_CALL nor ACTION_DIAL. If the
        // activity's queue yields none, the application's queue is read next, and the dial intent
        // must come from one of the two.
        while (dial != null && !Intent.ACTION_CALL.equals(dial.getAction()) && !Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(activity).getNextStartedActivity();
        }
        if (dial == null) {
            dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The dial intent's data must be the tel: URI of the clue's phone.
        assertEquals("tel:13911110005", dial.getData().toString());

        // the call is answered, lasts, and ends; the phone logs it
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Offhook is broadcast first, then the log row is set, then idle is broadcast. That way
        // the call log already holds the 42 s call to this number, dated now, when the app handles
        // the end of the call.
        PhoneCallLog.number = "13911110005";
        PhoneCallLog.date = System.currentTimeMillis();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Services started after the idle broadcast only run when runStartedServices is
                // called, so it is called on every poll.
                runStartedServices();
                for (JsonObject row : AppRun.server().rows("records")) {
                    // Record rows without "_clue" are skipped. The first record for this clue
                    // decides, and it passes only with the 42 s duration PhoneCallLog reports.
                    if (row.has("_clue") && clueId.equals(row.get("_clue").getAsString())) {
                        return row.get("callDuration").getAsInt() == 42;
                    }
                }
                return false;
            }
        }, 15000));

        // 意向客户 picked, then an info record added: back on the page the pick stays and is saved
        AppRun.click(activity.findViewById(R.id.rb_sale_clue_choose_intention));
        // The intention option is clicked before the record page opens, so returning from
        // PublicUpdateInputFragment tests that the page kept the pick.
        AppRun.click(activity.findViewById(R.id.tv_info_record_add));
        assertTrue(AppRun.reach(activity, PublicUpdateInputFragment.class, 5000));
        ((TextView) activity.findViewById(R.id.et_customer_update_input)).setText("Wants a demo");
        AppRun.click(activity.findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.reach(activity, SaleClueCallOutDetailFragment.class, 5000));
        // tv_sale_clue_over ends the page; success is the clue's server status reaching 6.
        AppRun.click(activity.findViewById(R.id.tv_sale_clue_over));
        assertTrue(AppRun.waitFor(() -> AppRun.server().rows("salesclues").stream().anyMatch(row ->
                clueId.equals(row.get("id").getAsString()) && row.get("status").getAsInt() == 6), 10000));
        AppRun.close(controller);
        // Every controller collected by runStartedServices is destroyed and the static list is
        // emptied, so no service from this test handles the next test's broadcasts.
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
    }
    @Test
    public void batchCallOutAppointmentPickerClosedWithoutAPick() {
        String userId = agent("13800000008");
        String taskId = task("Appointment pick task");
        // a clue with no appointment time that the AI is calling: the page opens on it without dialing
        AppRun.server().put("salesclues", "100", "{\"name\":\"Lead Eta\",\"phone\":\"13911110006\",\"ownerId\":\""
                + userId + "\",\"status\":1,\"callStatus\":2,\"aiCallStatus\":2,\"taskId\":\"" + taskId + "\"}");
        grantCallPermissions();
        ActivityController<MainActivity> controller = AppRun.loggedIn("13800000008", "agent123");
        final MainActivity activity = controller.get();
        openMyClues(activity);
        assertTrue(listShows((ListView) activity.findViewById(R.id.lv_sale_clue), "Lead Eta", activity));
        AppRun.click(activity.findViewById(R.id.rl_sale_clue_call_out_batch));
        assertTrue(AppRun.reach(activity, SaleClueCallOutIndexDetailFragment.class, 5000));
        assertTrue(AppRun.waitFor(() -> activity.findViewById(R.id.tv_sale_clue_bottom_manual).isEnabled()
                && AppRun.texts(AppRun.screen(activity).getView()).contains("Lead Eta"), 10000));
        AppRun.click(activity.findViewById(R.id.tv_sale_clue_bottom_manual));
        assertTrue(AppRun.reach(activity, SaleClueCallOutDetailFragment.class, 5000));
        // Taps the positive button of the dialog AppRun.tapDialog finds, before the appointment
        // button is used.
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);

        // the appointment picker opens and is closed by a tap outside it, nothing picked
        ImageButton appointment = activity.findViewById(R.id.ib_clue_call_appointment_time);
        AppRun.click(appointment);
        // getLatestPopupWindow returns the newest popup the application shadow recorded; here that
        // is the appointment picker.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker != null && picker.isShowing());
        // An ACTION_OUTSIDE event at 0,0 is dispatched to the popup's root view as a touch outside
        // it. Idling the main looper then runs whatever the dismissal posted.
        picker.getContentView().getRootView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!picker.isShowing());
        assertTrue(AppRun.showing(activity, SaleClueCallOutDetailFragment.class));
        // The drawable must still come from the none resource, which shows that closing the picker
        // without a pick set no time.
        assertEquals(R.mipmap.ib_clue_call_appointment_none, shadowOf(appointment.getDrawable()).getCreatedFromResId());

        // opened again and a time picked, the page keeps it
        AppRun.click(appointment);
        // tv_ok in the reopened picker confirms a time, and the button's drawable must switch to
        // the selected resource.
        AppRun.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok));
        assertEquals(R.mipmap.ib_clue_call_appointment_selected, shadowOf(appointment.getDrawable()).getCreatedFromResId());
        AppRun.close(controller);
    }

    @Test
    public void appointmentsFallIntoTheirDays() {
        long now = System.currentTimeMillis() / 1000;
        // the start of today in China (UTC+8), as the appointment page counts days
        long today = (now - (now + 8 * 3600) % (24 * 3600)) * 1000;
        // One hour in milliseconds, as a long so the 30-day offset below (2,592,000,000 ms) does
        // not overflow.
        long hour = 3600 * 1000L;
        String taskId = task("Appointment task");
        // The offsets from that midnight are 2 h before, 20 h after (still today), 26 h after
        // (tomorrow) and 30 days after.
        appointment("Overdue lead", "13911110011", taskId, today - 2 * hour);
        appointment("Today lead", "13911110012", taskId, today + 20 * hour);
        appointment("Tomorrow lead", "13911110013", taskId, today + 26 * hour);
        appointment("Next month lead", "13911110014", taskId, today + 30 * 24 * hour);
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        AppRun.click(activity.findViewById(R.id.rl_data_appointment));
        assertTrue(AppRun.reach(activity, SaleClueAppointmentFragment.class, 5000));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when tv_time7_value reads "1". The other four counts are then read
                // only once, without polling.
                return "1".equals(text(activity, R.id.tv_time7_value));
            }
        }, 10000));
        assertEquals("1", text(activity, R.id.tv_time1_value));
        assertEquals("1", text(activity, R.id.tv_time2_value));
        assertEquals("1", text(activity, R.id.tv_time3_value));
        assertEquals("0", text(activity, R.id.tv_time4_value));
        // the today bucket is shown first
        assertTrue(AppRun.texts(activity.findViewById(R.id.lv_clue_main)).contains("Today lead"));
        assertTrue(!AppRun.texts(activity.findViewById(R.id.lv_clue_main)).contains("Tomorrow lead"));
        AppRun.close(controller);
    }

    /** A clue of the admin with an appointment to call back. */
    private static void appointment(String name, String phone, String taskId, long time) {
        // Each row is owned by user 300 with status 2. appointmentTime is written as a bare
        // epoch-millisecond number, not a quoted string.
        AppRun.server().put("salesclues", "100", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"ownerId\":\"300\",\"status\":2,\"callStatus\":2,\"taskId\":\"" + taskId
                + "\",\"appointmentTime\":" + time + "}");
    }

    private static String text(MainActivity activity, int id) {
        // Casts without a check, so id must name a TextView on the current screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
    @Test
    public void poolCluesAreSplitEvenlyBetweenChosenStaff() {
        String taskId = AppRun.server().put("tasks", "100",
                "{\"name\":\"Pool task\",\"type\":\"salesclues\",\"expired\":false}");
        // Five pool rows with no ownerId. Their phones come from the loop index, 13911110020 to
        // 13911110024.
        for (int i = 0; i < 5; i++) {
            AppRun.server().put("salesclues", "100", "{\"name\":\"Pool lead " + i + "\",\"phone\":\"1391111002" + i
                    + "\",\"status\":5,\"callStatus\":2,\"pool\":true,\"taskId\":\"" + taskId + "\"}");
        }
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        // the Data tab's task icon opens the clue-pool tasks
        AppRun.click(activity.findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.reach(activity, TaskFragment.class, 5000));
        final ListView tasks = (ListView) AppRun.screen(activity).getView().findViewById(R.id.lv_office_common_conference_list);
        assertTrue(listShows(tasks, "Pool task", activity));
        // rowOf looks only at attached children, which is enough here because the task must
        // already be on screen for listShows to pass.
        int row = rowOf(tasks, "Pool task");
        tasks.performItemClick(tasks.getChildAt(row), row, tasks.getAdapter().getItemId(row));
        assertTrue(AppRun.reach(activity, ClueManageFragment.class, 5000));
        final ListView clues = activity.findViewById(R.id.lv_sale_clue);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter holds exactly the five pool clues; an adapter that is
                // still null counts as not ready.
                return clues.getAdapter() != null && clues.getAdapter().getCount() == 5;
            }
        }, 10000));

        // tv_manage_distribution switches the page into distribution mode; select-all then ticks
        // all five rows.
        AppRun.click(activity.findViewById(R.id.tv_manage_distribution));
        AppRun.click(activity.findViewById(R.id.cb_select_all));
        // one row unticked, then select-all tapped again: all five are chosen again
        clues.performItemClick(clues.getChildAt(0), 0, clues.getAdapter().getItemId(0));
        AppRun.click(activity.findViewById(R.id.cb_select_all));
        // tv_operation_exec moves on to choosing staff with all five clues selected.
        AppRun.click(activity.findViewById(R.id.tv_operation_exec));
        assertTrue(AppRun.reach(activity, ClueManageDistributionChooseFragment.class, 5000));
        final ListView staff = activity.findViewById(R.id.lv_staff_main);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // positionOf builds every adapter row, so Member Two is found even when it is
                // scrolled off screen.
                return positionOf(staff, "Member Two") >= 0;
            }
        }, 10000));
        for (String name : new String[]{"Member One", "Member Two"}) {
            int r = positionOf(staff, name);
            // Each member is clicked by adapter position with a null view, so the list's listener
            // gets only the position and id.
            staff.performItemClick(null, r, staff.getAdapter().getItemId(r));
        }
        // a title button takes one tap in two seconds (the app's debounce); the Data tab's was the last
        pause(2100);
        // The button is looked up inside the current fragment's view, because several pages use
        // the same title id.
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
        assertTrue(AppRun.reach(activity, ClueManageDistributionExecFragment.class, 5000));
        // 5 clues over 2 people: the first gets the remainder
        List<String> counts = new ArrayList<>();
        // collectEdits gathers EditText values in layout order, one per chosen member, so
        // counts.get(0) belongs to the first member row.
        collectEdits(activity.findViewById(R.id.ll_user_list_content), counts);
        assertEquals(2, counts.size());
        assertEquals("3", counts.get(0));
        assertEquals("2", counts.get(1));

        // After tv_bottom_exec, the five pool leads must end up owned by users 301 and 302 with
        // counts that differ by one. That means 3 and 2, in either order.
        AppRun.click(activity.findViewById(R.id.tv_bottom_exec));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int one = 0;
                int two = 0;
                for (JsonObject row : AppRun.server().rows("salesclues")) {
                    // Rows with no ownerId are counted as owner "" and so match neither user.
                    String owner = row.has("ownerId") ? row.get("ownerId").getAsString() : "";
                    if (row.get("name").getAsString().startsWith("Pool lead")) {
                        one += "301".equals(owner) ? 1 : 0;
                        two += "302".equals(owner) ? 1 : 0;
                    }
                }
                return one + two == 5 && Math.abs(one - two) == 1;
            }
        }, 10000));
        AppRun.close(controller);
    }

    /** The adapter position whose row shows the text (rows off screen too). */
    static int positionOf(ListView list, String text) {
        // Returns -1 while the list has no adapter yet. Each row is built afresh with getView and
        // a null convert view, so rows that are not attached are checked too. The first match
        // wins.
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> texts(View v) {
        // Walks the tree depth-first, taking a view's own text before its children's. Empty
        // TextViews are skipped, and EditTexts are included because they are TextViews.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static void pause(long millis) {
        try {
            // Blocks the test thread for the given wall-clock time. An interrupt fails the test as
            // an AssertionError instead of being swallowed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectEdits(View v, List<String> out) {
        // Collects only EditText values, depth-first in child order; other TextViews are passed
        // over.
        if (v instanceof android.widget.EditText) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectEdits(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
