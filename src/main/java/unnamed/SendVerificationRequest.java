/*
 * Asks for an SMS verification code with SignMode.Zero, forwarding its first argument as
 * BaseRequest's country code parameter.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVerificationRequest extends BaseRequest {

	public SendVerificationRequest(String number, FeatureCallback listener) {
		super(number, SignMode.Zero, listener);
	}

	@Override
	String getPath() {
		return "/auth/send_verification";
	}
	
	/**
	 * type "sms" and the phone account type are always set; a null number leaves account_name out,
	 * giving a two-key body.
	 */
	public static String buildVerificationJson(String number){
		JSONObject obj = new JSONObject();
		try {
			if(number != null)obj.put("account_name", number);
			obj.put("type", "sms");
			obj.put("account_type", "com.daltedex.auth.phone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * Same token rule as login: empty cookie calls activate(false), non-matching calls
	 * activate(true), and failure sets code 1001 and state failed.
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
