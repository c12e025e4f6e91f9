package unnamed;

/**
 * VoipBinder.inviteCall turns this into a false return.
 */
public class CoreNotReadyException extends RuntimeException {
}
