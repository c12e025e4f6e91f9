package com.android.contacts.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import com.android.contacts.AccountFilter;
import com.android.contacts.list.ContactPickListener;
import com.android.contacts.picker.CallLogPickerFragment;
import com.android.contacts.picker.ContactPickerFragment;
import com.android.contacts.picker.MultiContactPickerFragment;
import com.android.contacts.picker.MultiSelectPickerFragment;
import com.android.contacts.picker.MultiSelectPickerFragment2;
import com.android.contacts.picker.MultiSelectSearchPickerFragment;
import com.android.contacts.picker.PostalAddressPickerFragment;
import com.android.contacts.picker.SelectionMode;
import com.android.contacts.picker.SinglePickerFragment;
import com.android.contacts.preference.SortPreferences;

import java.util.ArrayList;

/**
 * Hosts the picker the intent asks for and returns what was picked: phone numbers as
 * "com.android.contacts.extra.PHONE_URIS", raw contacts for GET_MULTIPLE_PHONES as
 * "com.android.contacts.extra.PHONE_IDS", call-log numbers as
 * "com.android.contacts.extra.PHONE_NUMBERS", other data rows as "com.android.contacts.extra.URIS".
 * Adding to an existing contact opens that contact's editor.
 */
public class ContactSelectionActivity extends Activity implements ContactPickListener, AccountFilter {
    public static final String ACTION_PICK_NUMBERS = "com.android.contact.activities.ContactSelectionActivity.pickNumbers";
    public static final String ACTION_INSERT_OR_EDIT = "com.android.contact.activities.ContactSelectionActivity.smartisanInsertOrEdit";
    public static final String ACTION_GET_MULTIPLE_PHONES = "com.android.contacts.action.GET_MULTIPLE_PHONES";
    public static final String EXTRA_PHONE_URIS = "com.android.contacts.extra.PHONE_URIS";
    public static final String EXTRA_PHONE_IDS = "com.android.contacts.extra.PHONE_IDS";
    public static final String EXTRA_PHONE_NUMBERS = "com.android.contacts.extra.PHONE_NUMBERS";
    public static final String EXTRA_URIS = "com.android.contacts.extra.URIS";

    private ContactPickerFragment fragment;
    private SortPreferences sortPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortPreferences = new SortPreferences(this);
        fragment = createFragment(getIntent());
        // An intent no picker matches closes the activity with no result set, which the caller
        // receives as RESULT_CANCELED.
        if (fragment == null) {
            finish();
            return;
        }
        fragment.setPickListener(this);
        // This activity supplies the pickers' sort and display orders.
        fragment.setListMetrics(this);
        // replace drops a picker restored with the activity, so only the new one shows.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    private ContactPickerFragment createFragment(Intent intent) {
        final String action = intent.getAction();
        // As on Android, a pick on a data URI with no type takes the type of that URI.
        final String type = intent.resolveType(this);
        // Custom actions are matched first. Only ACTION_PICK and ACTION_GET_CONTENT look at the
        // type.
        if (ACTION_PICK_NUMBERS.equals(action)) {
            return new MultiSelectPickerFragment();
        }
        if (ACTION_GET_MULTIPLE_PHONES.equals(action)) {
            return new MultiSelectSearchPickerFragment(intent);
        }
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action) || ACTION_INSERT_OR_EDIT.equals(action)) {
            return new SinglePickerFragment();
        }
        // A type not listed below gives null.
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            if (Email.CONTENT_TYPE.equals(type)) {
                return new MultiSelectPickerFragment2();
            }
            if (StructuredPostal.CONTENT_TYPE.equals(type)) {
                PostalAddressPickerFragment postal = new PostalAddressPickerFragment();
                postal.setMode(SelectionMode.MULTIPLE);
                return postal;
            }
            if (Calls.CONTENT_TYPE.equals(type)) {
                return new CallLogPickerFragment();
            }
            if (Contacts.CONTENT_TYPE.equals(type)) {
                // A pick on the contacts URI takes one contact; asked by type, up to max_count.
                return intent.getType() != null ? new MultiContactPickerFragment() : new SinglePickerFragment();
            }
            if (Contacts.CONTENT_ITEM_TYPE.equals(type)) {
                return new SinglePickerFragment();
            }
        }
        return null;
    }

    @Override
    public void onContactsPicked(Uri uri, ArrayList ids) {
        final Intent data = new Intent();
        data.setData(uri);
        // GET_MULTIPLE_PHONES gets the id list unchanged, call-log picks get numbers, and all
        // others get one uri per id.
        if (ACTION_GET_MULTIPLE_PHONES.equals(getIntent().getAction())) {
            data.putExtra(EXTRA_PHONE_IDS, ids);
        } else if (Calls.CONTENT_URI.equals(uri)) {
            data.putStringArrayListExtra(EXTRA_PHONE_NUMBERS, ids);
        } else {
            ArrayList<String> uris = new ArrayList<String>();
            for (Object id : ids) {
                // Each id becomes a path segment: id 42 gives the picked uri followed by "/42".
                uris.add(Uri.withAppendedPath(uri, String.valueOf(id)).toString());
            }
            // Only ACTION_PICK_NUMBERS returns the uris as phone uris.
            data.putStringArrayListExtra(ACTION_PICK_NUMBERS.equals(getIntent().getAction()) ? EXTRA_PHONE_URIS : EXTRA_URIS, uris);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onContactPicked(Uri uri, String accountName) {
        final String action = getIntent().getAction();
        if (Intent.ACTION_INSERT_OR_EDIT.equals(action) || ACTION_INSERT_OR_EDIT.equals(action)) {
            // Insert-or-edit opens the picked contact in this package's editor. That editor's
            // result goes to this activity's caller, and the caller's extras go along.
            final Intent edit = new Intent(Intent.ACTION_EDIT, uri);
            edit.setPackage(getPackageName());
            edit.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            if (getIntent().getExtras() != null) {
                edit.putExtras(getIntent().getExtras());
            }
            startActivity(edit);
        } else {
            setResult(RESULT_OK, new Intent().setData(uri));
        }
        finish();
    }

    /**
     * The filter type and name order below both come from the display order, and the phone order
     * from the sort order.
     */
    public int getDisplayOrder() {
        return sortPreferences.getNameOrder();
    }

    public int getSortOrder() {
        return sortPreferences.getSortOrder();
    }

    public int getFilterType() {
        return getDisplayOrder();
    }

    public int getNameOrder() {
        return getDisplayOrder();
    }

    public int getPhoneOrder() {
        return getSortOrder();
    }

    /**
     * The pickers build their projections from these two: the sort order of the list and the
     * display order of the search results.
     */
    public int getListTopOffset() {
        return getSortOrder();
    }

    public int getSearchTopOffset() {
        return getDisplayOrder();
    }
}
