/*
 * Downloads each banner image that is not yet on disk into the banner directory, then checks that
 * every banner has a local file. Only then does it set the banner-ready flag and tell index
 * listeners with code 1. Per-image failures are logged and left for a later run, which
 * DataProvider starts while the flag stays false.
 */
package com.daltedex.touchlife.config;

import android.graphics.BitmapFactory;

import com.daltedex.fenritro.utils.BitmapUtil;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.touchlife.model.BannerItem;
import com.daltedex.touchlife.view.IndexChangeListener;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class BannerDownloader implements Runnable {
    final DataProvider provider;

    final List banners;

    BannerDownloader(DataProvider provider, List banners) {
        this.provider = provider;
        this.banners = banners;
    }

    @Override
    public void run() {
        Iterator iter = banners.iterator();
        while (iter.hasNext()) {

            BannerItem banner = (BannerItem) iter.next();

            String link = banner.image;

            // The local name is the last path segment of the image URL, the same name
            // DataProvider.localFilePath produces.
            String name = banner.image.substring(banner.image
                    .lastIndexOf("/") + 1);

            String downDir = provider.getBannerDir();
            File dir = new File(downDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File local = new File(downDir, name);
            // Files already present are kept as they are; only missing images are fetched.
            if (local.exists()) {
                continue;
            }

            if (TLog.DBG) {
                TLog.i("DataProvider", "begin down banner link: " + link);
            }

            try {
                byte[] bitmapBytes = BitmapUtil
                        .getImageBtyeFromNetwork(link);
                // The bytes are decoded into a bitmap and written through BitmapUtil, not copied
                // to disk directly.
                BitmapUtil.saveFile(BitmapFactory.decodeByteArray(
                        bitmapBytes, 0, bitmapBytes.length), local);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Stays true for an empty list, in which case the flag is set and listeners are told
        // without any download.
        boolean allExist = true;

        iter = banners.iterator();
        while (iter.hasNext()) {
            BannerItem banner = (BannerItem) iter.next();
            String name = banner.image.substring(banner.image
                    .lastIndexOf("/") + 1);
            String downDir = provider.getBannerDir();
            File local = new File(downDir, name);
            if (!local.exists()) {
                allExist = false;
                break;
            }
        }

        if (allExist) {
            PrefUtil.setKey("INDEX_BANNER_IMAGE_READY", true);
            if (TLog.DBG) {
                TLog.i("DataProvider",
                        "call refreshListener  <------- banner download finished");
            }
            if (provider.listeners != null) {
                Iterator iter2 = provider.listeners.iterator();
                while (iter2.hasNext()) {
                    ((IndexChangeListener) iter2.next())
                            .onIndexChanged(1);
                }
            }
        }
    }
}
