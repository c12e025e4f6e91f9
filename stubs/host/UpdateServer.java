package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's update server: answers GET /contacts/update_info with the version info
 * JSON that the run sets, on this machine (127.0.0.1, a free port).
 */
public class UpdateServer {
    private final HttpServer server;
    private volatile String versionJson = "{}";

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/contacts/update_info", exchange -> {
            byte[] body = versionJson.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    /** Sets the latest version the server offers. */
    public void setLatest(String versionName, int versionCode, String downloadUrl) {
        versionJson = "{\"version_name\":\"" + versionName + "\",\"version_code\":" + versionCode
                + ",\"url\":\"" + downloadUrl + "\"}";
    }

    /** The update_info address, as the app's "contacts.update_url" setting takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/contacts/update_info";
    }

    public void stop() {
        server.stop(0);
    }
}
