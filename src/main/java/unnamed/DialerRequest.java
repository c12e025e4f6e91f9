package unnamed;

/** One HTTP call of the VoIP API: path, JSON content and the auth cookie. */
public class DialerRequest {
    final String path;
    final String content;
    /**
     * Sent by HttpChannel2 only when it is non-empty.
     */
    String cookie;
    /**
     * Counts extra attempts, so 2 means up to 3 tries.
     */
    final int maxRetries;
    final boolean secure;
    final boolean signed;
    final SignMode signMode;
    int requestType = 0;

    DialerRequest(String path, String content, String cookie, int maxRetries, boolean secure,
            boolean signed, SignMode signMode) {
        this.path = path;
        this.content = content;
        this.cookie = cookie;
        this.maxRetries = maxRetries;
        this.secure = secure;
        this.signed = signed;
        this.signMode = signMode;
    }

    void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
