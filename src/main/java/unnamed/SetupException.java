/*
 * Unchecked exception type with no members beyond the default constructor.
 */
package unnamed;

public class SetupException extends RuntimeException {
}
