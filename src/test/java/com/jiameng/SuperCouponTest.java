package com.jiameng;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.jiameng.lib.custom.CustomDialog;
import com.quaderia.activity.QuadeRiaActivity;
import com.quaderia.activity.VolumeDetailsActivity;
import com.quaderia.activity.VolumeSearchActivity;
import com.quaderia.bean.SuperCommodityBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SuperCouponTest extends ShopTest {
    private ActivityController<QuadeRiaActivity> controller;

    private QuadeRiaActivity openHome(Intent intent) {
        login(MEMBER, PASSWORD);
        controller = Robolectric.buildActivity(QuadeRiaActivity.class, intent);
        QuadeRiaActivity activity = controller.setup().get();
        waitFor(() -> pager(activity, R.id.view_pager_one_layout).getAdapter() != null && pager(activity, R.id.view_pager_two_layout).getAdapter() != null
                && banners(activity).getAdapter() != null);
        idleFor(100);
        return activity;
    }

    private static ViewPager pager(QuadeRiaActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static ViewPager banners(QuadeRiaActivity activity) {
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.exchange_zones_banner)).getChildAt(0);
    }

    private Intent tapStrip(QuadeRiaActivity activity, int stripId, int page, int position) {
        ViewPager strip = pager(activity, stripId);
        strip.setCurrentItem(page);
        idleFor(100);
        ((GridView) strip.getChildAt(page)).performItemClick(null, position, position);
        return nextIntent();
    }

    private VolumeDetailsActivity openDetails(int stripId, int page, int position) {
        Intent intent = tapStrip(openHome(null), stripId, page, position);
        VolumeDetailsActivity details = Robolectric.buildActivity(VolumeDetailsActivity.class, intent).setup().get();
        waitFor(() -> !text(details, R.id.commodityTitleText).isEmpty());
        return details;
    }

    private static void confirmAndTapInDialog(VolumeDetailsActivity details, int button) {
        ShadowDialog.reset();
        details.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private Map<String, Object> item(String id) {
        return server.items.stream().filter(item -> item.get("id").equals(id)).findFirst().get();
    }

    @Test
    public void homeShowsCyclingBannersAndTheLedText() {
        QuadeRiaActivity activity = openHome(null);
        ViewPager banners = banners(activity);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals("超级券专区上新啦，会员兑换更优惠", text(activity, R.id.exchange_zones_text));
        assertEquals(View.GONE, activity.findViewById(R.id.backLayout).getVisibility());
        idleFor(3000);
        assertEquals(1, banners.getCurrentItem());
        controller.pause().stop();
        idleFor(3000);
        assertEquals(1, banners.getCurrentItem());
        banners.getChildAt(0).performClick();
        assertEquals(home + "banner/1", nextIntent().getStringExtra("url"));
        activity = openHome(new Intent().putExtra("showBack", "show"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backLayout).getVisibility());
    }

    @Test
    public void classesGiveTabsWithTheirCouponsAndStrips() {
        QuadeRiaActivity activity = openHome(null);
        TabLayout tabs = activity.findViewById(R.id.mTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("美食", tabs.getTabAt(0).getText());
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        assertEquals("精选推荐", text(activity, R.id.view_pager_one_title));
        assertEquals(2, pager(activity, R.id.view_pager_one_layout).getAdapter().getCount());
        assertEquals("热门兑换", text(activity, R.id.view_pager_two_title));
        ViewPager classes = activity.findViewById(R.id.exchange_zones_viewpager);
        GridView coupons = (GridView) ((android.support.v4.app.FragmentPagerAdapter) classes.getAdapter()).getItem(0).getView();
        waitFor(() -> coupons.getAdapter() != null);
        assertEquals(5, coupons.getAdapter().getCount());
        tabs.getTabAt(1).select();
        waitFor(() -> pager(activity, R.id.view_pager_one_layout).getAdapter().getCount() == 1);
        assertEquals("201", tapStrip(activity, R.id.view_pager_one_layout, 0, 0).getStringExtra("item_id"));
        server.classes.add(Map.of("id", "3", "name", "酒店"));
        server.classes.add(Map.of("id", "4", "name", "出行"));
        tabs = openHome(null).findViewById(R.id.mTabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
    }

    @Test
    public void tapOnTheSecondPageOpensThatPagesItem() {
        Intent details = tapStrip(openHome(null), R.id.view_pager_one_layout, 1, 0);
        assertEquals("104", details.getStringExtra("item_id"));
        assertEquals("火锅代金券", ((SuperCommodityBean) details.getSerializableExtra("listData")).name);
        for (String id : new String[]{"106", "107", "108"}) {
            Map<String, Object> copy = new HashMap<>(item("105"));
            copy.put("id", id);
            server.items.add(copy);
        }
        assertEquals("108", tapStrip(openHome(null), R.id.view_pager_two_layout, 1, 0).getStringExtra("item_id"));
    }

    @Test
    public void searchListsMatchingCouponsAndNeedsAKeyword() {
        QuadeRiaActivity activity = openHome(null);
        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入券名称", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.searchInput)).setText("咖啡");
        activity.findViewById(R.id.searchBtn).performClick();
        VolumeSearchActivity search = Robolectric.buildActivity(VolumeSearchActivity.class, nextIntent()).setup().get();
        GridView found = (GridView) search.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        waitFor(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("102", nextIntent().getStringExtra("item_id"));
    }

    @Test
    public void exchangeRecordOpensTheServersPage() {
        openHome(null).findViewById(R.id.exchange_zones_record).performClick();
        assertEquals(home + "goldshop/superchangelist/u/" + MEMBER + "/type/1/mold/1", nextIntent().getStringExtra("url"));
    }

    @Test
    public void detailsShowTheItemAndItsMerchant() {
        item("101").put("content", "<p>满100减10% #1</p>");
        VolumeDetailsActivity details = openDetails(R.id.view_pager_one_layout, 0, 0);
        assertEquals("双人套餐券", text(details, R.id.commodityTitleText));
        assertTrue(text(details, R.id.normalPriceText).matches("\\D*10\\D*5\\D*"));
        assertTrue(text(details, R.id.memberPriceText).matches("\\D*8\\D*4\\D*"));
        assertTrue(text(details, R.id.commoditySalesNumber).matches("\\D*15\\D*5"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.memberPriceLayout).getVisibility());
        assertEquals("好味餐厅", text(details, R.id.merchantNameText));
        assertEquals("人民路1号", text(details, R.id.merchantAddressText));
        WebView web = details.findViewById(R.id.webView);
        assertEquals("<p>满100减10% #1</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        details = openDetails(R.id.view_pager_one_layout, 0, 1);
        assertEquals(View.GONE, details.findViewById(R.id.memberPriceLayout).getVisibility());
        Robolectric.buildActivity(VolumeDetailsActivity.class, new Intent().putExtra("item_id", "999")).setup();
        assertEquals("商品不存在", toast());
    }

    @Test
    public void exchangeAsksForARemarkWhenNeededAndLowersStock() {
        VolumeDetailsActivity details = openDetails(R.id.view_pager_one_layout, 0, 0);
        confirmAndTapInDialog(details, R.id.prompt_confirm);
        CustomDialog remark = (CustomDialog) ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.input_confirm).performClick();
        assertFalse(toast().isEmpty());
        assertTrue(remark.isShowing());
        ((EditText) remark.findViewById(R.id.input_address)).setText("放前台");
        remark.findViewById(R.id.input_confirm).performClick();
        assertEquals(home + "goldshop/supertlement/order_id/20001", nextIntent().getStringExtra("url"));
        assertEquals("4", item("101").get("number"));
        details = openDetails(R.id.view_pager_two_layout, 0, 0);
        confirmAndTapInDialog(details, R.id.prompt_confirm);
        assertEquals(home + "goldshop/supertlement/order_id/20002", nextIntent().getStringExtra("url"));
        confirmAndTapInDialog(details, R.id.prompt_confirm);
        assertEquals("库存不足", toast());
    }

    @Test
    public void memberWithoutAnAddressIsSentToAddOne() {
        VolumeDetailsActivity details = openDetails(R.id.view_pager_one_layout, 0, 1);
        login("13800000002", "654321");
        for (int button : new int[]{R.id.cancelBtn, R.id.addBtn}) {
            confirmAndTapInDialog(details, button);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(nextIntent().getStringExtra("url").startsWith(home + "sync/address/aid/10086/username/13800000002/sign/"));
    }

    @Test
    public void merchantRowsNavigateAndCall() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.1);
        here.setLatitude(30.2);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(here.getProvider(), true);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(here.getProvider(), here);
        VolumeDetailsActivity details = openDetails(R.id.view_pager_one_layout, 0, 0);
        details.findViewById(R.id.merchantAddressLayout).performClick();
        CustomDialog distance = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(distance.getText(R.id.contentText).startsWith(app.getString(R.string.app_name)));
        distance.findViewById(R.id.sureBtn).performClick();
        assertEquals("http://uri.amap.com/navigation?from=120.1,30.2&to=120.15,30.28", nextIntent().getDataString());
        details.findViewById(R.id.callLayout).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:057188888888", call.getDataString());
    }
}
