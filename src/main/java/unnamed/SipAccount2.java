/*
 * Wraps a pjsua2 account and builds its registrar, digest credential, outbound proxy, TURN host
 * and registration headers from a phone number and the selected edge address. PjsipCore creates it
 * once, follows edge and header changes through setTurnServer, setClientEnv, refreshClientEnv and
 * setRegistration, and receives incoming calls through onIncomingCall. setTurnServer and
 * updateHeaders edit the kept AccountConfig, flip the outbound reg-id and reapply the config with
 * modify(). setClientEnv only edits the config, so its header takes effect on the next modify().
 * release() deletes the config and the native account.
 */
package unnamed;

public class SipAccount2 extends org.pjsip.pjsua2.Account {
    /**
     * Core that incoming calls are handed to.
     */
    private PjsipCore engine;

    private final String contactUri = "sip:%s:5062;transport=tcp;lr";
    /**
     * Route URI template: the edge address on TCP port 5062 with loose routing.
     */
    private final String routeUri = "sip:%s:5062;transport=tcp;lr";
    private final String instanceUriFormat = "<urn:uuid:%s>";
    /**
     * The account id is the number at the fixed service domain.
     */
    private final String userUriFormat = "<sip:%s@phone.voip.example>";
    private final String registrarUri = "sip:phone.voip.example";
    /**
     * The TURN host is the edge address on port 3478, the standard STUN/TURN port.
     */
    private final String turnServerFormat = "%s:3478";
    private final String demoUser="demo-bob";
    private final String unusedValue="unused";

    private static final String authHeaderLine = String.format("\r\n%s: ", "X-DalteDex-Auth");

    /**
     * Value of the auth registration header; the constructor adds it when non-null, and
     * updateHeaders re-adds it only when non-empty.
     */
    private String authToken = null;
    /**
     * Last client-env value staged or applied; clearClientEnv empties it, so the next non-empty
     * value counts as a change.
     */
    private String clientEnv = null;

    /**
     * Kept for the account's lifetime because setTurnServer, setClientEnv and updateHeaders edit
     * it in place and reapply it.
     */
    private org.pjsip.pjsua2.AccountConfig accountConfig;


