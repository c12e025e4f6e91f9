/*
 * Callbacks request classes use to report failures and to ask for re-activation.
 */
package unnamed;

public interface FeatureCallback {
	public boolean activate(boolean isRegister);
	public void onServerError();
	public void onRetry();
	public void onFailed();
}
