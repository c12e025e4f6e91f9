package sdktest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The SDK data directory as the app prepares it, pointed at the test's stand-in servers. */
public final class SdkTestData {
    private SdkTestData() {
    }

    /**
     * Copies assets/data into filesDir/data and rewrites config, udp_list and yellowpage_list to
     * point at local ports. Callers pass 0 for a UDP server they do not use. Returns the data
     * path.
     */
    public static String prepare(Context context, int httpPort, int udpPort) throws IOException {
        File filesDir = context.getFilesDir();
        // Fails loudly rather than letting the SDK start on an empty directory.
        if (!FileUtil.copyAssetsDir(context, "data", filesDir.getAbsolutePath())) {
            throw new IOException("assets data/ not available");
        }
        File data = new File(filesDir, "data");
        write(new File(data, "config"), "{\"debug_server\": true, \"test_server\": \"127.0.0.1\", \"test_server_port\": "
                + httpPort + "}");
        write(new File(data, "udp_list"), "127.0.0.1:" + udpPort + "\n");
        // One city whose archive is fetched from the HTTP server at /yellowpage/shenzhen.zip.
        write(new File(data, "yellowpage_list"), "[{\"city_id\": \"shenzhen\", \"city_name\": \"深圳\", \"main_size\": 4096,"
                + " \"main_url\": \"http://127.0.0.1:" + httpPort + "/yellowpage/shenzhen.zip\"}]");
        return data.getAbsolutePath();
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /** The first TextView at or under view that shows text, or null. */
    public static TextView findText(View view, String text) {
        // Only a match of the whole text counts; children are searched depth-first, in order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
