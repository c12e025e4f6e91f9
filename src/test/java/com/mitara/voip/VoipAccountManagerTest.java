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
    private static final String COOKIE = "auth_token=0123abcd-0000-1111-2222-0123456789ab";
    private VoipApiServer server;
    private VoipAccountManager manager;
    private final LinkedBlockingQueue<Integer> validateResults = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Integer> registerResults = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Field field = VoipAccountManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        server = new VoipApiServer();
        VoipDebugConfig.setApiServer(server.url());
        Application app = RuntimeEnvironment.getApplication();
        new VoipComponents().init(app);
        Robolectric.buildService(VoipService.class).create();
        manager = VoipComponents.getInstance().getAccountManager();
        server.answer("/auth/activate", "{\"error_code\":2000}", COOKIE);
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
        server.answer("/auth/send_verification", "{\"result_code\":2000}", null);
        manager.obtainValidateCode("138 0013 8000");
        assertEquals(Integer.valueOf(2000), validateResults.poll(10, TimeUnit.SECONDS));
        List<String> requests = server.requests();
        // no cookie yet: the device is activated first and the new cookie is sent along
        assertTrue(requests.get(0), requests.get(0).startsWith("/auth/activate "));
        assertTrue(requests.get(1), requests.get(1).startsWith("/auth/send_verification " + COOKIE));
        assertTrue(requests.get(1), requests.get(1).contains("\"account_name\":\"+8613800138000\""));

        server.answer("/auth/login", "{\"result_code\":4006}", null);
        manager.registerNumber("+8613800138000", "111111");
        assertEquals(Integer.valueOf(4006), registerResults.poll(10, TimeUnit.SECONDS));
        assertFalse(manager.hasRegisteredPhoneNumber());

        server.answer("/auth/login", "{\"result_code\":2000,\"result\":\"secret\"}", null);
        server.answer("/voip/registrar", "{\"result_code\":2000,\"result\":{\"registrar\":\"sip:reg.voip.example\"}}", null);
        manager.registerNumber("+8613800138000", "123456");
        assertEquals(Integer.valueOf(2000), registerResults.poll(10, TimeUnit.SECONDS));
        assertTrue(manager.hasRegisteredPhoneNumber());
        assertEquals("+8613800138000", manager.getRegisteredNumber());
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("/auth/activate")).count());
    }

    @Test
    public void malformedCookieIsRenewedFirst() throws Exception {
        unnamed.ConfigStore.putString("seattle_tp_cookie", "auth_token=NOT-A-UUID");
        server.answer("/auth/activate", "{\"error_code\":4001}", null);
        server.answer("/auth/send_verification", "{\"result_code\":2000}", null);
        manager.obtainValidateCode("13800138000");
        // the renewal is refused, so nothing is sent with the bad cookie
        assertEquals(Integer.valueOf(1001), validateResults.poll(10, TimeUnit.SECONDS));
        List<String> requests = server.requests();
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("/auth/activate auth_token=NOT-A-UUID"));
        assertTrue(requests.get(0), requests.get(0).contains("\"activate_type\":\"renew\""));
    }
}
