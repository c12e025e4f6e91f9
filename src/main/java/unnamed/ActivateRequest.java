/*
 * Builds the activation call: a BaseRequest on a fixed path that skips the token check, plus a
 * static helper that turns app and device details into its JSON body. It uses the one-argument
 * BaseRequest constructor, so the request is built with SignMode.None and no listener: the result
 * code is read from "error_code" and no error callback can fire.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateRequest extends BaseRequest {
	
	public ActivateRequest(String countryCode) {
		super(countryCode);
	}

	@Override
	String getPath() {
		return "/auth/activate";
	}
	
	/**
	 * Each string key is written only when its value is non-null, so absent values drop out of the
	 * body instead of appearing as null; sys_app is always written. On a JSONException the keys
	 * added so far are still returned.
	 */
	public static String buildActivateJson(String app_name, String app_version, String activate_type, String os_name, 
			String os_version, String device_info, 
			String channel_code, String imei, String simid, String locale,
			String mnc, String manufacturer,
			String api_level, String resolution, String dpi, String physical_size, 
			String connect_info , String limit,   boolean is_sys_app){
		JSONObject obj = new JSONObject();
		try {
			if(null != app_name) obj.put("app_name", app_name);
			if(null != app_version) obj.put("app_version", app_version);
			if(null != activate_type) obj.put("activate_type", activate_type);
			if(null != os_version) obj.put("os_version", os_version);
			if(null != os_name) obj.put("os_name", os_name);
			if(null != device_info) obj.put("device_info", device_info);
			if(null != channel_code) obj.put("channel_code", channel_code);
			if(null != imei) obj.put("imei", imei);
			if(null != resolution) obj.put("resolution", resolution);
			if(null != dpi) obj.put("dpi", dpi);
			if(null != physical_size) obj.put("physical_size", physical_size);
			if(null != api_level) obj.put("api_level", api_level);
			if(null != manufacturer) obj.put("manufacturer", manufacturer);
			if(null != mnc) obj.put("mnc", mnc);
			if(null != simid) obj.put("simid", simid);
			if(null != locale) obj.put("locale", locale);
			obj.put("sys_app", is_sys_app);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * Returning false makes the base validate() skip the cookie check, so activation can run
	 * before any token is stored.
	 */
	@Override
	boolean needsToken() {
		return false;
	}
}
