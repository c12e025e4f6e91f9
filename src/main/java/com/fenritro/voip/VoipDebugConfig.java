package com.fenritro.voip;

/**
 * Debug settings of the VoIP engine: log output and the servers used instead of the built-in
 * ones (null keeps the built-in address).
 */
public class VoipDebugConfig {
    private static boolean debugLogEnabled;
    private static String apiServer;
    private static String edgeServer;
    /**
     * Used when no port is set. setCallbackPort keeps any value as given, with no range check.
     */
    private static int callbackPort = 5069;

    /**
     * Also sets the engine's two DebugLog flags so they match. isDebugLogEnabled reads only the
     * local copy.
     */
    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
        unnamed.DebugLog.enabled = enabled;
        unnamed.DebugLog.sDebug = enabled;
    }

    public static boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    /** Base URL of the VoIP HTTP API, e.g. "http://127.0.0.1:8080". */
    public static void setApiServer(String url) {
        // Kept as given; nothing here checks its form.
        apiServer = url;
    }

    public static String getApiServer() {
        return apiServer;
    }

    /** Host of the edge (TURN, SIP route and callback) server. */
    public static void setEdgeServer(String host) {
        edgeServer = host;
    }

    public static String getEdgeServer() {
        return edgeServer;
    }

    public static void setCallbackPort(int port) {
        callbackPort = port;
    }

    public static int getCallbackPort() {
        return callbackPort;
    }
}
