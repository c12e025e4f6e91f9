package com.mitara.voip.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceRechargeActivity;
import com.daltedex.fenritro.utils.LoginUtil;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.ResUtil;
import com.draberen.contacts.R;
import com.fenritro.voip.VoipDebugConfig;
import com.mitara.voip.VoipAccountManager;
import com.mitara.voip.VoipComponents;
import com.mitara.voip.VoipService;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.PhoneServiceHttpServer;
import voipserver.VoipApiServer;

/**
 * The shadows replace native libraries; Robolectric applies shadows only to instrumented classes,
 * hence the packages of TEngine and PhoneLocation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class BindNumberDialogTest {
    private final PhoneServiceHttpServer http = new PhoneServiceHttpServer();
    private final VoipApiServer voip = new VoipApiServer();
    private DalteDexPhoneService sdk;

    // The field initializers start servers and can throw checked exceptions, so a constructor has
    // to declare them.
    public BindNumberDialogTest() throws Exception {
    }

    // The SDK is shut down before the servers it talks to are stopped.
    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        http.stop();
        voip.stop();
        VoipDebugConfig.setApiServer(null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void rechargeLoginBindsTheNumberWithTheSentCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dataPath = SdkTestData.prepare(app, http.getPort(), 0);
        // Overwrites the config that prepare wrote, adding network_access.
        try (FileWriter writer = new FileWriter(new File(dataPath, "config"))) {
            writer.write("{\"debug_server\": true, \"test_server\": \"127.0.0.1\", \"test_server_port\": " + http.getPort()
                    + ", \"network_access\": true}");
        }
        // the SDK and the VoIP parts as ContactsApplication sets them up
        sdk = DalteDexPhoneService.initialize(app, null, dataPath, "com.mitara.voip.setting.BindNumberDialog");
        // Cleared so that init below creates the manager anew, after the API server has been set.
        Field field = VoipAccountManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        VoipDebugConfig.setApiServer(voip.url());
        new VoipComponents().init(app);
        VoipService service = Robolectric.buildService(VoipService.class).create().get();
        Intent bind = new Intent("com.mitara.voip.VoipService").setPackage("com.draberen.contacts");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, VoipService.class), service.onBind(bind));
        // startActivity then fails for any activity the manifest does not declare.
        shadowOf(app).checkActivities(true);

        CTLifeServiceRechargeActivity recharge = Robolectric.buildActivity(CTLifeServiceRechargeActivity.class,
                new Intent(app, CTLifeServiceRechargeActivity.class).putExtra("datapath", dataPath)
                        .putExtra("phone_number", "13800138000")).setup().get();
        Button rechargeButton = recharge.findViewById(ResUtil.getTypeId(recharge, "daltedex_recharge_btn"));
        // At most 100 rounds of 50 ms real sleep plus 1 s of looper time, then a final check that
        // fails the test.
        waitFor(() -> rechargeButton.isEnabled());
        rechargeButton.performClick();
        Intent login = shadowOf(recharge).getNextStartedActivity();
        assertEquals(BindNumberDialog.class.getName(), login.getComponent().getClassName());

        BindNumberDialog dialog = Robolectric.buildActivity(BindNumberDialog.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.voip_bind_number)).setText("138 0013 8000");
        dialog.findViewById(R.id.voip_bind_get_code).performClick();
        waitFor(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        String code = voip.code("+8613800138000");
        EditText codeView = dialog.findViewById(R.id.voip_bind_code);
        // Always differs from the code sent: 222222 if the server sent 111111, else 111111.
        codeView.setText(code.equals("111111") ? "222222" : "111111");
        dialog.findViewById(R.id.voip_bind_ok).performClick();
        // A wrong code leaves the dialog open and the user logged out.
        waitFor(() -> "Failed, error 4006".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isFinishing() || LoginUtil.isLogged());

        codeView.setText(code);
        dialog.findViewById(R.id.voip_bind_ok).performClick();
        waitFor(() -> dialog.isFinishing());
        assertTrue(LoginUtil.isLogged());

        // logged in, the recharge goes on to the order
        Thread.sleep(1100);
        rechargeButton.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
