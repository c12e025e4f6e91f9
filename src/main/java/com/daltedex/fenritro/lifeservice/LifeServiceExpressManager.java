/*
 * Holds, as a lazily created singleton, the express tracking history, a per-key map of local info
 * (query time, refresh time, remark), and a list of history positions the user marked. The history
 * is filled from the server by queryOnline or from a file by restoreList; restoreMap reloads the
 * local info. saveList writes both to app-private files with Java serialization. Deleting an item
 * removes it on the server first, then locally, and rebuilds the marked positions. The launch
 * methods open the detail activity for a result.
 */
package com.daltedex.fenritro.lifeservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.fenritro.lifeservice.activity.CTExpressDetailActivity;
import com.daltedex.fenritro.lifeservice.cmd.CmdBase;
import com.daltedex.fenritro.lifeservice.element.ExpressHistory;
import com.daltedex.fenritro.lifeservice.element.ExpressLocalInfo;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LifeServiceExpressManager {

    /**
     * File names resolved through getFileStreamPath in the app's files directory; one holds the
     * history list and one holds the local info map.
     */
    private static final String SERIALIZE_PATH = "express_serialize_path";
    private static final String SERIALIZE_PATH_MAP = "express_serialize_path_map";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LifeServiceExpressManager sInstance;

    private ArrayList mHistoryList = new ArrayList();
    /**
     * Holds Integer positions into mHistoryList, not ids, so the entries only mean something until
     * the list changes; deleteItem rebuilds them.
     */
    private ArrayList mCheckedIdList = new ArrayList();
    /**
     * Maps ExpressHistory.getKey() to its ExpressLocalInfo.
     */
    private HashMap mLocalInfoMap = new HashMap();

    public static LifeServiceExpressManager getInstance() {
        if (null == sInstance) {
            sInstance = new LifeServiceExpressManager();
        }

        return sInstance;
    }

    /**
     * Maps a carrier code to the Chinese text naming that carrier as the data source.
     */
    public static final HashMap SOURCE_MAP = new HashMap() {
        {
            put("zhongtong", "数据来自中通快递");
            put("quanfengkuaidi", "数据来自全峰快递");
            put("yuantong", "数据来自圆通快递");
            put("shentong", "数据来自申通快递");
            put("huitongkuaidi", "数据来自百世汇通");
            put("yunda", "数据来自韵达快递");
        }
    };

    /**
     * Indexed by delivery state 0 to 6; index 3 is the signed-for text, which is the state
     * inCheckedList looks for.
     */
    public static final String STATE_MAP[] = { "已发货", "已发货", "延迟发货或信息错误", "已签收", "已退签", "已发货", "已退回" };
    public static final int REQUEST_CODE_CHECKED = 3;
    /**
     * Request code that both launch methods pass to startActivityForResult.
     */
    public static final int REQUEST_CODE_DETAIL = 2;

    /**
     * Null-safe equality: two nulls count as equal, a single null does not.
     */
    private boolean strEquals(final String str1, final String str2) {
        return (null == str1 && null == str2) || (null != str1 && null != str2 && str1.equals(str2));
    }

    /**
     * Despite its name, this replaces rather than removes. The first entry with the same company
     * code and post id is overwritten in place, keeping its position. Two entries with null
     * companies count as the same company. For example, an entry (yunda, 123) at position 2 is
     * overwritten by a new (yunda, 123). Returns true when a replacement happened.
     */
    public boolean removeSame(final ExpressHistory history) {
        boolean isRemove = false;
        for (int i = 0; i < mHistoryList.size(); ++i) {
            final ExpressHistory new_history = (ExpressHistory) mHistoryList.get(i);
            boolean companyEqual = (null == new_history.getCompany() && null == history.getCompany());
            companyEqual = companyEqual
                    || (null != new_history.getCompany() && null != history.getCompany() && strEquals(new_history
                            .getCompany().getCode(), history.getCompany().getCode()));
            final boolean postIdEqual = strEquals(new_history.getPostId(), history.getPostId());
            if (companyEqual && postIdEqual) {
                isRemove = true;
                TLog.i("ExpressTrace", "replace same in list");
                mHistoryList.set(i, history);
                break;
            }
        }

        return isRemove;
    }

    /**
     * Appends only when removeSame found no matching entry, so each company/post id pair appears
     * once.
     */
    public void addItem(final ExpressHistory history) {
        if (!removeSame(history)) {
            mHistoryList.add(history);
        }
    }

    /**
     * Walks the positions backward so that removing a later position does not shift earlier ones,
     * which holds when they were added in ascending order, as deleteItem adds them. Each position
     * is bounds-checked and re-tested with inCheckedList, so stale ones are skipped. The list is
     * emptied at the end.
     */
    public void clearCheckedInHistory() {
        if (null != mCheckedIdList) {
            for (int i = mCheckedIdList.size() - 1; i >= 0; --i) {
                final int index = (Integer) mCheckedIdList.get(i);
                if (index < mHistoryList.size() && index >= 0 && inCheckedList((ExpressHistory) mHistoryList.get(index))) {
                    mHistoryList.remove(index);
                }
            }
            mCheckedIdList.clear();
        }
    }

    public void clearCheckedIdList() {
        mCheckedIdList.clear();
    }

    public void appendCheckedIdList(final int index) {
        mCheckedIdList.add(index);
    }

    /**
     * Returns true only for a status 200 result in state 3 whose last query is more than 48 hours
     * old. With no stored query time, getQueryTime gives -1, so the age is about the whole current
     * epoch time and the entry counts as expired.
     */
    public boolean inCheckedList(final ExpressHistory history) {
        boolean pass = false;

        if (null != history.getData()) {
            final long now = System.currentTimeMillis();
            TLog.e("ExpressTrace",
                    String.format("key:%s querytime:%s", history.getKey(), getQueryTime(history)));
            final long hour = 3600 * 1000;
            // 48 hours is 48 * 3,600,000 = 172,800,000 ms.
            final boolean expired = (now - getQueryTime(history)) > 48 * hour;
            // only a successful query with state 3 counts
            if (history.getStatus() == 200 && null != history.getData() && history.getData().getState() == 3) {
                pass = expired;
            }
        }

        return pass;
    }

    /**
     * Returns -1 when the history or its key is null, or when the key has no map entry.
     */
    public long getQueryTime(final ExpressHistory history) {
        long time = -1L;

        if (null != history) {
            final String key = history.getKey();
            if (null != key && mLocalInfoMap.containsKey(key)) {
                final ExpressLocalInfo localinfo = (ExpressLocalInfo) mLocalInfoMap.get(key);
                time = localinfo.getQueryTime();
            }
        }

        return time;
    }

    /**
     * Stamps the current time, creating the map entry if needed; returns false only for a null
     * history or key.
     */
    public boolean setQueryTime(final ExpressHistory history) {
        boolean isSetSuccess = false;

        if (null == history) {
            isSetSuccess = false;
        } else {
            final String key = history.getKey();
            if (null == key) {
                isSetSuccess = false;
            } else {
                ExpressLocalInfo localinfo;
                if (mLocalInfoMap.containsKey(key)) {
                    localinfo = (ExpressLocalInfo) mLocalInfoMap.get(key);
                } else {
                    localinfo = new ExpressLocalInfo();
                }
                localinfo.setQueryTime((new Date()).getTime());
                TLog.e("ExpressTrace", String.format("set query time is %s", new Date(localinfo.getQueryTime())));
                mLocalInfoMap.put(key, localinfo);
                isSetSuccess = true;
            }
        }

        return isSetSuccess;
    }

    /**
     * Returns null when there is no entry or the entry has no remark.
     */
    public String getRemark(final ExpressHistory history) {
        String remark = null;

        if (null != history) {
            final String key = history.getKey();
            if (null != key && mLocalInfoMap.get(key) != null) {
                remark = ((ExpressLocalInfo) (mLocalInfoMap.get(key))).getRemark();
            }
        }
        return remark;
    }

    /**
     * Returns -1 for a null key or a key with no entry.
     */
    public long getRereshTime(final String key) {

        if (null == key || mLocalInfoMap.get(key) == null) {
            return -1L;
        } else {
            return ((ExpressLocalInfo) mLocalInfoMap.get(key)).getRefreshTime();
        }
    }

    /**
     * Stamps the current time as the refresh time, creating the entry if needed; fails only for a
     * null key.
     */
    public boolean setRefreshTime(final String key) {
        boolean isSetSuccess = false;

        if (null != key) {
            ExpressLocalInfo localinfo;
            localinfo = (ExpressLocalInfo) mLocalInfoMap.get(key);
            if (null == localinfo) {
                localinfo = new ExpressLocalInfo();
            }

            localinfo.setRefreshTime((new Date()).getTime());
            mLocalInfoMap.put(key, localinfo);
            isSetSuccess = true;
        } else {
            isSetSuccess = false;
        }

        return isSetSuccess;
    }

    /**
     * Updates the remark on an existing entry or creates a new entry that holds only the remark.
     */
    public boolean setRemark(final ExpressHistory history, final String remark) {
        boolean isSetSuccess = false;

        if (null != history) {
            final String key = history.getKey();

            if (null != key) {
                ExpressLocalInfo localinfo;
                if (mLocalInfoMap.containsKey(key)) {
                    localinfo = (ExpressLocalInfo) mLocalInfoMap.get(key);
                    localinfo.setRemark(remark);
                } else {
                    localinfo = new ExpressLocalInfo(remark);
                }

                mLocalInfoMap.put(key, localinfo);
                isSetSuccess = true;
            }
        }

        return isSetSuccess;
    }

    /**
     * Stores a null remark; the entry and its times stay in the map.
     */
    public boolean delRemark(final ExpressHistory history) {
        return setRemark(history, null);
    }

    public void print() {
        for (final ExpressHistory history : (ArrayList<ExpressHistory>) mHistoryList) {
            history.print();
        }
    }

    /**
     * Replaces the whole list with the server result. A NetException is thrown before the
     * assignment, so the old list stays in place. A null result becomes an empty list and the
     * method returns false.
     */
    public boolean queryOnline() throws CmdBase.NetException {
        mHistoryList = LifeServiceRequestParser.queryExpressHistory();

        TLog.e("ExpressTrace", (null == mHistoryList) ? "History is null" : String.format(
                "History length is %d", mHistoryList.size()));

        if (null == mHistoryList) {
            mHistoryList = new ArrayList();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deletes on the server first and changes local state only if that succeeds. pos is expected
     * to be non-negative, since only pos >= size is rejected here.
     */
    public boolean deleteItem(final int pos) {
        boolean isDeleteSuccess = false;

        if (pos < mHistoryList.size()) {
            final boolean isDelete = LifeServiceRequestParser.deleteExpressHistory((ExpressHistory) mHistoryList.get(pos));

            if (isDelete) {
                // The local info is removed before the list entry because get(pos) needs the item
                // to still be there.
                mLocalInfoMap.remove(((ExpressHistory) mHistoryList.get(pos)).getKey());
                mHistoryList.remove(pos);
                // Positions shift after the removal, so the marked list is rebuilt in ascending
                // order from the entries that pass inCheckedList.
                mCheckedIdList.clear();
                for (int i = 0; i < mHistoryList.size(); ++i) {
                    final ExpressHistory history = (ExpressHistory) mHistoryList.get(i);
                    if (inCheckedList(history)) {
                        mCheckedIdList.add(i);
                    }
                }
                isDeleteSuccess = true;
            }
        } else {
            isDeleteSuccess = false;
        }

        return isDeleteSuccess;
    }

    /**
     * Never returns null; a missing list is replaced with an empty one.
     */
    public ArrayList getHistoryList() {
        if (null == mHistoryList) {
            mHistoryList = new ArrayList();
        }

        return mHistoryList;
    }

    public ArrayList getCheckedIdList() {
        if (null == mCheckedIdList) {
            mCheckedIdList = new ArrayList();
        }

        return mCheckedIdList;
    }

    /**
     * Loads the local info map saved by saveList. A missing file or a read error is logged and the
     * current map is kept.
     */
    public void restoreMap() {
        try {
            TLog.e("ExpressTrace", "in restore");
            final File file = DalteDexPhoneService.getInstance().getContext().getFileStreamPath(SERIALIZE_PATH_MAP);
            final FileInputStream fout = new FileInputStream(file);
            final ObjectInputStream ois = new ObjectInputStream(fout);

            mLocalInfoMap = (HashMap) ois.readObject();

            // readObject returns null if null was written; an empty map is used instead.
            if (null == mLocalInfoMap) {
                mLocalInfoMap = new HashMap();
                TLog.e("ExpressTrace", "store history is null");
            }

            TLog.e("ExpressTrace", "Serializable Map restore succeed");
        } catch (final FileNotFoundException e) {
            TLog.printStackTrace(e);
        } catch (final IOException e) {
            TLog.printStackTrace(e);
        } catch (final ClassNotFoundException e) {
            TLog.printStackTrace(e);
        }
    }

    /**
     * Writes the history list, then the map, to two files. If the service instance is null,
     * nothing is written. A failure after the first write leaves a new list file with an older map
     * file.
     */
    public void saveList() {
        try {
            TLog.e("ExpressTrace", "in save list");
            if (null == DalteDexPhoneService.getInstance()) {
                TLog.e("ExpressTrace", "Serializable History fault");
            } else {

                File file = DalteDexPhoneService.getInstance().getContext().getFileStreamPath(SERIALIZE_PATH);
                FileOutputStream fout = new FileOutputStream(file);
                ObjectOutputStream oos = new ObjectOutputStream(fout);

                oos.writeObject(mHistoryList);
                oos.flush();

                TLog.e("ExpressTrace", "Serializable History list out succeed");

                file = DalteDexPhoneService.getInstance().getContext().getFileStreamPath(SERIALIZE_PATH_MAP);
                fout = new FileOutputStream(file);
                oos = new ObjectOutputStream(fout);
                oos.writeObject(mLocalInfoMap);
                oos.flush();

                TLog.e("ExpressTrace", "Serializable Map out succeed");
            }
        } catch (final FileNotFoundException e) {
            TLog.printStackTrace(e);
        } catch (final IOException e) {
            TLog.printStackTrace(e);
        } catch (final Exception e) {
            TLog.printStackTrace(e);
        }
    }

    /**
     * Loads the history list saved by saveList and logs each entry. On any read error the current
     * list is kept.
     */
    public void restoreList() {
        try {
            TLog.e("ExpressTrace", "in restore");
            final File file = DalteDexPhoneService.getInstance().getContext().getFileStreamPath(SERIALIZE_PATH);
            final FileInputStream fout = new FileInputStream(file);
            final ObjectInputStream ois = new ObjectInputStream(fout);
            mHistoryList = (ArrayList) ois.readObject();
            if (null == mHistoryList) {
                mHistoryList = new ArrayList();
                TLog.e("ExpressTrace", "store history is null");
            }
            TLog.e("ExpressTrace", "Serializable History list restore succeed");

            final Iterator iter = mHistoryList.iterator();
            while (iter.hasNext()) {
                final ExpressHistory history = (ExpressHistory) iter.next();
                TLog.v("ExpressTrace", "restore history =" + history.print());
            }
        } catch (final FileNotFoundException e) {
            TLog.printStackTrace(e);
        } catch (final IOException e) {
            TLog.printStackTrace(e);
        } catch (final ClassNotFoundException e) {
            TLog.printStackTrace(e);
        }
    }

    /**
     * Does nothing unless the context is an Activity, because startActivityForResult needs one.
     * Sends the post id with type new_query.
     */
    public void launchExpressDetailNew(final Context context, final String postId) {
        if (context instanceof Activity) {
            final Intent intent = new Intent(context, CTExpressDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("postid", postId);
            intent.putExtra("type", "new_query");
            ((Activity) context).startActivityForResult(intent,
                    REQUEST_CODE_DETAIL);

        }
    }

    /**
     * Sends the post id, type history_query and, when a company is set, its code. A usage event is
     * recorded and sent before launch only when the ENABLE_DATA_SEND preference is true.
     */
    public void launchExpressDetailHistory(final Context context, final ExpressHistory toExpressDetailHistory) {
        if (null == toExpressDetailHistory) {
            TLog.e("ExpressTrace", "ExpressHistory is null");
        } else {
            if (context instanceof Activity) {
                final Intent intent = new Intent(context, CTExpressDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("postid", toExpressDetailHistory.getPostId());
                intent.putExtra("type", "history_query");
                if (toExpressDetailHistory.getCompany() != null) {
                    intent.putExtra("company", toExpressDetailHistory.getCompany().getCode());
                }

                if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
                    Map params = new HashMap();
                    params.put("Event", "enter_expressDetail");
                    params.put("Resource", "from_history");
                    UsageRecorderUtils.record("TYPE_TOUCHLIFE_USAGE", "event_in_expressQuery", params);
                    UsageRecorderUtils.send();
                }
                ((Activity) context).startActivityForResult(intent,
                        REQUEST_CODE_DETAIL);
            }
        }
    }
}
