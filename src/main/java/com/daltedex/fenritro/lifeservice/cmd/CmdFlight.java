/*
 * Queries a flight-search endpoint for one flight number and departure date, and turns the JSON
 * reply into an array of FlightInfo objects. The single static method checks its arguments and
 * network availability first. It then builds a GET URL on the LifeServiceRequestParser root, sends
 * it through HttpHelper, and walks the "result.flights" array, copying up to twenty-one optional
 * string fields per entry. Each checked failure path gives null rather than throwing, so callers
 * read null as "no answer" and a zero-length array as "no flights found".
 */
package com.daltedex.fenritro.lifeservice.cmd;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.lifeservice.element.FlightInfo;
import com.daltedex.fenritro.utils.HttpHelper;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdFlight {

    /**
     * Returns null for an empty argument, no network, a null response or an exception while
     * parsing; otherwise it returns one FlightInfo per element of the flights array, in the
     * server's order.
     */
    public static FlightInfo[] execute(String number,String dep_date){
        // results starts as null so every early return reports failure with the same value.
        FlightInfo[] results = null;

        if (TLog.DBG)
            Log.e("dev_one", "queryFlightResult " + number + " " + dep_date);
        // Both arguments are required; TextUtils.isEmpty treats null and "" alike, so either one
        // missing skips the request entirely.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(dep_date)) {
            Log.e("dev_one", "wrong params");
            return results;
        }
        if (!NetUtil.isNetworkAvailable()) {
            Log.e("dev_one", "no network");
            return results;
        }
        // For number X123 and dep_date D the request becomes
        // <root>/flight/search?number=X123&dep_date=D, with the values appended as given.
        StringBuffer uri = new StringBuffer(LifeServiceRequestParser.getUrlRoot());
        uri.append("/flight/search?");
        uri.append("number="+number);
        uri.append("&dep_date="+dep_date);
        // A null body from HttpHelper.send is treated as failure, before any JSON parsing is
        // attempted.
        String responseStr = HttpHelper.send(uri.toString());
        if (responseStr == null) {
            Log.e("ContactService", "response null");
            return results;
        }

        try {
            JSONObject temp = new JSONObject(responseStr);
            // getJSONObject and getJSONArray throw JSONException when "result" or "flights" is
            // absent or of the wrong type, and the catch below turns that into a null return.
            JSONObject jsonResult = temp.getJSONObject("result");
            JSONArray jsonFlights = jsonResult.getJSONArray("flights");
            int len = jsonFlights.length();
            // The array is sized to the server's count and every slot is filled by the loop; if
            // any element throws, the whole array is discarded instead.
            results = new FlightInfo[len];
            for (int i = 0; i < len; i++) {
                // All fields are reset to null on each pass, so a key missing from one flight
                // never inherits the previous flight's value.
                String number_var=null;
                String company_var=null;
                String dep_date_var=null;
                String dep_code_var=null;
                String arr_code_var=null;
                String dep_city_var=null;
                String arr_city_var=null;
                String dep_airport_var=null;
                String arr_airport_var=null;
                String deptime_plan_var=null;
                String arrtime_plan_var=null;
                String deptime_ready_var=null;
                String arrtime_ready_var=null;
                String deptime_var=null;
                String arrtime_var=null;
                String dep_terminal_var=null;
                String arr_terminal_var=null;
                String board_gate_var=null;
                String checkin_table_var=null;
                String baggage_id_var=null;
                String status_var=null;

                JSONObject item = jsonFlights.getJSONObject(i);
                // has() guards each read, so an absent key leaves that field null instead of
                // throwing JSONException and losing the whole result.
                if(item.has("number")) number_var=item.getString("number");
                if(item.has("company")) company_var=item.getString("company");
                if(item.has("dep_date")) dep_date_var=item.getString("dep_date");
                if(item.has("dep_code")) dep_code_var=item.getString("dep_code");
                if(item.has("arr_code")) arr_code_var=item.getString("arr_code");
                if(item.has("dep_city")) dep_city_var=item.getString("dep_city");
                if(item.has("arr_city")) arr_city_var=item.getString("arr_city");
                if(item.has("dep_airport")) dep_airport_var=item.getString("dep_airport");
                if(item.has("arr_airport")) arr_airport_var=item.getString("arr_airport");
                if(item.has("deptime_plan")) deptime_plan_var=item.getString("deptime_plan");
                if(item.has("arrtime_plan")) arrtime_plan_var=item.getString("arrtime_plan");
                if(item.has("deptime_ready")) deptime_ready_var=item.getString("deptime_ready");
                if(item.has("arrtime_ready")) arrtime_ready_var=item.getString("arrtime_ready");
                if(item.has("deptime")) deptime_var=item.getString("deptime");
                if(item.has("arrtime")) arrtime_var=item.getString("arrtime");
                if(item.has("dep_terminal")) dep_terminal_var=item.getString("dep_terminal");
                if(item.has("arr_terminal")) arr_terminal_var=item.getString("arr_terminal");
                if(item.has("board_gate")) board_gate_var=item.getString("board_gate");
                if(item.has("checkin_table")) checkin_table_var=item.getString("checkin_table");
                if(item.has("baggage_id")) baggage_id_var=item.getString("baggage_id");
                if(item.has("status")) status_var=item.getString("status");
                // Debug-only dump of every parsed field, logged once per flight.
                if (TLog.DBG){
                    Log.e("dev_one", "queryFlightResult: " + number_var + "\n company: " + company_var
                            + "\n dep_date: " + dep_date_var + "\n dep_code: " + dep_code_var + "\n arr_code: " + arr_code_var
                            + "\n dep_city: " + dep_city_var + "\n arr_city: " + arr_city_var + "\n dep_airport: " + dep_airport_var
                            + "\n arr_airport: " + arr_airport_var	+ "\n deptime_plan: " + deptime_plan_var + "\n arrtime_plan: " + arrtime_plan_var
                            + "\n deptime_ready: " + deptime_ready_var + "\n arrtime_ready: " + arrtime_ready_var
                            + "\n deptime: " + deptime_var + "\n arrtime: " + arrtime_var
                            + "\n dep_terminal: " + dep_terminal_var + "\n arr_terminal: " + arr_terminal_var
                            + "\n board_gate: " + board_gate_var + "\n checkin_table: " + checkin_table_var
                            + "\n baggage_id: " + baggage_id_var + "\n status: " + status_var
                    );

                }
                // The arguments are positional and all of them are Strings, so their order must
                // match the FlightInfo constructor exactly; a swapped pair would still compile.
                results[i] = new FlightInfo(number_var,
                        company_var,
                        dep_date_var,
                        dep_code_var,
                        arr_code_var,
                        dep_city_var,
                        arr_city_var,
                        dep_airport_var,
                        arr_airport_var,
                        deptime_plan_var,
                        arrtime_plan_var,
                        deptime_ready_var,
                        arrtime_ready_var,
                        deptime_var,
                        arrtime_var,
                        dep_terminal_var,
                        arr_terminal_var,
                        board_gate_var,
                        checkin_table_var,
                        baggage_id_var,
                        status_var);
            }
        } catch (JSONException e) {
            // A JSON error anywhere discards the flights already built, so a partial array is
            // never returned.
            results = null;
            e.printStackTrace();
        }catch (Exception e) {
            // Other runtime exceptions, such as a malformed array element, are handled the same
            // way and also give null.
            results = null;
            e.printStackTrace();
        }
        return results;
    }
}
