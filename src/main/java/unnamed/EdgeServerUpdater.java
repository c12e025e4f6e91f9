package unnamed;

import com.fenritro.voip.VoipDebugConfig;
import com.fenritro.voip.service.VoipService;

import java.util.ArrayList;
import java.util.List;

/** Refreshes the edge server list of the service on its own thread. */
public class EdgeServerUpdater extends Thread {
    private final VoipService service;

    public EdgeServerUpdater(VoipService service) {
        super("edge updater");
        this.service = service;
    }

    @Override
    public void run() {
        // The list is empty when no debug edge is set, and it is still passed on; port 3478
        // matches CodecManager's fallback.
        List<StunServerInfo> servers = new ArrayList<StunServerInfo>();
        String edge = VoipDebugConfig.getEdgeServer();
        if (edge != null) {
            servers.add(new StunServerInfo(edge, 3478, 0));
        }
        VoipService.updateStunServersFromList(service, servers);
    }
}
