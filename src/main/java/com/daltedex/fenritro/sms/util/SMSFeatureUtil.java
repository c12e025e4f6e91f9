/*
 * Turns SMS text into classifier features in two ways. getRuleFeature strips punctuation and
 * whitespace, then emits string labels from keyword lists and regexes. getWordFeature runs
 * normSMS, which swaps URLs, money amounts, dates and digits for placeholder tokens, then
 * sentenceSegment, which splits the text into CJK and non-CJK runs and segments the CJK runs
 * against a word-to-id dictionary, then counts ids. sentWordSplit is a separate path that segments
 * clauses against the SMSModel city and airport tables plus a caller dictionary.
 */
package com.daltedex.fenritro.sms.util;

import com.daltedex.fenritro.sms.datastruct.SMSModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSFeatureUtil {

    /**
     * Returns labels with repeats: each tele, net or express keyword found adds its own label, so
     * text holding two operator keywords yields "balance_operator" twice. The regex sections below
     * can add further copies.
     */
    public static List getRuleFeature(String sentence) {
        List ruleFeatureList = new ArrayList<>();
        // Punctuation and whitespace are stripped first so that keywords and regexes match across
        // separators, for example an amount split from its keyword by a colon or space.
        sentence = sentence.replace(":","");
        sentence = sentence.replaceAll("\\s","");
        sentence = sentence.replace("￥", "");
        sentence = sentence.replace("：", "");
        sentence = sentence.replaceAll(":|：|\\[|\\]|\\{|\\}|【|】|\"|”|“","");
        String[] chargeRules = new String[]{ "及时交费", "及时缴费", "余额不足", "及时充值", "已欠费", "余额已不足",
                "已被停机", "尽快充值","逾期未交费"} ;
        String[] moneyRules = new String[]{"交易后余额","活期余额","元时","缴费","待启用","宽带","M值","积分","交费"};
        String[] teleRules = new String[]{"移动","动感地带","神州行","全球通","10086","合家欢","联通","10010","沃卡","OCS",
                "电信","天翼","189.cn","10001","10000号","乐享3G","选沃","189.CN","10198","101901"};
        String[] netRules = new String[]{"拉手","大众点评","糯米","窝窝团","美团","去哪儿网","苏宁易购","东方航空","顺丰速运"
                ,"快的打车"};
        String[] expRules = new String[]{"顺丰","申通","圆通","中通","汇通","韵达","如风达","EMS","凡客配送","全峰","天天"
        ,"国通","DHL","汇强","佳吉","UPS快递","快捷","联邦","联昊通","龙邦","全一快递","全日通","三态快递","速尔","天地华宇","优速"
        ,"宅急送","德邦","邮政","微特派","门对门","新邦","万象","11183","顺风","园通","如凤达"};
        for (String rule : teleRules) {
            if (sentence.contains(rule)) {
                ruleFeatureList.add("balance_operator");
            }
        }
        for (String rule : netRules){
            if(sentence.contains(rule)){
                ruleFeatureList.add("group_shops");
            }
        }
        for (String rule : expRules){
            if(sentence.contains(rule)){
                ruleFeatureList.add("express_agents");
            }
        }
        Pattern patternMoney = Pattern.compile("(余额|金额)(已?为|共计|是|已?不足|已?低于|已?少于|已小于|已?≤)?(-?\\d*\\.\\d{1,2}|-?\\d*)(元?)");
        // The amount regex runs only when one of the two amount keywords appears and none of
        // moneyRules does.
        if(sentence.contains("余额") || sentence.contains("金额")) {
            boolean flag = true;
            for (String rule : moneyRules) {
                if (sentence.contains(rule)) {
                    flag = false;
                    break;
                }
            }
            if (flag) { // none of the excluded keywords present
                Matcher m = patternMoney.matcher(sentence);
                while (m.find()) {
                    // Group 3 can match the empty string, because the pattern ends in an optional
                    // digit run, so an empty capture is skipped rather than counted as an amount.
                    String moneyV = m.group(3);
                    if (moneyV!= null && !moneyV.isEmpty()) {
                        ruleFeatureList.add("balance_money");
                    }
                    String logicFlag = m.group(2);
                    if (logicFlag != null && !logicFlag.isEmpty()) {
                        if (logicFlag.contains("不足") || logicFlag.contains("低于") || logicFlag.contains("少于") || logicFlag.contains("小于") ) {
                            ruleFeatureList.add("balance_needcharge");
                        }
                    }
                }
                if (sentence.contains("余额已小于零")) {
                    ruleFeatureList.add("balance_money");
                    ruleFeatureList.add("balance_needcharge");
                }
            }
        }

        if (sentence.contains("欠费") && sentence.contains("元")){
            sentence = sentence.replace(":","");
            sentence = sentence.replaceAll("\\s","");
            sentence = sentence.replace("￥", "");
            sentence = sentence.replace("：", "");
            // The amount must sit directly between the two keywords, which is possible because
            // spaces and colons are already removed.
            Pattern p = Pattern.compile("欠费(-?\\d*\\.\\d{1,2}|-?\\d*)元");
            Matcher m = p.matcher(sentence);
            if (m.find()) {
                String moneyV = m.group(1);
                if(moneyV != null && !moneyV.isEmpty()) {
                    ruleFeatureList.add("balance_money");
                    ruleFeatureList.add("balance_needcharge");
                }
            }
        }

        Pattern patternCoupon = Pattern.compile("(券号|券码)(是|为)?(\\w+)");
        if (sentence.contains("券号") || sentence.contains("券码")) {
            Matcher s = patternCoupon.matcher(sentence);
            if (s.find()) {
                ruleFeatureList.add("group_coupon");
            }
        }

        Pattern patternNumber = Pattern.compile("(单号|快件|快递|运单)(为|是)?([a-zA-Z]*\\d+)");
        // Tracking-number detection is skipped entirely when the sentence contains that specific
        // order-number term.
        if (!sentence.contains("订单号")){
            if (sentence.contains("快递") || sentence.contains("快件") || sentence.contains("运单") || sentence.contains("单号")) {
                Matcher s = patternNumber.matcher(sentence);
                if (s.find()) {
                    ruleFeatureList.add("express_number");
                }
            }
        }

        // The loop breaks on the first hit, so this list adds at most one "balance_needcharge",
        // although earlier rules may already have added some.
        for (String token: chargeRules){
            if (sentence.contains(token)){
                ruleFeatureList.add("balance_needcharge");
                break;
            }
        }

        if (sentence.contains("已成功消费") || (sentence.contains("于") && sentence.contains("消费")) || sentence.contains("已使用") || sentence.contains("被使用"))
            ruleFeatureList.add("group_used");
        if((sentence.contains("已")||sentence.contains("于")||sentence.contains("由")) && (sentence.contains("签收")|| sentence.contains("代收")|| sentence.contains("收到")))
            ruleFeatureList.add("express_send");
        if (sentence.contains("预计") && (sentence.contains("派送") || sentence.contains("送达")))
            ruleFeatureList.add("express_deliver");

        return ruleFeatureList;
    }

    /**
     * Returns a map from word id to occurrence count as a double. A word missing from word2IdMap
     * is counted under id 0. For example, words [a, b, a] with a→5 and b unknown give {5: 2.0, 0:
     * 1.0}.
     */
    public static Map getWordFeature(String sentence, Map word2IdMap) {
        String sentencePreprocess = normSMS(sentence);
        Map feature = new HashMap<>();
        List wordList = sentenceSegment(sentencePreprocess, word2IdMap);
        int id;
        double value;
        for (String word: (List<String>) wordList) {
            id = 0;
            if(word2IdMap.containsKey(word)) {
                id = (int)word2IdMap.get(word);
            }
            value = 0.0;
            if(feature.containsKey(id)) {
                value = (double)feature.get(id);
            }
            value += 1;  // bag of words
            feature.put(id, value);
        }
        return feature;
    }

    /**
     * The sentence argument is not read. The result is featureNum zeros, or an empty list when
     * featureNum is zero or less.
     */
    public static List initFeatureVector(String sentence, int featureNum){
        List feature_temp = new ArrayList<>();
        for(int i=0; i<featureNum; i++) {
            feature_temp.add(0.0);
        }
        return feature_temp;
    }

    /**
     * True only if every char falls in one of the listed CJK blocks. An empty string returns true.
     */
    private static boolean  isChinese(String s) {
        for(int i=0; i<s.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(s.charAt(i));
            if (!(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                    || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT))
                return false;
        }
        return true;
    }

    /**
     * Null or empty input gives "". Otherwise the text is cut to 560 chars and passed through four
     * regexes in a fixed order: URL, money, date, then bare digit runs. Each match is replaced by
     * the placeholder at the same index in repS. Digits are replaced last so that numbers inside
     * URLs, amounts and dates are already absorbed into their placeholders.
     */
    public static String normSMS(String iSMS) {
        String sms;
        if(iSMS==null || iSMS.isEmpty())
            sms = "";
        else {
            sms = iSMS;
            String[] dend = new String[]{".cn",".com",".net",".org",".COM",".CN"};
            String[] repS=new String[]{" PIXURL ", " PIXMONEY ", " PIXDATE ", " PIXNUM "};
            String[] regexForSMS=new String[]{"(http://)?[A-Za-z0-9]+(\\.\\w+)+(/(\\w|\\?|=|%)*)*(\\.\\w+)?", "(-?\\d*\\.\\d{1,2}|-?\\d*)元|￥(-?\\d*\\.\\d{1,2}|-?\\d*)(元)?","((20)?\\d{2}年)?((\\d{1,2}|本)月)(\\d{1,2}日)?|(20\\d{2})(-|/|\\.)?\\d{1,2}(-|/|\\.)?\\d{1,2}", "\\d+"};
            if (sms.length()>560) {sms=sms.substring(0, 560);};
            for(int i=0; i<regexForSMS.length; i++) {
                Pattern pattern = Pattern.compile(regexForSMS[i]);
                Matcher matcher = pattern.matcher(sms);
                List groups = new ArrayList();
                while (matcher.find()) {
                    String groupSub = matcher.group();
                    if(groupSub==null || groupSub.isEmpty())
                        continue;
                    if(i==0) {
                        // A URL candidate is kept only if it contains one of the dend suffixes, so
                        // dotted numbers such as amounts are not taken as URLs.
                        for(String item:dend) {
                            if(groupSub.contains(item) && groups.contains(groupSub)== false) {
                                groups.add(groupSub);
                            }
                        }
                    } else {
                        if(groups.contains(groupSub)== false) {
                            groups.add(groupSub);
                        }
                    }
                }
                // Replacing longer matches first keeps a shorter match from breaking a longer one
                // it is part of. For example, if "5元" were replaced before "15元", the longer match
                // would never be found. Equal lengths are ordered lexicographically.
                Collections.sort(groups, new Comparator<String>() {
                    @Override
                    public int compare(String s0, String s1) {
                        if(s0 == null || s1 ==null || s0.length() < s1.length()) {
                            return 1;
                        }
                        else if(s0.length() > s1.length()){
                            return -1;
                        }
                        else {
                            return s0.compareTo(s1);
                        }
                    }
                });  // longest matches first
                for(Object item: groups) {
                    sms = sms.replace((String)item, repS[i]);
                }
            }
        }
        return sms;
    }

    /**
     * Splits on sentence punctuation, then on commas. Each clause becomes a list of dictionary,
     * city or airport words. An airport name becomes "." plus its value from the airport map, and
     * each such code appears once per clause. Clauses with no matches are left out.
     */
    public static List sentWordSplit(String sms, Map data_dic) {
        List sentences = new ArrayList<>();
        if(sms==null || sms.isEmpty()) {
            return sentences;
        }
        String[] split_l1 = sms.split("[。！；;!]");
        Set cities = SMSModel.getCitySet();
        Map airport = SMSModel.getAirportMap();
        for(String s1 : split_l1) {
            String[] split_l2 = s1.split("[,，]");
            for(String s2 : split_l2){
                List segment = new ArrayList<>();
                // This is greedy longest match from each start position. A character that starts
                // no known word is skipped. Setting start to end - 1 lets the loop's increment
                // resume right after the matched word.
                for(int start=0; start<s2.length(); start++ ) { // longest match
                    for(int end=s2.length(); end>start; end--) {
                        String word = s2.substring(start, end);
                        if(airport.containsKey(word) || data_dic.containsKey(word) || cities.contains(word)) {
                            // Words containing this substring are consumed but not emitted.
                            if(word.contains("航空")==false) {
                                segment.add(word);
                            }
                            start = end - 1;
                            break;
                        }
                    }
                }
                if(segment.isEmpty())
                    continue;
                List segment_l  = new ArrayList<>();
                for(String i_str: (List<String>) segment) {
                    if(airport.containsKey(i_str)==false) {
                        segment_l.add(i_str);
                    }else {
                        String code = "."+airport.get(i_str);
                        if(segment_l.contains(code)==false) {
                            segment_l.add(code);
                        }
                    }
                }
                sentences.add(segment_l);
            }
        }
        return sentences;
    }

    /**
     * Non-CJK runs, and every run when data_dic is null, are output whole. CJK runs use forward
     * maximum matching. A single char is always accepted, so each step advances. For example, a
     * three-char run "ABC" with "AB" in the dictionary yields ["AB", "C"].
     */
    public static List sentenceSegment(String s, Map data_dic) {
        List words_out = new ArrayList<>();
        if(s==null || s.isEmpty()) {
            return words_out;
        }
        List words = sentenceSplit(s);
        for(String word: (List<String>) words) {
            if(data_dic==null || isChinese(word)==false ) {
                words_out.add(word);
            }else {
                // forward maximum matching against the dictionary
                for(int start=0; start<word.length(); start++) {
                    for(int end=word.length(); end>start; end--) {
                        String substring = word.substring(start, end);
                        if(substring.length()==1 || data_dic.containsKey(substring)) {
                            words_out.add(substring);
                            start = end - 1;
                            break;
                        }
                    }
                }
            }
        }
        return words_out;
    }

    /**
     * Splits on spaces and punctuation, then cuts each piece wherever it switches between CJK and
     * non-CJK characters. For example, "abc" followed by two CJK characters yields "abc" and the
     * two-character run.
     */
    private static List sentenceSplit(String s) {
        List words = new ArrayList<>();
        if(s==null || s.isEmpty()) {
            return words;
        }
        for (String ele : s.split("[ ，。！；：,;!:]")) {
            if(ele.isEmpty())
                continue;
            // A one-char piece is handled here because the loop below starts at p=1 and would add
            // nothing.
            if(ele.length()==1) {
                words.add(ele);
                continue;
            }
            boolean is_chinese = isChinese(ele.substring(0,1));
            int start_p = 0;
            for(int p=1; p<ele.length(); p++) {
                boolean temp = isChinese(ele.substring(p, p+1));
                if(temp != is_chinese) {
                    words.add(ele.substring(start_p, p));
                    is_chinese = temp;
                    start_p = p;
                }
                // The final run is emitted when the loop reaches the last char, since no later
                // switch will close it.
                if(p == ele.length()-1) {
                    words.add(ele.substring(start_p));
                }
            }
        }
        return words;
    }

    public static String smsPreprocess(String sms){
        if (sms==null || sms.isEmpty())
            return "";
        // Newlines, carriage returns and tabs are removed outright, while the ideographic space
        // U+3000 becomes an ASCII space so that word boundaries survive.
        return sms.replace("\n","").replace("\r","").replace("\t","").replace("\u3000", " ");
    }
}
