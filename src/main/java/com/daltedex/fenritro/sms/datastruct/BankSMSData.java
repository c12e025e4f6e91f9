/*
 * Carries a bank message's extracted fields: card, currency, dates, amounts and balances. It
 * renders them as JSON with the name required and every other field added in a fixed order only
 * when present. The object is then wrapped in the common sms_type/version/sms_time/sms_data
 * envelope. Getters and setters only store and return values.
 */
package com.daltedex.fenritro.sms.datastruct;

import java.util.Locale;

public class BankSMSData extends SMSData {

    /**
     * Required for any output: with a null name, toJsonString returns "{}" regardless of the other
     * fields.
     */
    private SMSBankName name;
    private SMSBankCardType cardType;
    /**
     * Written under card_number only when non-null and non-empty.
     */
    private String cardNumber;
    private SMSBankCurrency currencyType;
    /**
     * Dates are kept as plain strings and written verbatim, with no parsing or format check; empty
     * strings are left out like nulls.
     */
    private String repayDate;
    private String billDate;
    /**
     * Amount fields are written with two decimals; leastRepayAmount appears under the key
     * leastrepay_amount.
     */
    private Float repayAmount;
    private Float leastRepayAmount;
    private Float incomeAmount;
    /**
     * incomeAmount and outAmount become income_amount and out_amount.
     */
    private Float outAmount;
    /**
     * accountBalance and creditBalance become account_balance and credit_balance.
     */
    private Float accountBalance;
    private Float creditBalance;
    /**
     * Written as trade_flag only when true, so false is indistinguishable from unset.
     */
    private boolean tradeFlag;

    public Float getAccountBalance() {
        return accountBalance;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public SMSBankCardType getCardType() {
        return cardType;
    }

    public Float getCreditBalance() {
        return creditBalance;
    }

    public SMSBankCurrency getCurrencyType() {
        return currencyType;
    }

    public Float getIncomeAmount() {
        return incomeAmount;
    }

    public Float getLeastRepayAmount() {
        return leastRepayAmount;
    }

    public SMSBankName getName() {
        return name;
    }

    public Float getOutAmount() {
        return outAmount;
    }

    public Float getRepayAmount() {
        return repayAmount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public boolean isTradeFlag() {
        return tradeFlag;
    }

    public void setAccountBalance(Float accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(SMSBankCardType cardType) {
        this.cardType = cardType;
    }

    public void setCreditBalance(Float creditBalance) {
        this.creditBalance = creditBalance;
    }

    public void setCurrencyType(SMSBankCurrency currencyType) {
        this.currencyType = currencyType;
    }

    public void setIncomeAmount(Float incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setLeastRepayAmount(Float leastRepayAmount) {
        this.leastRepayAmount = leastRepayAmount;
    }

    public void setName(SMSBankName name) {
        this.name = name;
    }

    public void setOutAmount(Float outAmount) {
        this.outAmount = outAmount;
    }

    public void setRepayAmount(Float repayAmount) {
        this.repayAmount = repayAmount;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setTradeFlag(boolean tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    @Override
    public String toJsonString() {
        String jsonString = "{}";
        if (this.name != null) {
            // The name, card type and currency are formatted with %s, i.e. their toString, and
            // quoted as JSON strings; Locale.CHINA keeps the decimal separator a dot for the
            // amounts below.
            jsonString = String.format(Locale.CHINA, "{\"name\": \"%s\"", this.name);
            if (this.cardType != null)
                jsonString += String.format(Locale.CHINA, ", \"card_type\": \"%s\"", this.cardType);
            if (this.cardNumber != null && !this.cardNumber.isEmpty())
                jsonString += String.format(Locale.CHINA, ", \"card_number\": \"%s\"", this.cardNumber);
            if (this.currencyType != null)
                jsonString += String.format(Locale.CHINA, ", \"currency_type\": \"%s\"", this.currencyType);
            // String fields must be non-null and non-empty to appear, whereas Float fields only
            // need to be non-null, so an amount of 0 is still written as 0.00.
            if (this.repayDate != null && !this.repayDate.isEmpty())
                jsonString += String.format(Locale.CHINA, ", \"repay_date\": \"%s\"", this.repayDate);
            if (this.billDate != null && !this.billDate.isEmpty())
                jsonString += String.format(Locale.CHINA, ", \"bill_date\": \"%s\"", this.billDate);
            if (this.repayAmount != null)
                jsonString += String.format(Locale.CHINA, ", \"repay_amount\": %.2f", this.repayAmount);
            if (this.leastRepayAmount != null)
                jsonString += String.format(Locale.CHINA, ", \"leastrepay_amount\": %.2f", this.leastRepayAmount);
            if (this.incomeAmount != null)
                jsonString += String.format(Locale.CHINA, ", \"income_amount\": %.2f", this.incomeAmount);
            if (this.outAmount != null)
                jsonString += String.format(Locale.CHINA, ", \"out_amount\": %.2f", this.outAmount);
            if (this.accountBalance != null)
                jsonString += String.format(Locale.CHINA, ", \"account_balance\": %.2f", this.accountBalance);
            if (this.creditBalance != null)
                jsonString += String.format(Locale.CHINA, ", \"credit_balance\": %.2f", this.creditBalance);
            if (this.tradeFlag)
                jsonString += String.format(Locale.CHINA, ", \"trade_flag\": %b", this.tradeFlag);
            jsonString += "}";
            // For example, name set, cardNumber "1234" and outAmount 50 give sms_data {"name":
            // ..., "card_number": "1234", "out_amount": 50.00}, with smsType, version and smsTime
            // taken from SMSData.
            jsonString = String.format(Locale.CHINA, "{\"sms_type\": \"%s\", \"version\": \"%s\", \"sms_time\": \"%s\", \"sms_data\": %s}", this.smsType, this.getVersion(), this.smsTime, jsonString);
        }
        return jsonString;
    }
}
