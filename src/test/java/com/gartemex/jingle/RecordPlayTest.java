/*
 * Drives the app under Robolectric through two call-record lists and checks that tapping a row's
 * play button starts the shared AudioPlayer and changes that row's icon. Each test first writes
 * rows to the AppRun server: a clue or a customer, plus record rows whose recordFileUrl points at
 * an object uploaded by recording(). recording() also gives that URL a length in
 * ShadowMediaPlayer. The test then logs in, opens the detail screen and its call tab, and polls
 * playing(). The clue test also opens the transcript WebView and checks that a recording the
 * player can't use raises the failure toast; each finally block closes the activity, stops the
 * player singleton and removes the rows the test made.
 */
package com.gartemex.jingle;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gartemex.jingle.common.util.AudioPlayer;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call records with playback: in the clue detail's call-record tab (my clues → clue → call
 * records: play the recording, open the robot call's transcript) and in the customer detail's
 * call-record tab (CRM → customers → customer → calls: play the recording).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPlayTest {

    @BeforeClass
    public static void standIn() {
        // The result is discarded; only the call matters, made once before any test body runs.
        AppRun.server();
    }

    /** A recording in the stand-in's storage, known to the phone's media player as 35 s of audio. */
    private static String recording(String name) {
        // Uploads the bytes under jingle-test/records/ plus the name and keeps the URL the server
        // returns, which the record rows carry as recordFileUrl.
        String url = AppRun.server().putObject("jingle-test/records/" + name, new byte[]{'I', 'D', '3', 4, 0, 0});
        // Robolectric's media player has no decoder, so it takes a source's length from info
        // registered here; MediaInfo(35000, 0) is a 35000 ms duration with no preparation delay,
        // matching the rows' callDuration of 35 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(35000, 0));
        return url;
    }

    /** The play button of the shown row with the text, once the player plays it (its "playing" icon). */
    private static boolean playing(ListView list, String text) {
        // Looks the row up by its text on every poll, because the list can rebind its child views
        // between polls; rowOf gives a child index for getChildAt.
        View row = list.getChildAt(ClueJobsTest.rowOf(list, text));
        ImageView play = row.findViewById(R.id.img_vi_item_connect_call_detail_operate);
        // Holds only when the singleton reports state 2 and the button's drawable was created from
        // ic_play_off; the null check keeps shadowOf off an ImageView with no drawable.
        return AudioPlayer.getInstance().getState() == 2 && play.getDrawable() != null
                && shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.ic_play_off;
    }

    @Test
    public void clueCallRecordPlaysAndShowsTheTranscript() {
        // A task and a clue tied to it; both ids are kept so the finally block can delete them.
        String taskId = ClueJobsTest.task("Robot calls");
        String clueId = ClueJobsTest.clue("300", "Lead Omega", "13911110091", taskId);
        String url = recording("clue-" + clueId + ".mp3");
        // callDuration 35 makes the row show "35秒", the text the test finds it by; the
        // interactions list holds the two sayings the transcript check looks for.
        String record = AppRun.server().put("records", "100", "{\"_clue\":\"" + clueId + "\",\"userId\":\"300\","
                + "\"callDuration\":35,\"callTime\":" + System.currentTimeMillis() + ",\"recordFileUrl\":\"" + url
                + "\",\"callType\":2,\"interactions\":[{\"role\":\"robot\",\"saying\":\"Hello from Jingle\"},"
                + "{\"role\":\"customer\",\"saying\":\"Send me the price list\"}]}");
        // a recording kept as the phone made it (.amr), which the player can't play
        String amr = AppRun.server().put("records", "100", "{\"_clue\":\"" + clueId + "\",\"userId\":\"300\",\"callDuration\":12,"
                + "\"callTime\":" + System.currentTimeMillis() + ",\"recordFileUrl\":\"" + AppRun.server().putObject(
                "jingle-test/records/clue-" + clueId + ".amr", new byte[]{'#', '!', 'A', 'M', 'R'}) + "\"}");
        // Logs in as the admin; the finally block closes this controller even when an assertion
        // fails.
        ActivityController<MainActivity> controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        final MainActivity activity = controller.get();
        try {
            ClueJobsTest.openMyClues(activity);
            ListView clues = activity.findViewById(R.id.lv_sale_clue);
            assertTrue(ClueJobsTest.listShows(clues, "Lead Omega", activity));
            int position = ClueJobsTest.rowOf(clues, "Lead Omega");
            // performItemClick with the child view, its position and the adapter's id is how
            // ListView hands a tap to its item listener, which opens the clue detail.
            clues.performItemClick(clues.getChildAt(position), position, clues.getAdapter().getItemId(position));
            assertTrue(AppRun.reach(activity, SaleClueDetailFragment.class, 5000));

            AppRun.click(activity.findViewById(R.id.tv_sale_clue_tab_record));
            final ListView calls = activity.findViewById(R.id.lv_connect_contact_detail_call);
            // Rows come from the server, so the test waits for the 35-second row before touching
            // it.
            assertTrue(ClueJobsTest.listShows(calls, "35秒", activity));
            View row = calls.getChildAt(ClueJobsTest.rowOf(calls, "35秒"));
            AppRun.click(row.findViewById(R.id.img_vi_item_connect_call_detail_operate));
            assertTrue(AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Polled until it holds or 5000 ms pass; calls is final so the anonymous class
                    // can read it.
                    return playing(calls, "35秒");
                }
            }, 5000));

            // the robot call's transcript opens under the row
            row = calls.getChildAt(ClueJobsTest.rowOf(calls, "35秒"));
            // Uses the row fetched again just above rather than the earlier view, since the play
            // tap can make the list rebind its children.
            AppRun.click(row.findViewById(R.id.iv_ai_transfer_word));
            assertEquals(View.VISIBLE, row.findViewById(R.id.rl_ai_transfer_word).getVisibility());
            // getLastLoadData returns what the app passed to loadData, so the transcript text is
            // checked without rendering the page.
            String page = shadowOf((WebView) row.findViewById(R.id.wv_ai_transfer_word)).getLastLoadData().data;
            // The page is also the assertion message, so a failure prints what was loaded.
            assertTrue(page, page.contains("Hello from Jingle") && page.contains("Send me the price list"));

            // the .amr one is converted on the server; with no converter there, the app says it failed
            AppRun.waitFor(() -> false, 2100);
            // getView with a null convertView asks the adapter for a fresh row view, which does
            // not depend on the 12-second row being one of the list's current children.
            View amrRow = calls.getAdapter().getView(ClueJobsTest.positionOf(calls, "12秒"), null, calls);
            AppRun.click(amrRow.findViewById(R.id.img_vi_item_connect_call_detail_operate));
            // Passes only once the latest toast equals the app's record_file_failed string.
            assertTrue(AppRun.waitFor(() -> activity.getString(R.string.record_file_failed)
                    .equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            AppRun.close(controller);
            // The player is a singleton that outlives the activity, so it is stopped on its own.
            AudioPlayer.getInstance().stop();
            // Record rows go first, then the clue and the task they point at.
            AppRun.server().remove("records", record);
            AppRun.server().remove("records", amr);
            AppRun.server().remove("salesclues", clueId);
            AppRun.server().remove("tasks", taskId);
        }
    }

    @Test
    public void customerCallRecordPlays() throws Exception {
        // One timestamp serves both rows, so the customer's activedAt and the call time agree.
        long now = System.currentTimeMillis();
        String customer = AppRun.server().put("customers", "100", "{\"name\":\"Cedar Mill\",\"phone\":\"13977770091\","
                + "\"ownerId\":\"300\",\"userId\":\"300\",\"pool\":false,\"activedAt\":" + now + "}");
        // The object name holds the customer id, so each run's recording has its own key.
        String url = recording("customer-" + customer + ".mp3");
        // Linked to the customer by _customer; called is the customer's phone, and callDuration 35
        // gives the "35秒" row.
        String record = AppRun.server().put("records", "100", "{\"_customer\":\"" + customer + "\",\"caller\":\"13800000001\","
                + "\"called\":\"13977770091\",\"callTime\":" + now + ",\"callDuration\":35,\"recordFileUrl\":\"" + url + "\"}");
        // A new CrmTest instance is used for its login and navigation helpers; crm.activity is the
        // activity they drive.
        CrmTest crm = new CrmTest();
        crm.logIn();
        try {
            crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
            crm.tapListed(R.id.lv_consumer_list, "Cedar Mill");
            crm.reach(ConsumerDetailFragment.class);
            AppRun.click(crm.in(R.id.tv_consumer_detail_tab_call));
            final ListView calls = (ListView) crm.in(R.id.lv_consumer_detail_contact_list);
            crm.listed(R.id.lv_consumer_detail_contact_list, "35秒");
            assertTrue(ClueJobsTest.listShows(calls, "35秒", crm.activity));
            View row = calls.getChildAt(ClueJobsTest.rowOf(calls, "35秒"));
            AppRun.click(row.findViewById(R.id.img_vi_item_connect_call_detail_operate));
            // The same check as the clue test, through CrmTest's wait, which takes a label for its
            // failure message.
            crm.await("recording playing", () -> playing(calls, "35秒"));
        } finally {
            // Ends the session logIn began; the player and both rows are cleared after it.
            crm.end();
            AudioPlayer.getInstance().stop();
            AppRun.server().remove("records", record);
            AppRun.server().remove("customers", customer);
        }
    }
}
