package com.android.contacts.vcard;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.android.contacts.ContactUtils2;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.RawContactDeltaList;
import com.draberen.contacts.R;

/**
 * Imports the contacts of the SIM in the slot of the extra subscription (none: the first SIM)
 * into the extra account, as ImportVCardActivity saves a vCard's.
 */
public class ImportSimContacts extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.import_sim_title);
        // No account extra leaves this null, and newContact then uses the phone's default account.
        AccountWithDataSet account = getIntent().getParcelableExtra("account");
        // Without the extra, the first available SIM is read.
        int slot = getIntent().getIntExtra("subscription", ContactUtils2.getFirstAvailableSim());
        RawContactDeltaList contacts = new RawContactDeltaList();
        Cursor cursor = ContactUtils2.querySimContacts(this, slot);
        // A null cursor imports nothing; save then reports no contacts and closes the activity.
        while (cursor != null && cursor.moveToNext()) {
            RawContactDelta contact = ImportVCardActivity.newContact(account);
            // addRow skips empty values, so an entry without a name still keeps its number.
            ImportVCardActivity.addRow(contact, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME,
                    cursor.getString(cursor.getColumnIndex("name")));
            ImportVCardActivity.addRow(contact, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER,
                    cursor.getString(cursor.getColumnIndex("number")));
            String emails = cursor.getString(cursor.getColumnIndex("emails"));
            // The emails column is a comma-separated list: two addresses give two trimmed rows,
            // and null gives none.
            for (String email : emails == null ? new String[0] : emails.split(",")) {
                ImportVCardActivity.addRow(contact, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email.trim());
            }
            ImportVCardActivity.addUnlessEmpty(contacts, contact);
        }
        if (cursor != null) {
            cursor.close();
        }
        ImportVCardActivity.save(this, contacts);
    }
}
