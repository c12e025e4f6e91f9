package com.daltedex.fenritro.lifeservice.cmd;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.element.WebShopComment;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the latest comment of a shop of the online yellow pages.
 */
public class CmdWebShopComment {

    /**
     * Returns null on an empty id, no network, no response or a shop without comments.
     */
    public static WebShopComment execute(String shopId) {
        // No request is sent without an id or without network.
        if (TextUtils.isEmpty(shopId)) {
            Log.e("dev_one", "wrong params");
            return null;
        }
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return null;
        }
        String responseStr = HttpHelper.send(LifeServiceRequestParser.getUrlRoot() + "/yellowpage/comment?id=" + shopId);
        if (responseStr == null) {
            return null;
        }
        try {
            // A missing "res" object throws here and the method returns null. Fields missing
            // inside it become empty strings, the rating 0 and more_link null.
            JSONObject res = new JSONObject(responseStr).getJSONObject("res");
            return new WebShopComment(res.optString("user"), res.optString("comment"), res.optString("time"),
                    res.optDouble("rating", 0), res.optString("more_link", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
