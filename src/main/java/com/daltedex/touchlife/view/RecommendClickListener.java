/*
 * Handles a tap on a recommended entry. It clears its highlight, runs the OEM resume-flag check,
 * records a usage event when data sending is enabled, and launches the entry's link. For one fixed
 * title with a URL, the event name is built from the first two characters of the classify
 * parameter; otherwise it uses the title.
 */
package com.daltedex.touchlife.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.config.OemConfigChecker;
import com.daltedex.touchlife.model.BannerItem;

import java.util.HashMap;
import java.util.Map;

class RecommendClickListener implements View.OnClickListener {

    final IndexRecommendView recommendView;
    final View itemView;
    final BannerItem item;
    final Context context;

    RecommendClickListener(IndexRecommendView recommendView,
            View itemView,
            BannerItem item,
            Context context) {

        this.recommendView = recommendView;
        this.itemView = itemView;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // Static helper that clears the item's highlight before logging and launch.
        IndexRecommendView.dismissHighlight(itemView, item);

        OemConfigChecker.checkOnResumeFlags();

        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            Map<String, String> values = new HashMap<String, String>();
            // If no usable classify pair is found, values stays empty and is still recorded, with
            // no Event key.
            if (!TextUtils.isEmpty(item.link.url) && item.title.equals("\u5168\u90e8")) {
                String strParams = item.link.params;
                if (!TextUtils.isEmpty(strParams)) {
                    String[] arrayParam = strParams.split("&");
                    for (String pair : arrayParam) {
                        // A pair without "=" or a value is skipped; a value shorter than two
                        // chars is used whole.
                        String[] keyValue = pair.split("=");
                        if (keyValue.length < 2) {
                            continue;
                        }
                        String name = keyValue[0];
                        String value = keyValue[1];
                        if (name.equals("classify")) {
                            // Example: params "page=2&classify=movie" give "enter_mo". Any later
                            // classify pairs are ignored because of the break.
                            values.put("Event", "enter_" + value.substring(0, Math.min(2, value.length())));
                            break;
                        }
                    }
                }
            } else {
                // Covers any other title and an empty URL; for example, title "Food" logs
                // "enter_Food".
                values.put("Event", "enter_" + item.title);
            }

            UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_index", values);
            UsageRecorderUtils.send();
        }

        TouchLifeManager.getInstance().launch(context, item.title, item.link);
    }
}
