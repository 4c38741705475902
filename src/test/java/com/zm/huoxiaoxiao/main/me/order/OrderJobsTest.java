/*
 * Drives the order screens end to end against the test server: checkout from the cart into an
 * unpaid order, the payment ways, the unpaid list, a leader's shipping flow and a buyer's receipt.
 * Each test starts from a cart or a logged-in main screen and walks the screens by taps. It checks
 * both what the rows show and what the server now holds, read through direct calls. The helpers
 * read a list's laid-out rows as one text, switch pager tabs by tapping them, and answer the
 * confirmation popups that shipping, receipt and logout put up.
 */
package com.zm.huoxiaoxiao.main.me.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.ShopTestBase;
import com.zm.huoxiaoxiao.main.me.address.AddressActivity;
import com.zm.huoxiaoxiao.main.me.express.ExpressActivity;
import com.zm.huoxiaoxiao.main.me.express.FillExpressActivity;
import com.zm.huoxiaoxiao.main.me.order.pay.OrderPayActivity;
import com.zm.huoxiaoxiao.main.me.order.pay.PayResultActivity;
import com.zm.huoxiaoxiao.widget.MyPagerAdapter;
import com.zm.huoxiaoxiao.widget.MyViewPager;
import com.zm.huoxiaoxiao.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A ListView holds child views only for rows that fit, so the tall screen is what lets onScreen
 * and the getChildCount waits see every row.
 */
@Config(qualifiers = "w400dp-h2400dp") // every order line of the lists on screen
public class OrderJobsTest extends ShopTestBase {

    private static JsonArray unpaid() {
        // The unpaid orders come straight from the server reply, under con and then waitPayOrder,
        // so tests check what was stored rather than what a screen shows.
        return JsonParser.parseString(call("/waitPayOrder")).getAsJsonObject().getAsJsonObject("con").getAsJsonArray("waitPayOrder");
    }

