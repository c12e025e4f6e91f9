package com.android.contacts.group;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.GroupUris;

import java.util.ArrayList;

/**
 * Lists the groups of a raw contact's account (extras raw_contact_id, account_name, account_type)
 * with the contact's memberships checked; a tap adds or removes the membership.
 */
public class GroupSelectionActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The mime type of group membership data rows. Their data1 holds the group id.
     */
    private static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";

    private long rawContactId;
    private final ArrayList<Long> groupIds = new ArrayList<Long>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the extra is missing.
        rawContactId = getIntent().getLongExtra("raw_contact_id", -1L);
        String accountName = getIntent().getStringExtra("account_name");
        String accountType = getIntent().getStringExtra("account_type");
        ArrayList<String> titles = new ArrayList<String>();
        // IS behaves like =, but it also treats NULL as equal to NULL. Results are sorted by
        // title.
        Cursor c = getContentResolver().query(GroupUris.CONTENT_URI, new String[] {"_id", "title"},
                "deleted=0 AND account_name IS ? AND account_type IS ?",
                new String[] {accountName, accountType}, "title");
        // A null cursor leaves the list empty.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    // groupIds and titles are filled in the same loop, so a list position is an
                    // index into both.
                    groupIds.add(c.getLong(0));
                    titles.add(c.getString(1));
                }
            } finally {
                c.close();
            }
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, titles));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Check states are set after the adapter is attached. This runs one membership query per
        // group.
        for (int i = 0; i < groupIds.size(); i++) {
            listView.setItemChecked(i, isMember(groupIds.get(i)));
        }
    }

    /**
     * Any matching membership row counts as a member. A null cursor counts as not a member.
     */
    private boolean isMember(long groupId) {
        Cursor c = getContentResolver().query(DataUris.CONTENT_URI, new String[] {"_id"},
                "raw_contact_id=? AND mimetype=? AND data1=?",
                new String[] {String.valueOf(rawContactId), MEMBERSHIP, String.valueOf(groupId)}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String groupId = String.valueOf(groupIds.get(position));
        // In multiple-choice mode ListView toggles the check state before calling this listener,
        // so this reads the new state.
        if (listView.isItemChecked(position)) {
            ContentValues values = new ContentValues();
            values.put("raw_contact_id", rawContactId);
            values.put("mimetype", MEMBERSHIP);
            // data1 is stored as the string form of the group id, the same form the queries use.
            values.put("data1", groupId);
            getContentResolver().insert(DataUris.CONTENT_URI, values);
        } else {
            // Deletes every membership row for this group, so duplicate rows also go.
            getContentResolver().delete(DataUris.CONTENT_URI, "raw_contact_id=? AND mimetype=? AND data1=?",
                    new String[] {String.valueOf(rawContactId), MEMBERSHIP, groupId});
        }
    }
}
