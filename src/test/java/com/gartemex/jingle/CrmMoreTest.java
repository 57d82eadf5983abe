package com.gartemex.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerPoolFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealDetailFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.gartemex.jingle.module.fragments.crm.tracks.TrackDetailFragment;
import com.gartemex.jingle.module.fragments.crm.tracks.TrackMapFragment;
import com.gartemex.jingle.module.fragments.crm.tracks.TracksSelectStaffFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * More jobs of the CRM tab against the stand-in server, each driven from MainActivity's CRM tab
 * as the admin: pool distribution, customer search, deal delete, staff tracks, address book.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmMoreTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment page;

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Before
    public void logIn() {
        controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        activity = controller.get();
    }

    @After
    public void end() {
        AppRun.close(controller);
    }

    private void await(String what, Callable<Boolean> check) {
        assertTrue("waiting for " + what + ", screen " + AppRun.screen(activity), AppRun.waitFor(check, 15000));
    }

    private Fragment shown(Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass() == cls && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private void reach(final Class<?> cls) {
        await(cls.getSimpleName(), () -> shown(cls) != null);
        page = shown(cls);
    }

    private View in(int id) {
        return page.getView().findViewById(id);
    }

    /** Taps a button of the screen's title bar (its pages drop a second tap on one id within 2 s). */
    private void title(int titleId, int button) throws Exception {
        Thread.sleep(2100);
        AppRun.click(((CommonTitle) in(titleId)).findViewById(button));
    }

    private void openCrm(int row, Class<?> cls) {
        AppRun.click(activity.findViewById(R.id.tv_connection));
        reach(CRMFragment.class);
        AppRun.click(in(row));
        reach(cls);
    }

    /** The view of the window shown last: a menu or popup. */
    @SuppressWarnings("unchecked")
    private static View topWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> list = (List<View>) views.get(instance);
        return list.get(list.size() - 1);
    }

    /** Taps the menu row with this text. */
    private static boolean tapRow(View root, String text) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (contains(child, text)) {
                    int pos = list.getPositionForView(child);
                    list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                    return true;
                }
            }
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isClickable()) {
            AppRun.click(root);
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapRow(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a view, or for a list any of its rows, shows the text. */
    private static boolean contains(View root, String text) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (contains(adapter.getView(i, null, list), text)) {
                    return true;
                }
            }
            return false;
        }
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString().contains(text);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (contains(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for a row of the list that shows the text; returns its adapter position. */
    private int listed(int listId, String text) {
        final ListView list = (ListView) in(listId);
        await(text + " listed", () -> contains(list, text));
        for (int i = 0; ; i++) {
            if (contains(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
    }

    private void tapListed(int listId, String text) {
        ListView list = (ListView) in(listId);
        int i = listed(listId, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i + list.getHeaderViewsCount(), i);
        AppRun.waitFor(() -> false, 300);
    }

    private static JsonObject stored(String table, String field, String value) {
        for (JsonObject row : AppRun.server().rows(table)) {
            if (row.has(field) && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** Add menu of a customer list, "手工输入", then the form filled and saved. */
    private void createCustomer(Class<?> listPage, String name, String phone) throws Exception {
        title(R.id.common_title_consumer, R.id.title_rightLayout);
        assertTrue("menu row", tapRow(topWindow(), "手工输入"));
        reach(ConsumerCreateInputFragment.class);
        ((EditText) in(R.id.et_consumer_create_basic_name_value)).setText(name);
        ((EditText) in(R.id.et_consumer_create_basic_phone_value)).setText(phone);
        title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
        await(name + " stored", () -> stored("customers", "name", name) != null);
        reach(listPage);
    }

    @Test
    public void poolCustomerDistributedGoesToTheColleague() throws Exception {
        openCrm(R.id.rl_crm_customer_pool, ConsumerPoolFragment.class);
        createCustomer(ConsumerPoolFragment.class, "Cedar Farms", "13922223333");
        ListView list = (ListView) in(R.id.lv_consumer_list);
        int i = listed(R.id.lv_consumer_list, "Cedar Farms");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        AppRun.waitFor(() -> false, 300);
        assertTrue("distribute row", tapRow(topWindow(), "分配"));
        reach(AddressBookFragment.class);
        tapListed(R.id.lv_staff_main, "Member One");
        await("distributed", () -> !stored("customers", "name", "Cedar Farms").get("_pool").getAsBoolean());
        assertEquals("301", stored("customers", "name", "Cedar Farms").get("ownerId").getAsString());
    }

    @Test
    public void customerSearchFindsAStoredCustomer() throws Exception {
        openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        createCustomer(ConsumerFragment.class, "Aspen Glass", "13944445555");
        title(R.id.common_title_consumer, R.id.title_secondLayout);
        reach(ConsumerSelectFragment.class);
        ((EditText) in(R.id.et_pub_list_search)).setText("Aspen");
        listed(R.id.lv_public_search, "Aspen Glass");
    }

    @Test
    public void dealDeletedFromItsDetailIsGone() throws Exception {
        AppRun.server().put("deals", "100", "{\"ownerId\":\"300\",\"userId\":\"300\",\"customerName\":\"Birch Mill\","
                + "\"dealMoney\":800,\"dealAt\":" + System.currentTimeMillis() + "}");
        openCrm(R.id.rl_crm_deal, DealFragment.class);
        tapListed(R.id.lv_deal_list, "Birch Mill");
        reach(DealDetailFragment.class);
        title(R.id.common_title_crm_deal_detail, R.id.title_rightLayout);
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        await("deal deleted", () -> stored("deals", "customerName", "Birch Mill") == null);
    }

    @Test
    public void staffTracksShowTheColleaguesDay() throws Exception {
        AppRun.server().put("locations", "100", "{\"_user\":\"301\",\"x\":121.5,\"y\":31.2,\"province\":\"Zhejiang\","
                + "\"city\":\"Ningbo\",\"address\":\"8 Dock Road\",\"createdAt\":" + System.currentTimeMillis() + "}");
        openCrm(R.id.rl_crm_location_track, TracksSelectStaffFragment.class);
        AppRun.click(in(R.id.rl_tracks_select_staff_date));
        AppRun.click(topWindow().findViewById(R.id.tv_ok));
        final ListView list = (ListView) in(R.id.lv_invitation_contacts_main);
        final int row = listed(R.id.lv_invitation_contacts_main, "Member One");
        await("Member One's location counted", () -> contains(list.getAdapter().getView(row, null, list), "1次"));
        tapListed(R.id.lv_invitation_contacts_main, "Member One");
        reach(TrackMapFragment.class);
        title(R.id.common_title_track_map, R.id.title_rightLayout);
        reach(TrackDetailFragment.class);
        listed(R.id.lv_track_record, "8 Dock Road");
    }

    @Test
    public void addressBookListsTheColleagues() throws Exception {
        openCrm(R.id.rl_crm_address_book, AddressBookFragment.class);
        listed(R.id.lv_staff_main, "Member One");
        listed(R.id.lv_staff_main, "Member Two");
    }
}
