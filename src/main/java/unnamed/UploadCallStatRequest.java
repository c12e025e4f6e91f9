/*
 * Uploads call statistics with SignMode.Three and request type 1, wrapping the message as
 * {"content": ...}. The base token check applies: an invalid cookie fails the request without
 * activation.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallStatRequest extends BaseRequest {
	
	public UploadCallStatRequest(String countryCode,FeatureCallback listener){
		super(countryCode, SignMode.Three, listener);
		this.request.requestType = 1;
	}

	@Override
	String getPath() {
		return "/voip/uploadVoipCallStat";
	}
	
	public static String buildStatContent(String zipMessage){
		JSONObject obj = new JSONObject();
		try {
			if(null != zipMessage)obj.put("content", zipMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	@Override
	boolean needsToken() {
		return true;
	}
	
}
