/*
 * Fetches the user's list of tracked parcels and parses each entry. execute checks connectivity,
 * requests "/page/express.html" with only the system parameters and passes the body to
 * parsFromJson, which throws NetException when the server's result_code is not RESULT_OK. The list
 * arrives as JSON text in "result.history"; each element is a one-key object handled by
 * parseHistoryItem, which CmdExpressDetail also calls for its history cache.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.util.Log;

import com.daltedex.fenritro.lifeservice.JSONUtils;
import com.daltedex.fenritro.lifeservice.element.ExpressCompany;
import com.daltedex.fenritro.lifeservice.element.ExpressData;
import com.daltedex.fenritro.lifeservice.element.ExpressHistory;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdExpressHistory
{
    public CmdExpressHistory()
    {
    }

    /**
     * Returns null with no network or no response; a server error code comes back as NetException
     * instead.
     */
    public static ArrayList execute() throws CmdBase.NetException
    {
        if(TLog.DBG) TLog.i("LifeSvc", "CmdExpressHistory");

        if (!NetUtil.isNetworkAvailable())
        {
            TLog.e("LifeSvc", "no network");
            return null;
        }

        //无参数
        TreeMap params = new TreeMap();

        // Even with no parameters, the URL still carries the token, timestamp, version, app key
        // and signature.
        String url = CmdBase.getUrl("/page/express.html", false, params);
        String response = HttpHelper.send(url);

        if (response == null)
        {
            Log.e("ContactService", "response null");
            return null;
        }

        TLog.i("LifeSvc", "http response: " + response);

        return parsFromJson(response);
    }

    public static ArrayList parsFromJson(String response)throws CmdBase.NetException
    {
        try
        {
            JSONObject object = new JSONObject(response);

            ArrayList arraylist = new ArrayList();
            JSONObject result = null;
            if(object.has("result"))
            {
                result = object.getJSONObject("result");
            }

            // A missing "result_code" is not treated as an error; only a present code other than
            // RESULT_OK throws.
            if(object.has("result_code") && object.getInt("result_code") != CmdBase.RESULT_OK)
            {
                // NetException is not a JSONException, so it passes the catch below and reaches
                // the caller.
                throw new CmdBase().new NetException(object.getInt("result_code"));
            }

            String history_str = JSONUtils.parseStrFromJSON(result, "history");
            // "history" holds JSON text, so it is parsed again into an array.
            JSONArray history_arr = new JSONArray(history_str);
            for (int i = 0; i < history_arr.length(); i++)
            {
                JSONObject json_item = history_arr.getJSONObject(i);
                // An item that fails to parse comes back as null and is added as is, so the list
                // keeps one slot per array element.
                ExpressHistory item = parseHistoryItem(json_item);
                arraylist.add(item);
            }
            return arraylist;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return null;
    }

    public static ExpressHistory parseHistoryItem(JSONObject json_item)
    {
        try
        {

            // Each item has one key of the form "companyCode:postId"; only the first key is read.
            String key = json_item.keys().next().toString();

            JSONObject result = null;
            if(json_item.has(key))
            {
                result = json_item.getJSONObject(key);
            }
            if (result == null)
            {
                return null;
            }

            int status = JSONUtils.parseIntFromJSON(result, "status");
            String shop_name = JSONUtils.parseStrFromJSON(result, "shop_name");
            boolean flag_sms = JSONUtils.parseBoolFromJSON(result, "sms");
            boolean flag_update = JSONUtils.parseBoolFromJSON(result, "update");

            ExpressCompany company = null;
            ExpressData data = null;
            String post_id = null;
            // A key "abc:123" gives company code "abc" and post id "123"; a key without ":" leaves
            // both company and post id null.
            String[] paras = key.split(":");
            if(paras.length>1)
            {
                company = new ExpressCompany(paras[0], shop_name, null, null);
                post_id = paras[1];
            }

            // The latest tracking record is read only when status is 200; otherwise data stays
            // null.
            if (status == 200)
            {
                JSONObject data_json = null;
                if(result.has("data"))
                {
                    data_json = result.getJSONObject("data");
                }

                int state = JSONUtils.parseIntFromJSON(data_json, "state");
                String context = JSONUtils.parseStrFromJSON(data_json, "context");
                String time = JSONUtils.parseStrFromJSON(data_json, "time");
                // Slashes in the time become dashes, as in CmdExpressDetail.
                time = time.replace("/", "-");
                data = new ExpressData(context, time, state);
            }

            ExpressHistory item = new ExpressHistory(company, data, status, post_id, flag_update, flag_sms);

            return item;

        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return null;
    }
}
