/*
 * Decides whether an incoming SMS or MMS delivery broadcast should be diverted into a separate
 * spam store, and writes the diverted message there. shouldIntercept dispatches by action. For SMS
 * it checks the sender against a black-list provider, then, if the keyword setting is on and the
 * sender is not a contact, matches the joined body against stored keywords. For MMS WAP push it
 * checks only the sender taken from the parsed PDU headers. Every true result comes after a row
 * has been inserted or updated in the spam inbox provider, and the class holds no mutable state
 * beyond its context.
 */
package com.android.internal.telephony.nodisturb;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoDisturbSmsDispatcher {
    private static final String TAG = "NoDisturbSmsDispatcher";
    /**
     * Set once in the static block from ro.debuggable; it gates the verbose logs, which include
     * the sender number.
     */
    private static final boolean DBG;
    /**
     * Columns for the replace lookup; only index 0, the row id, is read back.
     */
    private static final String[] REPLACE_PROJECTION = new String[]{"_id", "address", "protocol"};
    /**
     * Matches the literal 0 and 1 that the intercept paths write to bsl_type: 0 for a black-list
     * hit, 1 for a keyword hit.
     */
    private static final int SMS_TYPE_BLACK_LIST = 0;
    private static final int SMS_TYPE_KEYWORD = 1;
    public static final int INTERCEPTED_BY_NODISTURB = 2014;
    private final Context mContext;

    public NoDisturbSmsDispatcher(Context context) {
        this.mContext = context;
    }

    /**
     * Returns true only after the message has been written to the spam store. Any exception is
     * logged and yields false, so the broadcast goes on as normal.
     */
    public boolean shouldIntercept(Intent intent) {
        try {
            if ("android.provider.Telephony.SMS_DELIVER".equals(intent.getAction())) {
                return this.shouldInterceptSms(intent);
            }

            if ("android.provider.Telephony.WAP_PUSH_DELIVER".equals(intent.getAction())) {
                // A WAP push with any other MIME type falls through to false without logging.
                if ("application/vnd.wap.mms-message".equals(intent.getType())) {
                    return this.shouldInterceptWapPush(intent);
                }
            } else {
                Log.e("NoDisturbSmsDispatcher", "Received unrecognized intent action: " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e("NoDisturbSmsDispatcher", "shouldIntercept Exception: ", e);
        }

        return false;
    }

    private boolean shouldInterceptWapPush(Intent intent) {
        boolean result = false;
        byte[] pduByte = intent.getByteArrayExtra("data");
        PduHeaders headers = PduParser.parseHeaders(pduByte);
        // Both a null header set and a missing From field log the parse failure and return false.
        if (headers != null && headers.getEncodedStringValue(137) != null) {
            // Header 137 is the MMS From field; its string is the sender used for the black-list
            // lookup.
            String number = headers.getEncodedStringValue(137).getString();
            int blackListId = getBlackListId(this.mContext, number);
            if (-1 != blackListId) {
                if (DBG) {
                    Log.v("NoDisturbSmsDispatcher", "Intercept and abort action 'android.provider.Telephony.WAP_PUSH_DELIVER' broadcast due to number is in black list. number: " + number);
                }

                int subId = intent.getIntExtra("subscription", 0);
                // Header 142 is the MMS Message-Size field and is stored as m_size.
                long messageSize = headers.getLongInteger(142);
                interceptWapPush(this.mContext, pduByte, number, messageSize, blackListId, subId);
                result = true;
            }
        } else {
            Log.e("NoDisturbSmsDispatcher", "Parser pdu header failed");
        }

        return result;
    }

    private boolean shouldInterceptSms(Intent intent) {
        SmsMessage[] sms = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // The first part's originating address stands for the whole multipart message.
        String number = sms[0].getOriginatingAddress();
        boolean result = false;
        int blackListId = getBlackListId(this.mContext, number);
        // The black-list check runs first; keywords are only consulted when the sender is not
        // black-listed.
        if (-1 != blackListId) {
            result = true;
            if (DBG) {
                Log.v("NoDisturbSmsDispatcher", "Intercept and abort 'android.provider.Telephony.SMS_DELIVER' broadcast due to number is in black list. number: " + number);
            }

            interceptSms(this.mContext, sms, 0, blackListId);
        } else if (isSmsKeyInterceptOn(this.mContext) && !isNumberInContactDB(this.mContext, number)) {
            StringBuilder keywordPatternStr = getKeywordPatternString(this.mContext);
            // No stored keywords means the builder is empty and nothing is intercepted.
            if (TextUtils.isEmpty(keywordPatternStr)) {
                return result;
            }

            // drop the trailing '|' separator
            keywordPatternStr.deleteCharAt(keywordPatternStr.length() - 1);
            // Example: keywords win and a.b give \Qwin\E|\Qa.b\E once the trailing bar is removed.
            // The dot then matches only literally, and find() intercepts when any one keyword
            // appears anywhere in the body.
            Pattern keywordPattern = Pattern.compile(keywordPatternStr.toString());
            String smsBody = this.getSmsBody(sms);
            Matcher matcher = keywordPattern.matcher(smsBody);
            if (matcher.find()) {
                result = true;
                if (DBG) {
                    Log.v("NoDisturbSmsDispatcher", "Intercept and abort 'android.provider.Telephony.SMS_DELIVER' broadcast due to match black key word");
                }

                // blackListId is -1 on this path, so storeMessage leaves out bsl_bl_id.
                interceptSms(this.mContext, sms, 1, blackListId);
            }
        }

        return result;
    }

    /**
     * Queries the contacts phone filter URI with the encoded number. Any returned row counts as a
     * contact, and a null cursor counts as not a contact.
     */
    private boolean isNumberInContactDB(Context context, String number) {
        Cursor cursor = null;

        boolean inContacts;
        try {
            cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(number)), null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return false;
            }

            inContacts = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return inContacts;
    }

    /**
     * Stores the raw PDU with read and seen cleared. bsl_type is fixed at 0 because only a
     * black-list hit leads here.
     */
    private Uri interceptWapPush(Context context, byte[] pduByte, String address, long messageSize, int blackListId, int subId) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", System.currentTimeMillis());
        values.put("read", 0);
        values.put("seen", 0);
        values.put("sub_id", subId);
        values.put("pdu", pduByte);
        values.put("m_size", messageSize);
        values.put("bsl_type", 0);
        values.put("bsl_bl_id", blackListId);
        ContentResolver resolver = context.getContentResolver();
        return SqliteWrapper.insert(context, resolver, Uri.parse("content://smartisan_spam_sms/inbox"), values);
    }

    private Uri interceptSms(Context context, SmsMessage[] sms, int blackListType, int blackListId) {
        // When the first part is a replace message, an existing spam row with the same address and
        // protocol is overwritten instead of a new row being added.
        return sms[0].isReplace() ? this.replaceMessage(context, sms, blackListType, blackListId) : this.storeMessage(context, sms, blackListType, blackListId);
    }

    /**
     * A single part goes through replaceFormFeeds, so a null body becomes an empty string.
     * Multiple parts are concatenated in array order.
     */
    private String getSmsBody(SmsMessage[] sms) {
        int count = sms.length;
        if (count == 1) {
            return this.replaceFormFeeds(sms[0].getMessageBody());
        } else {
            StringBuilder body = new StringBuilder();

            for (int i = 0; i < count; ++i) {
                // Parts with no wrapped message are skipped. Unlike the single-part case, form feeds
                // are not replaced here.
                if ((sms[i]).mWrappedSmsMessage != null) {
                    body.append((sms[i]).getMessageBody());
                }
            }

            return body.toString();
        }
    }

    /**
     * Looks for an existing spam row with the same display address and protocol identifier. It
     * updates the first match with fresh values and body and returns null rather than a URI. With
     * no match or a null cursor it falls back to inserting a new row.
     */
    private Uri replaceMessage(Context context, SmsMessage[] sms, int type, int blackListId) {
        SmsMessage sms0 = sms[0];
        ContentValues values = this.extractContentValues(sms0);
        String smsBody = this.getSmsBody(sms);
        values.put("body", smsBody);
        ContentResolver resolver = context.getContentResolver();
        String originatingAddress = sms0.getDisplayOriginatingAddress();
        int protocolIdentifier = sms0.getProtocolIdentifier();
        String selection = "address = ? AND protocol = ?";
        String[] selectionArgs = new String[]{originatingAddress, Integer.toString(protocolIdentifier)};
        Cursor cursor = SqliteWrapper.query(context, resolver, Uri.parse("content://smartisan_spam_sms/inbox"), REPLACE_PROJECTION, selection, selectionArgs, (String) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long messageId = cursor.getLong(0);
                    // The update targets the provider's root URI with the row id appended.
                    Uri messageUri = ContentUris.withAppendedId(Uri.parse("content://smartisan_spam_sms"), messageId);
                    SqliteWrapper.update(context, resolver, messageUri, values, (String) null, (String[]) null);
                    return null;
                }
            } finally {
                cursor.close();
            }
        }

        return this.storeMessage(context, sms, type, blackListId);
    }

    private Uri storeMessage(Context context, SmsMessage[] msgs, int blackListTyle, int blackListId) {
        SmsMessage sms = msgs[0];
        ContentValues values = this.extractContentValues(sms);
        String smsBody = this.getSmsBody(msgs);
        values.put("body", smsBody);
        // A null or empty address is stored as an empty string, so the column is always present.
        if (TextUtils.isEmpty(values.getAsString("address"))) {
            values.put("address", "");
        }

        values.put("bsl_type", blackListTyle);
        // -1 means the message was not a black-list hit, so the black-list id column is left
        // unset.
        if (-1 != blackListId) {
            values.put("bsl_bl_id", blackListId);
        }

        ContentResolver resolver = context.getContentResolver();
        return SqliteWrapper.insert(context, resolver, Uri.parse("content://smartisan_spam_sms/inbox"), values);
    }

    /**
     * Builds the columns shared by the insert and replace paths, taken from the first part only.
     */
    private ContentValues extractContentValues(SmsMessage sms) {
        ContentValues values = new ContentValues();
        values.put("address", sms.getOriginatingAddress());
        // The date column normally uses the device clock. If the clock reads earlier than this
        // fixed cutoff, the message's own timestamp is used instead. date_sent is always the
        // message timestamp.
        Calendar sFirstLaunchData = new GregorianCalendar(2011, 8, 18);
        Calendar now = new GregorianCalendar();
        long systemTime = System.currentTimeMillis();
        now.setTimeInMillis(systemTime);
        long truncatedTimestamp = systemTime;
        // fall back to the message timestamp when the device clock is obviously wrong
        if (now.before(sFirstLaunchData)) {
            truncatedTimestamp = sms.getTimestampMillis();
        }

        Long dateSet = new Long(truncatedTimestamp);
        values.put("date", dateSet);
        values.put("date_sent", sms.getTimestampMillis());
        values.put("protocol", sms.getProtocolIdentifier());
        values.put("read", 0);
        values.put("seen", 0);
        values.put("sub_id", sms.getSubId());
        // subject is written only when the pseudo subject is non-empty.
        if (sms.getPseudoSubject().length() > 0) {
            values.put("subject", sms.getPseudoSubject());
        }

        // The boolean is stored as 1 or 0.
        values.put("reply_path_present", sms.isReplyPathPresent() ? 1 : 0);
        values.put("service_center", sms.getServiceCenterAddress());
        return values;
    }

    private String replaceFormFeeds(String s) {
        return s == null ? "" : s.replace('\f', '\n');
    }

    // returns -1 when the number is not in the black list
    private static int getBlackListId(Context context, String number) {
        // Appends the normalized number to the black-list provider path and returns the _id of the
        // first row. A null context or an empty number returns -1 without any query, and query
        // exceptions are printed and also give -1.
        int blocklistId = -1;
        if (context != null && !TextUtils.isEmpty(number)) {
            String queryMobilesBlackListUrl = "content://com.mitara.nodisturb.provider/inblacklist/";
            queryMobilesBlackListUrl = queryMobilesBlackListUrl + formatNumber(number);
            Uri queryBlackListUri = Uri.parse(queryMobilesBlackListUrl);
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(queryBlackListUri, new String[]{"_id"}, (String) null, (String[]) null, (String) null);
                if (cursor != null && cursor.moveToFirst()) {
                    blocklistId = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                        ;
                    }
                }

            }
        }

        return blocklistId;
    }

    /**
     * Removes the first +86 wherever it occurs, then every dash and space. Example: +86 123-4567
     * 890 becomes 1234567890 before being appended to the lookup URI.
     */
    private static String formatNumber(String number) {
        String copyNumber = new String(number);
        copyNumber = copyNumber.replaceFirst("\\+86", "");
        copyNumber = copyNumber.replace("-", "");
        copyNumber = copyNumber.replace(" ", "");
        return copyNumber;
    }

    private static boolean isSmsKeyInterceptOn(Context context) {
        // The setting defaults to 0, so the keyword filter is off when it has never been written.
        return 1 == Settings.Secure.getInt(context.getContentResolver(), "keyword_swtich_state", 0);
    }

    /**
     * Returns each non-empty keyword quoted with Pattern.quote and followed by a bar. The caller
     * must strip the final bar before compiling. With no keywords it returns an empty builder.
     */
    private static StringBuilder getKeywordPatternString(Context context) {
        String queryKewordsUrl = "content://com.mitara.nodisturb.provider/keyword";
        Uri queryKeywordsUri = Uri.parse(queryKewordsUrl);
        Cursor cursor = null;
        StringBuilder keywordPatternStr = new StringBuilder();

        try {
            cursor = context.getContentResolver().query(queryKeywordsUri, new String[]{"kw_keyword"}, (String) null, (String[]) null, (String) null);

            while(cursor.moveToNext()) {
                String keyword = cursor.getString(0);
                if (!TextUtils.isEmpty(keyword)) {
                    keywordPatternStr.append(Pattern.quote(keyword));
                    keywordPatternStr.append('|');
                }
            }

            return keywordPatternStr;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    static {
        // Evaluated once at class load, so a later property change does not affect logging.
        DBG = 1 == SystemProperties.getInt("ro.debuggable", 0);
    }
}
