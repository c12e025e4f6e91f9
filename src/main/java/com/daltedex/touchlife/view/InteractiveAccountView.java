/*
 * Minimal interactive view built with a null context; it consumes no key events and ignores index
 * changes.
 */
package com.daltedex.touchlife.view;

import android.view.KeyEvent;

import com.daltedex.touchlife.AbsInteractiveView;

public class InteractiveAccountView extends AbsInteractiveView {

	protected InteractiveAccountView() {
		super(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onIndexChanged(int tag) {
		
	}

}
