package com.daltedex.fenritro.lifeservice.cmd;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.element.WebShopNews;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the news items of a shop of the online yellow pages.
 */
public class CmdWebShopNews {

    /**
     * Returns null on an empty id, no network, no response or a malformed response.
     */
    public static List execute(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            Log.e("dev_one", "wrong params");
            return null;
        }
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return null;
        }
        String responseStr = HttpHelper.send(LifeServiceRequestParser.getUrlRoot() + "/yellowpage/news?id=" + shopId);
        if (responseStr == null) {
            return null;
        }
        try {
            // Unlike detail and comment, "res" must be an array here; an object or a missing key
            // gives null.
            JSONArray res = new JSONObject(responseStr).getJSONArray("res");
            // An empty array gives an empty list, not null, so the page still refreshes its news
            // card.
            List<WebShopNews> news = new ArrayList<WebShopNews>();
            for (int i = 0; i < res.length(); i++) {
                JSONObject item = res.getJSONObject(i);
                // A missing link stays null. The other missing fields become empty strings.
                news.add(new WebShopNews(item.optString("title"), item.optString("source"),
                        item.optString("timestamp"), item.optString("link", null)));
            }
            return news;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
