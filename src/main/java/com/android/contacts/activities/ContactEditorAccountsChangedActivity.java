package com.android.contacts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.util.AccountFilter;
import com.android.contacts.util.AccountListAdapter;
import com.draberen.contacts.R;

/**
 * Asks which account a new contact goes to and returns it as "com.android.contacts.extra.ACCOUNT".
 */
public class ContactEditorAccountsChangedActivity extends Activity implements AdapterView.OnItemClickListener {
    private AccountListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_editor_accounts_changed_activity);
        // Only accounts that can take new contacts are listed.
        adapter = new AccountListAdapter(this, AccountFilter.ACCOUNTS_CONTACT_WRITABLE);
        ListView list = (ListView) findViewById(R.id.account_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountWithDataSet account = adapter.getAccount(position);
        Intent intent = new Intent();
        intent.putExtra("com.android.contacts.extra.ACCOUNT", account);
        // Set before finish so the caller gets the chosen account with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }
}
