package com.android.contacts.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.contacts.ContactUtils;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.setting.Titlebar;
import com.android.contacts.util.AccountSelectionUtil;
import com.android.contacts.vcard.ImportSimContacts;
import com.draberen.contacts.R;

import java.util.List;

/**
 * The import screen of settings and of the contacts tab's cloud choice: SIM or SD card, into the
 * account chosen in a dialog when there are several, as the contacts tab's empty screen does.
 * Opened from settings (from_settings), its back button is labelled with the settings' title.
 */
public class ContactsSettingIEActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_setting_ie_activity);
        Titlebar titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setTitle(getString(R.string.setting_import_export_title));
        titlebar.setBackButtonText(getString(getIntent().getBooleanExtra("from_settings", false)
                ? R.string.setting : R.string.btn_back));
        titlebar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_import_from_sim).setOnClickListener(this);
        findViewById(R.id.btn_import_from_sdcard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int choice = v.getId();
        // A SIM import without a SIM card stops here with a toast, before any account is asked
        // for.
        if (choice == R.id.btn_import_from_sim && ContactUtils.hasNoSimCard(this)) {
            Toast.makeText(this, R.string.toast_no_sim, Toast.LENGTH_SHORT).show();
            return;
        }
        final List<AccountWithDataSet> accounts = AccountTypeManager.getInstance(this).getAccounts(true);
        // With several accounts the import waits for the dialog, where which is the index into
        // accounts.
        if (accounts.size() > 1) {
            AccountSelectionUtil.createAccountSelectionDialog(this, R.string.dialog_new_contact_account,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startImport(choice, accounts.get(which));
                        }
                    }, null, accounts).show();
        } else {
            // With no account, null is passed. With exactly one, it is used without asking.
            startImport(choice, accounts.isEmpty() ? null : accounts.get(0));
        }
    }

    private void startImport(int choice, AccountWithDataSet account) {
        if (choice == R.id.btn_import_from_sim) {
            // SIM import runs in its own activity, with the account as extra "account".
            startActivity(new Intent(this, ImportSimContacts.class).putExtra("account", account));
        } else {
            AccountSelectionUtil.onImportOptionSelected(this, choice, account);
        }
    }
}