    /**
     * Fills the whole AccountConfig before create(): registrar by number, a digest credential, the
     * edge as sole proxy, 290-second registrations with a 60-second retry, auth and client-env
     * headers, TURN at the edge with STUN off, and a SIP outbound instance id from callHost with
     * reg-id "2". If create() throws, the config and the native account are freed and the
     * exception is rethrown.
     */
    SipAccount2(PjsipCore engine, String callee, String regPassword, String contactHost, String callHost,
                String localToken, String extraHeaders, String localAddress) {
        accountConfig = new org.pjsip.pjsua2.AccountConfig();
        this.engine = null;

        this.engine = engine;

        accountConfig.setIdUri(String.format(userUriFormat, callee));

        Logger.info("VOIPENGINE", "userName: " + callee);

        // mainland mobile numbers are spread over 64 registrar hosts by their last four digits
        if (callee.matches("\\+861(\\d){10}")) {
            String lastFour = callee.substring(callee.length() - 4);
            int lastFourNumber = Integer.parseInt(lastFour);

            // Example: an ending of 0063 gives 63 % 64 + 1 = 64, "reg64"; 0064 gives 0 + 1 = 1,
            // padded to "reg01".
            String servernumber = Integer.toString(lastFourNumber % 64 + 1);
            String regUriFormat = "sip:reg%s.voip.example";
            String regUri = String.format(regUriFormat,
                    servernumber.length() < 2 ? "0" + servernumber : servernumber);
            accountConfig.getRegConfig().setRegistrarUri(regUri);
        } else {
            // Other numbers use the common registrar; format with no arguments returns the string
            // unchanged.
            accountConfig.getRegConfig().setRegistrarUri(String.format(registrarUri));
        }

        // Realm "*" lets the credential answer a challenge from any realm, with the number as the
        // user name.
        org.pjsip.pjsua2.AuthCredInfo cred = new org.pjsip.pjsua2.AuthCredInfo("digest", "*", callee, 0, regPassword);
        accountConfig.getSipConfig().getAuthCreds().add(cred);

        // The edge is the only outbound proxy, so every request is routed through it.
        org.pjsip.pjsua2.StringVector routeSet = new org.pjsip.pjsua2.StringVector();
        routeSet.add(String.format(routeUri, localAddress));
        accountConfig.getSipConfig().setProxies(routeSet);

        // Registrations expire after 290 seconds, and a failed registration is retried every 60
        // seconds.
        accountConfig.getRegConfig().setTimeoutSec(290L);
        accountConfig.getRegConfig().setRetryIntervalSec(60L);

        this.authToken = localToken;
        org.pjsip.pjsua2.SipHeaderVector headers = new org.pjsip.pjsua2.SipHeaderVector();
        // The auth header is added even for an empty token, while the client-env header is added
        // only when non-empty.
        if (this.authToken != null) {
            org.pjsip.pjsua2.SipHeader header = new org.pjsip.pjsua2.SipHeader();
            header.setHName("X-DalteDex-Auth");
            header.setHValue(this.authToken);
            headers.add(header);
        }

        this.clientEnv = extraHeaders;
        if (this.clientEnv != null && !this.clientEnv.equalsIgnoreCase("")) {
            org.pjsip.pjsua2.SipHeader header = new org.pjsip.pjsua2.SipHeader();
            header.setHName("X-DalteDex-Client-Env");
            header.setHValue(extraHeaders);
            headers.add(header);
        }

        accountConfig.getRegConfig().setHeaders(headers);

        accountConfig.getNatConfig().a(290L);
        // STUN is disabled for both SIP and media.
        accountConfig.getNatConfig().setSipStunUse(org.pjsip.pjsua2.pjsua_stun_use.PJSUA_STUN_USE_DISABLED);
        accountConfig.getNatConfig().setMediaStunUse(org.pjsip.pjsua2.pjsua_stun_use.PJSUA_STUN_USE_DISABLED);
        accountConfig.getNatConfig().b(0);
        if (ConfigStore.getBoolean("voip_new_dispatcher_enable", true))
            accountConfig.getNatConfig().a(false);
        else
            accountConfig.getNatConfig().a(true);
        accountConfig.getNatConfig().a(0);
        accountConfig.getNatConfig().b(true);
        accountConfig.getNatConfig().setTurnServer(String.format(turnServerFormat,localAddress));
        accountConfig.getNatConfig().setTurnUserName(demoUser);
        accountConfig.getNatConfig().setTurnPassword(unusedValue);

        // The instance id wraps callHost as "<urn:uuid:...>"; the reg-id starts at "2", and
        // toggleRegId alternates it.
        String instanceId = String.format(instanceUriFormat, callHost);
        accountConfig.getNatConfig().setSipOutboundInstanceId(instanceId);

        accountConfig.getNatConfig().setSipOutboundRegId("2");

        accountConfig.getNatConfig().c(1);

        Logger.info("VOIPENGINE", "Current reg-id (initial): " + accountConfig.getNatConfig().getSipOutboundRegId());
        accountConfig.getMediaConfig().b(true);
        accountConfig.getMediaConfig().a(false);

        try {
            create(accountConfig, true);
        } catch (Exception e) {
            this.release();
            throw e;
        }
    }

    /**
     * Hands each incoming call to the core, which adopts it or hangs it up.
     */
    @Override
    public void onIncomingCall(int callId) {
        engine.onIncomingCall(callId);
    }

    // switches the reg-id between "1" and "2"
    private void toggleRegId() {
        // Any value other than "1" or "2" is logged and reset to "1".
        if (accountConfig.getNatConfig().getSipOutboundRegId().equals("1")) {
            accountConfig.getNatConfig().setSipOutboundRegId("2");
        } else if (accountConfig.getNatConfig().getSipOutboundRegId().equals("2")) {
            accountConfig.getNatConfig().setSipOutboundRegId("1");
        } else {
            Logger.warn("VOIPENGINE", "Bug! Who set this reg-id? " + accountConfig.getNatConfig().getSipOutboundRegId());
            accountConfig.getNatConfig().setSipOutboundRegId("1");
        }
    }

    /**
     * Frees the kept config, then the native account through delete().
     */
    public void release() {
        if (this.accountConfig != null) {
            this.accountConfig.delete();
            this.accountConfig = null;
        }

        delete();
    }

