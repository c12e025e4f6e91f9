package mitara.app.numberassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.contacts.ContactsApplication;
import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceRechargeActivity;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.websearch.PermissionQueryDialog;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.mitara.phone_number_assistant.NumberService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import sdktest.SdkTestData;
import shadows.ShadowTEngine;
import stubs.phoneservice.CallerIdUdpServer;
import stubs.phoneservice.PhoneServiceHttpServer;

/**
 * Robolectric applies ShadowTEngine only because the TEngine package is instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class},
        instrumentedPackages = {"com.daltedex.fenritro.model"})
public class PhoneNumberAssistantProxyTest {
    private PhoneServiceHttpServer http;
    private CallerIdUdpServer udp;
    private DalteDexPhoneService sdk;

    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        udp.stop();
        http.stop();
    }

    @Test
    public void callerIdMarksAndRechargeReachTheSdkThroughTheProxy() throws Exception {
        http = new PhoneServiceHttpServer();
        // The caller-ID server answers only requests carrying a cookie that the HTTP server
        // accepts.
        udp = new CallerIdUdpServer(http::acceptsCookie);
        udp.put("4008001234", "Sunny Travel", "book hotel/airline", 0);
        Context context = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(context, null, SdkTestData.prepare(context, http.getPort(), udp.getPort()));
        assertNotNull(sdk);
        // Runs the SDK's posted start-up work before the SIM info is set.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.initSimInfo("46000", "46000", "cn", false);
        // The SDK must be reachable from the application before NumberService is created.
        assertTrue(ContactsApplication.initDalteDexService(context));

        NumberService service = Robolectric.buildService(NumberService.class).create().get();
        IBinder binder = service.onBind(new Intent("com.mitara.phone_number_assistant.NumberService"));
        // The proxy's bind then resolves by component name to this in-process binder.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, NumberService.class), binder);
        PhoneNumberAssistantProxy proxy = new PhoneNumberAssistantProxy();
        assertTrue(proxy.bind(context, null));
        // Delivers the connection; the proxy's queries need it.
        shadowOf(Looper.getMainLooper()).idle();

        CallerIdDetail known = proxy.queryCallerIdDetail("4008001234");
        assertEquals("Sunny Travel", known.getName());
        assertEquals("book hotel/airline", known.getClassify());

        // The mark is seen both in the local lookup and on the HTTP server.
        proxy.markCallerName("13912345678", "Li Si");
        assertEquals("Li Si", proxy.queryCallerIdDetail("13912345678").getName());
        assertEquals("Li Si", http.getMarkedName("13912345678"));

        // the assistant's recharge asks for network access, then opens the recharge page
        PrefUtil.setKey("ENABLE_NETWORK_ACCESS", false);
        PrefUtil.setKey("ENABLE_PERMISSION_QUERY", true);
        proxy.launchRecharge("13800138000");
        Intent query = shadowOf((Application) context).getNextStartedActivity();
        PermissionQueryDialog dialog = Robolectric.buildActivity(PermissionQueryDialog.class, query).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recharge = shadowOf(dialog).getNextStartedActivity();
        assertEquals(CTLifeServiceRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("13800138000", recharge.getStringExtra("phone_number"));
        proxy.unbind();
    }
}
