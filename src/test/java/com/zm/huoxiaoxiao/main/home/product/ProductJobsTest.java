/*
 * Tests of the product detail screen and its popups. They cover the spec sheet's formats, prices
 * and count limits, images and parameters, the logged-out and logged-in cart paths, a badge above
 * 99, buy now, WeChat sharing with and without WeChat installed, a copied share text found when
 * the app starts, the go-home popup's tab choices, recreation and the group-buy list. detail()
 * opens a product from the home grid, and popup() always reads the most recently shown
 * PopupWindow.
 */
package com.zm.huoxiaoxiao.main.home.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.activity.ImagePagerActivity;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.me.order.OrderConfirmActivity;
import com.zm.huoxiaoxiao.share.SharePopupWindow;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


public class ProductJobsTest extends AppTestBase {

    /** Taps the product at that place of the home grid and waits for its detail. */
    private DragProductDetailActivity detail(Activity main, int position) {
        AdapterView<?> grid = tab(main, "HOME").findViewById(R.id.gv_product);
        // The grid must hold its first page before a row can be tapped. The detail fills in
        // asynchronously, so a non-empty name means it has loaded.
        waitFor("the home goods", () -> grid.getAdapter().getCount() == 10);
        tapRow(grid, position);
        DragProductDetailActivity d = next(DragProductDetailActivity.class);
        waitFor("the detail", () -> !text(d, R.id.tv_name).isEmpty());
        return d;
    }

