package com.gartemex.jingle;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.login.GuideFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.login.SplashFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start shows the splash, then on a first run the guide, whose last page opens the login;
 * a later start of a logged-in user goes straight to the Data tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void splashThenGuideThenLogin() {
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();
        // MainActivity opens the splash first; once it has passed, a first run shows the guide
        assertTrue(AppRun.reach(activity, GuideFragment.class, 15000));
        assertTrue(activity.fragmentCache.containsFragment(SplashFragment.class));
        AppRun.passGuide(activity);
        assertTrue(AppRun.showing(activity, LoginFragment.class));
        AppRun.close(controller);
    }

    @Test
    public void nextLaunchAfterLoginSkipsGuideAndLogin() {
        AppRun.close(AppRun.loggedIn(AppRun.ADMIN_PHONE, AppRun.ADMIN_PASSWORD));
        ActivityController<MainActivity> controller = AppRun.relaunch();
        MainActivity activity = controller.get();
        assertTrue(AppRun.reach(activity, DataFragment.class, 15000));
        assertFalse(activity.fragmentCache.containsFragment(GuideFragment.class));
        AppRun.close(controller);
    }
}
