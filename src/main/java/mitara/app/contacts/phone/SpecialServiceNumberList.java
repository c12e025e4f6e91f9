/*
 * Holds a fixed table of short service numbers and their display labels, copied into a HashMap
 * when the single shared instance is first built. isSpecialServiceNumber is a pure length test (3
 * to 6 characters) that callers can run before creating the instance. getName requires both that
 * length and an exact key match. A hit is returned as "number,label", the comma form PhoneLocation
 * splits on, and anything else yields null.
 */
package mitara.app.contacts.phone;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class SpecialServiceNumberList {
    private final String TAG = "SpecialServiceNumberList";
    private Context mContext = null;
    /**
     * Raw map keyed by number string; it is filled once in the constructor and only read
     * afterwards, so lookups are exact string matches with no normalization.
     */
    private HashMap mSpecialServiceNumberMap = new HashMap();

    private static SpecialServiceNumberList sSpecialServiceNumberList = null;

    /**
     * These bounds match the shortest and longest keys in the table below, three and six
     * characters.
     */
    private static final int SPECIAL_NUMBER_MIN_LENGTH = 3;
    private static final int SPECIAL_NUMBER_MAX_LENGTH = 6;

    /**
     * Each row is {number, label}; initData reads only indexes 0 and 1, and a repeated number
     * would keep the later row's label.
     */
    private String mSpecialServiceNumberArray[][] = {
            { "110", "\u532a\u8b66"}, { "112", "\u7d27\u6025\u53f7\u7801"},
            { "117", "\u62a5\u65f6"}, { "119", "\u706b\u8b66"},
            { "120", "\u6025\u6551"}, { "122", "\u4ea4\u901a\u4e8b\u6545"},
            { "184", "\u90ae\u7f16"}, { "999", "\u6025\u6551"},
            { "10000", "\u4e2d\u56fd\u7535\u4fe1"}, { "10001", "\u4e2d\u56fd\u7535\u4fe1"},
            { "10010", "\u4e2d\u56fd\u8054\u901a"}, { "10011", "\u4e2d\u56fd\u8054\u901a"},
            { "10086", "\u4e2d\u56fd\u79fb\u52a8"}, { "12121", "\u5929\u6c14\u9884\u62a5"},
            { "12306", "\u94c1\u8def"}, { "12315", "\u6d88\u534f"},
            { "12320", "\u516c\u5171\u536b\u751f\u73af\u5883\u6295\u8bc9"}, { "12333", "\u793e\u4fdd"},
            { "12348", "\u957f\u70ed\u7ebf"}, { "12358", "\u7269\u4ef7\u5c40"},
            { "12365", "\u8d28\u91cf\u6295\u8bc9"}, { "12366", "\u5730\u7a0e"},
            { "12369", "\u73af\u4fdd\u5c40"}, { "12580", "\u4e2d\u56fd\u79fb\u52a8"},
            { "12388", "\u7eaa\u68c0\u76d1\u5bdf"}, { "12395", "\u6c34\u4e0a\u6551\u63f4"},
            { "95501", "\u6df1\u5733\u53d1\u5c55\u94f6\u884c"}, {"95508", "\u5e7f\u4e1c\u53d1\u5c55\u94f6\u884c"},
            {"95528", "\u6d66\u4e1c\u53d1\u5c55\u94f6\u884c"}, {"95533", "\u4e2d\u56fd\u5efa\u8bbe\u94f6\u884c"},
            {"95555", "\u62db\u5546\u94f6\u884c"}, {"95558", "\u4e2d\u4fe1\u5b9e\u4e1a\u94f6\u884c"},
            {"95559", "\u4e2d\u56fd\u4ea4\u901a\u94f6\u884c"}, { "95561", "\u5174\u4e1a\u94f6\u884c"},
            {"95566", "\u4e2d\u56fd\u94f6\u884c"}, {"95568", "\u4e2d\u56fd\u6c11\u751f\u94f6\u884c"},
            {"95577", "\u534e\u590f\u94f6\u884c"}, {"95580", "\u4e2d\u56fd\u90ae\u653f\u50a8\u84c4\u94f6\u884c"},
            {"95588", "\u4e2d\u56fd\u5de5\u5546\u94f6\u884c"}, {"95595", "\u4e2d\u56fd\u5149\u5927\u94f6\u884c"},
            {"95599", "\u4e2d\u56fd\u519c\u4e1a\u94f6\u884c"}, {"100861", "\u4e2d\u56fd\u79fb\u52a8"},
            {"118114", "\u7535\u4fe1\u53f7\u7801\u767e\u4e8b\u901a"}
    };

    private SpecialServiceNumberList(Context context) {
        // The application context outlives any caller's short-lived context, which matters because
        // the instance is kept in a static field.
        mContext = context.getApplicationContext();
        initData();
    }

    /**
     * Copies every table row into the map; runs once, from the constructor.
     */
    private void initData() {
        String array[] = null;
        for (int i = 0; i < mSpecialServiceNumberArray.length; i++) {
            array = mSpecialServiceNumberArray[i];
            mSpecialServiceNumberMap.put(array[0], array[1]);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; only the context from
     * the first call is used.
     */
    public static synchronized SpecialServiceNumberList getInstance(Context context) {
        if (sSpecialServiceNumberList == null) {
            sSpecialServiceNumberList = new SpecialServiceNumberList(context);
        }
        return sSpecialServiceNumberList;
    }

    public String getName(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        // Rejects out-of-range lengths before touching the map, so "1234567" returns null here.
        if (!isSpecialServiceNumber(number)) {
            return null;
        }

        // A 3 to 6 character number that is not in the table, such as "123", gets null here.
        String name = (String) mSpecialServiceNumberMap.get(number);
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // PhoneLocation splits on this comma to recover the label.
        return number + "," + name;
    }

    public static boolean isSpecialServiceNumber(String number) {
        return !TextUtils.isEmpty(number) &&
               number.length() >= SPECIAL_NUMBER_MIN_LENGTH &&
               number.length() <= SPECIAL_NUMBER_MAX_LENGTH;
    }

}
