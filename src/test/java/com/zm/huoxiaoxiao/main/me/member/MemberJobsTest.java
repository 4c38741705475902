/*
 * Robolectric tests, built on AppTestBase, for the screens a leader account reaches from the Me
 * tab: the member list, member detail, adding a member, and the leader list with its detail. Each
 * test logs in through fromMe, opens one entry and then checks the rows and fields against seeded
 * data. Where a screen changes an account, the test also reads the stored user record back through
 * user(id, field). Loading and searching finish asynchronously, so these tests poll with waitFor
 * before they assert.
 */
package com.zm.huoxiaoxiao.main.me.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.productpackage.MallProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The leader's member and leader screens (13800000001, seeded members 2-4 and leader 5). */
public class MemberJobsTest extends AppTestBase {

    /** Logs the leader in and opens an entry of the Me tab. */
    private <T extends Activity> T fromMe(int entry, Class<T> screen) {
        // The entry is clicked on the main activity after the Me tab is selected. next then yields
        // the screen that click started, typed as the class that was passed in.
        Activity main = startLoggedIn("13800000001");
        click(main, R.id.layout_tabBar_me);
        click(main, entry);
        return next(screen);
    }

    @Test
    public void membersAreListedSortedByEachColumnBothWaysAndSearchedByNameOrPhone() {
        MemberActivity a = fromMe(R.id.layout_member, MemberActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        // The list fills asynchronously, so the test polls for the three seeded members instead of
        // asserting at once.
        waitFor("the members", () -> lv.getAdapter().getCount() == 3);
        assertEquals("3", text(a, R.id.tv_memberCount));
        // Each row reads as name, order count, money consumed and remaining balance. The detail
        // test confirms this mapping for one member: 2 orders, 140.80 consumed, 150.00 left.
        String li = "李小梅 0 0.00 200.00", zhang = "张伟 2 140.80 150.00", zhao = "赵敏 1 29.90 80.00";
        assertEquals(List.of(li, zhang, zhao), rows(lv));

        // Each header toggles its column. The first click sorts descending by that value (order
        // counts 2, 1, 0), and the second click sorts ascending. The remaining-balance column
        // follows the same pattern: 200.00, 150.00, 80.00 on the first click, then the reverse.
        click(a, R.id.layout_filterOderNum);
        assertEquals(List.of(zhang, zhao, li), rows(lv));
        click(a, R.id.layout_filterOderNum);
        assertEquals(List.of(li, zhao, zhang), rows(lv));
        click(a, R.id.layout_filterConsumeMoney);
        assertEquals(List.of(zhang, zhao, li), rows(lv));
        click(a, R.id.layout_filterConsumeMoney);
        assertEquals(List.of(li, zhao, zhang), rows(lv));
        click(a, R.id.layout_filterRemainMoney);
        assertEquals(List.of(li, zhang, zhao), rows(lv));
        click(a, R.id.layout_filterRemainMoney);
        assertEquals(List.of(zhao, zhang, li), rows(lv));

        // A single character matches on name, and a full phone number matches the member who has
        // that phone.
        search(a, "赵");
        waitFor("the name's match", () -> rows(lv).equals(List.of(zhao)));
        search(a, "13800000002");
        waitFor("the phone's match", () -> rows(lv).equals(List.of(li)));

        // When nothing matches, the no-result layout appears but the search box stays visible, so
        // the next search can bring the list back.
        search(a, "钱");
        waitFor("no member found", () -> a.findViewById(R.id.layout_noResult).isShown());
        assertTrue(a.findViewById(R.id.et_search).isShown());
        search(a, "赵");
        waitFor("the name's match again", () -> rows(lv).equals(List.of(zhao)));
        assertTrue(lv.isShown());
    }

    @Test
    public void aMembersDetailShowsItsFieldsAndTheAccountIsDisabledAndEnabledAgain() throws Exception {
        MemberActivity list = fromMe(R.id.layout_member, MemberActivity.class);
        ListView lv = list.findViewById(R.id.lv);
        waitFor("the members", () -> lv.getAdapter().getCount() == 3);
        openRow(lv, "张伟");
        MemberDetailActivity a = next(MemberDetailActivity.class);
        waitFor("the detail", () -> text(a, R.id.tv_memberNo).equals("13800000003"));
        assertEquals("张伟", text(a, R.id.tv_name));
        assertEquals("男", text(a, R.id.tv_gender));
        assertEquals("2024-02-12 10:00:00", text(a, R.id.tv_time));
        assertEquals("2", text(a, R.id.tv_orderCount));
        assertEquals("140.80", text(a, R.id.tv_money));
        assertEquals("150.00", text(a, R.id.tv_moneyRemain));
        assertEquals("启用", text(a, R.id.tv_state));

        // Changing the state asks for confirmation first. Disabling flips the label to the enable
        // action, disables the upgrade button and stores isAble 0 on user 3; enabling stores 1
        // again.
        click(a, R.id.tv_state_change);
        confirm();
        waitFor("the account disabled", () -> text(a, R.id.tv_state).equals("禁用"));
        assertEquals("启用账号", text(a, R.id.tv_state_change));
        assertFalse(a.findViewById(R.id.tv_upgrade2Admin).isEnabled());
        assertEquals(0, user("3", "isAble"));

        click(a, R.id.tv_state_change);
        confirm();
        waitFor("the account enabled", () -> text(a, R.id.tv_state).equals("启用"));
        assertEquals("关闭账号", text(a, R.id.tv_state_change));
        assertEquals(1, user("3", "isAble"));
    }

    @Test
    public void aNewMemberIsAddedUnderTheLeaderAndListed() throws Exception {
        AddMemberActivity a = fromMe(R.id.layout_addMember, AddMemberActivity.class);
        // Submit checks the name before the phone. It reports the first missing field by toast and
        // does not go on.
        click(a, R.id.tv_submit);
        assertEquals("请填写姓名", toast());
        type(a, R.id.et_name, "孙丽");
        click(a, R.id.tv_submit);
        assertEquals("请填写手机号", toast());
        type(a, R.id.et_phone, "13900000009");

        // The second gender choice is stored later as sex 2.
        pick(a, R.id.tv_gender, 1);
        assertEquals("女", text(a, R.id.tv_gender));

        // With valid fields, submit first shows a summary popup. The expected text implies that
        // texts ends each view's text with a newline.
        click(a, R.id.tv_submit);
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("孙丽\n13900000009\n女\n", texts(popup.findViewById(R.id.tv_name)) + texts(popup.findViewById(R.id.tv_phoneNo))
                + texts(popup.findViewById(R.id.tv_gender)));
        confirm();
        // Once confirmed, the add screen finishes and the member list opens. The new user gets id
        // 10018, with leaderId 1 taken from the logged-in leader.
        started("the member list");
        assertEquals("添加成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("孙丽", user("10018", "name"));
        assertEquals("1", user("10018", "leaderId"));
        assertEquals(2, user("10018", "sex"));

        MemberActivity list = next(MemberActivity.class);
        ListView lv = list.findViewById(R.id.lv);
        // A new member starts with zero orders and zero money, and the count rises from 3 to 4.
        waitFor("the new member listed", () -> rows(lv).contains("孙丽 0 0.00 0.00"));
        assertEquals("4", text(list, R.id.tv_memberCount));
    }

    @Test
    public void leadersAreListedSearchedShownAndASecondLevelLeaderIsUpgradedThroughThePackageMall() {
        AdminActivity a = fromMe(R.id.layout_xiaozong, AdminActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        // Only the one seeded leader, user 5, appears on this list.
        waitFor("the leaders", () -> lv.getAdapter().getCount() == 1);
        assertEquals("1", text(a, R.id.tv_count));
        assertEquals(List.of("陈刚 0 0.00 300.00"), rows(lv));

        search(a, "13800000005");
        waitFor("the phone's match", () -> rows(lv).equals(List.of("陈刚 0 0.00 300.00")));
        openRow(lv, "陈刚");
        XiaozongDetailActivity d = next(XiaozongDetailActivity.class);
        waitFor("the detail", () -> text(d, R.id.tv_memberNo).equals("13800000005"));
        assertEquals("陈刚", text(d, R.id.tv_name));
        assertEquals("男", text(d, R.id.tv_gender));
        assertEquals("300.00", text(d, R.id.tv_moneyRemain));

        // Confirming the upgrade opens the package mall for that leader's uid 5, with an empty
        // cart total.
        click(d, R.id.tv_upgrade2Admin);
        confirm();
        started("the package mall");
        MallProductActivity mall = next(MallProductActivity.class);
        assertEquals("5", mall.getIntent().getStringExtra("uid"));
        assertEquals("合计：¥0.00", text(mall, R.id.tv_totalPrice));

        // The search goes back to the leader list, which stays alive under the mall. When nothing
        // matches, the list empties and the no-leader message shows.
        search(a, "张");
        waitFor("no leader found", () -> a.findViewById(R.id.layout_noResult).getVisibility() == View.VISIBLE);
        assertEquals("没有销总", text(a, R.id.tv_noResult));
        assertEquals(0, lv.getAdapter().getCount());

        assertTrue(a.findViewById(R.id.et_search).isShown());
        search(a, "陈");
        waitFor("the name's match", () -> rows(lv).equals(List.of("陈刚 0 0.00 300.00")));
        assertTrue(lv.isShown());
        ((EditText) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the same search's reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("陈刚 0 0.00 300.00"), rows(lv));
    }
}
