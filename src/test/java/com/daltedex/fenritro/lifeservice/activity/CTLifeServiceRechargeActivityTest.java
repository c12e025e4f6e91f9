package com.daltedex.fenritro.lifeservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.ResUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.PhoneServiceHttpServer;

/**
 * Drives the top-up screen against the HTTP stub alone. setUp rewrites the config to point the SDK
 * at that stub with network access on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class CTLifeServiceRechargeActivityTest {
    private PhoneServiceHttpServer http;
    private DalteDexPhoneService sdk;
    private Context context;
    private String dataPath;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        context = RuntimeEnvironment.getApplication();
        // UDP port 0: no caller-id server runs in this class.
        dataPath = SdkTestData.prepare(context, http.getPort(), 0);
        // FileWriter truncates, so this replaces any config file already there.
        try (FileWriter writer = new FileWriter(new File(dataPath, "config"))) {
            writer.write("{\"debug_server\": true, \"test_server\": \"127.0.0.1\", \"test_server_port\": " + http.getPort()
                    + ", \"network_access\": true}");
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

    // Up to 100 rounds of 50 ms real sleep, each followed by one second of fake main-looper time.
    // The final assert fails the test if the condition never held.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertTrue(condition.getAsBoolean());
    }

    // A substring match against every recorded request, in any order.
    private boolean requested(String path) {
        for (String request : http.getRequests()) {
            if (request.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void numberGetsCarrierPlansAndOrderIsLeftUnpaid() throws Exception {
        Intent intent = new Intent(context, CTLifeServiceRechargeActivity.class)
                .putExtra("datapath", dataPath).putExtra("phone_number", "13800138000");
        final CTLifeServiceRechargeActivity activity = Robolectric.buildActivity(CTLifeServiceRechargeActivity.class, intent)
                .setup().get();
        final Button button = activity.findViewById(ResUtil.getTypeId(activity, "daltedex_recharge_btn"));
        waitFor(() -> button.isEnabled());
        // The phone number is looked for in the whole request list, not only in the carrierinfo
        // request.
        assertTrue(requested("/trade/carrierinfo?") && http.getRequests().toString().contains("phone=13800138000"));
        TextView main = activity.findViewById(ResUtil.getTypeId(activity, "daltedex_recharge_option_main"));
        TextView alt = activity.findViewById(ResUtil.getTypeId(activity, "daltedex_recharge_option_alt"));
        assertEquals("99.50", alt.getText().toString());
        assertTrue(main.getText().toString().startsWith("100"));

        // the order needs a logged-in user: the host hands over its login secret
        context.sendBroadcast(new Intent("com.daltedex.fenritro_oem_module.action.cc_se")
                .putExtra("com.daltedex.fenritro_oem_module.extra.voip_login_secret", "secret1"));
        // Lets the broadcast receiver run before the order button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the order dialog; the order request only goes out after this.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> requested("POST /trade/request"));
        waitFor(() -> ResUtil.getString(activity, "daltedex_recharge_gen_order").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageOpenedByAnotherAppLeavesTheHostsServiceRunning() {
        Intent intent = new Intent(context, CTLifeServiceRechargeActivity.class).putExtra("datapath", dataPath)
                .putExtra(CTLifeServiceRechargeActivity.EXTRA_CALLED_FROM_OTHER, true).putExtra("phone_number", "13800138000");
        // another app opens the top-up page, then the user leaves it
        Robolectric.buildActivity(CTLifeServiceRechargeActivity.class, intent).setup().destroy();
        // A page opened from another app must not deinitialise the host's SDK when it is
        // destroyed.
        assertTrue(DalteDexPhoneService.isInitialized());
    }

    @Test
    public void shortNumberIsNotQueried() throws Exception {
        Intent intent = new Intent(context, CTLifeServiceRechargeActivity.class).putExtra("datapath", dataPath)
                .putExtra("phone_number", "1380013");
        CTLifeServiceRechargeActivity activity = Robolectric.buildActivity(CTLifeServiceRechargeActivity.class, intent)
                .setup().get();
        // Two fake seconds give any query a chance to go out before the test checks that none did.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        EditText number = activity.findViewById(ResUtil.getTypeId(activity, "daltedex_recharge_phone_number"));
        // Spaces are ignored, since the field may group the digits.
        assertEquals("1380013", number.getText().toString().replace(" ", ""));
        assertFalse(((Button) activity.findViewById(ResUtil.getTypeId(activity, "daltedex_recharge_btn"))).isEnabled());
        // the shipped default options: the third is shown
        TextView main = activity.findViewById(ResUtil.getTypeId(activity, "daltedex_recharge_option_main"));
        assertTrue(main.getText().toString().startsWith("100"));
        assertFalse(requested("/trade/carrierinfo"));
    }
}
