/*
 * Loads a gzip-compressed data file of phone menu layouts, one JSON record per line, into static
 * maps, and answers lookups by phone number and city. loadFile runs a load only once, gated by a
 * preference and sHasLoadedFile. loadDataLocally clears the maps and gets a stream from
 * getDataFile, which unpacks the source file into private storage only once. It puts each line
 * either in the default map, keyed by phone, or in the keyed map plus its key list. The getters
 * and shouldShowVisualKeyboard try keyed entries first through getKey, then the phone-only
 * defaults, and VisualKeyboardConfigCursor walks one layout's nested menus.
 */
package com.daltedex.fenritro.visualkeyboard;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;
import com.daltedex.utils.debug.TLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualKeyboardUtil {
    /**
     * Set only at the end of loadDataLocally and never set back to false in this class, so once it
     * is true, loadFile skips every later load.
     */
    public static volatile boolean sHasLoadedFile = false;
    public static volatile boolean callOut = false;
    public static volatile String callOutNumber;
    public static final int CALL_OUT_TIME_LIMIT = 10000;  //10 s
    private static HashMap sVisualMenuMap = new HashMap(); //需要与visualkeyboarddatakey匹配
    private static HashMap sVisualMenuDefaultMap = new HashMap(); //不需要与visualkeyboarddatakey匹配(默认)
    /**
     * Holds the same key objects as sVisualMenuMap, in file order. getKey scans this list because
     * matching needs the city wildcard in VisualKeyboardDataKey.equals, which a hash lookup cannot
     * use since hashCode is not overridden.
     */
    private static ArrayList sVisualMenuMapKeys = new ArrayList();
    public static volatile HashMap feedbackData = new HashMap();
    public static final String DATA_FILE_NAME = "visual_keyboard";
    public static final String FEEDBACK_PREF_PREFIX = "visual_keyboard_feedback_";
    public static final String PREF_DATA_FILE_NAME = "visual_keyboard_data_file_name";
    public static final String SAMSUNG = "samsung";

    /**
     * Leaves sHasLoadedFile untouched, so loadFile will not refill the maps afterwards; call
     * loadDataLocally directly to reload.
     */
    public static void cleanData(){
        sVisualMenuMap.clear();
        sVisualMenuDefaultMap.clear();
        sVisualMenuMapKeys.clear();
    }

    private static FileInputStream getDataFile(Context context,String path) {

        // The preference holds the private copy's name only after a successful unpack, so the
        // source file at path is read just once. If unpacking throws, the preference stays empty
        // and the next call tries again.
        if(TextUtils.isEmpty(PrefUtil.getKeyString(PREF_DATA_FILE_NAME, ""))){
            BufferedReader br = null;
            InputStream inputStream = null;
            FileOutputStream out = null;
            try {
                File dataFile = new File(path,DATA_FILE_NAME);
                inputStream = new FileInputStream(dataFile);
                inputStream = new GZIPInputStream(inputStream);
                br = new BufferedReader(new InputStreamReader(inputStream));
                String outString = null;
                StringBuffer sb = new StringBuffer();
                // readLine drops line endings, so each one is added back, which keeps one record
                // per line for loadDataLocally.
                while((outString=br.readLine())!=null){
                    sb.append(outString).append("\n");
                }
                out = context.openFileOutput(DATA_FILE_NAME,Context.MODE_PRIVATE);
                // Both the reader above and getBytes use the platform default charset.
                out.write(sb.toString().getBytes());
                out.flush();
                // Written only after the copy is flushed, so a write that throws leaves the
                // preference empty.
                PrefUtil.setKey(PREF_DATA_FILE_NAME, DATA_FILE_NAME);
                TLog.i("VisualKeyboard", "load file down");
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    //Ignore
                }
            }
        }
        // Returns null when the preference is still empty or the private copy cannot be opened,
        // and loadDataLocally then loads nothing.
        String dataFileName = PrefUtil.getKeyString(PREF_DATA_FILE_NAME, "");
        FileInputStream in = null;
        if(!TextUtils.isEmpty(dataFileName)){
            try {
                in = context.openFileInput(dataFileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return in;
    }

    /**
     * Scans in file order and returns the first stored key that matches. It calls obj.equals(key)
     * with the stored key as receiver, which matters because the city check is one-sided (see
     * matchCity). It returns the stored instance, which sVisualMenuMap.get needs because keys hash
     * by identity.
     */
    private static VisualKeyboardDataKey getKey(VisualKeyboardDataKey key) {
        if(sVisualMenuMapKeys == null) return null;
        Iterator it = sVisualMenuMapKeys.iterator();
        while (it.hasNext()) {
            VisualKeyboardDataKey obj = (VisualKeyboardDataKey)it.next();
            if (obj.equals(key)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Uses the same lookup order as getKeyboardLayout and getName: the keyed entry first, then the
     * phone-only default, then false.
     */
    public static synchronized boolean getIntroFlag (VisualKeyboardDataKey key) {
        VisualKeyboardDataKey dataKey = getKey(key);
        if(null != dataKey) return ((VisualKeyboardData)sVisualMenuMap.get(dataKey)).introFlag;
        else if(sVisualMenuDefaultMap.containsKey(key.phoneNumber)) return ((VisualKeyboardData)sVisualMenuDefaultMap.get(key.phoneNumber)).introFlag;
        else
            return false;
    }

    /**
     * Returns the stored JSONObject itself, or a new empty one when nothing matches.
     */
    public static synchronized JSONObject getKeyboardLayout(VisualKeyboardDataKey key) {
        VisualKeyboardDataKey dataKey = getKey(key);
        if(null != dataKey) return ((VisualKeyboardData)sVisualMenuMap.get(dataKey)).keyboardLayout;
        else if(sVisualMenuDefaultMap.containsKey(key.phoneNumber)) return ((VisualKeyboardData)sVisualMenuDefaultMap.get(key.phoneNumber)).keyboardLayout;
        else
            return new JSONObject();
    }

    public static synchronized String getName(VisualKeyboardDataKey key) {
        VisualKeyboardDataKey dataKey = getKey(key);
        if(null != dataKey) return ((VisualKeyboardData)sVisualMenuMap.get(dataKey)).name;
        else if(sVisualMenuDefaultMap.containsKey(key.phoneNumber)) return ((VisualKeyboardData)sVisualMenuDefaultMap.get(key.phoneNumber)).name;
        else
            return "";
    }

    public static void loadDataLocally(Context context,String path) {
        TLog.i("VisualKeyboard", "load data locally");
        // All three collections are cleared before parsing, so a reload replaces entries rather
        // than merging them.
        sVisualMenuMap.clear();
        sVisualMenuDefaultMap.clear();
        sVisualMenuMapKeys.clear();
        // This sets the city value that marks an entry as valid in every city, and it must be set
        // before any key is compared.
        VisualKeyboardDataKey.NO_CITY_LIMIT = "\u5168\u56fd";

        FileInputStream in = getDataFile(context,path);
        if(in == null) return;
        // A bad line, such as one missing phone or service, ends parsing at that point. Rows read
        // before it stay loaded, and sHasLoadedFile is still set.
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String str;
            // Each line must be one JSON object with phone, name, city and a service object.
            // mobile_type defaults to regular and intro_flag defaults to normal.
            while((str = br.readLine()) != null) {
                JSONObject json = new JSONObject(str);
                String phone = json.getString("phone");
                String name = json.getString("name");
                String city = json.getString("city");
                String operator = json.has("mobile_type") ? json.getString("mobile_type") : VisualKeyboardDataKey.OPERATOR_REGULAR;
                String introFlag = json.has("intro_flag") ? json.getString("intro_flag") : VisualKeyboardData.INTRO_FLAG_NORMAL;
                JSONObject data = json.getJSONObject("service");
                // Any intro_flag other than normal, such as special, gives introFlag true.
                VisualKeyboardData tempData = new VisualKeyboardData(name, data, !introFlag.equals(VisualKeyboardData.INTRO_FLAG_NORMAL));
                // Default rows are keyed by phone alone, so their city is ignored and a later row
                // with the same phone replaces an earlier one.
                if ("default".equals(operator)) {
                    sVisualMenuDefaultMap.put(phone, tempData);
                    if (TLog.DBG) {
                        TLog.e("visualkeyboard", "default: " + phone + " " + tempData.name);
                    }
                }
                else {
                    VisualKeyboardDataKey tempKey = new VisualKeyboardDataKey(phone, city, operator);
                    sVisualMenuMap.put(tempKey, tempData);
                    // Equal keys from separate rows are all kept, because instances hash by
                    // identity, but getKey only ever returns the first one.
                    sVisualMenuMapKeys.add(tempKey);
                    if (TLog.DBG) {
                        TLog.e("visualkeyboard", tempKey.phoneNumber + " " + tempData.name + " " + tempKey.city);
                    }
                }
            }
        }
        catch(FileNotFoundException ex) {
            //ignore it
        }
        catch (JSONException e1) {
            //ignore exception
        }
        catch (IOException e1) {
            //ignore exception
        }
        finally {
            try {
                if (in != null)
                    in.close();
            }
            catch (IOException e1) {
                //ignore exception
            }
        }

        // Reached after parse errors too, but not when getDataFile returned null.
        sHasLoadedFile = true;
    }

    public static void loadFile(final Context context, final String path) {
        // The preference must be on, and once a load has run, later calls do nothing.
        if (PrefUtil.getKeyBoolean("ENABLE_VISUAL_KEYBOARD") && !sHasLoadedFile) {
            long start = System.currentTimeMillis();
            loadDataLocally(context, path);
            TLog.i("VisualKeyboard", "cost:" + (System.currentTimeMillis() - start));
        }
    }

    public static String locate() {
        // Reads the value stored under native_param_city through the core package manager's
        // loader.
        return CorePackageManager.getDexLoader().storageGetItem("native_param_city");
    }

    public static boolean shouldShowVisualKeyboard(VisualKeyboardDataKey key) {
        VisualKeyboardDataKey dataKey = getKey(key);
        // True only when the preference is on and the number has a keyed or default entry, found
        // by the same lookups the getters use.
        return PrefUtil.getKeyBoolean("ENABLE_VISUAL_KEYBOARD") && (dataKey != null || sVisualMenuDefaultMap.containsKey(key.phoneNumber));
    }

    /**
     * Walks one keyboard layout. mKeyMaps holds the current level's children by key, and
     * mConfigStack holds the parent levels; an empty stack means the top menu.
     */
    public static class VisualKeyboardConfigCursor {
        private HashMap mKeyMaps = new HashMap();
        private Stack mConfigStack = new Stack();
        private JSONObject mCurrentConfig;

        public VisualKeyboardConfigCursor(JSONObject json) {
            changeCursor(json);
        }

        /**
         * Keys whose values are not JSON objects throw in getJSONObject and are left out, so
         * isKeyEnable is false for them. des is the level's own label and is skipped too.
         */
        public void changeCursor(JSONObject json) {
            mKeyMaps.clear();
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = (String)it.next();
                try {
                    if (!DESCRIPTION_KEY.equals(key)) {
                        mKeyMaps.put(key, json.getJSONObject(key));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mCurrentConfig = json;
        }

        public boolean isKeyEnable(String key) {
            return mKeyMaps.containsKey(key);
        }

        public String getKeyDescription(String key) {
            // Off the top menu, * always means back; on the top menu it is looked up like any
            // other key.
            if ("*".equals(key)) {
                if (!isInMainMenu())
                {
                    return VisualKeyboard.BACK_TO_PREVIOUS;
                }
            }
            String des = "";
            if (mKeyMaps.containsKey(key)) {
                try {
                    JSONObject json = (JSONObject)mKeyMaps.get(key);
                    des = json.getString(DESCRIPTION_KEY);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return des;
        }

        /**
         * * never redirects, and missing keys or keys without corp_redirect give an empty string.
         */
        public String getKeyRedirectNumber(String key) {
            if ("*".equals(key)) {
                return "";
            }
            String number = "";
            if (mKeyMaps.containsKey(key)) {
                try {
                    JSONObject json = (JSONObject)mKeyMaps.get(key);
                    number = json.getString(REDIRECT_KEY);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return number;
        }

        /**
         * Counts the child keys other than des and corp_redirect. For example,
         * {"des":"A","corp_redirect":"100"} gives 0 and so false, while adding "1":{...} gives 1
         * and so true.
         */
        public boolean hasSubMenu(String key) {
            JSONObject json = (JSONObject)mKeyMaps.get(key);
            if (null != json) {
                int size = 0;
                Iterator it = json.keys();
                while (it.hasNext()) {
                    String subkey = (String)it.next();
                    if (!subkey.equals(DESCRIPTION_KEY)  && !subkey.equals(REDIRECT_KEY)) {
                        size++;
                    }
                }
                return size > 0;
            }
            return false;
        }

        public boolean isInMainMenu() {
            return mConfigStack.empty();
        }

        /**
         * The key must map to a child object (hasSubMenu true). The current level is pushed first
         * so backToPrevious can return to it.
         */
        public void moveToSubMenu(String key) {
            mConfigStack.push(mCurrentConfig);
            changeCursor((JSONObject)mKeyMaps.get(key));
        }

        /**
         * Pops every level, and the last one popped is the bottom of the stack, which is the top
         * menu. At the top already, nothing changes.
         */
        public void backToMainMenu() {
            JSONObject temp = null;
            while (!mConfigStack.empty()) {
                temp = (JSONObject)mConfigStack.pop();
            }
            if (null != temp)
                changeCursor(temp);
        }

        public void backToPrevious(){
            if(!mConfigStack.empty()){
                changeCursor((JSONObject)mConfigStack.pop());
            }
        }

        /**
         * Uses a substring match, so any key whose description contains the back text counts, not
         * just *.
         */
        public boolean shouldBackToPrevious(String key){
            if("*".equals(key) && !isInMainMenu()){
                return true;
            }

            if (getKeyDescription(key).contains(VisualKeyboard.BACK_TO_PREVIOUS)) {
                return true;
            }
            return false;
        }

        public boolean shouldBackToMainMenu(String key) {
            if (getKeyDescription(key).contains(VisualKeyboard.BACK_TO_MAIN_MENU)) {
                return true;
            }
            return false;
        }

        public static final String REDIRECT_KEY = "corp_redirect";
        public static final String DESCRIPTION_KEY = "des";
        public static final String DEFAULT_KEY = "default";
    }

    /**
     * A per-number record holding the display name, the service layout given to
     * VisualKeyboardConfigCursor, and whether intro_flag was anything other than normal.
     */
    public static class VisualKeyboardData {
        public VisualKeyboardData(String name,
                JSONObject keyboardLayout,
                boolean introFlag) {
            this.name = name;
            this.keyboardLayout = keyboardLayout;
            this.introFlag = introFlag;
        }

        String name;
        JSONObject keyboardLayout;
        boolean introFlag;

        public static final String INTRO_FLAG_NORMAL = "normal";
        public static final String INTRO_FLAG_SPECIAL = "special";
    }

    /**
     * Keys match on phone and city only; operator is stored, but matchOperator always accepts.
     */
    public static class VisualKeyboardDataKey {
        public VisualKeyboardDataKey(String phoneNumber,
                String city,
                String operator) {
            this.phoneNumber = phoneNumber;
            this.city = city;
            this.operator = operator;
        }

        String phoneNumber;
        String city;
        String operator;

        private boolean matchOperator(VisualKeyboardDataKey entry) {
            return true; //do not deal with operator now
        }

        private boolean matchNumber(VisualKeyboardDataKey entry) {
            if (TLog.DBG) {
                TLog.e("visualkeyboard", "matchNumber: " + (entry.phoneNumber.equals(this.phoneNumber)));
            }
            return entry.phoneNumber.equals(this.phoneNumber);
        }

        /**
         * The check is one-sided: it is true when this key's city is NO_CITY_LIMIT or equals the
         * other key's city. For example, a stored key whose city is NO_CITY_LIMIT and a query with
         * city A give stored.equals(query) true but query.equals(stored) false.
         */
        private boolean matchCity(VisualKeyboardDataKey entry) {
            if (TLog.DBG) {
                TLog.e("visualkeyboard", "matchCity: " + (this.city.equals(NO_CITY_LIMIT) || this.city.equals(entry.city)));
            }
            return !this.city.equals(NO_CITY_LIMIT) && !this.city.equals(entry.city) ? false : true;
        }

        /**
         * hashCode is not overridden, so a HashMap finds a key only through the same instance.
         */
        @Override
        public boolean equals(Object object) {
            if (object != null && object instanceof VisualKeyboardDataKey) {
                VisualKeyboardDataKey entry = (VisualKeyboardDataKey)object;
                if (matchNumber(entry) && matchCity(entry) && matchOperator(entry))
                    return true;
            }
            return false;
        }

        /**
         * A regex that matches a literal pipe, for use with String.split.
         */
        public static final String DATA_DIVIDER = "\\|";
        public static final String OPERATOR_REGULAR = "regular";
        public static String NO_CITY_LIMIT;
    }
}
