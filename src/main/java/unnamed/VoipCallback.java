package unnamed;

/** Call events of the engine as CallStateReceiver2 forwards them. */
public interface VoipCallback {
    /**
     * registered is passed as an int, not a boolean.
     */
    void onCallStatus(int status, String callId, String reason, int error, int registered);

    void onMediaConnect();
}
