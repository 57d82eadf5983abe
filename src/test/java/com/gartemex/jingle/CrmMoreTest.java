/*
 * Runs further CRM-tab flows under Robolectric and checks their effects on the server and on
 * screen. These cover a card scan through a faked camera, import from a faked contacts provider,
 * today's schedule, call records, a staff call, list searches, and the customer list's owner
 * filter with its paging. Each test seeds rows through AppRun.server().put and removes them in
 * finally. Customers the app itself creates are removed by name lookup with removeCustomer,
 * together with the sales records the server wrote for them. Request checks read the
 * "LogsInterceptor" log lines through asked.
 */
package com.gartemex.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.module.fragments.crm.CallDetailFragment;
import com.gartemex.jingle.module.fragments.crm.TodaySchedulefragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.StaffDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateImportFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerPoolFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ConnectFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactSearchFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunitySearchFragment;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * More CRM-tab jobs against the stand-in server, driven from MainActivity's CRM tab through
 * CrmTest's helpers: business-card scan, import from phone contacts, today's schedule, a
 * customer's call records and the call history of a number, staff detail and call, contact
 * search and opportunity search; the customer list's owner filter (an owner picked in the address
 * book, then ticked) and its paging.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmMoreTest extends CrmJobs {

    /** Removes a customer the app made on the server, and the sales records the server kept of it. */
    private static void removeCustomer(String id) {
        // Sales records pointing at the customer by resourceId are removed first, then the
        // customer row itself.
        for (JsonObject record : AppRun.server().rows("salesRecords")) {
            if (record.has("resourceId") && id.equals(record.get("resourceId").getAsString())) {
                AppRun.server().remove("salesRecords", record.get("id").getAsString());
            }
        }
        AppRun.server().remove("customers", id);
    }

    /** From a customer list's add menu, a card is scanned: the camera writes its picture; returns the picture's name. */
    private String scanCard(int row, Class<?> page) throws Exception {
        crm.openCrm(row, page);
        // The add menu's scan entry starts a camera capture for result. Robolectric records it
        // instead of launching anything, and the test answers it below.
        crm.menu(R.id.common_title_consumer, "名片扫描");
        ShadowActivity.IntentForResult capture = shadowOf(crm.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera writes its picture where the app asked: the provider's "cache" or "external" root
        String[] output = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().split("/", 3);
        File photo = new File("cache".equals(output[1]) ? crm.activity.getCacheDir()
                : Environment.getExternalStorageDirectory(), output[2]);
        // The parent directories may not exist in the test's file system, so they are made before
        // the picture is written.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            // A small 40 by 24 picture is written as JPEG, enough for the app to upload.
            Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK for the recorded intent hands control back to the app, which then
        // opens the customer form.
        shadowOf(crm.activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crm.reach(ConsumerCreateInputFragment.class);
        // Strips the last extension, so "card1.jpg" gives "card1". The app fills the form's name
        // field with this name.
        return photo.getName().replaceAll("\\.[^.]*$", "");
    }

    @Test
    public void scannedCardIsUploadedAndTheAnswerFillsTheForm() throws Exception {
        // Camera permission is granted, and a camera activity is registered for
        // ACTION_IMAGE_CAPTURE, so the capture intent resolves in the test.
        shadowOf(crm.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(crm.activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        String name = scanCard(R.id.rl_crm_customer, ConsumerFragment.class);
        // The picture is expected under namecards/300/ with a .JPEG suffix, 300 being the
        // logged-in user's id.
        byte[] card = AppRun.server().object("namecards/300/" + name + ".JPEG");
        assertTrue("card image uploaded", card != null && card.length > 0);
        assertEquals(name, ((EditText) crm.in(R.id.et_consumer_create_basic_name_value)).getText().toString());
        // The scan alone fills the form; the customer appears on the server only after the save
        // below.
        assertTrue("the scan stores no customer", CrmTest.stored("customers", "name", name) == null);
        ((EditText) crm.in(R.id.et_consumer_create_basic_phone_value)).setText("13900008642");
        crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
        crm.await("the form's save stores it and goes back to the list",
                () -> CrmTest.stored("customers", "name", name) != null && AppRun.showing(crm.activity, ConsumerFragment.class));
        removeCustomer(CrmTest.stored("customers", "name", name).get("id").getAsString());
        // The lookup by name must find nothing once the customer is removed, so the save stored
        // the customer only once.
        assertTrue("stored once", CrmTest.stored("customers", "name", name) == null);
        // the pool's scan opens the form too
        String poolName = scanCard(R.id.rl_crm_customer_pool, ConsumerPoolFragment.class);
        // The pool list's add menu runs the same scan and fills the same form.
        assertEquals(poolName, ((EditText) crm.in(R.id.et_consumer_create_basic_name_value)).getText().toString());
    }

    @Test
    public void phoneContactImportedBecomesACustomer() throws Exception {
        shadowOf(crm.activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // the phone's contacts provider answers once the page is up, as the system's (another process) does
        final CountDownLatch pageUp = new CountDownLatch(1);
        RoboCursor contacts = new RoboCursor() {
            @Override
            public int getCount() {
                try {
                    pageUp.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt fails the test. A timeout simply returns the count, because
                    // await's result is ignored.
                    throw new AssertionError(e);
                }
                return super.getCount();
            }
        };
        // The phone number is stored with a space and a dash; the form must show it as the 11
        // digits 13900001234.
        AppRun.phoneContact(crm.activity, contacts, "Olive Grant", "139 0000-1234");
        crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        crm.menu(R.id.common_title_consumer, "通讯录导入");
        crm.reach(ConsumerCreateImportFragment.class);
        // Released only after the import page is reached, so the cursor is read while the page is
        // up.
        pageUp.countDown();
        ListView list = (ListView) crm.in(R.id.lv_consumer_create_contacts);
        int row = crm.listed(R.id.lv_consumer_create_contacts, "Olive Grant");
        // A fresh row view for the found position is built from the adapter, and its add button is
        // clicked, which opens the form filled from the contact.
        AppRun.click(list.getAdapter().getView(row, null, list).findViewById(R.id.tv_item_consumer_contact_add));
        crm.reach(ConsumerCreateInputFragment.class);
        assertEquals("13900001234", ((EditText) crm.in(R.id.et_consumer_create_basic_phone_value)).getText().toString());
        crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
        crm.await("imported customer stored", () -> CrmTest.stored("customers", "name", "Olive Grant") != null);
        JsonObject customer = CrmTest.stored("customers", "name", "Olive Grant");
        // Removed before the assertions, so a failed check does not leave the customer behind; the
        // values come from the row read above.
        removeCustomer(customer.get("id").getAsString());
        assertEquals("13900001234", customer.get("phone").getAsString());
        // Owner 300 shows the imported customer belongs to the account that made it.
        assertEquals("300", customer.get("ownerId").getAsString());
    }

    @Test
    public void todaysScheduleShowsTodaysItemsOnly() throws Exception {
        long now = System.currentTimeMillis();
        String today = AppRun.server().put("works", "100", "{\"userId\":\"300\",\"workType\":\"5\",\"content\":\"Call the bank\","
                + "\"participantUserIds\":[\"300\"],\"scheduleAt\":" + now + "}");
        // Scheduled 86400000 ms, 24 hours, after the first, so it falls on a later day and must
        // not be listed.
        String tomorrow = AppRun.server().put("works", "100", "{\"userId\":\"300\",\"workType\":\"5\",\"content\":\"Visit the port\","
                + "\"participantUserIds\":[\"300\"],\"scheduleAt\":" + (now + 86400000L) + "}");
        try {
            crm.openCrm(R.id.rl_crm_today_schedule, TodaySchedulefragment.class);
            crm.listed(R.id.lv_today_schedule_main, "Call the bank");
            assertFalse("tomorrow's item", CrmTest.contains(crm.in(R.id.lv_today_schedule_main), "Visit the port"));
        } finally {
            AppRun.server().remove("works", today);
            AppRun.server().remove("works", tomorrow);
        }
    }

    @Test
    public void customerCallRecordsAndTheNumbersHistoryShow() throws Exception {
        long now = System.currentTimeMillis();
        String customer = AppRun.server().put("customers", "100", "{\"name\":\"Pine Hotel\",\"phone\":\"13977770000\","
                + "\"ownerId\":\"300\",\"userId\":\"300\",\"pool\":false,\"activedAt\":" + now + "}");
        // One call of 75 seconds to the customer's phone, linked by _customer. The customer's call
        // tab shows it as the text "1分15秒", one minute fifteen seconds.
        String record = AppRun.server().put("records", "100", "{\"_customer\":\"" + customer + "\",\"caller\":\"13800000001\","
                + "\"called\":\"13977770000\",\"callNo\":\"13977770000\",\"callTime\":" + now + ",\"callDuration\":75,"
                + "\"recordDuration\":75,\"vnumberCallType\":0,\"contactType\":\"customer\",\"contactName\":\"Pine Hotel\","
                + "\"customerName\":\"Pine Hotel\"}");
        // A dial record whose resourceId is the customer; the sales-record tab lists it, and
        // tapping its content opens the call history of the number.
        String dial = AppRun.server().put("salesRecords", "100", "{\"resourceId\":\"" + customer + "\",\"resourceName\":\"Pine Hotel\","
                + "\"resourcePhone\":\"13977770000\",\"operateName\":\"Admin\",\"salesRecordsModule\":\"linkman\","
                + "\"salesRecordsOperate\":\"dialPhone\",\"createdAt\":" + now + "}");
        try {
            crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
            crm.tapListed(R.id.lv_consumer_list, "Pine Hotel");
            crm.reach(ConsumerDetailFragment.class);
            // The call tab's title must count one record and the owner line must name Admin, both
            // polled because the detail loads after the page opens.
            crm.await("the call count and the owner shown", () -> "通话记录(1)".contentEquals(((TextView) crm.in(R.id.tv_consumer_detail_tab_call))
                    .getText()) && "所有人 ：Admin".contentEquals(((TextView) crm.in(R.id.tv_consumer_detail_principal_value)).getText()));
            AppRun.click(crm.in(R.id.tv_consumer_detail_tab_call));
            crm.listed(R.id.lv_consumer_detail_contact_list, "1分15秒");
            AppRun.click(crm.in(R.id.tv_consumer_detail_tab_record));
            ListView sales = (ListView) crm.in(R.id.lv_consumer_detail_sale_list);
            int row = crm.listed(R.id.lv_consumer_detail_sale_list, "电话联系了");
            // The content view of a fresh row for the found position is clicked, which opens the
            // call detail page for that number.
            AppRun.click(sales.getAdapter().getView(row, null, sales).findViewById(R.id.tv_item_consumer_sale_content));
            crm.reach(CallDetailFragment.class);
            crm.listed(R.id.lv_connect_call_detail, "1分15秒");
            // The call detail page must list the same 75-second call and name the customer as
            // caller.
            assertTrue("caller shown", CrmTest.contains(crm.in(R.id.tv_connect_call_detail_basic_name), "Pine Hotel"));
        } finally {
            AppRun.server().remove("salesRecords", dial);
            AppRun.server().remove("records", record);
            AppRun.server().remove("customers", customer);
        }
    }

    @Test
    public void staffDetailCallStartsTheDialer() throws Exception {
        crm.openCrm(R.id.rl_crm_address_book, AddressBookFragment.class);
        crm.tapListed(R.id.lv_staff_main, "Member One");
        crm.reach(StaffDetailFragment.class);
        // Waits until the detail shows Member One's phone, so the call button acts on loaded data.
        crm.await("staff shown", () -> CrmTest.contains(crm.in(R.id.tv_staff_detail_title_phone), "13800000002"));
        AppRun.click(crm.in(R.id.img_vi_staff_detail_btn_call));
        Intent dial = shadowOf(crm.activity).getNextStartedActivity();
        // The call button starts ACTION_CALL directly, with a tel: Uri built from the shown phone.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void contactSearchFindsAStoredContact() throws Exception {
        String contact = AppRun.server().put("linkman", "100", "{\"name\":\"Rosa Park\",\"phone\":\"13966660000\","
                + "\"customerName\":\"Elm Books\",\"ownerId\":\"300\",\"userId\":\"300\"}");
        try {
            crm.openCrm(R.id.rl_crm_connect, ConnectFragment.class);
            // The right-hand part of the contact list's title bar opens contact search.
            crm.title(R.id.common_title_connect, R.id.title_secondLayout);
            crm.reach(ContactSearchFragment.class);
            ((EditText) crm.in(R.id.et_pub_list_search)).setText("Rosa");
            // The search must find the seeded contact by the start of its name.
            crm.listed(R.id.lv_public_search, "Rosa Park");
        } finally {
            AppRun.server().remove("linkman", contact);
        }
    }

    @Test
    public void opportunitySearchFindsAStoredOpportunity() throws Exception {
        String sale = AppRun.server().put("salesChance", "100", "{\"chanceName\":\"Roof panels\",\"saleMoney\":900,"
                + "\"customerName\":\"Elm Books\",\"saleStage\":1,\"ownerId\":\"300\",\"userId\":\"300\"}");
        try {
            crm.openCrm(R.id.rl_crm_sale, SaleOpportunityFragment.class);
            // The opportunity list's title bar has the same search action.
            crm.title(R.id.common_title_crm_sale_opportunity, R.id.title_secondLayout);
            crm.reach(SaleOpportunitySearchFragment.class);
            ((EditText) crm.in(R.id.et_pub_list_search)).setText("Roof");
            crm.listed(R.id.lv_public_search, "Roof panels");
        } finally {
            AppRun.server().remove("salesChance", sale);
        }
    }

    /** A customer list call in the app's request log holds all these in its query. */
    private static boolean asked(String... parts) {
        // The same check as the filter test's asked, with the path fixed to the customer list's
        // "/customer?".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogsInterceptor")) {
            if (item.msg.startsWith("--> GET") && item.msg.contains("/customer?")
                    && Arrays.stream(parts).allMatch(item.msg::contains)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownerPickedFromTheAddressBookFiltersTheCustomersPageByPage() throws Exception {
        // Member Two owns one customer more than a page holds, the admin one
        List<String> customers = new ArrayList<>();
        long now = System.currentTimeMillis();
        // 21 customers of owner 302, one more than the list's page size of 20 asserted below.
        // createdAt steps back one millisecond each, so no two share a time.
        for (int i = 0; i < 21; i++) {
            customers.add(AppRun.server().put("customers", "100", "{\"name\":\"Kiosk " + (i + 1) + "\",\"phone\":\"1396000" + (1000 + i)
                    + "\",\"ownerId\":\"302\",\"userId\":\"302\",\"pool\":false,\"createdAt\":" + (now - i) + "}"));
        }
        // The one customer of owner 300, the admin's own, which the owner filters must hide or
        // show.
        customers.add(AppRun.server().put("customers", "100", "{\"name\":\"Harbour Cafe\",\"phone\":\"13960002000\","
                + "\"ownerId\":\"300\",\"userId\":\"300\",\"pool\":false,\"createdAt\":" + now + "}"));
        try {
            crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
            crm.listed(R.id.lv_consumer_list, "Harbour Cafe");
            // all customers hold the subordinates' too; the subordinates' hold none of the admin's; then all again
            crm.listed(R.id.lv_consumer_list, "Kiosk 1");
            // Entry 2 of the filter popup must list Kiosk 1 but not Harbour Cafe, and entry 0
            // both. The check (owner == 0) == contains expresses both cases.
            for (int owner : new int[]{2, 0}) {
                AppRun.click(crm.in(R.id.ll_customer_list_filter));
                AppRun.click(((ListView) WorksMoreTest.popup().findViewById(R.id.popone_listView)).getChildAt(owner));
                crm.await("owner filter " + owner, () -> CrmTest.contains(crm.in(R.id.lv_consumer_list), "Kiosk 1")
                        && (owner == 0) == CrmTest.contains(crm.in(R.id.lv_consumer_list), "Harbour Cafe"));
            }
            // the owner menu's first entry opens the address book, where Member Two is picked
            AppRun.click(crm.in(R.id.rl_consumer_list_filter_consumer));
            ListView owners = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_second_listView);
            // At first the owner menu holds only the address-book entry.
            assertEquals(Arrays.asList("选择负责人"), AppRun.texts(owners));
            owners.performItemClick(owners.getChildAt(0), 0, 0);
            crm.reach(AddressBookFragment.class);
            crm.tapListed(R.id.lv_staff_main, "Member Two");
            // Confirming the pick returns to the customer list.
            AppRun.click(crm.in(R.id.btn_selected_confirm));
            crm.reach(ConsumerFragment.class);

            // Member Two is in the owner menu now: ticked, the list asks for their customers only
            WorksMoreTest.pause(2100);
            AppRun.click(crm.in(R.id.rl_consumer_list_filter_consumer));
            ListView menu = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_second_listView);
            // The picked member now appears as the menu's second entry.
            assertEquals(Arrays.asList("选择负责人", "Member Two"), AppRun.texts(menu));
            menu.performItemClick(menu.getChildAt(1), 1, 1);
            // Clearing here lets asked see only requests sent after the filter is confirmed.
            ShadowLog.clear();
            AppRun.click(WorksMoreTest.popup().findViewById(R.id.tv_pop_right));
            final ListView list = (ListView) crm.in(R.id.lv_consumer_list);
            crm.await("a page of Member Two's customers", () -> !CrmTest.contains(list, "Harbour Cafe") && CrmTest.contains(list, "Kiosk"));
            // The first filtered request carries owner 302 and offset 0.
            assertTrue(asked("ownerId=302", "offset=0"));
            // Only a page's worth of the 21 is shown at first.
            assertEquals(20, list.getAdapter().getCount());

            // scrolled to its end, the list loads the next page: the last of Member Two's customers
            list.setSelection(19);
            crm.await("the next page", () -> list.getAdapter().getCount() == 21);
            // The next page's request asks from offset 20, the size of the first page.
            assertTrue(asked("ownerId=302", "offset=20"));
            assertFalse(CrmTest.contains(list, "Harbour Cafe"));
        } finally {
            for (String id : customers) {
                AppRun.server().remove("customers", id);
            }
            // Filter screens saved by user 300 during this test are removed; the table has no
            // before list here, so they are matched by _user.
            for (JsonObject screen : AppRun.server().rows("screens")) {
                if ("300".equals(screen.get("_user").getAsString())) {
                    AppRun.server().remove("screens", screen.get("id").getAsString());
                }
            }
        }
    }
}
