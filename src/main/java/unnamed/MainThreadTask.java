/*
 * Constructing a task posts it to the dispatcher's main handler; that looper then calls run(),
 * which calls dispatch() and discards any exception.
 */
package unnamed;

import android.os.Message;

import junit.framework.Assert;

abstract class MainThreadTask implements Runnable {

	final VoipEventListener dispatcher;

	public MainThreadTask(VoipEventListener userAccountDispatcher) {
		dispatcher = userAccountDispatcher;
		Assert.assertNotNull(dispatcher.mainHandler);
		Message.obtain(dispatcher.mainHandler, this).sendToTarget();
	}

	abstract void dispatch();

	@Override
	public void run() {
		try {
			dispatch();
		} catch (Exception e) {

		}
	}

}
