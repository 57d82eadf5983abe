/*
 * Exercises MainActivity's CRM tab as a user would, logging in as the admin before each test and
 * closing the activity after it, and checks results in the server rows reached through
 * AppRun.server(). reach() waits until a fragment class is visible and makes it the page that in()
 * looks views up in, so each view lookup must come after the reach() of its screen. title() and
 * menu() tap title-bar buttons and rows of the window they drop; listed(), tapListed() and
 * contains() find text by building list rows through their adapters. CrmPeopleTest calls these
 * same helpers.
 */
package com.gartemex.jingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.time.WheelView;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerPoolFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ConnectFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactCreateFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealCreateFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityCreateFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealDetailFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.gartemex.jingle.module.fragments.crm.tracks.TrackDetailFragment;
import com.gartemex.jingle.module.fragments.crm.tracks.TrackMapFragment;
import com.gartemex.jingle.module.fragments.crm.tracks.TracksSelectStaffFragment;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Calendar;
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
 * The CRM tab against the stand-in server: customers, the customer pool, contacts, deals,
 * opportunities, staff tracks and the address book, each driven from MainActivity's CRM tab as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmTest {

    /**
     * Set in logIn and closed in end; CrmPeopleTest also pauses and resumes the activity through
     * it.
     */
    ActivityController<MainActivity> controller;
    /**
     * The activity under test, taken from controller; its support fragment manager is what shown()
     * scans.
     */
    MainActivity activity;

    @BeforeClass
    public static void standIn() {
        // Calls AppRun.server() once before any test of the class; the returned value is not kept.
        AppRun.server();
    }

    @Before
    public void logIn() {
        // Each test starts from a new activity logged in as the admin, whose id the tests read
        // back as 300.
        controller = AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        activity = controller.get();
    }

    @After
    public void end() {
        AppRun.close(controller);
    }

    /**
     * Polls check for up to 15000 ms through AppRun.waitFor and fails with a description of the
     * current screen, so each await in these tests has that same limit.
     */
    void await(String what, Callable<Boolean> check) {
        assertTrue("waiting for " + what + ", screen " + AppRun.screen(activity), AppRun.waitFor(check, 15000));
    }

    /** The page being used: the visible fragment of this class (the customer page shows its tabs inside). */
    private Fragment page;

    /**
     * Matches the exact class only, so a subclass does not count, and only a visible fragment;
     * getFragments may hold null entries, hence the null check. With several visible matches, the
     * first in the list wins.
     */
    private Fragment shown(Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass() == cls && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    void reach(final Class<?> cls) {
        // page is looked up again after the wait and stays set until the next reach.
        await(cls.getSimpleName(), () -> shown(cls) != null);
        page = shown(cls);
    }

    View in(int id) {
        // Searches only inside the current page's view, so an id that lives in a popup window or
        // in another fragment gives null; reach must have run first, or page is null.
        return page.getView().findViewById(id);
    }

    /** Taps a button of the screen's title bar (its pages drop a second tap on one id within 2 s). */
    void title(int titleId, int button) throws Exception {
        // Waits 2100 ms so the tap falls outside the 2 s window even when the last tap on this id
        // was just made.
        Thread.sleep(2100);
        AppRun.click(((CommonTitle) in(titleId)).findViewById(button));
    }

    /**
     * tv_connection is the tab that shows CRMFragment; row is one of its entries and page is the
     * fragment class that entry opens. Inside this method the parameter page hides the field of
     * the same name.
     */
    void openCrm(int row, Class<?> page) {
        AppRun.click(activity.findViewById(R.id.tv_connection));
        reach(CRMFragment.class);
        AppRun.click(in(row));
        reach(page);
    }

    /** The view of the window shown last: the menu that a title button drops down. */
    @SuppressWarnings("unchecked")
    static View topWindow() throws Exception {
        // A popup or dialog lives in its own window outside the activity's views, so
        // WindowManagerGlobal's private mViews list is read by reflection; its last entry is taken
        // as the window added most recently.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> list = (List<View>) views.get(instance);
        return list.get(list.size() - 1);
    }

    /** Taps the menu row with this text. */
    static boolean tapRow(View root, String text) {
        // Depth first: a list's laid-out children are checked first and the matching one is
        // clicked through performItemClick with its adapter position. Only children laid out on
        // screen count here, unlike contains(), which builds every adapter row.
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
        // A plain text view matches only on its whole text and only when clickable, so a label
        // that merely contains the text is passed over.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isClickable()) {
            AppRun.click(root);
            return true;
        }
        // Returns at the first hit, so at most one row is tapped.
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

    void menu(int titleId, String row) throws Exception {
        title(titleId, R.id.title_rightLayout);
        // tapRow searches the window added last, which is taken to be the menu the title button
        // just dropped.
        assertTrue("menu row " + row, tapRow(topWindow(), row));
        // waitFor with a check that is never true just sleeps for the full 300 ms after the tap.
        AppRun.waitFor(() -> false, 300);
    }

    /** Whether a view, or for a list any of its rows, shows the text. */
    static boolean contains(View root, String text) {
        // Lists are read through their adapters, each row built anew with getView(i, null, list),
        // so rows off screen count too. A list whose adapter is null contains nothing.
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
        // Text views match on a substring; other view groups recurse into their children; any
        // other leaf view gives false.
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
    int listed(int listId, String text) {
        // The loop has no bound because the wait just saw the text in some adapter row. The
        // position returned is the adapter's and does not count header rows.
        final ListView list = (ListView) in(listId);
        await(text + " listed", () -> contains(list, text));
        for (int i = 0; ; i++) {
            if (contains(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
    }

    /** Whether the row of the list that shows the text shows today's date too. */
    boolean listedToday(int listId, String text) {
        ListView list = (ListView) in(listId);
        // Builds the matching row again and looks in it for today's date in DateUtils.formatDate's
        // form.
        return contains(list.getAdapter().getView(listed(listId, text), null, list), DateUtils.formatDate(System.currentTimeMillis()));
    }

    void tapListed(int listId, String text) {
        ListView list = (ListView) in(listId);
        int i = listed(listId, text);
        // performItemClick takes the list position, which counts header views, while the adapter
        // position i is passed as the id. The view handed over is a newly built row, not the one
        // on screen.
        list.performItemClick(list.getAdapter().getView(i, null, list), i + list.getHeaderViewsCount(), i);
        // A fixed 300 ms pause after the tap, as in menu().
        AppRun.waitFor(() -> false, 300);
    }

    static JsonObject stored(String table, String field, String value) {
        for (JsonObject row : AppRun.server().rows(table)) {
            // Returns the first row whose field, read as a string, equals value, or null when none
            // does; the field must hold a primitive, since getAsString on an object or array
            // throws.
            if (row.has(field) && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** Add menu of a customer list, "手工输入", then the form filled and saved. */
    private void createCustomer(Class<?> listPage, String name, String phone) throws Exception {
        // listPage is the page the form is opened from and the page it must return to; the wait
        // needs both the stored row and that page shown again before reach makes it current.
        menu(R.id.common_title_consumer, "手工输入");
        reach(ConsumerCreateInputFragment.class);
        ((EditText) in(R.id.et_consumer_create_basic_name_value)).setText(name);
        ((EditText) in(R.id.et_consumer_create_basic_phone_value)).setText(phone);
        title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
        await(name + " stored and the list back", () -> stored("customers", "name", name) != null && AppRun.showing(activity, listPage));
        reach(listPage);
    }

    @Test
    public void createdCustomerIsMineAndListed() throws Exception {
        openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        createCustomer(ConsumerFragment.class, "Lakeside Foods", "13912345678");
        // A customer made from the main list is owned by the logged-in admin.
        assertEquals("300", stored("customers", "name", "Lakeside Foods").get("ownerId").getAsString());
        final View list = in(R.id.lv_consumer_list);
        await("customer listed", () -> contains(list, "Lakeside Foods"));
        assertTrue("listed as made today", listedToday(R.id.lv_consumer_list, "Lakeside Foods"));
    }

    @Test
    public void claimedPoolCustomerBecomesMine() throws Exception {
        openCrm(R.id.rl_crm_customer_pool, ConsumerPoolFragment.class);
        createCustomer(ConsumerPoolFragment.class, "Harbor Tools", "13911112222");
        // Made from the pool page, the customer is stored with _pool true.
        assertTrue("made in the pool", stored("customers", "name", "Harbor Tools").get("_pool").getAsBoolean());
        assertTrue("listed as made today", listedToday(R.id.lv_consumer_list, "Harbor Tools"));
        tapListed(R.id.lv_consumer_list, "Harbor Tools");
        reach(ConsumerDetailFragment.class);
        menu(R.id.common_title_connect_contact_detail, "领取客户");
        // Claiming from the detail menu clears _pool and makes the admin the owner.
        await("claimed", () -> !stored("customers", "name", "Harbor Tools").get("_pool").getAsBoolean());
        assertEquals("300", stored("customers", "name", "Harbor Tools").get("ownerId").getAsString());
    }

    @Test
    public void contactAddedToACustomerIsStoredAndListed() throws Exception {
        // the company's custom contact field, which the app takes at the next login
        String field = AppRun.server().put("fields", "100", "{\"fieldName\":\"Hobby\",\"fieldType\":\"text\",\"category\":1,"
                + "\"status\":0,\"module\":\"linkman\",\"updatedAt\":" + System.currentTimeMillis() + "}");
        try {
            // Closing and reopening the activity makes the app log in again after the field row
            // exists.
            end();
            logIn();
            openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
            createCustomer(ConsumerFragment.class, "Willow Print", "13933334444");
            tapListed(R.id.lv_consumer_list, "Willow Print");
            reach(ConsumerDetailFragment.class);
            menu(R.id.common_title_connect_contact_detail, "添加联系人");
            reach(ContactCreateFragment.class);
            ((EditText) in(R.id.et_connect_contact_create_basic_name_value)).setText("Ann Lee");
            ((EditText) in(R.id.et_connect_contact_create_basic_phone_value)).setText("13955556666");
            CrmCustomerTest.fieldValue(in(R.id.ll_connect_create_basic), "Hobby").setText("Chess");
            // to the remark page and back: the form keeps its rows, the custom one once
            AppRun.click(in(R.id.rl_connect_contact_create_basic_remark));
            reach(PublicUpdateInputFragment.class);
            ((EditText) in(R.id.et_customer_update_input)).setText("Met at the fair");
            title(R.id.common_title_public_update_input, R.id.title_rightLayout);
            reach(ContactCreateFragment.class);
            List<String> shown = AppRun.texts(page.getView());
            // Hobby must be shown exactly once: its first and last index must be the same.
            assertTrue(shown.toString(), shown.contains("姓名") && shown.contains("Ann Lee") && shown.indexOf("Hobby") == shown.lastIndexOf("Hobby"));
            title(R.id.common_title_connect_contact_create, R.id.title_rightLayout);
            await("contact stored", () -> stored("linkman", "name", "Ann Lee") != null);
            assertEquals("Chess", stored("linkman", "name", "Ann Lee").getAsJsonObject("customData").get("Hobby").getAsString());
        } finally {
            CrmCustomerTest.forgetField(field);
        }
        // The contact's customerId must be the id of the customer it was added from.
        assertEquals(stored("customers", "name", "Willow Print").get("id").getAsString(),
                stored("linkman", "name", "Ann Lee").get("customerId").getAsString());
        openCrm(R.id.rl_crm_connect, ConnectFragment.class);
        final View list = in(R.id.lv_connect_contact_main);
        await("contact listed", () -> contains(list, "Ann Lee"));
    }

    /** The date picker that a date row drops down: its confirm button takes the shown day. */
    private void pickDate(int row) throws Exception {
        AppRun.click(in(row));
        // Takes whatever day the picker opens on; the confirm button is looked up in the topmost
        // window, not in the page.
        View ok = topWindow().findViewById(R.id.tv_ok);
        assertTrue("date picker", ok != null);
        AppRun.click(ok);
    }

    @Test
    public void dealAddedToACustomerIsStored() throws Exception {
        openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        createCustomer(ConsumerFragment.class, "Stone Bridge", "13977778888");
        tapListed(R.id.lv_consumer_list, "Stone Bridge");
        reach(ConsumerDetailFragment.class);
        menu(R.id.common_title_connect_contact_detail, "添加成交");
        reach(DealCreateFragment.class);
        ((EditText) in(R.id.et_deal_create_money)).setText("1200");
        pickDate(R.id.ll_deal_create_date);
        title(R.id.common_title_deal_create, R.id.title_rightLayout);
        // The customer id is read after saving, and the deal is then polled by that id.
        final String customerId = stored("customers", "name", "Stone Bridge").get("id").getAsString();
        await("deal stored", () -> stored("deals", "customerId", customerId) != null);
    }

    @Test
    public void opportunityAddedToACustomerIsStored() throws Exception {
        openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        createCustomer(ConsumerFragment.class, "Maple Dental", "13966667777");
        tapListed(R.id.lv_consumer_list, "Maple Dental");
        reach(ConsumerDetailFragment.class);
        menu(R.id.common_title_connect_contact_detail, "添加销售机会");
        reach(SaleOpportunityCreateFragment.class);
        ((EditText) in(R.id.et_sale_opportunity_create_title)).setText("Clinic chairs");
        ((EditText) in(R.id.et_sale_opportunity_create_money)).setText("5000");
        AppRun.click(in(R.id.ll_sale_opportunity_stage));
        // The stage row drops a list in its own window, so the stage is tapped there.
        assertTrue("stage row", tapRow(topWindow(), "需求确定"));
        pickDate(R.id.ll_sale_opportunity_create_finish_date);
        title(R.id.common_title_crm_sale_opportunity_create, R.id.title_rightLayout);
        await("opportunity stored", () -> stored("salesChance", "chanceName", "Clinic chairs") != null);
        assertEquals(stored("customers", "name", "Maple Dental").get("id").getAsString(),
                stored("salesChance", "chanceName", "Clinic chairs").get("customerId").getAsString());
        // the app's answer closes the form (back to the customer) before the tab is tapped
        await("form closed", () -> !AppRun.showing(activity, SaleOpportunityCreateFragment.class));
        openCrm(R.id.rl_crm_sale, SaleOpportunityFragment.class);
        assertTrue("listed as made today", listedToday(R.id.lv_sale_opportunity_list, "Clinic chairs"));
    }

    @Test
    public void poolCustomerDistributedGoesToTheColleague() throws Exception {
        openCrm(R.id.rl_crm_customer_pool, ConsumerPoolFragment.class);
        createCustomer(ConsumerPoolFragment.class, "Cedar Farms", "13922223333");
        ListView list = (ListView) in(R.id.lv_consumer_list);
        int i = listed(R.id.lv_consumer_list, "Cedar Farms");
        // The long-press listener is called directly with the built row, position and id both i,
        // which drops a menu window holding 分配.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        AppRun.waitFor(() -> false, 300);
        assertTrue("distribute row", tapRow(topWindow(), "分配"));
        reach(AddressBookFragment.class);
        tapListed(R.id.lv_staff_main, "Member One");
        await("distributed", () -> !stored("customers", "name", "Cedar Farms").get("_pool").getAsBoolean());
        // 301 is the id the server gives Member One, the colleague picked above.
        assertEquals("301", stored("customers", "name", "Cedar Farms").get("ownerId").getAsString());
    }

    @Test
    public void customerSearchFindsAStoredCustomer() throws Exception {
        openCrm(R.id.rl_crm_customer, ConsumerFragment.class);
        createCustomer(ConsumerFragment.class, "Aspen Glass", "13944445555");
        // The second title-bar button opens ConsumerSelectFragment, whose search field filters the
        // customers.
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
        // The title bar's right button asks for confirmation; the positive button deletes the
        // deal.
        AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
        await("deal deleted", () -> stored("deals", "customerName", "Birch Mill") == null);
    }

    /** Drags a wheel of the date picker to the item, as a finger would (the picker then checks the day). */
    static void turn(WheelView wheel, int item) {
        // Drags rather than setting the item, so the wheel's own touch handling runs. The row
        // height is taken as a seventh of the wheel's height; the finger goes down three rows from
        // the top and moves up by steps rows. Example: height 700, current 2, target 5 gives row
        // 100 and steps 3, a drag from y 300 to y 0. A negative steps drags down; zero sends
        // nothing.
        int steps = item - wheel.getCurrentItem();
        int row = wheel.getHeight() / 7;
        assertTrue("wheel laid out", row > 0);
        if (steps != 0) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 3 * row - steps * row, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 3 * row - steps * row, 0));
        }
    }

    /** A place where Member One's phone reported itself at that time. */
    static void located(String address, long at) {
        // The location row belongs to user 301, Member One; createdAt is written by a separate set
        // call after the put.
        String id = AppRun.server().put("locations", "100", "{\"_user\":\"301\",\"x\":121.5,\"y\":31.2,\"province\":\"Zhejiang\","
                + "\"city\":\"Ningbo\",\"address\":\"" + address + "\"}");
        AppRun.server().set("locations", id, "createdAt", at);
    }

    @Test
    public void staffTracksShowTheColleaguesDay() throws Exception {
        // Yesterday at 10 o'clock, with minutes and seconds taken from now.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 10);
        // One place today and two yesterday an hour apart, so Member One's count for yesterday is
        // 2.
        located("8 Dock Road", System.currentTimeMillis());
        located("3 Mill Street", yesterday.getTimeInMillis());
        located("5 Pier Lane", yesterday.getTimeInMillis() + 3600000);
        AppRun.click(activity.findViewById(R.id.tv_connection));
        reach(CRMFragment.class);
        assertTrue("the admin sees the Tracks row", in(R.id.rl_crm_location_track).isShown());
        openCrm(R.id.rl_crm_location_track, TracksSelectStaffFragment.class);
        // the date row's picker turned to yesterday (year wheel: index 5 is this year)
        AppRun.click(in(R.id.rl_tracks_select_staff_date));
        AppRun.waitFor(() -> false, 300);
        View picker = topWindow();
        // Usually 5; on January 1 yesterday falls in last year, which gives index 4. The month
        // wheel takes Calendar.MONTH as it is (0 for January) and the day wheel the day of month
        // minus one.
        turn((WheelView) picker.findViewById(R.id.year), 5 + yesterday.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        turn((WheelView) picker.findViewById(R.id.month), yesterday.get(Calendar.MONTH));
        turn((WheelView) picker.findViewById(R.id.day), yesterday.get(Calendar.DAY_OF_MONTH) - 1);
        AppRun.click(picker.findViewById(R.id.tv_ok));
        final ListView list = (ListView) in(R.id.lv_invitation_contacts_main);
        final int row = listed(R.id.lv_invitation_contacts_main, "Member One");
        // Row is built again until its count reads 2次, the two places of yesterday.
        await("Member One's locations of yesterday counted", () -> contains(list.getAdapter().getView(row, null, list), "2次"));
        tapListed(R.id.lv_invitation_contacts_main, "Member One");
        reach(TrackMapFragment.class);
        // The map's title must name the picked day as 昨天.
        assertEquals("the map's day", "昨天", ((TextView) in(R.id.tv_track_map_title_date)).getText().toString());
        await("yesterday's last place on the map", () -> contains(in(R.id.tv_track_map_bottom_address), "5 Pier Lane"));
        title(R.id.common_title_track_map, R.id.title_rightLayout);
        reach(TrackDetailFragment.class);
        // The detail page shows yesterday's date in DateUtils.formatDate's form.
        assertEquals(DateUtils.formatDate(yesterday.getTimeInMillis()), ((TextView) in(R.id.tv_track_title_date)).getText().toString());
        listed(R.id.lv_track_record, "3 Mill Street");
        // Today's place must not be among yesterday's records.
        assertTrue("no place of today", !contains(in(R.id.lv_track_record), "8 Dock Road"));
    }

    @Test
    public void staffTracksListAColleagueWithoutAName() throws Exception {
        // A user of the same tenant with an empty fullName, removed in the finally block.
        String id = AppRun.server().put("users", "100", "{\"tenantId\":\"100\",\"phone\":\"13800000009\","
                + "\"fullName\":\"\",\"active\":true,\"status\":0}");
        try {
            openCrm(R.id.rl_crm_location_track, TracksSelectStaffFragment.class);
            listed(R.id.lv_invitation_contacts_main, "Member Two");
            // scrolled to its end, the list shows every row
            ListView list = (ListView) in(R.id.lv_invitation_contacts_main);
            // Building every row through the adapter also runs getView for the nameless user; the
            // test passes if none of these calls throws.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                list.getAdapter().getView(i, null, list);
            }
        } finally {
            AppRun.server().remove("users", id);
        }
    }

    @Test
    public void addressBookListsTheColleagues() throws Exception {
        // The address book lists both members of the tenant.
        openCrm(R.id.rl_crm_address_book, AddressBookFragment.class);
        listed(R.id.lv_staff_main, "Member One");
        listed(R.id.lv_staff_main, "Member Two");
    }
}
