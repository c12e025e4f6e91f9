package unnamed;

import java.net.InetAddress;

/** Picks the TURN / edge server for the SIP account from the CodecManager list. */
public class TurnResolver {
    private final CodecManager manager;
    private boolean poorConnection;

    public TurnResolver() {
        manager = new CodecManager();
    }

    public TurnResolver(String address) {
        manager = new CodecManager(address);
    }

    public InetAddress resolve(boolean highSpeed) {
        // Set before probing, whether or not an address is found; isPoorConnection is false until
        // the first resolve.
        poorConnection = !highSpeed;
        return manager.probe(highSpeed);
    }

    public boolean isPoorConnection() {
        return poorConnection;
    }
}
