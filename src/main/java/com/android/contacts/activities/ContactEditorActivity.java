package com.android.contacts.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.view.View;

import com.android.contacts.editor.ContactEditorFragment;
import com.android.contacts.editor.EditorCallback;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.draberen.contacts.R;

import java.util.ArrayList;

/**
 * Hosts the contact editor for ACTION_INSERT (new contact) and ACTION_EDIT (contact URI). The save
 * service comes back with "saveCompleted" / "joinCompleted" (extras saveMode, saveSucceeded, the
 * contact in the data), which are handed to the editor.
 */
public class ContactEditorActivity extends Activity implements View.OnClickListener {
    public static final String ACTION_SAVE_COMPLETED = "saveCompleted";
    public static final String ACTION_JOIN_COMPLETED = "joinCompleted";

    private ContactEditorFragment fragment;
    private boolean finishActivityOnSaveCompleted;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final Intent intent = getIntent();
        final String action = intent.getAction();
        // A save result reaching a new task has no editor left to finish.
        if (savedState == null
                && (ACTION_SAVE_COMPLETED.equals(action) || ACTION_JOIN_COMPLETED.equals(action))) {
            finish();
            return;
        }
        // When set, the saved result goes back to the caller instead of being started as a screen.
        finishActivityOnSaveCompleted = intent.getBooleanExtra("finishActivityOnSaveCompleted", false);
        setContentView(R.layout.contact_editor_activity);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // A recreated activity finds its editor by tag and only wires the callback again.
        fragment = (ContactEditorFragment) getFragmentManager().findFragmentByTag("editor");
        if (fragment == null) {
            fragment = new ContactEditorFragment();
            // Only ACTION_EDIT passes the data uri. An insert starts from the extras alone.
            fragment.setEditorArguments(action, Intent.ACTION_EDIT.equals(action) ? intent.getData() : null,
                    intent.getExtras());
            getFragmentManager().beginTransaction()
                    .add(R.id.contact_editor_container, fragment, "editor").commit();
        }
        // Set on new and restored editors alike, since the callback belongs to this instance.
        fragment.setCallback(callback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Null when onCreate finished early; the result is then dropped.
        if (fragment == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_SAVE_COMPLETED.equals(action)) {
            fragment.onSaveResult(intent.getBooleanExtra("saveSucceeded", false),
                    intent.getIntExtra("saveMode", 0), intent.getData() != null, intent.getData());
        } else if (ACTION_JOIN_COMPLETED.equals(action)) {
            // A join result is passed on with save mode 1.
            fragment.onSaveResult(intent.getBooleanExtra("saveSucceeded", false), 1,
                    intent.getData() != null, intent.getData());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // Save opens the editor's favourite-number dialog. Any other button closes the screen.
            fragment.showFavoriteNumberDialog();
        } else {
            finish();
        }
    }

    private final EditorCallback callback = new EditorCallback() {
        @Override
        public void onReverted() {
            finish();
        }

        @Override
        public void onSaveFinished(Intent resultIntent) {
            if (finishActivityOnSaveCompleted) {
                // A null result reaches the caller as RESULT_CANCELED.
                setResult(resultIntent == null ? RESULT_CANCELED : RESULT_OK, resultIntent);
            } else if (resultIntent != null) {
                try {
                    startActivity(resultIntent);
                } catch (ActivityNotFoundException e) {
                    setResult(RESULT_OK, resultIntent);
                }
            }
            finish();
        }

        @Override
        public void onContactSplit(Uri newLookupUri) {
            finish();
        }

        @Override
        public void onEditOtherContactRequested(Uri contactLookupUri,
                ArrayList<ContentValues> values) {
            final Intent intent = new Intent(Intent.ACTION_EDIT, contactLookupUri);
            intent.setClass(ContactEditorActivity.this, ContactEditorActivity.class);
            // FORWARD_RESULT sends the other editor's result to this activity's caller, so this
            // one can finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("addToDefaultDirectory", "");
            // Pending values go along only when there are some.
            if (values != null && values.size() != 0) {
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, values);
            }
            startActivity(intent);
            finish();
        }

        @Override
        public void onCustomCreateContactActivityRequested(AccountWithDataSet account,
                Bundle intentExtras) {
            final Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
            // The account type names the package that creates its contacts, and the insert is sent
            // only there.
            intent.setPackage(AccountTypeManager.getInstance(ContactEditorActivity.this)
                    .getAccountType(account.type, account.dataSet).getCreateContactProcessor());
            if (intentExtras != null) {
                intent.putExtras(intentExtras);
            }
            intent.putExtra("com.android.contacts.extra.ACCOUNT", account);
            // setFlags replaces every flag set before, leaving only FORWARD_RESULT.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }

        @Override
        public void onCustomEditContactActivityRequested(AccountWithDataSet account,
                Uri rawContactUri, Bundle intentExtras, boolean redirect) {
            final Intent intent = new Intent(Intent.ACTION_EDIT, rawContactUri);
            intent.setPackage(AccountTypeManager.getInstance(ContactEditorActivity.this)
                    .getAccountType(account.type, account.dataSet).getEditContactProcessor());
            if (intentExtras != null) {
                intent.putExtras(intentExtras);
            }
            // A redirect hands on the result and closes this editor. Otherwise the other editor
            // opens on top and this one stays.
            if (redirect) {
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            } else {
                startActivity(intent);
            }
        }
    };
}
