/*
 * Lazily caches the VoipCore singleton as an EngineControl with double-checked locking. Only the
 * first caller's context is used.
 */
package unnamed;

import android.content.Context;

public class VoipCoreFactory {

  private static volatile EngineControl coreInstance = null;

  public static EngineControl getVoipCore(Context context) {

    if (coreInstance == null) {
      synchronized (VoipCoreFactory.class) {
        if (coreInstance == null) {
          coreInstance = VoipCore.getInstance(context);
        }
      }
    }
    return coreInstance;
  }
}
