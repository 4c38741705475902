/*
 * Drives the package upgrade flows: a leader picks a member or a second-level leader, a package is
 * filled from the paged, filterable mall, and payment comes from the leader's balance. Tests then
 * check the server's user records and the member and leader lists. Helpers open Me entries, read a
 * grid or list column through its adapter, reload a paused screen, read the showing popup, add a
 * product with a chosen format and count, and drag the grid up to load more. addToPackage closes
 * the product detail and reloads the mall, so the mall's total already counts the new line when it
 * returns.
 */
package com.zm.huoxiaoxiao.main.productpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.me.address.MemberAddressActivity;
import com.zm.huoxiaoxiao.main.me.member.AdminActivity;
import com.zm.huoxiaoxiao.main.me.member.MemberActivity;
import com.zm.huoxiaoxiao.main.me.member.MemberDetailActivity;
import com.zm.huoxiaoxiao.main.me.member.Upgrade2AdminActivity;
import com.zm.huoxiaoxiao.main.me.member.XiaozongDetailActivity;
import com.zm.huoxiaoxiao.main.me.order.OrderConfirmActivity;
import com.zm.huoxiaoxiao.main.me.order.pay.OrderPayActivity;
import com.zm.huoxiaoxiao.main.me.order.pay.PayResultActivity;
import com.zm.huoxiaoxiao.util.Common4Server;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.StubServer;

/** A leader (13800000001) upgrades a member or a second-level leader by buying a product package for it. */
public class PackageJobsTest extends AppTestBase {

    /**
     * Opens the Me tab, then the given entry, and returns the screen that entry starts.
     */
    private <T extends Activity> T fromMe(Activity main, int entry, Class<T> screen) {
        click(main, R.id.layout_tabBar_me);
        click(main, entry);
        return next(screen);
    }

