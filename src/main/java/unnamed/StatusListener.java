/*
 * Callback receiving events as an integer type plus a HeaderBlock.
 */
package unnamed;

public interface StatusListener {
	void onEvent(int type, HeaderBlock headers);
}
