// Stand-in for the VoIP HTTP API server: /auth/activate issues an auth cookie,
// /auth/send_verification makes a code for the number (a run reads it with code(number), as the
// SMS would bring it), /auth/login checks that code and answers the account's secret,
// /voip/registrar names the registrar of the cookie's account, /voip/uploadVoipCallStat takes the
// stats. Errors: 4001 bad request, 4002 unknown cookie, 4006 wrong code.
package voipserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoipApiServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Issued cookies, with the number logged in under each ("" before login). */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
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

    /** The last verification code sent to number, null for none. */
    public synchronized String code(String number) {
        return codes.get(number);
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
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String json;
        synchronized (this) {
            requests.add(path + " " + cookie + " " + body.toString("UTF-8"));
            json = answer(exchange, path, cookie, body.toString("UTF-8"));
        }
        byte[] out = json == null ? new byte[0] : json.getBytes("UTF-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private String answer(HttpExchange exchange, String path, String cookie, String text) {
        JSONObject request;
        try {
            request = new JSONObject(text);
        } catch (Exception e) {
            request = null;
        }
        if ("/auth/activate".equals(path)) {
            if (request == null || !request.has("activate_type")) {
                return "{\"error_code\":4001}";
            }
            String token = "auth_token=" + UUID.randomUUID();
            accounts.put(token, "");
            exchange.getResponseHeaders().add("Set-Cookie", token + "; Path=/");
            return "{\"error_code\":2000}";
        }
        if (!path.equals("/auth/send_verification") && !path.equals("/auth/login")
                && !path.equals("/voip/registrar") && !path.equals("/voip/uploadVoipCallStat")) {
            return null;
        }
        String account = cookie == null ? null : accounts.get(cookie);
        if (account == null) {
            return "{\"result_code\":4002}";
        }
        String number = request == null ? "" : request.optString("account_name");
        if (path.equals("/auth/send_verification")) {
            if (number.isEmpty()) {
                return "{\"result_code\":4001}";
            }
            codes.put(number, String.format("%06d", random.nextInt(1000000)));
            return "{\"result_code\":2000}";
        }
        if (path.equals("/auth/login")) {
            if (number.isEmpty() || !request.optString("verification").equals(codes.get(number))) {
                return "{\"result_code\":4006}";
            }
            codes.remove(number);
            accounts.put(cookie, number);
            return "{\"result_code\":2000,\"result\":\"" + UUID.randomUUID() + "\"}";
        }
        if (path.equals("/voip/registrar")) {
            if (account.isEmpty()) {
                return "{\"result_code\":4002}";
            }
            // the registrar host of the number, as the engine spreads mainland mobiles over 64
            String host = "phone";
            if (account.matches("\\+861\\d{10}")) {
                host = String.format("reg%02d", Integer.parseInt(account.substring(account.length() - 4)) % 64 + 1);
            }
            return "{\"result_code\":2000,\"result\":{\"registrar\":\"sip:" + host + ".voip.example\"}}";
        }
        try {
            new JSONArray(request.getString("content"));
            return "{\"result_code\":2000}";
        } catch (Exception e) {
            return "{\"result_code\":4001}";
        }
    }
}
