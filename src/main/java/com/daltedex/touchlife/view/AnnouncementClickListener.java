/*
 * Handles a tap on the index announcement. It runs the OEM resume-flag check, logs an
 * enter_Announcement usage event when data sending is enabled, and then opens the item's link
 * through TouchLifeManager.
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

class AnnouncementClickListener implements View.OnClickListener {

    final IndexMainView mainView;
    final Context context;
    final BannerItem item;

    AnnouncementClickListener(IndexMainView mainView, Context context, BannerItem item) {
        this.mainView = mainView;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // Called first on every tap, before both the usage record and the launch.
        OemConfigChecker.checkOnResumeFlags();

        //----------------------usage analyse----------------------
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            Map<String, String> values = new HashMap<String, String>();
            values.put("Event", "enter_Announcement");
            // The event is queued under the touch-life usage type for the index screen, and send()
            // flushes it straight away, so each tap is reported on its own.
            UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_index", values);
            UsageRecorderUtils.send();
        }
        //----------------------usage analyse----------------------

        TouchLifeManager.getInstance().launch(context, item.title, item.link);
    }
}
