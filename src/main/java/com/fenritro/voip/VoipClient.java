package com.fenritro.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.ActivateRequest;
import unnamed.ConfigStore;
import unnamed.FeatureCallback;
import unnamed.FeatureState;
import unnamed.LoginRequest;
import unnamed.RegistrarRequest;
import unnamed.SendVerificationRequest;
import unnamed.VoipInitializer;
import unnamed.VoipLog;

/**
 * Static client of the VoIP engine: account (verification code, login), switches and the engine
 * service. Requests block; call them off the main thread.
 */
public class VoipClient {
    private static Context context;
    private static IncomingCallListener callback;
    private static String echoFile;

    /**
     * Passed to every request below. activate() runs its own blocking request; the other events
     * are only logged.
     */
    private static final FeatureCallback FEATURE_CALLBACK = new FeatureCallback() {
        /** Activates this device; the server's cookie is stored by the request. */
        @Override
        public boolean activate(boolean isRegister) {
            // isRegister picks "renew" over "new". Success needs a finished request and result
            // 2000, the same code login() takes as success.
            ActivateRequest request = new ActivateRequest(ActivateRequest.buildActivateJson(
                    "com.fenritro.voip", "5000", isRegister ? "renew" : "new", "Android",
                    android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, "OEM", null, null,
                    java.util.Locale.getDefault().toString(), null, android.os.Build.MANUFACTURER,
                    String.valueOf(android.os.Build.VERSION.SDK_INT), null, null, null, null, null, true));
            request.execute();
            return request.getState() == FeatureState.kFeatureDone && request.getResultCode() == 2000;
        }

        @Override
        public void onServerError() {
            VoipLog.warn("VOIPENGINE", "server error");
        }

        @Override
        public void onRetry() {
            VoipLog.warn("VOIPENGINE", "retry");
        }

        @Override
        public void onFailed() {
            VoipLog.warn("VOIPENGINE", "request failed");
        }
    };

    private static final BroadcastReceiver INCOMING_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // A missing status reads as 4, so it is never taken for ringing. callback is read at
            // each broadcast, so a later init() replaces it.
            if (intent.getIntExtra("status", 4) == 6 && callback != null) {
                callback.onIncomingCall(intent.getStringExtra("reason"));
            }
        }
    };

    public static void init(Context ctx, IncomingCallListener cb, String echo) {
        // Registering only when the application context changes keeps init() from registering the
        // receiver twice. The listener and echo file are replaced on every call.
        if (context != ctx.getApplicationContext()) {
            context = ctx.getApplicationContext();
            context.registerReceiver(INCOMING_RECEIVER,
                    new IntentFilter("com.fenritro.voip.action.CALL_STATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        }
        callback = cb;
        echoFile = echo;
        // ConfigStore is set up before anything reads it. Every method below needs init() first,
        // because context stays null until then.
        ConfigStore.init(context);
        VoipInitializer.init(context);
    }

    /** Starts the engine service with the stored account. */
    public static void startService() {
        com.fenritro.voip.service.VoipService.startVoipService(context, "action.voip.set_account", null);
    }

    /** Sends a verification code to number; the server's result code. */
    public static int sendVerificationCode(String number) {
        SendVerificationRequest request = new SendVerificationRequest(
                SendVerificationRequest.buildVerificationJson(number), FEATURE_CALLBACK);
        // Blocks until the server answers.
        request.execute();
        return request.getResultCode();
    }

    /** Logs number in with its code and fetches its registrar; the server's result code. */
    public static int login(String number, String code) {
        LoginRequest login = new LoginRequest(LoginRequest.buildLoginJson(number, code), FEATURE_CALLBACK);
        login.execute();
        int result = login.getResultCode();
        // Only on 2000 are the secret, registrar and number stored; any other code changes
        // nothing. The number is stored last.
        if (result == 2000) {
            ConfigStore.putString("seattle_tp_secret", login.getResult());
            RegistrarRequest registrar = new RegistrarRequest(null, FEATURE_CALLBACK);
            registrar.execute();
            ConfigStore.putString("touchpal_register_account_server", registrar.getRegistrar());
            ConfigStore.putString("touchpal_phonenumber_account", number);
        }
        return result;
    }

    /** The registered number, "" when none. */
    public static String getPhoneNumber() {
        // Non-empty only after a successful login(). VoipBinder.isUserExist relies on this empty
        // default.
        return ConfigStore.getString("touchpal_phonenumber_account", "");
    }

    public static boolean isVoipCoreEnable() {
        return ConfigStore.getBoolean("enable_voip", false);
    }

    /** Switches VoIP on (registers the account) or off (unregisters). */
    public static void setVoipCoreEnable(boolean enable) {
        // The switch is stored first, then the service is told to register or unregister the
        // stored account.
        ConfigStore.putBoolean("enable_voip", enable);
        com.fenritro.voip.service.VoipService.startVoipService(context,
                enable ? "action.voip.set_account" : "action.voip.unregister", null);
    }

    public static boolean isVoipCore3GEnable() {
        return ConfigStore.getBoolean("enable_3g_online", false);
    }

    /** Allows VoIP on mobile networks. */
    public static void setVoipCore3GEnable(boolean enable) {
        // The value is stored and also sent to the service in the bundle's "3g_enable" extra.
        ConfigStore.putBoolean("enable_3g_online", enable);
        Bundle bundle = new Bundle();
        bundle.putBoolean("3g_enable", enable);
        com.fenritro.voip.service.VoipService.startVoipService(context, "com.fenritro.voip.action.SET_3G_OPTION", bundle);
    }

    /** The balance the last login reported, -1 when unknown. */
    public static int getBalance() {
        return ConfigStore.getInt("voip_balance", -1);
    }
}
