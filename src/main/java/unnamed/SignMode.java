/*
 * Request signing mode; BaseRequest picks the result-code key, 4003 handling and a DialerRequest
 * flag from it.
 */
package unnamed;

public enum SignMode {
	
	None,
	Zero,
	One,
	Two,
	Three
	
}
