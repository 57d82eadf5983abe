/*
 * Drives the CRM customer screens under Robolectric and checks both what lands on the server
 * returned by AppRun.server() and what the views show. Each test seeds what it needs (a customer
 * through customer, a custom field through regionField or an inline put) and walks the screens
 * through the inherited crm helper. Each test removes its rows in a finally block, so a failing
 * step leaves nothing behind for later tests. Custom fields reach the app only at login, so tests
 * that add one end the session and log in again before opening a form. fieldValue finds a custom
 * field's value view by its label rather than by id.
 */
package com.gartemex.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.module.cache.DatabaseHelper;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.detail_inner.ConsumerDetailBasicFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactCreateFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealCreateFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Customer jobs of the CRM tab against the stand-in server, through CrmTest's helpers: deleting a
 * customer from its detail; creating a customer with the company's custom field, shown on the
 * detail's basic tab, and the rule it rests on that a required custom field left empty is refused;
 * a contact added to a customer with a date picked for the company's date-only contact field; and
 * the customer picker of a deal created from the deal list.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmCustomerTest extends CrmJobs {

    /**
     * Seeds a customer that is not in the pool, owned by user 300, with activedAt set to now, and
     * returns the id that put hands back; callers keep that id for assertions and for forget.
     */
    private static String customer(String name, String phone) {
        return AppRun.server().put("customers", "100", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\",\"ownerId\":\"300\",\"userId\":\"300\",\"pool\":false,\"activedAt\":" + System.currentTimeMillis() + "}");
    }

    /** Takes back a customer and the sales records the server wrote about it. */
    private static void forget(String customerId) {
        AppRun.server().remove("customers", customerId);
        // Sales records are matched by resourceId; rows without that key are skipped by the has
        // check, so getAsString is never called on a missing element.
        for (JsonObject row : AppRun.server().rows("salesRecords")) {
            if (row.has("resourceId") && customerId.equals(row.get("resourceId").getAsString())) {
                AppRun.server().remove("salesRecords", row.get("id").getAsString());
            }
        }
    }

    /** The row of a custom field: its label, then the view holding its value. */
    static TextView fieldValue(View root, String label) {
        // Depth-first search: only ViewGroups are scanned, and a leaf returns null so the
        // recursion unwinds to try the next sibling.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // A label only counts if a view follows it in the same parent; for a row [TextView
                // "Region", EditText] this returns the EditText. The following view must be a
                // TextView, or the cast throws.
                if (child instanceof TextView && label.contentEquals(((TextView) child).getText()) && i + 1 < g.getChildCount()) {
                    return (TextView) g.getChildAt(i + 1);
                }
                // When the child is not the label, its subtree is searched. The first match in
                // child order wins, so the first "Region" row found is the one returned.
                TextView found = fieldValue(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The company's custom text field "Region" of customers, which the server hands out at the next login. */
    private static String regionField(boolean required) {
        // The required flag is spliced in as a bare JSON boolean, true or false. It is text-typed
        // and belongs to the customer module, so it shows only on customer forms.
        return AppRun.server().put("fields", "100", "{\"fieldName\":\"Region\",\"fieldType\":\"text\",\"category\":1,"
                + "\"status\":0,\"module\":\"customer\",\"required\":" + required + ",\"updatedAt\":" + System.currentTimeMillis() + "}");
    }

    /** Logs in again, so the app takes the fields, and opens the customer create form. */
    private void createForm() throws Exception {
        // The field must already be on the server before this login, which is why callers put it
        // first and only then call createForm.
        crm.end();
        crm.logIn();
        crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        crm.menu(R.id.common_title_consumer, "手工输入");
        crm.reach(ConsumerCreateInputFragment.class);
    }

    /** Takes the field back from the server and from the app's local store of fields. */
    static void forgetField(String field) throws Exception {
        AppRun.server().remove("fields", field);
        // The local copy is dropped too, because otherwise the field could keep showing on forms
        // in later tests even after the server forgets it.
        DatabaseHelper.getInstance().getDao(CustomData.class).deleteById(field);
    }

    @Test
    public void customerDeletedFromItsDetailIsGone() throws Exception {
        String id = customer("Gorse Tiles", "13900007171");
        try {
            crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
            crm.tapListed(R.id.lv_consumer_list, "Gorse Tiles");
            crm.reach(ConsumerDetailFragment.class);
            // Waiting for the company name to appear ensures the detail has loaded this customer
            // before the delete menu acts on it.
            crm.await("detail loaded", () -> "Gorse Tiles".contentEquals(((TextView) crm.in(R.id.tv_consumer_detail_company)).getText()));
            crm.menu(R.id.common_title_connect_contact_detail, "删除客户");
            AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
            // Success is judged on the server first, then on the list it returns to, so a list
            // refresh that lags the delete is tolerated by the second await.
            crm.await("customer deleted", () -> CrmTest.stored("customers", "id", id) == null);
            crm.reach(ConsumerFragment.class);
            View list = crm.in(R.id.lv_consumer_list);
            crm.await("customer unlisted", () -> !CrmTest.contains(list, "Gorse Tiles"));
        } finally {
            // Runs even when the delete succeeded, also clearing any sales records the server
            // wrote for this customer.
            forget(id);
        }
    }

    @Test
    public void customFieldTypedOnCreateIsStoredAndShown() throws Exception {
        String field = regionField(false);
        // Stays null until the save is seen on the server, so cleanup removes a customer only when
        // one was actually created.
        String id = null;
        try {
            createForm();
            TextView region = fieldValue(crm.in(R.id.ll_consumer_create_basic), "Region");
            // EditText proves the form renders a text field as editable input, not just a label.
            assertTrue("custom field on the form", region instanceof EditText);
            ((EditText) crm.in(R.id.et_consumer_create_basic_name_value)).setText("Holly Vets");
            ((EditText) crm.in(R.id.et_consumer_create_basic_phone_value)).setText("13900007272");
            region.setText("North Coast");
            crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
            crm.await("customer stored", () -> CrmTest.stored("customers", "name", "Holly Vets") != null);
            JsonObject stored = CrmTest.stored("customers", "name", "Holly Vets");
            id = stored.get("id").getAsString();
            // The server keeps custom values in a customData object keyed by the field's name,
            // here "Region".
            assertEquals("North Coast", stored.getAsJsonObject("customData").get("Region").getAsString());
            crm.reach(ConsumerFragment.class);
            crm.tapListed(R.id.lv_consumer_list, "Holly Vets");
            crm.reach(ConsumerDetailBasicFragment.class);
            crm.await("custom field shown", () -> {
                TextView shown = fieldValue(crm.in(R.id.ll_consumer_detail_basic), "Region");
                return shown != null && "North Coast".contentEquals(shown.getText());
            });
        } finally {
            forgetField(field);
            if (id != null) {
                forget(id);
            }
        }
    }

    /** A contact added to a customer, with the company's date-only contact field picked on the form. */
    @Test
    public void contactDatePickedOnCreateIsStored() throws Exception {
        // A date field with dateType 1 for the linkman module, so it appears on the contact form
        // rather than the customer form.
        String field = AppRun.server().put("fields", "100", "{\"fieldName\":\"Visit\",\"fieldType\":\"date\",\"dateType\":1,\"category\":1,"
                + "\"status\":0,\"module\":\"linkman\",\"updatedAt\":" + System.currentTimeMillis() + "}");
        String id = customer("Laurel Bakery", "13900007575");
        try {
            crm.end();
            crm.logIn();
            crm.openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
            crm.tapListed(R.id.lv_consumer_list, "Laurel Bakery");
            crm.reach(ConsumerDetailFragment.class);
            crm.menu(R.id.common_title_connect_contact_detail, "添加联系人");
            crm.reach(ContactCreateFragment.class);
            ((EditText) crm.in(R.id.et_connect_contact_create_basic_name_value)).setText("Rue Dunn");
            ((EditText) crm.in(R.id.et_connect_contact_create_basic_phone_value)).setText("13900007676");
            TextView visit = fieldValue(crm.in(R.id.ll_connect_create_basic), "Visit");
            // The click goes to the row holding the value view, which opens the date picker;
            // confirming with tv_ok takes its preselected date.
            AppRun.click((View) visit.getParent());
            AppRun.click(CrmTest.topWindow().findViewById(R.id.tv_ok));
            String today = DateUtils.formatDate(System.currentTimeMillis());
            // The picker is expected to start on today, so accepting it unchanged must show
            // today's formatted date.
            assertEquals(today, visit.getText().toString());
            crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
            crm.await("contact stored", () -> CrmTest.stored("linkman", "name", "Rue Dunn") != null);
            JsonObject stored = CrmTest.stored("linkman", "name", "Rue Dunn");
            // The value is stored as a millisecond timestamp string; formatting it back compares
            // only the day, so the time of day it carries does not matter.
            assertEquals(today, DateUtils.formatDate(Long.parseLong(stored.getAsJsonObject("customData").get("Visit").getAsString())));
        } finally {
            forgetField(field);
            // The contact's id is never captured during the test, so cleanup looks it up by name
            // and removes it only if it exists.
            JsonObject contact = CrmTest.stored("linkman", "name", "Rue Dunn");
            if (contact != null) {
                AppRun.server().remove("linkman", contact.get("id").getAsString());
            }
            forget(id);
        }
    }

    @Test
    public void requiredCustomFieldLeftEmptyIsRefused() throws Exception {
        String field = regionField(true);
        try {
            createForm();
            // The required flag shows as a hint on the empty field before any save is tried.
            assertEquals("必填", fieldValue(crm.in(R.id.ll_consumer_create_basic), "Region").getHint().toString());
            ((EditText) crm.in(R.id.et_consumer_create_basic_name_value)).setText("Juniper Inn");
            ((EditText) crm.in(R.id.et_consumer_create_basic_phone_value)).setText("13900007474");
            crm.title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
            // The save is refused with a toast that names the field by its label.
            assertEquals("Region不能为空！", ShadowToast.getTextOfLatestToast());
            // The condition never holds, so this only lets time pass, giving any save that did go
            // out time to reach the server before the next check.
            AppRun.waitFor(() -> false, 1000);
            assertTrue("nothing stored", CrmTest.stored("customers", "name", "Juniper Inn") == null);
            // Refusal must also keep the user on the form so the field can still be filled in.
            assertTrue("still on the form", AppRun.showing(crm.activity, ConsumerCreateInputFragment.class));
        } finally {
            forgetField(field);
        }
    }

    @Test
    public void customerPickedForADealIsStoredWithIt() throws Exception {
        String id = customer("Ivy Kennels", "13900007373");
        try {
            crm.openCrm(R.id.rl_crm_deal, DealFragment.class);
            crm.title(R.id.common_title_crm_deal, R.id.title_rightLayout);
            crm.reach(DealCreateFragment.class);
            AppRun.click(crm.in(R.id.et_deal_create_consumer));
            crm.reach(ConsumerSelectFragment.class);
            ((EditText) crm.in(R.id.et_pub_list_search)).setText("Ivy");
            crm.tapListed(R.id.lv_public_search, "Ivy Kennels");
            crm.reach(DealCreateFragment.class);
            // Back on the deal form, the picked customer's name fills the customer field.
            assertEquals("Ivy Kennels", ((TextView) crm.in(R.id.et_deal_create_consumer)).getText().toString());
            ((EditText) crm.in(R.id.et_deal_create_money)).setText("950");
            AppRun.click(crm.in(R.id.ll_deal_create_date));
            // The deal date is taken from the picker as offered, giving the form a date before it
            // is saved.
            AppRun.click(CrmTest.topWindow().findViewById(R.id.tv_ok));
            crm.title(R.id.common_title_deal_create, R.id.title_rightLayout);
            // A deal stored with this customer's id confirms the pick was saved with the deal, not
            // only shown on the form.
            crm.await("deal stored", () -> CrmTest.stored("deals", "customerId", id) != null);
        } finally {
            // The deal is removed before its customer, looked up by customerId because its own id
            // is never read during the test.
            JsonObject deal = CrmTest.stored("deals", "customerId", id);
            if (deal != null) {
                AppRun.server().remove("deals", deal.get("id").getAsString());
            }
            forget(id);
        }
    }
}
