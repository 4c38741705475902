/*
 * Robolectric tests that drive the login flows through the app's real screens against the local
 * server. Covered are the field checks on login and forgot-password, a refused and then an
 * accepted sign-in, WeChat login, the forced-logout dialog after another device logs in, the
 * go-home popup's dimming, and the agreement screen. loginScreen() reaches the login screen the
 * way a logged-out user does. post() acts as a second device by talking to the server directly,
 * outside the app's own client.
 */
package com.zm.huoxiaoxiao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.main.me.AgreementUserActivity;
import com.zm.huoxiaoxiao.main.me.money.CashActivity;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.wxapi.WXEntryActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class LoginJobsTest extends AppTestBase {

    /** From the app's start to the login screen, with its access token fetched. */
    private Activity loginScreen() {
        // For a logged-out user the Me tab does not open; it starts LoginActivity, which next()
        // picks up.
        click(newUserMain(), R.id.layout_tabBar_me);
        Activity login = next(LoginActivity.class);
        // The token is fetched asynchronously. An empty default means it has not arrived yet, so
        // the tests below start only after it is stored.
        waitFor("the access token", () -> !PreferenceHelper.getAccessToken(app(), "").isEmpty());
        return login;
    }

    private static Dialog logoutDialog() {
        // Both conditions are needed: the latest dialog must be showing and must carry the
        // forced-offline text. Any other dialog shown first does not end the wait.
        waitFor("the logout dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账号在另一台设备上登录，您被迫下线"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginChecksItsFieldsAndTheAgreementThenMeShowsTheLeaderAndTheFiguresOfHome() {
        Activity login = loginScreen();
        // The checks run in a fixed order: empty account, then empty password, then the agreement.
        // Each toast appears only once the previous field is filled.
        click(login, R.id.btn_login);
        assertEquals("请输入用户名！", toast());
        type(login, R.id.et_account, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码！", toast());
        type(login, R.id.et_password, "654321");
        // The agreement starts out accepted. This tap turns it off, which is why the next login is
        // refused with "not agreed", and the tap below turns it back on.
        click(login, R.id.img_agreement);
        click(login, R.id.btn_login);
        assertEquals("您未同意用户协议", toast());
        click(login, R.id.img_agreement);
        click(login, R.id.btn_login);
        // 654321 is the wrong password. The refusal comes back from the server asynchronously, so
        // the test polls for the toast instead of asserting at once.
        waitFor("the server's refusal", () -> "用户名或密码错误".equals(toast()));
        assertFalse(AppUserInfo.getInstance().getLogin());

        Activity main = signIn(login, "13800000001", "123456");
        click(main, R.id.layout_tabBar_me);
        // The Me figures are filled from the /home reply. Waiting for the balance first lets the
        // assertions below read the same, already loaded reply.
        waitFor("the figures of /home", () -> text(main, R.id.tv_balance).equals("¥1000.00"));
        assertEquals("13800000001", text(main, R.id.tv_userId));
        assertEquals("王建国", text(main, R.id.tv_userName));
        assertEquals("销总(一级销总)", text(main, R.id.tv_role));
        assertEquals("3", text(main, R.id.tv_memberCount));
        assertEquals("当前有3个订单待发货", text(main, R.id.tv_orderCountBack));
        assertEquals("当前可用余额 ¥ 1000.00", text(main, R.id.tv_yuecount));
    }

    @Test
    public void weChatLoginReachesSaveWxInfoWhichRefusesTheLoggedOutCallerWithTheLogoutDialog() {
        Activity login = loginScreen();
        click(login, R.id.btn_wx_login);
        // The button is disabled as soon as it is tapped.
        assertFalse(login.findViewById(R.id.btn_wx_login).isEnabled());
        Intent answer = nextIntent();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The WeChat entry screen finishes itself as soon as it is opened, and that is what leads
        // on to the logout dialog.
        assertTrue(open(answer).isFinishing());

        Dialog d = logoutDialog();
        // The WeChat open id is already saved even though the server refuses the caller.
        assertFalse(PreferenceHelper.getWxOpenId(app(), "").isEmpty());
        click(d.findViewById(R.id.textView_cancel));
        assertFalse(d.isShowing());
    }

    @Test
    public void aLoginElsewhereShowsTheLogoutDialogWhoseReloginOpensTheLoginScreen() throws IOException {
        Activity main = startLoggedIn("13800000001");
        // A second login of the same account from outside the app. /auth returns a token in its
        // "con" field, and /logins takes it with the DES-encrypted password. The app's own session
        // is then the one pushed out.
        post("/logins", "username", "13800000001", "password", DESUtil.encrypt("123456", Common4Server.secretKey),
                "access_token", DataConvert.getJsonStr(post("/auth"), "con"));

        click(main, R.id.layout_tabBar_me);
        // The dialog's OK is the re-login choice. It opens LoginActivity and leaves the user
        // logged out.
        click(logoutDialog().findViewById(R.id.textView_ok));
        next(LoginActivity.class);
        assertFalse(AppUserInfo.getInstance().getLogin());
    }

    @Test
    public void forgotPasswordChecksItsTwoFieldsAndSendsNothing() {
        click(loginScreen(), R.id.tv_forgotPassword);
        Activity forgot = next(ForgotPasswordActivity.class);
        click(forgot, R.id.tv_next);
        assertEquals("请输入用户名", toast());
        type(forgot, R.id.et_account, "13800000001");
        click(forgot, R.id.tv_next);
        assertEquals("请输入手机号", toast());
        type(forgot, R.id.et_phone, "13800000001");
        click(forgot, R.id.tv_next);
        // Exactly two toasts were shown, the two field warnings, so filling both fields shows no
        // further toast and the screen stays open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void goHomeDimsTheScreenItIsTappedOnWhileItsPopupIsOpen() {
        click(loginScreen(), R.id.tv_forgotPassword);
        Activity forgot = next(ForgotPasswordActivity.class);
        click(forgot, R.id.layout_gohome);
        // While the go-home popup is showing, the window's alpha is 0.6. Dismissing the popup
        // brings it back to 1.
        assertEquals(0.6f, forgot.getWindow().getAttributes().alpha, 0.001f);
        shadowOf(app()).getLatestPopupWindow().dismiss();
        assertEquals(1f, forgot.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void theAgreementOpensFromTheLoginScreenAndFromTheWithdrawalScreen() {
        Activity login = loginScreen();
        click(login, R.id.tv_agreement);
        Activity agreement = next(AgreementUserActivity.class);
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("货消消用户协议"));

        Activity main = signIn(login, "13800000001", "123456");
        click(main, R.id.layout_tabBar_me);
        // Me entries do nothing until the profile has loaded (see MainJobsTest), so the balance
        // must be there before the cash entry is tapped.
        waitFor("the balance", () -> text(main, R.id.tv_balance).equals("¥1000.00"));
        click(main, R.id.layout_balanceCash);
        click(next(CashActivity.class), R.id.layout_tip);
        next(AgreementUserActivity.class);
    }

    /** Another device talking to the server: a form POST, the reply's body. */
    private static String post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // The arguments alternate name and value, so form must have an even length; ("a", "1",
        // "b", "2") adds a=1 and b=2.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // Built on a fresh OkHttpClient rather than the app's client, the request returns the
        // reply body as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(Common4Server.SERVER + path)
                .post(body.build()).build()).execute().body().string();
    }
}
