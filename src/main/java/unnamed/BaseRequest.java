/*
 * Common lifecycle for the app's API calls: a subclass supplies the path and flags, the
 * constructor builds a DialerRequest, and execute() moves state from executing to done or failed.
 * execute() validates, sends through HttpChannel2, stores any new cookie, then parses the body and
 * maps its result code onto listener callbacks. Each step runs only while state is still
 * kFeatureExecuting, so the first step that marks failure stops the rest. The session cookie is
 * shared through ConfigStore under one key, read by getCookie() and written by saveCookie().
 */
package unnamed;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
	
	public final int minRetry = 0;
	public final int maxRetry = 1;
	
	protected int resultCode = -1;
	protected DialerRequest request;
	protected HttpResult response;
	protected FeatureState state;
	
	protected FeatureCallback listener;
	
	JSONObject responseJson = null;

	/**
	 * The overridable getPath(), getCookie(), getMaxRetries() and isSecure() run here before
	 * subclass fields are set, so overrides must not depend on subclass state.
	 */
	BaseRequest(String countryCode) {
		
		this.request = new DialerRequest(getPath(), countryCode, getCookie(), 
				getMaxRetries(), isSecure(), false, SignMode.None);
		this.state = FeatureState.kFeatureInitialized;
	}
	
	BaseRequest(String countryCode,SignMode signMode,FeatureCallback listener) {
		// Only SignMode.Three passes true as the sixth DialerRequest argument; every other mode
		// passes false.
		if(signMode == SignMode.Three){
			this.request = new DialerRequest(getPath(), countryCode, getCookie(), 
					getMaxRetries(), isSecure(), true, signMode);
		}else{
			this.request = new DialerRequest(getPath(), countryCode, getCookie(), 
					getMaxRetries(), isSecure(), false, signMode);
		}
		this.state = FeatureState.kFeatureInitialized;
		this.listener = listener;
	}
	
	/**
	 * Callbacks fire only when a listener is set; without one the state is untouched and execute()
	 * still ends in kFeatureDone. Example: 4003 under SignMode.One calls onRetry(), under
	 * SignMode.Zero onFailed(); unlisted codes such as 0 or -1 change nothing.
	 */
	private void handleError(int error) {
		if(null != listener){
			switch (error) {
				case 1001:
					listener.onFailed();
					state = FeatureState.kFeatureFailed;
					break;
				case 4001:
				case 4002:
				case 4004:
					listener.onServerError();
					state = FeatureState.kFeatureFailed;
					break;
				case 4003:
					if(request.signMode == SignMode.One || request.signMode == SignMode.Two){
						listener.onRetry();
					}else{
						listener.onFailed();
					}
					state = FeatureState.kFeatureFailed;
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * SignMode.None reads "error_code", every other mode "result_code"; no body, no key or a
	 * non-integer value leaves -1.
	 */
	private int parseResultCode() {
		int result_code = -1;
		if (null != responseJson) {
			try {
				if (SignMode.None == request.signMode) {
					result_code = responseJson.getInt("error_code");
				} else {
					result_code = responseJson.getInt("result_code");
				}
			} catch (JSONException e) {
				// ignore
			}
		}
		DebugPrinter.logClass(getClass(), "result code = " + result_code);
		return result_code;
	}
	
	private void parseBody() {
		// The first parse is cached for later calls and subclass getters; an empty, absent or
		// unparsable body leaves responseJson null.
		if(responseJson != null)
			return;
		String content = getBody();
		DebugPrinter.logClass(getClass(), "body = " + content);
		if (content != null && content.length() > 0) {
			try {
				responseJson = new JSONObject(content);
			} catch (JSONException e) {
				// ignore
			}
		}
	}
	
	String getPath() {
		return "";
	}
	
	boolean isValidToken(String token) {
		if(token != null && token.length() > 0) {
			// Lazy wildcards at both ends let the lowercase 8-4-4-4-12 hex group appear anywhere:
			// "id=0123abcd-0000-1111-2222-333344445555;" matches, the same group in uppercase does
			// not.
			Pattern pattern = Pattern.compile(".*?[0-9a-f]{8}-([0-9a-f]{4}-){3}[0-9a-f]{12}.*?");
			return pattern.matcher(token).matches();
		}
		return false;
	}
	
	int getMaxRetries() {
		return 1;
	}
	
	void validate() {
		if(this.needsToken()) {
			String cookie = getCookie();
			if(!this.isValidToken(cookie)) {
				this.state = FeatureState.kFeatureFailed;
			}
		}
	}
	
	boolean needsToken() {
		return true;
	}
	
	String getCookie() {
		return ConfigStore.getString("seattle_tp_cookie", "");
	}
	
 	boolean isSecure() {
		return true;
	}
	
	/**
	 * markExecuting() must come first because every later step tests isExecuting(); a failed
	 * validate() reports onFailed() and returns before sending.
	 */
	public void execute() {
		markExecuting();
		if(isExecuting()) {
			validate();
			if(!isExecuting()) {
				if(null != listener){
					listener.onFailed();
				}
				return;
			}else {
				sendRequest();
			}
		}else
			return;
		
		if(isExecuting()) {
			saveCookie();
			if(this.isExecuting()) {
				processResponse();
				if(this.isExecuting())
					this.state = FeatureState.kFeatureDone;
			}	
		}
	}
	
	public FeatureState getState() {
		return this.state;
	}
	
	public String getBody() {
		return response != null ? response.body : null;
	}
	
	void sendRequest() {
		this.response = new HttpChannel2().sendRequest(request);
	}
	
	void saveCookie() {
		// Only status 200 or 400 lets the run continue; a valid cookie that differs from the
		// stored one is saved, converted to the VOIP token and passed to LogWriter.
		if (response.statusCode == 200 || response.statusCode == 400) {
			String cookie = response.cookie;
			if(isValidToken(cookie) && null != cookie && !cookie.equals(ConfigStore.getString("seattle_tp_cookie", ""))){
				DebugPrinter.log("TPFeature", "setCookie = " + cookie);

				ConfigStore.putString("seattle_tp_cookie", cookie);

				String token = LogWriter.toToken(cookie);
				ConfigStore.putString("VOIP_TOKEN", token);
				DebugPrinter.log("VOIPENGINE_REGISTER", "set cookie=" + cookie + "set token=" + token + " success");

				LogWriter.updateCookie(cookie);
			}
		}else {
			state = FeatureState.kFeatureFailed;
		}
	}
	
	void processResponse() {
		parseBody();
		resultCode = parseResultCode();
		handleError(resultCode);
	}
	
	boolean isExecuting() {
		return state == FeatureState.kFeatureExecuting;
	}
	
	void markExecuting() {
		this.state = FeatureState.kFeatureExecuting;
	}
	
	public int getResultCode() {
		return resultCode;
	}
}
