// Stand-in for the VoIP HTTP API server (/auth/activate, /auth/send_verification, /auth/login,
// /voip/registrar, /voip/uploadVoipCallStat); answers with the JSON and cookie the test gives.
package voipserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoipApiServer {
    private final HttpServer server;
    private final Map<String, String> bodies = new HashMap<String, String>();
    private final Map<String, String> cookies = new HashMap<String, String>();
    private final List<String> requests = new ArrayList<String>();

    public VoipApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL, e.g. http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The JSON answered on path, and the auth cookie set with it (null for none). */
    public synchronized void answer(String path, String json, String cookie) {
        bodies.put(path, json);
        cookies.put(path, cookie);
    }

    /** Received requests as "path cookie body". */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
        String json;
        String cookie;
        synchronized (this) {
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("Cookie") + " " + body.toString("UTF-8"));
            json = bodies.get(path);
            cookie = cookies.get(path);
        }
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        }
        byte[] out = json == null ? new byte[0] : json.getBytes("UTF-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
