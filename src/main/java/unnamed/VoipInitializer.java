package unnamed;

import android.content.Context;

import com.fenritro.voip.VoipDebugConfig;

public class VoipInitializer {
    public static void init(Context context) {
        // Both DebugLog switches follow the one setting, read at each init call.
        DebugLog.enabled = VoipDebugConfig.isDebugLogEnabled();
        DebugLog.sDebug = DebugLog.enabled;
    }
}
