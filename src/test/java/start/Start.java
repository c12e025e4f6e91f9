package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenritro.voip.VoipDebugConfig;

import host.BugReportService;
import host.HostProviders;
import host.UpdateServer;
import sdktest.SdkTestData;
import stubs.phoneservice.CallerIdUdpServer;
import stubs.phoneservice.PhoneServiceHttpServer;
import voipserver.VoipApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: registers the phone's stand-in providers, starts the stand-in servers and points the
 * app at them, launches the app's launcher activity under Robolectric (its host here), prints the
 * texts of the visible views and writes the screen to target/start.png. Not a test (the name does
 * not end in Test); run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The providers, servers and data are set up before the activity starts, because the app reads
     * them while it starts.
     */
    @Test
    public void start() throws Exception {
        HostProviders.registerAll();
        PhoneServiceHttpServer http = new PhoneServiceHttpServer();
        CallerIdUdpServer udp = new CallerIdUdpServer(http::acceptsCookie);
        SdkTestData.prepare(RuntimeEnvironment.getApplication(), http.getPort(), udp.getPort());
        UpdateServer update = new UpdateServer();
        System.setProperty("contacts.update_url", update.url());
        VoipApiServer voip = new VoipApiServer();
        VoipDebugConfig.setApiServer(voip.url());
        BugReportService.register(RuntimeEnvironment.getApplication());

        Class<? extends Activity> launcher = launcherActivity();
        System.out.println("Starting " + launcher.getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher.getName());
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, intent).setup();
        // Runs the work posted during start-up before the views are read.
        ShadowLooper.idleMainLooper();
        View root = controller.get().getWindow().getDecorView();
        printTexts(root, "");
        // Laid out exactly at the bitmap's 1080x1920, so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; target/ must already exist, or FileOutputStream
        // throws.
        File out = new File("target/start.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
        voip.stop();
        update.stop();
        udp.stop();
        http.stop();
    }

    /** The manifest's MAIN / LAUNCHER activity, else the first activity it names that loads. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Group 1 is the name and group 3 the body of a non-self-closing element; the body ends at
        // the first </activity>.
        Matcher m = Pattern.compile("<activity\\b[^>]*android:name=\"([^\"]+)\"[^>]*?(/>|>(.*?)</activity>)",
                Pattern.DOTALL).matcher(manifest);
        Class<? extends Activity> first = null;
        while (m.find()) {
            // A leading dot is relative to the package: ".Main" becomes
            // "com.draberen.contacts.Main".
            String name = m.group(1).startsWith(".") ? "com.draberen.contacts" + m.group(1) : m.group(1);
            Class<? extends Activity> c;
            try {
                c = (Class<? extends Activity>) Class.forName(name);
            } catch (ClassNotFoundException e) {
                // Activities whose classes are not in the build are skipped.
                continue;
            }
            if (m.group(3) != null && m.group(3).contains("android.intent.category.LAUNCHER")) {
                return c;
            }
            if (first == null) {
                first = c;
            }
        }
        if (first == null) {
            throw new IllegalStateException("no activity of the manifest is in the build");
        }
        return first;
    }

    private static void printTexts(View view, String indent) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so every depth prints flush.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
