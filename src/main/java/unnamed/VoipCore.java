/*
 * Runs a singleton worker thread that drives a PjsipCore through the integer state kept in status.
 * Most public calls, such as register, initialize, answer, release, reset and unmute, only change
 * status or pendingInvite under this object's monitor and call core.wakeup(). run() reads status
 * under the same monitor and turns it into an action code. It then makes most core calls with the
 * lock released and loops, sleeping one second while no core exists. Timer tasks and
 * DelayedRunnable subclasses re-check the network after a delay and move status back into the
 * loop's path. Core callbacks update status and forward events to the StatusListener, and
 * exceptions go to onUnknownException, which either rebuilds the core or falls back to status 5.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.io.File;
import java.net.SocketException;
import java.util.Date;
import java.util.Timer;

import junit.framework.Assert;

public class VoipCore extends Thread implements CallResultListener, EngineControl {
  /**
   * Set once by getInstance(). The constructor asserts that it is still null, so a second
   * construction fails.
   */
  private static volatile VoipCore instance = null;
  private Context context;
  /**
   * The worker creates it in run() through shell 1 or 6. onUnknownException and shell 14 set it
   * back to null. Other threads read it to call wakeup() and check for null first.
   */
  volatile PjsipCore core = null;

  private StatusListener callListener = null;

  private String userName = null;
  private String password = null;
  private String authId = null;
  private String proxyAddress = null;
  private String transport = null;
  private String realm = null;
  /**
   * Invite waiting for the worker. initialize() stores it. It is sent in shell 6, or through
   * inviteHandler when immediate. It is cleared by HangupTask and reset(), after sending, or when
   * a retry limit gives up.
   */
  InviteParams pendingInvite = null;
  private StatusResult pendingAction = null;
  /**
   * State code shared by all threads. It starts at 0, and register() moves it from 0 to 1. Every
   * write in this class holds this object's monitor; HangupTask only reads it.
   */
  volatile int status = 0;

  /**
   * Counts core rebuilds by onUnknownException. Once it reaches 5, the next unknown exception
   * calls reset(). onCallStatusChanged(1, ...) sets it back to 0.
   */
  private volatile int retryCount = 0;
  /**
   * Counts failed PjsipCore constructions in a row. The next attempt waits initRetryCount * 5000
   * ms, that is 5, 10, 15 or 20 s, and the fifth failure gives up with status 5. register() and a
   * successful construction set it to 0.
   */
  private volatile int initRetryCount = 0;

  /**
   * Counts failed reconnects in shell 12. The retry waits connectRetryCount * 5000 ms, and the
   * fifth failure gives up with status 5. A successful reconnect sets it to 0, and so does
   * release() in statuses 3, 4 and 5.
   */
  private volatile int connectRetryCount = 0;
  private ReconnectRunnable retryTask = null;

  private static PowerManager.WakeLock wakeLock = null;

  /**
   * Passed to NetUtil2.isHighSpeed in most network checks. setEchoCancel(x) stores !x.
   */
  private boolean highSpeedRequired = true;
  private String proxy = null;

  /**
   * Last state given to onCallStatusChanged, starting at 4. The tail of run() calls
   * setEndpointOption when it is 1 and setEndpointMode otherwise.
   */
  private int callStatusCode = 4;
  /**
   * mediaConfig and networkConfig are passed to PjsipCore only when a core is created. So
   * setHandler and setSettings affect the next core, not the current one.
   */
  private VideoFrameConfig mediaConfig = new VideoFrameConfig(0, 0);
  private ConnectionState networkConfig = new ConnectionState(false, 0, 0);
  /**
   * Stored by setSpeaker() and returned by isRegistered(); nothing else in this class reads it.
   */
  private boolean autoRestart = true;

  private CallbackInviter inviteHandler = new CallbackInviter();

  /**
   * mute() sets it true and initialize() sets it false. Because it is static, it is shared across
   * the process.
   */
  public static boolean hangingUp = false;

  /**
   * Private, so instances come only from getInstance(). The assertions require a non-null context
   * and no existing instance. The native library is loaded before start(), so the loading happens
   * before run() begins on the new thread.
   */
  private VoipCore(Context context) {
    super("voip thread");
    Assert.assertNotNull(context);
    Assert.assertNull(instance);
    this.context = context;

    loadSoFile();

    start();
    if (DebugLog.enabled) {
      DebugLog.log("Voipcore start,create work thread:" , "ID" + this.getId());
    }
    VoipLog.debug("VOIPENGINE","main thread: "+ Thread.currentThread().getId());
    VoipLog.debug("VOIPENGINE","create work thread: " + getId());
  }

  /**
   * Joins the account, the remote number and the current time in milliseconds with underscores.
   * For example, ("100", "200") at time 1700 gives "100_200_1700".
   */
  public static String buildCallId(String account, String remoteNumber) {
    return account + "_" + remoteNumber + "_" + new Date().getTime();
  }

  /**
   * Double-checked locking on the volatile instance field. The unlocked check skips the monitor
   * once the instance exists, and the locked check stops two first callers from both constructing
   * one. Only the first caller's context is used.
   */
  public static VoipCore getInstance(Context context) {
    if (instance == null) {
      synchronized (VoipCore.class) {
        if (instance == null) {
          instance = new VoipCore(context);
        }
      }
    }
    return instance;
  }

  /**
   * Called from ReconnectRunnable. A true result stops the caller counting (the attempt finished,
   * was abandoned or was superseded), and false is a network-type failure that it counts. Under
   * the lock it gives up unless task is still retryTask, status is 2, a core exists and the
   * network is high speed. A retryCount above 4 also sets status 5, so retryCount 5 returns true
   * with status 5.
   */
  boolean tryDelayReconnect(ReconnectRunnable task, int retryCount) {
    PjsipCore pjCore;
    synchronized (this) {
      if (retryTask != task) {
        return true;
      }

      if (status != 2) {
        retryTask = null;
        return true;
      }

      if (core == null) {
        retryTask = null;
        return true;
      }

      if(retryCount > 4){
        retryTask = null;
        status = 5;
        return true;
      }

      boolean isHighSpeed = NetUtil2.isHighSpeed(this.context, this.highSpeedRequired);
      VoipLog.info("VOIPENGINE", String.format("delayReconnect! higi speed flag is %s, core status is %d", isHighSpeed ? "TRUE":"FALSE", status));
      if (!isHighSpeed) {
        retryTask = null;
        return true;
      }
      // Snapshot taken under the lock, so the reconnect below uses this core even if another
      // thread clears the field in the meantime.
      pjCore = core;
    }

    // Starts true, so an exception not matched below leaves it true and the attempt counts as
    // finished.
    boolean sucess = true;
    try {
      sucess = pjCore.reConnect(realm);
    } catch (Exception e) {
      // SocketException, VoipException, or a message containing "120101" return false, so the
      // caller counts the attempt. onUnknownException uses the same test.
      if (e instanceof SocketException || e instanceof VoipException) {
        return false;
      }
      if ((e) != null && (e.getMessage()) != null && (e.getMessage().contains("120101"))) {
        return false;
      }
    }
    // On success the task is dropped only if it is still current, because retryTask may have
    // changed while the lock was released.
    synchronized (this) {
      if (sucess && retryTask == task) {
        retryTask = null;
      }

      return sucess;
    }
  }

  /**
   * Run by RetryInitTask after a failed core construction. It acts only while status is still 2,
   * the value the loop leaves during the wait. A high-speed network sets 1, so the loop tries
   * construction again; otherwise status becomes 5.
   */
  final void retryInit() {
    synchronized (this) {
      if (status == 2) {
        boolean netOk = NetUtil2.isHighSpeed(this.context, this.highSpeedRequired);
        if (!netOk) {
          this.status = 5;
        } else {
          this.status = 1;
        }
      }
    }
  }

  /**
   * Run by RetryInviteTask after a failed construction on the invite path. It acts only while
   * status is still 10. It passes false to isHighSpeed rather than highSpeedRequired. A high-speed
   * network sets 6, which re-enters the invite path; otherwise status becomes 5.
   */
  final void retryOutgoingInvite() {
    synchronized (this) {
      if (status == 10) {
        boolean netOk = NetUtil2.isHighSpeed(this.context, false);
        if (!netOk) {
          this.status = 5;
        } else {
          status = 6;
        }
      }
    }
  }

  /**
   * Run by NetworkRetryRunnable after a failed reconnect in shell 12, which left status at 3. It
   * acts only on status 3. Without high speed it sets 5. With it, it sets 12 and schedules a
   * CoreRefreshTask one second later to call core.wakeup(), so the loop handles 12.
   */
  final void retryNetworkReconnect() {
    synchronized (this) {
      if (status == 3) {
        if(!NetUtil2.isHighSpeed(context, highSpeedRequired)){
          this.status = 5;
        }else {
          status = 12;
          Timer timer = new Timer();
          timer.schedule(new CoreRefreshTask(this), 1000L);
        }
        VoipLog.info("VOIPENGINE", "retry reconnect success, status is " + this.status);
      }
    }
  }

  @Override
  public void onResult(final int result, final int code, final String reason, final String method) {
    StatusListener callListener = this.callListener;
    VoipLog.debug("VOIPENGINE", "callback state change: " + result + "; code:" + code + "; reason:" + reason);
    if (callListener == null) {
      return;
    }

    switch (result) {
      case 1:
        callListener.onEvent(5, new HeaderBlock("callback trying", method));
        break;
      case 2:
        callListener.onEvent(3, new HeaderBlock("callback success; inner reason " + reason, method));
        break;
      case 3:
        callListener.onEvent(2, new HeaderBlock(reason, method));
        break;
    }
  }

  /**
   * Stores state in callStatusCode and moves status. State 1 gives 11 and clears retryCount.
   * States 2 and 3 give 3 on a high-speed network, else 12. States 4 and 7 give 4 only from status
   * 10. State 5 gives 10 and state 6 gives 9. Any other state leaves status unchanged.
   */
  public void onCallStatusChanged(int state, HeaderBlock msg) {
    StatusListener callListener;
    synchronized (this) {
      callStatusCode = state;
      VoipLog.debug("voip hangup", "onCallStatusChanged, current is " + status + " input state is " + state);
      callListener = this.callListener;
      switch (state) {
        case 1:
          retryCount = 0;
          this.status = 11;
          break;
        case 2:
        case 3:
          if (!NetUtil2.isHighSpeed(this.context, highSpeedRequired)) {
            this.status = 12;
          } else {
            this.status = 3;
          }
          break;
        case 4:
        case 7:
          if (status == 10) {
            status = 4;
          }
          break;
        case 5:
          status = 10;
          break;
        case 6:
          status = 9;
          break;
      }
    } // end synchronized
    VoipLog.info("VOIPENGINE", "call status change cause core changed to " + status);
    // The listener runs after the monitor is released, using the copy read inside it, so listener
    // code never runs while holding this lock.
    if (callListener != null) {
      VoipLog.info("VOIPENGINE", "send status change " + state);
      callListener.onEvent(state, msg);
    }
  }

  public void logEntry(EventBundle entry){
    LogWriter.write(entry);
  }

  @Override
  public void setSettings(ConnectionState connectionState){
    this.networkConfig = connectionState.copy();
  }

  @Override
  public void setListener(StatusListener e){
    synchronized (this){
      this.callListener = e;
    }
  }

  public void onUnknownException(Exception e) {
    synchronized (this) {
      boolean retry = true;
      if (e instanceof SocketException || (e instanceof VoipException)) {
        retry = false;
      } else if ((e) != null && (e.getMessage()) != null && (e.getMessage().contains("120101"))) {
        retry = false;
      }
      if (retry) {
        VoipLog.error("VOIPENGINE", "[TID:" + Thread.currentThread().getId() + "]Unknown Exception: " + e.getMessage() + "\nretry count: " + retryCount);
        VoipLog.error("VOIPENGINE", "exception stack start");
        StackTraceElement[] stack = e.getStackTrace();
        for (StackTraceElement l : stack) 
          VoipLog.error("VOIPENGINE", l.toString());
        VoipLog.error("VOIPENGINE", "exception stack end");
        if (retryCount < 5) {
          retryCount++;
          if (this.core != null) {
            this.core.release();
            this.core = null;
          }
          status = 1;
        } else {
          VoipLog.warn("VOIPENGINE", "MAX RETRY COUNT, SHUTDOWN");
          reset();
        }
      } else {
        VoipLog.info("VOIPENGINE", "socket error, it should be network problem. waiting for network status changed");
        status = 5;     // network error, waiting for network  recovery
        // A failed disconnect is logged and swallowed, so status stays 5.
        try {
          if (core != null) {
            core.disconnect();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          VoipLog.error("VOIPENGINE", "error in onUnknownException, pjCore.disconnect.\n" + ex.getMessage());
        }
        VoipLog.info("VOIPENGINE", "call status change cause core changed to " + status);
      }
    }
  }

  @Override
  public void setUser(String proxy) {
    this.proxy = proxy;
  }

  @Override
  public void register(String name, String token, String scope, String address, String bind, String realm) {
    VoipLog.info("VOIPENGINE", "user setAccountInfo name:" + name);
    Assert.assertNotNull(name);
    Assert.assertNotNull(token);
    Assert.assertNotNull(scope);
    Assert.assertNotNull(address);

    synchronized (this) {
      if (status != 0) {
        DebugPrinter.log("voipdev", "----------------mStatus=" + status);
        throw new SetupException();
      }
      this.userName = name;
      this.password = token;
      this.authId = scope;
      this.proxyAddress = address;
      this.transport = bind;
      this.realm = realm;
      status = 1;
      initRetryCount = 0;

      if (core != null) {
        core.wakeup();
      }
    }
  }

  @Override
  public void setHandler(VideoFrameConfig mediaBlock) {
    this.mediaConfig = mediaBlock.copy();
  }

  @Override
  public void setSpeaker(boolean speakerOn) {
    this.autoRestart = speakerOn;
  }

  @Override
  public void setCodecs(CodecInfo[] array) {
    CodecManager.setCodecs(array);
  }

  /**
   * Loads the native pjsua2 library from the directory stored under "oem_voip_libpath" when that
   * is set and the file exists, otherwise by library name. Both "/x/lib" and "/x/lib/" become
   * "/x/lib/libpjsua2.so". UnsatisfiedLinkError is an Error, not an Exception, so it is named in
   * the catch. Any failure returns false.
   */
  public boolean loadSoFile() {
    String voipSoPath = ConfigStore.getString("oem_voip_libpath", "");
    try {
      if (voipSoPath.equals("")) {
        System.loadLibrary("pjsua2");
      } else {
        if (voipSoPath.endsWith("/")) {
          voipSoPath = voipSoPath + "libpjsua2.so";
        } else {
          voipSoPath = voipSoPath + "/libpjsua2.so";
        }

        File voipFile = new File(voipSoPath);
        if (voipFile.exists()) {
          System.load(voipSoPath);
        } else {
          System.loadLibrary("pjsua2");
        }
      }
    } catch (Exception | UnsatisfiedLinkError e) {
      if (DebugLog.enabled) {
        DebugLog.log("VoipCore loadSoFile fail", "exception:" + e.getMessage());
      }
      return false;
    }
    return true;
  }

  @Override
  public boolean initialize(String remoteNumber, boolean video, int callbackSec, String customParams, boolean manualNetworkChange, boolean immediate, boolean highSpeed) {
    // The CallStat is attached only when a core exists. substring(1) drops the first character of
    // each number, so remoteNumber must not be empty here, and the default " noaccount" becomes
    // "noaccount".
    if (core != null) {
      CallStat callStat = new CallStat(context);
      String localAccount = ConfigStore.getString("touchpal_phonenumber_account", " noaccount");
      String callId = buildCallId(localAccount.substring(1), remoteNumber.substring(1));
      VoipLog.info("VOIPENGINE", "voipcallstat callid= " + callId);
      callStat.setCallId(callId);                                    //call_idxxx
      callStat.setLocalNumber(localAccount.substring(1));                //localno
      callStat.setRemoteNumber(remoteNumber.substring(1));              //remoteno
      if (immediate) {
        callStat.setCallStyle(2);         //callstyle
      }
      core.setCallStat(callStat);
    }

    synchronized (this) {
      VoipLog.info("VOIPENGINE", "invite case core status is " + status);
      VoipLog.info("VOIPENGINE", "inviteCall [TID:" + Thread.currentThread().getId() + "]");
      hangingUp = false;
      if (status == 0 || status == 13 || status == 14) {
        VoipLog.debug("VOIPENGINE", "core is not ready");
        throw new CoreNotReadyException();
      }

      if (userName==null || password==null || authId==null || proxyAddress == null) {
        VoipLog.debug("VOIPENGINE_CALL", "account null exception in invite");
        throw new CoreNotReadyException();
      }

      // Immediate invites skip every network check below.
      if (immediate) {
        pendingInvite = new InviteParams(remoteNumber, video, callbackSec, customParams, immediate, highSpeed);
        if(core!=null) core.wakeup();
        return true;
      }

      if (!manualNetworkChange && NetUtil2.isRestricted(context)) {
        throw new NetworkException();
      }

      if (!NetUtil2.isConnected(context)) {
        throw new NetworkException();
      }

      if (status == 5) {
        VoipLog.info("VOIPENGINE_CALL", "inviteCall network isHighSpeed: " + NetUtil2.isHighSpeed(this.context, this.highSpeedRequired));
      }
      if(core!=null) core.wakeup();
      VoipLog.debug("VOIPENGINE_CALL", "postpone start:status:" + this.status);
      boolean postponeInvite;
      // Status 5 sends now. Status 2 or 12 leaves the invite pending with status unchanged. Status
      // 3 or 4 sends now; with highSpeedRequired this also needs a connection. Anything else, such
      // as 10 or 11 during a call, returns false and stores nothing.
      if (status == 5) {
        postponeInvite = false;
      } else if (status == 2
              || status == 12) {
        postponeInvite = true;
      } else if (this.highSpeedRequired) {
        if ((status == 5
            || status == 0
            || status == 4
            || status == 3)
            && NetUtil2.isConnected(context)) {
          postponeInvite = false;
        } else {
          return false;
        }
      } else if (status == 4
              || status == 3) {
        postponeInvite = false;
      } else {
        return false;
      }

      VoipLog.debug("VOIPENGINE_CALL", "postpone end:status:" + this.status + " postpone_invite=" + postponeInvite);
      if (core != null) {
        core.resetLocalAddress();
      }

      pendingInvite = new InviteParams(remoteNumber, video, callbackSec, customParams, immediate, highSpeed);
      // A postponed invite leaves status as it is. Later, shell 1 or shell 12 in run() turns a
      // pending invite into status 6.
      if (!postponeInvite) {
        status = 6;
      }
      if(core!=null) core.wakeup();
    }
    return true;
  }

  public void refreshCore(){
    if(core!=null) core.wakeup();
  }

  @Override
  public void setProxy(String proxy) {
    // realm is what tryDelayReconnect and shell 12 pass to reConnect, and it is given to each new
    // core.
    this.realm = proxy;
  }

  @Override
  public void setEchoCancel(boolean echoServer) {
    this.highSpeedRequired = !echoServer;
  }

  public Context getContext() {
    return context;
  }

  @Override
  public boolean isRegistered() {
    return autoRestart;
  }

  @Override
  public boolean isActive() {
    // True while the worker thread started by the constructor is running.
    return isAlive();
  }

  @Override
  public void hangUp() {
    // The constructor has already started the worker; a thread starts only once.
    if (getState() == Thread.State.NEW) {
      start();
    }
  }

  @Override
  public void answer() {
    VoipLog.info("VOIPENGINE", "user answer");
    synchronized (this) {
      if (status != 9) {
        return;
      }
      status = 7;
      if (core != null) {
        core.wakeup();
      }
    }
  }

  @Override
  public void mute() {
    VoipLog.info("VOIPENGINE_HANGUP", "user hangup thread:" + this.getId());
    hangingUp = true;
    synchronized (this) {
      Timer timer = new Timer();
      timer.schedule(new HangupTask(this), 600L);
    }
  }

  @Override
  public int getCallState() {
    synchronized (this) {
      int state = 4;
      switch (status) {
        case 4:
          state = 3;
          break;
        case 9:
          state = 6;
          break;
        case 10:
          state = 5;
          break;
        case 11:
          state = 1;
          break;
      }
      return state;
    } // synchronized(this)
  }

  @Override
  public void release() {
    synchronized (this) {
      VoipLog.debug("VOIPENGINE", String.format("notifyNetworkChange start"));
      if (this.status == 4
              || this.status == 5
              || this.status == 3) {
        this.status = 12;
        this.connectRetryCount = 0;
      }
      if (status == 10
              || status == 9
              || status == 11) {
        boolean isHighspeed = NetUtil2.isHighSpeed(this.context, this.highSpeedRequired);
        VoipLog.debug("VOIPENGINE", String.format("on network change notify! higi speed flag is %s, core status is %d", isHighspeed ? "TRUE" : "FALSE", status));

        if (!isHighspeed) {
          // With no core yet (its creation awaits a retry) there is no call to hang up: the retry
          // checks the network again.
          PjsipCore pjCore = core;
          if (pjCore != null) {
            CallStat callStat = pjCore.getCallStat();
            if (callStat != null) {
              callStat.setReason("network disconnect");
              callStat.setDetail("network disconnect");
            }
            this.status = 8;
          }
        }
      }

      if (core != null) {
        core.wakeup();
      }
    }
  }

  @Override
  public void reset() {
    VoipLog.info("VOIPENGINE", "user shutdown");
    synchronized (this) {
      pendingInvite = null;
      switch (status) {
        case 0:
        case 13:
          return;
        default:
          status = 13;
          if (core != null) {
            core.wakeup();
          }
          break;
      }
    }
  }

  @Override
  public VideoFrameConfig getHandler() {
    return mediaConfig.copy();
  }

  @Override
  public void unmute() {
    VoipLog.debug("VOIPENGINE", "deinit core");
    synchronized (this) {
      status = 14;
      if (core != null) {
        core.wakeup();
      }
    }
  }

  @Override
  public ConnectionState getSettings() {
    return networkConfig;
  }

  @Override
  public void run() {
    VoipLog.debug("VOIPENGINE", "voipcore start run");
    int shell = -1;
    InviteParams invite = null;
    while (true) {
      shell = -1;
      synchronized (this) {
        // Immediate invites are sent here through inviteHandler while the monitor is held, then
        // dropped whether or not the call threw.
        if (pendingInvite != null && pendingInvite.immediate && inviteHandler != null) {
          try {
            DebugPrinter.log("VOIPENGINE", "callback result" + inviteHandler.invite(userName, proxy, this, pendingInvite.remoteNumber, pendingInvite.customParams));
          } catch (Exception e) {
            VoipLog.debug("VOIPENGINE", "callback invite exception :" + e.getMessage());
            e.printStackTrace();
          }
          pendingInvite = null;
        }

        switch (status) {
          // Status 1 is set by register(), retryInit() or onUnknownException. Without any
          // connection it goes straight to 5; otherwise status 2 holds while shell 1 builds the
          // core.
          case 1:
            if (!NetUtil2.isConnected(this.context)) {
              this.status = 5;
            } else {
              shell = 1;
              status = 2;
            }
            break;
          case 8:
            shell = 8;
            break;
          case 7:
            shell = 7;
            break;
          case 12:
          {
            VoipLog.info("VOIPENGINE", "run STATUS_REQUEST_NETWORK_CHANGE");
            boolean success = false;
            // With no core, up to three back-to-back high-speed checks decide between building a
            // core (shell 1, status 2) and giving up with status 5. A pending invite is failed
            // with event 4 only when a listener is set; otherwise it stays pending.
            if (core == null) {
              for (int retryCount = 0; retryCount < 3; retryCount++) {
                if (NetUtil2.isHighSpeed(context, highSpeedRequired)) {
                  success = true;
                  break;
                }
              }

              if (success){
                shell = 1;
                this.status = 2;
              }else {
                VoipLog.info("VOIPENGINE", "run STATUS_NETWORK_ERROR");
                this.status = 5;
                if (pendingInvite != null) {
                  if (this.callListener != null) {
                    pendingInvite = null;
                    this.callListener.onEvent(4, new HeaderBlock("network error in invite request"));
                  }
                }
              }
            } else {
              shell = 12;
            }
            break;
          }
          // Statuses 13 and 14 return to 0 here, before their action runs, so register() is
          // accepted again right away.
          case 13:
            shell = 13;
            status = 0;
            break;
          case 6:
            // The invite is copied into a local now, because pendingInvite may change once the
            // monitor is released.
            invite = pendingInvite;
            VoipLog.debug("VOIPENGINE_CALL", "STATUS_REQUEST_OUTGOING");
            shell = 6;
            status = 10;
            break;
          case 14:
            shell = 14;
            this.status = 0;
          default:
            break;
        }
      }

      try {
        if (shell == 1) {
          // Shell 1: an existing core is reconnected through status 12 rather than rebuilt.
          if (core != null) {
            synchronized (this) {
              this.status = 12;
              continue;
            }
          }
          VoipLog.info("VOIPENGINE", "[TID:" + Thread.currentThread().getId() + "]create pjsip core");
          try{
            // The core is built only on a high-speed network. Otherwise core stays null, but
            // status still moves on to 3 or 6; in the 6 case shell 6 builds the core.
            if (NetUtil2.isHighSpeed(this.context, this.highSpeedRequired)) {
              core = new PjsipCore(this, userName, password, authId,
                      proxyAddress, transport, realm, proxy, mediaConfig, networkConfig, this.context);
            }
            initRetryCount = 0;
            synchronized (this){
              // If another call changed status while the core was being built, for example reset()
              // setting 13, that status is kept.
              if (this.status != 2) {
                continue;
              }
              if(pendingInvite != null)
                status = 6;
              else status = 3;
            }
          } catch (VoipException e){
            // After a failure status stays 2, which the switch ignores, until RetryInitTask calls
            // retryInit() after 5, 10, 15 or 20 s. The fifth failure sets 5 and, when a listener
            // is set, fails a pending invite with event 4.
            synchronized (this){
              initRetryCount++;
              if(initRetryCount > 4){
                VoipLog.warn("VOIPENGINE", "retry max init times, switch to network error");
                if (pendingInvite != null) {
                  if (this.callListener != null) {
                    pendingInvite = null;
                    this.callListener.onEvent(4, new HeaderBlock("touch edge failed in pjsipcore init"));
                  }
                }
                status = 5;
              }else{
                VoipLog.info("VOIPENGINE", "retry init in " + (initRetryCount * 5000)/1000 + " s");
                Timer timer = new Timer();
                timer.schedule(new RetryInitTask(this), (initRetryCount * 5000));
              }
            }
          }
        } else if (shell == 13) {
          if (core != null) {
            core.disconnect();
            if (wakeLock != null && wakeLock.isHeld()) {
              wakeLock.release();
            }
          }
          continue;
        } else if (shell == 14) {
          synchronized (this) {
            if (core != null) {
              core.release();
              core = null;
              if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
              }
            }
            continue;
          }
        } else if (shell == 6) {
          // Shell 6 with no core builds one first. On failure status stays 10 until
          // RetryInviteTask calls retryOutgoingInvite() after 5, 10, 15 or 20 s. The fifth failure
          // sets 5 and drops the invite with event 4.
          if (core == null) {
            VoipLog.info("VOIPENGINE", "[TID:" + Thread.currentThread().getId() + "]create pjsip core");
            try{
              // The core is written without the lock, then the loop goes back to status 6 to send
              // the invite on the new core unless the status has changed meanwhile.
              core = new PjsipCore(this, userName, password, authId,
                      proxyAddress, transport, realm, proxy, mediaConfig, networkConfig, this.context);
              initRetryCount = 0;
              synchronized (this) {
                if (status == 10) {
                  status = 6;
                }
              }
              continue;
            } catch (VoipException e){
              synchronized (this){
                initRetryCount++;
                if(initRetryCount > 4){
                  VoipLog.warn("VOIPENGINE", "invite request retry max init times, switch to network error");
                  status = 5;
                  pendingInvite = null;
                  if (this.callListener != null) {
                    this.callListener.onEvent(4, new HeaderBlock("touch edge failed in pjsipcore init"));
                  }
                }else{
                  VoipLog.info("VOIPENGINE", "invite request retry init in " + (initRetryCount * 5000)/1000 + " s");
                  Timer timer = new Timer();
                  timer.schedule(new RetryInviteTask(this), (initRetryCount * 5000));
                }
              }
            }
          } else {
            VoipLog.debug("VOIPENGINE", "start pjCore.invite");
            // Sends the invite copied when status went from 6 to 10 in the switch above.
            core.inviteCall(invite.remoteNumber, invite.video, invite.callbackSec, invite.customParams, invite.highSpeed);
            pendingInvite = null;
          }
        } else if (shell == 7) {
          // Shell 7 comes from answer() setting status 7.
          core.sendCallUpdate();
        } else if (shell == 8) {
          VoipLog.debug("VOIPENGINE", "voipcore deal with status_request_hangup");
          // Shell 8 comes from release() setting status 8 when the network drops during a call.
          core.hangup();
          if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
          }
        } else if (shell == 12) {
          // Shell 12 sets status 3 before reconnecting. If the attempt fails and a
          // NetworkRetryRunnable is posted, retryNetworkReconnect() needs that 3.
          boolean isHighSpeed = NetUtil2.isHighSpeed(this.context, this.highSpeedRequired);

          if (isHighSpeed) {
            synchronized (this) {
              this.status = 3;
            }
            VoipLog.debug("VOIPENGINE", "get request network change");
            if (core.reConnect(realm)) {
              connectRetryCount = 0;
              synchronized (this) {
                if (pendingInvite != null) {
                  status = 6;
                }
              }
            } else {
              /* pjCore.reConnect failed , try later*/
              synchronized (this) {
                // Failed reconnects wait 5, 10, 15 or 20 s through a NetworkRetryRunnable posted
                // on the core. The fifth failure records the call stat, fails a pending invite
                // with event 4 when a listener is set, and sets 5.
                connectRetryCount++;
                if (connectRetryCount > 4) {
                  VoipLog.warn("VOIPENGINE", "retry max connect times, switch to network error");
                  if (pendingInvite != null) {
                    if (this.callListener != null) {
                      pendingInvite = null;
                      if (core.getCallStat() != null) {
                        core.getCallStat().setEndState(String.valueOf(4));
                        core.getCallStat().setReason("state core not ready");
                        core.getCallStat().setDetail("state core not ready");
                        core.sendCallStatInfo(core.getCallStat());
                      }
                      this.callListener.onEvent(4, new HeaderBlock("invite request failed in request network change"));
                    }
                  }
                  status = 5;
                  connectRetryCount = 0;
                } else {
                  VoipLog.info("VOIPENGINE", "retry reconnect in " + (connectRetryCount * 5000)/1000 + " s");
                  new NetworkRetryRunnable(this, (connectRetryCount * 5000));
                }
              }
            }
          } else {
            // Without high speed, a pending invite is still attempted through status 6. With none
            // pending, the core is disconnected and status becomes 5.
            synchronized (this) {
              if (pendingInvite != null) {
                VoipLog.debug("VOIPENGINE", "synchronized mInvite != null");
                this.status = 6;
              } else {
                VoipLog.debug("VOIPENGINE", "synchronized mInvite == null");
                this.status = 5;
                core.disconnect();
              }
            }
          }
        }
      } catch (Exception e) {
        // Any exception from the actions above goes to onUnknownException, and the loop goes on.
        onUnknownException(e);
      }//try

      // A header change is applied once when a core exists, then cleared whether or not it was
      // applied.
      if (pendingAction != null) {
        if (core != null) {
          try {
            if (!this.pendingAction.reset) {
              if (this.pendingAction.pendingValue != null) {
                this.core.addExtraHeader(pendingAction.pendingValue);
              }
            } else {
              this.core.removeExtraHeader();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        pendingAction = null;
      }
      // Before any callback, callStatusCode is 4, so setEndpointMode is used. Without a core the
      // thread sleeps one second, so status changes from other threads are seen within about that
      // long; an interrupt is ignored.
      if (core != null) {
        if(callStatusCode == 1){
          core.setEndpointOption(1000);
        }else {
          core.setEndpointMode(1000*1000);
        }

      }else{
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
      }
    }//while
  }
}
