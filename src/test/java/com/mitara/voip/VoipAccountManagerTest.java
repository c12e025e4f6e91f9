package com.mitara.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenritro.voip.VoipDebugConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voipserver.VoipApiServer;

@RunWith(RobolectricTestRunner.class)
public class VoipAccountManagerTest {
    private VoipApiServer server;
    private VoipAccountManager manager;
    private final LinkedBlockingQueue<Integer> validateResults = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Integer> registerResults = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The singleton is reset by reflection so each test builds a new manager. The string must
        // match the field's name.
        Field field = VoipAccountManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        server = new VoipApiServer();
        // The API is pointed at the local server here and reset in tearDown so later tests do not
        // inherit it.
        VoipDebugConfig.setApiServer(server.url());
        Application app = RuntimeEnvironment.getApplication();
        new VoipComponents().init(app);
        Robolectric.buildService(VoipService.class).create();
        manager = VoipComponents.getInstance().getAccountManager();
        // the validate-code result goes to the register listeners and the reverse
        manager.addRegisterListener(validateResults::add);
        manager.addValidateCodeListener(registerResults::add);
    }

    @After
    public void tearDown() {
        server.stop();
        VoipDebugConfig.setApiServer(null);
    }

    @Test
    public void bindNumber() throws Exception {
        manager.obtainValidateCode("138 0013 8000");
        // 2000 is the success result. Each wait gives up after 10 s and returns null.
        assertEquals(Integer.valueOf(2000), validateResults.poll(10, TimeUnit.SECONDS));
        List<String> requests = server.requests();
        // no cookie yet: the device is activated first and the new cookie is sent along
        String cookie = unnamed.ConfigStore.getString("seattle_tp_cookie", "");
        // The cookie must be auth_token= followed by 36 hex digits and dashes, in UUID form.
        assertTrue(cookie, cookie.matches("auth_token=[0-9a-f-]{36}"));
        assertTrue(requests.get(0), requests.get(0).startsWith("/auth/activate "));
        assertTrue(requests.get(1), requests.get(1).startsWith("/auth/send_verification " + cookie));
        String code = server.code("+8613800138000");

        // This deliberately picks a code that differs from the real one: the reply is 4006 and no
        // number is stored.
        manager.registerNumber("+8613800138000", code.equals("111111") ? "222222" : "111111");
        assertEquals(Integer.valueOf(4006), registerResults.poll(10, TimeUnit.SECONDS));
        assertFalse(manager.hasRegisteredPhoneNumber());

        manager.registerNumber("+8613800138000", code);
        assertEquals(Integer.valueOf(2000), registerResults.poll(10, TimeUnit.SECONDS));
        assertTrue(manager.hasRegisteredPhoneNumber());
        assertEquals("+8613800138000", manager.getRegisteredNumber());
        // the registrar of the number's host, 8000 % 64 + 1
        assertEquals("sip:reg01.voip.example", unnamed.ConfigStore.getString("touchpal_register_account_server", ""));
        // Both register attempts reuse the first cookie, so activation happens only once.
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("/auth/activate")).count());
    }

    @Test
    public void malformedCookieIsRenewedFirst() throws Exception {
        // The bad cookie is still sent with the renew activation, while the verification request
        // after it must carry the new one.
        unnamed.ConfigStore.putString("seattle_tp_cookie", "auth_token=NOT-A-UUID");
        manager.obtainValidateCode("13800138000");
        assertEquals(Integer.valueOf(2000), validateResults.poll(10, TimeUnit.SECONDS));
        List<String> requests = server.requests();
        assertTrue(requests.get(0), requests.get(0).startsWith("/auth/activate auth_token=NOT-A-UUID"));
        assertTrue(requests.get(0), requests.get(0).contains("\"activate_type\":\"renew\""));
        // the code is asked for with the renewed cookie, not the bad one
        assertTrue(requests.get(1), requests.get(1).startsWith("/auth/send_verification auth_token=")
                && !requests.get(1).contains("NOT-A-UUID"));
    }
}
