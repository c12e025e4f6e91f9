/*
 * Fetches one page of the user's trade history for a SKU type and turns each trade, with its line
 * items, into a TradeHistory array. The paging values go into a TreeMap for CmdBase.getUrl and the
 * reply is fetched with HttpHelper. An err_msg of "No history" short-circuits to an empty array.
 * Otherwise each element of the "result" array becomes one TradeHistory whose optional fields
 * default to null or -1, and whose "details" entries become TradeDetail objects. Null means no
 * network, no response or a parse failure, so callers can tell "nothing to show" (empty array)
 * from "request failed" (null).
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.util.Log;

import com.daltedex.fenritro.lifeservice.JSONUtils;
import com.daltedex.fenritro.lifeservice.element.TradeDetail;
import com.daltedex.fenritro.lifeservice.element.TradeHistory;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdTradeHistory {

    /**
     * Values are passed as strings, and the TreeMap orders them by key; for example skuType 2,
     * pageSize 20 and requestPage 1 become page_size=20, request_page=1, sku_type=2.
     */
    public static TradeHistory[] execute(int skuType,int pageSize,int requestPage){
        TradeHistory[] results = null;
        if (TLog.DBG)
            Log.e("dev_one", "CmdTradeHistory " + skuType + " " + pageSize+" " + requestPage);
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return results;
        }
        TreeMap<String, String> bizMap = new TreeMap<String, String>();
        bizMap.put("page_size", String.valueOf(pageSize));
        bizMap.put("request_page", String.valueOf(requestPage));
        bizMap.put("sku_type", String.valueOf(skuType));
        StringBuffer uri = new StringBuffer(CmdBase.getUrl("/trade/history", true, bizMap));

        String responseStr = HttpHelper.send(uri.toString());
        if (responseStr == null) {
            Log.e("ContactService", "response null");
            return results;
        }
        TLog.i("dev_three", "http response" + responseStr);
        try {
            JSONObject temp = new JSONObject(responseStr);
            String err_msg = JSONUtils.parseStrFromJSON(temp, "err_msg");
            // Only the exact text "No history" counts as empty; it is checked before
            // getJSONArray("result"), so this case never needs a result array.
            if("No history".equals(err_msg)){
                results = new TradeHistory[0];
                return results;
            }
            JSONArray jsonArray = temp.getJSONArray("result");
            int len = jsonArray.length();
            results = new TradeHistory[len];
            TradeHistory tradeHistory;
            for (int i = 0; i < len; i++) {
                // A fresh list per trade, so a trade without "details" gets an empty list rather
                // than null.
                List<TradeDetail> tradeDetails = new ArrayList<TradeDetail>();

                JSONObject jsonResult = jsonArray.getJSONObject(i);
                String id = null, out_trade_no = null, create_time = null, status = null, total = null;
                // -1 marks a trade that has no sku_type.
                int sku_type = -1;
                if (jsonResult.has("trade_id")) {
                    id = jsonResult.getString("trade_id");
                }
                if (jsonResult.has("out_trade_no")) {
                    out_trade_no = jsonResult.getString("out_trade_no");
                }
                if (jsonResult.has("create_time")) {
                    create_time = jsonResult.getString("create_time");
                }
                if (jsonResult.has("status")) {
                    status = jsonResult.getString("status");
                }
                if (jsonResult.has("sku_type")) {
                    sku_type = jsonResult.getInt("sku_type");
                }
                if (jsonResult.has("total")) {
                    total = jsonResult.getString("total");
                    if(total != null)
                    {
                        // Any total whose text contains "null" is stored as null instead of being
                        // parsed.
                        if(total.contains("null"))
                            total = null;
                        else {
                            // A numeric total is rounded to two decimals in the default locale, so
                            // "12.5" becomes "12.50"; non-numeric text throws
                            // NumberFormatException, which the outer catch turns into a null page.
                            double dtotal = Double.parseDouble(total);
                            total = String.format("%.2f", dtotal);
                        }
                    }
                }
                if (jsonResult.has("details")) {

                    JSONArray details = jsonResult.getJSONArray("details");
                    int len_detail = details.length();
                    for (int j = 0; j < len_detail; j++) {
                        String subject = null, out_trade_detail_id = null;
                        // A missing price or quantity defaults to 0.0 or 0.
                        double price = 0.0;
                        int quantity = 0;
                        JSONObject jsonDetail = details.getJSONObject(j);
                        if (jsonDetail.has("subject")) {
                            subject = jsonDetail.getString("subject");
                        }
                        if (jsonDetail.has("price")) {
                            price = jsonDetail.getDouble("price");
                        }
                        if (jsonDetail.has("quantity")) {
                            quantity = jsonDetail.getInt("quantity");
                        }
                        if (jsonDetail.has("out_trade_detail_id")) {
                            out_trade_detail_id = jsonDetail.getString("out_trade_detail_id");
                        }
                        String custom = null;
                        if (jsonDetail.has("custom")) {
                            // custom holds JSON text inside a string; if it does not parse, the
                            // JSONObject constructor below throws and the whole page becomes null.
                            custom = jsonDetail.getString("custom");
                        }
                        // Wraps the custom field as JSON; a detail without custom gets an empty
                        // JSONObject.
                        TradeDetail tradeDetail = new TradeDetail(subject, price, quantity, out_trade_detail_id, custom == null ? new JSONObject() : new JSONObject(custom));
                        tradeDetails.add(tradeDetail);
                    }
                }
                tradeHistory = new TradeHistory(sku_type, id, out_trade_no, create_time, status, total, tradeDetails);
                results[i] = tradeHistory;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure in any trade discards the whole page, including trades already parsed.
            results = null;
        }catch (Exception e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }
}
