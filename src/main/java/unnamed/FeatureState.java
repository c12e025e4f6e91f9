/*
 * BaseRequest lifecycle: initialized on construction, executing while running, then failed or
 * done.
 */
package unnamed;

public enum FeatureState {
	
	kFeatureInitialized,
	kFeatureExecuting,
	kFeatureFailed,
	kFeatureDone
	
}
