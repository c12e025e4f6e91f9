package com.android.contacts.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.contacts.ContactSaveService;
import com.android.contacts.model.AccountWithDataSet;
import com.draberen.contacts.R;

/**
 * Names a new group (ACTION_INSERT with the account in extra ACCOUNT) or renames one (ACTION_EDIT
 * with the group URI) through the save service. An empty name is refused. The result carries
 * groupLabel, accountName and accountType.
 */
public class GroupEditorActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_ACCOUNT = "com.android.contacts.extra.ACCOUNT";
    public static final String EXTRA_DATA_SET = "com.android.contacts.extra.DATA_SET";

    private EditText nameView;
    private String accountName;
    private String accountType;
    private String dataSet;
    private Uri groupUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_editor_activity);
        nameView = (EditText) findViewById(R.id.group_name);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        Intent intent = getIntent();
        if (Intent.ACTION_EDIT.equals(intent.getAction())) {
            groupUri = intent.getData();
            // For an edit, the name and account are read back from the group row. If the query
            // returns nothing, the account fields stay null and the name field stays empty.
            Cursor c = getContentResolver().query(groupUri,
                    new String[] {"title", "account_name", "account_type", "data_set"}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        nameView.setText(c.getString(0));
                        accountName = c.getString(1);
                        accountType = c.getString(2);
                        dataSet = c.getString(3);
                    }
                } finally {
                    c.close();
                }
            }
        } else {
            // For an insert, a missing ACCOUNT extra leaves accountName and accountType null, and
            // they are passed on as they are.
            AccountWithDataSet account = intent.getParcelableExtra(EXTRA_ACCOUNT);
            if (account != null) {
                accountName = account.name;
                accountType = account.type;
            }
            dataSet = intent.getStringExtra(EXTRA_DATA_SET);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // Cancel returns no result intent.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The name is trimmed, so a name of only spaces counts as empty and keeps the screen open.
        String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.group_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (groupUri != null) {
            // A rename sends the group id parsed from the URI along with the new name.
            startService(ContactSaveService.createGroupUpdateIntent(this, ContentUris.parseId(groupUri), name,
                    null, null, null, null));
        } else {
            startService(ContactSaveService.createNewGroupIntent(this, -1L, name, accountName, accountType));
        }
        Intent result = new Intent();
        // The data is the group URI for an edit and null for a new group, whose URI is not known
        // here.
        result.setData(groupUri);
        result.putExtra("groupLabel", name);
        result.putExtra("accountName", accountName);
        result.putExtra("accountType", accountType);
        setResult(RESULT_OK, result);
        finish();
    }
}
