/*
 * Handles selecting a city. It logs a ChooseCity usage event with the city name when data sending
 * is enabled, stores the city with the refresh flag, and closes the hosting activity.
 */
package com.daltedex.touchlife.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.touchlife.TouchLifeManager;

import java.util.HashMap;
import java.util.Map;

class CitySelectClickListener implements View.OnClickListener {

    final CityChooseView cityView;
    final String cityName;
    final Context context;

    /**
     * context must be an Activity, because onClick casts it to finish the screen.
     */
    CitySelectClickListener(CityChooseView cityView, String cityName, Context context) {
        this.cityView = cityView;
        this.cityName = cityName;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        //----------------------usage analyse----------------------
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")){
            Map<String, String> values = new HashMap<String, String>();
            values.put("Event", "ChooseCity");
            values.put("cityName", cityName);
            UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_cityChoose", values);
            UsageRecorderUtils.send();
        }
        //----------------------usage analyse----------------------

        TouchLifeManager.getAssist().setKey("city", cityName);
        // Unlike the chooser list handler, this write has no comparison, so need_refresh_city is
        // set on every tap, even for the city already stored.
        TouchLifeManager.getAssist().setKey("need_refresh_city", true);
        ((Activity) context).finish();
    }
}