    public void setTurnServer(String localAddress) {
        String turnServer = accountConfig.getNatConfig().getTurnServer();
        String serviceString = String.format(turnServerFormat, localAddress);

        if (turnServer.equals(serviceString)) {
            Logger.debug("VOIPENGINE", String.format("Current edge is %s, no need to change.", turnServer));
        } else {
            Logger.debug("VOIPENGINE", String.format("setTurnServer to %s", serviceString));
            org.pjsip.pjsua2.StringVector routeSet = new org.pjsip.pjsua2.StringVector();
            routeSet.add(String.format(routeUri, localAddress));
            accountConfig.getSipConfig().setProxies(routeSet);

            accountConfig.getNatConfig().setTurnServer(serviceString);

            Logger.info("VOIPENGINE", "Current reg-id (before): " + accountConfig.getNatConfig().getSipOutboundRegId());
            toggleRegId();
            try {
                modify(accountConfig);
            } catch (Exception e) {
                Logger.info("VOIPENGINE", "modify account failed" + e.getMessage());
            }
            Logger.info("VOIPENGINE", "Current reg-id (after): " + accountConfig.getNatConfig().getSipOutboundRegId());
        }
    }

    public void clearClientEnv() {
        clientEnv = "";
    }

    /**
     * Stages a new client-env value. It is ignored when the value is null or empty or the stored
     * value is null. On a change it replaces all registration headers with this one header,
     * dropping the auth header, but does not call modify(). Returns true only on a change.
     */
    public boolean setClientEnv(String clientEnv) {
        boolean ret = false;
        if (this.clientEnv != null
                && clientEnv != null
                && !clientEnv.equalsIgnoreCase("")) {
            Logger.info("VOIPENGINE", "current header:" + this.clientEnv + " set value:" + clientEnv);
            if (!this.clientEnv.equals(clientEnv)) {
                this.clientEnv = clientEnv;
                if (accountConfig != null) {

                    org.pjsip.pjsua2.SipHeaderVector headers = new org.pjsip.pjsua2.SipHeaderVector();
                    org.pjsip.pjsua2.SipHeader header = new org.pjsip.pjsua2.SipHeader();
                    header.setHName("X-DalteDex-Client-Env");
                    header.setHValue(this.clientEnv);
                    headers.add(header);

                    accountConfig.getRegConfig().setHeaders(headers);
                }

                ret = true;

            }
        }

        return ret;
    }

    /**
     * Rebuilds the registration headers: it keeps every header except auth and client env, re-adds
     * those two when non-empty, then flips the reg-id and reapplies the config. A failed modify is
     * logged, not thrown.
     */
    public void updateHeaders() {
        Logger.info("VOIPENGINE", "updateHeaders");
        org.pjsip.pjsua2.AccountConfig newAcfg = accountConfig;
        org.pjsip.pjsua2.AccountRegConfig info = newAcfg.getRegConfig();
        org.pjsip.pjsua2.SipHeaderVector headers = info.getHeaders();

        org.pjsip.pjsua2.SipHeaderVector newHeaders = new org.pjsip.pjsua2.SipHeaderVector();

        // copy current headers except auth and client env
        for (int i = 0; i < headers.size(); i++) {
            org.pjsip.pjsua2.SipHeader elem = headers.get(i);
            if (!elem.getHName().equals("X-DalteDex-Auth") && !elem.getHName().equals("X-DalteDex-Client-Env"))
                newHeaders.add(elem);
        }

        // update authentication token
        if (authToken != null && !authToken.equalsIgnoreCase("")) {

            org.pjsip.pjsua2.SipHeader header = new org.pjsip.pjsua2.SipHeader();
            header.setHName("X-DalteDex-Auth");
            header.setHValue(authToken);
            newHeaders.add(header);
        }

        // update clientEnv
        if (clientEnv != null && !clientEnv.equalsIgnoreCase("")) {
            org.pjsip.pjsua2.SipHeader header = new org.pjsip.pjsua2.SipHeader();
            header.setHName("X-DalteDex-Client-Env");
            header.setHValue(clientEnv);
            newHeaders.add(header);
        }

        // apply to config
        info.setHeaders(newHeaders);
        newAcfg.setRegConfig(info);

        toggleRegId();
        try {
            modify(accountConfig);
        } catch (Exception e) {
            Logger.info("VOIPENGINE", "modify account failed" + e.getMessage());
        }
    }

    /**
     * Like setClientEnv, but applies the change at once through updateHeaders. It returns false
     * for null, empty or unchanged values, and PjsipCore.reConnect then only renews registration.
     */
    public boolean refreshClientEnv(String clientEnv) {
        boolean ret = false;
        if (this.clientEnv != null && clientEnv != null && !clientEnv.equalsIgnoreCase("")) {
            Logger.info("VOIPENGINE", "current header:" + this.clientEnv + " set value:" + clientEnv);
            if (!this.clientEnv.equals(clientEnv)) {
                this.clientEnv = clientEnv;
                updateHeaders();
                ret = true;
            } else {
                this.clientEnv = clientEnv;
            }
        }
        return ret;
    }

}
