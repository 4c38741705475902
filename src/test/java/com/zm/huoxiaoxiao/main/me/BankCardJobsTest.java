/*
 * Robolectric tests of the bank-card screens reached from Me → 设置: the card list served for
 * 13800000001, and the field checks of the add-card form. bankCards walks from a logged-in launch
 * to the list. tapAddShows compares the toast count before and after a tap, so each check proves
 * that exactly one new toast was shown and that it reads as expected.
 */
package com.zm.huoxiaoxiao.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Me → 设置 → bank cards, logged in as 13800000001. */
public class BankCardJobsTest extends AppTestBase {

    private Activity bankCards() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        click(main, R.id.layout_setting);
        click(next(SettingActivity.class), R.id.layout_bankCard);
        return next(BankCardActivity.class);
    }

    @Test
    public void bankCardsListTheCardsAndAddACardOpensTheForm() {
        Activity cards = bankCards();
        ListView lv = cards.findViewById(R.id.lv);
        // Six cards are listed; each row's texts read bank, holder, then the masked number, and
        // two of the rows are checked.
        assertEquals(6, lv.getAdapter().getCount());
        String shown = texts(lv);
        assertTrue(shown, shown.contains("中国银行\n小明\n6217 **** **** **** 999"));
        assertTrue(shown, shown.contains("农业银行\n小明\n6217 **** **** **** 955"));

        click(cards, R.id.tv_addCard);
        Activity form = next(AddBankCardActivity.class);
        click(form, R.id.tv_add);
        assertEquals("请选择银行卡所属银行", toast());
    }

    private static void tapAddShows(Activity form, String expected) {
        int before = ShadowToast.shownToastCount();
        click(form, R.id.tv_add);
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(expected, toast());
    }

    /** Each tap shows one toast, for the first empty field in screen order; a full form sends nothing. */
    @Test
    public void addCardChecksStopAtTheFirstEmptyField() {
        click(bankCards(), R.id.tv_addCard);
        Activity form = next(AddBankCardActivity.class);
        TextView bank = form.findViewById(R.id.tv_bankName);
        bank.setText("  "); // the screen has no bank picker; blank counts as empty
        tapAddShows(form, "请选择银行卡所属银行");
        bank.setText("中国银行");
        // A field holding only a space is refused as well, just like the blank bank name.
        type(form, R.id.et_openBank, " ");
        tapAddShows(form, "请输入开户行");
        type(form, R.id.et_openBank, "北京朝阳支行");
        tapAddShows(form, "请输银行卡号");
        type(form, R.id.et_cardNo, "6222020000000000001");
        tapAddShows(form, "请输入身份证号");
        type(form, R.id.et_idNo, "110101198001010011");
        tapAddShows(form, "请输入持卡人姓名");

        type(form, R.id.et_name, "王建国");
        // A full form is checked three ways: no new toast, the form not finishing, and no screen
        // started.
        int before = ShadowToast.shownToastCount();
        click(form, R.id.tv_add);
        assertEquals(before, ShadowToast.shownToastCount());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
