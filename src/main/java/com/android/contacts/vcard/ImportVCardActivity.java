package com.android.contacts.vcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.contacts.ContactSaveService;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.RawContactDeltaList;
import com.android.contacts.model.ValuesDelta;
import com.draberen.contacts.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ezvcard.VCard;
import ezvcard.io.text.VCardReader;
import ezvcard.property.Telephone;

/**
 * Imports vCards into the account of the extras account_name / account_type / data_set (none: the
 * phone's default): the vCard a VIEW names, or else the .vcf files in external storage, one at
 * once, several offered to choose. Each card's name, numbers and emails are saved as the editor
 * saves, through ContactSaveService into the phone's provider, and reach the app after the sync.
 */
public class ImportVCardActivity extends Activity {
    private static final String TAG = "ImportVCardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.import_vcard_title);
        // A vCard named by the intent is imported alone, and storage is not searched.
        if (getIntent().getData() != null) {
            importFrom(getIntent().getData());
            return;
        }
        final List<File> files = new ArrayList<File>();
        // Searches the whole external storage, every subfolder included.
        findVCards(Environment.getExternalStorageDirectory(), files);
        if (files.isEmpty()) {
            Toast.makeText(this, R.string.import_vcard_none_found, Toast.LENGTH_SHORT).show();
            finish();
        } else if (files.size() == 1) {
            importFrom(Uri.fromFile(files.get(0)));
        } else {
            String[] names = new String[files.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = files.get(i).getName();
            }
            // The names keep the order of files, so which indexes both lists; cancelling closes
            // the activity.
            new AlertDialog.Builder(this).setTitle(R.string.import_vcard_choose)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            importFrom(Uri.fromFile(files.get(which)));
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Depth-first; a folder whose listing fails (listFiles gives null) is skipped. Locale.US keeps
     * the case folding of ".VCF" independent of the device language.
     */
    private static void findVCards(File dir, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findVCards(file, found);
            } else if (file.getName().toLowerCase(Locale.US).endsWith(".vcf")) {
                found.add(file);
            }
        }
    }

    private void importFrom(Uri uri) {
        String accountName = getIntent().getStringExtra("account_name");
        // account_type and data_set are read only when account_name is present; otherwise the
        // default account is used.
        AccountWithDataSet account = accountName == null ? null : new AccountWithDataSet(accountName,
                getIntent().getStringExtra("account_type"), getIntent().getStringExtra("data_set"));
        RawContactDeltaList contacts = new RawContactDeltaList();
        // try-with-resources closes the stream on every path, including a failing one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            for (VCard card : new VCardReader(in).readAll()) {
                RawContactDelta contact = newContact(account);
                ContentValues name = new ContentValues();
                // A missing formatted name leaves the display name null; addRow still keeps the
                // row if a given or family name is set.
                name.put(StructuredName.DISPLAY_NAME, card.getFormattedName() == null ? null : card.getFormattedName().getValue());
                if (card.getStructuredName() != null) {
                    name.put(StructuredName.GIVEN_NAME, card.getStructuredName().getGiven());
                    name.put(StructuredName.FAMILY_NAME, card.getStructuredName().getFamily());
                }
                addRow(contact, StructuredName.CONTENT_ITEM_TYPE, name);
                for (Telephone phone : card.getTelephoneNumbers()) {
                    // Text comes first, then the number of a tel URI; with neither the value is
                    // null and addRow drops the row.
                    String number = phone.getText() != null ? phone.getText()
                            : phone.getUri() == null ? null : phone.getUri().getNumber();
                    addRow(contact, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
                }
                for (ezvcard.property.Email email : card.getEmails()) {
                    addRow(contact, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email.getValue());
                }
                addUnlessEmpty(contacts, contact);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot read " + uri, e);
        }
        // This runs after a failure too, so the user always gets a toast and the activity closes.
        save(this, contacts);
    }

    /** A new raw contact in the account, or in the phone's default one when it is null. */
    static RawContactDelta newContact(AccountWithDataSet account) {
        ContentValues values = new ContentValues();
        if (account != null) {
            values.put(RawContacts.ACCOUNT_NAME, account.name);
            values.put(RawContacts.ACCOUNT_TYPE, account.type);
            values.put(RawContacts.DATA_SET, account.dataSet);
        }
        return new RawContactDelta(ValuesDelta.fromAfter(values));
    }

    /** Adds the contact unless it has no name, number or email. */
    static void addUnlessEmpty(RawContactDeltaList contacts, RawContactDelta contact) {
        if (!contact.getContentValues().isEmpty()) {
            contacts.add(contact);
        }
    }

    static void addRow(RawContactDelta contact, String mimetype, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        addRow(contact, mimetype, values);
    }

    /** Adds the row unless all its values are empty. */
    private static void addRow(RawContactDelta contact, String mimetype, ContentValues values) {
        // One non-empty value keeps the whole row, empty columns included; a row of only empty
        // values is dropped.
        for (String column : values.keySet()) {
            if (!TextUtils.isEmpty(values.getAsString(column))) {
                // The loop returns right after this put: values, whose key set it walks, has just
                // gained a key and must not be iterated further.
                values.put(Data.MIMETYPE, mimetype);
                contact.addEntry(ValuesDelta.fromAfter(values));
                return;
            }
        }
    }

    /** Saves the contacts as the editor does and says how many, or that there are none; then closes. */
    static void save(Activity activity, RawContactDeltaList contacts) {
        if (contacts.isEmpty()) {
            Toast.makeText(activity, R.string.import_no_contacts, Toast.LENGTH_SHORT).show();
        } else {
            // One save request covers all the contacts; the toast reports their count.
            activity.startService(ContactSaveService.createSaveContactIntent(activity, contacts,
                    "saveMode", 0, false, null, null, null));
            Toast.makeText(activity, activity.getString(R.string.import_done, contacts.size()),
                    Toast.LENGTH_SHORT).show();
        }
        // Closes in both cases, the empty one included.
        activity.finish();
    }
}
