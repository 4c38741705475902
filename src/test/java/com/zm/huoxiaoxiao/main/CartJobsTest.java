/*
 * Tests of the cart tab built on ShopTestBase. cart() fills the account's cart on the server and
 * opens the tab. After each selection, count change or deletion, the screen totals and
 * serverCart()'s "id num [sel];" listing are checked against each other, so the UI and the server
 * must agree. touch() delivers raw motion events for the swipe-to-delete gesture.
 */
package com.zm.huoxiaoxiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.util.PreferenceHelper;

import org.junit.Test;

public class CartJobsTest extends ShopTestBase {

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets its own down time equal to its event time. The list therefore sees
        // single events, not one timed gesture.
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        // The event is recycled once dispatched, and the UI then settles before the next event is
        // sent.
        ev.recycle();
        settle();
    }

    @Test
    public void theCartShowsSelectsCountsAndDeletesAsTheServerHoldsIt() {
        // Three lines hold four items: 101 ×2, 502 ×1 and 901 ×1. From the totals, 101 costs
        // 25.00, 502 costs 72.00 (146 − 74) and 901 costs 24.00 (74 − 50).
        Activity main = cart("13800000001", "101", "2", "502", "1", "901", "1");
        ListView lv = main.findViewById(R.id.lv_shopcart);
        String first = texts(lv.getChildAt(0));
        assertTrue(first, first.contains("红富士苹果\n5斤装\n¥25.00\n－\n2\n＋"));
        assertEquals("合计：¥ 146.00", text(main, R.id.tv_totalPrice));
        assertEquals("去结算(4)", text(main, R.id.tv_settle));

        // one line unselected, then all selected again
        click(lv.getChildAt(1).findViewById(R.id.layout_sel));
        waitFor("the selection", () -> text(main, R.id.tv_settle).equals("去结算(3)"));
        assertEquals("合计：¥ 74.00", text(main, R.id.tv_totalPrice));
        assertEquals("101 2 sel;502 1;901 1 sel;", serverCart());
        // With one line unselected, select-all selects every line. A second tap while all are
        // selected clears every line, giving 0 items and 0.00.
        click(main, R.id.layout_selAll);
        waitFor("all selected", () -> text(main, R.id.tv_settle).equals("去结算(4)"));
        assertEquals("101 2 sel;502 1 sel;901 1 sel;", serverCart());
        click(main, R.id.layout_selAll);
        waitFor("none selected", () -> text(main, R.id.tv_settle).equals("去结算(0)"));
        assertEquals("合计：¥ 0.00", text(main, R.id.tv_totalPrice));
        assertEquals("101 2;502 1;901 1;", serverCart());
        click(main, R.id.layout_selAll);
        waitFor("all selected", () -> text(main, R.id.tv_settle).equals("去结算(4)"));

        // + and -, then a typed count
        click(lv.getChildAt(0).findViewById(R.id.tv_numAdd));
        waitFor("plus", () -> text(main, R.id.tv_settle).equals("去结算(5)"));
        assertEquals("101 3 sel;502 1 sel;901 1 sel;", serverCart());
        click(lv.getChildAt(0).findViewById(R.id.tv_numSub));
        waitFor("minus", () -> text(main, R.id.tv_settle).equals("去结算(4)"));
        assertEquals("101 2 sel;502 1 sel;901 1 sel;", serverCart());
        click(lv.getChildAt(1).findViewById(R.id.tv_numSub));
        // 502 is already at 1, so minus is refused with a toast and the count stays 1.
        assertEquals("数量不能再少了！", toast());
        // Tapping the count opens a popup for typing it. Typing 4 for 502 gives 2 + 4 + 1 = 7
        // items and 50 + 288 + 24 = 362.00.
        click(lv.getChildAt(1).findViewById(R.id.tv_num));
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.edt_num)).setText("4");
        click(pop.getContentView().findViewById(R.id.tv_ok));
        waitFor("the typed count", () -> text(main, R.id.tv_settle).equals("去结算(7)"));
        assertEquals("合计：¥ 362.00", text(main, R.id.tv_totalPrice));
        assertEquals("4", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("101 2 sel;502 4 sel;901 1 sel;", serverCart());

        // a line swiped left and deleted
        View r = lv.getChildAt(2);
        int y = r.getTop() + r.getHeight() / 2, right = lv.getWidth();
        touch(lv, MotionEvent.ACTION_DOWN, right - 20, y);
        touch(lv, MotionEvent.ACTION_MOVE, right - 60, y);
        // The drag moves left from right − 20 to right − 300. The down and up back at right − 20
        // that follow are the tap that deletes the line.
        touch(lv, MotionEvent.ACTION_MOVE, right - 300, y);
        touch(lv, MotionEvent.ACTION_UP, right - 300, y);
        touch(lv, MotionEvent.ACTION_DOWN, right - 20, y);
        touch(lv, MotionEvent.ACTION_UP, right - 20, y);
        waitFor("the deleted line", () -> lv.getAdapter().getCount() == 2);
        assertEquals("删除成功！", toast());
        assertEquals("101 2 sel;502 4 sel;", serverCart());

        // edit mode: the selected lines removed
        click(lv.getChildAt(0).findViewById(R.id.layout_sel));
        waitFor("the selection", () -> text(main, R.id.tv_settle).equals("去结算(4)"));
        click(main, R.id.layout_edit);
        assertEquals("完成", text(main, R.id.tv_edit));
        click(main, R.id.tv_remove);
        waitFor("the removed line", () -> lv.getAdapter().getCount() == 1);
        assertEquals("101 2;", serverCart());
        // Select-all followed by remove clears the last line, and the server cart becomes empty.
        click(main, R.id.layout_selAll);
        click(main, R.id.tv_remove);
        waitFor("the last line removed", () -> lv.getAdapter().getCount() == 0);
        assertEquals("", serverCart());
        // After a fresh launch the cart tab shows its empty-state view and text.
        Activity again = launch();
        click(again, R.id.layout_tabBar_shopcart);
        View empty = tab(again, "SHOPCART");
        waitFor("the empty cart", () -> empty.findViewById(R.id.layout_noResult).getVisibility() == View.VISIBLE);
        assertEquals("购物车是空的，赶紧去购物吧~", ((TextView) empty.findViewById(R.id.tv_noResult)).getText().toString());
    }

    @Test
    public void aCountBelowOneStaysOneAndRemovingSelectedLinesRecountsTheCart() {
        Activity main = cart("13800000001", "101", "2", "502", "1");
        ListView lv = main.findViewById(R.id.lv_shopcart);
        // Row 1 is 502 ×1. In the count popup, minus keeps the value at 1, and setting "0" is
        // turned back into "1" straight away, so OK leaves the cart at 2 + 1 = 3.
        click(lv.getChildAt(1).findViewById(R.id.tv_num));
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        EditText num = pop.findViewById(R.id.edt_num);
        click(pop.findViewById(R.id.layout_num_del));
        assertEquals("1", num.getText().toString());
        num.setText("0");
        assertEquals("1", num.getText().toString());
        click(pop.findViewById(R.id.tv_ok));
        assertEquals("去结算(3)", text(main, R.id.tv_settle));
        assertEquals("101 2 sel;502 1 sel;", serverCart());

        // edit mode: the selected line removed, the badge and the saved count follow
        click(lv.getChildAt(1).findViewById(R.id.layout_sel));
        waitFor("the selection", () -> text(main, R.id.tv_settle).equals("去结算(2)"));
        click(main, R.id.layout_edit);
        click(main, R.id.tv_remove);
        waitFor("the removed line", () -> lv.getAdapter().getCount() == 1);
        assertEquals("1", text(main, R.id.tv_countShopCart));
        assertEquals(1, PreferenceHelper.getShopCartNum(app(), 0));
        // the last line selected with select-all and removed: select-all is off on the empty cart
        click(main, R.id.layout_selAll);
        click(main, R.id.tv_remove);
        waitFor("the last line removed", () -> lv.getAdapter().getCount() == 0);
        assertEquals("0", text(main, R.id.tv_countShopCart));
        ImageView selAll = main.findViewById(R.id.layout_selAll).findViewWithTag("img_sel");
        // Once the last line is gone, the select-all image is back to select_nor.
        assertEquals(R.mipmap.select_nor, shadowOf(selAll.getDrawable()).getCreatedFromResId());
    }
}
