/*
 * Robolectric tests that drive the Me tab's account screens end to end. Each test starts from a
 * logged-in launch of one seeded account and checks toasts, view texts, the screens that open and
 * the stub server's recorded state. meOf and logout are shared starting points: meOf leaves the
 * app on the Me tab, and logout returns the login screen, which a test can pass on to sign in as
 * another account. The want-to-buy test registers the Album provider under MediaStore's authority,
 * so the picker's answer resolves to a real temporary file that the app can upload.
 */
package com.zm.huoxiaoxiao.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.share.ShareRegActivity;
import com.zm.huoxiaoxiao.widget.flowlayout.TagFlowLayout;
import com.zm.huoxiaoxiao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AccountJobsTest extends AppTestBase {

    /**
     * Returns the main activity itself, not a new screen: Me is a tab inside it, so the rows of Me
     * are clicked on this same activity afterwards.
     */
    private Activity meOf(String account) {
        Activity main = startLoggedIn(account);
        click(main, R.id.layout_tabBar_me);
        return main;
    }

    /** Me → 退出登录, confirmed in its popup; the login screen it opens. */
    private Activity logout(Activity main) {
        click(main, R.id.btn_logout);
        confirm();
        // The login screen is fetched only after started has seen it launched, because it opens
        // after the popup is confirmed and not on the logout tap itself.
        started("the login screen");
        return next(LoginActivity.class);
    }

    @Test
    public void logoutConfirmedInItsPopupOpensTheLoginScreenThenCartAndMeAskForLoginAgain() throws Exception {
        Activity main = meOf("13800000001");
        // The token is read while still logged in, so the test can check after logout that the
        // stub server's sessions map no longer holds it.
        String token = AppUserInfo.getInstance().getToken();
        logout(main);
        assertFalse(AppUserInfo.getInstance().getLogin());
        assertFalse(this.<Map<String, ?>>state("sessions").containsKey(token));
        // A second logout from the same Me tab is refused with a toast, since the user is no
        // longer logged in.
        click(main, R.id.btn_logout);
        assertEquals("您还没有登录呢", toast());

        // Home is tapped first so that the tap on Cart comes from another tab; then both Cart and
        // Me send the logged-out user to the login screen.
        click(main, R.id.layout_tabBar_home);
        click(main, R.id.layout_tabBar_shopcart);
        next(LoginActivity.class);
        click(main, R.id.layout_tabBar_me);
        next(LoginActivity.class);
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheRepeatThenLogsOutAndOnlyTheNewOneLogsIn() {
        Activity main = meOf("13800000002");
        click(main, R.id.layout_modifyPwd);
        Activity step1 = next(ModifyPwdSetp1Activity.class);
        // The old password is checked by the server, so the refusal arrives later and is waited
        // for rather than asserted at once; the seed password is 123456.
        type(step1, R.id.et_password, "111111");
        click(step1, R.id.tv_next);
        waitFor("the refusal", () -> "原密码错误".equals(toast()));
        type(step1, R.id.et_password, "123456");
        click(step1, R.id.tv_next);
        started("step 2");
        Activity step2 = next(ModifyPwdSetp2Activity.class);
        // Mismatched repeats (654321 against 654320) are refused on the screen itself: the toast
        // is asserted straight after the tap, with no wait.
        type(step2, R.id.et_pwd1, "654321");
        type(step2, R.id.et_pwd2, "654320");
        click(step2, R.id.tv_ok);
        assertEquals("两次输入的密码不一样，请重新输入", toast());
        type(step2, R.id.et_pwd2, "654321");
        click(step2, R.id.tv_ok);
        started("the login screen");
        assertEquals("密码修改成功，请重新登录！", toast());
        assertFalse(AppUserInfo.getInstance().getLogin());

        // After the change, the old password 123456 is refused by the server and only the new one,
        // 654321, signs in.
        Activity login = next(LoginActivity.class);
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor("the refusal", () -> "用户名或密码错误".equals(toast()));
        signIn(login, "13800000002", "654321");
    }

    @Test
    public void userInfoShowsTheAccountAndTheLeadersBlockOnlyForType2() {
        Activity main = meOf("13800000002");
        click(main, R.id.layout_userinfo);
        Activity info = next(UserInfoActivity.class);
        assertEquals("13800000002", text(info, R.id.tv_userId));
        assertEquals("13800000002", text(info, R.id.tv_phone));
        assertEquals("李小梅", text(info, R.id.tv_name));
        assertEquals("女", text(info, R.id.tv_gender));
        assertEquals("2024-02-10 14:20:00", text(info, R.id.tv_joinTime));
        // For 13800000002 the admin block, with identity number and bank details, is GONE; for
        // 13800000001 below it is VISIBLE and filled.
        assertEquals(View.GONE, info.findViewById(R.id.layout_admin).getVisibility());

        // logout returns the login screen, and signIn uses it to log in as 13800000001; the
        // activity it returns is the main screen, whose Me tab is tapped next.
        Activity leader = signIn(logout(main), "13800000001", "123456");
        click(leader, R.id.layout_tabBar_me);
        click(leader, R.id.layout_userinfo);
        info = next(UserInfoActivity.class);
        assertEquals("男", text(info, R.id.tv_gender));
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_admin).getVisibility());
        assertEquals("110101198001010011", text(info, R.id.tv_identityNumber));
        assertEquals("6222020000000000001", text(info, R.id.tv_bankCardNo));
        assertEquals("北京朝阳支行", text(info, R.id.tv_bank));
    }

    @Test
    public void settingsOpenAccountBindingAndBankCards() {
        click(meOf("13800000001"), R.id.layout_setting);
        Activity setting = next(SettingActivity.class);
        click(setting, R.id.layout_bind);
        next(BindActivity.class);
        click(setting, R.id.layout_bankCard);
        next(BankCardActivity.class);
    }

    @Test
    public void feedbackOfAChosenTypeIsSentAndClosesTheScreenButEmptyTextIsRefused() throws Exception {
        click(meOf("13800000001"), R.id.layout_feedBack);
        Activity feedback = next(FeedBackActivity.class);
        // An empty text is refused before any type has been chosen.
        click(feedback, R.id.btn_submit);
        assertEquals("请输入意见内容", toast());

        // pick chooses entry 2 of the type list; the server receives type "3" for it, one more
        // than the index (index 2 → 程序错误 → "3").
        pick(feedback, R.id.layout_selType, 2);
        assertEquals("程序错误", text(feedback, R.id.tv_type));
        type(feedback, R.id.et_feedback, "订单页打不开");
        click(feedback, R.id.btn_submit);
        waitFor("the screen to close", feedback::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", toast());
        // The stub server's feedback list holds exactly this one record, sent with uid 1 for the
        // account 13800000001.
        List<Map<String, String>> sent = state("feedback");
        assertEquals(1, sent.size());
        assertEquals("1", sent.get(0).get("uid"));
        assertEquals("3", sent.get(0).get("type"));
        assertEquals("订单页打不开", sent.get(0).get("content"));
    }

    /** The album: one picture, found through MediaStore's provider (no pixels served: Robolectric decodes none). */
    public static class Album extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query returns its path for any Uri,
         * projection or selection.
         */
        static File picture;

        /**
         * The remaining provider operations are not used by these tests and return null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri u, String[] projection, String s, String[] a, String order) {
            // Only the DATA column is offered, whatever projection is asked for, so the app can
            // turn the picked content Uri into a file path; each query yields exactly one row.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture.getAbsolutePath()});
            return c;
        }
    }

    @Test
    public void wantToBuyChecksTheTextSendsItAloneOrWithTheUploadedPictureWhichCloseDrops() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The temporary file gets the PNG bytes of the stub server's test resource, so the upload
        // carries real content; deleteOnExit removes it when the JVM ends.
        Album.picture = File.createTempFile("album", ".png");
        Album.picture.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("/stubserver/u.png")) {
            Files.copy(in, Album.picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // With Album registered under MediaStore.AUTHORITY, queries on MediaStore image Uris reach
        // Album; this is how the picked Uri below resolves to the temporary file.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        click(meOf("13800000001"), R.id.layout_wantBuy);
        Activity want = next(WantBuyActivity.class);
        // wishes is the server's list itself: it is read once here and checked again after each
        // submission, growing by one for each accepted wish.
        List<Map<String, String>> wishes = state("wishes");

        click(want, R.id.btn_ok);
        assertEquals("请输入您想要购买的商品信息", toast());
        // new char[101] holds 101 NUL characters, each replaced by 货, giving 101 characters, one
        // over the 100-character limit.
        type(want, R.id.et_content, new String(new char[101]).replace('\0', '货'));
        click(want, R.id.btn_ok);
        assertEquals("字数请控制在100字以内", toast());
        type(want, R.id.et_content, "云南小粒咖啡");
        click(want, R.id.btn_ok);
        waitFor("the text alone", () -> "提交成功，谢谢".equals(toast()));
        // Without a picture, the wish is stored with an empty goodsimg.
        assertEquals("", wishes.get(0).get("goodsimg"));
        assertEquals("云南小粒咖啡", wishes.get(0).get("contents"));

        click(want, R.id.img_addPic);
        // The add-picture tap starts an ACTION_PICK for a result; the test answers it with a
        // MediaStore image Uri ending in 1, which Album resolves to the temporary file.
        ShadowActivity.IntentForResult pick = shadowOf(want).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(want).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        assertEquals(View.VISIBLE, want.findViewById(R.id.layout_showImg).getVisibility());
        type(want, R.id.et_content, "云南小粒咖啡豆");
        click(want, R.id.btn_ok);
        // Both the list size and the toast are checked, because the toast text is the same as for
        // the first wish; only the size tells the second submission apart.
        waitFor("the wish with its picture", () -> wishes.size() == 2 && "提交成功，谢谢".equals(toast()));
        Map<String, byte[]> uploads = state("uploads");
        assertEquals(1, uploads.size());
        // The server stores the upload under a key of its own, and the wish refers to it as
        // /upload/ plus that key; exactly one upload exists.
        assertEquals("/upload/" + uploads.keySet().iterator().next(), wishes.get(1).get("goodsimg"));

        // img_close hides the preview and drops the picture: the third wish goes out with an empty
        // goodsimg, and the upload count stays at 1.
        click(want, R.id.img_close);
        assertEquals(View.GONE, want.findViewById(R.id.layout_showImg).getVisibility());
        click(want, R.id.btn_ok);
        waitFor("the wish without picture", () -> wishes.size() == 3 && "提交成功，谢谢".equals(toast()));
        assertEquals("", wishes.get(2).get("goodsimg"));
        assertEquals(1, uploads.size());
    }

    @Test
    public void aPictureWhoseProviderGivesNoFilePathLeavesTheWishTextOnly() throws Exception {
        click(meOf("13800000001"), R.id.layout_wantBuy);
        Activity want = next(WantBuyActivity.class);
        click(want, R.id.img_addPic);
        ShadowActivity.IntentForResult pick = shadowOf(want).getNextStartedActivityForResult();
        // No provider is registered for this authority in this test, so the app gets no file path:
        // no preview is shown and the wish is sent as text only.
        shadowOf(want).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.clouddrive/document/1")));
        assertEquals(View.GONE, want.findViewById(R.id.layout_showImg).getVisibility());
        type(want, R.id.et_content, "云南小粒咖啡");
        click(want, R.id.btn_ok);
        waitFor("the text alone", () -> "提交成功，谢谢".equals(toast()));
        assertEquals("", this.<List<Map<String, String>>>state("wishes").get(0).get("goodsimg"));
    }

    @Test
    public void shareRegistrationOffersTheShareOnceTheServerGaveItsTextAndWeChatAnswers() {
        click(meOf("13800000001"), R.id.btn_share);
        Activity share = next(ShareRegActivity.class);
        // Each check taps btn_share again while no popup is showing, because a tap made before the
        // popup can open leaves none; the wait ends once one is showing.
        waitFor("the share popup", () -> {
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            if (p == null || !p.isShowing()) {
                share.findViewById(R.id.btn_share).performClick();
            }
            p = shadowOf(app()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.layout_shareTalk));
        assertFalse(popup.isShowing());
        // Choosing a share target closes the popup; the next intent is the WeChat answer,
        // addressed to WXEntryActivity with errcode 0, and that activity finishes as soon as it is
        // opened.
        Intent answer = nextIntent();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The -1 default makes a missing errcode extra fail the check.
        assertEquals(0, answer.getIntExtra("_wxresp_errcode", -1));
        assertTrue(open(answer).isFinishing());
    }

    @Test
    public void theTestPageCountsDownAndShowsItsAddressAndTags() {
        click(meOf("13800000001"), R.id.btn_test);
        Activity test = next(TestActivity.class);
        // Two seconds of main-looper time take the countdown from 02:00 to 01:58.
        assertEquals("02:00", text(test, R.id.tv_countDown));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("01:58", text(test, R.id.tv_countDown));
        assertTrue(text(test, R.id.tv_ip).startsWith("内网IP:"));
        TagFlowLayout tags = test.findViewById(R.id.flowlayout);
        // Six tags are laid out; only the first two texts, 规格0 and 规格1, are checked.
        assertEquals(6, tags.getChildCount());
        assertTrue(texts(tags).startsWith("规格0\n规格1\n"));
    }
}
