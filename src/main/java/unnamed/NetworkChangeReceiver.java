package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenritro.voip.service.VoipService;

/** Tells the engine service about connectivity changes. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // All handling happens in the service; the receiver only forwards the event as an action.
        VoipService.startVoipService(context, "action.voip.network_change", null);
    }
}
