package com.daltedex.fenritro.websearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.phoneservice.CTWebView;
import com.daltedex.phoneservice.webview.CTJavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.PhoneServiceHttpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class CTWebSearchPageActivityTest {
    private PhoneServiceHttpServer http;
    private DalteDexPhoneService sdk;
    private Application app;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        app = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(app, null, SdkTestData.prepare(app, http.getPort(), 0));
        assertNotNull(sdk);
    }

    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        http.stop();
    }

    @Test
    public void yellowPageShowsTheLocalHomeAndItsBridgeReachesTheApp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.launchYellowPage(host);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CTWebSearchPageActivity.class.getName(), intent.getComponent().getClassName());

        CTWebSearchPageActivity page = Robolectric.buildActivity(CTWebSearchPageActivity.class, intent).setup().get();
        CTWebView web = page.getWebView();
        assertEquals(WebSearchUrlString.getCloudHomePageUrl(), shadowOf(web).getLastLoadedUrl());
        // the home, the life pages that TouchLife links to and their script are shipped; each
        // #section linked is there, and each bridge call they make is one the bridge offers
        String pages = "";
        for (String name : new String[] {"index.html", "home.html", "life.js"}) {
            pages += new String(app.getContentResolver().openInputStream(Uri.parse(WebSearchUrlString.LOCAL_PAGE_ROOT + name)).readAllBytes(), "UTF-8");
        }
        Matcher link = Pattern.compile("home.html#(\\w+)").matcher(new String(Files.readAllBytes(Paths.get(sdk.getDataPath(), "touchlife", "index.json")), "UTF-8"));
        while (link.find()) {
            assertTrue(link.group(), pages.contains("<section id=\"" + link.group(1) + "\">"));
        }
        Matcher call = Pattern.compile("bridge\\.(\\w+)\\(").matcher(pages);
        while (call.find()) {
            boolean offered = false;
            for (Method m : CTJavascriptInterface.class.getMethods()) {
                offered |= m.getName().equals(call.group(1)) && m.isAnnotationPresent(JavascriptInterface.class);
            }
            assertTrue(call.group(1), offered);
        }
        CTJavascriptInterface bridge = (CTJavascriptInterface) shadowOf(web).getJavascriptInterface("CTKJavaScriptHandler");
        bridge.storageSetItem("city", "深圳");
        assertEquals("深圳", sdk.getDexLoader().storageGetItem("city"));

        // the page asks to pay: no payment app answers, so the page hears "not paid"
        bridge.alipay("{\"order\": \"o1\"}", "onPaid");
        assertEquals("javascript:onPaid(false)", shadowOf(web).getLastLoadedUrl());

        // a page's image is saved inside the SDK's data folder, and a folder the page names
        // outside it is refused
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        assertTrue(bridge.saveImage(image, "logo.png", sdk.getDataPath() + "/shop_logo", null));
        assertTrue(new File(sdk.getDataPath() + "/shop_logo", "logo.png").exists());
        assertFalse(bridge.saveImage(image, "logo.png", app.getCacheDir().getPath(), null));
        assertFalse(new File(app.getCacheDir(), "logo.png").exists());
    }
}
