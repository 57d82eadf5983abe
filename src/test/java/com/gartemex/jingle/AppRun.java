package com.gartemex.jingle;

import android.app.Activity;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.DatabaseHelper;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.GuideFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Test helper: starts the stand-in server once per JVM and points the app at it through the
 * system property jingle.server (ApiConfig reads it once, so this runs before any app class
 * loads), then runs MainActivity the way Android starts it and drives its main looper.
 */
public final class AppRun {

    /** The seed's admin (stubs/stubserver/seed.json), as the user knows them. */
    public static final String ADMIN_PHONE = "13800000001";
    public static final String ADMIN_PASSWORD = "admin123";

    private static StubServer server;

    private AppRun() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("jingle.server", server.url());
        }
        return server;
    }

    /** JingleApplication (from the manifest), then MainActivity created, started, resumed, shown. */
    public static ActivityController<MainActivity> launch() {
        if (!com.gartemex.jingle.module.api.ApiConfig.apiUrl.startsWith(server().url())) {
            throw new IllegalStateException("the app reads " + com.gartemex.jingle.module.api.ApiConfig.apiUrl
                    + ", not the stand-in at " + server().url() + ": call AppRun.server() in @BeforeClass");
        }
        freshInstall();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts MainActivity again on what the last run left (preferences, database). */
    public static ActivityController<MainActivity> relaunch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The app keeps its preferences, profile and database in statics that outlive one test's
     * Application in the same JVM; each test starts as a fresh install.
     */
    private static void freshInstall() {
        PreferenceUtils.clear();
        JingleBaseFragment.userProfile = null;
        try {
            DatabaseHelper.getInstance().rebuildTables(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the screens' 2-s tap guard (keyed by view id): a new process starts without the last test's taps
        try {
            java.lang.reflect.Field taps = JingleBaseFragment.class.getDeclaredField("lastClickTimes");
            taps.setAccessible(true);
            ((java.util.Map<?, ?>) taps.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (its clock moves on in small steps) while the app's own threads talk to
     * the server, until the check holds or the time is up.
     */
    public static boolean waitFor(Callable<Boolean> check, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                if (Boolean.TRUE.equals(check.call())) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The fragment on top of the content container: the last added one that is visible. */
    public static Fragment screen(MainActivity activity) {
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

    public static boolean showing(MainActivity activity, Class<?> clazz) {
        Fragment f = screen(activity);
        return f != null && f.getClass() == clazz;
    }

    /** Waits until the given screen is on top. */
    public static boolean reach(MainActivity activity, final Class<?> clazz, long timeoutMillis) {
        final MainActivity a = activity;
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showing(a, clazz);
            }
        }, timeoutMillis);
    }

    /** The texts of the TextViews (and their subclasses) that are shown under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static <T extends View> T view(MainActivity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** First launch: the splash passes, the guide shows; a tap on its last page opens the login. */
    public static void passGuide(MainActivity activity) {
        if (!reach(activity, GuideFragment.class, 15000)) {
            throw new AssertionError("no guide, screen " + screen(activity));
        }
        ViewPager pager = view(activity, R.id.fragment_guide_pagers);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                click(pager.getChildAt(i));
            }
        }
        if (!reach(activity, LoginFragment.class, 5000)) {
            throw new AssertionError("no login, screen " + screen(activity));
        }
    }

    /** Types the phone and password into the login screen and taps the login button. */
    public static void typeLogin(MainActivity activity, String phone, String password) {
        EditText phoneView = view(activity, R.id.et_login_phone);
        EditText passwordView = view(activity, R.id.et_login_password);
        phoneView.setText(phone);
        passwordView.setText(password);
        click(view(activity, R.id.btn_login_confirm));
    }

    /** Launches the app, passes the guide and logs in; returns once the Data tab shows. */
    public static ActivityController<MainActivity> loggedIn(String phone, String password) {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        passGuide(activity);
        typeLogin(activity, phone, password);
        if (!reach(activity, DataFragment.class, 15000)) {
            throw new AssertionError("no data tab, screen " + screen(activity));
        }
        return controller;
    }

    /** Ends the activity, so its and its fragments' EventBus registrations go. */
    public static void close(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
    }

    /**
     * Taps a view as a user would, a moment after the last tap (the tabs drop taps within 200 ms),
     * then runs what the tap posts (ButterKnife's debounce re-enable too).
     */
    public static void click(View v) {
        shadowOf(getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        try {
            // MainActivity's tab guard reads the wall clock
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the button of the dialog that shows now (e.g. DialogInterface.BUTTON_POSITIVE). */
    public static void tapDialog(int which) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The phone's own data (contacts, call log) as a test puts it: read only, it answers queries alone. */
    public abstract static class ReadOnlyProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The phone's contacts provider holds one contact with one number; its list is read through the given cursor. */
    static void phoneContact(Activity activity, RoboCursor contacts, String name, String number) {
        contacts.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER));
        contacts.setResults(new Object[][]{{"7", name, 1}});
        RoboCursor numbers = new RoboCursor();
        numbers.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DATA));
        numbers.setResults(new Object[][]{{number}});
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI, contacts);
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, numbers);
    }
}
