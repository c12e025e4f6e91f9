package com.daltedex.fenritro.visualkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdktest.SdkTestData;
import shadows.ShadowPhoneLocation;
import shadows.ShadowTEngine;
import stubs.phoneservice.PhoneServiceHttpServer;

/**
 * Checks the service-number menus through the SDK against the HTTP stub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class, ShadowPhoneLocation.class},
        instrumentedPackages = {"com.daltedex.fenritro.model", "mitara.app.contacts.phone"})
public class VisualKeyboardManagerTest {
    private PhoneServiceHttpServer http;
    private DalteDexPhoneService sdk;

    @Before
    public void setUp() throws Exception {
        http = new PhoneServiceHttpServer();
        Context context = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(context, null, SdkTestData.prepare(context, http.getPort(), 0));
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
    public void serviceNumberMenuDialsKeysAndWalksSubmenus() {
        assertTrue(sdk.hasVisualKeyboardView("10086"));
        assertTrue(sdk.hasVisualKeyboardView("10010"));
        // A number with no menu gives null.
        assertNull(sdk.getVisualKeyboardView("1008", null));

        final List<String> dialed = new ArrayList<String>();
        // The callback collects every string the keyboard dials.
        VisualKeyboard keyboard = (VisualKeyboard) sdk.getVisualKeyboardView("10086", dialed::add);
        assertEquals("1 话费查询", keyboard.getKeyText("1"));

        // Pressing 1 reports "1" and opens the submenu. * goes back up, and 2 there reports the
        // second string in the list.
        keyboard.pressKey("1");
        assertEquals("1 余额", keyboard.getKeyText("1"));
        assertEquals("* " + VisualKeyboard.BACK_TO_PREVIOUS, keyboard.getKeyText("*"));
        keyboard.pressKey("*");
        keyboard.pressKey("2");
        assertEquals("[1, 10086000]", dialed.toString());
    }
}
