/*
 * Sends back-key events to a stored listener instead of normal dispatch, and passes every other
 * key event through unchanged.
 */
package com.daltedex.fenritro.visualkeyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class WindowManagerLayout extends LinearLayout {
	
	View.OnKeyListener onKeyListener = null;
	
	public WindowManagerLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = false;
		// Both the down and up back events reach the listener, and each is reported as handled
		// whatever the listener returns.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && onKeyListener != null) {
			onKeyListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
			res = true;
		} else {
			res = super.dispatchKeyEvent(event);
		}
		return res;
	}
	
	@Override
	public void setOnKeyListener(View.OnKeyListener l) {
		onKeyListener = l;
	}
}
