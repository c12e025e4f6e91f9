/*
 * Web view controls for key presses, back and close actions, and resume.
 */
package com.daltedex.fenritro.communication;

import android.view.KeyEvent;

public interface IWebViewManager {

    public boolean onKeyDown(int keyCode, KeyEvent event);

    public void back();

    public void close();

    public void onResume();

}
