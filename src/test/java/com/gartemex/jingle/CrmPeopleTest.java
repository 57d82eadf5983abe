/*
 * Drives the CRM tab's colleague pickers and customer-pool jobs through the helpers of the
 * inherited crm object. Most tests seed their own server rows through AppRun.server() and take
 * them back in a finally block. Customers are seeded with customer() and opened with
 * openCustomer() or from the pool list, and forget() deletes a customer with the rows that point
 * at its id. Picker tests read the selection from the summary label or the confirm button's count,
 * also after crm.controller pauses and resumes the activity. Tests that write to the server then
 * poll it with crm.await until the stored row appears or changes.
 */
package com.gartemex.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.CompanyStructureFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.UsersGroupsFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerPoolFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSearchFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailWorkFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealDetailFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealSearchFragment;
import com.gartemex.jingle.module.fragments.works.WorksVisitCreateFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * People and pool jobs of the CRM tab against the stand-in server, through CrmTest's helpers: the
 * company structure (groups, then a group's members); the colleagues-and-groups picker of a visit;
 * distributing a pool customer through the company structure, and the rule it rests on that the
 * current owner is not a transfer target; the pool search; the deal search;
 * a customer's visits tab with a visit added from the customer; and calling from the customer detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmPeopleTest extends CrmJobs {

    /**
     * Stores a customer row and returns the id that forget() and CrmTest.stored later use. A pool
     * customer gets no ownerId and "pool":true; any other gets ownerId "300", the logged-in
     * admin's id, so it shows in the admin's own customer list. The name and phone are pasted into
     * the JSON unescaped, so they must hold no quote or backslash. activedAt is set to the current
     * time.
     */
    private static String customer(String name, String phone, boolean pool) {
        return AppRun.server().put("customers", "100", "{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\""
                + (pool ? "" : ",\"ownerId\":\"300\"") + ",\"userId\":\"300\",\"pool\":" + pool
                + ",\"activedAt\":" + System.currentTimeMillis() + "}");
    }

    /** Takes back a customer and what the server wrote about it (sales records, works, a colleague's notice). */
    private static void forget(String customerId) {
        // The customer row goes first; the loop then scans each listed table for rows that name
        // this customer.
        AppRun.server().remove("customers", customerId);
        for (String table : new String[]{"salesRecords", "heartbeats", "works"}) {
            for (JsonObject row : AppRun.server().rows(table)) {
                // Works rows name the customer in customerId, sales records and heartbeats in
                // resourceId. Rows lacking the key, or holding an object or array there, are
                // skipped, so only primitive values are compared.
                String key = "works".equals(table) ? "customerId" : "resourceId";
                if (row.has(key) && row.get(key).isJsonPrimitive() && customerId.equals(row.get(key).getAsString())) {
                    AppRun.server().remove(table, row.get("id").getAsString());
                }
            }
        }
    }

    /** Opens the range picker of a new visit to the customer. */
    private void openVisitRange(String customer) throws Exception {
        // The visit form is opened from the customer detail's title menu; tapping its range field
        // opens UsersGroupsFragment, where callers then pick colleagues or go on to the company
        // structure.
        openCustomer(customer);
        crm.menu(R.id.common_title_connect_contact_detail, "添加拜访");
        crm.reach(WorksVisitCreateFragment.class);
        AppRun.click(crm.in(R.id.et_works_visit_create_range));
        crm.reach(UsersGroupsFragment.class);
    }

    private void openCustomer(String name) {
        crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        crm.tapListed(R.id.lv_consumer_list, name);
        crm.reach(ConsumerDetailFragment.class);
        // reach only proves the detail fragment is visible; this wait holds until the company
        // field shows this customer's name.
        crm.await("detail loaded", () -> name.contentEquals(((TextView) crm.in(R.id.tv_consumer_detail_company)).getText()));
    }

    @Test
    public void companyStructureShowsGroupsThenTheGroupsMembers() throws Exception {
        crm.openCrm(R.id.rl_crm_address_book, AddressBookFragment.class);
        AppRun.click(crm.in(R.id.tv_company_structure));
        crm.reach(CompanyStructureFragment.class);
        // listed returns the adapter position of the Sales row, which is then built again through
        // the adapter to read its member count "3人".
        int row = crm.listed(R.id.lv_company_group_main, "Sales");
        ListView groups = (ListView) crm.in(R.id.lv_company_group_main);
        assertTrue("member count", CrmTest.contains(groups.getAdapter().getView(row, null, groups), "3人"));
        // Tapping the group switches the same page to the group's member list, which must show
        // both members.
        crm.tapListed(R.id.lv_company_group_main, "Sales");
        crm.listed(R.id.lv_company_member_main, "Member One");
        crm.listed(R.id.lv_company_member_main, "Member Two");
    }

    @Test
    public void visitRangePickedAmongColleaguesIsStored() throws Exception {
        String id = customer("Moss Books", "13900005353", false);
        try {
            openVisitRange("Moss Books");
            crm.tapListed(R.id.lv_staff_main, "Member Two");
            // The summary counts picked colleagues and picked groups: one colleague, no group.
            assertEquals("同事1人,部门0个", ((TextView) crm.in(R.id.tv_select_member_name)).getText().toString());
            // Leaves the same 2.1 s gap that CrmTest.title leaves before a tap, for pages that
            // drop a second tap within 2 s.
            Thread.sleep(2100);
            AppRun.click(crm.in(R.id.btn_selected_confirm));
            crm.reach(WorksVisitCreateFragment.class);
            assertEquals("Member Two", ((TextView) crm.in(R.id.et_works_visit_create_range)).getText().toString());
            ((EditText) crm.in(R.id.et_visit_create_summary)).setText("Counted the shelves");
            // Saving goes through the title bar's right button; the new row is then polled by its
            // content.
            crm.title(R.id.common_title_visit_create, R.id.title_rightLayout);
            crm.await("visit stored", () -> CrmTest.stored("works", "content", "Counted the shelves") != null);
            JsonObject visit = CrmTest.stored("works", "content", "Counted the shelves");
            assertEquals(id, visit.get("customerId").getAsString());
            // rangeUserIds must be a JSON array holding only 302, the id the server gives Member
            // Two, the colleague picked above.
            assertEquals("[302]", visit.get("rangeUserIds").toString());
        } finally {
            forget(id);
        }
    }

    @Test
    public void membersPickedInTheCompanyStructureOutliveAPause() throws Exception {
        String id = customer("Reed Mill", "13900005454", false);
        try {
            openVisitRange("Reed Mill");
            AppRun.click(crm.in(R.id.tv_company_structure));
            crm.reach(CompanyStructureFragment.class);
            crm.tapListed(R.id.lv_company_group_main, "Sales");
            crm.tapListed(R.id.lv_company_member_main, "Member One");
            assertEquals("同事1人,部门0个", ((TextView) crm.in(R.id.tv_select_member_name)).getText().toString());
            // pause().resume() runs the activity through onPause and onResume; reach is called
            // again so the helpers look views up in the page shown after the resume.
            crm.controller.pause().resume();
            crm.reach(CompanyStructureFragment.class);
            crm.listed(R.id.lv_company_member_main, "Member One");
            // After the resume, the summary bar must still be visible and still count the one pick
            // made before it.
            assertEquals(android.view.View.VISIBLE, crm.in(R.id.tv_select_member_name).getVisibility());
            assertEquals("同事1人,部门0个", ((TextView) crm.in(R.id.tv_select_member_name)).getText().toString());
        } finally {
            forget(id);
        }
    }

    @Test
    public void ownerPickedInTheAddressBookOutlivesAPause() throws Exception {
        crm.openCrm(R.id.rl_crm_deal, DealFragment.class);
        // The senior filter drops a popup; clicking the first row of its second list opens the
        // address book as an owner picker.
        AppRun.click(crm.in(R.id.tv_deal_filter_senior));
        ListView owners = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_second_listView);
        owners.performItemClick(owners.getChildAt(0), 0, 0);
        crm.reach(AddressBookFragment.class);
        crm.tapListed(R.id.lv_staff_main, "Member Two");
        // The confirm button counts the picks in brackets: one after Member Two.
        assertEquals("确定(1)", ((TextView) crm.in(R.id.btn_selected_confirm)).getText().toString());
        crm.controller.pause().resume();
        crm.reach(AddressBookFragment.class);
        crm.listed(R.id.lv_staff_main, "Member Two");
        assertEquals("确定(1)", ((TextView) crm.in(R.id.btn_selected_confirm)).getText().toString());
    }

    @Test
    public void colleaguePickedInTheRangePickerOutlivesAPause() throws Exception {
        String id = customer("Reed Mill", "13900005454", false);
        try {
            openVisitRange("Reed Mill");
            crm.tapListed(R.id.lv_staff_main, "Member Two");
            crm.controller.pause().resume();
            crm.reach(UsersGroupsFragment.class);
            // await rather than one read, so the label may be restored a little after the resume.
            crm.await("pick kept", () -> "同事1人,部门0个".equals(((TextView) crm.in(R.id.tv_select_member_name)).getText().toString()));
        } finally {
            forget(id);
        }
    }

    @Test
    public void poolCustomerDistributedThroughTheCompanyStructure() throws Exception {
        // Made with pool true, so the row has no owner until it is distributed.
        String id = customer("Sand Quarry", "13900005151", true);
        try {
            crm.openCrm(R.id.rl_crm_customer_pool, ConsumerPoolFragment.class);
            crm.tapListed(R.id.lv_consumer_list, "Sand Quarry");
            crm.reach(ConsumerDetailFragment.class);
            crm.menu(R.id.common_title_connect_contact_detail, "分配客户");
            crm.reach(AddressBookFragment.class);
            AppRun.click(crm.in(R.id.tv_company_structure));
            crm.reach(CompanyStructureFragment.class);
            crm.tapListed(R.id.lv_company_group_main, "Sales");
            // In this flow one tap on a member distributes at once, with no confirm step; the
            // server then reads _pool false and ownerId 302.
            crm.tapListed(R.id.lv_company_member_main, "Member Two");
            crm.await("distributed", () -> !CrmTest.stored("customers", "id", id).get("_pool").getAsBoolean());
            assertEquals("302", CrmTest.stored("customers", "id", id).get("ownerId").getAsString());
        } finally {
            forget(id);
        }
    }

    @Test
    public void transferToTheCurrentOwnerIsRefused() throws Exception {
        // Owned by 300, the admin who is logged in.
        String id = customer("Hemp Rope", "13900005555", false);
        try {
            openCustomer("Hemp Rope");
            crm.menu(R.id.common_title_connect_contact_detail, "转移客户");
            crm.reach(AddressBookFragment.class);
            AppRun.click(crm.in(R.id.tv_company_structure));
            crm.reach(CompanyStructureFragment.class);
            crm.tapListed(R.id.lv_company_group_main, "Sales");
            // Admin is this customer's current owner, so the app answers with the toast, stays on
            // the company structure and leaves ownerId at 300.
            crm.tapListed(R.id.lv_company_member_main, "Admin");
            assertEquals("请转移给其他同事!", ShadowToast.getTextOfLatestToast());
            assertTrue("still picking", AppRun.showing(crm.activity, CompanyStructureFragment.class));
            assertEquals("300", CrmTest.stored("customers", "id", id).get("ownerId").getAsString());
        } finally {
            forget(id);
        }
    }

    @Test
    public void poolSearchFindsAPoolCustomer() throws Exception {
        String id = customer("Clay Works", "13900005252", true);
        try {
            crm.openCrm(R.id.rl_crm_customer_pool, ConsumerPoolFragment.class);
            // The second button of the pool page's title bar opens the customer search page.
            crm.title(R.id.common_title_consumer, R.id.title_secondLayout);
            crm.reach(ConsumerSearchFragment.class);
            ((EditText) crm.in(R.id.et_pub_list_search)).setText("Clay");
            crm.tapListed(R.id.lv_public_search, "Clay Works");
            crm.reach(ConsumerDetailFragment.class);
            crm.await("detail loaded", () -> "Clay Works".contentEquals(
                    ((TextView) crm.in(R.id.tv_consumer_detail_company)).getText()));
        } finally {
            forget(id);
        }
    }

    @Test
    public void dealSearchFindsAStoredDeal() throws Exception {
        // The deal is stored directly on the server, owned by the admin; it names its customer
        // only by customerName, so the finally block removes it by its own id.
        String id = AppRun.server().put("deals", "100", "{\"ownerId\":\"300\",\"userId\":\"300\",\"customerName\":\"Quartz Hall\","
                + "\"dealMoney\":640,\"dealAt\":" + System.currentTimeMillis() + "}");
        try {
            crm.openCrm(R.id.rl_crm_deal, DealFragment.class);
            crm.title(R.id.common_title_crm_deal, R.id.title_secondLayout);
            crm.reach(DealSearchFragment.class);
            ((EditText) crm.in(R.id.et_pub_list_search)).setText("Quartz");
            crm.tapListed(R.id.lv_public_search, "Quartz Hall");
            crm.reach(DealDetailFragment.class);
            // The consumer line may hold more than the name, so a substring check is used.
            crm.await("detail loaded", () -> ((TextView) crm.in(R.id.tv_deal_detail_consumer)).getText()
                    .toString().contains("Quartz Hall"));
        } finally {
            AppRun.server().remove("deals", id);
        }
    }

    @Test
    public void visitAddedFromTheCustomerShowsInItsVisitsTab() throws Exception {
        String id = customer("Reed Cafe", "13900005454", false);
        // the admin's last visit: its range (the Sales group) comes back for the next one
        String last = AppRun.server().put("works", "100", "{\"userId\":\"300\",\"workType\":4,\"content\":\"Last visit\","
                + "\"rangeGroupIds\":[\"200\"],\"createdAt\":" + System.currentTimeMillis() + "}");
        try {
            openCustomer("Reed Cafe");
            crm.menu(R.id.common_title_connect_contact_detail, "添加拜访");
            crm.reach(WorksVisitCreateFragment.class);
            // Opened from the customer, the form comes with the customer's name already filled in.
            assertEquals("Reed Cafe", ((TextView) crm.in(R.id.et_works_visit_create_consumer)).getText().toString());
            ((EditText) crm.in(R.id.et_visit_create_summary)).setText("Brought samples");
            crm.title(R.id.common_title_visit_create, R.id.title_rightLayout);
            crm.await("visit stored", () -> CrmTest.stored("works", "content", "Brought samples") != null);
            assertEquals(id, CrmTest.stored("works", "content", "Brought samples").get("customerId").getAsString());
            // After the save, the app is back on the customer detail, whose visits tab must list
            // the new visit by its summary.
            crm.reach(ConsumerDetailFragment.class);
            AppRun.click(crm.in(R.id.tv_consumer_detail_tab_work));
            crm.reach(ConsumerDetailWorkFragment.class);
            crm.listed(R.id.lv_consumer_detail_work_list, "Brought samples");
        } finally {
            // The seeded last visit has no customerId, so forget() would not find it; it is
            // removed by its own id.
            AppRun.server().remove("works", last);
            forget(id);
        }
    }

    @Test
    public void callFromTheCustomerDetailStartsTheDialer() throws Exception {
        String id = customer("Fern Salon", "13900006262", false);
        try {
            openCustomer("Fern Salon");
            AppRun.click(crm.in(R.id.iv_consumer_detail_call));
            // Robolectric records started activities instead of launching them; the next one must
            // be a direct ACTION_CALL with the customer's phone as a tel: URI.
            Intent dial = shadowOf(crm.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, dial.getAction());
            assertEquals("tel:13900006262", dial.getDataString());
        } finally {
            forget(id);
        }
    }
}
