package com.daltedex.fenritro_oem_module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.fenritro_oem_module.sdk.element.CallerIdDetail;
import com.daltedex.fenritro_oem_module.sdk.element.SearchResult;

import java.util.List;

import mitara.app.contacts.phone.PhoneLocation;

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
public class DalteDexPhoneServiceTest {
    private PhoneServiceHttpServer http;
    private CallerIdUdpServer udp;
    private DalteDexPhoneService sdk;
    private Context context;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        udp = new CallerIdUdpServer(http::acceptsCookie);
        // Each entry gives a number, a name, a classification and a marked count; 37 comes back
        // through getMarkedCount.
        udp.put("4008001234", "Sunny Travel", "book hotel/airline", 0);
        udp.put("02154321234", "Crank caller", "crank", 37);
        context = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(context, null, SdkTestData.prepare(context, http.getPort(), udp.getPort()));
        assertNotNull(sdk);
        shadowOf(Looper.getMainLooper()).idle();
        // The UDP server answers only cookies the HTTP server accepts. This waits up to 50 × 100
        // ms = 5 s for activation, so queries do not race it.
        for (int i = 0; i < 50 && !http.acceptsCookie(sdk.getDexLoader().getKeyCookie()); i++) {
            Thread.sleep(100);
        }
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
    public void callerIdAsksTheServerOnlyWithAChinaSim() {
        // With a "us" country code the query returns null and sends nothing to the server.
        sdk.initSimInfo("46000", "46000", "us", false);
        assertNull(sdk.queryCallerIdDetail(new String[]{"4008001234"}, 0));
        assertEquals(0, udp.getRequestCount());

        sdk.initSimInfo("46000", "46000", "cn", false);
        // "021 5432 1234" must match the stored 02154321234 despite the spaces. The unknown mobile
        // number still gets an entry, with no name and SOURCE_EMPTY.
        CallerIdDetail[] details = sdk.queryCallerIdDetail(new String[]{"4008001234", "021 5432 1234", "13912345678"}, 0);
        assertEquals("Sunny Travel", details[0].getName());
        assertEquals("book hotel/airline", details[0].getClassify());
        assertEquals(CallerIdDetail.SOURCE_ONLINE, details[0].getSource());
        assertEquals("crank", details[1].getClassify());
        assertEquals(37, details[1].getMarkedCount());
        assertNull(details[2].getName());
        assertEquals(CallerIdDetail.SOURCE_EMPTY, details[2].getSource());
    }

    @Test
    public void aBatchWithAMissingNumberStillAnswersTheOthers() {
        sdk.initSimInfo("46000", "46000", "cn", false);
        // the first call in the list has no number (a hidden caller)
        CallerIdDetail[] details = sdk.queryCallerIdDetail(new String[]{null, "4008001234"}, 0);
        assertNotNull(details);
        // A null number gives a null slot in the result, while the array itself and the other
        // entries survive.
        assertNull(details[0]);
        assertEquals("Sunny Travel", details[1].getName());
    }

    @Test
    public void marksAreKeptLocallyAndSentToTheService() {
        sdk.initSimInfo("46000", "46000", "cn", false);
        sdk.markCallerName("13912345678", "Zhang San");
        int activations = http.getActivationCount();
        // After tokens are revoked, the next mark must activate again exactly once and still reach
        // the server.
        http.revokeTokens();
        sdk.markCallerClassify("13912345678", "crank");
        assertEquals(activations + 1, http.getActivationCount());
        assertEquals("crank", http.getMarkedClassify("13912345678"));

        // The spaced form finds the mark stored under the plain number.
        CallerIdDetail marked = sdk.queryMarkedCallerIdDetail("139 1234 5678");
        assertEquals("Zhang San", marked.getName());
        assertEquals("crank", marked.getClassify());
        assertEquals(CallerIdDetail.SOURCE_CUSTOMIZED, sdk.queryCallerIdDetail(new String[]{"13912345678"}, 0)[0].getSource());
        assertEquals("Zhang San", http.getMarkedName("13912345678"));

        // Unmarking clears the mark on the device and on the server.
        sdk.unMarkCaller("13912345678");
        assertNull(sdk.queryMarkedCallerIdDetail("13912345678"));
        assertNull(http.getMarkedName("13912345678"));
    }

    @Test
    public void numberLocationForFixedInternationalServiceAndMobileNumbers() {
        sdk.initSimInfo("46000", "46000", "cn", false);
        // getPhoneAttribute and PhoneLocation word the same numbers differently ("美国" against
        // "美国/加拿大", a service name against a carrier), so both are checked.
        assertEquals("北京", sdk.getPhoneAttribute("010-12345678"));
        assertEquals("美国", sdk.getPhoneAttribute("+14155550123"));
        assertEquals("中国移动客服", sdk.getPhoneAttribute("10086"));
        assertEquals("北京 中国移动", sdk.getPhoneAttribute("13800138000"));
        assertEquals("北京", sdk.getPhoneAttriCity("+8613800138000"));

        assertEquals("北京", PhoneLocation.getCityNameByNumber(context, "01012345678"));
        assertEquals("美国/加拿大", PhoneLocation.getCityNameByNumber(context, "+14155550123"));
        assertEquals("中国移动", PhoneLocation.getCityNameByNumber(context, "10086"));
        assertEquals("北京", PhoneLocation.getCityNameByNumber(context, "13800138000"));
    }

    @Test
    public void offlineYellowPagesComeFromTheShippedCityData() throws Exception {
        List results = null;
        // The shipped city data loads in the background, so the query is retried for up to 5 s
        // until it returns something.
        for (int i = 0; i < 50 && (results == null || results.isEmpty()); i++) {
            Thread.sleep(100);
            results = sdk.queryYellowPage("招商", DalteDexPhoneService.SEARCH_TYPE_QWERTY);
        }
        assertEquals(1, results.size());
        assertEquals("招商银行", ((SearchResult) results.get(0)).getMainName());
        assertEquals("95555", ((SearchResult) results.get(0)).getTelNumber());

        // A digit-only query uses the one-argument form.
        List byNumber = sdk.queryYellowPage("9558");
        assertEquals("中国工商银行", ((SearchResult) byNumber.get(0)).getMainName());
        assertEquals(0, sdk.queryYellowPage("zhao", DalteDexPhoneService.SEARCH_TYPE_QWERTY).size());
    }
}
