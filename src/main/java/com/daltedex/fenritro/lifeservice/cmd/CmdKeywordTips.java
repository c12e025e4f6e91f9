/*
 * Fetches keyword suggestions for a search input from the yellowpage proposal endpoint and returns
 * them as a list of strings. It returns null when the input is empty, the network is down, no
 * response arrives, or the reply fails before the list is created.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdKeywordTips {

    /**
     * The raw List holds Strings; an empty list means the server answered with an empty "res"
     * array.
     */
    public static List execute(String input){
        List<String> result = null;

        if (TLog.DBG)
            Log.e("dev_one", "queryKeywordTips " + input);
        if (TextUtils.isEmpty(input)) {
            Log.e("dev_one", "wrong params");
            return result;
        }
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return result;
        }
        StringBuffer uri = new StringBuffer(LifeServiceRequestParser.getUrlRoot());
        // Uri.encode escapes the input, so spaces or non-ASCII text travel as a single query
        // value.
        uri.append("/yellowpage/proposal?input=" + Uri.encode(input));

        String responseStr = HttpHelper.send(uri.toString());
        if (responseStr == null) {
            return result;
        }

        try {
            JSONObject temp = new JSONObject(responseStr);
            // error_code only feeds a debug log, but it must be present: getInt throws if it is
            // missing, and the method then returns null.
            int error_code = temp.getInt("error_code");
            JSONArray jsresult = temp.getJSONArray("res");
            if (TLog.DBG)
                TLog.e("dev_one", "result errorcode:" + error_code);

            result = new ArrayList<String>();
            int length = jsresult.length();
            for (int i = 0; i < length; i++) {
                if (TLog.DBG)
                    TLog.e("dev_one", "getKeywordTips: " + jsresult.getString(i));
                result.add(jsresult.getString(i));
            }
        } catch (JSONException e) {
            // If an error happens after the list was created, the partly filled list is returned
            // rather than null.
            e.printStackTrace();
        }
        return result;
    }
}
