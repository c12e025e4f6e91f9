package com.daltedex.fenritro.sms.extractor;

import com.daltedex.fenritro.sms.datastruct.AirplaneSMSData;
import com.daltedex.fenritro.sms.datastruct.BalanceSMSData;
import com.daltedex.fenritro.sms.datastruct.BankSMSData;
import com.daltedex.fenritro.sms.datastruct.CodeSMSData;
import com.daltedex.fenritro.sms.datastruct.ExpressSMSData;
import com.daltedex.fenritro.sms.datastruct.GroupSMSData;
import com.daltedex.fenritro.sms.datastruct.SMSAirlineName;
import com.daltedex.fenritro.sms.datastruct.SMSBankCardType;
import com.daltedex.fenritro.sms.datastruct.SMSBankCurrency;
import com.daltedex.fenritro.sms.datastruct.SMSBankName;
import com.daltedex.fenritro.sms.datastruct.SMSData;
import com.daltedex.fenritro.sms.datastruct.SMSExpressName;
import com.daltedex.fenritro.sms.datastruct.SMSGroupName;
import com.daltedex.fenritro.sms.datastruct.SMSOperatorName;
import com.daltedex.fenritro.sms.datastruct.SMSPromote;
import com.daltedex.fenritro.sms.datastruct.SMSType;
import com.daltedex.fenritro.sms.datastruct.TrainSMSData;
import com.daltedex.fenritro.sms.util.SMSFeatureUtil;
import com.daltedex.fenritro.sms.util.SMSHandleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Pulls the fields of each SMS type out of the text. Verification codes and bank notices are
 * recognised here whatever the classifier said, since the classifiers never give CODE.
 */
public class SMSExtractor {

    /**
     * An amount needs a currency sign before it or "元" after it, so a bare "200" is no amount.
     * "￥1,234.50" and "200元" match; comma groups must be exactly three digits.
     */
    private static final Pattern AMOUNT_PATTERN = Pattern.compile("(￥|RMB|人民币)\\d+(,\\d{3})*(\\.\\d{1,2})?元?|\\d+(,\\d{3})*(\\.\\d{1,2})?元");
    /**
     * Matches sender tags in either full-width 【】 or ASCII [] brackets.
     */
    private static final Pattern BRACKET_PATTERN = Pattern.compile("【[^】]*】|\\[[^\\]]*\\]");
    /**
     * Group 3 is the code: 4–8 letters or digits with at least one digit. The code may not run on
     * into further letters or digits. "验证码：A1B2" gives "A1B2"; an all-letter word is not taken.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(验证码|校验码|动态码|动态密码|确认码|激活码)(是|为)?[:：\\s]*(?=[A-Za-z]*\\d)([0-9A-Za-z]{4,8})(?![0-9A-Za-z])");
    /**
     * Digits-only code placed before the keyword, with at most six non-digits between.
     * "123456是您的验证码" gives "123456".
     */
    private static final Pattern CODE_BEFORE_PATTERN = Pattern.compile("(?<![0-9A-Za-z])(\\d{4,8})[^0-9]{0,6}(验证码|校验码|动态码|动态密码|确认码|激活码)");
    /**
     * Group 3 is the card's last four digits. A fifth digit right after them stops the match.
     */
    private static final Pattern CARD_PATTERN = Pattern.compile("(尾号|末四位|末4位)(为|是)?[:：]?(\\d{4})(?!\\d)");
    /**
     * Either a Chinese month-day with optional year, or year-month-day split by "-" or "/".
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("(\\d{4}年)?\\d{1,2}月\\d{1,2}[日号]|\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}");
    private static final Pattern TIME_PATTERN = Pattern.compile("\\d{1,2}[:：]\\d{2}");
    /**
     * Up to two letters then 10–20 digits, standing alone on both sides.
     */
    private static final Pattern EXPRESS_NUMBER_PATTERN = Pattern.compile("(?<![0-9A-Za-z])([A-Za-z]{0,2}\\d{10,20})(?!\\d)");
    private static final Pattern COUPON_PATTERN = Pattern.compile("(券号|券码)(是|为)?[:：]?\\s*([0-9A-Za-z]{6,})");
    /**
     * Optional train class letter then 1–4 digits before "次"; "G1234次" gives "G1234".
     */
    private static final Pattern TRAIN_PATTERN = Pattern.compile("(?<![0-9A-Za-z])([GDCZTKYL]?\\d{1,4})次");
    /**
     * Carriage and seat, as in "5车12A号".
     */
    private static final Pattern SEAT_PATTERN = Pattern.compile("\\d{1,2}车\\d{1,3}[A-F]?号");
    private static final Pattern FLIGHT_PATTERN = Pattern.compile("(?<![0-9A-Za-z])([A-Z0-9]{2}\\d{3,4})(?!\\d)");
    /**
     * 400 and 800 lines with seven more digits, five-digit 95 lines, eleven-digit mobiles, or
     * landlines with a 0 area code and optional dash.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("(?<!\\d)(400\\d{7}|800\\d{7}|95\\d{3}|1\\d{10}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    private static final String[] INCOME_WORDS = {"存入", "转入", "汇入", "入账", "收入"};
    private static final String[] OUT_WORDS = {"消费", "支出", "取款", "支取", "转出", "扣款"};
    /**
     * needCharge is true when any of these phrases appears in the text.
     */
    private static final String[] NEED_CHARGE = {"欠费", "余额不足", "及时充值", "尽快充值", "及时交费", "及时缴费", "已被停机"};
    /**
     * Each inner list holds one operator's name together with its service numbers and brands.
     */
    private static final List OPERATORS = Arrays.asList(
            Arrays.asList("移动", "10086", "动感地带", "神州行", "全球通"),
            Arrays.asList("联通", "10010", "沃卡"),
            Arrays.asList("电信", "10000", "10001", "天翼"));

