/*
 * Robolectric tests of the account-binding screen for WeChat and Alipay, checking bind and unbind
 * on the screen and, after reopening it, what the stub server keeps. start walks from a logged-in
 * launch to 设置 and keeps that screen in setting, so that openBind and reopen can start the binding
 * screen again from it. destroyFinished runs the teardown Android would run, so screens that have
 * finished do not stay alive next to the reopened one. A binding counts as shown when its button
 * reads 去解绑 and its user name starts with the provider's prefix.
 */
package com.zm.huoxiaoxiao.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;


/** Me → 设置 → account binding, logged in as 13800000001 (nothing bound in the seed). */
public class BindJobsTest extends AppTestBase {

    /**
     * Set by start; openBind clicks on it every time, so start must run before openBind or reopen.
     */
    private Activity setting;

    /** Android destroys the activities that finished (the login screen once logged in, a screen left by back). */
    private void destroyFinished() {
        // controllers is inherited from the base class and holds the launched activity
        // controllers; each one that is finishing and not yet destroyed is paused, stopped and
        // destroyed, in that order.
        for (ActivityController<?> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private BindActivity openBind() {
        click(setting, R.id.layout_bind);
        BindActivity b = next(BindActivity.class);
        // The wait ends when the Alipay row turns visible, which is taken as the sign that the
        // bindings have loaded.
        waitFor("the bindings", () -> b.findViewById(R.id.layout_ali).getVisibility() == View.VISIBLE);
        return b;
    }

    private BindActivity start() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        click(main, R.id.layout_setting);
        setting = next(SettingActivity.class);
        destroyFinished();
        return openBind();
    }

    /** Back to 设置, then account binding again: shows what the server now holds. */
    private BindActivity reopen(BindActivity b) {
        // Back finishes the binding screen, and it is destroyed before the next one opens, so only
        // one binding screen is alive at a time.
        b.onBackPressed();
        destroyFinished();
        return openBind();
    }

    private static boolean wechatBound(Activity b) {
        return "去解绑".equals(text(b, R.id.tv_bindWechat)) && text(b, R.id.tv_wechatUserName).startsWith("微信用户");
    }

    private static boolean alipayBound(Activity b) {
        return "去解绑".equals(text(b, R.id.tv_bindAli)) && text(b, R.id.tv_aliUserName).startsWith("支付宝用户");
    }

    private void bindWechat(BindActivity b) {
        click(b, R.id.tv_bindWechat);
        // Binding WeChat opens WXEntryActivity, which is fetched before the bound state is waited
        // for on the binding screen.
        next(WXEntryActivity.class);
        waitFor("the WeChat binding", () -> wechatBound(b));
    }

    @Test
    public void accountBindingShowsNeitherBound() {
        BindActivity b = start();
        assertEquals("微信账户", text(b, R.id.tv_wechatUserName));
        assertEquals("去绑定", text(b, R.id.tv_bindWechat));
        assertEquals("未绑定", text(b, R.id.tv_aliUserName));
        assertEquals("去绑定", text(b, R.id.tv_bindAli));
    }

    @Test
    public void bindWechatThenUnbind() {
        BindActivity b = start();
        bindWechat(b);
        assertEquals("绑定微信成功", toast());
        String name = text(b, R.id.tv_wechatUserName);

        BindActivity again = reopen(b);
        assertTrue(wechatBound(again));
        // The user name from just after binding must equal the one on the reopened screen, so both
        // come from the binding the server stored.
        assertEquals(name, text(again, R.id.tv_wechatUserName));

        click(again, R.id.tv_bindWechat);
        waitFor("the WeChat unbinding", () -> "去绑定".equals(text(again, R.id.tv_bindWechat)));
        assertEquals("解绑微信成功", toast());
        assertEquals("微信账户", text(again, R.id.tv_wechatUserName));
        assertEquals("去绑定", text(reopen(again), R.id.tv_bindWechat));
    }

    @Test
    public void bindAlipayThenUnbind() {
        BindActivity b = start();
        click(b, R.id.tv_bindAli);
        waitFor("the Alipay binding", () -> alipayBound(b));
        assertEquals("绑定支付宝成功", toast());
        String name = text(b, R.id.tv_aliUserName);

        BindActivity again = reopen(b);
        assertTrue(alipayBound(again));
        assertEquals(name, text(again, R.id.tv_aliUserName));

        click(again, R.id.tv_bindAli);
        waitFor("the Alipay unbinding", () -> "去绑定".equals(text(again, R.id.tv_bindAli)));
        assertEquals("解绑支付宝成功", toast());
        assertEquals("未绑定", text(again, R.id.tv_aliUserName));
        assertEquals("去绑定", text(reopen(again), R.id.tv_bindAli));
    }

    @Test
    public void theAlipayConfigLeavesTheWeChatBindingShown() throws Exception {
        BindActivity b = start();
        bindWechat(b);
        click(b, R.id.tv_bindAli);
        waitFor("the Alipay binding", () -> alipayBound(b));
        // Binding Alipay after WeChat must not reset the WeChat row on the same screen.
        assertTrue(wechatBound(b));
    }

    @Test
    public void eachBindingLeavesTheOtherAsItWas() {
        BindActivity b = start();
        bindWechat(b);
        click(b, R.id.tv_bindAli);
        waitFor("the Alipay binding", () -> alipayBound(b));
        assertTrue(wechatBound(b));

        click(b, R.id.tv_bindWechat);
        waitFor("the WeChat unbinding", () -> "去绑定".equals(text(b, R.id.tv_bindWechat)));
        // Unbinding WeChat must leave Alipay bound, as checked on a freshly opened screen.
        assertTrue(alipayBound(reopen(b)));
    }
}
