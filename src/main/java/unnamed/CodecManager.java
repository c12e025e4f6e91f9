package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Edge server selection: the list set by VoipService.updateStunServers, or the debug edge server
 * before the first update.
 */
public class CodecManager {
    /**
     * Shared by all instances and guarded by the class lock.
     */
    private static CodecInfo[] codecs;
    private final String address;

    public CodecManager() {
        this(null);
    }

    public CodecManager(String address) {
        this.address = address;
    }

    public static synchronized void setCodecs(CodecInfo[] list) {
        codecs = list;
    }

    /**
     * The fallback is rebuilt on each call and never stored, so a later setCodecs always takes
     * precedence. Without a debug edge, the result is empty and probe returns null.
     */
    static synchronized CodecInfo[] getCodecs() {
        if (codecs == null || codecs.length == 0) {
            String edge = com.fenritro.voip.VoipDebugConfig.getEdgeServer();
            if (edge == null) {
                return new CodecInfo[0];
            }
            return new CodecInfo[] {new CodecInfo(InetSocketAddress.createUnresolved(edge, 3478), 0)};
        }
        return codecs;
    }

    /** The given address when it is a known edge server, else the first edge that resolves; null if none. */
    public InetAddress probe(boolean highSpeed) {
        for (CodecInfo info : getCodecs()) {
            String host = info.address.getHostString();
            // With an address set, an entry is skipped only when neither its host string nor its
            // resolved IP equals that address. With a null address, every entry is a candidate.
            if (address != null && !address.equals(host)
                    && (info.address.getAddress() == null || !address.equals(info.address.getAddress().getHostAddress()))) {
                continue;
            }
            try {
                // The first host that resolves wins. A failure is logged and the next entry is
                // tried.
                return InetAddress.getByName(host);
            } catch (Exception e) {
                DebugPrinter.printException(e);
            }
        }
        return null;
    }
}
