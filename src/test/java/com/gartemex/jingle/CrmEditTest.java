/*
 * Drives the edit, delete, recover and transfer flows of the CRM screens under Robolectric and
 * checks both the row the server then holds and what the app shows afterwards. Each test seeds
 * rows through AppRun.server().put and keeps the id that put returns. It then walks the screens
 * through the crm helper it inherits from CrmJobs, and in a finally block removes what it seeded,
 * so other tests see the same server rows as before. Server checks read rows with CrmTest.stored
 * inside crm.await, because the app's save completes only after the tap that starts it has
 * returned.
 */
package com.gartemex.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerEditFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailContactFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ConnectFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactEditFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealDetailFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealEditFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleContactFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityDetailFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityEditFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing and deleting on the CRM tab against the stand-in server, through CrmTest's helpers:
 * edit a customer, and a multi-select custom field's option ticked then cancelled is not stored;
 * edit and delete a contact; edit a deal; edit, delete and add contacts to a
 * sales opportunity; recover a customer to the pool and transfer one to a colleague. And the rule
 * the contact jobs rest on: a colleague who may see a contact but not operate it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmEditTest extends CrmJobs {

    /**
     * Seeds an active customer (pool false) that user 300 both owns and made, and returns the id
     * the server assigns. Name and phone are spliced into the JSON text as they are, so they must
     * hold no quote or backslash.
     */
    private static String customer(String name, String phone) {
        return AppRun.server().put("customers", "100", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"ownerId\":\"300\",\"userId\":\"300\",\"pool\":false}");
    }

    /**
     * Seeds a contact under customerId for user 300. firstLetter is the name's first character, so
     * "Bo Chen" gives "B"; an empty name throws StringIndexOutOfBoundsException before anything is
     * sent.
     */
    private static String contact(String customerId, String name, String phone) {
        return AppRun.server().put("linkman", "100", "{\"name\":\"" + name + "\",\"firstLetter\":\"" + name.charAt(0)
                + "\",\"phone\":\"" + phone + "\",\"customerId\":\"" + customerId + "\",\"ownerId\":\"300\",\"userId\":\"300\"}");
    }

    /** Takes back a customer and what the server wrote about it (sales records, a colleague's notice). */
    private static void forget(String customerId) {
        // The customer goes first, then every row in the two tables that points at it by
        // resourceId, whatever the test did to create them.
        AppRun.server().remove("customers", customerId);
        for (String table : new String[]{"salesRecords", "heartbeats"}) {
            for (JsonObject row : AppRun.server().rows(table)) {
                // The isJsonPrimitive check skips rows whose resourceId is an object, an array or
                // JSON null, on which getAsString would throw. Only rows whose resourceId matches
                // this id as a string are removed.
                if (row.has("resourceId") && row.get("resourceId").isJsonPrimitive()
                        && customerId.equals(row.get("resourceId").getAsString())) {
                    AppRun.server().remove(table, row.get("id").getAsString());
                }
            }
        }
    }

    /**
     * Opens the customer list from the CRM tab, taps the row whose text matches name, and waits
     * for the detail page. The colleague test calls it after switching accounts, so it acts on
     * whichever activity crm holds.
     */
    private void openCustomer(String name) {
        crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        crm.tapListed(R.id.lv_consumer_list, name);
        crm.reach(ConsumerDetailFragment.class);
    }

    @Test
    public void editedCustomerIsStoredAndShown() throws Exception {
        String id = customer("Elm Works", "13900001111");
        try {
            openCustomer("Elm Works");
            // The pencil on the customer detail opens the edit form, which crm.reach waits for
            // before any field is touched.
            AppRun.click(crm.in(R.id.iv_consumer_edit));
            crm.reach(ConsumerEditFragment.class);
            ((EditText) crm.in(R.id.et_consumer_create_basic_name_value)).setText("Elm Works Ltd");
            // crm.title taps the right-hand part of the form's title bar, which saves. The server
            // row is then found by id and its name polled until the change arrives.
            crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
            crm.await("customer updated", () -> "Elm Works Ltd".equals(CrmTest.stored("customers", "id", id)
                    .get("name").getAsString()));
            // After saving, the app must be back on the detail page, and its company line must
            // show the new name rather than the text it held before the edit.
            crm.reach(ConsumerDetailFragment.class);
            crm.await("new name shown", () -> "Elm Works Ltd".contentEquals(
                    ((TextView) crm.in(R.id.tv_consumer_detail_company)).getText()));
        } finally {
            // Runs even when a wait fails, so the seeded customer does not appear in other tests'
            // customer lists.
            AppRun.server().remove("customers", id);
        }
    }

    @Test
    public void optionTickedThenCancelledIsNotStored() throws Exception {
        // Seeds a checkbox custom field for the customer module with the two options Gold and
        // Silver. It is not required, so saving without touching it must succeed.
        String field = AppRun.server().put("fields", "100", "{\"fieldName\":\"Tags\",\"fieldType\":\"checkbox\","
                + "\"checkBoxValues\":[\"Gold\",\"Silver\"],\"category\":1,\"status\":0,\"module\":\"customer\","
                + "\"required\":false,\"updatedAt\":" + System.currentTimeMillis() + "}");
        // customData already holds ["Gold"] under the field's name, so the form opens with Gold
        // ticked. That stored value is what the cancelled pick is checked against.
        String id = AppRun.server().put("customers", "100", "{\"name\":\"Birch Cafe\",\"phone\":\"13900002580\","
                + "\"ownerId\":\"300\",\"userId\":\"300\",\"pool\":false,\"customData\":{\"Tags\":[\"Gold\"]}}");
        try {
            // logs in again, so the app takes the field
            crm.end();
            // A fresh session is needed because the field was added after the @Before log-in;
            // ending and logging in again makes the app fetch the field list anew.
            crm.logIn();
            openCustomer("Birch Cafe");
            AppRun.click(crm.in(R.id.iv_consumer_edit));
            crm.reach(ConsumerEditFragment.class);
            // fieldValue finds the value text of the "Tags" row inside the basic section. Clicking
            // that text's parent row opens the multi-select popup.
            TextView tags = CrmCustomerTest.fieldValue(crm.in(R.id.ll_consumer_create_basic), "Tags");
            AppRun.click((View) tags.getParent());
            // tapRow reports whether a row with that text was found and tapped in the topmost
            // window, here the popup, so Silver is now ticked.
            assertTrue("Silver ticked", CrmTest.tapRow(CrmTest.topWindow(), "Silver"));
            AppRun.click(CrmTest.topWindow().findViewById(R.id.tv_popup_bottom_multi_select_cancel));
            // Cancel must drop the new tick: the field still reads only "Gold", not both options.
            assertEquals("Gold", tags.getText().toString());
            ((EditText) crm.in(R.id.et_consumer_create_basic_name_value)).setText("Birch Cafe Ltd");
            crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
            crm.await("customer updated", () -> "Birch Cafe Ltd".equals(CrmTest.stored("customers", "id", id)
                    .get("name").getAsString()));
            // Only the name changed, so Tags must be stored exactly as seeded. toString gives
            // compact JSON, so the expected text is ["Gold"] with no spaces.
            assertEquals("[\"Gold\"]", CrmTest.stored("customers", "id", id).getAsJsonObject("customData").get("Tags").toString());
        } finally {
            // The field is removed as well as the customer, so later logins in other tests do not
            // fetch it.
            CrmCustomerTest.forgetField(field);
            AppRun.server().remove("customers", id);
        }
    }

    /**
     * Opens a contact from the contact list. The wait for the customer name on the detail page
     * ensures the detail has loaded before the caller taps edit or delete.
     */
    private void openContact(String name, String customerName) {
        crm.openCrm(R.id.rl_crm_connect, ConnectFragment.class);
        crm.tapListed(R.id.lv_connect_contact_main, name);
        crm.reach(ContactDetailFragment.class);
        crm.await("detail loaded", () -> customerName.contentEquals(
                ((TextView) crm.in(R.id.tv_connect_contact_detail_basic_basic_name_value)).getText()));
    }

    @Test
    public void editedContactIsStoredAndShown() throws Exception {
        String customerId = customer("Fir Studio", "13900002222");
        String id = contact(customerId, "Bo Chen", "13900003333");
        try {
            openContact("Bo Chen", "Fir Studio");
            AppRun.click(crm.in(R.id.tv_edit));
            crm.reach(ContactEditFragment.class);
            ((EditText) crm.in(R.id.et_connect_contact_create_basic_job_value)).setText("Buyer");
            crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
            crm.await("contact updated", () -> "Buyer".equals(CrmTest.stored("linkman", "id", id)
                    .get("jobName").getAsString()));
            crm.reach(ContactDetailFragment.class);
            // Uses contains rather than equality because the job line may carry text around the
            // value.
            crm.await("job shown", () -> ((TextView) crm.in(R.id.tv_connect_contact_detail_basic_basic_job_value))
                    .getText().toString().contains("Buyer"));
        } finally {
            // The contact is removed before the customer it was seeded under.
            AppRun.server().remove("linkman", id);
            AppRun.server().remove("customers", customerId);
        }
    }

    @Test
    public void deletedContactIsGone() throws Exception {
        String customerId = customer("Oak Rail", "13900004444");
        String id = contact(customerId, "Di Wu", "13900005555");
        try {
            openContact("Di Wu", "Oak Rail");
            // On the contact detail, the right-hand part of the title bar is the delete action.
            // Its confirm dialog's positive button sends the delete; then the row must be gone
            // from the server and the app back on the contact list.
            crm.title(R.id.common_title_connect_contact_detail, R.id.title_rightLayout);
            AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
            crm.await("contact deleted", () -> CrmTest.stored("linkman", "id", id) == null);
            crm.reach(ConnectFragment.class);
        } finally {
            // This removal is for the case where the delete never reached the server.
            AppRun.server().remove("linkman", id);
            AppRun.server().remove("customers", customerId);
        }
    }

    /**
     * dealMoney is sent as a JSON number. dealAt is the current time, the same as in the filter
     * tests' deals.
     */
    private static String deal(String customerId, int money) {
        return AppRun.server().put("deals", "100", "{\"customerId\":\"" + customerId + "\",\"dealMoney\":" + money
                + ",\"dealAt\":" + System.currentTimeMillis() + ",\"ownerId\":\"300\",\"userId\":\"300\"}");
    }

    /**
     * saleMoney is sent as the string "3000" while saleStage is a number. overOrdersAt and
     * createdAt both take the current time.
     */
    private static String sale(String customerId, String title) {
        return AppRun.server().put("salesChance", "100", "{\"customerId\":\"" + customerId + "\",\"chanceName\":\""
                + title + "\",\"saleMoney\":\"3000\",\"saleStage\":2,\"overOrdersAt\":" + System.currentTimeMillis()
                + ",\"createdAt\":" + System.currentTimeMillis() + ",\"ownerId\":\"300\",\"userId\":\"300\"}");
    }

    /**
     * Waits until the detail title equals the given title, so menu taps come after the detail has
     * loaded.
     */
    private void openSale(String title) {
        crm.openCrm(R.id.rl_crm_sale, SaleOpportunityFragment.class);
        crm.tapListed(R.id.lv_sale_opportunity_list, title);
        crm.reach(SaleOpportunityDetailFragment.class);
        crm.await("detail loaded", () -> title.contentEquals(
                ((TextView) crm.in(R.id.tv_sale_opportunity_detail_title)).getText()));
    }

    @Test
    public void editedDealIsStoredAndShown() throws Exception {
        String customerId = customer("Pine Hall", "13900006666");
        String id = deal(customerId, 700);
        try {
            crm.openCrm(R.id.rl_crm_deal, DealFragment.class);
            // The deal list has no title of its own, so the deal row is found by its customer's
            // name.
            crm.tapListed(R.id.lv_deal_list, "Pine Hall");
            crm.reach(DealDetailFragment.class);
            crm.await("detail loaded", () -> ((TextView) crm.in(R.id.tv_deal_detail_consumer)).getText()
                    .toString().contains("Pine Hall"));
            AppRun.click(crm.in(R.id.tv_edit));
            crm.reach(DealEditFragment.class);
            ((EditText) crm.in(R.id.et_deal_create_money)).setText("950");
            // a decimal discount is refused on save, not a crash while typing
            ((EditText) crm.in(R.id.et_deal_create_discount_value)).setText("9.5");
            // With the money changed to 950 and the discount 9.5, save is refused with a toast,
            // and the form stays open.
            crm.title(R.id.common_title_deal_create, R.id.title_rightLayout);
            assertEquals("输入格式错误", ShadowToast.getTextOfLatestToast());
            assertTrue("still on the form", AppRun.showing(crm.activity, DealEditFragment.class));
            // Still 700 proves that the refused save sent nothing, not even the money that was
            // valid.
            assertEquals(700, CrmTest.stored("deals", "id", id).get("dealMoney").getAsInt());
            ((EditText) crm.in(R.id.et_deal_create_discount_value)).setText("9");
            crm.title(R.id.common_title_deal_create, R.id.title_rightLayout);
            // Compared as a double, so either 950 or 950.0 in the stored row passes.
            crm.await("deal updated", () -> CrmTest.stored("deals", "id", id).get("dealMoney").getAsDouble() == 950);
            // Once the whole-number discount is accepted, both the money and the discount land in
            // one save.
            assertEquals(9, CrmTest.stored("deals", "id", id).get("discount").getAsInt());
            crm.reach(DealDetailFragment.class);
            crm.await("new money shown", () -> ((TextView) crm.in(R.id.tv_deal_detail_money)).getText()
                    .toString().contains("950"));
        } finally {
            AppRun.server().remove("deals", id);
            AppRun.server().remove("customers", customerId);
        }
    }

    @Test
    public void editedOpportunityIsStoredAndShown() throws Exception {
        String customerId = customer("Ash Bakery", "13900007777");
        String id = sale(customerId, "Oven line");
        try {
            openSale("Oven line");
            AppRun.click(crm.in(R.id.tv_edit));
            crm.reach(SaleOpportunityEditFragment.class);
            ((EditText) crm.in(R.id.et_sale_opportunity_create_title)).setText("Oven line two");
            // the customer picker and back keep what was typed
            AppRun.click(crm.in(R.id.et_work_create_consumer));
            crm.reach(ConsumerSelectFragment.class);
            ((EditText) crm.in(R.id.et_pub_list_search)).setText("Ash");
            crm.tapListed(R.id.lv_public_search, "Ash Bakery");
            crm.reach(SaleOpportunityEditFragment.class);
            // Checked before saving, so a form rebuilt from the server row would fail here rather
            // than pass with the old title.
            assertEquals("Oven line two", ((EditText) crm.in(R.id.et_sale_opportunity_create_title)).getText().toString());
            crm.title(R.id.common_title_crm_sale_opportunity_create, R.id.title_rightLayout);
            crm.await("opportunity updated", () -> "Oven line two".equals(CrmTest.stored("salesChance", "id", id)
                    .get("chanceName").getAsString()));
            crm.reach(SaleOpportunityDetailFragment.class);
            crm.await("new title shown", () -> "Oven line two".contentEquals(
                    ((TextView) crm.in(R.id.tv_sale_opportunity_detail_title)).getText()));
        } finally {
            AppRun.server().remove("salesChance", id);
            AppRun.server().remove("customers", customerId);
        }
    }

    @Test
    public void deletedOpportunityIsGone() throws Exception {
        String customerId = customer("Yew Garage", "13900008888");
        String id = sale(customerId, "Tyre stock");
        try {
            openSale("Tyre stock");
            // crm.menu opens the opportunity detail's title-bar menu and taps the entry with the
            // given text. That entry's confirm dialog sends the delete.
            crm.menu(R.id.common_title_sale_opportunity_detail, "删除销售机会");
            AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
            crm.await("opportunity deleted", () -> CrmTest.stored("salesChance", "id", id) == null);
            crm.reach(SaleOpportunityFragment.class);
        } finally {
            AppRun.server().remove("salesChance", id);
            AppRun.server().remove("customers", customerId);
        }
    }

    @Test
    public void contactsAddedToAnOpportunityAreLinked() throws Exception {
        String customerId = customer("Lime Press", "13900009999");
        String contactId = contact(customerId, "Eva Ho", "13900001234");
        String id = sale(customerId, "Print run");
        try {
            openSale("Print run");
            // Another entry of the same title-bar menu opens the page for picking contacts for
            // this opportunity.
            crm.menu(R.id.common_title_sale_opportunity_detail, "添加联系人");
            crm.reach(SaleContactFragment.class);
            ListView list = (ListView) crm.in(R.id.lv_invitation_contacts_main);
            int row = crm.listed(R.id.lv_invitation_contacts_main, "Eva Ho");
            // The contact's position is found by its text. A fresh row view for that position is
            // built from the adapter and its contact area clicked, which ticks the contact without
            // scrolling the list.
            AppRun.click(list.getAdapter().getView(row, null, list).findViewById(R.id.rl_item_connect_contact));
            AppRun.click(crm.in(R.id.btn_invitation_contacts_send));
            // With one contact linked, linkmanIds is stored as a single string equal to that
            // contact's id.
            crm.await("contact linked", () -> contactId.equals(CrmTest.stored("salesChance", "id", id)
                    .get("linkmanIds").getAsString()));
            crm.reach(SaleOpportunityDetailFragment.class);
            // The detail's contact tab must list the linked contact; crm.listed waits for the row
            // or fails.
            AppRun.click(crm.in(R.id.tv_crm_sale_tab_contact));
            crm.listed(R.id.lv_consumer_detail_contact_list, "Eva Ho");
        } finally {
            AppRun.server().remove("salesChance", id);
            AppRun.server().remove("linkman", contactId);
            AppRun.server().remove("customers", customerId);
        }
    }

    @Test
    public void colleagueWhoMayNotOperateAContactIsRefused() throws Exception {
        // Member One made the contact for their customer, but it belongs to Member Two now
        String customerId = AppRun.server().put("customers", "100", "{\"name\":\"Rye Foods\",\"phone\":\"13900003579\","
                + "\"ownerId\":\"301\",\"userId\":\"301\",\"pool\":false}");
        // userId 301 made the contact for their customer, while ownerId 302 now owns it. The
        // account logged in below has Member One's phone, as the staff-detail test shows, so it
        // can reach the contact through its customer but is not its owner.
        String id = AppRun.server().put("linkman", "100", "{\"name\":\"Gil Lam\",\"firstLetter\":\"G\",\"phone\":\"13900004680\","
                + "\"customerId\":\"" + customerId + "\",\"ownerId\":\"302\",\"userId\":\"301\"}");
        // The admin session ends before the member logs in. crm.activity is then pointed at the
        // member's activity, so every crm helper below acts as the member.
        crm.end();
        ActivityController<MainActivity> member = AppRun.loggedIn("13800000002", "member123");
        crm.activity = member.get();
        try {
            openCustomer("Rye Foods");
            // The member reaches the contact from their customer's contact tab, not from the
            // contact list.
            AppRun.click(crm.in(R.id.tv_consumer_detail_tab_contact));
            crm.reach(ConsumerDetailContactFragment.class);
            crm.tapListed(R.id.lv_consumer_detail_contact_list, "Gil Lam");
            crm.reach(ContactDetailFragment.class);
            crm.await("detail loaded", () -> "Rye Foods".contentEquals(
                    ((TextView) crm.in(R.id.tv_connect_contact_detail_basic_basic_name_value)).getText()));
            AppRun.click(crm.in(R.id.tv_edit));
            // Edit is refused with a toast, and the app stays on the detail page.
            assertEquals("没有操作权限", ShadowToast.getTextOfLatestToast());
            assertTrue("still on the detail", AppRun.showing(crm.activity, ContactDetailFragment.class));
            // Reset so that the next assertion sees a toast raised by the delete tap, not the one
            // left from the edit.
            ShadowToast.reset();
            crm.title(R.id.common_title_connect_contact_detail, R.id.title_rightLayout);
            assertEquals("没有操作权限", ShadowToast.getTextOfLatestToast());
            // Passes whether no dialog was ever made or an earlier one is closed. A delete
            // confirmation must not be showing.
            assertTrue("no delete dialog", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The member's activity is closed and the admin logged back in, so the @After step in
            // CrmJobs ends an admin session as it does after other tests.
            AppRun.close(member);
            crm.logIn();
            AppRun.server().remove("linkman", id);
            AppRun.server().remove("customers", customerId);
        }
    }

    @Test
    public void customerRecoveredGoesBackToThePool() throws Exception {
        String id = customer("Teak House", "13900002468");
        try {
            openCustomer("Teak House");
            // The recover entry of the detail's menu must set _pool on the server row and clear
            // its owner.
            crm.menu(R.id.common_title_connect_contact_detail, "退回公海");
            crm.await("recovered", () -> CrmTest.stored("customers", "id", id).get("_pool").getAsBoolean());
            assertFalse("no owner", CrmTest.stored("customers", "id", id).has("ownerId"));
            crm.reach(ConsumerFragment.class);
        } finally {
            // forget also removes the sales records and heartbeat rows that the recover wrote
            // about this customer.
            forget(id);
        }
    }

    @Test
    public void customerTransferredGoesToTheColleague() throws Exception {
        String id = customer("Cork Mills", "13900001357");
        try {
            openCustomer("Cork Mills");
            // The transfer entry opens the address book, where the colleague is picked by name.
            crm.menu(R.id.common_title_connect_contact_detail, "转移客户");
            crm.reach(AddressBookFragment.class);
            crm.tapListed(R.id.lv_staff_main, "Member One");
            // Picking Member One must store 301 as the owner, the id the colleague test seeds for
            // Member One.
            crm.await("transferred", () -> "301".equals(CrmTest.stored("customers", "id", id).get("ownerId").getAsString()));
            crm.reach(ConsumerFragment.class);
        } finally {
            forget(id);
        }
    }
}
