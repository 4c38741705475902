// Stand-in for the app's backend server: the state it keeps in memory (accounts, logins, goods,
// carts, orders, addresses, balance/cash/recharge records, bindings), seeded from seed.json, and the
// JSON shapes in which the app reads it back.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    /** A refused call: the reply carries this code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String id, username, password, name, createTime, leaderLevel = "", leaderId = "",
                idCard = "", bankCard = "", bankLocation = "";
        int sex, type, isAble = 1;
        BigDecimal balance = BigDecimal.ZERO;
        Map<String, String> wx, ali;
        final List<Line> cart = new ArrayList<>();
    }

    static final class Goods {
        String id, classId, name, img;
        List<Format> formats;
        List<Map<String, String>> params;
    }

    static final class Format {
        String id, formatName, marketPrice, memberPrice, leaderPrice;
        int stock;
        transient Goods goods;
    }

    /** A cart line (normal cart or upgrade-package cart). */
    static final class Line {
        final Format f;
        int num;
        boolean selected = true;

        Line(Format f, int num) {
            this.f = f;
            this.num = num;
        }
    }

    static final class Address {
        String id, uid, name, phone, addr, addrDetails, tags, isFirst;
    }

    static final class Order {
        String id, no, buyer, shipper, time, name, phone, addr, addrDetails;
        User target; // the member promoted when an upgrade-package order is paid
        final List<OrderLine> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        boolean paid;
    }

    static final class OrderLine {
        String id, remark = "", sendTime = "", express = "";
        Format f;
        int num, sta;
        BigDecimal price;
    }

    /** A balance record; type 1 upgrade, 2 profit, 3 consumption, 4 frozen. */
    static final class Record {
        String id, uid, desc, time;
        int type;
        BigDecimal inte;
    }

    /** A cash (withdrawal) or recharge record; state is a recharge's. */
    static final class Money {
        String id, uid, payType, state, time;
        BigDecimal amount;
    }

    /** One login: its token, SESSION value and the upgrade flow's scratch state. */
    static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", ""), token = UUID.randomUUID().toString();
        final User user;
        User upTarget;
        final List<Line> packageCart = new ArrayList<>();

        Session(User user) { this.user = user; }
    }

    private static final class SeedLine { String format; int num; }

    private static final class SeedOrder { String buyer, addrId, express; int sta; List<SeedLine> lines; }

    private static final class Seed {
        String minUpgradePrice;
        Map<String, String> wxPay, aliPay;
        List<Map<String, String>> categories, banners;
        List<Goods> goods;
        List<User> users;
        List<Address> addresses;
        List<Record> records;
        List<Money> cash, recharges;
        List<SeedOrder> orders;
    }

    static final String PAID = "已支付";
    private static final String[] TYPES = {"", "升级", "利润", "消费", "冻结"}, STA = {"待付款", "待发货", "待收货", "已完成", "超时已收货"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    final String base;
    final BigDecimal minUpgradePrice;
    final Map<String, String> wxPay, aliPay;
    final List<Map<String, String>> categories, banners;
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Format> formats = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Address> addresses;
    final List<Record> records;
    final List<Money> cash, recharges;
    final List<Order> orders = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>(), wishes = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> accessTokens = new HashSet<>(), replacedTokens = new HashSet<>(), usedWxCodes = new HashSet<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    private int seq = 10000;

    Store(String base) {
        this.base = base;
        Seed s;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        minUpgradePrice = new BigDecimal(s.minUpgradePrice);
        wxPay = s.wxPay;
        aliPay = s.aliPay;
        categories = s.categories;
        banners = s.banners;
        for (Goods g : s.goods) {
            goods.put(g.id, g);
            for (Format f : g.formats) {
                f.goods = g;
                formats.put(f.id, f);
            }
        }
        for (User u : s.users) users.put(u.id, u);
        addresses = s.addresses;
        records = s.records;
        cash = s.cash;
        recharges = s.recharges;
        for (Record r : records) r.id = id();
        for (Money m : cash) m.id = id();
        for (Money m : recharges) m.id = id();
        for (SeedOrder so : s.orders) {
            List<Line> lines = new ArrayList<>();
            for (SeedLine l : so.lines) lines.add(new Line(formats.get(l.format), l.num));
            Order o = order(users.get(so.buyer), so.addrId, lines, new String[0], false, null);
            o.paid = true;
            for (OrderLine l : o.lines) {
                l.sta = so.sta;
                if (so.express != null) {
                    l.express = so.express;
                    l.sendTime = o.time;
                }
            }
        }
    }

    // ---- small helpers ----

    String id() { return String.valueOf(++seq); }

    static String now() { return LocalDateTime.now().format(TIME); }

    static Fail fail(String msg) { return new Fail("101", msg); }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s.trim());
            if (b.signum() > 0) return b;
        } catch (NumberFormatException ignored) {
        }
        throw fail("金额不正确");
    }

    static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw fail("数量不正确");
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> T find(List<T> list, Predicate<T> p, String msg) {
        return list.stream().filter(p).findFirst().orElseThrow(() -> fail(msg));
    }

    String img(String name) { return base + "/img/" + name; }

    Format format(String id) {
        Format f = formats.get(id);
        if (f == null) throw fail("商品不存在");
        return f;
    }

    static BigDecimal price(Format f, boolean leader) { return new BigDecimal(leader ? f.leaderPrice : f.memberPrice); }

    /** The selected lines of an upgrade package at member prices. */
    static BigDecimal packageTotal(List<Line> lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (Line l : lines) if (l.selected) t = t.add(price(l.f, false).multiply(BigDecimal.valueOf(l.num)));
        return t;
    }

    String sum(User u, int type) {
        return money(records.stream().filter(r -> r.uid.equals(u.id) && r.type == type).map(r -> r.inte).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    void record(User u, int type, BigDecimal inte, String desc) {
        Record r = new Record();
        r.id = id();
        r.uid = u.id;
        r.type = type;
        r.inte = inte;
        r.desc = desc;
        r.time = now();
        records.add(r);
    }

    /** The members (type != 2) or leaders (type 2) directly under u whose name or phone contains s. */
    List<User> under(User u, boolean leaders, String s) {
        return users.values().stream().filter(m -> m.leaderId.equals(u.id) && (m.type == 2) == leaders
                && (m.name.contains(s) || m.username.contains(s))).collect(Collectors.toList());
    }

    User underling(User u, String uid) {
        User m = users.get(uid);
        if (m == null || !m.leaderId.equals(u.id)) throw fail("会员不存在");
        return m;
    }

    List<Order> paidOrders(User u) {
        return orders.stream().filter(o -> o.paid && o.buyer.equals(u.id)).collect(Collectors.toList());
    }

    // ---- logins ----

    Session login(User u) {
        sessions.values().removeIf(s -> s.user == u && replacedTokens.add(s.token));
        Session s = new Session(u);
        sessions.put(s.token, s);
        return s;
    }

    /** Finds the login of a call that needs one: "104" without a known token, "106" once a newer login replaced it. */
    Session session(String token) {
        Session s = sessions.get(token);
        if (s != null) return s;
        if (replacedTokens.contains(token)) throw new Fail("106", "您的账号在另一台设备上登录");
        throw new Fail("104", "请先登录");
    }

    // ---- carts and orders ----

    /** Adds the signed delta to the line of that format, creating or dropping it as needed. */
    static void changeCart(List<Line> cart, Format f, int delta) {
        Line l = cart.stream().filter(x -> x.f == f).findFirst().orElse(null);
        int n = (l == null ? 0 : l.num) + delta;
        if (n > f.stock) throw fail("库存不足");
        if (l == null && n > 0) cart.add(new Line(f, n));
        else if (l != null && n > 0) l.num = n;
        else if (l != null) cart.remove(l);
    }

    static void select(List<Line> cart, String formatId, String isSelected) {
        find(cart, l -> l.f.id.equals(formatId), "购物车中没有该商品").selected = "2".equals(isSelected);
    }

    /** The cart lines named in a "12<data>15<data>" list. */
    static List<Line> pick(List<Line> cart, String priceIds) {
        List<Line> picked = new ArrayList<>();
        for (String id : priceIds.split("<data>")) if (!id.isEmpty()) picked.add(find(cart, l -> l.f.id.equals(id), "购物车中没有该商品"));
        return picked;
    }

    /**
     * Creates an unpaid order of the given lines, sent to an address of the buyer (or of the member
     * being upgraded), priced for the buyer (member prices for an upgrade package), and takes the
     * stock. The buyer's leader ships it; a leader without one ships it himself.
     */
    Order order(User u, String addrId, List<Line> lines, String[] remarks, boolean memberPrices, User target) {
        if (u.isAble == 0) throw fail("账号已被禁用，不能购买商品");
        Address a = find(addresses, x -> x.id.equals(addrId) && (x.uid.equals(u.id) || target != null && x.uid.equals(target.id)), "请选择收货地址");
        if (lines.isEmpty()) throw fail("请选择商品");
        for (Line l : lines) if (l.num > l.f.stock) throw fail(l.f.goods.name + "库存不足");
        Order o = new Order();
        o.id = id();
        o.time = now();
        o.no = LocalDateTime.now().format(STAMP) + o.id;
        o.buyer = u.id;
        o.shipper = u.leaderId.isEmpty() ? u.id : u.leaderId;
        o.target = target;
        o.name = a.name;
        o.phone = a.phone;
        o.addr = a.addr;
        o.addrDetails = a.addrDetails;
        for (int i = 0; i < lines.size(); i++) {
            Line l = lines.get(i);
            l.f.stock -= l.num;
            OrderLine ol = new OrderLine();
            ol.id = id();
            ol.f = l.f;
            ol.num = l.num;
            ol.price = price(l.f, !memberPrices && u.type == 2);
            String remark = i < remarks.length ? remarks[i] : "";
            ol.remark = remark.equals("null") ? "" : remark;
            o.lines.add(ol);
            o.total = o.total.add(ol.price.multiply(BigDecimal.valueOf(l.num)));
        }
        orders.add(o);
        return o;
    }

    Order unpaid(User u, String id) {
        return find(orders, o -> o.id.equals(id) && o.buyer.equals(u.id) && !o.paid, "订单不存在或已支付");
    }

    /** Pays an unpaid order from the balance; an upgrade-package order also promotes its member. */
    Map<String, Object> pay(User u, String id) {
        Order o = unpaid(u, id);
        if (u.balance.compareTo(o.total) < 0) return map("msg", "余额不足");
        u.balance = u.balance.subtract(o.total);
        o.paid = true;
        for (OrderLine l : o.lines) l.sta = 1;
        if (o.target == null) {
            record(u, 3, o.total, "订单消费 " + o.no);
        } else {
            record(u, 1, o.total, "升级" + o.target.name + " " + o.no);
            if (o.target.type == 2) o.target.leaderLevel = "1";
            else {
                o.target.type = 2;
                o.target.leaderLevel = "2";
            }
        }
        return map("msg", "success");
    }

    OrderLine orderLine(Predicate<Order> owner, String lineId, int sta) {
        for (Order o : orders)
            if (o.paid && owner.test(o)) for (OrderLine l : o.lines) if (l.id.equals(lineId) && l.sta == sta) return l;
        throw fail("订单不存在或状态已改变");
    }

    // ---- JSON shapes the app reads ----

    Map<String, Object> userJson(User u) {
        return map("username", u.username, "name", u.name, "phonenumber", u.username, "sex", u.sex, "type", u.type,
                "leaderLevel", u.leaderLevel, "idCard", u.idCard, "bankCard", u.bankCard, "bankLocation", u.bankLocation,
                "createTime", u.createTime);
    }

    static String photo(User u) { return u.wx == null ? "" : u.wx.get("photo"); }

    Map<String, Object> goodsJson(Goods g) {
        Format f = g.formats.get(0);
        return map("id", g.id, "imgPath", img(g.img), "formatName", f.formatName, "name", g.name, "priceM", f.memberPrice,
                "prices", f.marketPrice, "priceL", f.leaderPrice, "priceP", money(price(f, false).subtract(price(f, true))));
    }

    Map<String, Object> goodsDetailJson(Goods g, User viewer) {
        boolean leader = viewer != null && viewer.type == 2;
        List<Object> fs = new ArrayList<>();
        int stock = 0;
        for (Format f : g.formats) {
            stock += f.stock;
            fs.add(map("id", f.id, "formatName", f.formatName, "marketPrice", f.marketPrice, "leaderPrice", f.leaderPrice,
                    "memberPrice", f.memberPrice, "goodsId", g.id, "num", String.valueOf(f.stock), "img", img(g.img),
                    "price", money(price(f, leader)), "profit", money(price(f, false).subtract(price(f, true)))));
        }
        Format f = g.formats.get(0);
        return map("goodsInfo", map("id", g.id, "name", g.name, "classId", g.classId, "marketPrice", f.marketPrice,
                        "leaderPrice", f.leaderPrice, "memberPrice", f.memberPrice, "num", String.valueOf(stock)),
                "userType", viewer == null ? "" : String.valueOf(viewer.type), "imgFontPath", "goods/" + g.id,
                "showImgPath", List.of(img(g.img)), "leaderPrice", f.leaderPrice, "memberPrice", f.memberPrice,
                "goodsParametric", g.params, "formatName", fs);
    }

    List<Object> cartJson(List<Line> cart, boolean leader) {
        List<Object> list = new ArrayList<>();
        for (Line l : cart)
            list.add(map("goodsId", l.f.goods.id, "goodsPriceId", l.f.id, "name", l.f.goods.name, "price", money(price(l.f, leader)),
                    "img", img(l.f.goods.img), "formatName", l.f.formatName, "num", String.valueOf(l.num),
                    "isSelected", l.selected ? "2" : "1", "remark", ""));
        return list;
    }

    Map<String, Object> orderLineJson(Order o, OrderLine l) {
        return map("id", l.id, "order_id", o.no, "sta", l.sta, "staCon", STA[l.sta], "imgPath", img(l.f.goods.img),
                "name", l.f.goods.name, "format_name", l.f.formatName, "goods_id", l.f.goods.id, "num", String.valueOf(l.num),
                "time", o.time, "userName", o.name, "userAddr", o.addr, "userAddrDetails", o.addrDetails, "phoneNumber", o.phone,
                "allPrice", money(l.price.multiply(BigDecimal.valueOf(l.num))), "sendTime", l.sendTime, "express_no", l.express,
                "price", money(l.price), "remark", l.remark);
    }

    /** Every line of the paid orders that pass the filter, newest first. */
    Map<String, Object> orderLinesJson(Predicate<Order> which) {
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.paid && which.test(o)) for (OrderLine l : o.lines) list.add(orderLineJson(o, l));
        }
        return map("order", list);
    }

    Map<String, Object> waitPayJson(Order o) {
        List<Object> lines = new ArrayList<>();
        int num = 0;
        for (OrderLine l : o.lines) {
            lines.add(orderLineJson(o, l));
            num += l.num;
        }
        return map("getName", o.name, "phoneNumber", o.phone, "allPrice", money(o.total), "orderId", o.no, "num", String.valueOf(num),
                "id", o.id, "addrDetails", o.addrDetails, "time", o.time, "addr", o.addr, "info", lines);
    }

    static Map<String, Object> addressJson(Address a) {
        return map("id", a.id, "name", a.name, "phone", a.phone, "addr", a.addr, "addrDetails", a.addrDetails, "tags", a.tags, "isFirst", a.isFirst);
    }

    List<Object> addressesJson(User u) {
        return addresses.stream().filter(a -> a.uid.equals(u.id)).map(Store::addressJson).collect(Collectors.toList());
    }

    Map<String, Object> memberJson(User m) {
        List<Order> paid = paidOrders(m);
        BigDecimal spent = paid.stream().map(o -> o.total).reduce(BigDecimal.ZERO, BigDecimal::add);
        return map("uid", m.id, "name", m.name, "num", String.valueOf(paid.size()), "integration", money(spent), "integrationAbled", money(m.balance));
    }

    static Map<String, Object> recordJson(Record r) {
        String inte = money(r.inte);
        return map("no", "NO" + r.id, "id", r.id, "name", TYPES[r.type], "desc", r.desc, "time", r.time, "inte", inte,
                "inteStr", (r.type == 2 ? "+" : "-") + inte, "type", r.type, "typeStr", TYPES[r.type],
                "inteTypeStr", r.type == 2 ? "收入" : r.type == 4 ? "冻结" : "支出", "selfProfit", "");
    }

    static List<Object> moneyJson(List<Money> list, User u) {
        List<Object> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Money m = list.get(i);
            if (m.uid.equals(u.id)) out.add(map("amount", money(m.amount), "payType", m.payType, "timeEnd", m.time));
        }
        return out;
    }

    static Map<String, Object> bindingsJson(User u) {
        return map("userWx", u.wx, "userAlipay", u.ali);
    }
}
