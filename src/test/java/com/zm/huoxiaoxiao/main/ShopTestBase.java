package com.zm.huoxiaoxiao.main;

import android.app.Activity;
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

/** What the cart and order tests share: the stand-in asked directly, a filled cart. */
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

    /** The cart tab of the account, its cart filled with these formats and counts. */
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
