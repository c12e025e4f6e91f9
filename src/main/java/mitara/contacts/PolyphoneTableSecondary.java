package mitara.contacts;

import java.util.HashMap;

/**
 * Characters with more than one reading anywhere in a name (not only as a surname), as upper-case
 * pinyin without tones.
 */
class PolyphoneTableSecondary extends HashMap {
    /**
     * A raw map with Character keys and String[] values; a lookup must pass a Character, since a
     * String or Integer key never matches. Each value holds two readings in plain upper-case
     * ASCII, so compare against upper-cased pinyin. Putting the same character twice keeps only
     * the last array.
     */
    PolyphoneTableSecondary() {
        put(Character.valueOf('\u957f'), new String[]{"CHANG", "ZHANG"});
        put(Character.valueOf('\u91cd'), new String[]{"ZHONG", "CHONG"});
        put(Character.valueOf('\u884c'), new String[]{"XING", "HANG"});
        put(Character.valueOf('\u4e50'), new String[]{"LE", "YUE"});
        put(Character.valueOf('\u671d'), new String[]{"ZHAO", "CHAO"});
        put(Character.valueOf('\u66fe'), new String[]{"ZENG", "CENG"});
        put(Character.valueOf('\u5355'), new String[]{"DAN", "SHAN"});
        put(Character.valueOf('\u89e3'), new String[]{"JIE", "XIE"});
        put(Character.valueOf('\u67e5'), new String[]{"CHA", "ZHA"});
        put(Character.valueOf('\u4f20'), new String[]{"CHUAN", "ZHUAN"});
        put(Character.valueOf('\u5927'), new String[]{"DA", "DAI"});
        put(Character.valueOf('\u90fd'), new String[]{"DU", "DOU"});
        put(Character.valueOf('\u8c03'), new String[]{"DIAO", "TIAO"});
        put(Character.valueOf('\u548c'), new String[]{"HE", "HUO"});
        put(Character.valueOf('\u8fd8'), new String[]{"HAI", "HUAN"});
        put(Character.valueOf('\u89d2'), new String[]{"JIAO", "JUE"});
        put(Character.valueOf('\u6821'), new String[]{"XIAO", "JIAO"});
        put(Character.valueOf('\u4fbf'), new String[]{"BIAN", "PIAN"});
        put(Character.valueOf('\u53c2'), new String[]{"CAN", "SHEN"});
        put(Character.valueOf('\u4ec7'), new String[]{"CHOU", "QIU"});
        put(Character.valueOf('\u77f3'), new String[]{"SHI", "DAN"});
        put(Character.valueOf('\u533a'), new String[]{"QU", "OU"});
        put(Character.valueOf('\u6734'), new String[]{"PIAO", "PU"});
        put(Character.valueOf('\u8983'), new String[]{"QIN", "TAN"});
    }
}
