/*
 * Handles a tap on a category entry. It clears the entry's highlight, runs the OEM resume-flag
 * check, logs a usage event when data sending is enabled, and launches the entry's link. For one
 * fixed title with a non-empty link URL, the event name comes from the classify parameter in the
 * link's params rather than from the title.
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

class CategoryItemClickListener implements View.OnClickListener {

    final IndexCategoryView categoryView;
    final View itemView;
    final BannerItem item;
    final Context context;

    CategoryItemClickListener(IndexCategoryView categoryView,
            View itemView,
            BannerItem item,
            Context context) {

        this.categoryView = categoryView;
        this.itemView = itemView;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // Uses the static helper shared with the recommend grid, so the highlight is cleared
        // before any logging or launch.
        IndexRecommendView.dismissHighlight(itemView, item);

        OemConfigChecker.checkOnResumeFlags();

        //----------------------usage analyse----------------------
        if(PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            Map<String, String> values = new HashMap<String, String>();
            // Only this branch reads params. If no classify pair is present, values stays empty
            // and is still recorded, with no Event key.
            if (!TextUtils.isEmpty(item.link.url) && item.title.equals("\u5168\u90e8")) {
                String strParams = item.link.params;
                if (!TextUtils.isEmpty(strParams)) {
                    String[] arrayParam = strParams.split("&");
                    for (String pair : arrayParam) {
                        // A pair without "=" or a value gives an empty value; values shorter
                        // than two chars are used whole.
                        String[] keyValue = pair.split("=");
                        String name = keyValue[0];
                        String value = keyValue.length > 1 ? keyValue[1] : "";
                        if (name.equals("classify")) {
                            // Example: params "a=1&classify=food" give Event "enter_fo". Because
                            // of the break, only the first classify pair counts.
                            values.put("Event", "enter_" + value.substring(0, Math.min(2, value.length())));
                            break;
                        }
                    }
                }

            }else {
                // Covers any other title and an empty URL; for example, title "Food" logs
                // "enter_Food".
                values.put("Event", "enter_" + item.title);
            }

            UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_index", values);
            UsageRecorderUtils.send();
        }
        //----------------------usage analyse----------------------

        TouchLifeManager.getInstance().launch(context, item.title, item.link);
    }
}
