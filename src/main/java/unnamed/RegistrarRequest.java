/*
 * Registrar lookup on a fixed path with SignMode.One, so a 4003 result asks the listener to retry.
 * getMaxRetries() returns 0, and since the base constructor reads it, the request is built with no
 * retries. validate() uses the same activate-then-reload-cookie rule as login.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrarRequest extends BaseRequest {

	public RegistrarRequest(String countryCode, FeatureCallback listener) {
		super(countryCode, SignMode.One, listener);
	}

	@Override
	String getPath() {
		return "/voip/registrar";
	}

	@Override
	int getMaxRetries() {
		return 0;
	}

	/**
	 * Falls back to getDefaultValue(), "", when there is no body or no "result" object holding a
	 * "registrar" string.
	 */
	public String getRegistrar(){
		String registrar = getDefaultValue();
		if(null != responseJson){
			try {
				JSONObject result = responseJson.getJSONObject("result");
				registrar = result.getString("registrar");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		DebugPrinter.log("cdzhai", "group="+registrar);
		return registrar;
	}
	
	public static String getDefaultValue(){
		return "";
	}
	
	@Override
	void validate() {
		boolean success = true;
		if(this.needsToken()) {
			String cookie = getCookie();
			if(TextUtils.isEmpty(cookie)) {
				DebugPrinter.log("VOIPENGINE_VALIDATE", "no token, new activate in validate!");
				success = listener.activate(false);
			} else if(!this.isValidToken(cookie)) {
				DebugPrinter.log("VOIPENGINE_VALIDATE", "token invalid, renew activate in validate!");
				success = listener.activate(true);
			}
		}
		
		if(success) {
			String cookie = ConfigStore.getString("seattle_tp_cookie", "");
			request.setCookie(cookie);
			state = FeatureState.kFeatureExecuting;
		}else {
			state = FeatureState.kFeatureFailed;
			resultCode = 1001;
		}	
	}
}
