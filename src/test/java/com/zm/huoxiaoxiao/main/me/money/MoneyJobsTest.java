/*
 * Robolectric tests for the money screens reached from the Me tab. They cover balance details with
 * their totals and filters, withdrawing to Alipay with binding and amount checks, a member who has
 * not bound Alipay, and withdrawal records filtered by pay type and day. The expected numbers come
 * from seeded data for the leader account (balance 1000.00) and a member account (balance 200.00).
 * Each test waits with waitFor for asynchronous loads, but asserts filter changes at once, because
 * those filters act on the rows already loaded.
 */
package com.zm.huoxiaoxiao.main.me.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.me.AgreementUserActivity;

import org.junit.Test;

import java.util.List;

public class MoneyJobsTest extends AppTestBase {

    @Test
    public void balanceDetailsShowTheServersTotalsFilterByTypeAndDayAndOpenARecord() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        click(main, R.id.layout_moneyDetail);
        Activity a = next(MoneyDetailActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        // The header totals are checked as separate values. The rows run newest first, each
        // showing type, time and a signed amount.
        waitFor("the records", () -> lv.getAdapter().getCount() == 4);
        assertEquals("¥1000.00", text(a, R.id.tv_balanceAll));
        assertEquals("¥35.00 ¥59.80 ¥300.00", text(a, R.id.tv_profitAll) + " " + text(a, R.id.tv_consumeAll) + " " + text(a, R.id.tv_upAll));
        assertEquals("冻结 2024-02-25 08:10:00 -20.00", rows(lv).get(0));

        // Type option 2 keeps only the single profit row, and every other subtotal drops to 0.00.
        pick(a, R.id.layout_type, 2);
        assertEquals("利润", text(a, R.id.tv_filter_type));
        assertEquals(List.of("利润 2024-02-15 10:20:00 +35.00"), rows(lv));
        assertEquals("利润:35.00 消费:0.00 冻结:0.00 升级:0.00", subtotals(a));

        // The month is passed as the calendar month shown. The day filter combines with the profit
        // type, which leaves no rows.
        pick(a, R.id.layout_date, 2024, 2, 18);
        assertEquals("2024-02-18", text(a, R.id.tv_filter_date));
        assertEquals(0, lv.getAdapter().getCount());
        // Changing to type option 0 while the day stays set leaves the one consumption row for
        // that day.
        pick(a, R.id.layout_type, 0);
        assertEquals(List.of("消费 2024-02-18 19:40:00 -59.80"), rows(lv));
        assertEquals("利润:0.00 消费:59.80 冻结:0.00 升级:0.00", subtotals(a));

        // This clicks the first row of the filtered list, so the detail belongs to the consumption
        // record. The detail loads asynchronously, so the test waits for its number.
        shadowOf(lv).performItemClick(0);
        BalanceDetailActivity d = next(BalanceDetailActivity.class);
        waitFor("the record", () -> !text(d, R.id.tv_no).isEmpty());
        assertEquals("¥59.80 消费 支出 2024-02-18 19:40:00 订单消费", text(d, R.id.tv_money) + " " + text(d, R.id.tv_type) + " "
                + text(d, R.id.tv_inout) + " " + text(d, R.id.tv_time) + " " + text(d, R.id.tv_remark));
    }

    @Test
    public void withdrawBindsAlipayChecksTheAmountAndLowersTheBalance() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        waitFor("the balance", () -> text(main, R.id.tv_balance).equals("¥1000.00"));
        click(main, R.id.layout_balanceCash);
        CashActivity a = next(CashActivity.class);
        assertEquals("您当前账户可提现金额为1000.00元", text(a, R.id.tv_curBalance));
        // The binding state is fetched after the screen opens, and the unbound layout shows first.
        waitFor("the binding state", () -> a.findViewById(R.id.layout_aliNoBind).getVisibility() == View.VISIBLE);

        click(a, R.id.tv_bindAli);
        waitFor("the bound account", () -> a.findViewById(R.id.layout_aliUserInfo).getVisibility() == View.VISIBLE);
        assertEquals("绑定支付宝成功", toast());
        assertTrue(text(a, R.id.tv_aliUserName).startsWith("支付宝用户"));
        assertEquals(View.GONE, a.findViewById(R.id.layout_aliNoBind).getVisibility());

