package com.zm.huoxiaoxiao.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.util.Common4Server;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What the cart and order tests share: the stand-in asked directly, a filled cart, list rows, touches. */
public abstract class ShopTestBase extends AppTestBase {

    /** Asks the stand-in, as the logged-in user, and returns its whole reply. */
    protected static String call(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder("token=" + AppUserInfo.getInstance().getToken());
            for (int i = 0; i < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Common4Server.SERVER + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's cart: "formatId num selected" per line, in its order. */
    protected static String serverCart() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : JsonParser.parseString(call("/cartGoods")).getAsJsonObject().getAsJsonObject("con").getAsJsonArray("goodsData")) {
            JsonObject l = e.getAsJsonObject();
            sb.append(l.get("goodsPriceId").getAsString()).append(' ').append(l.get("num").getAsString())
                    .append(l.get("isSelected").getAsString().equals("2") ? " sel" : "").append(';');
        }
        return sb.toString();
    }

    protected static View row(ListView lv, int i) {
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    protected static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Activity cart(String account, String... formatNums) {
        startLoggedIn(account);
        int n = 0;
        for (int i = 0; i < formatNums.length; i += 2) {
            call("/cartGoodsOperation", "goods_price_id", formatNums[i], "num", formatNums[i + 1]);
            n += Integer.parseInt(formatNums[i + 1]);
        }
        // the app, started again, counts what was put in the cart meanwhile
        Activity main = launch();
        String count = String.valueOf(n);
        waitFor("the cart count", () -> text(main, R.id.tv_countShopCart).equals(count));
        click(main, R.id.layout_tabBar_shopcart);
        ListView lv = main.findViewById(R.id.lv_shopcart);
        waitFor("the cart", () -> lv.getAdapter().getCount() == formatNums.length / 2);
        return main;
    }
}
