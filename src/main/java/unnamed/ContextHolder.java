/*
 * Holds an Android Context for a ContextEventBase subclass; onStart() does nothing.
 */
package unnamed;

import android.content.Context;

public class ContextHolder extends ContextEventBase {
  public Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }

  public void onStart() {

  }
}
