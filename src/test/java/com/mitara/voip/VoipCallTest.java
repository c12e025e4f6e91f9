package com.mitara.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenritro.voip.VoipDebugConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import mitara.app.voipservice.IVoipCallListener;
import mitara.app.voipservice.VoipCall;
import mitara.app.voipservice.VoipServiceProxy;

import unnamed.DebugLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.SipServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {
    private static final String ACCOUNT = "+8613800138000";
    private static final List<VoipCall> CALLS = new CopyOnWriteArrayList<>();
    private final List<VoipCall> calls = CALLS;
    private VoipServiceProxy proxy;

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // process-wide singletons start afresh for each test application
        clear(VoipCallNotifier.class, "instance");
        clear(VoipCallIdMapper.class, "instance");
        clear(VoipAccountManager.class, "instance");
        clear(unnamed.VoipCore.class, "instance");
        clear(unnamed.VoipCoreFactory.class, "coreInstance");
        clear(unnamed.CodecManager.class, "codecs");
        CALLS.clear();
        SipServer.reset(200);
        VoipDebugConfig.setEdgeServer("127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the account as a bound number leaves it
        app.getSharedPreferences("voip_engine", Context.MODE_PRIVATE).edit()
                .putString("touchpal_phonenumber_account", ACCOUNT)
                .putString("seattle_tp_secret", "secret")
                .putString("touchpal_register_account_server", "sip:reg.voip.example")
                .putString("seattle_tp_cookie", "auth_token=0123abcd-0000-1111-2222-0123456789ab")
                .putBoolean("enable_voip", true)
                .putBoolean("enable_3g_online", true)
                .commit();
        app.getSharedPreferences("com.mitara.phone_number_assistant.DalteDexDatabase", Context.MODE_PRIVATE)
                .edit().putBoolean("PhoneNumberIsBound", true).commit();
        new VoipComponents().init(app);

        // started with no action, as the engine restarts itself, it runs in the foreground
        com.fenritro.voip.service.VoipService engine = Robolectric.buildService(com.fenritro.voip.service.VoipService.class,
                new Intent(app, com.fenritro.voip.service.VoipService.class)).create().startCommand(0, 1).get();
        assertNotEquals(0, shadowOf(engine).getLastForegroundNotificationId());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, com.fenritro.voip.service.VoipService.class), engine.onBind(null));
        VoipService service = Robolectric.buildService(VoipService.class).create().get();
        Intent intent = new Intent("com.mitara.voip.VoipService").setPackage("com.draberen.contacts");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, VoipService.class), service.onBind(intent));
        proxy = new VoipServiceProxy();
        proxy.bind(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        proxy.registerVoipCallListener(new IVoipCallListener.Stub() {
            @Override
            public void onCallStatusChanged(VoipCall call) {
                calls.add(call);
            }
        });
        // the engine registers the account at the SIP server
        waitFor(() -> SipServer.registeredHeader(ACCOUNT, "X-DalteDex-Auth") != null);
        assertTrue(proxy.hasRegisteredPhoneNumber());
    }

    @After
    public void tearDown() {
        DebugLog.enabled = false;
        VoipDebugConfig.setEdgeServer(null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out " + CALLS, System.currentTimeMillis() < end);
            // the session's delayed reports run on the clock of the main looper
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private VoipCall last() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private void waitForStatus(int status) throws InterruptedException {
        waitFor(() -> last() != null && last().getStatus() == status);
    }

    @Test
    public void outgoingCall() throws Exception {
        int id = proxy.dial("139 0013 9000");
        assertTrue(id > 0);
        waitFor(() -> SipServer.currentCall() != null);
        assertTrue(SipServer.currentCall(), SipServer.currentCall().startsWith("sip:+8613900139000@reg"));
        waitForStatus(5);
        SipServer.ring();
        SipServer.answer();
        waitForStatus(1);
        assertEquals(id, last().getId());
        assertEquals("139 0013 9000", last().getNumber());

        DebugLog.enabled = true;
        proxy.hangupCall(id);
        waitForStatus(3);
        assertTrue(SipServer.callEnded());
        // the call's stat, sent at the hang-up, tells that it was answered
        String stat = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VOIPENGINE")) {
            stat = item.msg.startsWith("{\"callId\"") ? item.msg : stat;
        }
        assertTrue(stat, stat.contains("\"isAnswered\":true"));
        // the engine's worker is already running: asking it to start again does nothing
        unnamed.VoipCoreFactory.getVoipCore(RuntimeEnvironment.getApplication()).hangUp();
    }

    @Test
    public void incomingCallAnswered() throws Exception {
        assertTrue(SipServer.incomingCall("13700137000"));
        waitForStatus(6);
        VoipCall ringing = last();
        assertTrue(ringing.isIncoming());
        assertEquals("13700137000", ringing.getNumber());

        proxy.answerCall(ringing.getId());
        waitForStatus(1);
        SipServer.hangup(200, "Normal call clearing");
        waitForStatus(3);
        assertEquals(ringing.getId(), last().getId());
    }

    @Test
    public void busyCalleeGivesCause() throws Exception {
        int id = proxy.dial("13900139000");
        waitForStatus(5);
        SipServer.hangup(486, "Busy Everywhere");
        waitForStatus(2);
        assertEquals(id, last().getId());
        assertEquals(1001, last().getCause());
    }
}