    private static String col(AdapterView<?> v, int id) {
        StringBuilder sb = new StringBuilder();
        // Each row is built from the adapter with no reused view, so every item is read, including
        // rows off screen; each text ends with ';'.
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            sb.append(((TextView) row(v, i).findViewById(id)).getText()).append(';');
        }
        return sb.toString();
    }

    private static View row(AdapterView<?> v, int i) {
        return v.getAdapter().getView(i, null, v);
    }

    private void resume(Activity a) {
        // A pause and resume makes the screen load again, and settle runs the pending work before
        // any check.
        controller(a).pause().resume();
        settle();
    }

    private static View popup() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        // Fails if the latest popup has already closed, so a stale popup is never read.
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** From the mall: a product's detail, a format and count chosen in its popup, added to the package. */
    private void addToPackage(MallProductActivity mall, String name, int format, int count) {
        AdapterView<?> gv = mall.findViewById(R.id.gv_product);
        // The product's position is found by name in the grid's name column; indexOf gives -1 when
        // the name is absent.
        int i = java.util.Arrays.asList(col(gv, R.id.tv_name).split(";")).indexOf(name);
        tapRow(gv, i);
        MallDragProductDetailActivity d = next(MallDragProductDetailActivity.class);
        waitFor("the product", () -> text(d, R.id.tv_name).equals(name));
        click(d, R.id.layout_specification);
        View p = popup();
        // The format is the child at that position in the popup's format row.
        click(((ViewGroup) p.findViewById(R.id.layout_guige)).getChildAt(format));
        // The count starts at 1, so count − 1 taps on add: a count of 2 is one tap.
        for (int n = 1; n < count; n++) {
            click(p.findViewById(R.id.layout_num_add));
        }
        // Clearing earlier toasts makes the wait see this add's toast, not an older one with the
        // same text.
        ShadowToast.reset();
        click(p.findViewById(R.id.tv_ok));
        waitFor("the line added", () -> "加入产品包成功".equals(toast()));
        // Closing the detail and resuming the mall lets the mall's total load again with the new
        // line.
        d.finish();
        resume(mall);
    }

    /** Pulls the grid up past its end, as a finger would, to load the next page. */
    private static void pullUp(View v) {
        // All events share one down time; x stays at 100 while y goes 600, 500, 300 and lifts at
        // 300, an upward drag of 300 pixels.
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    @Test
    public void aMemberIsUpgradedByAPackageBoughtFromTheLeadersBalance() throws Exception {
        Activity main = startLoggedIn("13800000001");
        MemberActivity members = fromMe(main, R.id.layout_member, MemberActivity.class);
        ListView lv = members.findViewById(R.id.lv);
        // The leader starts with three members.
        waitFor("the members", () -> lv.getAdapter().getCount() == 3);
        openRow(lv, "赵敏");
        MemberDetailActivity detail = next(MemberDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.tv_name).equals("赵敏"));
        click(detail, R.id.tv_upgrade2Admin);
        started("the upgrade form");

        Upgrade2AdminActivity form = next(Upgrade2AdminActivity.class);
        // Each save names the first empty field, which is then filled, so three refusals come
        // before the save that goes through.
        String[] tips = {"请填写身份证号", "请填写开户行", "请填写银行卡号"};
        int[] fields = {R.id.et_idNo, R.id.et_openBank, R.id.et_cardNo};
        String[] values = {"130102199001010022", "河北长安支行", "6222020000000000044"};
        for (int i = 0; i < 3; i++) {
            click(form, R.id.tv_save);
            assertEquals(tips[i], toast());
            type(form, fields[i], values[i]);
        }
        click(form, R.id.tv_save);
        confirm();
        started("the package mall");
        // After the confirmed save the member's server record, id 4, holds the three values typed.
        assertEquals("130102199001010022", user("4", "idCard"));
        assertEquals("河北长安支行", user("4", "bankLocation"));
        assertEquals("6222020000000000044", user("4", "bankCard"));

        MallProductActivity mall = next(MallProductActivity.class);
        AdapterView<?> gv = mall.findViewById(R.id.gv_product);
        // The first page has 10 goods; selecting the last, position 9, puts the grid at its end,
        // so the pull loads the next page: 10 + 2 = 12.
        waitFor("the first page", () -> gv.getAdapter().getCount() == 10);
        gv.setSelection(9);
        settle();
        pullUp(mall.findViewById(R.id.refresh_view));
        waitFor("the next page", () -> gv.getAdapter().getCount() == 12);
        click(mall, R.id.layout_sort);
        AdapterView<?> sorts = popup().findViewById(R.id.gv_sort);
        waitFor("the categories", () -> sorts.getAdapter().getCount() == 3);
        // Category 2 narrows the grid to four goods, and its name replaces the all-goods label.
        tapRow(sorts, 2);
        waitFor("one category", () -> col(gv, R.id.tv_name).equals("抽纸;洗衣液;牙膏;纯棉毛巾;"));
        assertEquals("日用百货", text(mall, R.id.tv_all));
        search(mall, "苹果");
        waitFor("the search", () -> col(gv, R.id.tv_name).equals("红富士苹果;"));

        // Format 1, count 2: 55.00 × 2 = 110.00.
        addToPackage(mall, "红富士苹果", 1, 2);
        assertEquals("合计：¥110.00", text(mall, R.id.tv_totalPrice));
        click(mall, R.id.tv_ok);
        ProductPackageActivity pack = next(ProductPackageActivity.class);
        ListView lines = pack.findViewById(R.id.lv_main);
        waitFor("the package", () -> lines.getAdapter().getCount() == 1);
        assertEquals(List.of("红富士苹果 10斤装 ¥55.00 － 2 ＋"), rows(lines));
        assertEquals("合计：¥ 110.00", text(pack, R.id.tv_totalPrice));

        ShadowToast.reset();
        click(pack, R.id.tv_settle);
        // A package of 110.00 is refused as too low.
        waitFor("the minimum", () -> "商品总价格不够！".equals(toast()));
        click(row(lines, 0).findViewById(R.id.tv_num));
        EditText num = popup().findViewById(R.id.edt_num);
        // The count popup's field takes 6: 55.00 × 6 = 330.00, which settling accepts.
        num.setText("6");
        click(popup().findViewById(R.id.tv_ok));
        waitFor("the new count", () -> text(pack, R.id.tv_totalPrice).equals("合计：¥ 330.00"));
        click(pack, R.id.tv_settle);
        started("the order");

        OrderConfirmActivity order = next(OrderConfirmActivity.class);
        assertEquals("¥330.00", text(order, R.id.tv_totalPrice));
        assertEquals("请选择收货地址", text(order, R.id.tv_noAddress));
        click(order, R.id.layout_address);
        // The address pick is started for a result; the test opens that intent itself and hands
        // the chosen address back, since Robolectric delivers no results between activities.
        Intent pick = nextIntent();
        MemberAddressActivity addresses = open(pick);
        ListView al = addresses.findViewById(R.id.lv_main);
        waitFor("the member's addresses", () -> al.getAdapter().getCount() == 1);
        tapRow(al, 0);
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("赵敏", text(order, R.id.tv_name));
        assertEquals("河北省,石家庄市,长安区,中山东路100号3单元", text(order, R.id.tv_address));
        click(order, R.id.tv_confirm);

        OrderPayActivity pay = nextAfter(OrderPayActivity.class);
        assertEquals("¥330.00", text(pay, R.id.tv_price));
        click(pay, R.id.btn_submit);
        started("the result");
        Intent result = nextIntent();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("succ", false));
        // The payment upgrades member 4 to type 2 and leader level "2", and the leader's balance
        // drops by the package: 1000.00 − 330.00 = 670.00.
        assertEquals(2, user("4", "type"));
        assertEquals("2", user("4", "leaderLevel"));
        assertEquals(new BigDecimal("670.00"), user("1", "balance"));

        Activity again = launch();
        MemberActivity members2 = fromMe(again, R.id.layout_member, MemberActivity.class);
        ListView lv2 = members2.findViewById(R.id.lv);
        // The upgraded member leaves the member list, three to two, and appears in the leaders
        // list.
        waitFor("the members", () -> lv2.getAdapter().getCount() == 2);
        assertEquals(List.of("李小梅 0 0.00 200.00", "张伟 2 140.80 150.00"), rows(lv2));
        AdminActivity leaders = fromMe(again, R.id.layout_xiaozong, AdminActivity.class);
        ListView lv3 = leaders.findViewById(R.id.lv);
        waitFor("the leaders", () -> lv3.getAdapter().getCount() == 2);
        assertEquals(List.of("赵敏 1 29.90 80.00", "陈刚 0 0.00 300.00"), rows(lv3));
    }

    /** The package mall a leader opens to upgrade the second-level leader 陈刚. */
    private MallProductActivity leadersMall() {
        // Before any upgrade the leaders list holds one entry; upgrading it needs only a
        // confirmation, with no form, before the mall starts.
        Activity main = startLoggedIn("13800000001");
        AdminActivity leaders = fromMe(main, R.id.layout_xiaozong, AdminActivity.class);
        ListView lv = leaders.findViewById(R.id.lv);
        waitFor("the leaders", () -> lv.getAdapter().getCount() == 1);
        openRow(lv, "陈刚");
        XiaozongDetailActivity d = next(XiaozongDetailActivity.class);
        click(d, R.id.tv_upgrade2Admin);
        confirm();
        started("the package mall");
        return next(MallProductActivity.class);
    }

    @Test
    public void thePackageTotalFollowsTheChosenFormatsAndTheLinesSelectionsAndCounts() throws Exception {
        MallProductActivity mall = leadersMall();
        AdapterView<?> gv = mall.findViewById(R.id.gv_product);
        waitFor("the goods", () -> gv.getAdapter().getCount() == 10);

        // Format 0, count 2: 29.90 × 2 = 59.80; format 1 of the rice once more: 59.80 + 85.00 =
        // 144.80.
        addToPackage(mall, "红富士苹果", 0, 2);
        assertEquals("合计：¥59.80", text(mall, R.id.tv_totalPrice));
        addToPackage(mall, "东北大米", 1, 1);
        assertEquals("合计：¥144.80", text(mall, R.id.tv_totalPrice));

        click(mall, R.id.tv_ok);
        ProductPackageActivity pack = next(ProductPackageActivity.class);
        ListView lines = pack.findViewById(R.id.lv_main);
        waitFor("the package", () -> lines.getAdapter().getCount() == 2);
        assertEquals(List.of("红富士苹果 5斤装 ¥29.90 － 2 ＋", "东北大米 10kg ¥85.00 － 1 ＋"), rows(lines));
        assertEquals("合计：¥ 144.80", text(pack, R.id.tv_totalPrice));

        // Unselecting the rice line drops its 85.00: 144.80 − 85.00 = 59.80.
        click(row(lines, 1).findViewById(R.id.layout_sel));
        waitFor("one line unselected", () -> text(pack, R.id.tv_totalPrice).equals("合计：¥ 59.80"));
        // the select-all mark still shows "all" from the load, so the first tap clears every line
        click(pack, R.id.layout_selAll);
        waitFor("none selected", () -> text(pack, R.id.tv_totalPrice).equals("合计：¥ 0.00"));
        click(pack, R.id.layout_selAll);
        waitFor("all selected", () -> text(pack, R.id.tv_totalPrice).equals("合计：¥ 144.80"));

        // A count of 1 goes no lower, and the toast says so.
        click(row(lines, 1).findViewById(R.id.tv_numSub));
        assertEquals("数量不能再少了！", toast());
        // Rice up to 2: 29.90 × 2 + 85.00 × 2 = 229.80; then apples down to 1: 29.90 + 170.00 =
        // 199.90.
        click(row(lines, 1).findViewById(R.id.tv_numAdd));
        waitFor("one more", () -> text(pack, R.id.tv_totalPrice).equals("合计：¥ 229.80"));
        click(row(lines, 0).findViewById(R.id.tv_numSub));
        waitFor("one less", () -> text(pack, R.id.tv_totalPrice).equals("合计：¥ 199.90"));
        assertEquals(List.of("红富士苹果 5斤装 ¥29.90 － 1 ＋", "东北大米 10kg ¥85.00 － 2 ＋"), rows(lines));
    }

    @Test
    public void theMallPagesKeepTheirSearchOrCategoryAndAFailedPageIsAskedAgain() {
        MallProductActivity mall = leadersMall();
        AdapterView<?> gv = mall.findViewById(R.id.gv_product);
        View refresh = mall.findViewById(R.id.refresh_view);
        waitFor("the first page", () -> gv.getAdapter().getCount() == 10);

        // the second page fails while the server is away, and is asked for again once it is back
        server.stop();
        gv.setSelection(9);
        settle();
        pullUp(refresh);
        // The dragged grid springs back to offset 0 once the failed load ends.
        waitFor("the failure", () -> gv.getTranslationY() == 0);
        // Port 0 gives the new server a free port, so the base address is pointed at it before the
        // pull is retried.
        server = StubServer.start(0);
        Common4Server.SERVER = "http://127.0.0.1:" + server.getPort();
        pullUp(refresh);
        waitFor("the second page", () -> gv.getAdapter().getCount() == 12);

        // a search after paging starts at its first page, and pulling up asks for its next one
        search(mall, "苹果");
        waitFor("the search", () -> col(gv, R.id.tv_name).equals("红富士苹果;"));
        // The search has a single page, so pulling up leaves its one result in place.
        pullUp(refresh);
        assertEquals("红富士苹果;", col(gv, R.id.tv_name));

        // a category stays chosen when its popup is closed without a choice
        click(mall, R.id.layout_sort);
        AdapterView<?> sorts = popup().findViewById(R.id.gv_sort);
        waitFor("the categories", () -> sorts.getAdapter().getCount() == 3);
        tapRow(sorts, 2);
        waitFor("one category", () -> col(gv, R.id.tv_name).equals("抽纸;洗衣液;牙膏;纯棉毛巾;"));
        click(mall, R.id.layout_sort);
        // Dismissing the category popup without a tap keeps the category, so its label stays and a
        // pull keeps the same four goods.
        shadowOf(app()).getLatestPopupWindow().dismiss();
        settle();
        assertEquals("日用百货", text(mall, R.id.tv_all));
        gv.setSelection(3);
        settle();
        pullUp(refresh);
        assertEquals("抽纸;洗衣液;牙膏;纯棉毛巾;", col(gv, R.id.tv_name));

        // a recreated product detail shows its product again
        tapRow(gv, 0);
        MallDragProductDetailActivity d = next(MallDragProductDetailActivity.class);
        waitFor("the product", () -> text(d, R.id.tv_name).equals("抽纸"));
        // recreate builds a new activity instance, so the check reads it through the controller
        // rather than through d.
        ActivityController<?> c = controller(d);
        c.recreate();
        settle();
        waitFor("the product again", () -> text((Activity) c.get(), R.id.tv_name).equals("抽纸"));
    }
}
