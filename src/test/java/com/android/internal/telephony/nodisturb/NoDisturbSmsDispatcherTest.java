package com.android.internal.telephony.nodisturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import host.HostProviders;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the dispatcher through the content resolver only: blacklist and keyword rows go in
 * through the provider URIs, and intercepted messages are read back from the spam inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbSmsDispatcherTest {
    private static final Uri SPAM_INBOX = Uri.parse("content://smartisan_spam_sms/inbox");
    private Context context;
    private ContentResolver resolver;
    private NoDisturbSmsDispatcher dispatcher;

    @Before
    public void setUp() {
        // Runs before the resolver is fetched or the dispatcher is built, so every URI used below
        // has a provider behind it.
        HostProviders.registerAll();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        dispatcher = new NoDisturbSmsDispatcher(context);
    }

    /** An SMS_DELIVER intent holding one GSM deliver PDU (7-bit text, national number). */
    private static Intent sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not octets: 11 for "13800138000".
        pdu.write(from.length());
        pdu.write(0x81);
        // Semi-octets come in pairs, so an odd-length number is padded with F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written low digit first: for "13800138000F" the octets are 0x31, 0x08,
            // 0x10, 0x83, 0x00, 0xF0.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0); // protocol
        pdu.write(0); // 7-bit alphabet
        // Seven-octet timestamp; no test reads it back.
        byte[] time = { 0x62, 0x21, 0x31, 0x21, 0x00, 0x00, 0x23 };
        pdu.write(time, 0, time.length);
        // The length is in septets, not octets: 5 for "hello", which packs into 5 octets (35
        // bits).
        pdu.write(text.length());
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            // Characters are packed least significant bit first, 7 bits each. Letters, digits and
            // spaces have the same codes in the GSM default alphabet, so the texts used here stay
            // within those.
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Flushes the last partial octet; its unused high bits are already zero after the shifts.
        if (bits > 0) {
            pdu.write(acc & 0xff);
        }
        // One PDU in "pdus", and "format" set to 3gpp so it is parsed as a GSM message.
        return new Intent("android.provider.Telephony.SMS_DELIVER")
                .putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp");
    }

    private int spamCount() {
        try (Cursor c = resolver.query(SPAM_INBOX, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void blacklistedSenderIsStoredAsSpamAndIntercepted() {
        ContentValues v = new ContentValues();
        v.put("bl_phone_number", "13800138000");
        resolver.insert(Uri.parse("content://com.mitara.nodisturb.provider/blacklist"), v);
        assertTrue(dispatcher.shouldIntercept(sms("13800138000", "hello")));
        try (Cursor c = resolver.query(SPAM_INBOX, new String[] { "address", "body", "bsl_type" }, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("13800138000", c.getString(0));
            assertEquals("hello", c.getString(1));
            // A blacklist hit is stored with bsl_type 0.
            assertEquals(0, c.getInt(2));
        }
    }

    @Test
    public void keywordFromAStrangerIsInterceptedButNotFromAContact() {
        // The key is used exactly as spelled. Keyword matching is switched on before the keyword
        // is added.
        Settings.Secure.putInt(resolver, "keyword_swtich_state", 1);
        ContentValues kw = new ContentValues();
        kw.put("kw_keyword", "lottery");
        resolver.insert(Uri.parse("content://com.mitara.nodisturb.provider/keyword"), kw);
        assertTrue(dispatcher.shouldIntercept(sms("13900001111", "you won the lottery")));
        assertEquals(1, spamCount());

        // Makes the second sender a contact: a bare raw contact plus one phone data row, with no
        // name.
        ContentValues raw = new ContentValues();
        Uri rawUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, Long.parseLong(rawUri.getLastPathSegment()));
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "13700002222");
        resolver.insert(ContactsContract.Data.CONTENT_URI, phone);
        // The body still holds the keyword, but it comes from a contact, so it is let through.
        assertFalse(dispatcher.shouldIntercept(sms("13700002222", "lottery night with friends")));
        // Still 1: nothing from the contact went to the spam inbox.
        assertEquals(1, spamCount());
    }
}