    /**
     * Overload for any view, used for the popups' and dialogs' content.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The spec sheet's price, stock and chosen format. */
    private static String shown(View sheet) {
        // Joins price, stock and chosen format with "|", for example "¥26.80|40|已选:5斤装".
        return text(sheet, R.id.tv_price) + "|" + text(sheet, R.id.tv_kucun) + "|" + text(sheet, R.id.tv_selMode);
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Taps a view the way a finger would: a disabled view takes no tap. */
    private static void tap(View v, int times) {
        for (int i = 0; i < times; i++) {
            // performClick() fires even on a disabled view, so the check makes each tap behave
            // like a finger would.
            assertTrue(v.isEnabled());
            v.performClick();
        }
        settle();
    }

    @Test
    public void detailShowsTheGoodsItsSpecSheetParametersAndImages() {
        Activity main = startLoggedIn("13800000001");
        // Row 1 is 脐橙, shown with the logged-in user's 22.00 and its 5斤 format.
        DragProductDetailActivity d = detail(main, 1);
        assertEquals("脐橙", text(d, R.id.tv_name));
        assertEquals("¥22.00", text(d, R.id.tv_price));
        assertEquals("库存:60件", text(d, R.id.tv_count));
        assertEquals("1/1", text(d, R.id.tv_photoIndex));
        assertEquals("已选5斤装", text(d, R.id.tv_selSpecification));

        click(d, R.id.layout_specification);
        View sheet = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals("¥26.80|40|已选:5斤装", shown(sheet));
        assertEquals("销总价:¥22.00", text(sheet, R.id.tv_priceL));
        // Picking the second format, 10斤, shows 49.90 with stock 20. The leader price of 41.00
        // leaves a profit of 49.90 − 41.00 = 8.90.
        click(((ViewGroup) sheet.findViewById(R.id.layout_guige)).getChildAt(1));
        assertEquals("¥49.90|20|已选:10斤装", shown(sheet));
        assertEquals("销总价:¥41.00 利润:¥8.90", text(sheet, R.id.tv_priceL) + " " + text(sheet, R.id.tv_priceP));
        View minus = sheet.findViewById(R.id.layout_num_del), plus = sheet.findViewById(R.id.layout_num_add);
        // The count starts at 1 with minus disabled. Two plus taps give 3, and three minus taps
        // end at 1; tap() shows minus is still enabled for the last of them.
        assertFalse(minus.isEnabled());
        tap(plus, 2);
        tap(minus, 3);
        assertEquals("1", text(sheet, R.id.tv_num));
        // Twenty plus taps from 1 go past the stock of 20. OK then shows the out-of-range toast,
        // the count reads 20 and the sheet stays open.
        tap(plus, 20);
        click(sheet.findViewById(R.id.tv_ok));
        assertEquals("数量超出范围", toast());
        assertEquals("20", text(sheet, R.id.tv_num));
        assertTrue(popup().isShowing());

        click(sheet.findViewById(R.id.img_product));
        Intent images = nextIntent();
        // The viewer opens at index 1 of the product's 2 images.
        assertEquals(1, images.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
        Activity viewer = open(images);
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        click(sheet.findViewById(R.id.img_close));
        assertFalse(popup().isShowing());

        click(d, R.id.layout_parame);
        assertEquals(List.of("产地 江西"), rows((AdapterView<?>) popup().getContentView().findViewById(R.id.lv_parame)));
        click(popup().getContentView().findViewById(R.id.btn_complete));

        click(d, R.id.tv_detail);
        // The detail tab is the second fragment, and its web view loads the goods page asserted
        // below.
        Fragment part2 = d.getSupportFragmentManager().getFragments().get(1);
        assertTrue(part2 instanceof Fragment_product_part2);
        waitFor("the detail page", () -> "http://img.shop.example/page/goodsItemImg?imgDir=goods/2".equals(
                shadowOf((WebView) part2.getView().findViewById(R.id.webview)).getLastLoadedUrl()));
    }

    @Test
    public void aMemberSeesTheMemberPriceAndAddsToTheCartAfterLoggingIn() {
        Activity main = newUserMain();
        DragProductDetailActivity d = detail(main, 0);
        // A logged-out user sees 29.90. OK on the sheet closes it and starts the login screen
        // instead of adding anything.
        assertEquals("¥29.90", text(d, R.id.tv_price));
        click(d, R.id.layout_specification);
        click(popup().getContentView().findViewById(R.id.tv_ok));
        assertFalse(popup().isShowing());
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(d, R.id.btn_addShopcart);
        Activity loggedIn = login("13800000002", "123456");

        // After signing in, the same add succeeds, and the cart holds one line of 1 at 29.90.
        click(d, R.id.btn_addShopcart);
        waitFor("the added toast", () -> "加入购物车成功".equals(toast()));
        click(loggedIn, R.id.layout_tabBar_shopcart);
        AdapterView<?> cart = tab(loggedIn, "SHOPCART").findViewById(R.id.lv_shopcart);
        waitFor("the cart line", () -> cart.getAdapter().getCount() == 1);
        assertTrue(rows(cart).toString(), rows(cart).get(0).contains("红富士苹果 5斤装 ¥29.90 － 1 ＋"));
    }

    @Test
    public void aCartOfMoreThan99ShowsOnTheBadgeAfterGoingHome() {
        Activity main = startLoggedIn("13800000002");
        DragProductDetailActivity d = detail(main, 6);
        click(d, R.id.layout_specification);
        View sheet = popup().getContentView();
        // Ninety-nine plus taps from 1 add 100 of 挂面. A count above 99 shows on the badge as
        // "99+".
        tap(sheet.findViewById(R.id.layout_num_add), 99);
        click(sheet.findViewById(R.id.tv_ok));
        waitFor("the added toast", () -> "加入购物车成功".equals(toast()));

        click(d, R.id.layout_gohome);
        // The go-home popup's cart choice asks MainActivity for fragment index 2, the cart tab,
        // which then opens as the current tab.
        click(popup().getContentView().findViewById(R.id.tv_shopCart));
        Intent i = nextIntent();
        assertEquals(2, i.getIntExtra("fragment_index", -1));
        Activity again = open(i);
        assertFalse(again.findViewById(R.id.layout_tabBar_shopcart).isEnabled());
        waitFor("the badge", () -> "99+".equals(text(again, R.id.tv_countShopCart)));
        AdapterView<?> cart = tab(again, "SHOPCART").findViewById(R.id.lv_shopcart);
        waitFor("the cart line", () -> cart.getAdapter().getCount() == 1);
        assertTrue(rows(cart).toString(), rows(cart).get(0).contains("挂面 1kg ¥9.90 － 100 ＋"));
    }

    @Test
    public void buyNowOpensTheOrderConfirmWithThatItemAndItsTotal() {
        Activity main = startLoggedIn("13800000002");
        DragProductDetailActivity d = detail(main, 4);
        // Buy now on row 4 (东北大米, 45.00) opens the order confirm screen with that single item ×1
        // and its total.
        click(d, R.id.btn_buy);
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        AdapterView<?> items = confirm.findViewById(R.id.lv_comonditys);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(List.of("东北大米 5kg ¥45.00 x1  共计1件商品,合计金额: ¥45.00"), rows(items));
        assertEquals("¥45.00", text(confirm, R.id.tv_totalPrice));
    }

    @Test
    public void shareGoesToWeChatAndComesBack() {
        DragProductDetailActivity d = detail(newUserMain(), 0);
        View share = d.findViewById(R.id.layout_share);
        // The click is repeated on every poll until the share popup is showing.
        waitFor("the share popup", () -> {
            share.performClick();
            return popup() instanceof SharePopupWindow && popup().isShowing();
        });
        // Sharing to a WeChat chat closes the popup and starts the WeChat entry screen, which
        // finishes at once; the window's alpha is back to 1.
        click(popup().getContentView().findViewById(R.id.layout_shareTalk));
        assertFalse(popup().isShowing());
        Activity wx = open(nextIntent());
        assertTrue(wx instanceof WXEntryActivity);
        assertTrue(wx.isFinishing());
        assertEquals(1f, d.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void shareWithoutWeChatAsksToInstallItAndSendsNothing() {
        DragProductDetailActivity d = detail(newUserMain(), 0);
        // Removing the WeChat package makes the share show the install hint. No share popup opens
        // and no screen is started.
        shadowOf(app().getPackageManager()).removePackage("com.tencent.mm");
        View share = d.findViewById(R.id.layout_share);
        waitFor("the install hint", () -> {
            share.performClick();
            return "请先安装微信".equals(toast());
        });
        assertFalse(popup() instanceof SharePopupWindow);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /** Copies a product's share text as the share builds it, and opens the app on it. */
    private View copyAndStart(String name, String goodsId) {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is built in the same form as the share text, with the product name in
        // 【】 and a goodsShare link carrying its id.
        cm.setPrimaryClip(ClipData.newPlainText("share", "【" + name + "】" + Common4Server.SERVER
                + "/goodsShare?goodsId=" + goodsId + "点击链接，再选择浏览器打开；或复·制这段描述后到货消消"));
        newUserMain();
        View v = null;
        // Starting the app shows a dialog for the copied share. The loop keeps the last showing
        // dialog that has a tv_tip.
        for (Dialog dlg : ShadowDialog.getShownDialogs()) {
            if (dlg.isShowing() && dlg.findViewById(R.id.tv_tip) != null) {
                v = dlg.getWindow().getDecorView();
            }
        }
        assertEquals("商品分享", text(v, R.id.tv_title));
        return v;
    }

    @Test
    public void aCopiedShareOpensItsProduct() {
        View v = copyAndStart("香蕉", "3");
        assertEquals("您收到一份关于【香蕉】的商品分享，现在去打开", text(v, R.id.tv_tip));
        click(v.findViewById(R.id.tv_ok));
        DragProductDetailActivity d = next(DragProductDetailActivity.class);
        waitFor("the shared product", () -> text(d, R.id.tv_name).equals("香蕉"));
    }

    @Test
    public void aCopiedShareOfAProductThatIsGoneShowsTheServersMessage() {
        // Id 99 is unknown to the server. The detail opens, shows the server's message and leaves
        // the name empty.
        click(copyAndStart("旧商品", "99").findViewById(R.id.tv_ok));
        DragProductDetailActivity d = next(DragProductDetailActivity.class);
        waitFor("the server's message", () -> "商品不存在".equals(toast()));
        assertEquals("", text(d, R.id.tv_name));
    }

    @Test
    public void goHomeOpensTheMainScreenOnTheChosenTab() {
        DragProductDetailActivity d = detail(newUserMain(), 0);
        // Each pair is a choice in the go-home popup and the tab that must be current afterwards.
        // The screen is dimmed to 0.6 while the popup is open and goes back to 1 after a choice.
        int[][] choices = {{R.id.tv_home, R.id.layout_tabBar_home}, {R.id.tv_sort, R.id.layout_tabBar_classify}};
        for (int[] c : choices) {
            click(d, R.id.layout_gohome);
            assertEquals(0.6f, d.getWindow().getAttributes().alpha, 0f);
            click(popup().getContentView().findViewById(c[0]));
            assertEquals(1f, d.getWindow().getAttributes().alpha, 0f);
            Activity main = next(MainActivity.class);
            assertFalse(main.findViewById(c[1]).isEnabled());
        }
        click(d, R.id.layout_gohome);
        click(popup().getContentView().findViewById(R.id.tv_shopCart));
        // Logged out, the cart choice opens the main screen but not on the cart tab, and it starts
        // the login screen.
        assertTrue(next(MainActivity.class).findViewById(R.id.layout_tabBar_shopcart).isEnabled());
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aRecreatedDetailShowsItsProductAgain() {
        DragProductDetailActivity d = detail(newUserMain(), 1);
        ActivityController<?> c = controller(d);
        c.recreate();
        settle();
        DragProductDetailActivity again = (DragProductDetailActivity) c.get();
        waitFor("the product again", () -> text(again, R.id.tv_name).equals("脐橙"));
        // After the recreate, every detail fragment loads the same goods page again.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_product_part2) {
                waitFor("the detail page again", () -> "http://img.shop.example/page/goodsItemImg?imgDir=goods/2".equals(
                        shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl()));
            }
        }
    }

    @Test
    public void groupBuyListsItsRows() {
        Activity main = newUserMain();
        click(tab(main, "HOME").findViewById(R.id.layout_groupBuy));
        GroupBuyProductActivity g = next(GroupBuyProductActivity.class);
        AdapterView<?> list = g.findViewById(R.id.lv);
        // The group-buy list has 6 rows, the first being the "商品名称" row. Opening it starts no
        // further screen.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(rows(list).toString(), rows(list).get(0).startsWith("商品名称"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
