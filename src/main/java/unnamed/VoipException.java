package unnamed;

/**
 * Checked, so methods that throw it must declare it.
 */
public class VoipException extends Exception {
}
