/*
 * Tests of the main screen's four tabs. They cover login gating of the cart and Me tabs, paging
 * and refreshing of the home and category grids, banners, the category popup, search, retrying a
 * load-more after a server outage, recreating the screen, the ad screen, and the Me entries that
 * wait for the profile. drag(), loadMore() and refresh() make pull gestures on the refresh layout.
 * A non-zero translationY of its scroll content means a refresh or load is in progress, and 0
 * means it has ended.
 */
package com.zm.huoxiaoxiao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.zm.huoxiaoxiao.AppTestBase;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.advertisement.AdvertisementUrl;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.ADInfo;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.main.home.SearchProductActivity;
import com.zm.huoxiaoxiao.main.home.SwoingDetailActivity;
import com.zm.huoxiaoxiao.main.home.product.DragProductDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class MainJobsTest extends AppTestBase {

    /** A finger drag on the view: dy > 0 pulls down, dy < 0 pulls up. */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Pulling down starts 10 px from the top and pulling up starts 10 px above the bottom. For
        // a height H and dy = −400, the finger goes from H − 10 to H − 410.
        float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is split into ten equal steps 10 ms apart, and the up event comes at 120 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The scrolling content of a tab's refresh layout. */
    private static ScrollView content(View tab) {
        ViewGroup refresh = tab.findViewById(R.id.refresh_view);
        // Returns the first child of refresh_view that is a ScrollView.
        for (int i = 0; ; i++) {
            if (refresh.getChildAt(i) instanceof ScrollView) {
                return (ScrollView) refresh.getChildAt(i);
            }
        }
    }

    /** Scrolls the tab's goods to their end and pulls up there. */
    private static void loadMore(View tab) {
        ScrollView sc = content(tab);
        // ScrollView clamps scrollTo, so scrolling by the child's full height lands at the bottom.
        sc.scrollTo(0, sc.getChildAt(0).getHeight());
        drag(tab.findViewById(R.id.refresh_view), -400);
        // A negative translationY right after the drag shows that the pull-up was taken and a load
        // has started.
        assertTrue(sc.getTranslationY() < 0);
    }

    /** Scrolls the tab's goods to their top and pulls down there. */
    private static void refresh(View tab) {
        content(tab).scrollTo(0, 0);
        drag(tab.findViewById(R.id.refresh_view), 400);
        assertTrue(content(tab).getTranslationY() > 0);
    }

    @Test
    public void homeAndCategoriesOpenForAnyoneCartAndMeAskForALoginThenOpenTheirTabs() {
        Activity main = newUserMain();
        click(main, R.id.layout_tabBar_classify);
        // The current tab is disabled, so Categories cannot be tapped again; logged out, the cart
        // badge is gone.
        assertFalse(main.findViewById(R.id.layout_tabBar_classify).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.tv_countShopCart).getVisibility());
        click(main, R.id.layout_tabBar_shopcart);
        // Logged out, the cart tab starts the login screen and Categories stays the current tab.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertFalse(main.findViewById(R.id.layout_tabBar_classify).isEnabled());
        click(main, R.id.layout_tabBar_me);

        Activity loggedIn = login("13800000001", "123456");
        // After the sign-in, the badge shows the account's empty cart as 0.
        waitFor("the cart count", () -> text(loggedIn, R.id.tv_countShopCart).equals("0"));
        click(loggedIn, R.id.layout_tabBar_shopcart);
        assertFalse(loggedIn.findViewById(R.id.layout_tabBar_shopcart).isEnabled());
        click(loggedIn, R.id.layout_tabBar_me);
        assertFalse(loggedIn.findViewById(R.id.layout_tabBar_me).isEnabled());
        assertTrue(loggedIn.findViewById(R.id.layout_tabBar_shopcart).isEnabled());
        // Once logged in, switching to the cart and Me tabs starts no other screen.
        assertTrue(shadowOf(app()).peekNextStartedActivity() == null);
    }

    @Test
    public void homeShowsBannersAndPagesOfGoodsRefreshesAndOpensABannerAndAProduct() {
        Activity main = newUserMain();
        View home = tab(main, "HOME");
        AdapterView<?> grid = home.findViewById(R.id.gv_product);
        // A page holds 10 goods. Loading more adds the last 2 for 12, and a refresh goes back to
        // page 1 with 10.
        waitFor("the first page", () -> grid.getAdapter().getCount() == 10);
        assertTrue(rows(grid).get(0).startsWith("红富士苹果 5斤装 ¥29.90 ¥39.90"));
        ViewPager banners = ((com.zm.huoxiaoxiao.widget.SlideShowView) home.findViewById(R.id.slideShowView_ad)).getViewPager();
        waitFor("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);

        loadMore(home);
        waitFor("page 2", () -> grid.getAdapter().getCount() == 12);
        assertEquals(List.of("牙膏 120g×3支 ¥21.90 ¥29.90", "纯棉毛巾 蓝色 ¥18.00 ¥25.00"), rows(grid).subList(10, 12));
        refresh(home);
        waitFor("page 1 again", () -> grid.getAdapter().getCount() == 10);

        // The first banner opens a web page for the goods at the URL asserted below.
        click(banners.getChildAt(0));
        SwoingDetailActivity banner = next(SwoingDetailActivity.class);
        assertEquals("http://img.shop.example/page/goodsItemImg?imgDir=goods/1",
                shadowOf((WebView) banner.findViewById(R.id.webview)).getLastLoadedUrl());

        // Row 4 of the home grid is 东北大米.
        tapRow(grid, 4);
        DragProductDetailActivity detail = next(DragProductDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.tv_name).equals("东北大米"));
    }

    @Test
    public void categoriesListTheChosenOnesGoodsPagesWithinItAndPullingResetsToAll() {
        Activity main = newUserMain();
        click(main, R.id.layout_tabBar_classify);
        View classify = tab(main, "CLASSIFY");
        AdapterView<?> grid = classify.findViewById(R.id.gv_product);
        waitFor("all goods", () -> grid.getAdapter().getCount() == 10);

        click(classify.findViewById(R.id.layout_sort));
        PopupWindow sorts = shadowOf(app()).getLatestPopupWindow();
        AdapterView<?> sortGrid = sorts.getContentView().findViewById(R.id.gv_sort);
        assertEquals(List.of("生鲜水果", "粮油副食", "日用百货"), rows(sortGrid));
        // Picking the second category shows its 4 goods and puts its name in place of "全部分类".
        tapRow(sortGrid, 1);
        waitFor("the category's goods", () -> grid.getAdapter().getCount() == 4);
        assertEquals("粮油副食", text(main, R.id.tv_all));
        assertTrue(rows(grid).get(0).startsWith("东北大米 "));

        loadMore(classify);
        // The category fits on one page, so loading more ends its indicator and adds nothing.
        waitFor("the category's next page", () -> content(classify).getTranslationY() == 0);
        assertEquals(4, grid.getAdapter().getCount());

        // Pulling down goes back to all goods and resets the label. Paging then continues from
        // page 2 of all goods.
        refresh(classify);
        waitFor("all goods again", () -> grid.getAdapter().getCount() == 10);
        assertEquals("全部分类", text(main, R.id.tv_all));
        loadMore(classify);
        waitFor("the next page of all goods", () -> grid.getAdapter().getCount() == 12);
    }

    @Test
    public void searchListsMatchingGoodsOrTheEmptyState() {
        Activity main = newUserMain();
        click(tab(main, "HOME").findViewById(R.id.layout_search));
        SearchProductActivity search = next(SearchProductActivity.class);
        // "米" matches one product. "榴莲" matches none, so the grid is hidden and the empty state is
        // shown.
        type(search, R.id.et_search, "米");
        click(search, R.id.tv_search);
        AdapterView<?> grid = search.findViewById(R.id.gv_product);
        waitFor("the matches", () -> grid.getAdapter().getCount() == 1);
        assertTrue(rows(grid).get(0).startsWith("东北大米 5kg ¥45.00"));

        type(search, R.id.et_search, "榴莲");
        click(search, R.id.tv_search);
        waitFor("the empty state", () -> search.findViewById(R.id.layout_noResult).getVisibility() == View.VISIBLE);
        assertEquals("暂无搜索结果", text(search, R.id.tv_noResult));
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** A failed load-more ends its indicator, and the next pull asks for the same page again. */
    private void failedLoadMoreIsRetried(View tab, AdapterView<?> grid) {
        waitFor("the first page", () -> grid.getAdapter().getCount() == 10);
        // The port is kept so that the restarted server answers at the same address the app calls.
        int port = server.getPort();
        server.stop();
        // The load-more fails while the server is down, and its indicator still returns to 0.
        loadMore(tab);
        waitFor("the indicator to end", () -> content(tab).getTranslationY() == 0);
        server = StubServer.start(port);
        loadMore(tab);
        // Reaching 12 shows the retry asked for page 2 again. A request for page 3 after the
        // failure would find nothing beyond the 12 goods and leave 10.
        waitFor("page 2", () -> grid.getAdapter().getCount() == 12);
    }

    @Test
    public void aFailedLoadMoreOnHomeOrCategoriesEndsItsIndicatorAndSkipsNoPage() {
        Activity main = newUserMain();
        View home = tab(main, "HOME");
        failedLoadMoreIsRetried(home, home.findViewById(R.id.gv_product));
        click(main, R.id.layout_tabBar_classify);
        View classify = tab(main, "CLASSIFY");
        failedLoadMoreIsRetried(classify, classify.findViewById(R.id.gv_product));
    }

    @Test
    public void aRecreatedMainScreenShowsOneTabOnly() {
        Activity main = newUserMain();
        click(main, R.id.layout_tabBar_classify);
        ActivityController<?> c = controller(main);
        // Categories was the current tab before the recreate, but afterwards HOME is the only
        // fragment not hidden.
        c.recreate();
        settle();
        List<String> shown = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown.add(f.getTag());
            }
        }
        assertEquals(List.of("HOME"), shown);
    }

    @Test
    public void anAdScreenLoadsItsPage() {
        // The screen takes its ADInfo from the "ADInfo" extra and loads that ad's page URL in its
        // web view.
        AdvertisementUrl ad = open(new Intent(app(), AdvertisementUrl.class).putExtra("ADInfo",
                new ADInfo("1", "新品上市", "http://img.shop.example/ad/1.png", "http://img.shop.example/page/ad?id=1", "2")));
        assertEquals("http://img.shop.example/page/ad?id=1",
                shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void meTabEntriesWaitForTheProfileAndALoggedOutUserGetsOnlyTheLogin() {
        Activity main = startLoggedIn("13800000001");
        // With the server down the profile never loads, so cash and recharge start nothing even
        // when tapped.
        server.stop();
        click(main, R.id.layout_tabBar_me);
        click(main, R.id.layout_balanceCash);
        click(main, R.id.layout_recharge);
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // Once the user is marked as logged out, the profile entry starts only the login screen.
        AppUserInfo.getInstance().saveUserInfo(app(), false);
        click(main, R.id.layout_userinfo);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
