/*
 * Maps an international phone number written with a leading plus sign to the calling-code prefix
 * it starts with and the place name stored for that prefix. A built-in table of prefix/name pairs
 * is loaded once, when getInstance creates the single shared instance. The table goes into a map
 * keyed by each prefix's first digit, whose values are per-digit tables kept in descending string
 * order. getName strips the plus, picks the table for the first digit and returns the first prefix
 * in that order that starts the number, so a longer code such as 1876 wins over 1.
 */
package mitara.app.contacts.phone;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class InternationalNumberList {
    private final String TAG = "InternationalNumberList";
    private static InternationalNumberList sInternationalNumberList = null;
    private Context mContext = null;
    /**
     * Keys are Integer first digits and values are TreeMaps from prefix string to name; the types
     * are raw, so getName casts what it reads back.
     */
    private HashMap mInternationalMap = new HashMap();

    /**
     * Each row is {prefix, name}; every prefix must be a non-empty digit string because initData
     * parses its first character, but rows need not be grouped by first digit.
     */
    private String[][] mInternationalNumberArray = { { "5999", "库拉索" }, { "4175", "列支敦士登" }, { "1939", "波多黎各" },
            { "1907", "阿拉斯加" }, { "1876", "牙买加" }, { "1869", "圣基茨和尼维斯" }, { "1868", "特立尼达和多巴哥" }, { "1809", "多米尼加共和国" },
            { "1808", "夏威夷" }, { "1787", "波多黎各" }, { "1784", "圣文森特和格林纳丁斯" }, { "1767", "多米尼克" }, { "1758", "圣卢西亚" },
            { "1671", "关岛" }, { "1670", "北马里亚纳群岛" }, { "1664", "蒙特塞拉特" }, { "1649", "特克斯和凯科斯群岛" }, { "1473", "格林纳达" },
            { "1441", "百慕大" }, { "1345", "开曼群岛" }, { "1340", "美属维京群岛" }, { "1284", "英属维京群岛" }, { "1268", "安提瓜和巴布达" },
            { "1264", "安圭拉岛" }, { "1246", "巴巴多斯" }, { "1242", "巴哈马" }, { "999", "保留，可能移作紧急救援" }, { "998", "乌兹别克斯坦" },
            { "996", "吉尔吉斯斯坦" }, { "995", "格鲁吉亚" }, { "994", "阿塞拜疆" }, { "993", "土库曼斯坦" }, { "992", "塔吉克斯坦" },
            { "991", "国际电信公众通信服务试验" }, { "979", "国际费率服务" }, { "977", "尼泊尔" }, { "976", "蒙古" }, { "975", "不丹" },
            { "974", "卡塔尔" }, { "973", "巴林" }, { "972", "以色列" }, { "971", "阿拉伯联合酋长国" }, { "970", "巴勒斯坦" },
            { "969", "也门民主共和国" }, { "968", "阿曼" }, { "967", "也门" }, { "966", "沙特阿拉伯" }, { "965", "科威特" },
            { "964", "伊拉克" }, { "963", "叙利亚" }, { "962", "约旦" }, { "961", "黎巴嫩" }, { "960", "马尔代夫" },
            { "886", "台湾" }, { "882", "国际网络" }, { "881", "移动卫星系统" }, { "880", "孟加拉国" }, { "879", "预留给国家移动/海洋使用" },
            { "878", "环球个人通讯服务" }, { "877", "预留给海洋移动通讯服务" }, { "876", "预留给海洋移动通讯服务" }, { "875", "预留给海洋移动通讯服务" },
            { "870", "国际海事卫星组织 SNAC 卫星电话" }, { "856", "老挝" }, { "855", "柬埔寨" }, { "853", "澳门" }, { "852", "香港" },
            { "850", "朝鲜" }, { "808", "保留给国际费用分担业务" }, { "800", "国际免费电话" }, { "692", "马绍尔群岛" },
            { "691", "密克罗尼西亚联邦" }, { "690", "托克劳群岛" }, { "689", "法属波利尼西亚" }, { "688", "图瓦卢，埃利斯群岛" },
            { "687", "新喀里多尼亚" }, { "686", "基里巴斯，吉尔伯特群岛" }, { "685", "西萨摩亚" }, { "684", "东萨摩亚" }, { "683", "纽埃岛" },
            { "682", "库克群岛" }, { "681", "瓦利斯和富图纳群岛" }, { "680", "帕劳" }, { "679", "斐济" }, { "678", "瓦努阿图" },
            { "677", "所罗门群岛" }, { "676", "汤加" }, { "675", "巴布亚新几内亚" }, { "674", "瑙鲁" }, { "673", "文莱" },
            { "672", "澳大利亚海外领地" }, { "670", "东帝汶" }, { "599", "荷属圣马丁" }, { "598", "乌拉圭" }, { "597", "苏里南" },
            { "596", "马提尼克" }, { "595", "巴拉圭" }, { "594", "法属圭亚那" }, { "593", "厄瓜多尔" }, { "592", "圭亚那" },
            { "591", "玻利维亚" }, { "590", "瓜德罗普" }, { "509", "海地" }, { "508", "圣皮埃尔和密克隆群岛" }, { "507", "巴拿马" },
            { "506", "哥斯达黎加" }, { "505", "尼加拉瓜" }, { "504", "洪都拉斯" }, { "503", "萨尔瓦多" }, { "502", "危地马拉" },
            { "501", "伯利兹" }, { "500", "福克兰群岛" }, { "423", "列支敦士登" }, { "421", "斯洛伐克" },
            { "420", "捷克共和国" }, { "396", "梵蒂冈" }, { "389", "马其顿" }, { "388", "欧洲电话号码空间――环欧洲服务" }, { "387", "波黑" },
            { "386", "斯洛文尼亚" }, { "385", "克罗地亚" }, { "384", "拟分配科索沃" }, { "382", "黑山(黑山)" }, { "381", "塞尔维亚" },
            { "380", "乌克兰" }, { "378", "圣马力诺" }, { "377", "摩纳哥" }, { "376", "安道尔" }, { "375", "白俄罗斯" },
            { "374", "亚美尼亚" }, { "373", "摩尔多瓦" }, { "372", "爱沙尼亚" }, { "371", "拉脱维亚" }, { "370", "立陶宛" },
            { "359", "保加利亚" }, { "358", "芬兰" }, { "357", "塞浦路斯" }, { "356", "马耳他" }, { "355", "阿尔巴尼亚" },
            { "354", "冰岛" }, { "353", "爱尔兰" }, { "352", "卢森堡" }, { "351", "葡萄牙" }, { "350", "直布罗陀" },
            { "299", "格陵兰岛" }, { "298", "法罗群岛" }, { "297", "阿鲁巴岛" }, { "291", "厄立特里亚" }, { "290", "圣赫勒拿" },
            { "269", "科摩罗" }, { "268", "斯威士兰" }, { "267", "博茨瓦纳" }, { "266", "莱索托" }, { "265", "马拉维" },
            { "264", "纳米比亚" }, { "263", "津巴布韦" }, { "262", "留尼旺岛" }, { "261", "马达加斯加" }, { "260", "赞比亚" },
            { "259", "桑给巴尔" }, { "258", "莫桑比克" }, { "257", "布隆迪" }, { "256", "乌干达" }, { "255", "坦桑尼亚" },
            { "254", "肯尼亚" }, { "253", "吉布提" }, { "252", "索马里" }, { "251", "埃塞俄比亚" }, { "250", "卢旺达" },
            { "249", "苏丹" }, { "248", "塞舌尔" }, { "247", "阿森松岛" }, { "246", "迪戈加西亚" }, { "245", "几内亚比绍" },
            { "244", "安哥拉" }, { "243", "刚果民主共和国" }, { "242", "刚果共和国" }, { "241", "加蓬" }, { "240", "赤道几内亚" },
            { "239", "圣多美和普林西比" }, { "238", "佛得角" }, { "237", "喀麦隆" }, { "236", "中非共和国" }, { "235", "乍得" },
            { "234", "尼日利亚" }, { "233", "加纳" }, { "232", "塞拉利昂" }, { "231", "利比里亚" }, { "230", "毛里求斯" },
            { "229", "贝宁" }, { "228", "多哥" }, { "227", "尼日尔" }, { "226", "布基纳法索" }, { "225", "科特迪瓦" },
            { "224", "几内亚" }, { "223", "马里" }, { "222", "毛里塔尼亚" }, { "221", "塞内加尔" }, { "220", "冈比亚" },
            { "218", "利比亚" }, { "216", "突尼斯" }, { "213", "阿尔及利亚" }, { "212", "摩洛哥" }, { "211", "南苏丹" },
            { "98", "伊朗" }, { "95", "缅甸" }, { "94", "斯里兰卡" }, { "93", "阿富汗" }, { "92", "巴基斯坦" },
            { "91", "印度" }, { "90", "土耳其" }, { "84", "越南" }, { "82", "韩国" }, { "81", "日本" },
            { "66", "泰国" }, { "65", "新加坡" }, { "64", "新西兰" }, { "63", "菲律宾" }, { "62", "印度尼西亚" },
            { "61", "澳大利亚" }, { "60", "马来西亚" }, { "58", "委内瑞拉" }, { "57", "哥伦比亚" }, { "56", "智利" },
            { "55", "巴西" }, { "54", "阿根廷" }, { "53", "古巴" }, { "52", "墨西哥" }, { "51", "秘鲁" },
            { "49", "德国" }, { "48", "波兰" }, { "47", "挪威" }, { "46", "瑞典" }, { "45", "丹麦" },
            { "44", "英国" }, { "43", "奥地利" }, { "42", "捷克斯洛伐克" }, { "41", "瑞士" }, { "40", "罗马尼亚" },
            { "39", "意大利" }, { "38", "南斯拉夫" }, { "37", "东德" }, { "36", "匈牙利" }, { "34", "西班牙" },
            { "33", "法国" }, { "32", "比利时" }, { "31", "荷兰" }, { "30", "希腊" }, { "27", "南非" },
            { "20", "埃及" }, { "7", "俄罗斯、哈萨克斯坦" }, { "1", "美国/加拿大" }, };

    private InternationalNumberList(Context context) {
        // The application context is kept rather than the caller's, so a short-lived context
        // passed in is not held by the singleton.
        mContext = context.getApplicationContext();
        initData();
    }

    private void initData() {
        // Remembers the last digit seen so the map is consulted only when the digit changes; -1
        // equals no digit, which forces a lookup on the first row.
        int preLocationKey = -1;
        TreeMap locationTable = null;
        for (int i = 0; i < mInternationalNumberArray.length; i++){
            String numberPrefix = mInternationalNumberArray[i][0];
            int locationKey = Integer.valueOf(numberPrefix.substring(0, 1));
            String locationName = mInternationalNumberArray[i][1];
            if (preLocationKey != locationKey) {
                preLocationKey = locationKey;
                // Rows for one digit are scattered (5999 comes first, other 5-codes much later),
                // so an existing table is fetched and reused instead of being replaced.
                locationTable = (TreeMap)mInternationalMap.get(locationKey);
                if (locationTable == null) {
                    // Descending string order puts a longer prefix before any shorter prefix of
                    // it, which getName relies on.
                    locationTable= new TreeMap<String, String>(new NumberSortComparator());
                    mInternationalMap.put(locationKey, locationTable);
                }
            }
            // A repeated prefix would replace the earlier name, since TreeMap.put overwrites.
            locationTable.put(numberPrefix, locationName);
        }
    }

    /**
     * Lazily builds the one instance; synchronized so concurrent first calls cannot create two,
     * and only the first caller's context is ever used.
     */
    public synchronized static InternationalNumberList getInstance(Context context) {
        if (sInternationalNumberList == null) {
            sInternationalNumberList = new InternationalNumberList(context);
        }
        return sInternationalNumberList;
    }

    /**
     * Returns "prefix,name" for the longest matching code, or null for empty input, no leading
     * plus, a lone plus, a non-digit after the plus, a digit with no table, or no matching prefix.
     */
    public String getName(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        if (!number.startsWith("+")) {
            return null;
        }
        String url = number.substring(1, number.length());// 丢弃“+”号
        if (url.isEmpty()) {
            return null;
        }
        int key = -1;
        try {
            // Only the first character is parsed, so "+abc" throws here and the method returns
            // null.
            key = Integer.valueOf(url.substring(0, 1));
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException occurred when get location name. number = " + number);
            return null;
        }
        // No row starts with 0, so "+0..." finds no table and takes the logging branch.
        TreeMap locationTable = (TreeMap)mInternationalMap.get(key);
        String locationName = null;
        if (locationTable != null) {
            // For "+41751234" the 4-table yields 49, 48, ..., 421, 420, then 4175 before 41, so
            // the result uses 4175.
            for (Iterator iter = locationTable.keySet().iterator(); iter.hasNext();) {
                String prefix = (String)iter.next();
                if (url.startsWith(prefix)) {
                    locationName = (String)locationTable.get(prefix);
                    // The first hit is returned at once; with no hit, as for "+2812" whose 2-table
                    // holds no 28x code and no bare 2, the loop ends and null is returned.
                    return prefix + "," + locationName;
                }
            }
        } else {
            Log.e(TAG,"getName the map is null, number:"+number);
        }

        return null;
    }

    // Sorts prefixes in descending order so longer prefixes are matched before their shorter ones
    public class NumberSortComparator implements Comparator<String>{

        @Override
        public int compare(String arg0, String arg1) {
            // Arguments are swapped relative to String.compareTo: for arg0 "1876" and arg1 "1"
            // this returns "1".compareTo("1876"), which is negative, so "1876" sorts ahead of "1".
            return arg1.compareTo(arg0);
        }
    }
}
