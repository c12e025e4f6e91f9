package mitara.app.voipservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mitara.voip.VoipComponents;
import com.mitara.voip.VoipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoipServiceProxyTest {

    @Test
    public void switchesReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        new VoipComponents().init(app);
        VoipService service = Robolectric.buildService(VoipService.class).create().get();
        Intent intent = new Intent("com.mitara.voip.VoipService").setPackage("com.draberen.contacts");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, VoipService.class), service.onBind(intent));
        VoipServiceProxy proxy = new VoipServiceProxy();
        assertTrue(proxy.bind(app, null));
        shadowOf(Looper.getMainLooper()).idle();

        proxy.setVoipCoreEnable(true);
        proxy.setVoipCore3GEnable(true);
        assertTrue(proxy.isVoipCoreEnable());
        assertTrue(proxy.isVoipCore3GEnable());
        proxy.setVoipCore3GEnable(false);
        assertTrue(proxy.isVoipCoreEnable());
        assertFalse(proxy.isVoipCore3GEnable());
        proxy.setVoipCoreEnable(false);
        assertFalse(proxy.isVoipCoreEnable());

        // each switch is handed to the engine service
        Intent started;
        // Drains every started service as "action" or "action=3g_enable", separated by spaces.
        StringBuilder actions = new StringBuilder();
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            actions.append(started.getAction()).append(started.hasExtra("bundle")
                    ? "=" + started.getBundleExtra("bundle").getBoolean("3g_enable") : "").append(' ');
        }
        // Only the tail is pinned, so services started during init may come first. Enabling gives
        // set_account, each 3G switch gives SET_3G_OPTION with its flag, and disabling gives
        // unregister.
        assertTrue(actions.toString(), actions.toString().endsWith("action.voip.set_account "
                + "com.fenritro.voip.action.SET_3G_OPTION=true com.fenritro.voip.action.SET_3G_OPTION=false "
                + "action.voip.unregister "));
    }
}
