/*
 * Runs further sales-clue jobs in MainActivity under Robolectric against AppRun.server(). These
 * are clue and info-record edits, search within a task and within the pool, the heartbeat-driven
 * intention reminder, pool screening and deletion, report and analysis counts, task search, and
 * the my-clue filters. Each test seeds rows through put, which records table and id in added. It
 * then opens pages by id from the Data tab and polls with await, listShows or listIs. Every test
 * assigns controller inside try and calls cleanUp in finally, which closes the activity and
 * deletes the recorded rows. Row lookups reuse ClueJobsTest.positionOf and rowOf.
 */
package com.gartemex.jingle;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.crm.clue.ClueManageFragment;
import com.gartemex.jingle.module.fragments.crm.clue.IntentionRemindFragment;
import com.gartemex.jingle.module.fragments.crm.clue.ClueSearchFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueDetailFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueEditFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;
import com.gartemex.jingle.module.fragments.marketing.AnalysisFragment;
import com.gartemex.jingle.module.fragments.marketing.ReportFragment;
import com.gartemex.jingle.module.fragments.marketing.TaskFragment;
import com.gartemex.jingle.module.fragments.marketing.TaskListFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs around sales clues, from the Data tab against the stand-in server: edit a clue,
 * edit and delete an info record, clue search in a task's clues and in the clue pool, the intention
 * reminder, clue pool management (screening, filter and delete), the marketing report, its pie
 * chart and the task search; and how my clues' filters (clue status, call status, AI category)
 * become the query the server gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ClueMoreTest {

    /**
     * Table and id of each row put created, in creation order. JUnit's fresh instance per test
     * keeps each test's list separate.
     */
    private final List<String[]> added = new ArrayList<>();

    @BeforeClass
    public static void standIn() {
        // Called once before the class's tests, so the server exists before the first put.
        AppRun.server();
    }

    private String put(String table, String json) {
        // The id the server assigns is both returned and recorded, so cleanUp can delete the row
        // even if the test fails before using it.
        String id = AppRun.server().put(table, "100", json);
        added.add(new String[]{table, id});
        return id;
    }

    private void cleanUp(ActivityController<MainActivity> controller) {
        // controller stays null when a test fails before login, and then only the row deletion
        // runs.
        if (controller != null) {
            AppRun.close(controller);
        }
        // Only rows made through put are removed. Rows the app posts itself are not in added and
        // stay on the server.
        for (String[] row : added) {
            AppRun.server().remove(row[0], row[1]);
        }
    }

    /** A clue of the admin (user 300), not called yet. */
    private String clue(String name, String phone, String taskId) {
        // Owned by 300 with callStatus 2, so the clue appears under the Data tab's not-contacted
        // row for the admin.
        return put("salesclues", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"ownerId\":\"300\",\"status\":1,\"callStatus\":2,\"taskId\":\"" + taskId + "\"}");
    }

    private String task(String name) {
        return put("tasks", "{\"name\":\"" + name + "\",\"type\":\"salesclues\",\"expired\":false}");
    }

    private static JsonObject row(String table, String id) {
        // Linear scan by id that returns null when no row matches. Tests use the null to prove a
        // deletion.
        for (JsonObject row : AppRun.server().rows(table)) {
            if (id.equals(row.get("id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static String field(JsonObject row, String key) {
        // Gives null for a missing row, a missing key or a JSON null, so callers can poll before
        // the app has written the field.
        return row == null || !row.has(key) || row.get(key).isJsonNull() ? null : row.get(key).getAsString();
    }

    private static boolean await(Callable<Boolean> check) {
        // All waits in this class share the 10 s limit.
        return AppRun.waitFor(check, 10000);
    }

    private static int positionOf(ListView list, String text) {
        // findViewById gives null while the page is not inflated yet; that case answers -1 instead
        // of throwing.
        return list == null ? -1 : ClueJobsTest.positionOf(list, text);
    }

    private static boolean listShows(final MainActivity activity, final int listId, final String text) {
        // The list is looked up again on every poll, so a list that appears only during the wait
        // is still found.
        return await(() -> positionOf((ListView) activity.findViewById(listId), text) >= 0);
    }

    private static void tapItem(MainActivity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        int i = positionOf(list, text);
        // The row view comes from getView, so rows off screen can be tapped too. The text must be
        // in the list, since a miss would pass -1 to getView.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    private static void longPress(MainActivity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        int i = positionOf(list, text);
        // Calls the long-click listener directly, passing the position as both position and id.
        // The following waitFor has a check that never passes, so it simply waits 300 ms for the
        // menu to show.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        AppRun.waitFor(() -> false, 300);
    }

    /** Taps the row of the long-press menu (a titled list popup) that shows the text. */
    private static void tapMenuRow(String text) {
        // The menu's rows are the lv_popup_tabs list inside the newest popup. If the text is
        // missing, the assert fails with the text as its message.
        ListView rows = popup().getContentView().findViewById(R.id.lv_popup_tabs);
        int i = positionOf(rows, text);
        assertTrue(text, i >= 0);
        // The item is clicked with no view and with the position given as the id.
        rows.performItemClick(null, i, i);
        AppRun.waitFor(() -> false, 300);
    }

    /** Title buttons share one id on every page, and take one tap in two seconds. */
    private static void tapTitleRight(MainActivity activity) {
        // A 2.1 s wait, one tenth of a second beyond the two-second window in which a title button
        // accepts only one tap.
        AppRun.waitFor(() -> false, 2100);
        // The id is resolved within the current fragment's view, because every page reuses it.
        AppRun.click(AppRun.screen(activity).getView().findViewById(R.id.title_rightLayout));
    }

    /** Data tab, "not contacted" row, then the clue's detail. */
    private static void openDetail(MainActivity activity, String name) {
        AppRun.click(activity.findViewById(R.id.rl_data_none_call));
        assertTrue(AppRun.reach(activity, SaleClueFragment.class, 5000));
        // The clue is tapped by name through its adapter position, so it does not need to be on
        // screen.
        assertTrue(listShows(activity, R.id.lv_sale_clue, name));
        tapItem(activity, R.id.lv_sale_clue, name);
        assertTrue(AppRun.reach(activity, SaleClueDetailFragment.class, 5000));
    }

    @Test
    public void editedClueIsStored() {
        ActivityController<MainActivity> controller = null;
        try {
            final String clueId = clue("Lead Kappa", "13911112001", task("Edit task"));
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            openDetail(activity, "Lead Kappa");
            // iv_clue_edit on the detail page opens SaleClueEditFragment with the clue's fields.
            AppRun.click(activity.findViewById(R.id.iv_clue_edit));
            assertTrue(AppRun.reach(activity, SaleClueEditFragment.class, 5000));
            ((EditText) activity.findViewById(R.id.et_sale_clue_company_name)).setText("Kappa Trading");
            ((EditText) activity.findViewById(R.id.et_sale_clue_phone)).setText("13911112009");
            tapTitleRight(activity);
            // companyName is polled through field, which tolerates the member being absent until
            // the save lands. Once it matches, the new phone is read directly.
            assertTrue(await(() -> "Kappa Trading".equals(field(row("salesclues", clueId), "companyName"))));
            assertEquals("13911112009", row("salesclues", clueId).get("phone").getAsString());
        } finally {
            cleanUp(controller);
        }
    }

    @Test
    public void infoRecordEditedThenDeleted() {
        ActivityController<MainActivity> controller = null;
        try {
            String clueId = clue("Lead Lambda", "13911112002", task("Record task"));
            // The record is linked to the clue through "_clue", so the detail page's info-record
            // tab lists it.
            final String recordId = put("inforecords", "{\"_clue\":\"" + clueId + "\",\"content\":\"Call back Monday\"}");
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            openDetail(activity, "Lead Lambda");
            AppRun.click(activity.findViewById(R.id.tv_sale_clue_tab_info_record));
            assertTrue(listShows(activity, R.id.lv_clue_detail_info_record, "Call back Monday"));

            longPress(activity, R.id.lv_clue_detail_info_record, "Call back Monday");
            // The menu row labelled 编辑 must open PublicUpdateInputFragment prefilled with the
            // record's current content.
            tapMenuRow("编辑");
            assertTrue(AppRun.reach(activity, PublicUpdateInputFragment.class, 5000));
            EditText input = activity.findViewById(R.id.et_customer_update_input);
            assertEquals("Call back Monday", input.getText().toString());
            input.setText("Call back Tuesday");
            tapTitleRight(activity);
            // The same record id must carry the new content, so an edit that created a second
            // record would not pass.
            assertTrue(await(() -> "Call back Tuesday".equals(row("inforecords", recordId).get("content").getAsString())));
            assertTrue(AppRun.reach(activity, SaleClueDetailFragment.class, 5000));
            assertTrue(listShows(activity, R.id.lv_clue_detail_info_record, "Call back Tuesday"));

            longPress(activity, R.id.lv_clue_detail_info_record, "Call back Tuesday");
            // The row labelled 删除 asks for confirmation. After the positive button, the record
            // must be gone from the server and then from the list.
            tapMenuRow("删除");
            AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(await(() -> row("inforecords", recordId) == null));
            assertTrue(await(() -> positionOf((ListView) activity.findViewById(R.id.lv_clue_detail_info_record),
                    "Call back Tuesday") < 0));
        } finally {
            cleanUp(controller);
        }
    }

    @Test
    public void searchInATaskFindsOnlyItsClues() {
        ActivityController<MainActivity> controller = null;
        try {
            String mine = task("Search task");
            clue("Searched lead one", "13911112003", mine);
            clue("Searched lead two", "13911112004", task("Other search task"));
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            // the Data tab's "all clues" row lists my sale tasks; a task opens its clues
            AppRun.click(activity.findViewById(R.id.rl_data_clue_all));
            assertTrue(AppRun.reach(activity, TaskFragment.class, 5000));
            assertTrue(listShows(activity, R.id.lv_office_common_conference_list, "Search task"));
            tapItem(activity, R.id.lv_office_common_conference_list, "Search task");
            assertTrue(AppRun.reach(activity, SaleClueFragment.class, 5000));
            assertTrue(listShows(activity, R.id.lv_sale_clue, "Searched lead one"));
            // On a SaleClueFragment opened from a task, the title button leads to
            // ClueSearchFragment.
            tapTitleRight(activity);
            assertTrue(AppRun.reach(activity, ClueSearchFragment.class, 5000));
            ((EditText) activity.findViewById(R.id.et_pub_list_search)).setText("Searched lead");
            // Both clue names contain the query, so only the search being limited to this task
            // keeps "Searched lead two" out.
            assertTrue(listShows(activity, R.id.lv_public_search, "Searched lead one"));
            assertEquals(-1, positionOf((ListView) activity.findViewById(R.id.lv_public_search), "Searched lead two"));
        } finally {
            cleanUp(controller);
        }
    }

    /** A pool clue of the task, with its outcome and AI category. */
    private String poolClue(String name, String phone, String taskId, int status, int aiCategory) {
        // No ownerId and pool set to true; status and aiCategory are spliced in as bare numbers.
        return put("salesclues", "{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\",\"status\":" + status
                + ",\"callStatus\":2,\"aiCategory\":" + aiCategory + ",\"pool\":true,\"taskId\":\"" + taskId + "\"}");
    }

    /** The Data tab's pool icon (admins), then the task's clues to manage. */
    private static void openPoolTask(MainActivity activity, String task, String... counts) {
        // On the Data tab the title button opens TaskFragment with the pool tasks. The task row's
        // visible texts must include every given count label, and an empty counts list checks
        // nothing.
        tapTitleRight(activity);
        assertTrue(AppRun.reach(activity, TaskFragment.class, 5000));
        assertTrue(listShows(activity, R.id.lv_office_common_conference_list, task));
        ListView tasks = activity.findViewById(R.id.lv_office_common_conference_list);
        // rowOf looks at attached children only, which holds here because listShows has just found
        // the task.
        assertTrue(AppRun.texts(tasks.getChildAt(ClueJobsTest.rowOf(tasks, task))).containsAll(Arrays.asList(counts)));
        tapItem(activity, R.id.lv_office_common_conference_list, task);
        assertTrue(AppRun.reach(activity, ClueManageFragment.class, 5000));
    }

    private static PopupWindow popup() {
        // Every popup helper reads the newest popup the application shadow recorded, so it must be
        // called after the popup opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of a filter popup's list that shows the text (its rows take the taps). */
    private static void tapFilterRow(String text) {
        // performClick on a freshly built row view runs that row's own click listener, not the
        // list's item listener. The text must be present, since a miss would ask getView for -1.
        ListView list = popup().getContentView().findViewById(R.id.popone_listView);
        list.getAdapter().getView(positionOf(list, text), null, list).performClick();
        AppRun.waitFor(() -> false, 300);
    }

    private static boolean listIs(MainActivity activity, int listId, String... names) {
        return await(() -> {
            ListView list = activity.findViewById(listId);
            // The adapter must hold exactly as many rows as names given, and every name must
            // appear. Extra or missing rows keep the poll going.
            if (list.getAdapter() == null || list.getAdapter().getCount() != names.length) {
                return false;
            }
            for (String name : names) {
                if (positionOf(list, name) < 0) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void poolScreenedFilteredAndDeleted() {
        ActivityController<MainActivity> controller = null;
        try {
            String taskId = task("Managed pool");
            // Seed values: status 2/6/2 and aiCategory 1/1/2. Screening for category A keeps the
            // first two, and the status filter then keeps only status 2, leaving "Pool A
            // following" as the one row select-all can delete.
            final String gone = poolClue("Pool A following", "13911112011", taskId, 2, 1);
            String keptA = poolClue("Pool A intention", "13911112012", taskId, 6, 1);
            String keptB = poolClue("Pool B following", "13911112013", taskId, 2, 2);
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            // The pool task row must show "已拨打 0" and "总线索 3", matching three seeded clues, none
            // called.
            openPoolTask(activity, "Managed pool", "已拨打 0", "总线索 3");
            assertTrue(listIs(activity, R.id.lv_sale_clue, "Pool A following", "Pool A intention", "Pool B following"));

            // screening: AI category A
            AppRun.click(activity.findViewById(R.id.cb_screening_filter));
            // The screening popup's content view is held, because both the category box and tv_ok
            // belong to it.
            View screening = popup().getContentView();
            AppRun.click(screening.findViewById(R.id.cb_ai_category_a));
            AppRun.click(screening.findViewById(R.id.tv_ok));
            assertTrue(listIs(activity, R.id.lv_sale_clue, "Pool A following", "Pool A intention"));
            // clue status: following
            AppRun.click(activity.findViewById(R.id.tv_clue_status_filter));
            tapFilterRow("跟进中");
            assertTrue(listIs(activity, R.id.lv_sale_clue, "Pool A following"));

            // Delete mode with select-all marks only the row still shown, so the confirmed delete
            // touches that clue alone.
            AppRun.click(activity.findViewById(R.id.tv_manage_del));
            AppRun.click(activity.findViewById(R.id.cb_select_all));
            AppRun.click(activity.findViewById(R.id.tv_operation_exec));
            AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(await(() -> row("salesclues", gone) == null));
            // The two clues filtered out must survive the delete.
            assertTrue(row("salesclues", keptA) != null && row("salesclues", keptB) != null);
        } finally {
            // Runs in finally, so saveDistributionParams(null) is called whether or not the
            // asserts passed.
            BusinessDatabase.getInstance().saveDistributionParams(null);
            cleanUp(controller);
        }
    }

    @Test
    public void poolSearchFindsThePoolClue() {
        ActivityController<MainActivity> controller = null;
        try {
            String taskId = task("Searched pool");
            poolClue("Pool searched lead", "13911112021", taskId, 2, 1);
            // Same task but owned by 300 and without the pool flag. A search from the pool page
            // must not list it.
            clue("Own searched lead", "13911112022", taskId);
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            openPoolTask(activity, "Searched pool");
            assertTrue(listShows(activity, R.id.lv_sale_clue, "Pool searched lead"));
            tapTitleRight(activity);
            assertTrue(AppRun.reach(activity, ClueSearchFragment.class, 5000));
            ((EditText) activity.findViewById(R.id.et_pub_list_search)).setText("searched lead");
            assertTrue(listShows(activity, R.id.lv_public_search, "Pool searched lead"));
            assertEquals(-1, positionOf((ListView) activity.findViewById(R.id.lv_public_search), "Own searched lead"));
        } finally {
            cleanUp(controller);
        }
    }

    /** The heartbeat loop that login starts, run as Android would; returns it to be ended. */
    private static ServiceController<HeartService> beat() {
        Intent intent;
        // Drains the started-service queue, dropping intents that do not match. It returns the
        // first HeartService intent whose boolean extra "fragment_params" is true, after creating
        // it and sending one start command.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getBooleanExtra("fragment_params", false)
                    && HeartService.class.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildService(HeartService.class, intent).create().startCommand(0, 1);
            }
        }
        // Reached when the queue empties with no matching intent, so a login that starts no
        // heartbeat service fails here.
        throw new AssertionError("login starts no heartbeat loop");
    }

    @Test
    public void intentionReminderShowsTheRobotResult() {
        ActivityController<MainActivity> controller = null;
        ServiceController<HeartService> heart = null;
        try {
            String clueId = clue("Lead Intention", "13911112031", task("Robot task"));
            // A call record for the clue by user 300 with a keyword and one robot line. The
            // reminder page is expected to show the keyword and, in its web view, the line.
            String recordId = put("records", "{\"_clue\":\"" + clueId + "\",\"_user\":\"300\",\"callDuration\":35,"
                    + "\"callTime\":" + System.currentTimeMillis() + ",\"airobotFirm\":4,\"keyWord\":[\"Price list\"],"
                    + "\"interactions\":[{\"role\":\"robot\",\"saying\":\"Hello from Jingle\"}]}");
            // A heartbeats row addressed to user 300 whose data names the task, the record and the
            // clue. The app sees it only once the heartbeat service runs.
            final String pushed = put("heartbeats", "{\"key\":\"CrmSalesclueNotification\",\"_to\":\"300\",\"data\":"
                    + "{\"type\":3,\"aiCategory\":1,\"taskName\":\"Robot task\",\"recordId\":" + recordId
                    + ",\"salesclueIds\":[" + clueId + "]}}");
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            final MainActivity activity = controller.get();
            // The reminder page is expected only after beat has run the heartbeat service; it is
            // given 10 s.
            heart = beat();
            assertTrue(AppRun.reach(activity, IntentionRemindFragment.class, 10000));
            assertTrue(await(() -> AppRun.texts(AppRun.screen(activity).getView()).containsAll(
                    Arrays.asList("Lead Intention", "13911112031", "Robot task", "Price list"))));
            View page = AppRun.screen(activity).getView();
            AppRun.click(page.findViewById(R.id.iv_ai_transfer_word));
            // getLastLoadData returns what was last passed to the WebView's loadData, which must
            // include the robot's line.
            assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_ai_transfer_word)).getLastLoadData().data
                    .contains("Hello from Jingle"));
        } finally {
            if (heart != null) {
                // After destroying the service, any live thread named IntentService[heart] is
                // interrupted, so a loop on it does not run on into later tests.
                heart.destroy();
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t.getName().equals("IntentService[heart]")) {
                        t.interrupt();
                    }
                }
            }
            cleanUp(controller);
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A salesman of the company whose calls today were: an intentional clue (40 s), an invalid
     * one (not answered); and a clue still followed up, called yesterday (60 s).
     */
    private void salesmanWithCalls(String phone) {
        // A member of group 200 with seed password sales123. Its id is recorded through put, so
        // cleanUp deletes the user as well.
        String userId = put("users", "{\"tenantId\":\"100\",\"phone\":\"" + phone + "\",\"_seedPassword\":\"sales123\","
                + "\"fullName\":\"Sales " + phone + "\",\"groups\":[\"200\"],\"roles\":[{\"id\":\"member\",\"name\":\"member\"}],"
                + "\"active\":true,\"status\":1,\"autoUploadLocation\":0}");
        String taskId = task("Report task " + phone);
        long now = System.currentTimeMillis();
        // Columns: status, callStatus, callDuration in seconds, days ago. Rows 0 and 1 are called
        // today (40 s and 0 s); row 2 was called yesterday (60 s).
        int[][] clues = {{6, 1, 40, 0}, {3, 3, 0, 0}, {2, 1, 60, 1}};
        for (int i = 0; i < clues.length; i++) {
            String clueId = put("salesclues", "{\"name\":\"Report lead " + i + "\",\"phone\":\"1391111204" + i
                    + "\",\"ownerId\":\"" + userId + "\",\"status\":" + clues[i][0] + ",\"callStatus\":" + clues[i][1]
                    + ",\"taskId\":\"" + taskId + "\"}");
            // callTime is now minus whole days in milliseconds; the L suffix keeps the product in
            // long arithmetic.
            put("records", "{\"_clue\":\"" + clueId + "\",\"userId\":\"" + userId + "\",\"callDuration\":" + clues[i][2]
                    + ",\"callTime\":" + (now - clues[i][3] * 86400000L) + "}");
        }
    }

    @Test
    public void reportAndPieChartCountTheSalesmansCalls() {
        ActivityController<MainActivity> controller = null;
        try {
            salesmanWithCalls("13800000021");
            controller = AppRun.loggedIn("13800000021", "sales123");
            final MainActivity activity = controller.get();
            // the Data tab counts the salesman's intentional clues
            assertTrue(await(() -> "1".equals(text(activity, R.id.tv_data_intentionalCount))));
            // Waits out the title buttons' two-second window before the left one is tapped.
            AppRun.waitFor(() -> false, 2100);
            AppRun.click(activity.findViewById(R.id.title_leftLayout));
            assertTrue(AppRun.reach(activity, ReportFragment.class, 5000));
            // today: two clues called, one answered, one of them intentional
            assertTrue(await(() -> "2".equals(text(activity, R.id.tv_call_clue_number))));
            assertEquals("1", text(activity, R.id.tv_effective_count));
            assertEquals("1", text(activity, R.id.tv_intention_number));
            // against yesterday's one call of 60 s: calls up 100%, talk time down
            assertEquals("100.0%", text(activity, R.id.tv_call_clue_compare_value));
            assertTrue(text(activity, R.id.tv_call_time_growth_value).startsWith("- "));

            AppRun.click(activity.findViewById(R.id.call_clue));
            assertTrue(AppRun.reach(activity, AnalysisFragment.class, 5000));
            // all the salesman's clues: three called, two answered; one each way
            assertTrue(await(() -> "3".equals(text(activity, R.id.tv_called_value))));
            assertEquals("2", text(activity, R.id.tv_calling_value));
            // By status, the seeds give 0 customers, one status 6, one status 2 and one status 3,
            // matching the four legends in order.
            assertEquals("转为客户  0", text(activity, R.id.tv_legend_1));
            assertEquals("有意向  1", text(activity, R.id.tv_legend_2));
            assertEquals("跟进中  1", text(activity, R.id.tv_legend_3));
            assertEquals("无效  1", text(activity, R.id.tv_legend_4));
        } finally {
            cleanUp(controller);
        }
    }

    @Test
    public void taskSearchOpensTheFoundTask() {
        ActivityController<MainActivity> controller = null;
        try {
            clue("Quartz lead", "13911112051", task("Quartz task"));
            clue("Basalt lead", "13911112052", task("Basalt task"));
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            AppRun.click(activity.findViewById(R.id.rl_data_clue_all));
            assertTrue(AppRun.reach(activity, TaskFragment.class, 5000));
            tapTitleRight(activity);
            assertTrue(AppRun.reach(activity, TaskListFragment.class, 5000));
            ((EditText) activity.findViewById(R.id.et_pub_list_search)).setText("Quartz");
            assertTrue(listShows(activity, R.id.lv_public_search, "Quartz task"));
            assertEquals(-1, positionOf((ListView) activity.findViewById(R.id.lv_public_search), "Basalt task"));
            tapItem(activity, R.id.lv_public_search, "Quartz task");
            assertTrue(AppRun.reach(activity, SaleClueFragment.class, 5000));
            // Opening the found task must list exactly its one clue and nothing from the other
            // task.
            assertTrue(listIs(activity, R.id.lv_sale_clue, "Quartz lead"));
        } finally {
            cleanUp(controller);
        }
    }

    @Test
    public void myClueFiltersSelectWhatTheServerSends() {
        ActivityController<MainActivity> controller = null;
        try {
            String taskId = task("Filter task");
            // Four admin clues in one task: status 6 with category 0, status 6 with category 1,
            // status 2 with category 0, and status 6 with no aiCategory member at all.
            put("salesclues", "{\"name\":\"Unsorted intention\",\"phone\":\"13911112061\",\"ownerId\":\"300\","
                    + "\"status\":6,\"callStatus\":1,\"aiCategory\":0,\"taskId\":\"" + taskId + "\"}");
            put("salesclues", "{\"name\":\"Sorted intention\",\"phone\":\"13911112062\",\"ownerId\":\"300\","
                    + "\"status\":6,\"callStatus\":1,\"aiCategory\":1,\"taskId\":\"" + taskId + "\"}");
            put("salesclues", "{\"name\":\"Unsorted following\",\"phone\":\"13911112063\",\"ownerId\":\"300\","
                    + "\"status\":2,\"callStatus\":1,\"aiCategory\":0,\"taskId\":\"" + taskId + "\"}");
            put("salesclues", "{\"name\":\"Never sorted intention\",\"phone\":\"13911112064\",\"ownerId\":\"300\","
                    + "\"status\":6,\"callStatus\":1,\"taskId\":\"" + taskId + "\"}");
            controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
            MainActivity activity = controller.get();
            // "not contacted" locks the clue status; any call status frees it
            AppRun.click(activity.findViewById(R.id.rl_data_none_call));
            assertTrue(AppRun.reach(activity, SaleClueFragment.class, 5000));
            // Coming from the not-contacted row, the clue-status filter starts disabled.
            assertFalse(activity.findViewById(R.id.tv_sale_clue_filter).isEnabled());
            AppRun.click(activity.findViewById(R.id.tv_phone_status_filter));
            // Choosing 全部 in the call-status popup enables the clue-status filter. Unsorted
            // following, with status 2, then shows.
            tapFilterRow("全部");
            assertTrue(activity.findViewById(R.id.tv_sale_clue_filter).isEnabled());
            assertTrue(listShows(activity, R.id.lv_sale_clue, "Unsorted following"));
            AppRun.click(activity.findViewById(R.id.tv_sale_clue_filter));
            tapFilterRow("有意向");
            AppRun.click(activity.findViewById(R.id.tv_ai_category_filter));
            // the last row, "unsorted", asks for AI category 0
            tapFilterRow("未分类");
            // Only Unsorted intention may remain. Sorted intention has category 1 and Unsorted
            // following has status 2. Never sorted intention lacks aiCategory, and the test
            // requires it to stay out under category 0.
            assertTrue(await(() -> {
                ListView list = activity.findViewById(R.id.lv_sale_clue);
                return positionOf(list, "Unsorted intention") >= 0 && positionOf(list, "Sorted intention") < 0
                        && positionOf(list, "Unsorted following") < 0 && positionOf(list, "Never sorted intention") < 0;
            }));
        } finally {
            cleanUp(controller);
        }
    }
}
