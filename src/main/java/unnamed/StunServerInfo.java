package unnamed;

/**
 * Fields are public and mutable; EdgeServerUpdater builds entries with port 3478 and method 0.
 */
public class StunServerInfo {
    public String host;
    public int port;
    public int method;

    public StunServerInfo(String host, int port, int method) {
        this.host = host;
        this.port = port;
        this.method = method;
    }
}
