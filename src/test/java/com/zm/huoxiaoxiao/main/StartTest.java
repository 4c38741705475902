/*
 * Tests of the app's start. A first launch goes through the guide to the main screen with Home
 * current, and later launches go straight to MainActivity. A login must survive a new user object
 * and a new Application start. Pressing back during the splash must leave no screen started after
 * it.
 */
package com.zm.huoxiaoxiao.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AppUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenTheHomeTabAndALaterStartGoesStraightToMain() {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        Activity main = throughGuide(guide);
        assertTrue(guide.isFinishing());
        // Home is the current tab, so it is disabled, while Me stays enabled.
        assertFalse(main.findViewById(R.id.layout_tabBar_home).isEnabled());
        assertTrue(main.findViewById(R.id.layout_tabBar_me).isEnabled());

        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void aLoginSurvivesARestart() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        assertFalse(main.findViewById(R.id.layout_tabBar_me).isEnabled());

        // A new AppUserInfo and a second onCreate act as a process restart. The login can then
        // only come from what was stored.
        AppUserInfo.setInstance(new AppUserInfo());
        app().onCreate();
        Activity again = launch();
        click(again, R.id.layout_tabBar_me);
        assertFalse(again.findViewById(R.id.layout_tabBar_me).isEnabled());
    }

    @Test
    public void backDuringTheSplashOpensNoScreenAfterIt() {
        Activity splash = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        splash.onBackPressed();
        controller(splash).pause().stop().destroy();
        // The splash is already destroyed. Advancing the main looper by 3 seconds runs any delayed
        // start, yet none may be found.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
