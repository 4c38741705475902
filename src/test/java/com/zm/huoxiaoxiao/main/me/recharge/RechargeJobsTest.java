/*
 * Walks the recharge screens: the amount checks, both pay ways ending unpaid with the balance
 * unchanged, and the records list with its type and day filters. Each test opens the recharge
 * screen from the Me tab of a logged-in user and compares the records list rows as text.
 */
package com.zm.huoxiaoxiao.main.me.recharge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.util.List;

public class RechargeJobsTest extends AppTestBase {

    @Test
    public void rechargeChecksTheAmountAndBothPayWaysEndUnpaid() {
        Activity main = startLoggedIn("13800000002");
        click(main, R.id.layout_tabBar_me);
        waitFor("the balance", () -> text(main, R.id.tv_balance0).equals("¥200.00"));
        click(main, R.id.tv_recharge0);
        Activity a = next(RechargeActivity.class);
        assertEquals("您当前账户余额为¥200.00", text(a, R.id.tv_cur_balance));

        // Each pair is an input and the toast it must raise: empty, negative, then zero.
        String[][] refused = {{"", "请输入金额"}, {"-5", "输入的金额不合法，请重新输入"}, {"0.00", "充值金额至少0.01元"}};
        for (String[] r : refused) {
            type(a, R.id.et_money, r[0]);
            click(a, R.id.btn_recharge);
            // The input doubles as the failure message, so a failing row names its case.
            assertEquals(r[0], r[1], toast());
        }

        click(a, R.id.layout_pay_wechat);
        type(a, R.id.et_money, "20");
        click(a, R.id.btn_recharge);
        // Choosing WeChat starts its pay entry screen, which ends with a not-completed toast.
        started("WeChat pay");
        next(WXPayEntryActivity.class);
        assertEquals("微信支付未完成", toast());

        click(a, R.id.layout_pay_ali);
        type(a, R.id.et_money, "30");
        click(a, R.id.btn_recharge);
        waitFor("Alipay", () -> "支付失败".equals(toast()));
        // Neither failed recharge changes the balance, and the records list keeps only the one
        // earlier record.
        assertEquals("您当前账户余额为¥200.00", text(a, R.id.tv_cur_balance));

        click(a, R.id.layout_recharge_detail);
        Activity records = next(RechargeDetailActivity.class);
        ListView lv = records.findViewById(R.id.lv);
        waitFor("the records", () -> lv.getAdapter().getCount() > 0);
        assertEquals(List.of("微信充值 2024-02-11 09:00:00 ¥200.00"), rows(lv));
    }

    @Test
    public void rechargeRecordsFilterByTypeAndDay() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        waitFor("the balance", () -> text(main, R.id.tv_balance).equals("¥1000.00"));
        click(main, R.id.layout_recharge);
        click(next(RechargeActivity.class), R.id.layout_recharge_detail);
        Activity a = next(RechargeDetailActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        // Two records, listed newest first.
        waitFor("the records", () -> lv.getAdapter().getCount() == 2);
        String wx = "微信充值 2024-01-10 10:00:00 ¥500.00", ali = "支付宝充值 2024-02-01 20:15:00 ¥200.00";
        assertEquals(List.of(ali, wx), rows(lv));

        // Type choices by position: 0 all, 1 WeChat, 2 Alipay.
        pick(a, R.id.layout_type, 1);
        assertEquals("微信", text(a, R.id.tv_filter_type));
        assertEquals(List.of(wx), rows(lv));
        pick(a, R.id.layout_type, 2);
        assertEquals(List.of(ali), rows(lv));
        pick(a, R.id.layout_type, 0);
        assertEquals(List.of(ali, wx), rows(lv));
        // The day filter keeps only the WeChat record's day, and it combines with the type filter,
        // so choosing Alipay on that day leaves nothing.
        pick(a, R.id.layout_date, 2024, 1, 10);
        assertEquals(List.of(wx), rows(lv));
        pick(a, R.id.layout_type, 2);
        assertEquals(0, lv.getAdapter().getCount());
    }
}
