// Stand-in for the phone-service HTTP server of the caller-id SDK (activation / auth token, marks,
// grades, usage uploads), bound on 127.0.0.1 with a free port. Requests and answers are JSON; result_code 2000 is
// success, 4010 an invalid token. Tokens are handed out by activation unless refusing. The other
// SDK services on the same test server (life services, search, TouchLife, assistant, city packages)
// answer each path with the body or file the test gives; files resume from "Range: bytes=N-".
package stubs.phoneservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneServiceHttpServer {
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> markedNames = new ConcurrentHashMap<>();
    private final Map<String, String> markedClassifies = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> grades = new ConcurrentHashMap<>();
    private final AtomicInteger activations = new AtomicInteger();
    private volatile boolean refuseActivation;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public PhoneServiceHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The body answered (200) to any GET or POST of path. */
    public void answer(String path, String body) {
        answers.put(path, body);
    }

    /** A file served at path; "Range: bytes=N-" gets 206 with the bytes from N. */
    public void serveFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** Each request received, as "METHOD uri" plus " Range: ..." when one was asked. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void setRefuseActivation(boolean refuse) {
        refuseActivation = refuse;
    }

    /** Makes every token handed out so far invalid, as when the server expires them. */
    public void revokeTokens() {
        tokens.clear();
    }

    public int getActivationCount() {
        return activations.get();
    }

    public void putGrade(String number, JSONObject grade) {
        grades.put(number, grade);
    }

    public String getMarkedName(String number) {
        return markedNames.get(number);
    }

    public String getMarkedClassify(String number) {
        return markedClassifies.get(number);
    }

    /** True when the cookie carries a token this server handed out. */
    public boolean acceptsCookie(String cookie) {
        if (cookie == null) {
            return false;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("auth_token=") && tokens.contains(p.substring("auth_token=".length()))) {
                return true;
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (range != null ? " Range: " + range : ""));
        String requestPath = exchange.getRequestURI().getPath();
        if (files.containsKey(requestPath) || answers.containsKey(requestPath)) {
            serveGiven(exchange, requestPath, range);
            return;
        }
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/auth/activate")) {
                activations.incrementAndGet();
                if (refuseActivation) {
                    status = 403;
                    answer.put("result_code", 4030);
                } else {
                    String token = "tk" + activations.get() + "_" + Math.abs(body.optString("identifier").hashCode());
                    tokens.add(token);
                    answer.put("result_code", 2000);
                    answer.put("cookie", "auth_token=" + token + ";");
                }
            } else if (!acceptsCookie(exchange.getRequestHeaders().getFirst("Cookie"))) {
                answer.put("result_code", 4010);
            } else if (path.equals("/mark/name")) {
                markedNames.put(body.getString("number"), body.getString("name"));
                answer.put("result_code", 2000);
            } else if (path.equals("/mark/classify")) {
                markedClassifies.put(body.getString("number"), body.getString("classify"));
                answer.put("result_code", 2000);
            } else if (path.equals("/mark/unmark")) {
                markedNames.remove(body.getString("number"));
                markedClassifies.remove(body.getString("number"));
                answer.put("result_code", 2000);
            } else if (path.equals("/usage/upload")) {
                answer.put("result_code", 2000);
            } else if (path.equals("/grade/query")) {
                JSONObject grade = grades.get(body.getString("number"));
                answer.put("result_code", grade != null ? 2000 : 4040);
                if (grade != null) {
                    answer.put("grade", grade);
                }
            } else {
                status = 404;
                answer.put("result_code", 4040);
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private void serveGiven(HttpExchange exchange, String path, String range) throws IOException {
        read(exchange.getRequestBody());
        byte[] out;
        int status = 200;
        byte[] file = files.get(path);
        if (file != null) {
            int from = 0;
            if (range != null && range.startsWith("bytes=")) {
                from = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), file.length);
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            exchange.getResponseHeaders().set("Last-Modified", "Sat, 12 Dec 2026 08:00:00 GMT");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            out = Arrays.copyOfRange(file, from, file.length);
        } else {
            out = answers.get(path).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
