package com.daltedex.fenritro.sms.analyzer;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Calls the analyzer singleton directly, with no SDK or server.
 */
@RunWith(RobolectricTestRunner.class)
public class PiXSMSAnalyzerTest {

    /**
     * The time string is passed in and comes back unchanged as sms_time.
     */
    private static JSONObject analyze(String text) throws Exception {
        return new JSONObject(PiXSMSAnalyzer.getSingleton().smsAnalyze(text, "1765600000000"));
    }

    @Test
    public void verificationCodeGivesTypeAndCode() throws Exception {
        JSONObject json = analyze("【淘宝】您的验证码是 483920，5分钟内有效，请勿泄露。");
        assertEquals("CODE", json.getString("sms_type"));
        assertEquals("1765600000000", json.getString("sms_time"));
        assertEquals("483920", json.getJSONObject("sms_data").getString("code"));
        // A code that comes before the keyword is found as well.
        assertEquals("7731", analyze("7731是您的动态码").getJSONObject("sms_data").getString("code"));
    }

    @Test
    public void bankMessageGivesBankCardAndAmount() throws Exception {
        JSONObject data = analyze("【招商银行】您尾号1234的信用卡12月13日14:20消费人民币256.80元，可用额度8,000.00元。")
                .getJSONObject("sms_data");
        assertEquals("CMB", data.getString("name"));
        assertEquals("CREDIT", data.getString("card_type"));
        assertEquals("1234", data.getString("card_number"));
        assertEquals(256.80, data.getDouble("out_amount"), 0.001);
        // Thousands separators are parsed: "8,000.00" becomes 8000.0.
        assertEquals(8000.0, data.getDouble("credit_balance"), 0.001);
        // "余额" makes the keyword classifier say BALANCE; the bank notice still wins
        JSONObject deposit = analyze("您账户尾号6789的工商银行借记卡存入工资5,000.00元，余额12,345.67元。");
        assertEquals("BANK", deposit.getString("sms_type"));
        assertEquals("ICBC", deposit.getJSONObject("sms_data").getString("name"));
        assertEquals(5000.0, deposit.getJSONObject("sms_data").getDouble("income_amount"), 0.001);
        assertEquals(12345.67, deposit.getJSONObject("sms_data").getDouble("account_balance"), 0.001);
    }

    @Test
    public void expressMessageGivesCompanyAndNumber() throws Exception {
        JSONObject json = analyze("【顺丰速运】您的快件已由快递员派送，运单号SF1234567890123，请保持电话13812345678畅通。");
        assertEquals("EXPRESS", json.getString("sms_type"));
        assertEquals("SHUNFENG", json.getJSONObject("sms_data").getString("name"));
        assertEquals("SF1234567890123", json.getJSONObject("sms_data").getString("track_id"));
    }

    @Test
    public void chatMessageIsNoneOfThem() throws Exception {
        // An empty object means no type. A phone number alone does not classify a message, and
        // empty text gives no keys.
        assertEquals(0, analyze("晚上一起吃饭吧？我在老地方等你，电话13812345678").length());
        assertEquals(0, analyze("").length());
    }
}
