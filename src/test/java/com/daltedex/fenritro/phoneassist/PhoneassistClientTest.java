package com.daltedex.fenritro.phoneassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.fenritro.websearch.CTWebSearchPageActivity;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.PhoneServiceHttpServer;

/**
 * setUp replaces the static assistant client and starts it fresh for this test's application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class PhoneassistClientTest {
    private PhoneServiceHttpServer http;
    private DalteDexPhoneService sdk;
    private Context context;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        context = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(context, null, SdkTestData.prepare(context, http.getPort(), 0));
        assertNotNull(sdk);
        // the SDK's deinitialize keeps the assistant client, maybe one of an earlier test's
        // application (its receivers gone with it): start it anew, as in a fresh process
        java.lang.reflect.Field instance = PhoneassistClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target object is null.
        instance.set(null, null);
        com.daltedex.phoneassist.sdk.CallInfo.deinitialize();
        // init must come before startWork; getInstance relies on the instance that init creates.
        PhoneassistClient.init(context, sdk.getDataPath());
        PhoneassistClient.getInstance().startWork();
    }

    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        http.stop();
    }

    @Test
    public void serverToastIsShownInTheStatusBarAndItsClickOpensThePage() throws Exception {
        PhoneassistClient client = PhoneassistClient.getInstance();
        // The toast is fetched on another thread. This waits up to 100 × 50 ms of real time and
        // does not idle the main looper.
        for (int i = 0; i < 100 && client.getStatusbarToast() == null; i++) {
            Thread.sleep(50);
        }
        client.showStatusbarToast();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent(PhoneassistConst.ACTION_CLICK_NOTIFICATION).setPackage(context.getPackageName())
                .putExtra(PhoneassistConst.EXTRA_STRING_TOAST_ID, "t1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(CTWebSearchPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("content://local.file.provider_online/home.html#recharge", opened.getStringExtra(CTWebSearchPageActivity.EXTRA_URL));
        // Handling the click removes the notification and clears the stored toast.
        assertEquals(0, shadowOf(nm).size());
        assertNull(client.getStatusbarToast());
        // The toast list is requested with an auth token.
        assertTrue(http.getRequests().toString().contains("/toast/list?auth_token="));
    }
}
