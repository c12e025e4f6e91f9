/*
 * Contract for a call engine covering setup (settings, listener, user, codecs, proxy, frame
 * handler and initialize with server address and audio options), registration, call control
 * (answer, hang up, mute, speaker, echo cancelling), state queries, and release and reset.
 */
package unnamed;

public interface EngineControl {
	void setSettings(ConnectionState state);
	void setListener(StatusListener listener);
	void setUser(String name);
	void register(String username, String password, String auth_name, String auth_realm, String encrypt, String jabber_encoded_pass);
	void setHandler(VideoFrameConfig handler);
	void setSpeaker(boolean on);
	void setCodecs(CodecInfo[] codeclist);
	boolean initialize(String serveraddr, boolean disableEchoCanceller, int cameraConfig, String path, boolean secure, boolean disableHandsFree, boolean useOneAudioInputThreaded);
	void setProxy(String addr);
	void setEchoCancel(boolean on);
	boolean isRegistered();
	boolean isActive();
	void hangUp();
	void answer();
	void mute();
	int getCallState();
	void release();
	void reset();
	VideoFrameConfig getHandler();
	void unmute();
	ConnectionState getSettings();
}
