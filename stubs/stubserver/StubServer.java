// Stand-in for the app's backend server (the real one can't be had): serves on 127.0.0.1 every path
// the app calls, from the state kept in Store, always HTTP 200 with {"code","msg","con"} ("200" success,
// "104" no known token, "106" replaced by a newer login); also the WeChat API calls, the picture upload
// and the images. Run: java -cp <classes>:<gson jar> stubserver.StubServer [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.Http.Req;
import stubserver.Store.Address;
import stubserver.Store.Fail;
import stubserver.Store.Line;
import stubserver.Store.Money;
import stubserver.Store.Order;
import stubserver.Store.Session;
import stubserver.Store.User;

import static stubserver.Store.fail;
import static stubserver.Store.map;
import static stubserver.Store.money;

public class StubServer {
    private interface Api {
        Object call(Req r);
    }

    private static final List<String> TAGS = List.of("家", "公司", "学校", "其他");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Api> open = new HashMap<>(), needLogin = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private String[] aliKeys;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.getPort());
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = Http.read(ex);
            String path = r.path;
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                byte[] b = image(path);
                Http.send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            Object reply;
            synchronized (store) {
                reply = path.startsWith("/sns/") ? wechat(r) : envelope(r);
            }
            Http.send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private byte[] image(String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.startsWith("/upload/")) synchronized (store) {
            return store.uploads.get(name);
        }
        if (!name.matches("[\\w-]+\\.png")) return null;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private Map<String, Object> envelope(Req r) {
        try {
            Api api = open.get(r.path);
            if (api == null && (api = needLogin.get(r.path)) != null) {
                // one login per account: its token also names its SESSION, where the upgrade flow's state lives
                r.ses = store.session(r.p("token"));
                r.user = r.ses.user;
            }
            if (api == null) throw new Fail("404", "接口不存在");
            Object con = api.call(r);
            return map("code", "200", "msg", "成功", "con", con == null ? "" : con);
        } catch (Fail f) {
            return map("code", f.code, "msg", f.getMessage(), "con", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return map("code", "500", "msg", "服务器错误", "con", "");
        }
    }

    private static String des(String plain) {
        return DESUtil.encrypt(plain, Common4Server.secretKey);
    }

    private static String undes(String text) {
        return DESUtil.decrypt(text, Common4Server.secretKey);
    }

    private static String[] remarks(Req r) {
        return r.p("remark").split("<data>", -1);
    }

    private Map<String, Object> cookie(Req r) {
        return map("cookie", r.ses.id);
    }

    private User upTarget(Req r) {
        if (r.ses.upTarget == null) throw fail("请先选择要升级的会员");
        return r.ses.upTarget;
    }

    private Map<String, Object> commit(Req r, Order o) {
        return map("orderId", o.no, "buyOrderId", o.id, "allPrice", money(o.total), "cookie", r.ses.id);
    }

    private String prepayId() {
        // A random id in WeChat's format that WeChat Pay never issued; a real prepay_id comes from
        // WeChat Pay's own order call.
        return "wx" + UUID.randomUUID().toString().replace("-", "");
    }

    private String aliOrderString(String tradeNo, BigDecimal amount, String subject) {
        String biz = gson.toJson(map("out_trade_no", tradeNo, "total_amount", money(amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        // The string carries no sign or sign_type parameter, whereas Alipay's app payment expects
        // an order string signed with the merchant's private key.
        return "app_id=" + store.aliPay.get("appId") + "&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                + URLEncoder.encode(Store.now(), StandardCharsets.UTF_8) + "&version=1.0&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8);
    }

    private Money recharge(Req r, String payType) {
        Money m = new Money();
        m.id = store.id();
        m.uid = r.user.id;
        m.payType = payType;
        m.amount = Store.amount(r.p("total_fee"));
        m.state = "未支付";
        m.time = Store.now();
        store.recharges.add(m);
        return m;
    }

    /** The Alipay app's key pair, made once (Base64 of PKCS#8 private and X.509 public key). */
    private String[] aliKeys() {
        if (aliKeys == null) try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            KeyPair k = g.generateKeyPair();
            Base64.Encoder b = Base64.getEncoder();
            aliKeys = new String[]{b.encodeToString(k.getPublic().getEncoded()), b.encodeToString(k.getPrivate().getEncoded())};
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return aliKeys;
    }

    private Address address(Req r) {
        return Store.find(store.addresses, a -> a.id.equals(r.p("id")) && a.uid.equals(r.user.id), "地址不存在");
    }

    private void fillAddress(Address a, Req r) {
        a.name = r.p("name");
        a.phone = r.p("phone");
        a.addr = r.p("addr");
        a.addrDetails = r.p("addrDetails");
        // kept as the text ("家" ...) that the edit form looks for; /upAddr sends the code "1".."4"
        a.tags = TAGS.contains(r.p("tags")) ? r.p("tags") : r.p("tags").matches("[1-4]") ? TAGS.get(r.p("tags").charAt(0) - '1') : "";
    }

    /** WeChat API stand-in: a one-time "wxcode-" code gives an access_token and openid; userinfo answers for that pair. */
    private Object wechat(Req r) {
        if (r.path.equals("/sns/oauth2/access_token")) {
            String code = r.p("code");
            // Only the code is checked: the secret and grant_type parameters are never read, and
            // the appid only feeds the openid, whereas WeChat's access_token endpoint rejects a
            // wrong appid or secret.
            if (!code.startsWith("wxcode-") || !store.usedWxCodes.add(code)) return map("errcode", 40029, "errmsg", "invalid code");
            // The openid depends only on the appid's hashCode, so every code for the same appid
            // yields the same openid, whereas WeChat gives each user a separate openid for an app.
            String openid = String.format("o%08x", r.p("appid").hashCode()), token = "wxat" + UUID.randomUUID().toString().replace("-", "");
            store.wxTokens.put(token, openid);
            return map("access_token", token, "openid", openid, "unionid", "u" + openid);
        }
        // Any access_token issued above is accepted with no expiry, and the nickname is built from
        // the openid with a fixed local avatar, unlike WeChat, which expires tokens and returns
        // the user's own profile.
        if (r.path.equals("/sns/userinfo") && r.p("openid").equals(store.wxTokens.get(r.p("access_token"))))
            return map("openid", r.p("openid"), "nickname", "微信用户" + r.p("openid").substring(5), "headimgurl", store.img("u.png"));
        return map("errcode", 40001, "errmsg", "invalid credential");
    }

    private void routes() {
        // ---- without a login ----
        open.put("/auth", r -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            store.accessTokens.add(token);
            return token;
        });
        open.put("/logins", r -> {
            if (!store.accessTokens.contains(r.p("access_token"))) throw fail("接口令牌无效，请重新打开应用");
            User u = store.users.values().stream().filter(x -> x.username.equals(r.p("username"))).findFirst().orElse(null);
            if (u == null || !u.password.equals(undes(r.p("password")))) throw new Fail("102", "用户名或密码错误");
            Session s = store.login(u);
            Map<String, Object> con = map("userInfo", store.userJson(u), "userPhoto", Store.photo(u), "token", s.token, "cookie", s.id);
            if (u.wx != null) con.put("userWx", u.wx);
            return con;
        });
        open.put("/indexImg", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> b : store.banners)
                list.add(map("imgPath", store.img(b.get("img")), "imgFontPath", "goods/" + b.get("goodsId")));
            return list;
        });
        open.put("/goods", r -> {
            int page = r.p("page").isEmpty() ? 1 : Store.count(r.p("page"));
            return store.goods.values().stream().filter(g -> (r.p("classId").isEmpty() || g.classId.equals(r.p("classId")))
                    && g.name.contains(r.p("name"))).skip((page - 1) * 10L).limit(10).map(store::goodsJson).toArray();
        });
        open.put("/goodsClass", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> c : store.categories) list.add(map("id", c.get("id"), "name", c.get("name")));
            return list;
        });
        open.put("/goodsDetails", r -> {
            Store.Goods g = store.goods.get(r.p("goodsId"));
            if (g == null) throw fail("商品不存在");
            Session s = store.sessions.get(r.p("token"));
            return store.goodsDetailJson(g, s == null ? null : s.user);
        });
        open.put("/goodsShareUrl", r -> {
            if (!store.goods.containsKey(r.p("goods_id"))) throw fail("商品不存在");
            return map("goodsShareUrl", store.base + "/goodsShare?goodsId=" + r.p("goods_id"));
        });

        // ---- account ----
        needLogin.put("/loginOut", r -> {
            store.sessions.remove(r.p("token"));
            return "";
        });
        needLogin.put("/checkPass", r -> {
            if (!r.user.password.equals(undes(r.p("password")))) throw new Fail("102", "原密码错误");
            return "";
        });
        needLogin.put("/changePass", r -> {
            String p = undes(r.p("password"));
            if (p.isEmpty()) throw fail("密码不能为空");
            r.user.password = p;
            store.sessions.remove(r.p("token"));
            return "";
        });
        needLogin.put("/home", r -> {
            User u = r.user;
            long toShip = store.orders.stream().filter(o -> o.paid && o.shipper.equals(u.id)).flatMap(o -> o.lines.stream()).filter(l -> l.sta == 1).count();
            return map("userMemberNum", String.valueOf(store.under(u, false, "").size()), "userProfit", store.sum(u, 2),
                    "userConsume", store.sum(u, 3), "userAbledIntegration", money(u.balance),
                    "userConsumptionOrder", String.valueOf(store.paidOrders(u).size()), "userOrderNum", String.valueOf(toShip),
                    "userWaitPayOrder", String.valueOf(store.orders.stream().filter(o -> !o.paid && o.buyer.equals(u.id)).count()),
                    "userBuy", money(store.recharges.stream().filter(m -> m.uid.equals(u.id) && m.state.equals(Store.PAID)).map(m -> m.amount).reduce(BigDecimal.ZERO, BigDecimal::add)),
                    "userCash", money(store.cash.stream().filter(m -> m.uid.equals(u.id)).map(m -> m.amount).reduce(BigDecimal.ZERO, BigDecimal::add)));
        });
        needLogin.put("/produceShareCon", r -> map("shareTitle", "邀请您注册成为会员", "shareCon", r.user.name + "邀请您注册，会员价购买优质好货",
                "shareUrl", store.base + "/register?leaderId=" + r.user.id));

        // ---- cart ----
        needLogin.put("/cartGoodsNum", r -> map("num", String.valueOf(r.user.cart.stream().mapToInt(l -> l.num).sum()), "cookie", r.ses.id));
        needLogin.put("/cartGoods", r -> map("goodsData", store.cartJson(r.user.cart, r.user.type == 2), "cookie", r.ses.id));
        needLogin.put("/cartGoodsOperation", r -> {
            if (r.user.isAble == 0) throw fail("账号已被禁用，不能购买商品");
            Store.changeCart(r.user.cart, store.format(r.p("goods_price_id")), Store.count(r.p("num")));
            return cookie(r);
        });
        needLogin.put("/cartGoodsDelete", r -> {
            List<String> ids = List.of(r.p("goodsPriceIds").split(","));
            r.user.cart.removeIf(l -> ids.contains(l.f.id));
            return cookie(r);
        });
        needLogin.put("/cartGoodsSelected", r -> {
            Store.select(r.user.cart, r.p("goodsPriceId"), r.p("isSelected"));
            return cookie(r);
        });
        // the package screen's select-all also posts here, so it applies to both carts
        needLogin.put("/cartGoodsAllSelected", r -> {
            for (Line l : r.user.cart) l.selected = "2".equals(r.p("isSelected"));
            for (Line l : r.ses.packageCart) l.selected = "2".equals(r.p("isSelected"));
            return cookie(r);
        });
        // the cart screen reads only a success here and checks the selection itself
        needLogin.put("/confirmOrder", r -> cookie(r));
        needLogin.put("/cartCommit", r -> {
            List<Line> lines = Store.pick(r.user.cart, r.p("priceId"));
            Order o = store.order(r.user, r.p("addrId"), lines, remarks(r), false, null);
            r.user.cart.removeAll(lines);
            return commit(r, o);
        });
        needLogin.put("/nowBuy", r -> commit(r, store.order(r.user, r.p("addrId"),
                List.of(new Line(store.format(r.p("goods_price_id")), Store.count(r.p("num")))), remarks(r), false, null)));
        needLogin.put("/waitPayOrder", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = store.orders.size() - 1; i >= 0; i--) {
                Order o = store.orders.get(i);
                if (!o.paid && o.buyer.equals(r.user.id)) list.add(store.waitPayJson(o));
            }
            return map("waitPayOrder", list);
        });

        // ---- payment ----
        Api pay = r -> store.pay(r.user, r.p("buy_order_id"));
        needLogin.put("/useIntePayCar", pay);
        needLogin.put("/useIntePayUpCar", pay);
        needLogin.put("/bindInfo", r -> map("param1", des(store.wxPay.get("appId")), "param2", des(store.wxPay.get("secret")),
                "param3", des(store.wxPay.get("mchId")), "param4", des(store.wxPay.get("apiKey"))));
        needLogin.put("/createWxOrder", r -> {
            store.unpaid(r.user, r.p("buy_order_id"));
            return map("prepay_id", prepayId());
        });
        needLogin.put("/createAlipayOrder", r -> {
            Order o = store.unpaid(r.user, r.p("buy_order_id"));
            return map("orderString", aliOrderString(o.no, o.total, "订单" + o.no));
        });

        // ---- orders ----
        needLogin.put("/consumptionOrder", r -> store.orderLinesJson(o -> o.buyer.equals(r.user.id)));
        needLogin.put("/order", r -> store.orderLinesJson(o -> o.shipper.equals(r.user.id)));
        needLogin.put("/sureSendGoods", r -> {
            Store.OrderLine l = store.orderLine(o -> o.shipper.equals(r.user.id), r.p("orderId"), 1);
            l.sta = 2;
            l.express = r.p("orderNo");
            l.sendTime = Store.now();
            return "";
        });
        needLogin.put("/sureReceiveGoods", r -> {
            store.orderLine(o -> o.buyer.equals(r.user.id), r.p("id"), 2).sta = 3;
            return "";
        });

        // ---- addresses ----
        needLogin.put("/selAddr", r -> store.addressesJson(r.user));
        needLogin.put("/addAddr", r -> {
            Address a = new Address();
            fillAddress(a, r);
            a.id = store.id();
            a.uid = r.user.id;
            a.isFirst = store.addresses.stream().anyMatch(x -> x.uid.equals(a.uid)) ? "0" : "1";
            store.addresses.add(a);
            return "";
        });
        needLogin.put("/upAddr", r -> {
            fillAddress(address(r), r);
            return "";
        });
        needLogin.put("/delAddr", r -> {
            store.addresses.remove(address(r));
            return "";
        });
        needLogin.put("/setAddrDefault", r -> {
            Address a = address(r);
            store.addresses.stream().filter(x -> x.uid.equals(r.user.id)).forEach(x -> x.isFirst = x == a ? "1" : "0");
            return "";
        });

        // ---- members and leaders ----
        needLogin.put("/myMember", r -> {
            List<User> list = store.under(r.user, false, r.p("s"));
            return map("membersNum", String.valueOf(list.size()), "members", list.stream().map(store::memberJson).toArray());
        });
        needLogin.put("/myLeader", r -> {
            List<User> list = store.under(r.user, true, r.p("s"));
            return map("leaderNum", String.valueOf(list.size()), "leaderInfo", list.stream().map(store::memberJson).toArray());
        });
        needLogin.put("/memberInfo", r -> {
            User m = store.underling(r.user, r.p("uid"));
            return map("userinfo", map("uid", m.id, "username", m.username, "name", m.name, "sex", String.valueOf(m.sex),
                    "createTime", m.createTime, "isAble", m.isAble));
        });
        needLogin.put("/addMember", r -> {
            String phone = r.p("phonenumber");
            if (store.users.values().stream().anyMatch(u -> u.username.equals(phone))) throw fail("该手机号已注册");
            User m = new User();
            m.id = store.id();
            m.username = phone;
            m.password = "123456";
            m.name = r.p("name");
            m.sex = "1".equals(r.p("sex")) ? 1 : 2;
            m.type = 1;
            m.leaderId = r.user.id;
            m.createTime = Store.now();
            store.users.put(m.id, m);
            return "";
        });
        needLogin.put("/changeMemberAbleUser", r -> {
            store.underling(r.user, r.p("uid")).isAble = "1".equals(r.p("isAble")) ? 1 : 0;
            return "";
        });

        // ---- upgrade flow: a leader buys a package for the member chosen by /personalUp ----
        needLogin.put("/personalUp", r -> {
            r.ses.upTarget = store.underling(r.user, r.p("memberId"));
            r.ses.packageCart.clear();
            return cookie(r);
        });
        needLogin.put("/upCarUserInfo", r -> {
            User t = upTarget(r);
            t.idCard = r.p("id_card");
            t.bankCard = r.p("bank_card");
            t.bankLocation = r.p("bank_location");
            return "";
        });
        needLogin.put("/upCarOperationGoodsThree", r -> {
            Store.changeCart(r.ses.packageCart, store.format(r.p("goods_price_id")), Store.count(r.p("num")));
            return "";
        });
        needLogin.put("/upCart", r -> map("allPrice", money(Store.packageTotal(r.ses.packageCart)),
                "carMessage", store.cartJson(r.ses.packageCart, false), "cookie", r.ses.id));
        needLogin.put("/productGoodsSelected", r -> {
            Store.select(r.ses.packageCart, r.p("goodsPriceId"), r.p("isSelected"));
            return "";
        });
        needLogin.put("/checkUpCarMinPrice", r -> map("isEnough", Store.packageTotal(r.ses.packageCart).compareTo(store.minUpgradePrice) < 0 ? "-1" : "1"));
        needLogin.put("/upCarConfirmOrder", r -> {
            upTarget(r);
            if (r.ses.packageCart.stream().noneMatch(l -> l.selected)) throw fail("请选择升级套餐商品");
            return cookie(r);
        });
        needLogin.put("/UpCarAddr", r -> store.addressesJson(upTarget(r)));
        needLogin.put("/upCarCommit", r -> {
            User t = upTarget(r);
            List<Line> lines = Store.pick(r.ses.packageCart, r.p("priceId"));
            if (Store.packageTotal(lines).compareTo(store.minUpgradePrice) < 0) throw fail("商品总价格不够！");
            Order o = store.order(r.user, r.p("addrId"), lines, remarks(r), true, t);
            r.ses.packageCart.removeAll(lines);
            return commit(r, o);
        });

        // ---- money ----
        needLogin.put("/integration", r -> {
            User u = r.user;
            List<Object> list = new ArrayList<>();
            for (int i = store.records.size() - 1; i >= 0; i--)
                if (store.records.get(i).uid.equals(u.id)) list.add(Store.recordJson(store.records.get(i)));
            return map("ableInte", money(u.balance), "inteProduct", store.sum(u, 1), "tranInteFrom", "0.00", "tranInteTo", "0.00",
                    "inteBuy", store.sum(u, 3), "inteProfit", store.sum(u, 2),
                    "inteFree", store.sum(u, 4), "inteInfo", list);
        });
        needLogin.put("/inteDetails", r -> Store.recordJson(Store.find(store.records, x -> x.id.equals(r.p("id")) && x.uid.equals(r.user.id), "记录不存在")));
        needLogin.put("/cashRecord", r -> Store.moneyJson(store.cash, r.user));
        needLogin.put("/buyRecord", r -> Store.moneyJson(store.recharges.stream().filter(m -> m.state.equals(Store.PAID)).toList(), r.user));
        needLogin.put("/createBuyOrderWx", r -> {
            recharge(r, "微信");
            return map("prepay_id", prepayId());
        });
        needLogin.put("/createBuyOrderAli", r -> {
            Money m = recharge(r, "支付宝");
            return map("orderString", aliOrderString("CZ" + m.id, m.amount, "余额充值"));
        });
        needLogin.put("/alipayCash", r -> {
            User u = r.user;
            if (u.ali == null) throw fail("请先绑定支付宝");
            BigDecimal a = Store.amount(r.p("amount"));
            if (a.compareTo(u.balance) > 0) throw fail("可提现余额不足");
            u.balance = u.balance.subtract(a);
            Money m = new Money();
            m.id = store.id();
            m.uid = u.id;
            m.payType = "支付宝";
            m.amount = a;
            m.time = Store.now();
            store.cash.add(m);
            return "";
        });

        // ---- bindings ----
        needLogin.put("/selectWxInfo", r -> Store.bindingsJson(r.user));
        needLogin.put("/saveWxInfo", r -> {
            if (r.p("openid").isEmpty()) throw fail("微信授权失败");
            r.user.wx = Map.of("id", store.id(), "uid", r.user.id, "openid", r.p("openid"), "photo", r.p("photo"), "name", r.p("name"));
            return "";
        });
        needLogin.put("/delWxInfo", r -> {
            r.user.wx = null;
            return "";
        });
        // BindActivity also reads the bindings out of this reply, so they travel with the config
        needLogin.put("/bindAliInfo", r -> map("param1", des(store.aliPay.get("appId")), "param2", des(aliKeys()[0]),
                "param3", des(aliKeys()[1]), "param4", des(store.aliPay.get("pid"))));
        needLogin.put("/saveAlipayInfo", r -> {
            String code = r.p("code");
            if (code.isEmpty()) throw fail("支付宝授权失败");
            r.user.ali = Map.of("nickName", "支付宝用户" + code.substring(Math.max(0, code.length() - 4)), "avaatar", store.img("u.png"));
            return Store.bindingsJson(r.user);
        });
        needLogin.put("/delAlipayInfo", r -> {
            r.user.ali = null;
            return "";
        });

        // ---- feedback, wishes, picture upload ----
        needLogin.put("/suggestion", r -> {
            store.feedback.add(Map.of("uid", r.user.id, "type", r.p("type"), "content", r.p("content"), "time", Store.now()));
            return "";
        });
        needLogin.put("/hopeBuy", r -> {
            store.wishes.add(Map.of("uid", r.user.id, "goodsimg", r.p("goodsimg"), "contents", r.p("contents"), "time", Store.now()));
            return "";
        });
        needLogin.put("/page/hopeBuy", r -> {
            if (r.file == null) throw fail("请选择图片");
            String name = store.id() + (r.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            store.uploads.put(name, r.file);
            return map("file", "/upload/" + name);
        });
    }
}