    public static SMSData extractSMS(String sms, SMSType type) {
        // Preprocessed once so every pattern below sees the same text.
        sms = SMSFeatureUtil.smsPreprocess(sms);
        // Codes are checked before anything else, so a bank's code SMS is CODE. Bank extraction is
        // tried only for NORMAL, BANK and BALANCE, and a match there replaces the BALANCE result.
        SMSData data = extractCode(sms);
        if (data == null && (type.equals(SMSType.NORMAL) || type.equals(SMSType.BANK) || type.equals(SMSType.BALANCE))) {
            data = extractBank(sms);
        }
        if (data != null) {
            return data;
        }
        switch (type) {
            case BALANCE:
                data = extractBalance(sms);
                break;
            case GROUP:
                data = extractGroup(sms);
                break;
            case EXPRESS:
                data = extractExpress(sms);
                break;
            case TRAIN:
                data = extractTrain(sms);
                break;
            case AIRPLANE:
                data = extractAirplane(sms);
                break;
            // Other types carry only their type, so a bare SMSData is enough.
            default:
                data = new SMSData();
                data.setSmsType(type);
                break;
        }
        return data;
    }

    /**
     * Numbers the text asks to be saved (service lines, hotlines, mobiles); no number means no
     * prompt.
     */
    public static SMSPromote getSMSPromote(String sms) {
        SMSPromote promote = new SMSPromote();
        // Preprocessed here because this entry does not pass through extractSMS.
        List phones = SMSHandleUtil.getMatch(SMSFeatureUtil.smsPreprocess(sms), PHONE_PATTERN, 1, false);
        promote.setPhoneList(phones);
        promote.setUpdatePromote(!phones.isEmpty());
        return promote;
    }

    private static SMSData extractCode(String sms) {
        // The keyword-first form is tried before the digits-first form.
        String code = SMSHandleUtil.getMatchStr(sms, CODE_PATTERN, 3);
        if (code.isEmpty()) {
            code = SMSHandleUtil.getMatchStr(sms, CODE_BEFORE_PATTERN, 1);
        }
        if (code.isEmpty()) {
            return null;
        }
        CodeSMSData data = new CodeSMSData();
        data.setSmsType(SMSType.CODE);
        data.setCode(code);
        return data;
    }

    /**
     * A bank is named in the sender brackets, or anywhere in a text that gives a card's last digits.
     */
    private static SMSData extractBank(String sms) {
        SMSBankName name = SMSHandleUtil.getBankBrackets(SMSHandleUtil.getMatch(sms, BRACKET_PATTERN, 0, false));
        String cardNumber = SMSHandleUtil.getMatchStr(sms, CARD_PATTERN, 3);
        // The whole text is searched for a bank name only when card digits were found, so a
        // passing mention of a bank is not taken as a bank SMS.
        if (name == null && !cardNumber.isEmpty()) {
            name = SMSBankName.getFromName(sms);
        }
        if (name == null) {
            return null;
        }
        BankSMSData data = new BankSMSData();
        data.setSmsType(SMSType.BANK);
        data.setName(name);
        data.setCardNumber(cardNumber);
        data.setCardType(SMSBankCardType.getFromName(sms));
        data.setCurrencyType(SMSBankCurrency.getFromName(sms));
        data.setIncomeAmount(SMSHandleUtil.getRepayAmount(sms, AMOUNT_PATTERN, INCOME_WORDS));
        data.setOutAmount(SMSHandleUtil.getRepayAmount(sms, AMOUNT_PATTERN, OUT_WORDS));
        data.setAccountBalance(SMSHandleUtil.getRepayAmount(sms, AMOUNT_PATTERN, new String[]{"余额"}));
        data.setCreditBalance(SMSHandleUtil.getRepayAmount(sms, AMOUNT_PATTERN, new String[]{"可用额度"}));
        data.setRepayAmount(SMSHandleUtil.getRepayAmount(sms, AMOUNT_PATTERN, new String[]{"应还款额", "应还金额", "本期账单"}));
        data.setLeastRepayAmount(SMSHandleUtil.getRepayAmount(sms, AMOUNT_PATTERN, new String[]{"最低还款"}));
        data.setRepayDate(SMSHandleUtil.getSentDate(sms, DATE_PATTERN, new String[]{"还款日"}));
        data.setBillDate(SMSHandleUtil.getSentDate(sms, DATE_PATTERN, new String[]{"账单日"}));
        // Counts as a trade when any income or spending amount was found.
        data.setTradeFlag(data.getIncomeAmount() != null || data.getOutAmount() != null);
        return data;
    }

