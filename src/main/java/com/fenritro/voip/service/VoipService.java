/*
 * Runs an Android service that holds one EngineControl call core, creates it lazily from stored
 * account settings and exposes call actions to a binder and to static helpers. handleIntent routes
 * start intents by action. Account setup registers the core and the broadcast receivers, and
 * unregister and unbind tear them down. Network and 3G changes end in a release call on the core,
 * and an empty action puts the service in the foreground. Every method that calls into the core
 * checks it for null first and only logs when it is missing, and onDestroy asks for the service to
 * be started again.
 */
package com.fenritro.voip.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import unnamed.AutoUpdateReceiver;
import unnamed.CheckLockReceiver;
import unnamed.CodecInfo;
import unnamed.CodecManager;
import unnamed.ConfigStore;
import unnamed.ConnectionState;
import unnamed.CoreNotReadyException;
import unnamed.DebugLog;
import unnamed.DebugPrinter;
import unnamed.EdgeServerUpdater;
import unnamed.EngineControl;
import unnamed.LogWriter;
import unnamed.NetUtil2;
import unnamed.NetworkChangeReceiver;
import unnamed.NetworkException;
import unnamed.SetupException;
import unnamed.StunServerInfo;
import unnamed.VideoFrameConfig;
import unnamed.VoipBinder;
import unnamed.VoipCallback;
import unnamed.VoipCoreFactory;
import unnamed.VoipDefaults;
import unnamed.VoipEventListener;
import unnamed.VoipInitializer;
import unnamed.VoipLog;

public class VoipService extends Service {
  private AutoUpdateReceiver autoUpdateReceiver;
  private BroadcastReceiver networkChangeReceiver;
  private CheckLockReceiver checkLockReceiver;
  private VoipEventListener voipListener;
  /**
   * Null until initVoipCoreWithName runs with a non-empty user name; every method that calls into
   * it checks for null first.
   */
  private EngineControl voipCore;
  /**
   * Created with the service and returned unchanged from every onBind call.
   */
  private VoipBinder binder = new VoipBinder(this);
  /**
   * Lets registerReceivers and unregisterReceivers each act only when the receivers are in the
   * opposite state.
   */
  private boolean receiversRegistered = false;
  private VoipCallback callback;

