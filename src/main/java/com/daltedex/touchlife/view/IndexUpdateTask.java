/*
 * Runnable that refreshes one part of the index main view, chosen by the action code fixed at
 * construction. Code 0 reinitialises the whole view when the stored city differs from the one
 * displayed, 1 rebuilds the banner flipper, 2 the announcement, and 3 the recommend icons. Any
 * other code does nothing.
 */
package com.daltedex.touchlife.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;

import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.utils.ResUtil;

class IndexUpdateTask implements Runnable {

    final IndexMainView mainView;
    final int action;

    IndexUpdateTask(IndexMainView mainView, int action) {
        this.mainView = mainView;
        this.action = action;
    }

    @Override
    public void run() {

        ViewFlipper viewFlipper;
        View announceView;
        IndexRecommendView indexRecommendView;

        switch (action) {
            case 0:
                final String cityChoosed = mainView.cityTitleView.getText().toString();
                final String cityPref = TouchLifeManager.getAssist().getKeyString("city", null);
                // Skips the full init when the stored city matches the title already shown. A
                // missing stored city always leads to the init.
                if (!TextUtils.isEmpty(cityPref) && cityPref.equals(cityChoosed)) {
                    break;
                }

                mainView.init(mainView.getContext());
                break;

            case 1:
                // Each case looks up its view by resource name when it runs, so the main view's
                // layout must contain that id.
                viewFlipper = (ViewFlipper) mainView.findViewById(ResUtil.getTypeId(
                        mainView.getContext(), "tl_index_banner"));
                mainView.initBanner(mainView.getContext(), viewFlipper);
                break;

            case 2:
                announceView = mainView.findViewById(ResUtil.getTypeId(
                        mainView.getContext(), "daltedex_tl_index_announcement"));
                mainView.initAnnouncement(mainView.getContext(), announceView);
                break;

            case 3:
                indexRecommendView = (IndexRecommendView) mainView.findViewById(ResUtil.getTypeId(
                        mainView.getContext(), "tl_index_recommend"));
                indexRecommendView.refreshActivityIcons(mainView.getContext());
                break;
        }
    }
}
