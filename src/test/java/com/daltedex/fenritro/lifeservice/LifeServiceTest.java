package com.daltedex.fenritro.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceSearchDetailActivity;
import com.daltedex.fenritro.lifeservice.cmd.CmdRecharge;
import com.daltedex.fenritro.lifeservice.element.ExpressData;
import com.daltedex.fenritro.lifeservice.element.ExpressDetail;
import com.daltedex.fenritro.lifeservice.element.ExpressHistory;
import com.daltedex.fenritro.lifeservice.element.FlightInfo;
import com.daltedex.fenritro.lifeservice.element.TradeHistory;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.fenritro_oem_module.sdk.element.WebSearchResult;
import com.daltedex.fenritro_oem_module.sdk.element.WebShopDetail;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.CallerIdUdpServer;
import stubs.phoneservice.PhoneServiceHttpServer;

/**
 * Each test talks to local HTTP and caller-id UDP stubs through an SDK that setUp initialises and
 * tearDown deinitialises.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class LifeServiceTest {
    private PhoneServiceHttpServer http;
    private CallerIdUdpServer udp;
    private DalteDexPhoneService sdk;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        udp = new CallerIdUdpServer(http::acceptsCookie);
        Context context = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(context, null, SdkTestData.prepare(context, http.getPort(), udp.getPort()));
        assertNotNull(sdk);
        // Runs work that initialisation posted to the main looper before any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        udp.stop();
        http.stop();
    }

    @Test
    public void expressTrackingGivesTheStepsThenHistoryRemarkAndDelete() throws Exception {
        ExpressDetail detail = sdk.queryExpressDetail("SF1234567890", "shunfeng");
        assertEquals("顺丰速运", detail.getCompany().getName());
        assertEquals(2, detail.getData().size());
        assertEquals("2026-12-12 10:00", ((ExpressData) detail.getData().get(0)).getTime());
        assertEquals("shunfeng:SF1234567890", detail.getHistory().getKey());
        // The regex fixes the order of company, postid, type and _sign in the query string.
        assertTrue(http.getRequests().get(http.getRequests().size() - 1)
                .matches("GET /page/express_result.html\\?.*company=shunfeng.*postid=SF1234567890.*type=new_query.*_sign=.*"));
        assertEquals("圆通速递", sdk.queryExpressDetail("YT9876543210", "yuantong").getCompany().getName());
        // A number the server knows nothing about gives an empty step list, not null.
        assertEquals(0, sdk.queryExpressDetail("ZT0000000000", "zhongtong").getData().size());
        // A tracking number this short gives null.
        assertNull(sdk.queryExpressDetail("SF12", "shunfeng"));

        LifeServiceExpressManager parcels = LifeServiceExpressManager.getInstance();
        assertTrue(parcels.queryOnline());
        ExpressHistory parcel = (ExpressHistory) parcels.getHistoryList().get(0);
        // The state is the value the stub serves for this parcel.
        assertEquals(3, parcel.getData().getState());
        // saveList stores the remark. delRemark then drops it only in memory, and the restore
        // calls reload what was saved, so the remark coming back shows that it was persisted.
        parcels.setRemark(parcel, "Mum's parcel");
        parcels.saveList();
        parcels.delRemark(parcel);
        parcels.restoreList();
        parcels.restoreMap();
        assertEquals("Mum's parcel", parcels.getRemark((ExpressHistory) parcels.getHistoryList().get(0)));

        // Deleting sends delete_single and leaves one entry, so queryOnline loaded two.
        assertTrue(parcels.deleteItem(0));
        assertTrue(http.getRequests().get(http.getRequests().size() - 1).contains("type=delete_single"));
        assertEquals(1, parcels.getHistoryList().size());
        // The remark goes with the deleted item.
        assertNull(parcels.getRemark(parcel));
    }

    @Test
    public void flightStatusAndOrderHistory() {
        FlightInfo[] flights = LifeServiceRequestParser.queryFlightInfo("MU5101", "2026-12-20");
        assertEquals(1, flights.length);
        assertEquals("北京", flights[0].getArrCity());
        assertNull(flights[0].getBoardGate());
        // An unknown flight gives an empty array, while an empty date gives null.
        assertEquals(0, LifeServiceRequestParser.queryFlightInfo("ZZ0000", "2026-12-20").length);
        assertNull(LifeServiceRequestParser.queryFlightInfo("CA1234", ""));

        // No orders yet: only the recharge below creates one.
        assertEquals(0, LifeServiceRequestParser.queryTradeHistory(1, 20, 1).length);
        assertEquals("2000", CmdRecharge.executeForPay("13800138000", 11, "alipay_quick").get("result_code"));
        TradeHistory[] orders = LifeServiceRequestParser.queryTradeHistory(1, 20, 1);
        assertEquals("49.80", orders[0].getTotal());
        assertEquals("13800138000", orders[0].getDetails().get(0).getCustom().optString("phone"));
        // The regex also fixes the order of the paging and type parameters.
        assertTrue(http.getRequests().get(http.getRequests().size() - 1)
                .matches(".*page_size=20&request_page=1&sku_type=1.*"));
    }

    @Test
    public void onlineYellowPagesSearchTipsAndShop() {
        assertEquals(2, sdk.queryKeywordTips("招商").size());
        assertEquals(0, sdk.queryKeywordTips("无此店").size());

        List results = sdk.queryWebSearchResult("火锅", "北京", 0, 10, 116.4, 39.9);
        WebSearchResult shop = (WebSearchResult) results.get(0);
        assertEquals("海底捞火锅 王府井店", shop.getShopName());
        assertEquals("01088886666", shop.getTelNumber());
        assertTrue(shop.isLastPage());
        // Another city with no shops gives an empty list; a page past the last one gives null.
        assertEquals(0, sdk.queryWebSearchResult("火锅", "深圳", 0, 10, 113.9, 22.5).size());
        assertNull(sdk.queryWebSearchResult("火锅", "北京", 1, 10, 116.4, 39.9));
        // the user types a discount, "100%", into the search box
        assertEquals(0, sdk.queryKeywordTips("100%").size());
        // A literal % must reach the server without breaking the request, and both calls must give
        // empty results.
        assertEquals(0, sdk.queryWebSearchResult("100%", "北京", 0, 10, 116.4, 39.9).size());

        WebShopDetail detail = sdk.queryWebShopDetail(shop.getId());
        assertEquals("王府井大街 88 号", detail.getAddress());
        assertEquals(4.8, detail.getRank(), 0);
    }

    @Test
    public void aShopsDetailCallsItsNumber() throws Exception {
        WebSearchResult shop = null;
        // Keeps the last shop whose name matches; if none matches, shop stays null and getId
        // throws.
        for (Object result : sdk.queryWebSearchResult("招商", "深圳", 0, 10, 113.9, 22.5)) {
            if (((WebSearchResult) result).getShopName().startsWith("招商证券")) {
                shop = (WebSearchResult) result;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTLifeServiceSearchDetailActivity.class)
                .putExtra(CTLifeServiceSearchDetailActivity.EXTRA_SHOP_ID, shop.getId());
        CTLifeServiceSearchDetailActivity activity = Robolectric.buildActivity(CTLifeServiceSearchDetailActivity.class, intent).setup().get();
        // The detail loads off the main thread. The loop waits up to 100 × 50 ms and idles the
        // main looper each round so the results reach the activity.
        for (int i = 0; i < 100 && activity.getDetail() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = SdkTestData.findText(activity.findViewById(android.R.id.content), "95565");
        // The number's text view need not be clickable itself, so the loop climbs to the first
        // ancestor that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("tel:95565", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

}
