package com.zm.huoxiaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.huoxiaoxiao.util.Common4Server;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Runs the app as its user would: the backend stand-in on a free port, the app's server settings
 * pointed at it, activities started from the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * A new app process starts with no EventBus subscribers and no WeChat API bound to an older
     * Application; Robolectric keeps such statics between tests.
     */
    @Before
    public void startServer() throws Exception {
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{
                org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance"),
                com.zm.huoxiaoxiao.weixinshare.WeixinShareManager.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        server = StubServer.start(0);
        Common4Server.SERVER = "http://127.0.0.1:" + server.getPort();
        Common4Server.WX_API = Common4Server.SERVER;
        Common4Server.UPLOAD_URL = Common4Server.SERVER + "/page/hopeBuy";
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the server calls in flight finish and their replies be handled. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity for an intent the app sent, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started (from any context). */
    protected Intent nextIntent() {
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", i);
        return i;
    }

    /** Opens the next activity the app started and checks its class. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent i = nextIntent();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /** The app's start: the launcher activity from the manifest, its splash delay, what follows. */
    protected Activity launch() {
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(i);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return open(nextIntent());
    }

    /** Logs in through the login screen, as the user would, and returns the main screen it opens. */
    protected Activity login(String account, String password) {
        Activity login = next(com.zm.huoxiaoxiao.login.LoginActivity.class);
        waitFor("the access token", () -> !com.zm.huoxiaoxiao.util.PreferenceHelper.getAccessToken(app(), "").isEmpty());
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(com.zm.huoxiaoxiao.main.MainActivity.class);
    }

    /** From the app's start: through the guide to the main screen, then logged in from the Me tab. */
    protected Activity startLoggedIn(String account) {
        Activity main = launch();
        if (!(main instanceof com.zm.huoxiaoxiao.main.MainActivity)) {
            main = throughGuide(main);
        }
        click(main, R.id.layout_tabBar_me);
        return login(account, "123456");
    }

    /** Taps the guide's last page, which leads to the main screen. */
    protected Activity throughGuide(Activity guide) {
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                click(pager.getChildAt(i));
            }
        }
        return next(com.zm.huoxiaoxiao.main.MainActivity.class);
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        settle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All texts shown under a view. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
