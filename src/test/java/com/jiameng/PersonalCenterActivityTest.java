/*
 * Tests the personal centre screen against ShopTest's server. It covers the member's balance and
 * gold, daily sign-in, refresh by pull and by restart, the order rows, the web rows and their
 * urls, the update dialog, logging out, and the rows that open other screens. Each test first logs
 * in and waits, through refreshed, for the screen's first member fetch.
 */
package com.jiameng;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.beltara.activity.PersonalCenterActivity;
import com.jiameng.activity.LoginActivity;
import com.jiameng.activity.share.ShareFriendsActivity;
import com.jiameng.data.GlobalData;
import com.jiameng.data.bean.UserInfo;
import com.jiameng.data.cache.UserDataCache;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterActivityTest extends ShopTest {
    /**
     * Kept to drive pause, stop, restart and resume on the same screen.
     */
    private ActivityController<PersonalCenterActivity> controller;
    private PersonalCenterActivity activity;

    private void open(String account, String password) {
        // Setup runs inside refreshed, so checks see the fetched member rather than the cached
        // one.
        login(account, password);
        controller = Robolectric.buildActivity(PersonalCenterActivity.class);
        refreshed(() -> activity = controller.setup().get());
    }

    /** Waits for the member's info that the action fetches, then for the screen's 2 s handler. */
    private void refreshed(Runnable action) {
        // Compared by identity, so any new UserInfo object ends the wait, even one with equal
        // values.
        UserInfo before = UserDataCache.getSingle().userInfo;
        action.run();
        waitFor(() -> UserDataCache.getSingle().userInfo != before);
        idleFor(2000);
    }

    private boolean spinning() {
        ViewGroup refreshLayout = activity.findViewById(R.id.refreshLayout);
        // Takes the refresh layout's last child as its spinner, so the check depends on that child
        // order.
        View spinner = refreshLayout.getChildAt(refreshLayout.getChildCount() - 1);
        return spinner.getVisibility() == View.VISIBLE;
    }

    private void pullDown() {
        View refreshLayout = activity.findViewById(R.id.refreshLayout);
        // A drag at x 50 from y 10 through 150 to 300, 290 px down, with one time stamp. The tests
        // need this drag to start a refresh.
        long now = SystemClock.uptimeMillis();
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 300}}) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, event[0], 50, event[1], 0));
        }
    }

    private Intent tap(int id) {
        // Clicks the view and returns the intent it started next.
        activity.findViewById(id).performClick();
        return nextIntent();
    }

    @Test
    public void openingShowsTheMemberAndTheDialEntryOnlyWhenOpen() {
        open(MEMBER, PASSWORD);
        // The seeded member shows balance 100.00 and gold 50 with the spinner off. The dial row is
        // visible, and tapping it starts ACTION_DIAL.
        assertEquals("账号：" + MEMBER, text(activity, R.id.userName));
        assertEquals("余额：100.00", text(activity, R.id.balanceText));
        assertEquals("金币：50", text(activity, R.id.goldText));
        assertFalse(spinning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.telephoneRootLayout).getVisibility());
        assertEquals(Intent.ACTION_DIAL, tap(R.id.telephoneLayout).getAction());
        // The second seeded member has no gold, and the dial row is hidden.
        open("13800000002", "654321");
        assertEquals("金币：0", text(activity, R.id.goldText));
        assertEquals(View.GONE, activity.findViewById(R.id.telephoneRootLayout).getVisibility());
    }

    @Test
    public void signingInRaisesGoldOnceADay() {
        open(MEMBER, PASSWORD);
        // Signing in adds 10 gold on the server, so 50 becomes 60.
        activity.findViewById(R.id.signDayLayout).performClick();
        assertEquals("签到成功，金币+10", toast());
        assertEquals(60, server.members.get(MEMBER).gold);
        // A pull refresh shows 60 and stops the spinner, and a second sign-in on the same day is
        // refused.
        refreshed(this::pullDown);
        assertFalse(spinning());
        assertEquals("金币：60", text(activity, R.id.goldText));
        activity.findViewById(R.id.signDayLayout).performClick();
        assertEquals("今天已经签到过了", toast());
        // Gold is changed only on the server, so the restart cycle alone must fetch and show 75.
        server.members.get(MEMBER).gold = 75;
        refreshed(() -> controller.pause().stop().restart().resume());
        assertEquals("金币：75", text(activity, R.id.goldText));
    }

    @Test
    public void orderRowsToggleAndOpenTheSuperCouponOrders() {
        open(MEMBER, PASSWORD);
        View orderList = activity.findViewById(R.id.orderListLayout);
        // Each click flips the order list, first shown, then hidden.
        activity.findViewById(R.id.orderManagementLayout).performClick();
        assertEquals(View.VISIBLE, orderList.getVisibility());
        activity.findViewById(R.id.orderManagementLayout).performClick();
        assertEquals(View.GONE, orderList.getVisibility());
        // The third order row's page must hide the browser button, so the intent carries showMore
        // hide, the only value WebViewActivity hides the button for.
        Intent web = tap(R.id.orderLayoutThree);
        assertEquals(home + "goldshop/superchangelist/u/" + MEMBER + "/type/1/mold/1", web.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.moreBtn).getVisibility());
        // With a wrong stored password the row is refused with a toast and starts nothing, so it
        // checks the account with the server before opening.
        UserDataCache.getSingle().save(MEMBER, "wrong", UserDataCache.getSingle().userInfo);
        activity.findViewById(R.id.orderLayoutThree).performClick();
        assertEquals("账号或密码错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void webRowsOpenTheirPages() throws Exception {
        open(MEMBER, PASSWORD);
        Intent recharge = tap(R.id.balanceRechargeLayout);
        assertEquals("余额充值", recharge.getStringExtra("title"));
        assertEquals(home + "pay/index/u/" + MEMBER, recharge.getStringExtra("url"));
        // The page shows the title and loads the url. With no hide extra, its browser button
        // starts ACTION_VIEW.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, recharge).setup().get();
        assertEquals("余额充值", text(page, R.id.centerText));
        assertEquals(home + "pay/index/u/" + MEMBER, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.moreBtn).performClick();
        assertEquals(Intent.ACTION_VIEW, nextIntent().getAction());
        Intent help = tap(R.id.instructionsLayout);
        assertEquals("使用说明", help.getStringExtra("title"));
        assertEquals(home + "sm/index/u/" + MEMBER + "/aid/10086", help.getStringExtra("url"));
        String address = tap(R.id.receivingAddressLayout).getStringExtra("url");
        // The address url is signed: the server answers 200 for it and 403 once a 0 is put in
        // front of the sign.
        assertTrue(address.startsWith(home + "sync/address/aid/10086/username/" + MEMBER + "/sign/"));
        assertEquals(200, ((HttpURLConnection) new URL(address).openConnection()).getResponseCode());
        assertEquals(403, ((HttpURLConnection) new URL(address.replace("/sign/", "/sign/0")).openConnection()).getResponseCode());
    }

    @Test
    public void softwareUpdateOffersANewerVersionOnly() {
        open(MEMBER, PASSWORD);
        activity.findViewById(R.id.softUpdateLayout).performClick();
        // The dialog's positive button starts a view of the apk download.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(home + "download/app.apk", download.getDataString());
        // Once the server's version is 1, the same tap only toasts that this is the latest.
        server.version = 1;
        activity.findViewById(R.id.softUpdateLayout).performClick();
        assertEquals("当前已是最新版本", toast());
    }

    @Test
    public void logOutClearsEverythingAndOpensLogin() {
        open(MEMBER, PASSWORD);
        // A cookie set beforehand lets the test prove that logging out clears web cookies.
        CookieManager.getInstance().setCookie(home, "session=1");
        activity.findViewById(R.id.loginOut).performClick();
        Intent intent = nextIntent();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must match exactly: login starts a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(activity.isFinishing());
        assertNull(CookieManager.getInstance().getCookie(home));
        assertEquals("", UserDataCache.getSingle().getAccount());
        // Reloading from storage must still find no account and no member info.
        UserDataCache.getSingle().init(app);
        assertEquals("", UserDataCache.getSingle().getAccount());
        assertNull(UserDataCache.getSingle().userInfo);
    }

    @Test
    public void recommendFriendsShowsTheShareDataFromOpening() {
        open(MEMBER, PASSWORD);
        // The share data is fetched while the screen opens, so the test waits for it before
        // tapping.
        waitFor(() -> GlobalData.getInstance().fxData != null);
        Intent share = tap(R.id.recommendFriendsLayout);
        ShareFriendsActivity screen = Robolectric.buildActivity(ShareFriendsActivity.class, share).setup().get();
        assertEquals(home + "share/reg/u/" + MEMBER, text(screen, R.id.shareUrlText));
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        open(MEMBER, PASSWORD);
        // rows and screens pair by index, and each class name gets com. put in front.
        int[] rows = {R.id.businessmenLoginLayout, R.id.loginLayout, R.id.commodityCollectionLayout, R.id.nearbyBusinessesLayout,
                R.id.wrowseRecordsLayout, R.id.orderLayoutOne, R.id.orderLayoutTwo, R.id.orderLayoutFive, R.id.cardBagLayout,
                R.id.feedBackLayout, R.id.customerHotLayout};
        String[] screens = {"exchangezone.activity.ExchangeZonesActivity", "jiameng.activity.manager.ManagerStoreLoginActivity",
                "taokeshop.activity.CollectionActivity", "nearbybusinesses.activity.NearbyBusinessesActivity", "jiameng.activity.FxActicity",
                "taokeshop.activity.OrderActivity", "wongxd.AtyContainer", "exchangezone.activity.ExchangeRecordListActivity",
                "jiameng.activity.MyCouponActivity", "beltara.activity.FeedBackListActivity", "beltara.activity.CustomerHotActivity"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = tap(rows[i]);
            assertEquals("com." + screens[i], intent.getComponent().getClassName());
            // The oil orders intent reaches AtyContainer, which reads no extras, so 加油订单 proves
            // the fragment came through its static pending field.
            if (rows[i] == R.id.orderLayoutTwo) {
                android.app.Activity oil = Robolectric.buildActivity(com.wongxd.AtyContainer.class, intent).setup().get();
                assertEquals("加油订单", text(oil, R.id.centerText));
            }
        }
    }
}
