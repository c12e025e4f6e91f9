package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenritro.voip.service.VoipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * Sends one connectivity broadcast and counts the network_change starts it caused. The loop
     * empties the started-service queue, so each call counts only its own starts.
     */
    private static int networkChanges(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued receiver before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            count += "action.voip.network_change".equals(started.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void connectivityChangeReachesTheEngineOnlyWhileRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<VoipService> engine = Robolectric.buildService(VoipService.class).create();
        assertEquals(1, networkChanges(app));
        // After unregister, connectivity changes must no longer start the engine.
        engine.withIntent(new Intent("action.voip.unregister")).startCommand(0, 1);
        assertEquals(0, networkChanges(app));
    }
}