        // Each pair gives an input and the expected toast. The cases cover an empty amount, a
        // negative amount, one cent over the 1000.00 balance, and one cent under the 10 yuan
        // minimum. Passing r[0] as the message names the input that failed.
        String[][] refused = {{"", "请输入提现金额！"}, {"-20", "输入的金额不合法，请重新输入"},
                {"1000.01", "提现金额不能大于当前余额"}, {"9.99", "提现金额10元起"}};
        for (String[] r : refused) {
            type(a, R.id.et_money, r[0]);
            click(a, R.id.btn_ok);
            assertEquals(r[0], r[1], toast());
        }
        // An accepted withdrawal lowers the balance: 1000.00 - 100.50 = 899.50. It also clears the
        // amount field.
        type(a, R.id.et_money, "100.50");
        click(a, R.id.btn_ok);
        waitFor("the withdrawal", () -> "提现到支付宝成功".equals(toast()));
        assertEquals("您当前账户可提现金额为899.50元", text(a, R.id.tv_curBalance));
        assertEquals("", text(a, R.id.et_money));

        click(a, R.id.layout_tip);
        assertEquals(AgreementUserActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(a, R.id.layout_cash_detail);
        Activity records = next(CashDetailActivity.class);
        ListView lv = records.findViewById(R.id.lv);
        // The two seeded records plus the new one make three. The new record's time is stamped
        // when the withdrawal is made, so it is matched by pattern.
        waitFor("the records", () -> lv.getAdapter().getCount() == 3);
        assertTrue(rows(lv).get(0), rows(lv).get(0).matches("提现到支付宝 \\d{4}-\\d\\d-\\d\\d [\\d:]{8} ¥100.50"));

        // Pausing and resuming the main screen makes the Me tab show the lowered balance.
        // Reopening the cash screen shows the same Alipay name, so the binding was kept.
        controller(main).pause().resume();
        waitFor("the balance", () -> text(main, R.id.tv_balance).equals("¥899.50"));
        click(main, R.id.layout_balanceCash);
        CashActivity again = next(CashActivity.class);
        waitFor("the bound account", () -> again.findViewById(R.id.layout_aliUserInfo).getVisibility() == View.VISIBLE);
        assertEquals(text(a, R.id.tv_aliUserName), text(again, R.id.tv_aliUserName));
    }

    @Test
    public void aMemberWithoutAlipayIsToldToBindItAndKeepsTheBalance() {
        // A member account uses its own balance view and cash entry, not the leader's.
        Activity main = startLoggedIn("13800000002");
        click(main, R.id.layout_tabBar_me);
        waitFor("the balance", () -> text(main, R.id.tv_balance0).equals("¥200.00"));
        click(main, R.id.layout_member_cashBalance);
        CashActivity a = next(CashActivity.class);
        type(a, R.id.et_money, "50");
        // Without a binding, the refusal arrives asynchronously and the 200.00 balance stays
        // unchanged.
        click(a, R.id.btn_ok);
        waitFor("the refusal", () -> "请先绑定支付宝".equals(toast()));
        assertEquals("您当前账户可提现金额为200.00元", text(a, R.id.tv_curBalance));
        click(a, R.id.layout_cash_detail);
        Activity records = next(CashDetailActivity.class);
        // With no records, only the empty message shows and the list is hidden.
        waitFor("the empty list", () -> text(records, R.id.tv_noResult).equals("暂无提现记录"));
        assertEquals(View.GONE, records.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void withdrawalRecordsFilterByPayTypeAndDay() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        waitFor("the balance", () -> text(main, R.id.tv_balance).equals("¥1000.00"));
        click(main, R.id.layout_balanceCash);
        click(next(CashActivity.class), R.id.layout_cash_detail);
        Activity a = next(CashDetailActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        waitFor("the records", () -> lv.getAdapter().getCount() == 2);
        assertEquals(List.of("提现到支付宝 2024-02-28 15:30:00 ¥50.00", "提现到支付宝 2024-02-16 09:00:00 ¥100.00"), rows(lv));

        // Type option 0 is Alipay, and both seeded records match it. Day filters then narrow the
        // list to one record, or to none.
        pick(a, R.id.layout_type, 0);
        assertEquals("支付宝", text(a, R.id.tv_filter_type));
        assertEquals(2, lv.getAdapter().getCount());
        pick(a, R.id.layout_date, 2024, 2, 16);
        assertEquals(List.of("提现到支付宝 2024-02-16 09:00:00 ¥100.00"), rows(lv));
        pick(a, R.id.layout_date, 2024, 3, 1);
        assertEquals(0, lv.getAdapter().getCount());
    }

    /**
     * Joins the four subtotal texts (profit, consumption, frozen, upgrade). Each text already
     * carries its own label.
     */
    static String subtotals(Activity a) {
        return text(a, R.id.tv_profit) + " " + text(a, R.id.tv_consume) + " " + text(a, R.id.tv_dongjie) + " " + text(a, R.id.tv_up);
    }
}
