/*
 * Receives a call attempt's outcome: result, numeric code, reason and extra text.
 */
package unnamed;

public interface CallResultListener {
	void onResult(int result, int code, String reason, String addition);
}
