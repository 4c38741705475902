package com.zm.huoxiaoxiao.main.me.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.ShopTestBase;
import com.zm.huoxiaoxiao.main.me.order.pay.OrderPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class OrderJobsTest extends ShopTestBase {

    /** The user's unpaid orders as the server holds them. */
    private static JsonArray unpaid() {
        return JsonParser.parseString(call("/waitPayOrder")).getAsJsonObject().getAsJsonObject("con").getAsJsonArray("waitPayOrder");
    }

    private <T extends Activity> T nextAfter(Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the order confirm screen waits a second
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return next(cls);
    }

    @Test
    public void checkoutTurnsTheSelectedLinesIntoAnUnpaidOrderAndOpensItsPayment() {
        Activity main = cart("13800000001", "101", "2", "502", "1", "901", "1");
        ListView lv = main.findViewById(R.id.lv_shopcart);
        click(row(lv, 2).findViewById(R.id.layout_sel));
        waitFor("the selection", () -> text(main, R.id.tv_settle).equals("去结算(3)"));
        click(main, R.id.tv_settle);
        OrderConfirmActivity confirm = nextAfter(OrderConfirmActivity.class);

        waitFor("the default address", () -> confirm.findViewById(R.id.layout_showAddress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_noAddress).getVisibility());
        assertEquals("王建国", text(confirm, R.id.tv_name));
        assertEquals("北京市,北京市,朝阳区,建国路88号1单元101", text(confirm, R.id.tv_address));
        assertEquals("家", text(confirm, R.id.tv_tag));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_default).getVisibility());
        ListView items = confirm.findViewById(R.id.lv_comonditys);
        String lines = texts(items);
        assertEquals(2, items.getAdapter().getCount());
        assertTrue(lines, lines.contains("红富士苹果\n5斤装\n¥25.00\nx2") && lines.contains("东北大米\n10kg\n¥72.00\nx1"));
        assertEquals("¥122.00", text(confirm, R.id.tv_totalPrice));
        ((EditText) items.getChildAt(1).findViewById(R.id.et_remark)).setText("工作日送货");

        click(confirm, R.id.tv_confirm);
        OrderPayActivity pay = nextAfter(OrderPayActivity.class);
        assertEquals("¥122.00", text(pay, R.id.tv_price));
        assertEquals("901 1;", serverCart());
        JsonArray orders = unpaid();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("122.00", order.get("allPrice").getAsString());
        assertEquals(text(pay, R.id.tv_orderNo), order.get("orderId").getAsString());
        assertEquals("工作日送货", order.getAsJsonArray("info").get(1).getAsJsonObject().get("remark").getAsString());
    }
}
