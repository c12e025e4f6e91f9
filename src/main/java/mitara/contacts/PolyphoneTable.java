/*
 * Fixed map from a single char to a two-element array of uppercase ASCII readings, filled entirely
 * in the constructor so every new instance holds the same 79 entries. PolyphoneLookup builds one
 * instance at class load and answers char lookups from it. Keys are boxed Character values, so a
 * lookup with any other key type finds nothing.
 */
package mitara.contacts;

import java.util.HashMap;

/**
 * Raw HashMap subclass: keys and values are typed as Object, and callers cast values back to
 * String[].
 */
class PolyphoneTable extends HashMap {
    /**
     * Every entry is added here, so lookups see exactly what this constructor puts.
     */
    PolyphoneTable() {
        // Each value lists exactly two readings in capital letters.
        put(Character.valueOf('\u79cd'), new String[]{"ZHONG", "CHONG"});
        put(Character.valueOf('\u8c0c'), new String[]{"CHEN", "SHEN"});
        put(Character.valueOf('\u76d6'), new String[]{"GE", "GAI"});
        put(Character.valueOf('\u90c7'), new String[]{"HUAN", "XUN"});
        put(Character.valueOf('\u8983'), new String[]{"QIN", "TAN"});
        put(Character.valueOf('\u5355'), new String[]{"DAN", "SHAN"});
        put(Character.valueOf('\u53ec'), new String[]{"ZHAO", "SHAO"});
        // Order within a pair is set per entry, not sorted: this entry lists YU before WEI, while
        // a later entry lists WEI before YU, so code reading index 0 gets whatever each entry puts
        // first.
        put(Character.valueOf('\u851a'), new String[]{"YU", "WEI"});
        put(Character.valueOf('\u9697'), new String[]{"WEI", "KUI"});
        put(Character.valueOf('\u90d7'), new String[]{"XI", "CHI"});
        put(Character.valueOf('\u89e3'), new String[]{"XIE", "JIE"});
        put(Character.valueOf('\u4e50'), new String[]{"YUE", "LE"});
        put(Character.valueOf('\u7fdf'), new String[]{"ZHAI", "DI"});
        put(Character.valueOf('\u67e5'), new String[]{"ZHA", "CHA"});
        // A reading can be a single letter, as both are here.
        put(Character.valueOf('\u963f'), new String[]{"A", "E"});
        put(Character.valueOf('\u827e'), new String[]{"AI", "YI"});
        put(Character.valueOf('\u66b4'), new String[]{"BAO", "PU"});
        put(Character.valueOf('\u4fbf'), new String[]{"BIAN", "PIAN"});
        // This key and the next map to equal pairs held in separate arrays, so changing one array
        // leaves the other entry as it was.
        put(Character.valueOf('\u85cf'), new String[]{"CANG", "ZANG"});
        put(Character.valueOf('\u81e7'), new String[]{"CANG", "ZANG"});
        put(Character.valueOf('\u66fe'), new String[]{"CENG", "ZENG"});
        // A reading can appear under several keys in different positions: ZHAO is second here but
        // first in an earlier entry.
        put(Character.valueOf('\u671d'), new String[]{"CHAO", "ZHAO"});
        put(Character.valueOf('\u8f66'), new String[]{"CHE", "JU"});
        put(Character.valueOf('\u76db'), new String[]{"CHENG", "SHENG"});
        put(Character.valueOf('\u4ec7'), new String[]{"CHOU", "QIU"});
        put(Character.valueOf('\u4f20'), new String[]{"CHUAN", "ZHUAN"});
        put(Character.valueOf('\u63d0'), new String[]{"DI", "TI"});
        put(Character.valueOf('\u4e01'), new String[]{"DING", "ZHENG"});
        put(Character.valueOf('\u800f'), new String[]{"ER", "NAI"});
        put(Character.valueOf('\u7e41'), new String[]{"FAN", "PO"});
        put(Character.valueOf('\u9022'), new String[]{"FENG", "PANG"});
        put(Character.valueOf('\u51af'), new String[]{"FENG", "PING"});
        put(Character.valueOf('\u5408'), new String[]{"GE", "HE"});
        put(Character.valueOf('\u5e7f'), new String[]{"GUANG", "AN"});
        put(Character.valueOf('\u7085'), new String[]{"GUI", "JIONG"});
        put(Character.valueOf('\u4f1a'), new String[]{"HUI", "KUAI"});
        put(Character.valueOf('\u5947'), new String[]{"JI", "QI"});
        put(Character.valueOf('\u8d3e'), new String[]{"JIA", "GU"});
        put(Character.valueOf('\u89c1'), new String[]{"JIAN", "XIAN"});
        put(Character.valueOf('\u5c06'), new String[]{"JIANG", "QIANG"});
        put(Character.valueOf('\u964d'), new String[]{"JIANG", "XIANG"});
        put(Character.valueOf('\u7f34'), new String[]{"JIAO", "ZHUO"});
        put(Character.valueOf('\u6821'), new String[]{"JIAO", "XIAO"});
        put(Character.valueOf('\u53e5'), new String[]{"JU", "GOU"});
        put(Character.valueOf('\u5361'), new String[]{"KA", "QIA"});
        put(Character.valueOf('\u961a'), new String[]{"KAN", "HAN"});
        put(Character.valueOf('\u7387'), new String[]{"LV", "SHUAI"});
        put(Character.valueOf('\u79d8'), new String[]{"MI", "BI"});
        put(Character.valueOf('\u9e1f'), new String[]{"NIAO", "DIAO"});
        put(Character.valueOf('\u4e5c'), new String[]{"NIE", "MIE"});
        // Another case of two keys sharing an identical pair of readings.
        put(Character.valueOf('\u9f50'), new String[]{"QI", "JI"});
        put(Character.valueOf('\u7a3d'), new String[]{"QI", "JI"});
        put(Character.valueOf('\u4e7e'), new String[]{"QIAN", "GAN"});
        put(Character.valueOf('\u5f3a'), new String[]{"QIANG", "JIANG"});
        put(Character.valueOf('\u90c4'), new String[]{"QIE", "XI"});
        put(Character.valueOf('\u533a'), new String[]{"QU", "OU"});
        put(Character.valueOf('\u5708'), new String[]{"QUAN", "JUAN"});
        put(Character.valueOf('\u772d'), new String[]{"SUI", "HUI"});
        put(Character.valueOf('\u5239'), new String[]{"SHA", "CHA"});
        put(Character.valueOf('\u6298'), new String[]{"SHE", "ZHE"});
        put(Character.valueOf('\u8398'), new String[]{"SHEN", "XIN"});
        put(Character.valueOf('\u6c88'), new String[]{"SHEN", "CHEN"});
        put(Character.valueOf('\u77f3'), new String[]{"SHI", "DAN"});
        put(Character.valueOf('\u9561'), new String[]{"TAN", "XIN"});
        put(Character.valueOf('\u9676'), new String[]{"TAO", "YAO"});
        put(Character.valueOf('\u6c64'), new String[]{"TANG", "SHANG"});
        put(Character.valueOf('\u4e07'), new String[]{"WAN", "MO"});
        put(Character.valueOf('\u5c09'), new String[]{"WEI", "YU"});
        put(Character.valueOf('\u6c76'), new String[]{"WEN", "MEN"});
        put(Character.valueOf('\u9889'), new String[]{"XIE", "JIE"});
        put(Character.valueOf('\u884c'), new String[]{"XING", "HANG"});
        put(Character.valueOf('\u7701'), new String[]{"XING", "SHENG"});
        put(Character.valueOf('\u5bbf'), new String[]{"XIU", "SU"});
        put(Character.valueOf('\u53f6'), new String[]{"YE", "XIE"});
        put(Character.valueOf('\u65bc'), new String[]{"YU", "WU"});
        put(Character.valueOf('\u5401'), new String[]{"YU", "XU"});
        put(Character.valueOf('\u8f67'), new String[]{"ZHA", "YA"});
        put(Character.valueOf('\u7c98'), new String[]{"ZHAN", "NIAN"});
        // All keys are distinct, so no put overwrites an earlier one and the map ends with one
        // entry per put call.
        put(Character.valueOf('\u891a'), new String[]{"ZHU", "CHU"});
    }
}
