/*
 * Runs a yellowpage keyword search and pages through its results, turning each hit into a
 * WebSearchResult with phone, logo, distance, deal flags and highlight ranges. Paging relies on
 * the static mLatestRef. A call with index 0 starts a new search, and the reply's "ref" is stored
 * so that later calls with a non-zero index can ask /retrievemore for the next slice. A reply
 * without "ref" clears that value and marks the last item of its page as final; further
 * non-zero-index calls then return null without sending a request. Because the cursor is a single
 * static field, only the most recent search can be continued.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.fenritro_oem_module.sdk.element.WebHitInfo;
import com.daltedex.fenritro_oem_module.sdk.element.WebSearchResult;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdWebSearchResult {
    /**
     * Paging token from the latest reply: null before any search, "" once a reply arrives without
     * ref.
     */
    private static String mLatestRef;
    /**
     * Returns null for an empty keyword, no network, no further page, a null response, or a parse
     * error before the list exists; an error inside the item loop returns the items parsed so far.
     */
    public static List execute(String keyword,String city,int index,int count,double longitude,double latitude){
        List<WebSearchResult> result = null;

        if (TLog.DBG)
            Log.e("dev_one", "webSearchByKeyword " + keyword + " " + city);
        if (TextUtils.isEmpty(keyword)) {
            Log.e("dev_one", "wrong params");
            return result;
        }
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return result;
        }
        StringBuffer uri = new StringBuffer(LifeServiceRequestParser.getUrlRoot());
        uri.append("/yellowpage");

        if(index == 0){
            uri.append("/search?input=" + Uri.encode(keyword));
            // Coordinates are sent only when both are positive, so a location such as longitude
            // -0.1, latitude 51.5 is left out of the query.
            if(longitude>0 && latitude>0){
                uri.append("&longitude=" + longitude);
                uri.append("&latitude=" + latitude);
            }
            if(!TextUtils.isEmpty(city)){
                uri.append("&city=" + Uri.encode(city));
            }
            // A count of zero or less is omitted from the query.
            if(count>0){
                uri.append("&count=" + count);
            }
        }else{
            // Only follow-up pages depend on the cursor: after a reply without ref it is "", and
            // the method returns null here.
            if(TextUtils.isEmpty(mLatestRef)){
                Log.e("dev_one","LastPage!!");
                return result;
            }
            // The ref is sent back exactly as the server returned it.
            uri.append("/retrievemore?ref=" + mLatestRef);
            uri.append("&index=" + index);
            if(count>0){
                uri.append("&count=" + count);
            }
        }

        String responseStr = HttpHelper.send(uri.toString());
        if (responseStr == null) {
            return result;
        }

        try {
            JSONObject temp = new JSONObject(responseStr);
            // error_code is required, because getInt throws when it is missing, but it is only
            // logged.
            int error_code = temp.getInt("error_code");
            boolean isLastPage = false;
            // The cursor is updated before "res" is read, so it moves on even if the rest of this
            // reply fails to parse.
            if(temp.has("ref")){
                mLatestRef = temp.getString("ref");
                isLastPage  = false;
            }else{
                mLatestRef = "";
                isLastPage = true;
            }
            if(TLog.DBG)
                TLog.e("dev_one", "isLastPage: " + isLastPage);
            JSONArray jsresult = temp.getJSONArray("res");
            if (TLog.DBG)
                TLog.e("dev_one", "result errorcode:" + error_code);

            result = new ArrayList<WebSearchResult>();
            int length = jsresult.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsresult.getJSONObject(i);

                String id = null;
                String name = null;
                String phone = null;
                String format_phone = null;
                String shop_logo = null;
                double distance = 0.0;
                boolean hasCoupon = false;
                boolean hasDeal = false;
                boolean lastPage = false;
                // Only the final item of a page without ref gets lastPage true; a 10-item last
                // page flags item 9 alone, and an empty last page flags nothing.
                if(i == length - 1 && isLastPage)
                    lastPage = true;
                ArrayList<WebHitInfo> hitInfos = new ArrayList<WebHitInfo>();

                if(item.has("id"))
                    id = item.getString("id");
                if(item.has("name")){
                    name = item.getString("name");
                    if(item.has("short")){
                        // "short" is appended only when a name exists; name "Cafe" with short
                        // "East" gives "Cafe East".
                        name += " " + item.getString("short");
                    }
                }
                if(item.has("phones")){
                    JSONArray jstemp = item.getJSONArray("phones");
                    // Only the first phone is kept; an empty array gives "" while a missing key
                    // leaves null.
                    phone = (jstemp.length()>0)? jstemp.getString(0):"";
                }
                if(item.has("format_phones")){
                    JSONArray jstemp = item.getJSONArray("format_phones");
                    format_phone= (jstemp.length()>0)? jstemp.getString(0):"";
                }
                if(item.has("has_coupon"))
                    hasCoupon = item.getBoolean("has_coupon");
                if(item.has("has_deal"))
                    hasDeal = item.getBoolean("has_deal");
                if(item.has("shop_logo"))
                    shop_logo = item.getString("shop_logo");
                if(item.has("distance"))
                    distance = item.getDouble("distance");
                if(item.has("hit_info")){
                    JSONArray jsonHitInfos = item.getJSONArray("hit_info");
                    int size = jsonHitInfos.length();
                    for(int j = 0; j<size; j++){
                        JSONObject jtemp = jsonHitInfos.getJSONObject(j);
                        String field = null;
                        // -1 marks a hit range whose begin or end is missing.
                        int begin = -1;
                        int end = -1;
                        if(jtemp.has("begin")){
                            begin = jtemp.getInt("begin");
                        }
                        if(jtemp.has("end")){
                            end = jtemp.getInt("end");
                        }
                        if(jtemp.has("field")){
                            field = jtemp.getString("field");
                        }
                        if(TLog.DBG)
                            TLog.e("dev_one", "---hitinfo " + i + ": " + field +" "+ begin + " " + end);
                        WebHitInfo wfi = new WebHitInfo(field,begin,end);
                        hitInfos.add(wfi);
                    }
                }
                if (TLog.DBG)
                    TLog.e("dev_one", "webSearchByKeyword: " + id + " " + name + " " + phone + " " + shop_logo + " " + distance + " " + hasCoupon+" "+lastPage);
                WebSearchResult searchResult = new WebSearchResult(id, name, phone, format_phone, shop_logo, distance, hasCoupon, hasDeal, lastPage, hitInfos);
                result.add(searchResult);
            }
        } catch (JSONException e) {
            // result already exists at this point if the error came from an item, so the items
            // before the failing one are returned.
            e.printStackTrace();
        }
        return result;
    }
}
