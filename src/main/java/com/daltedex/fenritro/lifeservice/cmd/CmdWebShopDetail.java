package com.daltedex.fenritro.lifeservice.cmd;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.element.WebShopMenu;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.fenritro_oem_module.sdk.element.WebCoupon;
import com.daltedex.fenritro_oem_module.sdk.element.WebShopDetail;
import com.daltedex.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one shop's page of the online yellow pages.
 */
public class CmdWebShopDetail {

    /**
     * Returns null on an empty id, no network, no response or a malformed response.
     */
    public static WebShopDetail execute(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            Log.e("dev_one", "wrong params");
            return null;
        }
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return null;
        }
        String responseStr = HttpHelper.send(LifeServiceRequestParser.getUrlRoot() + "/yellowpage/detail?id=" + shopId);
        if (responseStr == null) {
            return null;
        }
        try {
            // A missing "res" object throws here and the method returns null.
            JSONObject res = new JSONObject(responseStr).getJSONObject("res");
            WebShopMenu menu = null;
            // The menu stays null when absent. If "menu" is not an object, this throws and the
            // whole detail is lost.
            if (res.has("menu")) {
                JSONObject jsonMenu = res.getJSONObject("menu");
                menu = new WebShopMenu(jsonMenu.optString("title"), jsonMenu.optString("link"));
            }
            // Coupons are never null. They are empty when the key is absent or not an array. An
            // entry that is not an object throws and the whole detail is lost.
            List<WebCoupon> coupons = new ArrayList<WebCoupon>();
            JSONArray jsonCoupons = res.optJSONArray("coupons");
            for (int i = 0; jsonCoupons != null && i < jsonCoupons.length(); i++) {
                JSONObject coupon = jsonCoupons.getJSONObject(i);
                coupons.add(new WebCoupon(coupon.optString("type"), coupon.optString("title"), coupon.optString("url")));
            }
            // The id falls back to the one asked for. Missing text fields become empty strings,
            // rank 0, and logo and website null.
            return new WebShopDetail(res.optString("id", shopId), res.optString("name"), res.optString("trade_circle"),
                    res.optDouble("rank", 0), res.optString("shop_logo", null), getStrings(res, "phones"),
                    getStrings(res, "format_phones"), res.optString("address"), res.optString("runtime"),
                    res.optString("website", null), menu, coupons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns a list, empty when the key is missing or not an array.
     */
    private static List<String> getStrings(JSONObject obj, String key) throws JSONException {
        List<String> list = new ArrayList<String>();
        JSONArray array = obj.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
