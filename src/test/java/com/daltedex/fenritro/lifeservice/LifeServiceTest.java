package com.daltedex.fenritro.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.CallerIdUdpServer;
import stubs.phoneservice.PhoneServiceHttpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class LifeServiceTest {
    private static final String EXPRESS_HISTORY_ITEM = "{\"shunfeng:SF1234567890\": {\"status\": 200, \"shop_name\": \"顺丰速运\","
            + " \"data\": {\"state\": 3, \"context\": \"已签收\", \"time\": \"2026/12/12 10:00\"}}}";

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

    private static String quote(String json) {
        return "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Test
    public void expressTrackingGivesTheStepsThenHistoryRemarkAndDelete() throws Exception {
        http.answer("/page/express_result.html", "{\"result_code\": 2000, \"result\": {\"company\": \"shunfeng\","
                + " \"shop_name\": \"顺丰速运\", \"shop_phone\": \"95338\", \"post_id\": \"SF1234567890\", \"result\": "
                + quote("{\"status\": \"3\", \"data\": [{\"context\": \"已签收\", \"time\": \"2026/12/12 10:00\"},"
                        + " {\"context\": \"派送中\", \"time\": \"2026/12/12 08:00\"}]}")
                + ", \"history_cache\": " + quote(EXPRESS_HISTORY_ITEM) + "}}");
        ExpressDetail detail = sdk.queryExpressDetail("SF1234567890", "shunfeng");
        assertEquals("顺丰速运", detail.getCompany().getName());
        assertEquals(2, detail.getData().size());
        assertEquals("2026-12-12 10:00", ((ExpressData) detail.getData().get(0)).getTime());
        assertEquals("shunfeng:SF1234567890", detail.getHistory().getKey());
        assertTrue(http.getRequests().get(http.getRequests().size() - 1)
                .matches("GET /page/express_result.html\\?.*company=shunfeng.*postid=SF1234567890.*type=new_query.*_sign=.*"));
        assertNull(sdk.queryExpressDetail("SF12", "shunfeng"));

        http.answer("/page/express.html", "{\"result_code\": 2000, \"result\": {\"history\": "
                + quote("[" + EXPRESS_HISTORY_ITEM + "]") + "}}");
        LifeServiceExpressManager parcels = LifeServiceExpressManager.getInstance();
        assertTrue(parcels.queryOnline());
        ExpressHistory parcel = (ExpressHistory) parcels.getHistoryList().get(0);
        assertEquals(3, parcel.getData().getState());
        parcels.setRemark(parcel, "Mum's parcel");
        parcels.saveList();
        parcels.delRemark(parcel);
        parcels.restoreList();
        parcels.restoreMap();
        assertEquals("Mum's parcel", parcels.getRemark((ExpressHistory) parcels.getHistoryList().get(0)));

        http.answer("/yellowpage/express", "{\"result\": {\"error_code\": 1}}");
        assertFalse(parcels.deleteItem(0));
        http.answer("/yellowpage/express", "{\"result\": {\"error_code\": 0}}");
        assertTrue(parcels.deleteItem(0));
        assertTrue(http.getRequests().get(http.getRequests().size() - 1).contains("type=delete_single"));
        assertEquals(0, parcels.getHistoryList().size());
        assertNull(parcels.getRemark(parcel));
    }

    @Test
    public void flightStatusAndOrderHistory() {
        http.answer("/flight/search", "{\"result\": {\"flights\": [{\"number\": \"CA1234\", \"company\": \"国航\","
                + " \"dep_city\": \"北京\", \"arr_city\": \"上海\", \"status\": \"计划\"}]}}");
        FlightInfo[] flights = LifeServiceRequestParser.queryFlightInfo("CA1234", "2026-12-20");
        assertEquals(1, flights.length);
        assertEquals("上海", flights[0].getArrCity());
        assertNull(flights[0].getBoardGate());
        assertNull(LifeServiceRequestParser.queryFlightInfo("CA1234", ""));

        http.answer("/trade/history", "{\"result_code\": 2000, \"result\": [{\"trade_id\": \"t1\", \"create_time\": \"2026-12-12\","
                + " \"status\": \"unpaid\", \"sku_type\": 1, \"total\": \"49.8\", \"details\": [{\"subject\": \"话费50元\","
                + " \"price\": 49.8, \"quantity\": 1, \"custom\": \"{\\\"phone\\\": \\\"13800138000\\\"}\"}]}]}");
        TradeHistory[] orders = LifeServiceRequestParser.queryTradeHistory(1, 20, 1);
        assertEquals("49.80", orders[0].getTotal());
        assertEquals("13800138000", orders[0].getDetails().get(0).getCustom().optString("phone"));
        assertTrue(http.getRequests().get(http.getRequests().size() - 1)
                .matches(".*page_size=20&request_page=1&sku_type=1.*"));
        http.answer("/trade/history", "{\"err_msg\": \"No history\"}");
        assertEquals(0, LifeServiceRequestParser.queryTradeHistory(1, 20, 1).length);
    }

    @Test
    public void onlineYellowPagesSearchTipsAndShop() {
        http.answer("/yellowpage/proposal", "{\"error_code\": 0, \"res\": [\"招商银行\", \"招商证券\"]}");
        assertEquals(2, sdk.queryKeywordTips("招商").size());

        http.answer("/yellowpage/search", "{\"error_code\": 0, \"res\": [{\"id\": \"s1\", \"name\": \"招商银行\", \"short\": \"南山支行\","
                + " \"phones\": [\"95555\"], \"distance\": 1200, \"hit_info\": [{\"field\": \"name\", \"begin\": 0, \"end\": 2}]}]}");
        List results = sdk.queryWebSearchResult("招商", "深圳", 0, 10, 113.9, 22.5);
        WebSearchResult shop = (WebSearchResult) results.get(0);
        assertEquals("招商银行 南山支行", shop.getShopName());
        assertEquals("95555", shop.getTelNumber());
        assertTrue(shop.isLastPage());
        assertNull(sdk.queryWebSearchResult("招商", "深圳", 1, 10, 113.9, 22.5));

        http.answer("/yellowpage/detail", "{\"error_code\": 0, \"res\": {\"id\": \"s1\", \"name\": \"招商银行\","
                + " \"phones\": [\"95555\"], \"address\": \"深南大道\", \"rank\": 4.5}}");
        WebShopDetail detail = sdk.queryWebShopDetail("s1");
        assertEquals("深南大道", detail.getAddress());
        assertEquals(4.5, detail.getRank(), 0);
    }
}