    private static SMSData extractBalance(String sms) {
        BalanceSMSData data = new BalanceSMSData();
        data.setSmsType(SMSType.BALANCE);
        data.setName(SMSOperatorName.getFromName(SMSHandleUtil.getNameByAlias(sms, OPERATORS)));
        data.setAmount(SMSHandleUtil.getRepayAmount(sms, AMOUNT_PATTERN, new String[]{"余额", "欠费"}));
        data.setNeedCharge(SMSHandleUtil.arrayContains(Arrays.asList(NEED_CHARGE), sms));
        return data;
    }

    private static SMSData extractGroup(String sms) {
        GroupSMSData data = new GroupSMSData();
        data.setSmsType(SMSType.GROUP);
        // The first group name in declaration order found anywhere wins. Sender brackets are a
        // fallback, with their bracket marks stripped.
        for (SMSGroupName name : SMSGroupName.values()) {
            if (sms.contains(name.getName())) {
                data.setName(name);
                break;
            }
        }
        if (data.getName() == null) {
            for (Object bracket : SMSHandleUtil.getMatch(sms, BRACKET_PATTERN, 0, false)) {
                SMSGroupName name = SMSGroupName.getFromName(((String) bracket).replaceAll("\\[|\\]|【|】", ""));
                if (name != null) {
                    data.setName(name);
                    break;
                }
            }
        }
        data.setCoupons(SMSHandleUtil.getMatch(sms, COUPON_PATTERN, 3, false));
        return data;
    }

    /**
     * The company is the first one whose name, less its "快递"-like ending, is in the text; the
     * number is the first long code that is not a phone number and fits that company's rule.
     */
    private static SMSData extractExpress(String sms) {
        ExpressSMSData data = new ExpressSMSData();
        data.setSmsType(SMSType.EXPRESS);
        for (SMSExpressName name : SMSExpressName.values()) {
            String shortName = name.getName().replaceAll("(快递|速递|物流|快运)$", "");
            // Names that shrink to one character are skipped, since that character would match
            // almost any text.
            if (shortName.length() > 1 && sms.contains(shortName)) {
                data.setName(name);
                break;
            }
        }
        List candidates = new ArrayList();
        for (Object number : SMSHandleUtil.getMatch(sms, EXPRESS_NUMBER_PATTERN, 1, false)) {
            if (SMSHandleUtil.isExpressNumber((String) number, (String) number,
                    SMSHandleUtil.getVarList("expressFilters"), SMSHandleUtil.getVarList("expressEnds"))) {
                candidates.add(number);
            }
        }
        // A number is picked only when the company is known, because getRegexNumber needs the
        // company's name. Otherwise the number stays unset.
        if (data.getName() != null) {
            data.setNumber(SMSHandleUtil.getRegexNumber((String[]) candidates.toArray(new String[0]), data.getName().toString()));
        }
        return data;
    }

    private static SMSData extractTrain(String sms) {
        TrainSMSData data = new TrainSMSData();
        data.setSmsType(SMSType.TRAIN);
        List trips = new ArrayList();
        String date = SMSHandleUtil.getFormatMatchDate(sms, DATE_PATTERN, 0);
        String time = SMSHandleUtil.getMatchStr(sms, TIME_PATTERN, 0);
        // trim leaves just the date when no time was found. Every trip shares this one date-time
        // and seat.
        String dateTime = (date + " " + SMSHandleUtil.getFormatTime(time)).trim();
        String seat = SMSHandleUtil.getMatchStr(sms, SEAT_PATTERN, 0);
        for (Object number : SMSHandleUtil.getMatch(sms, TRAIN_PATTERN, 1, false)) {
            trips.add(Arrays.asList((String) number, dateTime, seat));
        }
        data.setTrainInfo(trips);
        return data;
    }

    /**
     * One row per flight number in AirplaneSMSData's key order: airline, number, date, then the
     * planned departure time; the other fields stay empty.
     */
    private static SMSData extractAirplane(String sms) {
        AirplaneSMSData data = new AirplaneSMSData();
        data.setSmsType(SMSType.AIRPLANE);
        List flights = new ArrayList();
        String date = SMSHandleUtil.getFormatMatchDate(sms, DATE_PATTERN, 0);
        String time = SMSHandleUtil.getFormatTime(SMSHandleUtil.getMatchStr(sms, TIME_PATTERN, 0));
        for (Object number : SMSHandleUtil.getFlightMatch(sms, FLIGHT_PATTERN, 1)) {
            // Thirteen empty slots; only 0, 1, 2 and 9 are filled below.
            List row = new ArrayList(Arrays.asList("", "", "", "", "", "", "", "", "", "", "", "", ""));
            row.set(0, SMSAirlineName.getFromName(((String) number).substring(0, 2)).getName());
            row.set(1, number);
            row.set(2, date);
            row.set(9, time);
            flights.add(row);
        }
        data.setAirInfo(flights);
        return data;
    }
}
