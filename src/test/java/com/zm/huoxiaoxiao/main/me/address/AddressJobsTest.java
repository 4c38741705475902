/*
 * Robolectric tests of the address screens: the Me tab's address list with add, edit, delete,
 * refresh and default, and the pickers that the order confirm screen opens, both for an ordinary
 * order and for a member's package order. Each test starts from a logged-in launch and follows the
 * app's own screens, checking row texts, toasts and the addresses the stub server stores. When a
 * form or picker closes, the test itself brings the screen below back: backTo replays its return
 * to the front, and returnResult delivers the picker's result to the confirm screen. serverTag
 * reaches into the server's stored addresses by reflection to set up and check tags.
 */
package com.zm.huoxiaoxiao.main.me.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.home.product.DragProductDetailActivity;
import com.zm.huoxiaoxiao.main.me.member.MemberActivity;
import com.zm.huoxiaoxiao.main.me.member.MemberDetailActivity;
import com.zm.huoxiaoxiao.main.me.member.Upgrade2AdminActivity;
import com.zm.huoxiaoxiao.main.me.order.OrderConfirmActivity;
import com.zm.huoxiaoxiao.main.productpackage.MallDragProductDetailActivity;
import com.zm.huoxiaoxiao.main.productpackage.MallProductActivity;
import com.zm.huoxiaoxiao.main.productpackage.ProductPackageActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class AddressJobsTest extends AppTestBase {

    /** From the app's start, logged in: Me → 地址管理, its list loaded. */
    AddressActivity addresses(String account) {
        Activity main = startLoggedIn(account);
        click(main, R.id.layout_tabBar_me);
        click(main, R.id.layout_address);
        AddressActivity a = next(AddressActivity.class);
        // The list counts as loaded when it has rows or when the empty state shows, so an account
        // with no addresses is waited for as well.
        waitFor("the list", () -> listOf(a).getChildCount() > 0 || a.findViewById(R.id.layout_noResult).isShown());
        return a;
    }

    static ListView listOf(Activity a) {
        return a.findViewById(R.id.lv_main);
    }

    /** Back on a screen after the one it started has closed: it is stopped, restarted and resumed. */
    void backTo(Activity a) {
        // Only the lifecycle is run here; callers then wait for the list to show the change.
        controller(a).pause().stop().restart().resume();
        settle();
    }

    /** Picks a region in the picker popup the form opened, then "确定". */
    static void pickRegion(Activity form, String... names) {
        click(form, R.id.layout_sel_city);
        // The picker's child 0 is the bar whose second child is the 确定 button, and child 1 holds
        // the three columns in order; names must hold at least three entries, one per column.
        View picker = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.apvAddress);
        ViewGroup columns = (ViewGroup) ((ViewGroup) picker).getChildAt(1);
        for (int c = 0; c < 3; c++) {
            ListView lv = (ListView) columns.getChildAt(c);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Items are matched by their toString; a name that is not in a column clicks
                // nothing there.
                if (lv.getAdapter().getItem(i).toString().equals(names[c])) {
                    lv.performItemClick(null, i, i);
                }
            }
        }
        click(((ViewGroup) ((ViewGroup) picker).getChildAt(0)).getChildAt(1));
    }

    /** Adds an address through the form (tag: a tag view's id) and comes back to the list. */
    void add(AddressActivity list, String name, String details, int tag) {
        click(list, R.id.tv_addAddress);
        AddAddressActivity form = next(AddAddressActivity.class);
        // The phone is fixed at 13912345678 and the region at 广东省 深圳市 南山区, and later assertions
        // rely on both.
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, "13912345678");
        pickRegion(form, "广东省", "深圳市", "南山区");
        type(form, R.id.et_self_address, details);
        // tag is the view id of the tag button to tap, such as R.id.tv_tag_company.
        click(form, tag);
        click(form, R.id.tv_save);
        waitFor("the form to close", form::isFinishing);
        backTo(list);
        waitFor("the new address", () -> texts(listOf(list)).contains(name));
    }

    /** The list row of the address of this name. */
    static View row(Activity a, String name) {
        ListView lv = listOf(a);
        for (int i = 0; i < lv.getChildCount(); i++) {
            // texts puts a newline after each text, so matching the name plus a newline stops 王建国
            // from matching a longer name that begins with it; a name that is not found fails the
            // test with the whole list's texts.
            if (texts(lv.getChildAt(i)).contains(name + "\n")) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed: " + texts(lv));
    }

    static void pullToRefresh(Activity a) {
        View v = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        // A down at y 100, moves to 300 and 500, and an up at 500, each 50 ms after the last, drag
        // the list 400 pixels down as a pull.
        float[] ys = {100, 300, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // The refresh is over once the list has slid back to translation 0.
        waitFor("the refreshed list", () -> listOf(a).getTranslationY() == 0);
    }

    @Test
    public void theListShowsTheAccountsAddressesTheDefaultMarkedWithItsTag() {
        AddressActivity a = addresses("13800000001");
        // 13800000001 has one seeded address; a row reads name, phone, tag, then region and
        // details joined by a comma, then the default label, 编辑 and 删除.
        assertEquals(1, listOf(a).getChildCount());
        View row = row(a, "王建国");
        assertEquals("王建国\n13800000001\n家\n北京市,北京市,朝阳区,建国路88号1单元101\n默认地址\n编辑\n删除\n", texts(row));
        assertTrue(((RadioButton) row.findViewById(R.id.rdbtn_default)).isChecked());
    }

    @Test
    public void anAddedAddressIsSavedAndListedOnReturn() {
        AddressActivity a = addresses("13800000002");
        // 13800000002 starts with no addresses, so the empty state shows.
        assertTrue(a.findViewById(R.id.layout_noResult).isShown());
        assertEquals("还没有地址哦", text(a, R.id.tv_noResult));

        add(a, "李雷", "科技园南区1栋", R.id.tv_tag_company);
        assertFalse(a.findViewById(R.id.layout_noResult).isShown());
        // A region picked in the form is stored with spaces between its parts, unlike the
        // comma-joined region of the seed.
        assertEquals("李雷\n13912345678\n公司\n广东省 深圳市 南山区,科技园南区1栋\n默认地址\n编辑\n删除\n", texts(row(a, "李雷")));
    }

    @Test
    public void theAddFormStopsAtEachBadFieldAndSavesWithoutATag() {
        AddressActivity a = addresses("13800000002");
        click(a, R.id.tv_addAddress);
        AddAddressActivity form = next(AddAddressActivity.class);
        click(form, R.id.tv_save);
        assertEquals("请输入收件人姓名", toast());
        type(form, R.id.et_name, "韩梅梅");
        // A ten-digit phone (1391234567) is refused; the eleven-digit one passes.
        type(form, R.id.et_phone, "1391234567");
        click(form, R.id.tv_save);
        assertEquals("请输入正确的手机号码", toast());
        type(form, R.id.et_phone, "13912345678");
        click(form, R.id.tv_save);
        assertEquals("请选择城市", toast());
        pickRegion(form, "上海市", "上海市", "浦东新区");
        assertEquals("上海市 上海市 浦东新区", text(form, R.id.tv_city));
        // 世纪大道 has four characters, under the five-character minimum; 世纪大道100号 below has seven.
        type(form, R.id.et_self_address, "世纪大道");
        click(form, R.id.tv_save);
        assertEquals("详细地址不少于5个字", toast());
        // Pending work is run before checking that the refusal left the form open.
        settle();
        assertFalse(form.isFinishing());

        // no tag tapped: saved all the same, with an empty tag
        type(form, R.id.et_self_address, "世纪大道100号");
        click(form, R.id.tv_save);
        waitFor("the form to close", form::isFinishing);
        backTo(a);
        waitFor("the new address", () -> texts(listOf(a)).contains("韩梅梅"));
        // Saved without tapping a tag, the row's tag text is empty.
        assertEquals("", ((TextView) row(a, "韩梅梅").findViewById(R.id.tv_tag)).getText().toString());
    }

    @Test
    public void anEditedAddressOpensFilledAndIsSavedAndShownOnReturn() {
        AddressActivity a = addresses("13800000001");
        click(row(a, "王建国").findViewById(R.id.layout_edit));
        EditAddressActivity form = next(EditAddressActivity.class);
        assertEquals("王建国", text(form, R.id.et_name));
        assertEquals("13800000001", text(form, R.id.et_phone));
        // The edit form shows the seed's region as stored, comma-joined, and the home tag button
        // is disabled while the address's tag is 家.
        assertEquals("北京市,北京市,朝阳区", text(form, R.id.tv_city));
        assertEquals("建国路88号1单元101", text(form, R.id.et_self_address));
        assertFalse(form.findViewById(R.id.tv_tag_home).isEnabled());

        type(form, R.id.et_name, "王建业");
        pickRegion(form, "广东省", "深圳市", "南山区");
        type(form, R.id.et_self_address, "科技园南区2栋");
        click(form, R.id.tv_ok);
        waitFor("the form to close", form::isFinishing);
        backTo(a);
        waitFor("the edited address", () -> texts(listOf(a)).contains("王建业"));
        // Name, region and details change, while phone, tag 家 and default are kept.
        assertEquals("王建业\n13800000001\n家\n广东省 深圳市 南山区,科技园南区2栋\n默认地址\n编辑\n删除\n", texts(row(a, "王建业")));
    }

    /** The tag of the server's address of that id (set to value when one is given). */
    private String serverTag(String id, String value) throws ReflectiveOperationException {
        // addresses is the stub server's list of address objects; each one's private id and tags
        // fields are read by reflection. A null value only reads, any other value overwrites tags
        // first, and an unknown id fails the test.
        for (Object address : this.<List<?>>state("addresses")) {
            Field f = address.getClass().getDeclaredField("id");
            f.setAccessible(true);
            if (id.equals(f.get(address))) {
                f = address.getClass().getDeclaredField("tags");
                f.setAccessible(true);
                if (value != null) {
                    f.set(address, value);
                }
                return (String) f.get(address);
            }
        }
        throw new AssertionError("no address " + id);
    }

    @Test
    public void anAddressWhoseTagComesAsItsCodeOpensWithItChosenAndKeepsIt() throws Exception {
        // The seed address's tag becomes the code "1" before the list loads; the row still shows
        // 家, and after an edit that leaves the tags untouched, the server holds 家 rather than the
        // code.
        serverTag("1", "1");
        AddressActivity a = addresses("13800000001");
        assertEquals("家", ((TextView) row(a, "王建国").findViewById(R.id.tv_tag)).getText().toString());
        click(row(a, "王建国").findViewById(R.id.layout_edit));
        EditAddressActivity form = next(EditAddressActivity.class);
        assertFalse(form.findViewById(R.id.tv_tag_home).isEnabled());
        type(form, R.id.et_self_address, "建国路88号1单元102");
        click(form, R.id.tv_ok);
        waitFor("the form to close", form::isFinishing);
        assertEquals("家", serverTag("1", null));
    }

    @Test
    public void aFailedRefreshEndsAndKeepsTheList() {
        AddressActivity a = addresses("13800000001");
        // With the stub server stopped, the refresh request fails; the pull must still end, back
        // at translation 0, and the one row stays.
        server.stop();
        pullToRefresh(a);
        assertEquals(1, listOf(a).getChildCount());
    }

    @Test
    public void aDeletedAddressLeavesTheListAndTheServer() {
        AddressActivity a = addresses("13800000001");
        click(row(a, "王建国").findViewById(R.id.layout_delete));
        // Cancel in the confirm popup closes it and deletes nothing.
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel));
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertEquals(1, listOf(a).getChildCount());

        click(row(a, "王建国").findViewById(R.id.layout_delete));
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("确认要删除吗？", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
        click(popup.findViewById(R.id.tv_ok));
        waitFor("the delete", () -> "删除成功！".equals(toast()));
        assertEquals(0, listOf(a).getChildCount());

        // The refresh reloads from the server, so the empty state shows that the address is gone
        // there too.
        pullToRefresh(a);
        waitFor("the empty state", () -> a.findViewById(R.id.layout_noResult).isShown());
        assertEquals("还没有地址哦", text(a, R.id.tv_noResult));
    }

    @Test
    public void aNewDefaultIsMarkedAndKeptByTheServer() {
        AddressActivity a = addresses("13800000001");
        add(a, "李雷", "科技园南区1栋", R.id.tv_tag_company);
        // The second address is not the default: its button reads 设为默认.
        assertEquals("设为默认", ((TextView) row(a, "李雷").findViewById(R.id.rdbtn_default)).getText().toString());

        click(row(a, "李雷").findViewById(R.id.layout_default));
        waitFor("the default", () -> "设置默认地址成功！".equals(toast()));
        assertEquals("默认地址", ((TextView) row(a, "李雷").findViewById(R.id.rdbtn_default)).getText().toString());
        assertEquals("设为默认", ((TextView) row(a, "王建国").findViewById(R.id.rdbtn_default)).getText().toString());

        // After a refresh from the server, 李雷 stays the default and 王建国 does not.
        pullToRefresh(a);
        assertEquals("设为默认", ((TextView) row(a, "王建国").findViewById(R.id.rdbtn_default)).getText().toString());
        assertTrue(((RadioButton) row(a, "李雷").findViewById(R.id.rdbtn_default)).isChecked());
    }

    /** The picker closed with its choice: the order confirm screen gets the result. */
    static void returnResult(Activity picker, Activity confirm) {
        assertTrue(picker.isFinishing());
        // The picker's own intent serves as the request, so the confirm screen receives it
        // together with the picker's result code and data.
        Intent request = picker.getIntent();
        shadowOf(confirm).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    @Test
    public void anAddressChosenForAnOrderShowsOnTheConfirmScreen() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_home);
        GridView goods = main.findViewById(R.id.gv_product);
        waitFor("the goods", () -> goods.getChildCount() > 0);
        // The first goods item on the home grid is opened and bought; the confirm screen then
        // fills in 王建国, the account's default address.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        DragProductDetailActivity detail = next(DragProductDetailActivity.class);
        waitFor("the goods detail", () -> detail.findViewById(R.id.btn_buy).isShown());
        click(detail, R.id.btn_buy);
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        waitFor("the default address", () -> text(confirm, R.id.tv_name).equals("王建国"));

        click(confirm, R.id.layout_address);
        AddressActivity list = next(AddressActivity.class);
        waitFor("the list", () -> listOf(list).getChildCount() > 0);
        add(list, "李雷", "科技园南区1栋", R.id.tv_tag_school);
        // openRow chooses 李雷 in the list, and returnResult then requires the list screen to be
        // finishing.
        openRow(listOf(list), "李雷");
        returnResult(list, confirm);
        assertEquals("李雷", text(confirm, R.id.tv_name));
        assertEquals("13912345678", text(confirm, R.id.tv_phone));
        assertEquals("广东省 深圳市 南山区,科技园南区1栋", text(confirm, R.id.tv_address));
        // The tag tapped in the form, 学校, shows on the confirm screen, and the default marker is
        // hidden for 李雷, who is not the default.
        assertEquals("学校", text(confirm, R.id.tv_tag));
        assertFalse(confirm.findViewById(R.id.tv_default).isShown());
    }

    @Test
    public void thePackageOrderPicksFromTheUpgradedMembersAddresses() {
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        // The member entry is found in the main window by its view tag "member".
        click(main.getWindow().getDecorView().findViewWithTag("member"));
        MemberActivity members = next(MemberActivity.class);
        ListView lv = members.findViewById(R.id.lv);
        waitFor("the members", () -> texts(lv).contains("张伟"));
        openRow(lv, "张伟");
        MemberDetailActivity detail = next(MemberDetailActivity.class);
        waitFor("the member", () -> text(detail, R.id.tv_name).equals("张伟"));
        // Upgrading 张伟 to admin through the form and its confirmation leads on to the package
        // mall.
        click(detail, R.id.tv_upgrade2Admin);
        started("the upgrade form");
        Upgrade2AdminActivity form = next(Upgrade2AdminActivity.class);
        type(form, R.id.et_idNo, "110101199001010033");
        type(form, R.id.et_openBank, "北京海淀支行");
        type(form, R.id.et_cardNo, "6222020000000000003");
        click(form, R.id.tv_save);
        confirm();
        started("the package mall");
        MallProductActivity mall = next(MallProductActivity.class);
        GridView goods = mall.findViewById(R.id.gv_product);
        waitFor("the goods", () -> goods.getChildCount() > 0);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        MallDragProductDetailActivity product = next(MallDragProductDetailActivity.class);
        waitFor("the goods detail", () -> product.findViewById(R.id.layout_specification).isShown());
        click(product, R.id.layout_specification);
        View guige = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Ten taps on the plus button raise the quantity before the line is added to the package.
        for (int i = 0; i < 10; i++) {
            click(guige.findViewById(R.id.layout_num_add));
        }
        click(guige.findViewById(R.id.tv_ok));
        waitFor("the package line", () -> "加入产品包成功".equals(toast()));
        backTo(mall);
        click(mall, R.id.tv_ok);
        ProductPackageActivity pack = next(ProductPackageActivity.class);
        waitFor("the package", () -> texts(pack.getWindow().getDecorView()).contains("红富士苹果"));
        click(pack, R.id.tv_settle);
        started("the order confirm screen");
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        // The package order starts with no address chosen.
        assertTrue(confirm.findViewById(R.id.tv_noAddress).isShown());

        click(confirm, R.id.layout_address);
        MemberAddressActivity list = next(MemberAddressActivity.class);
        waitFor("the member's addresses", () -> listOf(list).getChildCount() > 0);
        assertEquals("会员收货地址", text(list, R.id.tv_title));
        // The picker lists the member's own address, 张伟 at 中关村大街, under the title 会员收货地址, not the
        // logged-in account's addresses.
        assertEquals("张伟\n13800000003\n公司\n默认\n北京市,北京市,海淀区,中关村大街1号2号楼\n", texts(listOf(list)));
        // With the server stopped, a failed refresh still ends and keeps the one row, which can
        // then be chosen.
        server.stop();
        pullToRefresh(list);
        assertEquals(1, listOf(list).getChildCount());
        openRow(listOf(list), "张伟");
        returnResult(list, confirm);
        assertEquals("张伟", text(confirm, R.id.tv_name));
        assertEquals("北京市,北京市,海淀区,中关村大街1号2号楼", text(confirm, R.id.tv_address));
        assertFalse(confirm.findViewById(R.id.tv_noAddress).isShown());
    }
}
