/*
 * Handles a tap on an index banner item. It runs the OEM resume-flag check, logs an enter_Banner
 * usage event when data sending is enabled, and then opens the banner's link through
 * TouchLifeManager.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.view.View;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.config.OemConfigChecker;
import com.daltedex.touchlife.model.BannerItem;

import java.util.HashMap;
import java.util.Map;

class BannerClickListener implements View.OnClickListener {

    final IndexMainView mainView;
    final Context context;
    final BannerItem item;

    BannerClickListener(IndexMainView mainView, Context context, BannerItem item) {
        this.mainView = mainView;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // Runs on every tap, ahead of logging and the launch.
        OemConfigChecker.checkOnResumeFlags();

        //----------------------usage analyse----------------------
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")){
            Map<String, String> values = new HashMap<String, String>();
            values.put("Event", "enter_Banner");
            // The usage type and screen tag are the same as the announcement handler's, so only
            // the Event value separates banner taps from announcement taps.
            UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_index", values);
            UsageRecorderUtils.send();
        }
        //----------------------usage analyse----------------------

        TouchLifeManager.getInstance().launch(context, item.title, item.link);
    }

}
