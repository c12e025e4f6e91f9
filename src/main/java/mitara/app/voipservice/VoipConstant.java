package mitara.app.voipservice;

/** Call status (1-11) and disconnect cause (1001-1008) codes of VoipCall. */
public class VoipConstant {
    /**
     * Statuses run from 1 to 11. Status 0 has no constant, but statusToString names it IDLE.
     */
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_DISCONNECTED = 3;
    public static final int STATUS_NETWORK_ERROR = 4;
    public static final int STATUS_CALLING = 5;
    public static final int STATUS_INCOMING = 6;
    public static final int STATUS_TIMEOUT = 7;
    public static final int STATUS_CREATING = 8;
    public static final int STATUS_CREATING_SLOW = 9;
    public static final int STATUS_HANGUP_PENDING = 10;
    public static final int STATUS_HANGUP_DONE = 11;

    /**
     * The cases use literal numbers rather than the constants, so a new status needs a case here
     * too or it prints as UNKNOWN(n).
     */
    public static String statusToString(int status) {
        switch (status) {
            case 0: return "IDLE";
            case 1: return "CONNECTED";
            case 2: return "FAILED";
            case 3: return "DISCONNECTED";
            case 4: return "NETWORK_ERROR";
            case 5: return "CALLING";
            case 6: return "INCOMING";
            case 7: return "TIMEOUT";
            case 8: return "CREATING";
            case 9: return "CREATING_SLOW";
            case 10: return "HANGUP_PENDING";
            case 11: return "HANGUP_DONE";
            default: return "UNKNOWN(" + status + ")";
        }
    }

    /**
     * Covers cause 0 (NONE) and 1001-1008; VoipCall.toString uses it for the cause field.
     */
    public static String errorReasonToString(int reason) {
        switch (reason) {
            case 0: return "NONE";
            case 1001: return "BUSY";
            case 1002: return "VERSION_EXPIRED";
            case 1003: return "TEMPORARY_UNAVAILABLE";
            case 1004: return "PACKET_LOSS";
            case 1005: return "NUMBER_NOT_EXIST";
            case 1006: return "WRONG_PASSWORD";
            case 1007: return "NO_RTP";
            case 1008: return "SERVER_MAINTAIN";
            default: return "UNKNOWN(" + reason + ")";
        }
    }
}
