package com.zm.huoxiaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.util.Common4Server;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
        for (Field f : new Field[]{
                org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance"),
                com.zm.huoxiaoxiao.weixinshare.WeixinShareManager.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // The phone has the two apps whose SDK stand-ins play them.
        for (String pkg : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = pkg;
            shadowOf(app().getPackageManager()).installPackage(p);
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

    /** Waits until the app has started an activity (it does so once a server reply came). */
    protected static void started(String what) {
        waitFor(what, () -> shadowOf(app()).peekNextStartedActivity() != null);
    }

    /** Opens the next activity the app started and checks its class. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent i = nextIntent();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /** The next screen, once a server reply started it (the order confirm screen waits a second). */
    protected <T extends Activity> T nextAfter(Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return next(cls);
    }

    /** The controller of an activity this test opened. */
    protected ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError(a + " was not opened");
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
        return signIn(login, account, password);
    }

    /** Logs in on the login screen and returns the main screen it opens. */
    protected Activity signIn(Activity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        started("the main screen");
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

    /** A new user's main screen: through the guide from the app's start. */
    protected Activity newUserMain() {
        return throughGuide(launch());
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

    /** Taps the view that opens a wheel dialog, turns its wheels to the values as a user would, and confirms. */
    protected static void pick(Activity a, int opener, int... values) {
        click(a, opener);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        all(dialog, NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker p = wheels.get(i);
            int old = p.getValue();
            p.setValue(values[i]);
            if (shadowOf(p).getOnValueChangeListener() != null) {
                shadowOf(p).getOnValueChangeListener().onValueChange(p, old, values[i]);
            }
        }
        click(find(dialog, TextView.class, "确定"));
    }

    private static <T extends View> void all(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    /** The first view of that class (and text, when given) under v. */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of a main screen's tab (its fragment's tag). */
    protected static View tab(Activity main, String tag) {
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Each row of a list or grid, as its adapter draws it, its texts on one line. */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return out;
    }

    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Taps the row that begins with this name. */
    protected static void openRow(AdapterView<?> list, String name) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(name + " ")) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed: " + rows);
    }

    /** Types the key in the screen's search field and sends it from the keyboard. */
    protected static void search(Activity a, String key) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(key);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Taps OK in the popup the screen showed last. */
    protected static void confirm() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        click(p.getContentView().findViewById(R.id.tv_ok));
    }

    /** A part of the stand-in server's state: its store's field of that name. */
    @SuppressWarnings("unchecked")
    protected <T> T state(String name) throws ReflectiveOperationException {
        return (T) field(field(server, "store"), name);
    }

    /** A field of a user as the stand-in server keeps it. */
    protected Object user(String id, String name) throws ReflectiveOperationException {
        return field(this.<Map<?, ?>>state("users").get(id), name);
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
