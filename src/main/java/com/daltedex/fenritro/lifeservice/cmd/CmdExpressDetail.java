/*
 * Fetches and parses the tracking detail for one parcel. execute checks connectivity, puts only
 * the non-null company, post id and type into the parameters, requests "/page/express_result.html"
 * through a signed GET URL and passes the body to parseFromJson. The parser reads company fields
 * from "result", decodes the JSON text in "result.result" into a status and timeline entries,
 * reads alternative companies from "other_company" and reuses CmdExpressHistory.parseHistoryItem
 * for "history_cache". It returns null for no network, no response, a missing result or any
 * exception, and an ExpressDetail holding only the code when the server reports an error.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.util.Log;

import com.daltedex.fenritro.lifeservice.JSONUtils;
import com.daltedex.fenritro.lifeservice.element.ExpressCompany;
import com.daltedex.fenritro.lifeservice.element.ExpressData;
import com.daltedex.fenritro.lifeservice.element.ExpressDetail;
import com.daltedex.fenritro.lifeservice.element.ExpressHistory;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdExpressDetail
{
    public CmdExpressDetail()
    {
    }

    public static ExpressDetail execute(String type, String com, String pid)
    {
        if (TLog.DBG) TLog.i("LifeSvc", String.format("CmdExpressDetail  type:%s  company:%s  postid:%s", type, com, pid));

        if (!NetUtil.isNetworkAvailable())
        {
            TLog.e("LifeSvc", "no network");
            return null;
        }

        TreeMap params = new TreeMap();
        // Null arguments are left out of the query rather than sent as empty values.
        if(com != null)
        {
            params.put("company", com);
        }
        if(pid != null)
        {
            params.put("postid", pid);
        }

        if (type != null)
        {
            params.put("type", type);
        }

        String url = CmdBase.getUrl("/page/express_result.html", false, params);
        String response = HttpHelper.send(url);
        if (response == null)
        {
            Log.e("ContactService", "response null");
            return null;
        }

        TLog.i("LifeSvc", "http response: " + response);

        return parseFromJson(response);
    }

    /**
     * Public, so a response body obtained elsewhere is parsed the same way.
     */
    public static ExpressDetail parseFromJson(String response)
    {
        try
        {
            JSONObject object = new JSONObject(response);
            int resultCode = JSONUtils.parseIntFromJSON(object, "result_code");

            // -1 is taken as a missing result code, and nothing is built.
            if (resultCode == -1)
            {
                TLog.e("LifeSvc", "no result code");
                return null;
            }

            // Any code other than RESULT_OK still yields an object so callers can read it, e.g.
            // 4003 gives new ExpressDetail(4003).
            if (resultCode != CmdBase.RESULT_OK)
            {
                TLog.e("LifeSvc", "Inner error");
                return new ExpressDetail(resultCode);
            }

            JSONObject result = null;

            if(object.has("result"))
            {
                result = object.getJSONObject("result");
            }

            if (result == null)
            {
                return null;
            }

            String shop_logo = JSONUtils.parseStrFromJSON(result, "shop_logo");
            String shop_type =  JSONUtils.parseStrFromJSON(result, "company");
            String shop_name = JSONUtils.parseStrFromJSON(result, "shop_name");
            String shop_phone = JSONUtils.parseStrFromJSON(result, "shop_phone");
            String post_id = JSONUtils.parseStrFromJSON(result, "post_id");
            String result_str = JSONUtils.parseStrFromJSON(result, "result");
            String source = JSONUtils.parseStrFromJSON(result, "self_sourse");

            String phone_number_new = JSONUtils.parseStrFromJSON(result, "shop_phone_format");
            // shop_type is read from the "company" field and serves as the company code.
            ExpressCompany company = new ExpressCompany(shop_type, shop_name, shop_phone, phone_number_new);

            ArrayList data = new ArrayList();

            // The "result" field is itself JSON text and is parsed a second time; text that is not
            // a JSON object throws, and the method returns null.
            JSONObject status_json = new JSONObject(result_str);

            String status = JSONUtils.parseStrFromJSON(status_json, "status");

            JSONArray data_arr = null;
            // Without a "data" array the timeline list stays empty.
            if(status_json.has("data"))
            {
                data_arr = status_json.getJSONArray("data");
            }

            if (data_arr != null)
            {
                for (int i = 0; i < data_arr.length(); i++)
                {
                    JSONObject json_item = data_arr.getJSONObject(i);
                    String context = JSONUtils.parseStrFromJSON(json_item, "context");
                    String time = JSONUtils.parseStrFromJSON(json_item, "time");
                    // Slashes in the time become dashes.
                    time = time.replace("/", "-");
                    ExpressData expressData = new ExpressData(context, time);
                    data.add(expressData);
                }
            }

            ArrayList other_company_list = new ArrayList();
            if(result.has("other_company"))
            {
                String other_company_str = JSONUtils.parseStrFromJSON(result, "other_company");
                TLog.i("LifeSvc", String.format("other company str: %s", other_company_str));

                // "other_company" is also JSON text: an array of objects with one key each.
                JSONArray company_json_arr = new JSONArray(other_company_str);

                for (int j = 0; j < company_json_arr.length(); j++)
                {
                    JSONObject json_temp = company_json_arr.getJSONObject(j);
                    Iterator temp_items = json_temp.keys();
                    // Only the first key of each object is read; it becomes the company code and
                    // its value the name. An empty object makes next() throw, which is caught
                    // below and gives null.
                    String act_name = temp_items.next().toString();
                    ExpressCompany expres_com = new ExpressCompany(act_name, json_temp.getString(act_name), null, null);
                    other_company_list.add(expres_com);
                }
            }

            ExpressHistory history = null;
            // "history_cache" is JSON text in the single-key form that parseHistoryItem expects;
            // that call may return null.
            if (result.has("history_cache")) {
                String cache = JSONUtils.parseStrFromJSON(result, "history_cache");
                JSONObject cache_json = new JSONObject(cache);
                history = CmdExpressHistory.parseHistoryItem(cache_json);
            }

            ExpressDetail detail = new ExpressDetail(shop_logo, company, post_id, status, data, other_company_list, history, source);
            return detail;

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
