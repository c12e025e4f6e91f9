/*
 * Deletes parcel-tracking history entries on the server through the "/yellowpage/express"
 * endpoint, either one entry by company code and post id or several entries by their keys. Both
 * paths build a signed GET URL with CmdBase, send it with HttpHelper.send and report success only
 * when the JSON response has a "result" object whose "error_code" is 0. A null response, a missing
 * field or any parse exception yields false.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import com.daltedex.fenritro.lifeservice.element.ExpressHistory;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.debug.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdExpressDelete
{
    public static boolean delSingle(ExpressHistory history)
    {
        // With no history or no company, false is returned and no request is sent.
        if (history != null && history.getCompany() != null)
        {
            return delSingle(history.getPostId(), history.getCompany().getCode());
        }
        else
        {
            return false;
        }
    }

    public static boolean delSingle(String postid, String type)
    {
        boolean isOk = false;
        // A null or empty post id or company code skips the request and returns false.
        if((postid != null) && (type != null) && !postid.isEmpty() && !type.isEmpty())
        {
            TreeMap params = new TreeMap();
            params.put("com", type);
            params.put("type", "delete_single");
            params.put("pid", postid);
            String url = CmdBase.getUrl("/yellowpage/express", false, params);
            String response = HttpHelper.send(url);
            if (response == null)
            {
                TLog.e("ContactService", "response null");
                return false;
            }

            TLog.i("LifeSvc", "http response: " + response);
            try
            {
                JSONObject object = new JSONObject(response);
                JSONObject result = null;
                if(object.has("result"))
                {
                    result = object.getJSONObject("result");
                }
                if(result != null)
                {
                    // A missing "error_code" counts as failure, not success.
                    if (result.has("error_code") && result.getInt("error_code") == 0)
                    {
                        isOk = true;
                    }
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return isOk;
    }

    public static boolean deleteMulti(ArrayList result)
    {
        // A null or empty list returns false and sends no request.
        if (result == null || result.size() <= 0)
        {
            return false;
        }
        else
        {
            // A list is used because "ids" repeats once per entry, which a map keyed by name could
            // not hold.
            ArrayList params = new ArrayList();
            String str1;
            // The update clause adds str1 after each body run, so every entry's "ids=<key>" is
            // added; two entries with keys a and b give "ids=a" and "ids=b".
            for (Iterator iterator = result.iterator(); iterator.hasNext(); params.add(str1))
            {
                ExpressHistory star = (ExpressHistory)iterator.next();
                str1 = String.format("%s=%s", new Object[] {
                    "ids", star.getKey()
                });
            }

            // str1 is reused for the type parameter once the loop ends.
            str1 = String.format("%s=%s", new Object[] {
                "type", "delete_multi"
            });

            params.add(str1);
            String url = CmdBase.getUrl("/yellowpage/express", false, params);
            String response = HttpHelper.send(url);

            if (response == null) {
                TLog.e("ContactService", "response null");
                return false;
            }

            TLog.i("LifeSvc", "http response: " + response);
            try
            {
                JSONObject object = new JSONObject(response);
                JSONObject object1 = null;
                if(object.has("result"))
                {
                    object1 = object.getJSONObject("result");
                }

                if(object1 == null)
                {
                    return false;
                }

                if(object1.has("error_code") && object1.getInt("error_code") == 0)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }

            return false;
        }
    }
}
