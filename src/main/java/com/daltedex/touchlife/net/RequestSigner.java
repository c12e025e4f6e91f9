/*
 * Builds request URLs that carry underscore-prefixed query parameters: the access token, protocol
 * version 3, the app key and, when signing, a timestamp in seconds and a signature. The signature
 * is an MD5 over the app secret, the HTTP method, the request path and the sorted parameters,
 * Base64-encoded with URL-safe substitutions. buildServerUrl picks a host and calls
 * buildSignedUrl, while appendToken extends an existing URL and recovers its path and query so
 * they can be signed.
 */
package com.daltedex.touchlife.net;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.fenritro.utils.LoginUtil;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.config.OemConfigChecker;
import com.daltedex.utils.debug.TLog;

import java.security.MessageDigest;
import java.util.TreeMap;

public class RequestSigner {

    /**
     * Server type 3 selects the life host and any other value selects the search host; whether an
     * OEM name is configured chooses between the two host sets.
     */
    public static String buildServerUrl(Integer serverType, String resource, TreeMap params, boolean appendModel, boolean signature, boolean post){

        String host = "";
        if(!OemConfigChecker.hasOemName()) {
            host = "http://life.service.example";
            if(serverType.intValue() != 3) {
                host = "http://search.service.example";
            }
        } else {
            host = "http://oem.life.service.example";
            if(serverType.intValue() != 3) {
                host = "http://search.oem.service.example";
            }
        }

        return buildSignedUrl(host, resource, params, appendModel, signature, post);

    }

    /**
     * Returns the Base64 form of the 16-byte MD5 digest of the string, taken in the platform
     * default charset, or null if hashing throws.
     */
    public final static String md5Base64(String sourceStr) {

        String s = null;
        try {
            byte[] strTemp = sourceStr.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();

            s = Base64.encodeToString(md, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String buildSignedUrl(String host, String resource, TreeMap params, boolean appendModel, boolean signature, boolean post) {

        // A TreeMap keeps its keys sorted, so the query string and the signed text list parameters
        // in the same order.
        TreeMap map = new TreeMap();
        if(params != null) {
            map.putAll(params);
        }

        map.put("_token",	TouchLifeManager.getAssist().getAccessToken());
        map.put("_v", "3");
        if(signature) {
            String ts = String.valueOf(System.currentTimeMillis()/1000);
            map.put("_ts", ts);
            // Computed before _appkey is added, so the app key is sent but not signed. Moving that
            // put above this line would change every signature.
            String sign = computeSignature(map, post, appendModel, resource);
            map.put("_sign", sign);
        }
        map.put("_appkey",	TouchLifeManager.getAssist().getAppKey());


        String p = "";
        for(Object s : map.keySet()) {
            p = p+s+"="+map.get(s)+"&";
        }
        // The map always holds _token and _v, so there is always a trailing "&" to drop.
        return host+resource+"?"+p.substring(0, p.length()-1);

    }

    public static String appendToken(String url, boolean appendMode, boolean signature, boolean post) {
         String result = "";

        String token = TouchLifeManager.getAssist().getAccessToken();
        // An empty token is replaced by a fixed placeholder, so the parameter is never blank.
        if(TextUtils.isEmpty(token)) {
            // placeholder when no token is available
            token = "@@@@";
        }

        if(url.indexOf("?") > 0) {
            result = url + "&_token=" + token;
        }
        else {
            result = url + "?_token=" + token;
        }

        if(appendMode || signature || post ) {

            TreeMap map = new TreeMap();
            // Existing query parameters are parsed back out so they are signed together with the
            // added ones. The appended string follows a fixed order, while the signature uses
            // sorted keys.
            TreeMap qs = parseQueryParams(url);
            map.putAll(qs);
            String resource = getUrlPath(url);

            map.put("_token",	token);
            map.put("_v", "3");
            result = result + "&_v=3";
            if(signature) {
                String ts = String.valueOf(System.currentTimeMillis()/1000);
                map.put("_ts", ts);
                result = result + "&_ts=" + ts;
                String sign = computeSignature(map, post, appendMode, resource);
                result = result + "&_sign=" + sign;
            }
            String APPKEY = TouchLifeManager.getAssist().getAppKey();
            map.put("_appkey",	APPKEY);
            result = result + "&_appkey="+ APPKEY;
        }

        return result;

    }


    private static String computeSignature(TreeMap signedParam, boolean post,
                                           boolean appendModel, String request_link) {
        if(TLog.DBG){
            TLog.e("dev", "appKey: "+ TouchLifeManager.getAssist().getAppKey());
            TLog.e("dev", "appSecret set: "+ !TextUtils.isEmpty(TouchLifeManager.getAssist().getAppSecret()));

        }
        String p = "";
        for(Object s : signedParam.keySet()) {
            p = p+s+"="+signedParam.get(s)+"&";
        }

        String secret = LoginUtil.getSecret();
        // Drops the trailing "&"; both callers put _token and _v first, so the map is never empty.
        String sign_string = p.substring(0, p.length()-1);
        // Example: secret S, method GET, path /p and params _token=t, _ts=100, _v=3 give
        // "S&GET&/p&_token=t&_ts=100&_v=3".
        String signatureContent = TouchLifeManager.getAssist().getAppSecret()+"&"+(post ? "POST&" : "GET&")+request_link+"&"+sign_string;
        if (appendModel) {
            signatureContent += "&" + secret;
        }
        String md5 = md5Base64(signatureContent);
        // Swaps "+" and "/" so the value can sit in a query string. A 16-byte digest encodes to 24
        // characters ending in "==", and Base64.DEFAULT appends a newline, so cutting the last 3
        // characters removes both padding characters and the newline.
        md5 = md5.replace('+', '-').replace('/', '_');
        return md5.substring(0, md5.length()-3);
    }

    /**
     * Returns the path, found from the first "/" at or after index 10, which skips the "//" after
     * the scheme.
     */
    private static String getUrlPath(String url) {
        String[] urls = url.split("[?]");
        String path = urls[0];
        return path.substring(path.indexOf("/", 10), path.length());
    }

    /**
     * Turns the "k=v" pairs after the first "?" into a map, and a key without "=" maps to an empty
     * string. A URL ending in a bare "?" splits into one part and yields an empty map.
     */
    private static TreeMap parseQueryParams(String url) {
        TreeMap map = new TreeMap();

        String[] urls = url.split("[?]");
        if(urls.length > 1) {
            if(urls[1]!= null && urls[1].length() > 0) {
                String[] query = urls[1].split("&");
                if(query != null && query.length > 0) {
                    for(String q : query) {
                        String[] var = q.split("=");
                        if(var.length > 1) {
                            map.put(var[0], var[1]);
                        }
                        else {
                            map.put(var[0], "");
                        }
                    }
                }
            }
        }

        return map;
    }

}
