package unnamed;

import com.fenritro.voip.VoipDebugConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a DialerRequest to the VoIP API server and returns status, body and auth cookie. */
class HttpChannel2 {
    static final String HOST = "api.voip.example";

    HttpResult sendRequest(DialerRequest request) {
        // A debug API server replaces both scheme and host, so the secure flag only picks the
        // scheme for the default host.
        String base = VoipDebugConfig.getApiServer();
        if (base == null) {
            base = (request.secure ? "https://" : "http://") + HOST;
        }
        HttpResult result = null;
        // Only an exception causes a retry. Any HTTP status, 500 included, ends the loop. With
        // maxRetries 2 there are at most 3 attempts.
        for (int i = 0; i <= request.maxRetries && result == null; i++) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(base + request.path).openConnection();
                // The limits are 10 s to connect and 15 s to read, per attempt, so 3 attempts can
                // take about 75 s.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                if (request.cookie != null && request.cookie.length() > 0) {
                    conn.setRequestProperty("Cookie", request.cookie);
                }
                OutputStream out = conn.getOutputStream();
                out.write(request.content == null ? new byte[0] : request.content.getBytes("UTF-8"));
                out.close();
                HttpResult r = new HttpResult();
                r.statusCode = conn.getResponseCode();
                // For statuses of 400 and above, the error stream may be null, which leaves the
                // body empty.
                InputStream in = r.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
                    in.close();
                }
                r.body = body.toString("UTF-8");
                String setCookie = conn.getHeaderField("Set-Cookie");
                if (setCookie != null) {
                    // Only the name=value part before the first ';' is kept, so "auth_token=abc;
                    // Path=/" gives "auth_token=abc".
                    int end = setCookie.indexOf(';');
                    r.cookie = end < 0 ? setCookie : setCookie.substring(0, end);
                }
                conn.disconnect();
                result = r;
            } catch (Exception e) {
                DebugPrinter.printException(e);
            }
        }
        // -1 means every attempt threw, so there is no body and no cookie.
        if (result == null) {
            result = new HttpResult();
            result.statusCode = -1;
        }
        return result;
    }
}
