/*
 * Builds signed request URLs for the life-service HTTP API and holds shared result codes, response
 * keys and an error-message map. Callers pass a path plus parameters, either as a TreeMap of key
 * to value or as an ArrayList of ready "key=value" strings. Both getUrl paths add the login token,
 * a timestamp in seconds, a version and the app key, then sort the parameters and join them with
 * "&". That same string is signed with a Base64 MD5 digest, and the URL carries the query string
 * plus a _sign parameter. NetException carries a numeric code and needs a CmdBase instance to be
 * created, because it is an inner class.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.util.Base64;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.utils.LoginUtil;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class CmdBase
{
    /**
     * Response parsers compare "result_code" against RESULT_OK to decide success.
     */
    public static final int RESULT_OK = 2000;
    public static final int RESULT_INNER_ERROR = 5001;

    public static final String KEY_RESULT_CODE = "result_code";
    public static final String KEY_RESULT_OBJ = "result_obj";

    public static final String V3_ROOT_URL = "https://oem.api.example";

    public static final String APPKEY = PrefUtil.getKeyString("APP_KEY");
    /**
     * The trailing "&" makes the signed text start with the secret followed by "&GET&" or
     * "&POST&".
     */
    public static final String APPSECRET = PrefUtil.getKeyString("APP_SECRET") + "&";


    //parameter boolean NEED_APPKEY：
    //true-包含所有请求签名参数
    //false-只需要token+时间戳+版本号
    public static final boolean NEED_APPKEY = true;

    /**
     * Keys are error codes held as strings, so an int code must be turned into a String before
     * lookup.
     */
    public static final HashMap ERROR_MAP = new ErrorMap();

    // The debug server setting points the life API at the test server too.
    private static String getRootUrl()
    {
        // The root is chosen on every call, so changing the debug-server preference affects the
        // next URL built.
        return PrefUtil.getKeyBoolean("ENABLE_DEBUG_SERVER") ? LifeServiceRequestParser.getUrlRoot() : V3_ROOT_URL;
    }

    public static String getUrl(String url, boolean needSecret, ArrayList params)
    {
        return getUrl(url, false, needSecret, params);
    }

    public static String getUrl(String url, boolean needSecret, TreeMap params)
    {
        return getUrl(url, false, needSecret, params);
    }

    /**
     * POST differs only in the signed text, which uses "POST&" instead of "GET&"; the parameters
     * still go in the URL query string.
     */
    public static String getPostUrl(String url, boolean needSecret, TreeMap params)
    {
        return getUrl(url, true, needSecret, params);
    }

    /**
     * The list form lets a key repeat, such as several "ids" entries, which a TreeMap cannot hold;
     * each entry must already be a "key=value" string.
     */
    private static String getUrl(String url, boolean isPost, boolean needSecret, ArrayList params)
    {
        String httpUrl = getRootUrl() + url + "?";

        ArrayList sorted_params = new ArrayList();
        // Copied so the system parameters added below do not change the caller's list.
        sorted_params.addAll(params);

        //登录用token
        String token = String.format("%s=%s", "_token", PrefUtil.getKeyToken());
        sorted_params.add(token);

        //时间戳
        long timestamp = System.currentTimeMillis() / 1000;
        String ts = String.format("%s=%s", "_ts", String.valueOf(timestamp));
        sorted_params.add(ts);

        //版本号
        String version = String.format("%s=%s", "_v", "3");
        sorted_params.add(version);

        if (NEED_APPKEY)
        {
            String appkey = String.format("%s=%s", "_appkey", APPKEY);
            sorted_params.add(appkey);
        }

        StrCmp c = new StrCmp();
        // Whole "key=value" strings are compared, so entries with the same key are ordered by
        // value; "_" sorts before lowercase letters, so the system parameters come first.
        Collections.sort(sorted_params, c);

        String querystring = "";
        for (Iterator iterator = sorted_params.iterator(); iterator.hasNext();)
        {
            String param = (String)iterator.next();
            querystring = querystring + param + "&";
        }
        String secret = LoginUtil.getSecret();
        // Drops the trailing "&"; the list is never empty here, since the token, timestamp and
        // version were always added.
        querystring = querystring.substring(0, querystring.length() - 1);
        String signStr = "";
        if (isPost)
        {
            // The path is signed without the root URL, together with the query string exactly as
            // sent, e.g. APPSECRET + "GET&/yellowpage/express&_appkey=...&_token=...".
            signStr = APPSECRET + "POST&" + url + "&" + querystring;
        }
        else
        {
            signStr = APPSECRET + "GET&" + url + "&" + querystring;
        }
        if (needSecret)
        {
            signStr = signStr + "&" + secret;
        }

        String sign = toBase64MD5(signStr);

        // Replacing "+" and "/" keeps the signature free of characters that have meaning in a URL.
        sign = sign.replace('+', '-');
        sign = sign.replace('/', '_');
        // MD5 gives 16 bytes, which Base64.DEFAULT encodes as 24 characters ending in "=="
        // followed by a newline; cutting 3 characters removes "==" and the newline, leaving 22.
        sign = sign.substring(0, sign.length() - 3);
        TLog.i("LifeSvc", "sign replace: " + sign);
        String recUrl = httpUrl + querystring + "&_sign=" + sign;

        TLog.i("LifeSvc", String.format("ret url: %s", recUrl));

        return recUrl;
    }

    private static String getUrl(String url, boolean isPost, boolean needSecret, TreeMap params)
    {
        String httpUrl = getRootUrl() + url + "?";

        // TreeMap orders by key, so no comparator is needed; for delete this gives _appkey,
        // _token, _ts, _v, com, pid, type. A caller key equal to a system key is replaced by the
        // system value.
        TreeMap sorted_params = new TreeMap();
        sorted_params.putAll(params);

        //登录用token
        sorted_params.put("_token", PrefUtil.getKeyToken());

        //时间戳
        long timestamp = System.currentTimeMillis() / 1000;
        sorted_params.put("_ts", String.valueOf(timestamp));

        //版本号
        sorted_params.put("_v", "3");

        if (NEED_APPKEY)
        {
            sorted_params.put("_appkey", APPKEY);
        }

        String querystring = "";
        for (Iterator iterator = sorted_params.keySet().iterator(); iterator.hasNext();)
        {
            String param_key = (String)iterator.next();
            String param_str = param_key + "=" + sorted_params.get(param_key);
            querystring = querystring + param_str + "&";
        }

        String secret = LoginUtil.getSecret();
        querystring = querystring.substring(0, querystring.length() - 1);
        String signStr = "";
        if (isPost)
        {
            signStr = APPSECRET + "POST&" + url + "&" + querystring;
        }
        else
        {
            signStr = APPSECRET + "GET&" + url + "&" + querystring;
        }
        if (needSecret)
        {
            signStr = signStr + "&" + secret;
        }

        String sign = toBase64MD5(signStr);
        sign = sign.replace('+', '-');
        sign = sign.replace('/', '_');
        sign = sign.substring(0, sign.length() - 3);
        TLog.i("LifeSvc", "sign replace: " + sign);
        String recUrl = httpUrl + querystring + "&_sign=" + sign;
        TLog.i("LifeSvc", String.format("ret url: %s", recUrl));
        return recUrl;
    }

    public static final String toBase64MD5(String inStr)
    {
        MessageDigest md5 = null;
        try
        {
            // getBytes uses the platform default charset, so non-ASCII parameters are hashed in
            // that encoding.
            byte[] byteArray = inStr.getBytes();
            md5 = MessageDigest.getInstance("MD5");
            md5.update(byteArray);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(md5.digest(), Base64.DEFAULT);
    }

    /**
     * Being a non-static inner class, it is created through an enclosing instance, as in new
     * CmdBase().new NetException(code).
     */
    public class NetException extends Exception
    {
        public NetException(int errorCode){
            super();
            this.errorCode=errorCode;
        }
        @Override
        public void printStackTrace() {
            TLog.e("LifeSvc", "net work error code is "+errorCode);
        }
        public int errorCode;
    }

    /**
     * Natural String order, the same order Collections.sort would use with no comparator.
     */
    public static class StrCmp implements Comparator<String>
    {
        public int compare(String str1, String str2)
        {
            return str1.compareTo(str2);
        }
    }
}
