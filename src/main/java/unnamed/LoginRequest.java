/*
 * Login call on a fixed path with SignMode.Zero, so the code comes from "result_code" and 4003
 * reports onFailed(). It builds the account and verification body, reads "result" back, and before
 * sending makes sure a usable token exists.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {

	public LoginRequest(String countryCode, FeatureCallback listener) {
		super(countryCode, SignMode.Zero, listener);
	}

	@Override
	String getPath() {
		return "/auth/login";
	}

	public static String buildLoginJson(String number, String code){
		JSONObject obj = new JSONObject();
		try {
			if(number != null)obj.put("account_name", number);
			if(code != null) obj.put("verification", code);
			obj.put("account_type", "com.daltedex.auth.phone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Returns "" when there is no parsed body or no "result" string.
	 */
	public String getResult(){
		if(responseJson== null)
			return "";
		try {
			return responseJson.getString("result");
		} catch (JSONException e) {
			return "";
		}
	}
	
	/**
	 * An empty cookie asks the listener for a new activation (false), a malformed one for a
	 * renewal (true); the cookie is then reread from ConfigStore so the value stored after
	 * activation is sent. Failure sets result code 1001, which execute() reports through
	 * onFailed().
	 */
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
