package com.daltedex.fenritro.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.fenritro_oem_module.sdk.element.SmsType;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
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
 * Checks filterSMS classification. The config turns on the debug server and init_sms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class SmsManagerTest {
    private PhoneServiceHttpServer http;
    private DalteDexPhoneService sdk;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        Context context = RuntimeEnvironment.getApplication();
        String dataPath = SdkTestData.prepare(context, http.getPort(), 0);
        try (FileWriter writer = new FileWriter(new File(dataPath, "config"))) {
            // init_sms has to be set, or filterSMS is not under test here.
            writer.write("{\"debug_server\": true, \"test_server\": \"127.0.0.1\", \"test_server_port\": " + http.getPort()
                    + ", \"init_sms\": true}");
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
    public void filteredMessagesGetTheirTypeAndData() throws Exception {
        SmsType code = sdk.filterSMS("【淘宝】您的验证码是 483920，5分钟内有效。", "106575000", null);
        assertEquals("CODE", code.getType());
        // The data is a JSON string; the code is inside sms_data.
        assertEquals("483920", new JSONObject(code.getData()).getJSONObject("sms_data").getString("code"));
        assertEquals("EXPRESS", sdk.filterSMS("【顺丰速运】您的快件单号SF1234567890123已签收", "95338", null).getType());
        // A plain chat message from a personal number is typed NORMAL.
        assertEquals("NORMAL", sdk.filterSMS("晚上一起吃饭吧", "13800138000", null).getType());
    }
}
