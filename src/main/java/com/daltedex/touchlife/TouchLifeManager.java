package com.daltedex.touchlife;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.lifeservice.JSONUtils;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.websearch.CTWebSearchPageActivity;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.fenritro_oem_module.sdk.element.CityCacheUtil;
import com.daltedex.touchlife.config.DataProvider;
import com.daltedex.touchlife.config.OemConfigChecker;
import com.daltedex.touchlife.config.ParamAliases;
import com.daltedex.touchlife.model.ActionLink;
import com.daltedex.touchlife.net.RequestSigner;
import com.daltedex.touchlife.view.IndexMainView;
import com.daltedex.utils.IntentUtil;
import com.daltedex.utils.debug.TLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchLifeManager {

    /**
     * Per-instance field set by launch and cleared by release, unlike assist and initialized,
     * which are static.
     */
    private Context context = null;

    /**
     * Created eagerly. The constructor stays public, so other instances can exist, but they all
     * share the static assist and initialized state.
     */
    private static TouchLifeManager instance = new TouchLifeManager();

    public TouchLifeManager() {
    }

    public static TouchLifeManager getInstance() {
        return instance;
    }

    /**
     * Static, so every instance sees the same flag and assist. launch sets both, and release
     * resets them.
     */
    private static boolean initialized = false;
    private static AbsTouchLifeAssist assist = null;

    public void addListener(TouchLifeListener listener) {
    }

    /**
     * Both index module names yield an IndexMainView. "touchlife_account" and any other name
     * return null, and the result goes to DataProvider.addListener either way. A null moduleName
     * throws a NullPointerException at equals.
     */
    public AbsInteractiveView createView(String moduleName, Context context) {
        AbsInteractiveView view = null;
        if (moduleName.equals("touchlife_index_oem")) {
            view = new IndexMainView(context);
        } else if (moduleName.equals("touchlife_index")) {
            view = new IndexMainView(context);
        } else if (moduleName.equals("touchlife_account")) {
        }
        DataProvider.getInstance().addListener(view);
        return view;
    }

    /**
     * The assist and the initialized flag are set before DataProvider.load(channel), so anything
     * the load reaches already sees them set.
     */
    public void launch(Context context, String channel, AbsTouchLifeAssist tlAssist) {
        assist = tlAssist;
        this.context = context;
        initialized = true;
        DataProvider.getInstance().load(channel);
    }

    /**
     * A non-empty actionLink.activity selects an explicit activity; otherwise the web page
     * activity is used. In both cases the intent is then started either directly or through the
     * assist.
     */
    public void launch(Context context, String titleName, ActionLink actionLink) {
        Intent intent = null;
        if (!TextUtils.isEmpty(actionLink.activity)) {
            intent = new Intent();
            intent.setClassName(context, actionLink.activity);
            intent.putExtra("title", titleName);
            String linkParams = actionLink.params;
            if (!TextUtils.isEmpty(linkParams)) {
                // Params use "a=1&b=2" form; a pair without "=" gets an empty value, and only the
                // first "=" splits, so "a=b=c" keeps just "b".
                String[] params = linkParams.split("&");
                for (String param : params) {
                    String[] keyValue = param.split("=");
                    intent.putExtra(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }
        } else {
            // The buildUrl result is the default. The hisense branch below replaces it only when a
            // title matches and that branch builds a non-null tab.
            String url = buildUrl(actionLink);
            // The OEM name is checked first, so actionLink.url is read only when that name equals
            // "hisense". PrefUtil must return a non-null string here.
            if (PrefUtil.getKeyString("OEM_NAME").equals("hisense") && actionLink.url.startsWith("http://portal")) {

                ICoreLoader coreLoader = DalteDexPhoneService.getInstance().getDexLoader();
                // Num is sent as cityName below and also serves as the key into cityIdMap and the
                // ganji map; city keys the "58" map.
                String Num = coreLoader.storageGetItem("native_param_city");
                String city = coreLoader.storageGetItem("city");
                String cityIDS = CityCacheUtil.cityIdMap.get(Num);

                String location = coreLoader.storageGetItem("native_param_location");
                String address = coreLoader.storageGetItem("native_param_addr");
                String latitude = null;
                String longitude = null;

                // location is stored as "(lat,lng)"
                if (!TextUtils.isEmpty(location)) {
                    // Example: "(39.9,116.4)" has length 12 and its comma at index 5, giving
                    // latitude substring(1,5) = "39.9" and longitude substring(6,11) = "116.4". A
                    // value without a comma makes midIndex -1, and substring then throws.
                    int length = location.length();
                    int midIndex = location.indexOf(',');
                    latitude = location.substring(1, midIndex);
                    longitude = location.substring(midIndex + 1, length - 1);
                } else {
                    TLog.e("sam", "location is null");
                }
                // cityMap is rebuilt on each call from the CITY_MAP_KEY entry. The branches below
                // read its "58" and "ganji" entries, cast to JSONObject.
                cityMap = new HashMap<String, JSONObject>();
                JSONUtils.parseCityMapFromJSON(CITY_MAP_KEY, cityMap);

                StringBuffer tab = null;
                // tab stays null for any other title, which keeps the buildUrl result. Missing
                // values get the same per-kind placeholders that buildUrl uses: %%%% for latitude,
                // ^^^^ for longitude, **** for address and $$$$ for the city name.
                if (titleName.equals("外卖")) {
                    tab = new StringBuffer("http://h5.m.taobao.com/dd/index.htm?_ddid=delivery&_address={\"cityId\":\"");
                    tab.append(TextUtils.isEmpty(cityIDS) ? "!!!!" : cityIDS);
                    tab.append("\",\"cityName\":\"");
                    tab.append(TextUtils.isEmpty(Num) ? "$$$$" : Num);
                    tab.append("\",\"longitude\":\"");
                    tab.append(TextUtils.isEmpty(longitude) ? "^^^^" : longitude);
                    tab.append("\",\"latitude\":\"");
                    tab.append(TextUtils.isEmpty(latitude) ? "%%%%" : latitude);
                    tab.append("\",\"address\":\"");
                    tab.append(TextUtils.isEmpty(address) ? "****" : address);
                    tab.append("\"}&ttid=YOUR_TTID");
                } else if (titleName.equals("招聘")) {
                    tab = new StringBuffer("http://i.58.com/1scJ");
                    // firstIn records whether "?" has already been written, so each later
                    // parameter starts with "&" instead. lat and lon are added only when they are
                    // known.
                    boolean firstIn = false;
                    if (!TextUtils.isEmpty(latitude)) {
                        tab.append("?");
                        tab.append("lat=");
                        tab.append(TextUtils.isEmpty(latitude) ? "%%%%" : latitude);
                        firstIn = true;
                    }
                    if (!TextUtils.isEmpty(longitude)) {
                        tab.append((firstIn ? "&" : "?"));
                        tab.append("lon=");
                        tab.append(TextUtils.isEmpty(longitude) ? "^^^^" : longitude);
                        firstIn = true;
                    }
                    JSONObject cityJson = (JSONObject) cityMap.get("58");
                    // cityJson.has(city) runs only for a non-empty city. The matching value in the
                    // "58" object is what gets sent as city=.
                    if (!TextUtils.isEmpty(city) && cityJson.has(city)) {
                        try {
                            tab.append((firstIn ? "&" : "?"));
                            tab.append("city=");
                            tab.append(TextUtils.isEmpty(cityJson.getString(city)) ? "####" : cityJson.getString(city));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (titleName.equals("租房")) {
                    // Unlike the 招聘 branch, lat and lon are always written here, with placeholders
                    // when they are unknown.
                    tab = new StringBuffer("http://i.58.com/1scK");
                    tab.append("?");
                    tab.append("lat=");
                    tab.append(TextUtils.isEmpty(latitude) ? "%%%%" : latitude);
                    tab.append("&");
                    tab.append("lon=");
                    tab.append(TextUtils.isEmpty(longitude) ? "^^^^" : longitude);
                    JSONObject cJson = (JSONObject) cityMap.get("58");
                    if (!TextUtils.isEmpty(city) && cJson.has(city)) {
                        try {
                            tab.append("&");
                            tab.append("city=");
                            tab.append(TextUtils.isEmpty(cJson.getString(city)) ? "####" : cJson.getString(city));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (titleName.equals("家政")) {
                    try {
                        JSONObject cJson = (JSONObject) cityMap.get("ganji");
                        if (!TextUtils.isEmpty(Num) && cJson.has(Num)) {
                            tab = new StringBuffer("http://3g.ganji.com/partner/");
                            tab.append(cJson.getString(Num));
                            tab.append("_service_living/?ifid=fuwu_hz_partner");
                        } else {
                            tab = new StringBuffer("http://3g.ganji.com/partner/bj_service_living/?ifid=fuwu_hz_partner");
                        }
                        tab.append("&lat=");
                        tab.append(TextUtils.isEmpty(latitude) ? "%%%%" : latitude);
                        tab.append("&lng=");
                        tab.append(TextUtils.isEmpty(longitude) ? "^^^^" : longitude);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (titleName.equals("二手车")) {
                    try {
                        JSONObject cJson = (JSONObject) cityMap.get("ganji");
                        // Same lookup as 家政, except that an empty mapped value becomes $$$$ in the
                        // path and no coordinates are added.
                        if (!TextUtils.isEmpty(Num) && cJson.has(Num)) {
                            tab = new StringBuffer("http://3g.ganji.com/");
                            tab.append(TextUtils.isEmpty(cJson.getString(Num)) ? "$$$$" : cJson.getString(Num));
                            tab.append("_ershouche/?partner=1&ifid=from_partner_a");
                        } else {
                            tab = new StringBuffer("http://3g.ganji.com/bj_ershouche/?partner=1&ifid=from_partner_a");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If no branch matched, or a JSONException left tab unassigned, the buildUrl
                // result is kept.
                if (tab != null) {
                    url = tab.toString();
                }
            }
            // The web activity receives the link's titleBar as its title extra, not titleName.
            intent = new Intent(context, CTWebSearchPageActivity.class);
            intent.putExtra("title", actionLink.titleBar);
            intent.putExtra("url", url);
        }
        // IntentUtil starts the intent when no OEM name is configured or the activity name
        // contains NavigateActivity. Otherwise the assist's startIntentExternal starts it, which
        // needs launch to have set the assist. actionLink.activity is read here on the web path
        // too, so it must be non-null.
        if (!OemConfigChecker.hasOemName() || actionLink.activity.contains("NavigateActivity")) {
            IntentUtil.startIntent(context, intent);
        } else {
            TouchLifeManager.getAssist().startIntentExternal(context, intent);
        }
    }

    /**
     * Raw map rebuilt by each hisense launch and read only within that same call.
     */
    private HashMap cityMap;
    private final String CITY_MAP_KEY = "lifeservice_city_map";

    private String buildUrl(ActionLink actionLink) {
        String url;
        if (actionLink.localUrl != null && actionLink.localUrl.length() > 0) {
            // params and native values are gathered into jsonObject using the same "a=1&b=2"
            // splitting as launch.
            JSONObject jsonObject = new JSONObject();
            String params = actionLink.params;
            if (!TextUtils.isEmpty(params)) {
                String[] paramList = params.split("&");
                for (String param : paramList) {
                    String[] keyValue = param.split("=");
                    try {
                        jsonObject.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (String param : actionLink.nativeParams) {
                // Each native param name is mapped through ParamAliases to the assist's storage
                // key, and null is passed as the default.
                String value = TouchLifeManager.getAssist().getKeyString((String) ParamAliases.paramAliases.get(param), null);
                try {
                    jsonObject.put(param, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            url = "content://local.file.provider" + actionLink.localUrl;
        } else {
            url = actionLink.url;
            if (!TextUtils.isEmpty(actionLink.params)) {
                if (url.indexOf("?") <= 0) {
                    url += "?";
                }
                url += actionLink.params;
            }
            // nativeParams must be non-null; an empty list adds nothing to the URL.
            int paramCount = actionLink.nativeParams.size();
            if (paramCount > 0) {
                if (url.indexOf("?") <= 0) {
                    url += "?";
                }
                // unknown values get a placeholder per kind of parameter
                for (int i = 0; i < paramCount; ++i) {
                    String key = actionLink.nativeParams.get(i);
                    String value = null;
                    // A key absent from paramAliases keeps value null, and String.format writes it
                    // as "key=null".
                    if (ParamAliases.paramAliases.containsKey(key)) {
                        // Placeholders by kind: #### for the four city keys, $$$$ for _loc_city,
                        // %%%% for latitude, ^^^^ for longitude and **** for _address. Any other
                        // aliased key may remain null.
                        if (key.equals("_city")||key.equals("sel_city")||key.equals("hotel_city")||key.equals("loc_city")) {
                            value = TouchLifeManager.getAssist().getKeyString((String) ParamAliases.paramAliases.get(key), null);
                            value = value == null ? "####" : value;
                        }else if(key.equals("_loc_city")){
                            value = TouchLifeManager.getAssist().getKeyString((String) ParamAliases.paramAliases.get(key), null);
                            value = value == null ? "$$$$" : value;
                        }else if(key.equals("_lat")||key.equals("latitude")){
                            value = TouchLifeManager.getAssist().getKeyString((String) ParamAliases.paramAliases.get(key), null);
                            value = value == null ? "%%%%" : value;
                        }else if(key.equals("_lng")||key.equals("longitude")){
                            value = TouchLifeManager.getAssist().getKeyString((String) ParamAliases.paramAliases.get(key), null);
                            value = value == null ? "^^^^" : value;
                        }else if(key.equals("_address")){
                            value = TouchLifeManager.getAssist().getKeyString((String) ParamAliases.paramAliases.get(key), null);
                            value = value == null ? "****" : value;
                        }else{
                            value = TouchLifeManager.getAssist().getKeyString((String) ParamAliases.paramAliases.get(key), null);
                        }
                    }
                    TLog.i("TouchLife", key + " = " + value);
                    // The first native param skips "&" only when "?" is the last character.
                    if (i == 0 && url.endsWith("?")) {
                        url += String.format("%s=%s", key, value);
                    } else {
                        url += String.format("&%s=%s", key, value);
                    }
                }
            }
            // needWrap hands the finished URL to RequestSigner with the link's needToken and
            // needSign flags and false as the last argument. The localUrl path is never wrapped.
            if (actionLink.needWrap) {
                url = RequestSigner.appendToken(url, actionLink.needToken, actionLink.needSign, false);
            }
        }
        return url;
    }

    /**
     * Returns null before launch and after release. buildUrl's native lookups and the
     * external-start path in launch dereference it, so they throw in that state.
     */
    public static AbsTouchLifeAssist getAssist() {
        return assist;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Clears the static state, so every instance sees isInitialized() as false and getAssist() as
     * null until the next launch.
     */
    public void release() {
        assist = null;
        context = null;
        initialized = false;
    }

}