	  /**
	   * Reads the account server, a token of at most 36 characters and a secret from ConfigStore,
	   * creates and wires the core on first use, then applies config, refreshes the edge server
	   * and registers the account. The token is rebuilt from the stored cookie whenever VOIP_TOKEN
	   * is empty or longer than 36 characters. An empty cookie gives substring(0, 0), an empty
	   * token, which is stored and rebuilt again on the next call.
	   */
	  private void initVoipCoreWithName(String userName, Context context, boolean isP2Pcall) {
	    Object string = ConfigStore.getString("touchpal_register_account_server", null);
	    if (TextUtils.isEmpty((CharSequence)string)) {
	      boolean bl = !TextUtils.isEmpty((CharSequence)userName);
	    }
	    String voipToken = ConfigStore.getString("VOIP_TOKEN", "");
	    if (TextUtils.isEmpty((CharSequence)voipToken) || voipToken.length() > 36) {
	      int end;
	      int start;
	      voipToken = ConfigStore.getString("seattle_tp_cookie", "");
	      DebugPrinter.log(VoipService.class, "initVoipCoreWithName, seattle cookie is: <hidden>");
	      String authHead = "auth_token=";
	      // Skips the 11-character auth_token= prefix when the cookie carries it.
	      if (voipToken.startsWith("auth_token=")) {
	        start = authHead.length();
	      } else {
	        start = 0;
	      }
	      // The end is 36 characters past the start, so the prefix, when present, is not counted.
	      end = 36 + start;
	      int countBarcketBehiend = voipToken.length();
	      // Caps the end at the cookie length so substring cannot run past it. Example: a prefixed
	      // 51-character cookie gives substring(11, 47), 36 characters. An unprefixed 50-character
	      // one gives substring(0, 36), 36 characters.
	      int cookie = end >= countBarcketBehiend ? countBarcketBehiend : end;
	      voipToken = voipToken.substring(start, cookie);
	      // Storing the trimmed value lets later calls skip the rebuild while it stays between 1
	      // and 36 characters.
	      ConfigStore.putString("VOIP_TOKEN", voipToken);
	      if (DebugLog.sDebug) {
	        DebugLog.trace("VoipService tokenChanged", "token:<hidden>");
	      }
	    }
	    String passwd2 = ConfigStore.getString("seattle_tp_secret", "");
	    DebugPrinter.log(VoipService.class, "initVoipCore, name: " + userName + ", passwd: <hidden>");

	    if (!TextUtils.isEmpty((CharSequence)userName)) {
	      DebugPrinter.log(VoipService.class, "initVoipCore, voip token is: <hidden>");
	      // The setup below runs only when the core is first created; on later calls the existing
	      // core keeps its listener, user string and echo-cancel flag, and only the config and
	      // registration steps repeat.
	      if (this.voipCore == null) {
	        this.voipCore = VoipCoreFactory.getVoipCore(context);

	        // The stored 3G flag goes through setEchoCancel, the same call set3GOnlineEnable makes
	        // when the flag changes later.
	        boolean bl = ConfigStore.getBoolean("enable_3g_online", false);
	        this.voipCore.setEchoCancel(bl);

	        this.voipListener = new VoipEventListener(this, this.voipCore);
	        this.voipCore.setListener(this.voipListener);
	        // The user string joins four fixed values with slashes.
	        this.voipCore.setUser( String.format( "%s/%s/%s/%s", new Object[] { "com.fenritro.voip", "5000", "Android",
	                "OEM 083 B15 100" }) );
	      }
	      // Runs config, edge-server refresh, register with a mode-less network header, then
	      // onNetworkChanged; a SetupException in any step is logged and skips the steps after it.
	      try {
	        this.applyVoipConfig(context);
	        this.updateEdgeServer();
	        String sessionToken = ConfigStore.getString("voip_c2c_session_token", null);
	        DebugPrinter.info("VOIPCALL", "setAccountInfo's sessionToken: <hidden>");
	        this.voipCore.register(userName, passwd2, (String)string, voipToken, sessionToken, this.buildNetworkHeader(null));
	        this.onNetworkChanged();
	      }
	      catch (SetupException setupException) {
	        VoipLog.warn("VOIPCALL", "ChangeAccountRunningExcetpion");
	        DebugPrinter.printException(setupException);
	      }
	      finally {
	        // Runs whether or not setup succeeded, so a P2P caller with a non-empty user name
	        // always gets the INVITE_CALL broadcast.
	        if (isP2Pcall) {
	          Intent intent = new Intent();
	          intent.setAction("com.fenritro.voip.action.INVITE_CALL");
	          context.sendBroadcast(intent);
	        }
	      }
	    }
	  }

  public static VoipCallback setCallback(VoipService voipService, VoipCallback voipCallback) {
    return voipService.callback = voipCallback;
  }

  /**
   * Returns null until the core has been created.
   */
  public static EngineControl getVoipCore(VoipService voipService) {
    return voipService.voipCore;
  }

