/*
 * Central store for the index screen data. load reads the local index file for recommendations and
 * categories, and reads saved preference strings for banners, announcements and activity icons; it
 * starts image downloads on background threads when their ready flags are false.
 * requestActivityData fetches fresh data on another thread, and onActivityDataReceived stores the
 * filtered sections, resets the ready flags and reparses them. Listeners added through addListener
 * are told with code 1 when banners finish, 2 when announcements are parsed and 3 when activity
 * icons finish. The getters return new lists, filtered again by DisplayFilter on each call.
 */
package com.daltedex.touchlife.config;

import android.text.TextUtils;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.touchlife.TouchLifeManager;
import com.daltedex.touchlife.model.BannerItem;
import com.daltedex.touchlife.model.DisplayFilter;
import com.daltedex.touchlife.model.Section;
import com.daltedex.touchlife.view.IndexChangeListener;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataProvider {

    /**
     * Root passed to load; indexPath is derived from it.
     */
    private String rootDir;

    /**
     * Set by parseRecommendAndCategories; the banner, recommend and activity icon directories and
     * CityData all build on it.
     */
    private String indexPath;

    /**
     * Null until load runs parseBanners, which replaces it with a new list on each call.
     */
    private List banners = null;

    private List announcements = null;

    private List recommendations = new ArrayList();
    private List activityIcons = null;

    private List categories = new ArrayList();

    /**
     * Created on the first addListener call; the downloader threads also read it when their
     * downloads complete.
     */
    List listeners = null;

    /**
     * Compared by string form with BannerItem.iconType in ActivityIconDownloader.
     */
    final static Integer ACTIVITY_ICON_TYPE = 8;

    private static DataProvider instance = null;

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Checks for null again inside the class lock, so a thread that waited on the lock does not
     * build a second instance.
     */
    public static DataProvider getInstance() {
        if (instance == null) {
            synchronized (DataProvider.class) {
                if (instance == null) {
                    instance = new DataProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the download on its own thread, so load and onActivityDataReceived return without
     * waiting for the network.
     */
    private void downloadBanners(List banners) {
        new Thread(new BannerDownloader(this, banners)).start();
    }

    private void downloadActivityIcons(List activityIcons) {
        new Thread(new ActivityIconDownloader(this, activityIcons)).start();
    }

    private void parseRecommendations(JSONArray objects) {
        if (TLog.DBG) {
            TLog.i("DataProvider", "parseRecommendations");
        }

        BannerItem recommend;

        // Null or empty input leaves the current list untouched.
        if (objects == null || objects.length() == 0) {
            return;
        }

        for (int i = 0, size = objects.length(); i < size; i++) {
            JSONObject object = objects.optJSONObject(i);
            if (object != null) {
                recommend = BannerItem.fromJson(object);
                // Appends rather than replaces; parseRecommendAndCategories clears the list before
                // the sections are walked.
                recommendations.add(recommend);
            }
        }
    }

    private void parseCategories(JSONArray objects){
        if (TLog.DBG) {
            TLog.i("DataProvider", "parseCategories");
        }

        if (objects == null || objects.length() == 0) {
            return;
        }

        for (int i = 0, size = objects.length(); i < size; i++) {
            JSONObject object = objects.optJSONObject(i);
            if (object != null) {
                Section feature = Section.fromJson(object);
                categories.add(feature);
            }
        }
    }

    /**
     * Returns a JSON array string holding only the objects whose filter DisplayFilter accepts now,
     * in their original order. On a parse error the input string is returned unchanged. Callers
     * compare the result with the stored string to decide whether anything changed.
     */
    private String filterValidItems(String items) {
        String validItems = items;
        try {
            JSONArray sort = new JSONArray();
            JSONArray itemsArray = new JSONArray(items);
            for (int i = 0, size = itemsArray.length(); i < size; i++) {
                JSONObject item = itemsArray.optJSONObject(i);
                if (item != null) {
                    BannerItem banner = BannerItem.fromJson(item);
                    if (DisplayFilter.isAvailable(banner.filter)) {
                        sort.put(item);
                    }
                }
            }
            // Reached only when parsing succeeded, replacing the input-string fallback.
            validItems = sort.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return validItems;
    }

    private void parseRecommendAndCategories() {
        if (TLog.DBG) {
            TLog.i("DataProvider", "parseRecommendAndCategories");
        }

        long t0 = System.currentTimeMillis();

        // Must run before the other parse steps, which derive their directories from indexPath.
        this.indexPath = (this.rootDir + File.separator + "touchlife");

        JSONObject data = JsonFileLoader.readJsonObject(indexPath, "index.json");

        JSONArray sections = data.optJSONArray("sections");

        long t1, t2;

        if (sections != null) {
            t1 = System.currentTimeMillis();
            TLog.i("DataProvider",
                    String.format("read index data cost: %s", (t1 - t0)));

            // Both lists are reset only when index.json has a sections array; otherwise their
            // earlier contents stay.
            this.recommendations = new ArrayList();
            this.categories = new ArrayList();

            JSONArray catObjects = new JSONArray();

            for (int i = 0, size = sections.length(); i < size; i++) {
                JSONObject section = sections.optJSONObject(i);
                if (section != null) {
                    String type = section.optString("type");
                    if (type.equals("recommend")) {
                        JSONArray items = section.optJSONArray("recommends");
                        // Only the first inner array of "recommends" is used, and every recommend
                        // section appends to the same list.
                        JSONArray recommend = items.optJSONArray(0);
                        parseRecommendations(recommend);
                    } else if (type.equals("category")) {
                        JSONObject cat = section.optJSONObject("category");
                        // Category objects are gathered first and parsed in a single pass after
                        // the loop.
                        catObjects.put(cat);
                    }
                }
            }

            parseCategories(catObjects);

            t2 = System.currentTimeMillis();

            TLog.i("DataProvider",
                    String.format("parse recommend, categories data cost: %s",
                            (t2 - t1)));
        }
    }

    private void parseBanners() {
        if (TLog.DBG) {
            TLog.i("DataProvider", "parseBanners");
        }

        // Rebuilt on each call, so an empty or missing stored string leaves an empty list and
        // starts no download.
        banners = new ArrayList();

        String data = PrefUtil.getKeyString("INDEX_BANNER_DATA", null);

        if (TextUtils.isEmpty(data))
            return;

        try {
            JSONArray items = new JSONArray(data);
            for (int i = 0, size = items.length(); i < size; i++) {
                JSONObject object = items.optJSONObject(i);
                if (object != null) {
                    BannerItem banner = BannerItem.fromJson(object);
                    banners.add(banner);
                }
            }

            // Downloads only while the images are not marked ready; BannerDownloader sets the flag
            // once every file exists.
            boolean ready = TouchLifeManager.getAssist().getKeyBoolean("INDEX_BANNER_IMAGE_READY", false);
            if (!ready) {
                downloadBanners(banners);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void parseAnnouncements() {
        if (TLog.DBG) {
            TLog.i("DataProvider", "parseAnnouncements");
        }

        announcements = new ArrayList();

        String data = PrefUtil.getKeyString("INDEX_ANNOUNCEMENT_DATA", null);

        if (TextUtils.isEmpty(data))
            return;

        try {

            JSONArray responses = new JSONArray(data);
            for (int i = 0, size = responses.length(); i < size; i++) {
                JSONObject object = responses.optJSONObject(i);
                if (object != null) {
                    BannerItem item = BannerItem.fromJson(object);
                    announcements.add(item);
                }
            }

            if (TLog.DBG) {
                TLog.i("DataProvider", "call refreshListener  <------- announcement");
            }
            // Announcements need no download, so listeners are told with code 2 straight after
            // parsing.
            if (listeners != null) {
                Iterator iter = listeners.iterator();
                while (iter.hasNext()) {
                    ((IndexChangeListener) iter.next())
                            .onIndexChanged(2);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    private void parseActivityIcons() {
        if (TLog.DBG) {
            TLog.i("DataProvider", "parseActivityIcons");
        }

        activityIcons = new ArrayList();

        String data = PrefUtil.getKeyString("INDEX_ACTIVITY_ICON_DATA", null);

        if (TextUtils.isEmpty(data))
            return;

        try {
            JSONArray items = new JSONArray(data);
            for (int i = 0, size = items.length(); i < size; i++) {
                JSONObject object = items.optJSONObject(i);
                if (object != null) {
                    BannerItem banner = BannerItem.fromJson(object);
                    activityIcons.add(banner);
                }
            }

            // Same pattern as banners: the archive download and unpack run only while the ready
            // flag is false.
            boolean ready = TouchLifeManager.getAssist().getKeyBoolean("INDEX_ACTIVITY_ICON_READY", false);
            if (!ready) {
                downloadActivityIcons(activityIcons);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Lets other code send any change code through the same listener loop the downloaders use.
     */
    public void notifyListeners(int type) {
        if (listeners != null) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                ((IndexChangeListener) iter.next()).onIndexChanged(type);
            }
        }
    }

    /**
     * Creates the list on first use; a listener added twice is notified twice.
     */
    public void addListener(IndexChangeListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        } else {
            listeners = new LinkedList();
            listeners.add(listener);
        }
    }

    /**
     * The order matters: the first step sets indexPath, which the banner and activity icon
     * downloads use for their directories.
     */
    public void load(String root) {
        this.rootDir = root;
        this.parseRecommendAndCategories();
        this.parseBanners();
        this.parseAnnouncements();
        this.parseActivityIcons();
    }

    /**
     * Maps a banner image URL to its file in the banner directory, using the same last-segment
     * name as BannerDownloader.
     */
    public String localFilePath(String link) {
        String name = link.substring(link.lastIndexOf("/") + 1);
        return getBannerDir() + File.separator + name;
    }

    public String getIndexPath() {
        return this.indexPath;
    }

    public void onActivityDataReceived(String response){
        if (TLog.DBG) {
            TLog.i("DataProvider", "onListenerIndexActivityData: " + response);
        }

        if (TextUtils.isEmpty(response))
            return;

        try {
            JSONObject responseJson = new JSONObject(response);
            // Any other result_code leaves all stored data as it is.
            if(responseJson.optInt("result_code") == 2000) {
                JSONObject resultJson = responseJson.getJSONObject("result");
                JSONArray sectionsJson = resultJson.getJSONArray("sections");
                for(int i = 0; i < sectionsJson.length(); i++) {
                    JSONObject sectionJson = sectionsJson.getJSONObject(i);
                    String type = sectionJson.optString("type");
                    if("banner".equals(type)) {
                        JSONArray bannersJson = sectionJson.optJSONArray("banners");
                        // The instanceof test also acts as a null check, since optJSONArray
                        // returns null when the key is missing or is not an array.
                        if(bannersJson instanceof JSONArray) {
                            // An empty array is ignored, so the stored banners stay.
                            if(bannersJson.length() > 0) {
                                String bannerData = PrefUtil.getKeyString("INDEX_BANNER_DATA", null);
                                String validBannerData = filterValidItems(String.valueOf(bannersJson));
                                // Refetches when the filtered data has changed or the previous
                                // download never finished. Setting the flag to false before
                                // parseBanners is what makes it start BannerDownloader.
                                if(!validBannerData.equals(bannerData) || !TouchLifeManager.getAssist().getKeyBoolean("INDEX_BANNER_IMAGE_READY", false)) {
                                    PrefUtil.setKey("INDEX_BANNER_DATA", validBannerData);
                                    PrefUtil.setKey("INDEX_BANNER_IMAGE_READY", false);
                                    parseBanners();
                                }
                            }
                        }
                    } else if("announcement".equals(type)) {
                        JSONArray announcementsJson = sectionJson.optJSONArray("announcements");
                        if(announcementsJson instanceof JSONArray) {
                            if(announcementsJson.length() > 0) {
                                String announcementData = PrefUtil.getKeyString("INDEX_ANNOUNCEMENT_DATA", null);
                                String validAnnouncementData = filterValidItems(String.valueOf(announcementsJson));
                                // Announcements have no ready flag, so only a change in the
                                // filtered data triggers a store and reparse.
                                if(!validAnnouncementData.equals(announcementData)) {
                                    PrefUtil.setKey("INDEX_ANNOUNCEMENT_DATA", validAnnouncementData);
                                    parseAnnouncements();
                                }
                            }
                        }
                    } else if("activity".equals(type)) {
                        JSONArray activityIconsJson = sectionJson.optJSONArray("activityIcons");
                        if(activityIconsJson instanceof JSONArray) {
                            if(activityIconsJson.length() > 0) {
                                String activityData = PrefUtil.getKeyString("INDEX_ACTIVITY_ICON_DATA", null);
                                String validActivityData = filterValidItems(String.valueOf(activityIconsJson));
                                // Same rule as banners: changed data or unfinished icons reset the
                                // flag and restart the download through parseActivityIcons.
                                if (!validActivityData.equals(activityData) || !TouchLifeManager.getAssist().getKeyBoolean("INDEX_ACTIVITY_ICON_READY", false)) {
                                    PrefUtil.setKey("INDEX_ACTIVITY_ICON_DATA", validActivityData);
                                    PrefUtil.setKey("INDEX_ACTIVITY_ICON_READY", false);
                                    parseActivityIcons();
                                }
                            }
                        }
                    }
                }
            }
        }catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All three directories sit under indexPath/image.
     */
    public String getBannerDir() {
        return this.indexPath + File.separator + "image/banner";
    }

    public String getRecommendDir() {
        return this.indexPath + File.separator + "image/recommend";
    }
    public String getActivityIconDir(){
        return this.indexPath + File.separator + "image/activity_icon";
    }

    /**
     * Filtered on each call, so items whose DisplayFilter condition has lapsed drop out without a
     * reload.
     */
    public List getRecommendations() {
        List filtered = new ArrayList();
        Iterator iter = recommendations.iterator();
        while (iter.hasNext()) {
            BannerItem recommend = (BannerItem) iter.next();
            if (DisplayFilter.isAvailable(recommend.filter)) {
                filtered.add(recommend);
            }
        }

        return filtered;
    }

    /**
     * Returns new Section objects holding only the available items; a section left with no items
     * is omitted.
     */
    public List getCategories() {
        List result = new ArrayList();

        List valid;
        Iterator iter = categories.iterator();
        while (iter.hasNext()) {

            valid = new ArrayList();

            Section section = (Section) iter.next();

            Iterator iter1 = section.items.iterator();
            while (iter1.hasNext()) {
                BannerItem item = (BannerItem) iter1.next();
                if (DisplayFilter.isAvailable(item.filter)) {
                    valid.add(item);
                }
            }

            if (valid.size() > 0) {
                result.add(new Section(section.name, section.style, valid));
            }
        }

        return result;
    }

    /**
     * Like the other list getters, this needs load to have run, because banners starts as null.
     */
    public List getBanners() {
        List filtered = new ArrayList();
        Iterator iter = this.banners.iterator();
        while (iter.hasNext()) {
            BannerItem banner = (BannerItem) iter.next();
            if (DisplayFilter.isAvailable(banner.filter)) {
                filtered.add(banner);
            }
        }

        return filtered;
    }

    public List getAnnouncements() {
        List filtered = new ArrayList();
        Iterator iter = this.announcements.iterator();
        while (iter.hasNext()) {
            BannerItem item = (BannerItem) iter.next();
            if (DisplayFilter.isAvailable(item.filter)) {
                filtered.add(item);
            }
        }

        return filtered;
    }

    public List getActivityIcons() {
        List filtered = new ArrayList();
        Iterator iter = this.activityIcons.iterator();
        while (iter.hasNext()) {
            BannerItem item = (BannerItem) iter.next();
            if (DisplayFilter.isAvailable(item.filter)) {
                filtered.add(item);
            }
        }

        return filtered;
    }

    /**
     * Runs only when both the network flag and the index-operation flag allow it (each defaults to
     * true) and at least 30 seconds have passed since the last recorded request. With no stored
     * time, the default of 0 lets the first call through.
     */
    public void requestActivityData(){
        if (TouchLifeManager.getAssist().getKeyBoolean("ENABLE_NETWORK_ACCESS", true)
                && TouchLifeManager.getAssist().getKeyBoolean("ENABLE_INDEX_OPERATION", true)) {
            long now = System.currentTimeMillis();
            long lastTime = TouchLifeManager.getAssist().getKeyLong("REQUEST_ACTIVITY_DATA_LAST_TIME", 0);
            long limitTime = 30*1000;
            if(now - lastTime >= limitTime) {
                // ActivityDataRequester stores the time passed here, but only after the response
                // has been handled.
                new Thread(new ActivityDataRequester(this, now)).start();
            }
        }

    }

}
