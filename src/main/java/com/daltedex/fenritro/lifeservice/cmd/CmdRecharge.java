/*
 * Handles phone top-up through the trade endpoints. One call asks which carrier and plans apply to
 * a phone number; the other places a top-up order and returns the payment string. Both build their
 * URL through CmdBase from a key-sorted TreeMap, send it through HttpHelper, and return a HashMap
 * with "result_code" and "result_obj". That map is null only when there is no network or no
 * response. Parse errors still return the map, with an empty code and a null or empty object.
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.util.Log;

import com.daltedex.fenritro.lifeservice.element.RechargeCheckInfo;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdRecharge {

    /**
     * result_obj holds a RechargeCheckInfo, or null if any required field of "result" was missing.
     */
    public static HashMap executeForCheck(String phone){
        // code starts empty, so a reply without result_code still yields a map with "" under
        // result_code.
        String code = "";
        RechargeCheckInfo objResult = null;
        HashMap hm = null;

        if (TLog.DBG)
            Log.e("dev_one", "Recharge Check info: " + phone);
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return hm;
        }
        TreeMap<String, String> bizMap = new TreeMap<String, String>();
        bizMap.put("phone", phone);
        StringBuffer uri = new StringBuffer(CmdBase.getUrl("/trade/carrierinfo", false, bizMap));

        String responseStr = HttpHelper.send(uri.toString());
        if (responseStr == null) {
            Log.e("ContactService", "response null");
            return hm;
        }
        TLog.i("dev_two", "http response" + responseStr);

        try {
            JSONObject temp = new JSONObject(responseStr);
            // result_code is read before the result fields, so if a later field is missing the map
            // still carries the server's code next to a null result_obj.
            code = temp.getString("result_code");
            JSONObject jsonResult = temp.getJSONObject("result");
            String a1 = jsonResult.getString("a1");
            String a2 = jsonResult.getString("a2");
            String carrier = jsonResult.getString("carrier");
            boolean support = jsonResult.getBoolean("support");
            JSONArray jsonPlans = jsonResult.getJSONArray("plans");
            // The plans array is passed on as raw JSON for RechargeCheckInfo to interpret.
            objResult = new RechargeCheckInfo(a1, a2, carrier, support, jsonPlans);
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The map is built after the try, so a parse failure still returns a map rather than null.
        hm = new HashMap<String, Object>();
        hm.put("result_code", code);
        hm.put("result_obj", objResult);
        return hm;
    }

    /**
     * Places an order for one unit of skuId; result_obj is the string found under result.result,
     * or "" if parsing failed.
     */
    public static HashMap executeForPay(String phone,int skuId, String payType){
        String code="";
        String alipayStr = "";
        // The default is v1.2; only "weixin_pay" switches it to v1.0, and any other payType keeps
        // v1.2.
        String payVersion = "v1.2";
        HashMap hm = null;

        if (TLog.DBG)
            Log.e("dev_one", "Recharge pay info, phone:" + phone+"; skuId:"+skuId);
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return hm;
        }
        if ("alipay_quick".equals(payType))
        {
            payVersion = "v1.2";
        }
        else if ("weixin_pay".equals(payType))
        {
            payVersion = "v1.0";
        }

        TreeMap<String, String> bizMap = new TreeMap<String, String>();
        // bizMap stays empty, so all order data travels in the POST body.
        String uri = CmdBase.getPostUrl("/trade/request", true, bizMap);
        JSONObject data = new JSONObject();
        JSONObject tradeDetail2 = null;
        try {
            data.put("sku_id", skuId);
            data.put("quantity", 1);
            data.put("pay_type", payType);
            // For skuId 7 and alipay_quick the body is
            // {"sku_id":7,"quantity":1,"pay_type":"alipay_quick","trade_details":{"phone":...},"pay_version":"v1.2"}.
            tradeDetail2 = new JSONObject().put("phone", phone);
            data.put("trade_details", tradeDetail2);
            data.put("pay_version", payVersion);
            TLog.d("dev_two", "trade_detail:" + tradeDetail2.toString());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        String responseStr = HttpHelper.post(uri, data);
        if (responseStr == null) {
            Log.e("ContactService", "response null");
            return hm;
        }
        try {
            JSONObject temp = new JSONObject(responseStr);
            code = temp.getString("result_code");
            // The outer result is read as text and parsed again; its own "result" field holds the
            // payment string.
            JSONObject resData = new JSONObject(temp.getString("result"));

            alipayStr = resData.getString("result");
            TLog.i("dev_two", "alipay pay str:" + alipayStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hm = new HashMap<String, String>();
        hm.put("result_code", code);
        hm.put("result_obj", alipayStr);
        return hm;
    }
}