    /** The texts of the list's rows on screen, a line each. */
    private static String onScreen(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Newlines inside a row become spaces and each row ends with '|', so a pattern can
            // mark a row's end with "\\|"; only laid-out children are read, not every adapter
            // item.
            sb.append(texts(lv.getChildAt(i)).replace('\n', ' ')).append('|');
        }
        return sb.toString();
    }

    /** The list on page i of an order screen, after tapping its tab. */
    private static ListView page(Activity a, int i) {
        // The tab view's first child holds one view per tab in pager order, so its child i is the
        // tab for page i.
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i));
        MyViewPager pager = a.findViewById(R.id.vPager);
        // Fails early if the tap did not move the pager, before the page's fragment view is read.
        assertEquals(i, pager.getCurrentItem());
        // The list comes from the fragment's own view, so that page's fragment must already have a
        // view when this runs.
        return ((MyPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.lv_main);
    }

    private static void confirmPopup(String question) {
        // The message of the latest popup is checked before confirming, so a wrong popup fails
        // here instead of being confirmed.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(question, ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
        confirm();
    }

    @Test
    public void checkoutTurnsTheSelectedLinesIntoAnUnpaidOrderAndOpensItsPayment() {
        // Three cart lines: 101 with count 2, 502 with count 1, 901 with count 1.
        Activity main = cart("13800000001", "101", "2", "502", "1", "901", "1");
        ListView lv = main.findViewById(R.id.lv_shopcart);
        // Tapping the third row's selection leaves the first two selected, and the settle count
        // sums their quantities: 2 + 1 = 3.
        click(lv.getChildAt(2).findViewById(R.id.layout_sel));
        waitFor("the selection", () -> text(main, R.id.tv_settle).equals("去结算(3)"));
        click(main, R.id.tv_settle);
        OrderConfirmActivity confirm = nextAfter(OrderConfirmActivity.class);

        // The no-address prompt hides once the default address has loaded.
        waitFor("the default address", () -> confirm.findViewById(R.id.tv_noAddress).getVisibility() == View.GONE);
        assertEquals("王建国 北京市,北京市,朝阳区,建国路88号1单元101 家", text(confirm, R.id.tv_name) + " "
                + text(confirm, R.id.tv_address) + " " + text(confirm, R.id.tv_tag));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_default).getVisibility());
        ListView items = confirm.findViewById(R.id.lv_comonditys);
        assertEquals(2, items.getAdapter().getCount());
        // Total traced: 25.00 × 2 + 72.00 × 1 = 122.00.
        assertTrue(onScreen(items), onScreen(items).matches("红富士苹果 5斤装 ¥25.00 x2 .*\\|东北大米 10kg ¥72.00 x1 .*"));
        assertEquals("¥122.00", text(confirm, R.id.tv_totalPrice));
        ((EditText) items.getChildAt(1).findViewById(R.id.et_remark)).setText("工作日送货");
        // a row view the list reuses for another line shows that line's remark
        View row = items.getChildAt(1);
        assertEquals("", ((EditText) items.getAdapter().getView(0, row, items).findViewById(R.id.et_remark)).getText().toString());
        assertEquals("工作日送货", ((EditText) items.getAdapter().getView(1, row, items).findViewById(R.id.et_remark)).getText().toString());

        click(confirm, R.id.tv_confirm);
        OrderPayActivity pay = nextAfter(OrderPayActivity.class);
        assertEquals("¥122.00", text(pay, R.id.tv_price));
        // Only the unselected line, 901 with count 1, is left in the server's cart after
        // submitting.
        assertEquals("901 1;", serverCart());
        // the line left in the cart is still counted
        controller(main).pause().resume();
        waitFor("the cart", () -> ((ListView) main.findViewById(R.id.lv_shopcart)).getChildCount() == 1);
        assertEquals("1", text(main, R.id.tv_countShopCart));
        JsonObject order = unpaid().get(0).getAsJsonObject();
        // The stored order matches the pay screen's order number and its total.
        assertEquals(text(pay, R.id.tv_orderNo) + " 122.00", order.get("orderId").getAsString() + " " + order.get("allPrice").getAsString());
        // The remark typed on the second line is saved on the order's second info entry.
        assertEquals("工作日送货", order.getAsJsonArray("info").get(1).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void checkoutNeedsASelectionAndAnAddressAndUnpaidOrdersStayUnpaid() {
        // One cart line: 602 with count 3.
        Activity main = cart("13800000002", "602", "3");
        // Unselecting the only line leaves nothing to settle.
        click(((ListView) main.findViewById(R.id.lv_shopcart)).getChildAt(0).findViewById(R.id.layout_sel));
        waitFor("nothing selected", () -> text(main, R.id.tv_settle).equals("去结算(0)"));
        click(main, R.id.tv_settle);
        waitFor("the toast", () -> "您还没有选择购物车商品呢".equals(toast()));
        // The refusal starts no screen.
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
        // Select all brings back the single line of three.
        click(main, R.id.layout_selAll);
        waitFor("the selection", () -> text(main, R.id.tv_settle).equals("去结算(3)"));
        click(main, R.id.tv_settle);
        OrderConfirmActivity confirm = nextAfter(OrderConfirmActivity.class);

        // no address: the prompt; submitting is refused until one is picked from the list
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_noAddress).getVisibility());
        click(confirm, R.id.tv_confirm);
        waitFor("the refusal", () -> "请选择收货地址".equals(toast()));
        // The address is added on the server while the confirm screen is open, so it is picked
        // from the list rather than loaded as a default.
        call("/addAddr", "name", "李小梅", "phone", "13800000002", "addr", "上海市,上海市,浦东新区", "addrDetails", "世纪大道1号", "tags", "公司");
        click(confirm, R.id.layout_address);
        AddressActivity list = next(AddressActivity.class);
        ListView addresses = list.findViewById(R.id.lv_main);
        waitFor("the address list", () -> addresses.getChildCount() == 1);
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        // Robolectric delivers no results between activities, so the address list's result code
        // and intent are handed to the confirm screen by hand, with the intent it started for a
        // result.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_showAddress).getVisibility());
        assertEquals("李小梅 公司", text(confirm, R.id.tv_name) + " " + text(confirm, R.id.tv_tag));
        assertTrue(confirm.findViewById(R.id.tv_confirm).isEnabled());
        click(confirm, R.id.tv_confirm);
        OrderPayActivity pay = nextAfter(OrderPayActivity.class);
        // Three of the one line come to 285.00.
        assertEquals("¥285.00", text(pay, R.id.tv_price));

        // WeChat and Alipay: their stand-ins answer unpaid
        click(pay, R.id.layout_pay_wechat);
        click(pay, R.id.btn_submit);
        // The WeChat entry screen finishes at once and the app shows its not-completed toast.
        assertTrue(nextAfter(WXPayEntryActivity.class).isFinishing());
        assertEquals("微信支付未完成", toast());
        click(pay, R.id.layout_pay_ali);
        click(pay, R.id.btn_submit);
        // Alipay ends on the result screen with the failure text.
        PayResultActivity failed = nextAfter(PayResultActivity.class);
        assertEquals("支付失败!", text(failed, R.id.tv_payResult));
        // the balance (200.00) does not cover it either
        click(failed, R.id.btn_go);
        ListView orders = next(UnPayOrderActivity.class).findViewById(R.id.lv_main);
        waitFor("the unpaid orders", () -> orders.getChildCount() == 1);
        // Paying from the unpaid list opens the pay screen again for the same total.
        click(orders.getChildAt(0).findViewById(R.id.tv_pay));
        OrderPayActivity again = next(OrderPayActivity.class);
        assertEquals("¥285.00", text(again, R.id.tv_price));
        click(again, R.id.btn_submit);
        assertEquals("支付失败!", text(nextAfter(PayResultActivity.class), R.id.tv_payResult));
        // After the second failure the server still holds exactly one unpaid order, so a failed
        // payment neither adds a copy nor clears the order.
        assertEquals(1, unpaid().size());
    }

    @Test
    public void withoutADefaultAddressCheckoutAsksForOne() {
        Activity main = cart("13800000002", "602", "1");
        // Two addresses added on the server for the same user.
        call("/addAddr", "name", "李小梅", "phone", "13800000002", "addr", "上海市,上海市,浦东新区", "addrDetails", "世纪大道1号", "tags", "公司");
        call("/addAddr", "name", "李小梅", "phone", "13800000002", "addr", "上海市,上海市,黄浦区", "addrDetails", "南京东路2号", "tags", "家");
        // The addresses come back under con; the first one listed is removed.
        JsonArray addresses = JsonParser.parseString(call("/selAddr")).getAsJsonObject().getAsJsonArray("con");
        call("/delAddr", "id", addresses.get(0).getAsJsonObject().get("id").getAsString()); // the default one
        click(main, R.id.tv_settle);
        OrderConfirmActivity confirm = nextAfter(OrderConfirmActivity.class);
        // Waits for the latest dialog to close before reading the address views.
        waitFor("the address list", () -> !ShadowDialog.getLatestDialog().isShowing());
        // With the default gone the remaining address is not filled in, so the prompt shows and
        // the address block stays hidden.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_noAddress).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.layout_showAddress).getVisibility());
    }

    @Test
    public void anUnpaidOrderPaidWithTheBalanceIsWaitingForShipmentAndTheBalanceDrops() {
        startLoggedIn("13800000001");
        // The order is built on the server before the app starts: 101 with count 2 and 301 with
        // count 1, committed with address 1 and empty remarks.
        call("/cartGoodsOperation", "goods_price_id", "101", "num", "2");
        call("/cartGoodsOperation", "goods_price_id", "301", "num", "1");
        call("/cartCommit", "addrId", "1", "priceId", "101<data>301<data>", "remark", "<data><data>");
        Activity main = launch();
        click(main, R.id.layout_tabBar_me);
        // The Me page counts that one unpaid order.
        waitFor("the Me page", () -> text(main, R.id.tv_orderCountUnpay).equals("共计1个"));
        assertEquals("¥1000.00", text(main, R.id.tv_balance));
        click(main, R.id.layout_unPayOrder);
        ListView orders = next(UnPayOrderActivity.class).findViewById(R.id.lv_main);
        waitFor("the unpaid orders", () -> orders.getChildCount() == 1);
        // Total traced: 25.00 × 2 + 12.50 × 1 = 62.50, over three items.
        assertTrue(onScreen(orders), onScreen(orders).contains("待付款 商品信息 红富士苹果 5斤装 ¥25.00 x2 香蕉 3斤装 ¥12.50 x1 共计3件商品,合计金额: ¥ 62.50(包邮)"));
        View order = orders.getChildAt(0);
        // Tapping the goods info hides the row's product list.
        click(order.findViewById(R.id.layout_goodsInfo));
        assertEquals(View.GONE, order.findViewById(R.id.listivew_product).getVisibility());

        click(order.findViewById(R.id.tv_pay));
        OrderPayActivity pay = next(OrderPayActivity.class);
        assertEquals("¥62.50", text(pay, R.id.tv_price));
        // No pay way is chosen before submitting; the success and the balance drop checked below
        // show the balance pays here.
        click(pay, R.id.btn_submit);
        PayResultActivity done = nextAfter(PayResultActivity.class);
        assertEquals("支付成功！", text(done, R.id.tv_payResult));
        // Paying removes the order from the server's unpaid list.
        assertEquals(0, unpaid().size());
        click(done, R.id.btn_go);
        ListView all = page(next(AllOrderActivity.class), 0);
        // All orders now holds two orders, one of them waiting for shipment.
        waitFor("my orders", () -> all.getChildCount() == 2);
        assertTrue(onScreen(all), onScreen(all).contains("待发货 红富士苹果"));
        // A fresh main screen loads the balance again: 1000.00 − 62.50 = 937.50.
        Activity again = launch();
        click(again, R.id.layout_tabBar_me);
        waitFor("the lower balance", () -> text(again, R.id.tv_balance).equals("¥937.50"));
    }

    @Test
    public void theLeaderShipsAnOrderWithACarrierAndNumber() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        // The leader's Me page counts three orders waiting for shipment.
        waitFor("the Me page", () -> text(main, R.id.tv_orderCountBack).equals("当前有3个订单待发货"));
        click(main, R.id.layout_backOrder);
        BackOrderActivity back = next(BackOrderActivity.class);
        ListView all = page(back, 0);
        // Tab 0 holds all orders (4), tab 2 the shipped ones (1) and tab 1 those to ship (3), so 1
        // + 3 = 4.
        waitFor("all orders", () -> all.getChildCount() == 4);
        ListView shipped = page(back, 2);
        waitFor("shipped orders", () -> shipped.getChildCount() == 1);
        assertTrue(onScreen(shipped), onScreen(shipped).contains("已发货 花生油 1.8L ¥36.00 x1"));
        ListView toShip = page(back, 1);
        waitFor("orders to ship", () -> toShip.getChildCount() == 3);
        assertTrue(onScreen(toShip), onScreen(toShip).contains("待发货 抽纸 12包 ¥29.90 x1 共计1件商品,合计金额: ¥ 29.90(包邮) 订单详情 确认发货"));

        // The first row to ship is the 抽纸 order, as the later check that it left this list shows.
        click(toShip.getChildAt(0).findViewById(R.id.tv_confirmSend));
        confirmPopup("确认要发货吗？");
        FillExpressActivity form = next(FillExpressActivity.class);
        // The form shows the buyer's name and address from the order.
        assertEquals("赵敏 河北省,石家庄市,长安区,中山东路100号3单元", text(form, R.id.tv_name) + " " + text(form, R.id.tv_address));
        // The form checks the number first, then the carrier, one toast per refusal.
        click(form, R.id.tv_ok);
        assertEquals("请填写正确的快递单号！", toast());
        type(form, R.id.et_expressNo, "SF2000000002");
        click(form, R.id.tv_ok);
        assertEquals("请选择快递公司！", toast());
        // Picks the first carrier in the chooser.
        pick(form, R.id.tv_expressCompany, 0);
        assertEquals("顺丰速运", text(form, R.id.tv_expressCompany));
        click(form, R.id.tv_ok);
        // A successful shipment closes the form.
        waitFor("the shipment", () -> form.isFinishing());
        assertEquals("发货成功", toast());

        controllers.get(controllers.size() - 2).pause().resume(); // back on the orders to ship
        // The shipped order leaves the to-ship list, 3 − 1 = 2, and joins the shipped list, 1 + 1
        // = 2.
        waitFor("orders to ship", () -> toShip.getChildCount() == 2 && !onScreen(toShip).contains("抽纸"));
        waitFor("shipped orders", () -> page(back, 2).getChildCount() == 2);
        // The shipped row offers logistics instead of ship confirmation; the trailing '|' is the
        // row end onScreen writes.
        String line = "已发货 抽纸 12包 ¥29.90 x1 共计1件商品,合计金额: ¥ 29.90(包邮) 订单详情 查看物流 |";
        assertTrue(onScreen(shipped), onScreen(shipped).contains(line));
        assertTrue(onScreen(all), onScreen(page(back, 0)).contains(line));

        // the buyer sees it on the way
        click(main, R.id.btn_logout);
        // Logging out asks for confirmation in a popup, then the login screen starts.
        confirmPopup("确定要退出吗？");
        started("the login screen");
        // Logs in as the buyer of the shipped order.
        Activity buyer = login("13800000004", "123456");
        click(buyer, R.id.layout_tabBar_me);
        click(buyer, R.id.layout_allOrder);
        ListView orders = page(next(AllOrderActivity.class), 0);
        waitFor("the buyer's orders", () -> orders.getChildCount() == 1);
        // The row's detail shows the carrier and number entered on the form, with the status
        // waiting for receipt.
        click(orders.getChildAt(0).findViewById(R.id.layout_showDetail));
        assertTrue(onScreen(orders), onScreen(orders).matches(".* 待收货 抽纸 12包 .* 物流单号 顺丰速运SF2000000002 确认收货 \\|"));
    }

    @Test
    public void theBuyerSeesOrdersByStatusAndConfirmsReceiptAndTheExpressRoute() {
        // A buyer who has one order on the way and two waiting for shipment.
        Activity main = startLoggedIn("13800000003");
        click(main, R.id.layout_tabBar_me);
        click(main, R.id.btn_express);
        ExpressActivity express = next(ExpressActivity.class);
        assertEquals("顺丰快递", text(express, R.id.tv_expressName));
        ListView route = express.findViewById(R.id.lv);
        // All 14 route steps are in the adapter; only the first shown row is checked by its text.
        assertEquals(14, route.getAdapter().getCount());
        assertTrue(onScreen(route), onScreen(route).startsWith("【常州市】常州锦绣派件员"));

        click(main, R.id.layout_allOrder);
        AllOrderActivity mine = next(AllOrderActivity.class);
        ListView all = page(mine, 0);
        waitFor("all orders", () -> all.getChildCount() == 3);
        // The order on the way comes first, then the two waiting for shipment; each row starts
        // with one word before its status, whatever that word is.
        assertTrue(onScreen(all), onScreen(all).matches("\\S+ 待收货 花生油 .* 确认收货 \\|\\S+ 待发货 红富士苹果 .*\\|\\S+ 待发货 东北大米 .*"));
        ListView received = page(mine, 2);
        // With no completed orders, the page's no-result view, a sibling of the list, is shown.
        waitFor("nothing received", () -> ((View) received.getParent()).findViewById(R.id.layout_noResult).getVisibility() == View.VISIBLE);
        ListView coming = page(mine, 1);
        // Tab 1 shows the same rows as tab 0 for this buyer.
        waitFor("orders on the way", () -> onScreen(coming).equals(onScreen(all)));
        click(coming.getChildAt(0).findViewById(R.id.tv_confirmReceive));
        confirmPopup("确认要收货吗？");
        // Confirming receipt from this tab closes the order screen.
        waitFor("the receipt", () -> mine.isFinishing());
        assertEquals("确认收货成功！", toast());

        click(main, R.id.layout_allOrder);
        AllOrderActivity again = next(AllOrderActivity.class);
        // After reopening, the completed tab has the received order and tab 1 keeps the other two.
        ListView now = page(again, 2);
        waitFor("the received order", () -> now.getChildCount() == 1);
        assertTrue(onScreen(now), onScreen(now).contains("已完成 花生油 1.8L ¥36.00 x1"));
        ListView still = page(again, 1);
        waitFor("orders on the way", () -> still.getChildCount() == 2);
    }

    @Test
    public void receiptConfirmedInAllOrdersShowsTheOrderCompleted() {
        // Same buyer, receipt confirmed from the all tab instead.
        Activity main = startLoggedIn("13800000003");
        click(main, R.id.layout_tabBar_me);
        click(main, R.id.layout_allOrder);
        ListView all = page(next(AllOrderActivity.class), 0);
        waitFor("all orders", () -> all.getChildCount() == 3);
        click(all.getChildAt(0).findViewById(R.id.tv_confirmReceive));
        confirmPopup("确认要收货吗？");
        waitFor("the receipt", () -> "确认收货成功！".equals(toast()));
        // Here the screen stays open and the same list updates in place: the row turns completed
        // and loses its receipt button.
        waitFor("the completed order", () -> onScreen(all).contains("已完成 花生油") && !onScreen(all).contains("确认收货"));
    }
}
