package com.daltedex.fenritro.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdktest.SdkTestData;
import shadows.ShadowTEngine;
import stubs.phoneservice.CallerIdUdpServer;
import stubs.phoneservice.PhoneServiceHttpServer;

/**
 * Runs CheckTokenTask against a server that refuses every activation, to check that it gives up
 * instead of retrying forever.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowTEngine.class},
        instrumentedPackages = {"com.daltedex.fenritro.model"})
public class CheckTokenActivationTest {
    private PhoneServiceHttpServer http;
    private CallerIdUdpServer udp;
    private DalteDexPhoneService sdk;

    @After
    public void tearDown() {
        if (sdk != null) {
            sdk.deinitialize();
        }
        udp.stop();
        http.stop();
    }

    @Test
    public void checkTokenGivesUpAfterItsRetriesWhenActivationIsRefused() throws Exception {
        http = new PhoneServiceHttpServer();
        http.setRefuseActivation(true);
        // The UDP server takes only cookies that the HTTP server has handed out.
        udp = new CallerIdUdpServer(http::acceptsCookie);
        Context context = RuntimeEnvironment.getApplication();
        sdk = DalteDexPhoneService.initialize(context, null, SdkTestData.prepare(context, http.getPort(), udp.getPort()));
        assertNotNull(sdk);

        final List<Integer> messages = new ArrayList<>();
        // A one-element array so the lambda can set it.
        final boolean[] ran = {false};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        new CheckTokenTask(context, handler, () -> ran[0] = true).execute();
        // At most 10 rounds. Each advances the main looper by one second of fake time and sleeps
        // 200 ms of real time so the task's thread can post. The loop stops at the first message.
        for (int i = 0; i < 10 && messages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }

        // If no message arrived, get(0) throws and the test fails.
        assertEquals(CheckTokenTask.MSG_CHECKTOKEN_FAIL, (int) messages.get(0));
        // The success callback must not run on failure.
        assertFalse(ran[0]);
        // At least six refused activations before it gives up.
        assertTrue(http.getActivationCount() >= 6);
    }
}
