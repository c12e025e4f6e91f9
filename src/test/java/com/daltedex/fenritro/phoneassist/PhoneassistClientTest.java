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

import java.io.File;
import java.io.FileWriter;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class PhoneassistClientTest {
    private PhoneServiceHttpServer http;
    private DalteDexPhoneService sdk;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // the SDK's deinitialize keeps the assistant client; start from a fresh process state
        if (PhoneassistClient.getInstance() != null) {
            PhoneassistClient.getInstance().deinitialize();
        }
        http = new PhoneServiceHttpServer();
        http.answer("/toast/list", "{\"toasts\": [{\"id\": \"t1\", \"type\": \"statusbar\", \"title\": \"话费提醒\","
                + " \"content\": \"余额不足，点击充值\", \"url\": \"http://127.0.0.1/page/recharge.html\", \"auto_cancel\": true}]}");
        context = RuntimeEnvironment.getApplication();
        String dataPath = SdkTestData.prepare(context, http.getPort(), 0);
        try (FileWriter writer = new FileWriter(new File(dataPath, "config"))) {
            writer.write("{\"debug_server\": true, \"test_server\": \"127.0.0.1\", \"test_server_port\": " + http.getPort()
                    + ", \"presentation\": true}");
        }
        sdk = DalteDexPhoneService.initialize(context, null, dataPath);
        assertNotNull(sdk);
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
        for (int i = 0; i < 100 && client.getStatusbarToast() == null; i++) {
            Thread.sleep(50);
        }
        client.showStatusbarToast();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        context.sendBroadcast(new Intent(PhoneassistConst.ACTION_CLICK_NOTIFICATION).setPackage(context.getPackageName())
                .putExtra(PhoneassistConst.EXTRA_STRING_TOAST_ID, "t1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(CTWebSearchPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/recharge.html", opened.getStringExtra(CTWebSearchPageActivity.EXTRA_URL));
        assertEquals(0, shadowOf(nm).size());
        assertNull(client.getStatusbarToast());
        assertTrue(http.getRequests().toString().contains("/toast/list?auth_token="));
    }
}
