/*
 * Walks the app from launch through the guide, the login and four bottom tabs on a fixed 360 x 740
 * dp screen with native graphics, running check() after each step. check gathers every shown view
 * with a click listener and an id from the top screen, plus the action bar once past guide and
 * login. Each control must then have a size, lie in the window unless an ancestor scrolls, and be,
 * or hold, the view that hit() finds at its centre. Faults from every screen go into one list that
 * is asserted empty at the end, so one run reports them all.
 */
package com.gartemex.jingle;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.GuideFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The walk from the start on a phone of 360 x 740 dp: the guide, the login, and each tab. On every screen each
 * control that the code listens to has a size, lies on the screen (or in a list or scroll view) and is the view
 * that a touch at its centre reaches; an empty list's empty state, which the code shows over it, may cover it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void everyControlFromTheStartCanBeTouched() {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        // Collects fault text across all screens instead of stopping at the first.
        List<String> faults = new ArrayList<>();
        assertTrue(AppRun.reach(activity, GuideFragment.class, 15000));
        check(activity, faults);
        AppRun.passGuide(activity);
        check(activity, faults);
        AppRun.typeLogin(activity, AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD);
        assertTrue(AppRun.reach(activity, DataFragment.class, 15000));
        // Parallel arrays: tapping tabs[i] must bring up screens[i].
        int[] tabs = {R.id.tv_first, R.id.tv_works, R.id.tv_connection, R.id.tv_mine};
        Class<?>[] screens = {DataFragment.class, WorksFragment.class, CRMFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            AppRun.click(activity.findViewById(tabs[i]));
            assertTrue(AppRun.reach(activity, screens[i], 5000));
            check(activity, faults);
        }
        // Joining with newlines prints each fault on its own line; an empty join is the pass.
        assertEquals("", String.join("\n", faults));
        AppRun.close(controller);
    }

    /** The controls of the screen on top and of the tab bar. */
    private static void check(MainActivity activity, List<String> faults) {
        // The condition never holds and the result is ignored; the call is there for the time it
        // spends before layout is read.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);
        Fragment screen = AppRun.screen(activity);
        View root = activity.getWindow().getDecorView();
        // The decor view's size from 0,0, compared with screen positions from getLocationOnScreen
        // below.
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        List<View> controls = new ArrayList<>();
        collect(screen.getView(), controls);
        // Guide and login screens are checked without the action bar.
        if (!(screen instanceof GuideFragment) && !(screen instanceof LoginFragment)) {
            collect(activity.findViewById(R.id.main_actionbar), controls);
        }
        for (View v : controls) {
            // Faults are named by screen class and resource entry name; collect keeps only views
            // with an id, so there is one to look up.
            String name = screen.getClass().getSimpleName() + ": " + v.getResources().getResourceEntryName(v.getId());
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            // Probes the centre, e.g. a 100 x 40 px control at 20,300 is probed at 70,320.
            View touched = hit(root, r.centerX(), r.centerY());
            // The three checks exclude each other in order: a zero size is reported alone, an
            // off-window control only when nothing above it scrolls, and the touch test runs only
            // when the centre is inside the window.
            if (r.isEmpty()) {
                faults.add(name + " is 0 px");
            } else if (!window.contains(r) && !scrolls(v)) {
                faults.add(name + " is off the screen at " + r.toShortString());
            } else if (window.contains(r.centerX(), r.centerY()) && !within(touched, v)
                    && !within(touched, screen.getView().findViewById(R.id.rl_public_no_data))) {
                faults.add(name + " is not reached by a touch: " + touched);
            }
        }
    }

    private static void collect(View v, List<View> out) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Views with no id are left out, since each fault is named by its resource id.
        if (v.hasOnClickListeners() && v.getId() != View.NO_ID) {
            out.add(v);
        }
        // List views are not entered: their rows are adapter views, not fixed controls.
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean scrolls(View v) {
        // Climbs while the parent is a View, stopping at the view root.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            // canScrollVertically(1) catches other containers that can still move down.
            if (p instanceof ScrollView || p instanceof AbsListView || ((View) p).canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at x, y reaches: the last drawn shown child that holds the point, down the tree. */
    private static View hit(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Last child first, since later children draw above earlier ones and take the touch.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                Rect r = new Rect();
                View c = g.getChildAt(i);
                // getGlobalVisibleRect gives clipped on-screen bounds and is false when nothing
                // shows, so a child clipped away does not take the point.
                if (c.getVisibility() == View.VISIBLE && c.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    return hit(c, x, y);
                }
            }
        }
        // The deepest match, or v itself when no child holds the point.
        return v;
    }

    private static boolean within(View v, View control) {
        // True if control is v or one of its ancestors; a null control never matches, because p is
        // never null inside the loop.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == control) {
                return true;
            }
        }
        return false;
    }
}
