/*
 * Handles picking a city from the chooser list. It stores the city and a refresh flag in the
 * assist preferences only when the pick differs from the stored city. It logs a ChooseCity usage
 * event with the city name when data sending is enabled, and then closes the hosting activity.
 */
package com.daltedex.touchlife.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.touchlife.TouchLifeManager;

import java.util.HashMap;
import java.util.Map;

class CityChooseClickListener implements View.OnClickListener {
    final CityChooseView cityView;
    final String cityName;
    final Context context;

    /**
     * context must be an Activity, because onClick casts it in order to finish the screen.
     */
    CityChooseClickListener(CityChooseView cityView, String cityName, Context context) {
        this.cityView = cityView;
        this.cityName = cityName;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // A missing stored city comes back as null, which counts as empty, so the first pick
        // always writes both keys.
        String cityOld = TouchLifeManager.getAssist().getKeyString("city", null);
        if (TextUtils.isEmpty(cityOld) || !cityOld.equals(cityName)) {
            TouchLifeManager.getAssist().setKey("city", cityName);
            TouchLifeManager.getAssist().setKey("need_refresh_city", true);
        }

        //----------------------usage analyse----------------------
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")){
            Map<String, String> values = new HashMap<String, String>();
            values.put("Event", "ChooseCity");
            values.put("cityName", cityName);
            UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_cityChoose", values);
            UsageRecorderUtils.send();
        }
        //----------------------usage analyse----------------------

        ((Activity) context).finish();
    }
}
