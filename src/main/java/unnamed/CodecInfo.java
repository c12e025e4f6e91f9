package unnamed;

import java.net.InetSocketAddress;

/** One edge server address and its probe method. */
public class CodecInfo {
    /**
     * May be unresolved, as in CodecManager's debug fallback.
     */
    public final InetSocketAddress address;
    public final int method;

    public CodecInfo(InetSocketAddress address, int method) {
        this.address = address;
        this.method = method;
    }
}
