/*
 * Dispatches taps from the index header buttons by view id. Either of two city button ids opens
 * the city chooser, the individual button id opens the individual activity, and the search button
 * id opens the life-service search. Each branch logs its own enter_ usage event before starting
 * its activity when data sending is enabled. Only search switches to the assist's external start,
 * and only when an OEM name is configured. A tapped id matching none of the stored ones does
 * nothing.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltedex.fenritro.lifeservice.activity.CTIndividualActivity;
import com.daltedex.fenritro.lifeservice.activity.CTLifeServiceSearchActivity;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.activity.CityChooseActivity;
import com.daltedex.touchlife.config.OemConfigChecker;
import com.daltedex.utils.IntentUtil;

import java.util.HashMap;
import java.util.Map;

class IndexButtonClickListener implements View.OnClickListener {

    final IndexMainView mainView;
    /**
     * These ids are compared with == against the tapped view's id, so this listener only acts on
     * views that carry exactly these ids.
     */
    final int cityButtonId;
    final int cityButtonAltId;
    final Context context;
    final int individualButtonId;
    final int searchButtonId;

    IndexButtonClickListener(IndexMainView mainView,
            int cityButtonId,
            int cityButtonAltId,
            Context context,
            int individualButtonId,
            int searchButtonId) {

        this.mainView = mainView;
        this.cityButtonId = cityButtonId;
        this.cityButtonAltId = cityButtonAltId;
        this.context = context;
        this.individualButtonId = individualButtonId;
        this.searchButtonId = searchButtonId;
    }

    @Override
    public void onClick(View v) {

        int resId = v.getId();

        // Ids are checked in the order city, individual, search, so if two stored ids are equal,
        // the earlier branch wins.
        if (resId == cityButtonId || resId == cityButtonAltId) {

            Intent intent = new Intent(context, CityChooseActivity.class);

            //----------------------usage analyse----------------------
            if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")){
                Map<String, String> values = new HashMap<String, String>();
                values.put("Event", "enter_CityChoose");
                UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_index", values);
                UsageRecorderUtils.send();
            }
            //----------------------usage analyse----------------------

            IntentUtil.startIntent(context, intent);
        } else if (resId == individualButtonId) {
            Intent intent = new Intent(context, CTIndividualActivity.class);

            //----------------------usage analyse----------------------
            if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")){
                Map<String, String> values = new HashMap<String, String>();
                values.put("Event", "enter_Individual");
                UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_index", values);
                UsageRecorderUtils.send();
            }
            //----------------------usage analyse----------------------

            IntentUtil.startIntent(context, intent);

        } else if (resId == searchButtonId) {
            Intent intent = new Intent(context, CTLifeServiceSearchActivity.class);

            //----------------------usage analyse----------------------
            if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")){
                Map<String, String> values = new HashMap<String, String>();
                values.put("Event", "enter_Search");
                UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_index", values);
                UsageRecorderUtils.send();
            }
            //----------------------usage analyse----------------------

            if (!OemConfigChecker.hasOemName()) {
                IntentUtil.startIntent(context, intent);
            } else {
                TouchLifeManager.getAssist().startIntentExternal(context,intent);
            }
        }
    }
}
