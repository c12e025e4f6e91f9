/*
 * Owns one pjsua2 SIP endpoint and one account, and runs outgoing and incoming calls on them for a
 * VoipCore listener. The constructor picks an edge server through TurnResolver, configures
 * logging, media and a TCP transport on a TimerScheduler endpoint, and creates a SipAccount2 bound
 * to that edge. It then starts the endpoint and ranks codecs; any failure in those steps runs
 * release() and rethrows. inviteCall, reConnect and disconnect re-check the edge and the
 * registration. onIncomingCall (driven by SipAccount2) and onCallState keep currentCall in step
 * and report numeric statuses to the listener. Per-call CallStat records are built lazily and
 * flushed as JSON on hangup.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.Date;

import junit.framework.Assert;

import org.json.JSONObject;

public class PjsipCore {
    /**
     * Native endpoint wrapper, set to null by release(); setEndpointMode, postTask,
     * setEndpointOption and the recorder methods dereference it without a check, so they must run
     * between construction and release().
     */
    private TimerScheduler endpoint;
    private org.pjsip.pjsua2.EpConfig epConfig;
    private org.pjsip.pjsua2.TransportConfig transportConfig;
    /**
     * Account that uses localAddress as its proxy and TURN host; inviteCall asserts it is
     * non-null, and release() frees it only while endpoint still exists.
     */
    private SipAccount2 account = null;
    /**
     * Log writer installed into the endpoint's log config; release() detaches it before the config
     * is deleted.
     */
    private SipAccount endpointCallback;
    private VoipCore listener;
    /**
     * True while customHeaders receives capture and call audio; addExtraHeader and
     * clearExtraHeader use it to decide whether to disconnect first.
     */
    private boolean headerAttached;
    /**
     * An audio recorder rather than a header set; created by addExtraHeader and deleted by
     * addExtraHeader or clearExtraHeader.
     */
    private org.pjsip.pjsua2.AudioMediaRecorder customHeaders;
    private Context context;
    private double callDuration;

    /**
     * Host address of the currently selected edge server; empty after resetLocalAddress(), which
     * makes the next inviteCall select from scratch.
     */
    public String localAddress;
    /**
     * Client-env value used for registration; the poor-connection suffix is added only to local
     * copies, never stored here by this class.
     */
    private String extraHeaders;

    /**
     * The single active call, null when idle; it is set only after makeCall succeeds or an
     * incoming call is accepted.
     */
    private PjCall currentCall = null;
    /**
     * Statistics for the current call, created on demand by getCallStat(); dropped when the call
     * ends or after sendCallStatInfo.
     */
    private CallStat callStat = null;
    /**
     * Video format kept for inviteCall, where a width of 0 switches both sound directions to the
     * OpenSL ES device.
     */
    private VideoFrameConfig accountSettings;


    /**
     * Setup runs in a fixed order: resolve an edge (VoipException if none answers), create the
     * endpoint, fill EpConfig, libInit, add the TCP transport, create the account, start the
     * endpoint, then rank codecs.
     */
    public PjsipCore(VoipCore listener, String callee, String contactHost, String callHost, String androidId, String localToken,
              String extraHeaders, String userAgentString, VideoFrameConfig vformat,ConnectionState connState,Context context) throws VoipException {
        Assert.assertNotNull(listener);
        this.listener = listener;
        this.context = context;

        try {
            TurnResolver resolver = new TurnResolver();
            // resolve() returns null when no edge server answers; the current network's high-speed
            // flag is passed through to it.
            InetAddress ret = resolver.resolve(NetUtil2.isHighSpeed(listener.getContext()));
            if (ret == null) throw new VoipException();
            localAddress = ret.getHostAddress();

            endpoint = new TimerScheduler(this);
            endpoint.create();

            epConfig = new org.pjsip.pjsua2.EpConfig();

            // pjlib log level 5 is verbose; level 1 keeps only errors. The console gets the same
            // level.
            int level = DebugFlags.enabled ? 5 : 1;
            epConfig.getLogConfig().setLevel(level);
            epConfig.getLogConfig().setConsoleLevel(level);

            org.pjsip.pjsua2.LogConfig logConfig = epConfig.getLogConfig();
            // Library log lines are routed to SipAccount as the pjsua2 log writer.
            endpointCallback = new SipAccount();
            logConfig.setWriter(endpointCallback);
            // Clears the two flag bits named by PJ_LOG_HAS_CR and PJ_LOG_HAS_NEWLINE in the current log
            // decoration mask and keeps every other bit.
            logConfig.setDecor(logConfig.getDecor() & ~(org.pjsip.pjsua2.pj_log_decoration.PJ_LOG_HAS_CR.swigValue() | org.pjsip.pjsua2.pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()));

            // The user agent is the caller's string followed by ";pjsip" and the library's full
            // version text.
            epConfig.getUaConfig().setUserAgent(userAgentString + ";pjsip" + endpoint.getLibInfo().getFull());
            // A STUN failure does not abort init, and a thread count of 0 keeps the library from
            // starting internal worker threads.
            epConfig.getUaConfig().setStunIgnoreFailure(true);
            epConfig.getUaConfig().setThreadCnt(0L);

            accountSettings = vformat.copy();
            // Video size, fps and bitrate come from vformat. FEC is on only when connState is
            // enabled, with the group size from its level and the source count from its count.
            epConfig.getMedConfig().setVideoWidth(vformat.getWidth());
            epConfig.getMedConfig().setVideoHeight(vformat.getHeight());
            epConfig.getMedConfig().setVideoFps(vformat.getFps());
            epConfig.getMedConfig().setVideoBitrate(vformat.getBitrate());
            epConfig.getMedConfig().setFecEnable(connState.isEnabled() ? 1 : 0);
            epConfig.getMedConfig().setFecGroup(connState.getLevel());
            epConfig.getMedConfig().setFecSource(connState.getCount());
            epConfig.getMedConfig().a(0L);
            epConfig.getMedConfig().c(0L);
            epConfig.getMedConfig().b(0L);
            epConfig.getMedConfig().a(true);

            // Every EpConfig field is set before libInit, which applies the whole config at once.
            endpoint.libInit(epConfig);

            transportConfig = new org.pjsip.pjsua2.TransportConfig();
            // SIP signalling uses a TCP transport, matching the ";transport=tcp" route URI the
            // account is given.
            endpoint.setService(org.pjsip.pjsua2.pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, transportConfig);

            this.extraHeaders = extraHeaders;

            // On a poor connection a copy of the header gets ";poor-connection=1"; for example
            // "env=a" becomes "env=a;poor-connection=1", while the field keeps "env=a".
            String bakHeader = this.extraHeaders;
            if (resolver.isPoorConnection())
                bakHeader += ";poor-connection=1";
            Logger.info("VOIPENGINE", "new PJSIPCore new account");
            account = new SipAccount2(this, callee, contactHost, callHost, androidId, localToken, bakHeader,
                    localAddress);

            endpoint.start();

            installCodecs();
        } catch (Exception e) {
            this.release();
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Tears down in dependency order: hang up and drop the call, delete the account before the
     * endpoint, detach the log writer before deleting EpConfig, and finally delete the transport
     * config. Each step checks for null, so a second call or a call after a failed constructor
     * skips what is already gone.
     */
    public void release() {
        Logger.info("VOIPENGINE", "deinit start");

        Runtime.getRuntime().gc();
        Logger.info("VOIPENGINE", "deinit GC complete");

        if (currentCall != null) {
            Logger.info("VOIPENGINE", "deinit close call");
            Logger.info("VOIPENGINE", "pjsipcore deinit voipcallstat pjcall null");

            currentCall.hangup();
            currentCall = null;
            callStat = null;
        }

        if (endpoint != null) {
            if (account != null) {
                Logger.info("VOIPENGINE", "deinit close account");
                account.release();
                account = null;
            }

            Logger.info("VOIPENGINE", "deinit delete endpoint");
            endpoint.release();
            endpoint = null;
            Logger.info("VOIPENGINE", "deinit complete");
        }

        if (epConfig != null) {
            org.pjsip.pjsua2.LogConfig logConfig = epConfig.getLogConfig();
            if (logConfig != null) {
                // The writer is cleared first so the native log config no longer refers to
                // endpointCallback when it is deleted.
                logConfig.setWriter(null);
            }
            epConfig.delete();
            epConfig = null;
        }

        if (transportConfig != null) {
            transportConfig.delete();
            transportConfig = null;
        }

    }

    public void setEndpointMode(int mode) {
        endpoint.setMode(mode);
    }

    public void setCallStat(CallStat callStat){
        this.callStat = callStat;
    }

    public void init() {
    }

    /**
     * Hands the task and its delay in milliseconds to the endpoint's timer.
     */
    public void postTask(Runnable task, int deferMillis) {
        endpoint.scheduleTimer(deferMillis, task);
    }

    /**
     * Wraps a named float in an EventBundle for the listener's log; it is dropped when listener is
     * null. sendLongEvent does the same for a long.
     */
    public void sendFloatEvent(String name, float value) {
        EventBundle event = new EventBundle();
        event.setName(name);
        event.setFloat(value);

        if (listener != null) {
            listener.logEntry(event);
        }
    }

    public void sendLongEvent(String name, long value) {
        EventBundle event = new EventBundle();
        event.setName(name);
        event.setLong(value);

        if (listener != null) {
            listener.logEntry(event);
        }
    }

    /**
     * Places the single outgoing call. It stops if a hang-up is in progress, confirms that the
     * current edge still answers or picks another and moves the account to it, and builds an
     * INVITE with one audio and no video stream. It derives the registrar host from the number and
     * reports status 5 once makeCall returns. No reachable edge reports 7 and returns; any
     * exception during dialing hangs up, reports 3 and rethrows.
     */
    public void inviteCall(String callee, boolean videoCall, int frameRate, String extraHeader, boolean enableVideo) {
        // VoipCore.hangingUp is checked here and again just before dialing, so a hang-up pressed
        // during the device scan still stops the call.
        if (listener != null && VoipCore.hangingUp) {
            Logger.debug("VOIPENGINE_HANGUP", "inviteCall pressHangup 0");
            return;
        }

        /* Only one call at anytime */
        Assert.assertNull(currentCall);
        Assert.assertNotNull(account);

        boolean isHighSpeed = NetUtil2.isHighSpeed(listener.getContext());

        //touch to check turn server
        if (localAddress == null || localAddress.isEmpty() || (new TurnResolver(localAddress)).resolve(isHighSpeed) == null) {
            if (localAddress != null && !localAddress.isEmpty())
                Logger.debug("VOIPENGINE_CALL", String.format("touch to turn server %s timeout, reselect edge.", localAddress));
            // A fresh resolver picks any reachable edge; the account is moved only when the
            // address differs, because setTurnServer rewrites its proxy and TURN config.
            TurnResolver resolver = new TurnResolver();
            InetAddress ret = resolver.resolve(isHighSpeed);
            if (ret == null) {
                Logger.debug("VOIPENGINE", "can't touch any turn server");
                if (callStat != null) {
                    callStat.appendInfoFlow("state cant touch turn");
                    callStat.appendStatusFlow("state cant touch turn");
                }
                // Status 7 reports the edge timeout; no call object exists yet, so there is
                // nothing to clean up.
                listener.onCallStatusChanged(7, new HeaderBlock("connect to turn server timeout"));
                return;
            } else {
                Logger.debug("VOIPENGINE_CALL", "reselect edge server " + ret.getHostAddress());
                if (!ret.getHostAddress().equals(localAddress)) {
                    localAddress = ret.getHostAddress();
                    account.setTurnServer(localAddress);
                }
            }
        } else {
            Logger.debug("VOIPENGINE_CALL", "successed touch to turn server " + localAddress);
        }

        org.pjsip.pjsua2.CallOpParam callPrm = new org.pjsip.pjsua2.CallOpParam();
        // The caller's env string, when given, goes out as a client-env header on this INVITE
        // only.
        if (extraHeader != null) {
            org.pjsip.pjsua2.SipHeader header = new org.pjsip.pjsua2.SipHeader();
            header.setHName("X-DalteDex-Client-Env");
            header.setHValue(extraHeader);
            callPrm.getTxOption().getHeaders().add(header);
        }
        org.pjsip.pjsua2.CallSetting callOpt = callPrm.getOpt();

        // Only one audio stream is offered, and the video count is fixed at 0.
        callOpt.setAudioCount(1L);
        callOpt.setVideoCount(0L);

        String dstURI;
        String serverUri = "phone.voip.example";

        Logger.info("VOIPENGINE", "number: " + callee);

        // mainland mobile numbers are spread over 64 registrar hosts by their last four digits
        if (callee.matches("\\+861(\\d){10}")) {
            String lastFour = callee.substring(callee.length() - 4);
            int lastFourNumber = Integer.parseInt(lastFour);

            // Example: +8613800001234 ends in 1234, 1234 % 64 = 18, +1 = 19, giving host "reg19".
            // An ending of 0000 gives 1, padded to "01", so hosts run from 01 to 64.
            String servernumber = Integer.toString(lastFourNumber % 64 + 1);

            serverUri = String.format("reg%s.voip.example",
                    servernumber.length() < 2 ? "0" + servernumber : servernumber);
        }

        // The number goes into the URI unchanged, for example "sip:+8613800001234@reg19...".
        dstURI = String.format("sip:%s@%s", callee, serverUri);
        // The call object is created before the try so the catch can hang it up, while currentCall
        // is assigned only after makeCall succeeds.
        PjCall voipCall = new PjCall(account, this);
        callDuration = 0;
        try {

            // Scans the audio devices for the OpenSL ES index and logs each one; if that name
            // appears more than once, the last index is used.
            org.pjsip.pjsua2.AudioDevInfoVector list = endpoint.getAudioDevManager().enumDev();

            int openSlIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                org.pjsip.pjsua2.AudioDevInfo deviceInfo = list.get(i);

                if (deviceInfo.getName().equals("OpenSL ES Audio")) {
                    openSlIndex = i;
                }

                Logger.info("VOIPENGINE_CALL",
                        "device:" + deviceInfo.getName()
                                + ";driver:" + deviceInfo.getDriver()
                                + "; in:" + deviceInfo.getInputCount()
                                + "; out:" + deviceInfo.getOutputCount());
            }

            //check if pressHangup occured
            if (listener != null && VoipCore.hangingUp) {
                Logger.debug("VOIPENGINE_HANGUP", "inviteCall pressHangup 1");
                return;
            }

            // Both capture and playback switch to OpenSL ES only when the stored video width is 0
            // and the device was found.
            if (this.accountSettings.getWidth() == 0 && openSlIndex != -1) {
                endpoint.getAudioDevManager().setSndDev(openSlIndex, openSlIndex);
                endpoint.getAudioDevManager().a(0L, 0L);
            }

            if (callStat != null)
                callStat.appendCallNote("before invite");

            // If makeCall throws, currentCall is still null when the catch runs.
            voipCall.makeCall(dstURI, callPrm);
            listener.onCallStatusChanged(5, new HeaderBlock("connect to voip system"));
            currentCall = voipCall;
        } catch (Exception e) {
            Logger.warn("VOIPENGINE", "error in PJSIPCore.inviteCall. " + e.getMessage());
            if (callStat != null) {
                callStat.appendInfoFlow("state call exception");
                callStat.appendStatusFlow("state call exception");
            }
            voipCall.hangup();
            currentCall = null;
            listener.onCallStatusChanged(3, new HeaderBlock(""));
            throw e;
        }
    }

    /**
     * Re-selects an edge and renews registration after a network change. If the edge changed, the
     * client-env header and the proxy/TURN host are replaced together; otherwise the headers are
     * refreshed, and when they are unchanged only registration is renewed. It returns false when
     * no edge answers or on UncheckedIOException. An error whose message contains 171001, which
     * the code logs as PJSIP_EBUSY, counts as success; other errors are rethrown.
     */
    public boolean reConnect(String newHeader) {
        try {
            // Clearing the stored env first makes setClientEnv or refreshClientEnv below treat any
            // non-empty header as new, so only an empty or null header falls through to a plain
            // setRegistration(true).
            account.clearClientEnv();

            if (newHeader != null) {
                Logger.debug("VOIPENGINE", "reset header content");
                extraHeaders = newHeader;
            }

            Logger.debug("VOIPENGINE", "reConnect start select edge");
            TurnResolver resolver = new TurnResolver();
            InetAddress ret = resolver.resolve(NetUtil2.isHighSpeed(listener.getContext()));

            if (ret == null) {
                Logger.debug("VOIPENGINE", "reConnect select edge server failed!");
                return false;
            } else {
                String curHeader = this.extraHeaders;
                if (resolver.isPoorConnection())
                    curHeader += ";poor-connection=1";
                Logger.debug("VOIPENGINE", String.format("reConnect select edge server %s. previous selection is %s", ret.getHostName(), this.localAddress));
                // localAddress must be non-null here; an address emptied by resetLocalAddress()
                // never equals a resolved host address, so that case always switches edges.
                if (!localAddress.equals(ret.getHostAddress())) {
                    localAddress = ret.getHostAddress();
                    account.setClientEnv(curHeader);
                    account.setTurnServer(localAddress);
                } else {
                    if (!account.refreshClientEnv(curHeader)) {
                        Logger.info("VOIPENGINE", "no need to update reg header, just register only");
                        account.setRegistration(true);
                    }
                }
            }
            return true;
        } catch (UncheckedIOException e) {
            Logger.debug("VOIPENGINE", "iocexception in reConnect");
            return false;
        } catch (Exception e) {
            if (e != null && e.getMessage() != null && e.getMessage().contains("171001")) {
                Logger.debug("VOIPENGINE", "PJSIP_EBUSY in setRegistration");
                return true;
            }
            throw e;
        }
    }

    /**
     * Ends any call with status 3 and the reason "network disconnect", then unregisters only if
     * registration is currently active.
     */
    public void disconnect() {
        Logger.debug("VOIPENGINE", "pjsipcore disconnect");

        if (this.currentCall != null) {
            currentCall.hangup();
            currentCall = null;
            callStat = null;
            listener.onCallStatusChanged(3, new HeaderBlock("network disconnect", null));
        }

        if (account.getInfo().getRegIsActive()) {
            account.setRegistration(false);
        }
    }

    /**
     * Forwards to the endpoint only while it exists, so a call after release() does nothing.
     */
    public void wakeup() {
        Logger.info("VOIPENGINE", "wakeup PJSIPCore wakeup start");
        if (endpoint != null) {
            Logger.info("VOIPENGINE", "wakup pjsipcore libwakup");
            endpoint.wakeup();
        }
    }

    public void setEndpointOption(int networkType) {
        endpoint.setOption(networkType);
    }

    /**
     * Stamps the finish time and flattens the record, plus its rx/tx counters when present, into
     * one JSON object written to the debug log. The callStat field is then cleared even if the
     * argument was a different record. Any exception, including a JSON error, is logged and
     * swallowed.
     */
    public void sendCallStatInfo(CallStat callStat) {
        Logger.info("engine voipcallstat", "start sendCallStatInfo");
        try {
            if (callStat != null) {
                //完成电话通话记录
                callStat.setFinishTime((new Date()).getTime());
                //导出record字段到json对象中
                JSONObject stats_json = new JSONObject();
                stats_json.put("callId", callStat.getCallId());
                stats_json.put("callType", callStat.getCallType());
                stats_json.put("infoFlow", callStat.getInfoFlow());
                stats_json.put("statusFlow", callStat.getStatusFlow());
                stats_json.put("channel", callStat.getChannel());
                stats_json.put("ver", callStat.getVer());
                stats_json.put("imei", callStat.getImei());
                stats_json.put("edge", callStat.getEdge());
                stats_json.put("mac", callStat.getMac());
                stats_json.put("networkName", callStat.getNetworkName());
                stats_json.put("networkType", callStat.getNetworkType());
                stats_json.put("caller", callStat.getCaller());
                stats_json.put("callee", callStat.getCallee());
                stats_json.put("wifiBssid", callStat.getWifiBssid());
                stats_json.put("callC2X", callStat.getCallC2X());
                stats_json.put("isAnswered", callStat.getIsAnswered());
                stats_json.put("finalBev", callStat.getFinalBev());
                stats_json.put("isRoaming", callStat.getIsRoaming());
                stats_json.put("city", callStat.getCity());
                stats_json.put("latitude", callStat.getLatitude());
                stats_json.put("longitude", callStat.getLongitude());
                stats_json.put("inviteStart", callStat.getInviteStart());
                stats_json.put("talkStart", callStat.getTalkStart());
                stats_json.put("finishTime", callStat.getFinishTime());
                stats_json.put("lastState", callStat.getLastState());
                stats_json.put("platform", callStat.getPlatform());
                //导出stats字段到json对象中
                CallStats stats = callStat.getCallStats();
                if (stats != null) {
                    stats_json.put("rxTol", stats.getRxTol());
                    stats_json.put("rxDis", stats.getRxDis());
                    stats_json.put("rxDup", stats.getRxDup());
                    stats_json.put("rxLoss", stats.getRxLoss());
                    stats_json.put("rxRecorder", stats.getRxRecorder());
                    stats_json.put("txTol", stats.getTxTol());
                    stats_json.put("txDis", stats.getTxDis());
                    stats_json.put("txDup", stats.getTxDup());
                    stats_json.put("txLoss", stats.getTxLoss());
                    stats_json.put("txRecorder", stats.getTxRecorder());
                }
                Logger.debug(stats_json.toString());

                this.callStat = null;
            }
        } catch (Exception e) {
            Logger.error("voipcallstat", "sendCallStatInfo err:" + e.getMessage());
        }
    }

    /**
     * Builds a new recorder from header, which pjsua2 takes as the output file name, and feeds it
     * the capture device and, during a call, the call's media 0. Any earlier recorder is
     * disconnected and deleted first, so only one is attached at a time.
     */
    public void addExtraHeader(String header) {
        if (headerAttached) {
            removeExtraHeader();
        }
        headerAttached = true;
        if (customHeaders != null) {
            customHeaders.delete();
            customHeaders = null;
        }
        customHeaders = new org.pjsip.pjsua2.AudioMediaRecorder();
        customHeaders.createRecorder(header);

        org.pjsip.pjsua2.AudioMedia audioDev = endpoint.getAudioDevManager().getCaptureDevMedia();
        if (null != audioDev) {
            audioDev.startTransmit(customHeaders);
        }

        if (currentCall != null) {
            // Media index 0 is treated as the call's audio stream and cast to AudioMedia.
            org.pjsip.pjsua2.Media call = currentCall.getCall(0L);
            if (call != null) {
                audioDev = org.pjsip.pjsua2.AudioMedia.typecastFromMedia(call);
                audioDev.startTransmit(customHeaders);
            }
        }
    }

    /**
     * Disconnects the recorder from the capture device and the call but keeps the object;
     * clearExtraHeader deletes it. headerAttached is cleared even when no recorder exists.
     */
    public void removeExtraHeader() {
        headerAttached = false;
        if (customHeaders != null) {
            org.pjsip.pjsua2.AudioMedia audioDev = endpoint.getAudioDevManager().getCaptureDevMedia();
            if (null != audioDev) {
                audioDev.stopTransmit(customHeaders);
            }

            if (currentCall != null) {
                org.pjsip.pjsua2.Media call = currentCall.getCall(0L);
                if (call != null) {
                    audioDev = org.pjsip.pjsua2.AudioMedia.typecastFromMedia(call);
                    audioDev.stopTransmit(customHeaders);
                }
            }
        }
    }

    /**
     * Full teardown: disconnect if attached, then free the recorder, so the next addExtraHeader
     * starts with nothing attached.
     */
    public void clearExtraHeader() {
        if (headerAttached) {
            removeExtraHeader();
        }
        headerAttached = false;
        if (customHeaders != null) {
            customHeaders.delete();
            customHeaders = null;
        }
    }

    /**
     * Collects stats from the live call before hanging it up, attaches them to the record and
     * flushes it; sendCallStatInfo also clears callStat. The call is then hung up, and status 3 is
     * reported even when no call was active. "hangup" enters the status flow only when no final
     * behaviour was recorded.
     */
    public void hangup() {
        CallStats stats = null;
        if(this.currentCall != null) {
            stats = currentCall.collectCallStats();
        }

        if (this.callStat != null) {
            callStat.appendInfoFlow("hangup");
            if(callStat.getFinalBev().equals("")) {
                callStat.appendStatusFlow("hangup");
            }
            if(stats != null) {
                callStat.setCallStats(stats);
            }
            sendCallStatInfo(callStat);
        }

        if (currentCall != null) {
            currentCall.hangup();
            Logger.info("VOIPENGINE", "pjsipcore hangup voipcallstat pjcall null");
            currentCall = null;
        }
        listener.onCallStatusChanged(3, new HeaderBlock(""));
    }

    /**
     * Sends an UPDATE on the current call with status 200 in its parameters; it does nothing when
     * idle.
     */
    public void sendCallUpdate() {
        if (currentCall != null) {
            org.pjsip.pjsua2.CallOpParam prm = new org.pjsip.pjsua2.CallOpParam();
            prm.setStatusCode(org.pjsip.pjsua2.pjsip_status_code.PJSIP_SC_OK);
            currentCall.sendUpdate(prm);
        }
    }

    /**
     * Ranks codecs by a substring of their id: any G729 variant gets 128, "iLBC/8000/1" gets 200,
     * and every other codec gets 0, which disables it in pjsua. When both are present, iLBC is
     * preferred over G729.
     */
    private void installCodecs() {
        org.pjsip.pjsua2.CodecInfoVector codecs = endpoint.getCodecs();
        Logger.info("VOIPENGINE", "codec size: " + codecs.size());
        for (int i = 0; i < codecs.size(); ++i) {
            org.pjsip.pjsua2.CodecInfo codecInfo = codecs.get(i);
            if (codecInfo == null) {
                continue;
            }

            String codecId = codecInfo.getCodecId();

            if (TextUtils.isEmpty(codecId)) {
                continue;
            }

            Logger.info("VOIPENGINE", "installed codec: " + codecId);

            short priority = 0;

            if (codecId.contains("G729")) {
                priority = 128;
            }
            else if (codecId.contains("iLBC/8000/1")) {
                priority = 200;
            }

            endpoint.setCodecPriority(codecId, priority);
        }
    }

    /**
     * A ringing call from the server becomes the current call and is reported as status 6 with the
     * caller's number as reason.
     */
    void onIncomingCall(int callId) {
        // The call is wrapped before the busy check so an extra one can be hung up without being
        // reported. The number is the remote URI without the "sip:" scheme and the "@host" part,
        // for example "sip:1001@host" gives "1001".
        PjCall call = new PjCall(account, this, callId);
        String remote = call.getInfo().getRemoteUri();
        String number = remote == null ? "" : remote.replaceFirst("^sip:", "").replaceFirst("@.*$", "");
        if (currentCall != null) {
            call.hangup();
            return;
        }
        currentCall = call;
        listener.onCallStatusChanged(6, new HeaderBlock(number));
    }

    /**
     * Far-end progress of the current call: ringing is 5, answered 1 (its time goes into the call's
     * stat); an end is 3, or 2 with the server's reason for a failure code.
     */
    void onCallState(PjCall call, org.pjsip.pjsua2.CallInfo info) {
        // Events from a call that is no longer current, because it was hung up or refused, are
        // ignored.
        if (call != currentCall) {
            return;
        }
        if (info.getState() == org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
            listener.onCallStatusChanged(5, new HeaderBlock(info.getLastReason()));
        } else if (info.getState() == org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            // getCallStat() creates the record if needed, so the talk start time is always stored.
            getCallStat().setTalkStart(new Date().getTime());
            listener.onCallStatusChanged(1, new HeaderBlock(info.getLastReason()));
        } else if (info.getState() == org.pjsip.pjsua2.pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            // currentCall is cleared before hangup so any later callbacks for this call fail the
            // check above.
            currentCall = null;
            call.hangup();
            // A final code of 300 or above (for example 486 busy) reports 2; lower codes, such as
            // 200 after a normal BYE, report 3.
            listener.onCallStatusChanged(info.getLastStatusCode() >= 300 ? 2 : 3, new HeaderBlock(info.getLastReason()));
        }
    }

    /**
     * An empty address makes the next inviteCall select an edge from scratch instead of probing
     * the old one.
     */
    public void resetLocalAddress() {
        this.localAddress = "";
    }

    /**
     * Lazily creates the record with the Android context, so callers never receive null.
     */
    public CallStat getCallStat() {
        if (this.callStat == null) {
            this.callStat = new CallStat(context);
        }
        return this.callStat;
    }
}
