package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The 6-hour alarm: refreshes the edge servers off the main thread. */
public class AutoUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The refresh runs on a new thread so onReceive returns at once.
        new Thread(new AsyncStarter(this)).start();
    }
}
