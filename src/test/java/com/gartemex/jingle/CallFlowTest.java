/*
 * Drives the app's call flow end to end under Robolectric and checks what reaches AppRun.server().
 * Each test seeds users, tasks and clues through keep, logs in, often opens a batch call-out with
 * startBatch, then plays phone-state changes and call-log entries through the ClueJobsTest
 * helpers. Robolectric only records the service starts the app asks for, so runServices turns them
 * into ServiceControllers kept in services, while HeartService starts are parked in heartbeats
 * until a test builds one itself. dialed and the polling loops call runServices on every poll so
 * that work driven by services can go on. After each test stopServices destroys those services,
 * interrupts the heartbeat thread and deletes every row keep noted, along with the call records
 * tied to those ids.
 */
package com.gartemex.jingle;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.gartemex.jingle.common.util.CallManager;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.CallRecordStayUpload;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallOutDetailFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallOutIndexDetailFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallingFragment;
import com.gartemex.jingle.module.receiver.AutoCallOutPhoneService;
import com.gartemex.jingle.module.receiver.CallRecordUploadService;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.media.CallRecordHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call flow: batch auto call-out dialing clue after clue as calls end
 * (AutoCallOutPhoneService); after a call, the call log read, the recording sent to OSS and the
 * call record posted (RecordPhoneStateService, CallRecordHelper, CallRecordUploadService), and for
 * a call not connected no recording kept; a record that could not be sent is sent on the next
 * heartbeat (HeartService); JingleReceiver bringing the app back to the call page on off-hook.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    /**
     * Every service controller that runServices or a test created, in start order; runServices
     * searches it for a service already running, and stopServices destroys each one.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * HeartService start intents that runServices collected instead of running, so the heartbeat
     * loop runs only when a test builds the service from one of them.
     */
    private final List<Intent> heartbeats = new ArrayList<>();
    /**
     * Entries of the form table/id added by keep; stopServices splits each one on the slash to
     * delete the row and the records whose _clue is that id.
     */
    private final List<String> rows = new ArrayList<>();

    /**
     * Calls AppRun.server() once before any test, ahead of the app's first request; the returned
     * object is not kept here.
     */
    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Runs after every test, failed ones included, so one test's services, threads, call-log
     * number and server rows do not reach the next.
     */
    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        // the heartbeat loop sleeps ten minutes; woken, it sees its end
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("IntentService[heart]")) {
                t.interrupt();
            }
        }
        // a call that did not end leaves the recorder listening
        CallRecordHelper.unregisterReceiver(RuntimeEnvironment.getApplication());
        // Resetting the number leaves the call log with no outgoing call;
        // aCallNobodyAnsweredKeepsNoRecording sets no number and relies on this reset to stand for
        // an unconnected call.
        ClueJobsTest.PhoneCallLog.number = null;
        for (String row : rows) {
            // For example, salesclues/abc gives table salesclues and id abc.
            String[] tableId = row.split("/");
            AppRun.server().remove(tableId[0], tableId[1]);
            // Records are checked for every kept id, so any record whose _clue equals a kept
            // clue's id is removed along with the clue.
            for (JsonObject record : AppRun.server().rows("records")) {
                if (record.has("_clue") && tableId[1].equals(record.get("_clue").getAsString())) {
                    AppRun.server().remove("records", record.get("id").getAsString());
                }
            }
        }
    }

    @Test
    public void autoCallOutDialsTheNextClueWhenACallEnds() {
        String userId = agent("13800000021");
        String taskId = keep("tasks", ClueJobsTest.task("Auto task"));
        keep("salesclues", ClueJobsTest.clue(userId, "Auto lead one", "13911110041", taskId));
        keep("salesclues", ClueJobsTest.clue(userId, "Auto lead two", "13911110042", taskId));
        // Auto lead two is passed as the clue startBatch waits for, so the list has loaded before
        // auto is tapped.
        ActivityController<MainActivity> controller = startBatch("13800000021", "Auto lead two", R.id.tv_sale_clue_bottom_auto);
        try {
            // the service dials the first clue of the list, then waits for the call to end
            final String first = dialed();
            // Either clue may be dialed first, so both numbers are accepted; first doubles as the
            // failure message.
            assertTrue(first, Arrays.asList("13911110041", "13911110042").contains(first));
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            // The call-log entry is filled in before IDLE, so when the app reads the log on
            // hang-up it finds an outgoing call to this number.
            ClueJobsTest.PhoneCallLog.number = first;
            ClueJobsTest.PhoneCallLog.date = System.currentTimeMillis();
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_IDLE);
            // 3 s later the first clue moves on a stage (1 to 2) and the next clue is dialed
            final String second = dialed();
            // The second dial must be the clue not yet called; for example, a first dial of
            // 13911110041 means 13911110042 next.
            assertEquals(first.equals("13911110041") ? "13911110042" : "13911110041", second);
            // Polls for up to 5000 ms; a false from the first row with a matching phone just means
            // the clue has not moved yet, and polling goes on.
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (JsonObject row : AppRun.server().rows("salesclues")) {
                        if (row.get("phone").getAsString().equals(first)) {
                            return row.get("status").getAsInt() == 2;
                        }
                    }
                    return false;
                }
            }, 5000));
            // the last clue's call ends too: it moves on a stage as well, as the batch stops
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            // Only the number changes; the call-log date set for the first call is kept.
            ClueJobsTest.PhoneCallLog.number = second;
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_IDLE);
            assertTrue(AppRun.waitFor(() -> AppRun.server().rows("salesclues").stream().anyMatch(row ->
                    second.equals(row.get("phone").getAsString()) && row.get("status").getAsInt() == 2), 5000));
        } finally {
            // Runs in finally, so the controller is closed even when an assertion fails.
            AppRun.close(controller);
        }
    }

    @Test
    public void autoCallOutRestartedWithoutItsCluesDoesNotCrash() {
        // restarted sticky, the service finds the cached clue list gone: nothing is dialed
        CallManager.getInstance().clear();
        ServiceController<AutoCallOutPhoneService> service = Robolectric.buildService(AutoCallOutPhoneService.class).create();
        services.add(service);
        // Flags 0 and start id 1, as for a first start.
        service.startCommand(0, 1);
    }

    @Test
    public void afterACallTheRecordingAndTheCallRecordGoToTheServer() throws IOException {
        String userId = agent("13800000022");
        String taskId = keep("tasks", ClueJobsTest.task("Recorded task"));
        final String clueId = keep("salesclues", ClueJobsTest.clue(userId, "Recorded lead", "13911110043", taskId));
        ActivityController<MainActivity> controller = startBatch("13800000022", "Recorded lead", R.id.tv_sale_clue_bottom_manual);
        try {
            assertEquals("13911110043", dialed());
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            // The name is read while the call is off-hook and given the .amr suffix; record writes
            // a file of that name because Robolectric's MediaRecorder writes none.
            final String fileName = CallRecordHelper.getFileName(RuntimeEnvironment.getApplication()) + ".amr";
            byte[] voice = record(fileName);
            ClueJobsTest.PhoneCallLog.number = "13911110043";
            ClueJobsTest.PhoneCallLog.date = System.currentTimeMillis();
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_IDLE);

            // the call record names the recording, and the recording is in the OSS storage
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    runServices();
                    return recordOf(clueId) != null && AppRun.server().object("jingle-test/records/" + fileName) != null;
                }
            }, 15000));
            assertEquals(fileName, recordOf(clueId).get("recordFileUrl").getAsString());
            assertEquals(42, recordOf(clueId).get("callDuration").getAsInt());
            // The stored bytes must equal exactly what record wrote, so the upload sent this file
            // and not merely some file of that name.
            assertArrayEquals(voice, AppRun.server().object("jingle-test/records/" + fileName));
        } finally {
            AppRun.close(controller);
        }
    }

    @Test
    public void aCallNobodyAnsweredKeepsNoRecording() throws IOException {
        String userId = agent("13800000025");
        String taskId = keep("tasks", ClueJobsTest.task("Unanswered task"));
        final String clueId = keep("salesclues", ClueJobsTest.clue(userId, "Unanswered lead", "13911110046", taskId));
        ActivityController<MainActivity> controller = startBatch("13800000025", "Unanswered lead", R.id.tv_sale_clue_bottom_manual);
        try {
            assertEquals("13911110046", dialed());
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            final String fileName = CallRecordHelper.getFileName(RuntimeEnvironment.getApplication()) + ".amr";
            record(fileName);
            // the phone logs no outgoing call to the number: it was not connected
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_IDLE);
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    runServices();
                    return recordOf(clueId) != null;
                }
            }, 15000));
            assertEquals(0, recordOf(clueId).get("callDuration").getAsInt());
            assertEquals("", recordOf(clueId).get("recordFileUrl").getAsString());
            assertEquals(null, AppRun.server().object("jingle-test/records/" + fileName));
            // The local file record wrote must be deleted too, so no empty recording is left
            // behind to be sent later.
            assertTrue("the empty recording is deleted", !new File(AppConfig.RECORDS_PATH + fileName).exists());
        } finally {
            AppRun.close(controller);
        }
    }

    @Test
    public void aCallRecordThatCouldNotBeSentGoesOnTheNextHeartbeat() throws IOException {
        String userId = agent("13800000023");
        String taskId = keep("tasks", ClueJobsTest.task("Offline task"));
        final String clueId = keep("salesclues", ClueJobsTest.clue(userId, "Offline lead", "13911110044", taskId));
        ActivityController<MainActivity> controller = startBatch("13800000023", "Offline lead", R.id.tv_sale_clue_bottom_manual);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later in the test and again in
        // finally.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        try {
            assertEquals("13911110044", dialed());
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            final String fileName = CallRecordHelper.getFileName(RuntimeEnvironment.getApplication()) + ".amr";
            record(fileName);
            ClueJobsTest.PhoneCallLog.number = "13911110044";
            ClueJobsTest.PhoneCallLog.date = System.currentTimeMillis();
            // the call ends where the phone has no network
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_IDLE);
            // Waits until a CallRecordUploadService has been created, which shows the app tried to
            // send; after that the server must still hold no record for the clue.
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    runServices();
                    for (ServiceController<? extends Service> service : services) {
                        if (service.get() instanceof CallRecordUploadService) {
                            return true;
                        }
                    }
                    return false;
                }
            }, 10000));
            assertEquals(null, recordOf(clueId));

            // the network is back; the heartbeat loop the login started comes round and sends what is left
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // Takes the last parked heartbeat whose boolean extra fragment_params is true; if none
            // has it, loop stays null.
            Intent loop = null;
            for (Intent heartbeat : heartbeats) {
                loop = heartbeat.getBooleanExtra("fragment_params", false) ? heartbeat : loop;
            }
            // Built and started by hand, since runServices only parks heartbeat starts.
            services.add(Robolectric.buildService(HeartService.class, loop).create().startCommand(0, 1));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    runServices();
                    return recordOf(clueId) != null;
                }
            }, 15000));
            assertEquals(fileName, recordOf(clueId).get("recordFileUrl").getAsString());
            assertEquals(42, recordOf(clueId).get("callDuration").getAsInt());
            // one call, one record, and nothing of it left for the next beat to send
            assertTrue(AppRun.waitFor(() -> BusinessDatabase.getInstance().getStayUploads().isEmpty(), 5000));
            assertEquals(1, AppRun.server().rows("records").stream().filter(row ->
                    row.has("_clue") && clueId.equals(row.get("_clue").getAsString())).count());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            AppRun.close(controller);
        }
    }

    @Test
    public void aNewCallsRecordSentWhileTheQueueIsGoingLeavesTheQueueGoing() {
        String userId = agent("13800000026");
        String taskId = keep("tasks", ClueJobsTest.task("Queued task"));
        final String[] clueIds = new String[3];
        for (int i = 0; i < clueIds.length; i++) {
            // The phones are 13911110050, 13911110051 and 13911110052.
            clueIds[i] = keep("salesclues", ClueJobsTest.clue(userId, "Queued lead " + i, "1391111005" + i, taskId));
        }
        // Only INTERNET is granted here, since no call is dialed in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<MainActivity> controller = AppRun.loggedIn("13800000026", "agent123");
        try {
            // two calls' records wait in the phone; the heartbeat starts sending them, and a new
            // call ends before the server has answered the first of them
            BusinessDatabase.getInstance().saveStayUpload(stayUpload(clueIds[0]));
            BusinessDatabase.getInstance().saveStayUpload(stayUpload(clueIds[1]));
            // The first start, with CALL_RECORD_UPLOAD_IS_FIRST false, is meant to send the two
            // queued records.
            ServiceController<CallRecordUploadService> service = Robolectric.buildService(CallRecordUploadService.class,
                    new Intent().putExtra("CALL_RECORD_UPLOAD_IS_FIRST", false)).create().startCommand(0, 1);
            services.add(service);
            // The second start goes to the same running controller with start id 2, as Android
            // delivers a start to a service already running, and carries the third record in
            // call_record_upload_data.
            service.withIntent(new Intent().putExtra("CALL_RECORD_UPLOAD_IS_FIRST", true)
                    .putExtra("call_record_upload_data", stayUpload(clueIds[2]))).startCommand(0, 2);
            assertTrue(AppRun.waitFor(() -> recordOf(clueIds[0]) != null && recordOf(clueIds[1]) != null
                    && recordOf(clueIds[2]) != null, 15000));
        } finally {
            AppRun.close(controller);
        }
    }

    @Test
    public void offHookBringsTheCallPageBack() {
        String userId = agent("13800000024");
        String taskId = keep("tasks", ClueJobsTest.task("Off-hook task"));
        keep("salesclues", ClueJobsTest.clue(userId, "Off-hook lead", "13911110045", taskId));
        // READ_PHONE_STATE is granted so the app can see the phone-state change.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = AppRun.loggedIn("13800000024", "agent123");
        MainActivity activity = controller.get();
        try {
            ClueJobsTest.openMyClues(activity);
            ListView list = activity.findViewById(R.id.lv_sale_clue);
            assertTrue(ClueJobsTest.listShows(list, "Off-hook lead", activity));
            // Taps the call icon on the row of Off-hook lead to reach the calling page.
            AppRun.click(list.getChildAt(ClueJobsTest.rowOf(list, "Off-hook lead")).findViewById(R.id.iv_item_call));
            assertTrue(AppRun.reach(activity, SaleClueCallingFragment.class, 10000));
            // Cleared so that the next started activity checked below can only come from the
            // off-hook.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            // the server's call-back rings the salesman's phone, over the app, and he answers
            controller.pause().stop();
            // The TelephonyManager's call state is set as well as the broadcast, for code that
            // reads the state instead of the intent.
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            ClueJobsTest.phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
            // a second later the app is brought back to the front, on the call page
            shadowOf(android.os.Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
            Intent front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("nothing brought to the front", front);
            assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
            // The relaunch must be a launcher intent for MainActivity, which brings the existing
            // task to the front.
            assertTrue(front.hasCategory(Intent.CATEGORY_LAUNCHER));
            // The activity is restarted by hand, since Robolectric does not act on the started
            // intent.
            controller.restart().resume();
            assertTrue(AppRun.reach(activity, SaleClueCallingFragment.class, 2000));
        } finally {
            // The call state is reset to idle whatever the outcome, so later tests do not start
            // mid-call.
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(TelephonyManager.CALL_STATE_IDLE);
            AppRun.close(controller);
        }
    }

    /** What the phone's recorder leaves for the call (Robolectric's MediaRecorder writes no file). */
    private static byte[] record(String fileName) throws IOException {
        // The content is an AMR header followed by the file name, so each recording's bytes
        // differ, and the UTF-8 bytes are returned for comparison with the upload.
        byte[] voice = ("#!AMR\n" + fileName).getBytes("UTF-8");
        // The records folder may not exist yet, and FileOutputStream does not create folders.
        new File(AppConfig.RECORDS_PATH).mkdirs();
        FileOutputStream out = new FileOutputStream(AppConfig.RECORDS_PATH + fileName);
        out.write(voice);
        out.close();
        return voice;
    }

    /** The record of a call nobody answered, as RecordPhoneStateService leaves it to be sent. */
    private static CallRecordStayUpload stayUpload(String clueId) {
        CallRecordStayUpload stayUpload = new CallRecordStayUpload();
        stayUpload.setSaleClueId(clueId);
        stayUpload.setCallTime(System.currentTimeMillis());
        // An empty path means the upload has no recording file to send.
        stayUpload.setRecordFilePath("");
        return stayUpload;
    }

    /**
     * Returns the first record row whose _clue equals clueId, or null when there is none; rows
     * without _clue are skipped.
     */
    private static JsonObject recordOf(String clueId) {
        for (JsonObject row : AppRun.server().rows("records")) {
            if (row.has("_clue") && clueId.equals(row.get("_clue").getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** Logs in as a new agent, opens the batch call-out of my clues and taps auto or manual. */
    private ActivityController<MainActivity> startBatch(String phone, String lastClue, int button) {
        // Grants every permission the call, the call-log read and the recording need, so no
        // permission prompt stops the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO);
        // Registers ClueJobsTest.PhoneCallLog as the provider for CallLog.AUTHORITY, so the app's
        // call-log queries read the entries the tests set.
        Robolectric.setupContentProvider(ClueJobsTest.PhoneCallLog.class, CallLog.AUTHORITY);
        ActivityController<MainActivity> controller = AppRun.loggedIn(phone, "agent123");
        final MainActivity activity = controller.get();
        // Runs the services that login started, parking any heartbeat, before the clue list is
        // opened.
        runServices();
        ClueJobsTest.openMyClues(activity);
        // lastClue must be listed before the batch starts, so the batch covers every seeded clue.
        assertTrue(ClueJobsTest.listShows((ListView) activity.findViewById(R.id.lv_sale_clue), lastClue, activity));
        AppRun.click(activity.findViewById(R.id.rl_sale_clue_call_out_batch));
        assertTrue(AppRun.reach(activity, SaleClueCallOutIndexDetailFragment.class, 5000));
        final int start = button;
        // The auto or manual button is tapped only after it is enabled, waiting up to 10000 ms.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(start).isEnabled();
            }
        }, 10000));
        AppRun.click(activity.findViewById(button));
        assertTrue(AppRun.reach(activity, SaleClueCallOutDetailFragment.class, 5000));
        return controller;
    }

    /** The number of the next call the app hands to the phone (ACTION_CALL or ACTION_DIAL). */
    private String dialed() {
        // A one-element array lets the anonymous Callable hand the number back.
        final String[] number = new String[1];
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runServices();
                Intent intent;
                // Drains started activities, dropping any that are neither a call nor a dial,
                // until one is found or none are left.
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (Intent.ACTION_CALL.equals(intent.getAction()) || Intent.ACTION_DIAL.equals(intent.getAction())) {
                        // For tel:13911110043 the scheme-specific part is 13911110043.
                        number[0] = intent.getData().getSchemeSpecificPart();
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
        return number[0];
    }

    /**
     * Runs the services the app asked Android to start, as Android would, and keeps them to end
     * them after the test; heartbeat starts are kept aside until the test lets the heartbeat come.
     */
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // The intent's component names the service class, loaded by name; a missing class
                // becomes an AssertionError below.
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> running = null;
                for (ServiceController<? extends Service> service : services) {
                    // Keeps the last controller of this class that has not stopped itself, so a
                    // stopped service is not restarted through its old controller.
                    running = service.get().getClass() == cls && !shadowOf(service.get()).isStoppedBySelf() ? service : running;
                }
                // Heartbeat starts are always parked, even if a HeartService is running, since its
                // loop sleeps ten minutes at a time.
                if (cls == HeartService.class) {
                    heartbeats.add(intent);
                } else if (running != null) {
                    // as Android does, a start goes to the service already running
                    running.withIntent(intent).startCommand(0, 1);
                } else {
                    // When no such service is running, a new one is built with the intent, created
                    // and given start id 1, and kept for cleanup.
                    services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The new agent's user row is kept so stopServices removes it after the test.
     */
    private String agent(String phone) {
        return keep("users", ClueJobsTest.agent(phone));
    }

    /**
     * Returns the id unchanged after noting it, so calls can be nested inline, as the seeding
     * lines in the tests do.
     */
    private String keep(String table, String id) {
        rows.add(table + "/" + id);
        return id;
    }
}
