/*
 * Checks that the senior filter of the deal list and of the opportunity list narrows each list
 * both by an owner picked in the address book and by a money range from the slider. It checks this
 * on screen and in the GET request the app logs. Each test seeds three rows: one owned by 302
 * inside the range, one owned by 302 above it, and one owned by 300 inside it, so only the first
 * may remain. ownerAndMoney walks the filter popup, and asked reads the request log. Filter rows
 * the app saves to the screens table are found by comparing ids with a list taken before the test,
 * and removed.
 */
package com.gartemex.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.edmodo.rangebar.RangeBar;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The senior filters of the CRM lists whose menus differ from the customer list's: the deal list's
 * and the opportunity list's owner (picked in the address book, then ticked) with the money range
 * of their slider. The pool's and the contacts' owner filters take the customer list's path
 * (CrmMoreTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmFilterTest extends CrmJobs {

    /** A list call in the app's request log holds all these in its query. */
    private static boolean asked(String path, String... parts) {
        // Reads the log lines tagged "LogsInterceptor". A match must be a GET whose path is
        // followed by "?" and whose line contains every part, e.g. ownerId=302 together with
        // dealMoney=10.0%2C50.0, where %2C is an encoded comma.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogsInterceptor")) {
            if (item.msg.startsWith("--> GET") && item.msg.contains(path + "?")
                    && Arrays.stream(parts).allMatch(item.msg::contains)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the ids the screens table holds now. Taken before a test, it lets the finally block
     * remove only screens the app saved during that test.
     */
    private static List<String> screens() {
        List<String> ids = new ArrayList<>();
        for (JsonObject screen : AppRun.server().rows("screens")) {
            ids.add(screen.get("id").getAsString());
        }
        return ids;
    }

    /**
     * On a list page: the senior filter's owner menu opens the address book, where Member Two is
     * picked; then Member Two is ticked, the slider set to 1-5 (万), and the filter confirmed.
     */
    private void ownerAndMoney(int seniorTab, Class<?> page) throws Exception {
        AppRun.click(crm.in(seniorTab));
        // At first the owner menu holds only its address-book entry, as the assertion checks.
        ListView owners = (ListView) WorksMoreTest.popup().findViewById(R.id.popone_second_listView);
        assertEquals(Arrays.asList("选择负责人"), AppRun.texts(owners));
        owners.performItemClick(owners.getChildAt(0), 0, 0);
        crm.reach(AddressBookFragment.class);
        crm.tapListed(R.id.lv_staff_main, "Member Two");
        // The confirm button takes the picked member back to the list page, which crm.reach waits
        // for.
        AppRun.click(crm.in(R.id.btn_selected_confirm));
        crm.reach(page);

        WorksMoreTest.pause(2100);
        AppRun.click(crm.in(seniorTab));
        View popup = WorksMoreTest.popup();
        ListView menu = (ListView) popup.findViewById(R.id.popone_second_listView);
        // The picked member is now the second entry. performItemClick at position 1 ticks them.
        assertEquals(Arrays.asList("选择负责人", "Member Two"), AppRun.texts(menu));
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        ListView groups = (ListView) popup.findViewById(R.id.poptow_first_listView);
        // Selects the second entry of the popup's first list before the slider is set.
        AppRun.click(groups.getChildAt(1));
        ((RangeBar) popup.findViewById(R.id.rangebar)).setThumbIndices(1, 3);
        // Clearing the log here means asked sees only requests sent after the filter is confirmed.
        ShadowLog.clear();
        AppRun.click(popup.findViewById(R.id.tv_pop_right));
    }

    @Test
    public void dealsOfThePickedOwnerInTheMoneyRange() throws Exception {
        long now = System.currentTimeMillis();
        // Screen ids before the test, for the clean-up.
        List<String> before = screens();
        List<String> deals = new ArrayList<>();
        deals.add(AppRun.server().put("deals", "100", "{\"ownerId\":\"302\",\"userId\":\"302\",\"customerName\":\"Pine Kiosk\","
                + "\"dealMoney\":20000,\"dealAt\":" + now + "}"));
        deals.add(AppRun.server().put("deals", "100", "{\"ownerId\":\"302\",\"userId\":\"302\",\"customerName\":\"Oak Depot\","
                + "\"dealMoney\":80000,\"dealAt\":" + now + "}"));
        deals.add(AppRun.server().put("deals", "100", "{\"ownerId\":\"300\",\"userId\":\"300\",\"customerName\":\"Elm Studio\","
                + "\"dealMoney\":30000,\"dealAt\":" + now + "}"));
        try {
            crm.openCrm(R.id.rl_crm_deal, DealFragment.class);
            // Before filtering, the list holds both the admin's deal and a deal of owner 302, so a
            // narrowed list later is the filter's doing.
            crm.listed(R.id.lv_deal_list, "Elm Studio");
            // all deals: the subordinates' too
            crm.listed(R.id.lv_deal_list, "Pine Kiosk");
            ownerAndMoney(R.id.tv_deal_filter_senior, DealFragment.class);

            final ListView list = (ListView) crm.in(R.id.lv_deal_list);
            // Pine Kiosk (302, 20000) must stay and Elm Studio (300, 30000) must go.
            crm.await("Member Two's deal of 1-5 万", () -> CrmTest.contains(list, "Pine Kiosk") && !CrmTest.contains(list, "Elm Studio"));
            assertTrue(asked("/deals", "ownerId=302", "dealMoney=10.0%2C50.0"));
            // Oak Depot has the right owner but 80000 money, so only the range removes it.
            assertFalse(CrmTest.contains(list, "Oak Depot"));
        } finally {
            for (String id : deals) {
                AppRun.server().remove("deals", id);
            }
            // Only screens that were not there before the test are removed.
            for (String id : screens()) {
                if (!before.contains(id)) {
                    AppRun.server().remove("screens", id);
                }
            }
        }
    }

    @Test
    public void opportunitiesOfThePickedOwnerInTheMoneyRange() throws Exception {
        long now = System.currentTimeMillis();
        List<String> before = screens();
        List<String> sales = new ArrayList<>();
        // The same three cases as the deal test: 302 inside the range, 302 above it, and 300
        // inside it.
        sales.add(AppRun.server().put("salesChance", "100", "{\"ownerId\":\"302\",\"userId\":\"302\",\"chanceName\":\"Pine chairs\","
                + "\"saleMoney\":20000,\"saleStage\":1,\"activedAt\":" + now + "}"));
        sales.add(AppRun.server().put("salesChance", "100", "{\"ownerId\":\"302\",\"userId\":\"302\",\"chanceName\":\"Oak shelving\","
                + "\"saleMoney\":80000,\"saleStage\":1,\"activedAt\":" + now + "}"));
        sales.add(AppRun.server().put("salesChance", "100", "{\"ownerId\":\"300\",\"userId\":\"300\",\"chanceName\":\"Elm lamps\","
                + "\"saleMoney\":30000,\"saleStage\":1,\"activedAt\":" + now + "}"));
        try {
            crm.openCrm(R.id.rl_crm_sale, SaleOpportunityFragment.class);
            crm.listed(R.id.lv_sale_opportunity_list, "Elm lamps");
            // all opportunities: the subordinates' too
            crm.listed(R.id.lv_sale_opportunity_list, "Pine chairs");
            ownerAndMoney(R.id.tv_sale_opportunity_filter_senior, SaleOpportunityFragment.class);

            final ListView list = (ListView) crm.in(R.id.lv_sale_opportunity_list);
            // The opportunity list shows chanceName, so the rows are matched by it.
            crm.await("Member Two's opportunity of 1-5 万", () -> CrmTest.contains(list, "Pine chairs") && !CrmTest.contains(list, "Elm lamps"));
            assertTrue(asked("/salesChance", "ownerId=302", "saleMoney=10.0%2C50.0"));
            // Excluded by its money alone, as its owner is the picked one.
            assertFalse(CrmTest.contains(list, "Oak shelving"));
        } finally {
            for (String id : sales) {
                AppRun.server().remove("salesChance", id);
            }
            // The opportunity filter also saves a screen, which is removed as in the deal test.
            for (String id : screens()) {
                if (!before.contains(id)) {
                    AppRun.server().remove("screens", id);
                }
            }
        }
    }
}
