/*
 * Downloads zipped activity icon archives and unpacks them into the activity icon directory. Once
 * every archive has unpacked, it sets the ready flag and tells index listeners with code 3. Items
 * whose iconType is not the activity icon type are skipped. An archive already on disk is not
 * fetched again but is still unpacked on each run. Before extraction, each entry path is checked
 * to resolve inside the target directory.
 */
package com.daltedex.touchlife.config;

import com.daltedex.fenritro.utils.BitmapUtil;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.touchlife.model.BannerItem;
import com.daltedex.touchlife.view.IndexChangeListener;
import com.daltedex.utils.ZipCompressor;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ActivityIconDownloader implements Runnable {
    final DataProvider provider;

    /**
     * BannerItem list built by DataProvider.parseActivityIcons; only entries of the activity icon
     * type are used.
     */
    final List icons;

    ActivityIconDownloader(DataProvider provider, List icons) {
        this.provider = provider;
        this.icons = icons;
    }

    @Override
    public void run() {
        String name = "";
        String downDir = "";
        List names = new ArrayList();
        Iterator iter = icons.iterator();
        while (iter.hasNext()) {
            BannerItem banner = (BannerItem) iter.next();
            // ACTIVITY_ICON_TYPE is an Integer, so its string form is compared with the iconType
            // string.
            if (!DataProvider.ACTIVITY_ICON_TYPE.toString().equals(banner.iconType)) {
                continue;
            }
            String link = banner.iconZipLink;
            // The file name is the last path segment of the link, so two links ending in the same
            // name share one local archive.
            name = banner.iconZipLink.substring(banner.iconZipLink.lastIndexOf("/") + 1);
            names.add(name);
            downDir = provider.getActivityIconDir();
            File dir = new File(downDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File localFile = new File(downDir, name);
            if (localFile.exists()) {
                continue;
            }

            if (TLog.DBG) {
                TLog.i("DataProvider", "begin down activityIcon link: " + link);
            }

            try {
                InputStream inStream = BitmapUtil
                        .getImageStreamFromNetwork(link);
                if (inStream != null) {
                    BitmapUtil.saveZipFile(localFile, inStream);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Ready only when every archive unpacks, so a failed one is fetched again next time.
        boolean extracted = !names.isEmpty();
        for (int i = 0; i < names.size(); i++) {
            File localFile = new File(downDir, (String) names.get(i));
            if (!(localFile.exists() && entriesStayInside(localFile, downDir)
                    && ZipCompressor.extract(localFile.getPath(), downDir))) {
                extracted = false;
            }
        }
        if (extracted) {
            PrefUtil.setKey("INDEX_ACTIVITY_ICON_READY", true);
            if (TLog.DBG) {
                TLog.i("DataProvider",
                        "call refreshListener   <------- activityIcon download finished!");
            }
            if (provider.listeners != null) {
                Iterator iter2 = provider.listeners.iterator();
                while (iter2.hasNext()) {
                    ((IndexChangeListener) iter2.next())
                            .onIndexChanged(3);
                }
            }
        }
    }

    /**
     * Returns true only if every archive entry resolves, after canonicalisation, to the base
     * directory or a path below it. Any read error yields false, so that archive is not extracted.
     */
    private static boolean entriesStayInside(File zip, String baseDir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zip);
            String base = new File(baseDir).getCanonicalPath();
            // The trailing separator stops a sibling directory from matching, for example base
            // "/data/icon" against the entry target "/data/icon2/x".
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // An entry named "../x.png" resolves to the parent of the base and fails this
                // test.
                String target = new File(baseDir, entry.getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(basePrefix)) {
                    return false;
                }
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