  /**
   * Each action runs only its own branch, and a non-empty action that matches none does nothing.
   */
  private void handleIntent(Intent intent) {
    String string;
    if (intent == null) {
      return;
    }
    Context context = this.getApplicationContext();
    DebugPrinter.info("VOIPCALL", "VoipService: onStartCommand: " + (string = intent.getAction()));
    // Receivers are registered even when enable_voip is off and the core is not set up.
    if ("action.voip.set_account".equals(string)) {
      this.enableVoipIfConfigured(context);
      this.registerReceivers(context);
      return;
    }
    if ("action.voip.unregister".equals(string)) {
      this.unregisterAccount(context);
      this.unregisterReceivers(context);
      return;
    }
    // Like unregister, but calls unmute on the core instead of reset; both remove the receivers.
    if ("action.voip.unbind_account".equals(string)) {
      this.unbindAccount(context);
      this.unregisterReceivers(context);
      return;
    }
    // Unlike onNetworkChanged, which only calls release, this path first hands the core a fresh
    // header through setProxy.
    if ("action.voip.network_change".equals(string)) {
      if (this.voipCore != null) {
        String head = null;
        this.voipCore.setProxy(this.buildNetworkHeader(head));
        this.voipCore.release();
        return;
      }
      VoipService.logVoipCoreMissing("When NetworkChanged from VoipService!");
      return;
    }
    // Reads the flag from the "bundle" extra that startVoipService attaches, stores it so a
    // later-created core picks it up, applies it to any current core, then calls release through
    // onNetworkChanged.
    if ( "com.fenritro.voip.action.SET_3G_OPTION".equals(string)) {
      Bundle bundle = intent.getBundleExtra("bundle");
      VoipLog.info("VOIPCALL", "set 3G online enable");
      boolean is3GEnable = bundle.getBoolean("3g_enable");
      ConfigStore.putBoolean("enable_3g_online", is3GEnable);
      VoipLog.info("VOIPCALL", "set voip core online: " + is3GEnable);
      this.set3GOnlineEnable(is3GEnable);
      this.onNetworkChanged();
    } else {
      if ( "com.fenritro.voip.action.UPDATEEDGESERVER".equals(string)) {
        this.updateEdgeServer();
      }

      // Covers null as well as empty actions, including the action-less start that onDestroy
      // sends; the fixed id 1 means repeated starts reuse one notification.
      if (TextUtils.isEmpty((CharSequence)string)) {
        Notification notification = new Notification();
        // A foreground notification needs an id other than 0 and, since Android 8, a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
          // Re-creating an existing channel id does not add a second channel.
          manager.createNotificationChannel(new NotificationChannel("voip_service", "VoIP", NotificationManager.IMPORTANCE_MIN));
          notification = new Notification.Builder(this, "voip_service").setSmallIcon(android.R.drawable.sym_call_outgoing).build();
        }
        this.startForeground(1, notification);
      }
    }
  }

  public static void updateStunServersFromList(VoipService voipService, List<StunServerInfo> stunServerInfoList) {
    voipService.updateStunServers(stunServerInfoList);
  }

  public static void logVoipCoreMissing(String string) {
    VoipLog.warn("VOIPCALL", "VoipCore is null: " + string);
  }

  /**
   * Turns each server entry into a CodecInfo of socket address and method and passes the array to
   * setCodecs. Holds the CodecManager class lock throughout, so it cannot interleave with other
   * code synchronized on that class.
   */
  private void updateStunServers(List<StunServerInfo> servers) {
    synchronized (CodecManager.class) {
      CodecInfo[] codecs;
      // A null or empty list returns before the core is touched, leaving it unchanged.
      if (servers == null || servers.size() == 0) {
        DebugPrinter.log(CodecManager.class, "updateStunServers: param is null, not updated!");
        return;
      }
      ArrayList<CodecInfo> codecList = new ArrayList<CodecInfo>();
      int size = servers.size();
      if (size > 0) {
        for (int i = 0; i < size; ++i) {
          StunServerInfo server = servers.get(i);
          String ip = server.host;
          int port = server.port;
          int method = server.method;
          // An entry whose address cannot be built, such as a null host or a port outside 0 to
          // 65535, is logged and skipped while the other entries are still used.
          try {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, port);
            codecList.add(new CodecInfo(inetSocketAddress, method));
          } catch (Exception e) {
            DebugPrinter.printException(e);
          }
        }
      }
      // When every entry failed, the array is empty and setCodecs is not called.
      if ((codecs = codecList.toArray(new CodecInfo[codecList.size()])) != null && codecs.length > 0) {
        if (this.voipCore != null) {
          this.voipCore.setCodecs(codecs);
        } else {
          VoipService.logVoipCoreMissing("When updateStunServers from VoipService!");
        }
      }
      int len = codecs.length;
      for (int i = 0; i < len; i++) {
        CodecInfo codecInfo = codecs[i];
        DebugPrinter.log(VoipService.class, "updateStunServers: " + codecInfo.address.getAddress() + ", " + codecInfo.address.getPort() + ", " + codecInfo.method);
      }
      return;
    }
  }

  /**
   * Sends no action and no bundle, which handleIntent treats as the foreground request.
   */
  public static boolean startVoipService(Context context) {
    return VoipService.startVoipService(context, null, null);
  }

  /**
   * Returns true whatever happens. The bundle travels under the "bundle" key that the
   * SET_3G_OPTION branch reads.
   */
  public static boolean startVoipService(Context context, String action, Bundle bundle) {
    DebugPrinter.log(VoipService.class, "Start Voip Service, action: " + action);
    Intent intent = new Intent(context, VoipService.class);
    if (!TextUtils.isEmpty((CharSequence)action)) {
      intent.setAction(action);
    }
    if (bundle != null) {
      intent.putExtra("bundle", bundle);
    }
    context.getApplicationContext().startService(intent);
    return true;
  }

  public static VoipCallback getCallback(VoipService voipService) {
    return voipService.callback;
  }

  /**
   * Builds a semicolon-separated key=value list of device and network facts, used for
   * registration, setProxy and invites. Manufacturer and model lose every character other than
   * ASCII letters, digits and underscore, so "A-1 Pro" becomes "A1Pro". With mode "back", type -1
   * and no net name the result looks like
   * manufacturer=X;model=Y;network=-1;roaming=0;mode=back;bssid="...".
   */
  private String buildNetworkHeader(String string) {
    Context context = this.getApplicationContext();
    StringBuilder builder = new StringBuilder();
    builder.append("manufacturer=").append(Build.MANUFACTURER.replaceAll("\\W", ""));
    builder.append(";").append("model=").append(Build.MODEL.replaceAll("\\W", ""));
    int connType =  NetUtil2.getNetworkType(context);
    builder.append(";").append("network=").append(connType);
    String networkName = NetUtil2.getNetworkName(context);
    if (false == TextUtils.isEmpty((CharSequence)networkName)) {
      builder.append(";").append("netname=").append(networkName);
    }
    builder.append(";").append("roaming=").append( NetUtil2.isRoaming() ? "1" : "0");
    if (false == TextUtils.isEmpty((CharSequence)string)) {
      builder.append(";").append("mode=").append(string);
    }
    // the bssid is only reported for network type -1
    if (-1 == connType) {
      String bssid = NetUtil2.getBssid(context);
      if (false == TextUtils.isEmpty((CharSequence)bssid)) {
        builder.append(";").append("bssid=\"").append(bssid).append("\"");
      }
    }
    
    return builder.toString();
    
  }

  /**
   * Dynamically registers three receivers on the given context and starts LogWriter; the flag
   * makes a second call, such as set_account after onCreate, do nothing.
   */
  private void registerReceivers(Context context) {
    if (this.receiversRegistered) {
      return;
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    // A receiver object still held is reused; otherwise a new one is created.
    if (this.networkChangeReceiver == null) {
      this.networkChangeReceiver = new NetworkChangeReceiver();
    }
    context.registerReceiver(this.networkChangeReceiver, intentFilter);
    IntentFilter intentFilter2 = new IntentFilter();
    intentFilter2.addAction("com.fenritro.voip.action.autoupdate");
    if (this.autoUpdateReceiver == null) {
      this.autoUpdateReceiver = new AutoUpdateReceiver();
    }
    context.registerReceiver(this.autoUpdateReceiver, intentFilter2);
    IntentFilter intentFilter3 = new IntentFilter();
    intentFilter3.addAction("com.fenritro.voip.engine.action.checklock");
    if (this.checkLockReceiver == null) {
      this.checkLockReceiver = new CheckLockReceiver();
    }
    context.registerReceiver(this.checkLockReceiver, intentFilter3);
    LogWriter.start(context);
    this.receiversRegistered = true;
  }

  /**
   * Unregisters the connectivity and auto-update receivers, drops them so the next registration
   * creates new ones, and stops LogWriter.
   */
  private void unregisterReceivers(Context context) {
    if (!this.receiversRegistered) {
      return;
    }
    if (this.networkChangeReceiver != null) {
      context.unregisterReceiver(this.networkChangeReceiver);
      this.networkChangeReceiver = null;
    }
    if (this.autoUpdateReceiver != null) {
      context.unregisterReceiver(this.autoUpdateReceiver);
      this.autoUpdateReceiver = null;
    }
    LogWriter.stop(context);
    this.receiversRegistered = false;
  }

  /**
   * Always initializes as non-P2P, so no INVITE_CALL broadcast follows.
   */
  private void startVoipIfEnabled(Context context) {
    this.initVoipCore(context, false);
  }

  /**
   * Sets an inexact repeating RTC alarm that first fires now and then about every six hours
   * (21,600,000 ms = 6 × 3,600,000 ms), broadcasting the autoupdate action that AutoUpdateReceiver
   * listens for while registered. RTC alarms do not wake a sleeping device. Request code 0 with
   * FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so each onCreate replaces the
   * alarm instead of adding another.
   */
  private void scheduleAutoUpdate() {
    AlarmManager alarmManager = (AlarmManager)this.getSystemService("alarm");
    Intent intent = new Intent("com.fenritro.voip.action.autoupdate");
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 21600000L, pendingIntent);
  }

  /**
   * Pushes audio, FEC and wake-up settings from ConfigStore into the core; it runs on every
   * account setup, so changed settings take effect at the next set_account.
   */
  private void applyVoipConfig(Context context) {
    if (this.voipCore == null){
      return;
    }
    // When echo mode is off, the core's handler is not replaced.
    if (ConfigStore.getBoolean("voip_echo_mode", VoipDefaults.ECHO_MODE_DEFAULT)) {
      int aecOpt = ConfigStore.getInt("voip_aec_option", 1);
      int nsOpt = ConfigStore.getInt("voip_ns_option", 1);
      int thresOpt = ConfigStore.getInt("voip_agc_thres_option", 0);
      int gainOpt = ConfigStore.getInt("voip_agc_gain_option", 0);
      // rx and tx are stored in thousandths, so the default 1500 becomes 1.5f.
      float rxOpt = ConfigStore.getLong("voip_rx_option", 1500L) / 1000.0F;
      float txOpt = ConfigStore.getLong("voip_tx_option", 1500L) / 1000.0F;
      DebugPrinter.debug("VOIPENGINE_SOUND", "rxOpt:" + rxOpt + ";txOpt:" + txOpt);
      this.voipCore.setHandler(new VideoFrameConfig(aecOpt, nsOpt, thresOpt, gainOpt, rxOpt, txOpt));
      if (DebugLog.sDebug) {
          DebugLog.trace("VoipService.setVoipCoreConfig", "VoipService setVoipCoreConfig,"
            + "aecOpt=" + aecOpt + ",nsOpt=" + nsOpt + ",thresOpt=" + thresOpt + 
            ",gainOpt=" + gainOpt + ",rxOpt=" + rxOpt + ",txOpt=" + txOpt );
      }
    }
    
    if (this.voipCore.getHandler() != null) {
      VoipLog.logFormat(VoipService.class, "Sound Option: %s",this.voipCore.getHandler().toString());
    }
    
    boolean fecEnable = ConfigStore.getBoolean("voip_fec_enable_option", true);
    int fecSource = ConfigStore.getInt("voip_fec_source_option", 5);
    int fecGroup = ConfigStore.getInt("voip_fec_group_option", 7);
    // ConnectionState takes enable, group, source in that order, the reverse of how source and
    // group are read above.
    this.voipCore.setSettings(new ConnectionState( fecEnable ,fecGroup,fecSource));
    DebugPrinter.log(VoipService.class, "FEC Option: " + this.voipCore.getSettings());
    
    boolean isC2CWakeUp = ConfigStore.getBoolean("voip_c2c_wake_up",true);
    this.voipCore.setSpeaker(isC2CWakeUp);
    DebugPrinter.log(VoipService.class, "WakeUp Option: " + this.voipCore.isRegistered());
  }

  private void unregisterAccount(Context object) {
    if (this.voipCore != null) {
      this.voipCore.reset();
    } else {
      VoipService.logVoipCoreMissing("When unregister from VoipService!");
    }
  }

  private void unbindAccount(Context object) {
    if (this.voipCore != null) {
      this.voipCore.unmute();
    } else {
      VoipService.logVoipCoreMissing("When unregister from VoipService!");
    }
  }

  /**
   * enable_voip defaults to false, so nothing is set up until it is stored as true.
   */
  private void enableVoipIfConfigured(Context context) {
    boolean bl = ConfigStore.getBoolean("enable_voip", false);
    if (bl) {
      this.startVoipIfEnabled(context);
    }
  }

  /**
   * Builds a new EdgeServerUpdater on each call and starts it; used during account setup and for
   * the UPDATEEDGESERVER action.
   */
  public void updateEdgeServer() {
    EdgeServerUpdater edgeServerUpdater = new EdgeServerUpdater(this);
    edgeServerUpdater.start();
  }

  /**
   * Needs a stored phone number: without one, a P2P caller gets an explanatory log line, and both
   * kinds of caller return without touching the core.
   */
  public void initVoipCore(Context context, boolean isP2P) {
    String phoneNumber = ConfigStore.getString("touchpal_phonenumber_account", "");
    if (TextUtils.isEmpty((CharSequence)phoneNumber) && isP2P) {
    	VoipLog.info("VOIPCALL", "initVoipCore: cached name is null! Depend on cached name, so we won't init the voip core!");
      return;
    }

    DebugPrinter.log(VoipService.class, "initVoipCore");
    if (!TextUtils.isEmpty((CharSequence)phoneNumber)) {
      this.initVoipCoreWithName(phoneNumber, context, isP2P);
      return;
    }
  }

  public void set3GOnlineEnable(boolean isEnable) {
    if (this.voipCore != null) {
    	this.voipCore.setEchoCancel(isEnable);
      return;
    }
    VoipService.logVoipCoreMissing("When set3GOnlineEnable from VoipService!");
  }

  /**
   * Invites with debug off, request id 0 and the poor-connection flag true. Both exceptions are
   * unchecked, since inviteCallWithOptions declares none; they are logged here and rethrown
   * unchanged.
   */
  public boolean inviteCall(String remoteNumber, String suggestMode) throws NetworkException, CoreNotReadyException {
    try {
      return inviteCallWithOptions(remoteNumber, false, 0, suggestMode, true);
    }
    catch (CoreNotReadyException coreNotReadyException) {
      VoipLog.info("VOIPENGINE_CALL", "Service Warning: InviteCall failed for NoAccountException!");
      throw coreNotReadyException;
    }
    catch (NetworkException networkException) {
      VoipLog.info("VOIPENGINE_CALL", "Warning: InviteCall failed for NetworkUnsatisfyException!");
      throw networkException;
    }
  }

  /**
   * Returns false when there is no core. Mode "back" marks the call as background and also becomes
   * the header's mode entry.
   */
  public boolean inviteCallWithOptions(String remoteNumber, boolean isDebug, int requestID, String suggestMode, boolean isBandwidth) {
      boolean inviteRlt;
      if (DebugLog.sDebug){
    	  DebugLog.trace("VoipService.inviteCall" ,
    			  "VoipService inviteCall param:number=" + remoteNumber
    			    + ",display=" + isDebug 
    			    + ",type=" + requestID
    			    + ",mode=" + suggestMode
    			    + ",ignorePoorConn" + isBandwidth);
      }
    inviteRlt = false;
    if (this.voipCore != null) {
      String mode;
      boolean isBackground = "back".equals(mode = suggestMode);
      String header = this.buildNetworkHeader(mode);
      DebugPrinter.info("VOIPENGINE_CALL", "inviteCall, suggestMode: " + mode + ", header: " + header);
      try {
        inviteRlt = this.voipCore.initialize(remoteNumber, isDebug, requestID, header, true, isBackground, isBandwidth);
      }
      catch (CoreNotReadyException coreNotReadyException) {
        throw coreNotReadyException;
      }
      catch (NetworkException networkException) {
        throw networkException;
      }
    } else {
      VoipService.logVoipCoreMissing("when inviteCall from VoipService!");
    }
    return inviteRlt;
  }

  /**
   * Called after registration and after a 3G change; it calls release without refreshing the
   * header.
   */
  public void onNetworkChanged() {
    if (this.voipCore != null) {
      this.voipCore.release();
      return;
    }
    VoipService.logVoipCoreMissing("When NetworkChanged 2 from VoipService!");
  }

  public void answerCall() {
    if (this.voipCore != null) {
      this.voipCore.answer();
      return;
    }
    VoipService.logVoipCoreMissing("When answer from VoipC2CIcomingActivity!");
  }

  /**
   * Hangs up through mute on the core after logging its call state.
   */
  public void hangupCall() {
    if (this.voipCore != null) {
      DebugPrinter.info("VOIPENGINE_HANGUP", "Service checkStateToHangup, call state: " + this.voipCore.getCallState());
      if (DebugLog.sDebug) {
    	DebugLog.trace("VoipService hangup", "time:" + System.currentTimeMillis());
      }
      this.voipCore.mute();
      return;
    }
    VoipService.logVoipCoreMissing("When checkStateToHangup from VoipService!");
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  /**
   * ConfigStore is initialized before enableVoipIfConfigured reads enable_voip, and receivers are
   * registered even when VoIP is disabled.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    if (DebugLog.sDebug) {
      DebugLog.traceEvent(1, "VoipService onCreate");
    }
    
    Context context = this.getApplicationContext();
    VoipInitializer.init(context);
    ConfigStore.init(context);
    VoipLog.log(VoipService.class,"onCreate");

    this.registerReceivers(context);
    this.enableVoipIfConfigured(context);
    this.scheduleAutoUpdate();
  }

  /**
   * Removes the foreground notification, then at once requests a new start with no action, whose
   * handleIntent run puts the service back in the foreground.
   */
  @Override
  public void onDestroy() {
    VoipLog.log(VoipService.class,"onDestroy");
    this.unregisterReceivers(this.getApplicationContext());
    this.stopForeground(true);
    VoipLog.log(VoipService.class,"onDestroy and retry start service again");
    VoipService.startVoipService(this);
    super.onDestroy();
  }

  /**
   * Passes 1 in place of the real flags; the base implementation returns START_STICKY on current
   * targets, so the system may restart the service with a null intent, which handleIntent ignores.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    this.handleIntent(intent);
    return super.onStartCommand(intent, 1, startId);
  }
}
