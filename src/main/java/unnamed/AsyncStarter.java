/*
 * Runnable whose run() creates a new ContactUtils and calls start() on it, keeping the
 * AutoUpdateReceiver it was given.
 */
package unnamed;

class AsyncStarter implements Runnable {	

	final AutoUpdateReceiver receiver;

	AsyncStarter(AutoUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		new ContactUtils().start();
	}
}
