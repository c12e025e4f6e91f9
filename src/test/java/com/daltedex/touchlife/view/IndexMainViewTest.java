package com.daltedex.touchlife.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.daltedex.fenritro.websearch.CTWebSearchPageActivity;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.activity.CityChooseActivity;
import com.daltedex.touchlife.model.ActionLink;
import com.daltedex.utils.ResUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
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
public class IndexMainViewTest {
    private PhoneServiceHttpServer http;
    private DalteDexPhoneService sdk;
    private Application app;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        app = RuntimeEnvironment.getApplication();
        String dataPath = SdkTestData.prepare(app, http.getPort(), 0);
        try (FileWriter writer = new FileWriter(new File(dataPath, "config"))) {
            writer.write("{\"debug_server\": true, \"test_server\": \"127.0.0.1\", \"test_server_port\": " + http.getPort()
                    + ", \"network_access\": true, \"oem_name\": \"daltedex\"}");
        }
        sdk = DalteDexPhoneService.initialize(app, null, dataPath);
        assertNotNull(sdk);
    }

    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        http.stop();
    }

    // This polls up to 100 × 50 ms = 5 s, running the main looper after each sleep. The final
    // assert makes a timeout fail the test rather than fall through.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void homeShowsServerBannerAnnouncementAndShippedCategories() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View home = sdk.createInteractiveView(activity, null);
        activity.setContentView(home);
        waitFor(() -> SdkTestData.findText(home, "春节快递停运通知") != null);
        final ViewFlipper banner = home.findViewById(ResUtil.getTypeId(activity, "tl_index_banner"));
        // The banner must end up with exactly one child and be visible.
        waitFor(() -> banner.getChildCount() == 1 && banner.getVisibility() == View.VISIBLE);
        assertNotNull(SdkTestData.findText(home, "话费充值"));

        SdkTestData.findText(home, "航班动态").performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CTWebSearchPageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("content://local.file.provider_online/home.html#flight"));

        // The page's show() leaves only that section shown, for the link as the app passes it.
        Uri url = Uri.parse(page.getStringExtra("url"));
        String html = new String(app.getContentResolver().openInputStream(url).readAllBytes(), "UTF-8");
        String sections = "";
        // Each id becomes a JS object literal, for example flight and hotel give "{id:
        // 'flight'},{id: 'hotel'},".
        Matcher id = Pattern.compile("<section id=\"(\\w+)\">").matcher(html);
        while (id.find()) {
            sections += "{id: '" + id.group(1) + "'},";
        }
        // Rhino runs the page's own show() against a minimal document. The slice from "function
        // show()" to "window.onhashchange" needs both texts in home.html in that order, or indexOf
        // returns -1 and the substring breaks.
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            Object shown = js.evaluateString(js.initStandardObjects(), "var sections = [" + sections + "];"
                    + " var document = {getElementsByTagName: function () { return sections; }, getElementById:"
                    + " function (id) { return sections.filter(function (s) { return s.id == id; })[0] || null; }};"
                    + " var location = {hash: '#" + url.getFragment() + "'};"
                    + html.substring(html.indexOf("function show()"), html.indexOf("window.onhashchange"))
                    + " show(); sections.filter(function (s) { return !s.hidden; }).map(function (s) { return s.id; }).join()",
                    "home.html", 1, null);
            // Every section other than flight must be left hidden.
            assertEquals("flight", org.mozilla.javascript.Context.toString(shown));
        } finally {
            // Each enter() must be paired with exit() on the same thread, even when evaluation
            // throws.
            org.mozilla.javascript.Context.exit();
        }
    }

    @Test
    public void linkWithItsOwnQueryGetsTheCityAsOneMoreParameter() throws Exception {
        TouchLifeManager.getAssist().setKey("city", "深圳");
        // the user opens a partner's hotel page, whose link has a query and asks for the city
        ActionLink link = ActionLink.fromJson(new JSONObject(
                "{\"url\": \"http://m.example.com/hotel?from=oem\", \"nativeParams\": [\"_city\"], \"needWrap\": false}"));
        TouchLifeManager.getInstance().launch(app, "酒店", link);
        // The link already has a query, so the city is added with & rather than ?, and the value
        // appears unencoded.
        assertEquals("http://m.example.com/hotel?from=oem&_city=深圳", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void cityChoiceIsStoredAndClosesThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View home = sdk.createInteractiveView(activity, null);
        home.findViewById(ResUtil.getTypeId(activity, "tl_index_city")).performClick();
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(CityChooseActivity.class.getName(), choose.getComponent().getClassName());

        CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, choose).setup().get();
        // A touch on the letter bar shows its letter in the hint.
        cities.findViewById(ResUtil.getTypeId(cities, "tl_city_fastscroller"))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((View) SdkTestData.findText(cities.getWindow().getDecorView(), "深圳").getParent()).performClick();
        assertEquals("深圳", TouchLifeManager.getAssist().getKeyString("city", null));
        assertTrue(cities.isFinishing());
    }
}
