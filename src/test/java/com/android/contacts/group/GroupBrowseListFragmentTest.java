package com.android.contacts.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.activities.GroupEditorActivity;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.GroupUris;
import com.android.contacts.list.ContactListFragment;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.draberen.contacts.R;

import host.HostProviders;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of the groups list, the group editor and the groups view of the contacts tab.
 * Each test starts from providers registered anew in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBrowseListFragmentTest {
    /**
     * A data row of this mimetype puts its raw contact in the group whose id is in data1.
     */
    private static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";

    private Activity activity;
    private ContentResolver resolver;
    /**
     * Set by the list's member-click callback. It stays null until a row is tapped.
     */
    private Uri openedGroup;

    @Before
    public void setUp() {
        // Registers the in-process providers that the resolver reaches. This must run before any
        // insert.
        HostProviders.registerAll();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resolver = activity.getContentResolver();
    }

    /**
     * Inserts a group in the "local" account and returns its new id.
     */
    private long addGroup(String title) {
        ContentValues values = new ContentValues();
        values.put("account_name", "local");
        values.put("account_type", "local");
        values.put("title", title);
        return ContentUris.parseId(resolver.insert(ContactsContract.Groups.CONTENT_URI, values));
    }

    /**
     * Each call makes a new raw contact with a name row and one membership row for groupId, so
     * each call adds exactly one member.
     */
    private void addMember(long groupId, String name) {
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        long rawId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", "vnd.android.cursor.item/name");
        data.put("data1", name);
        resolver.insert(DataUris.CONTENT_URI, data);
        data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", MEMBERSHIP);
        data.put("data1", groupId);
        resolver.insert(DataUris.CONTENT_URI, data);
    }

    /** Waits for the groups loader, which reads on a background thread. */
    private ListView showBrowseList(int rows) throws InterruptedException {
        GroupBrowseListFragment fragment = new GroupBrowseListFragment();
        // Only onMemberClick is recorded. No test here checks the other callbacks.
        fragment.setCallbacks(new GroupDetailCallbacks() {
            @Override
            public void onMemberClick(Uri uri) {
                openedGroup = uri;
            }

            @Override
            public void onCountChanged(int count) {
            }

            @Override
            public void onSelectionCleared() {
            }

            @Override
            public void onModeChanged(boolean selectionMode) {
            }
        });
        // commitNow makes the fragment's view exist before findViewById below reads it.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.list);
        waitForRows(list, rows);
        return list;
    }

    /** Lets the loader, animations and posted steps run until the list shows the given rows. */
    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        // At least 10 rounds always run, even when the count already matches, so posted steps and
        // animations can finish. There are at most 100 rounds: 100 × 10 ms of sleep and 100 × 50
        // ms of looper time. The loop gives up silently; callers assert the count themselves.
        for (int i = 0; i < 100 && (i < 10 || list.getAdapter().getCount() != rows); i++) {
            // The sleep lets the loader's background thread deliver before the main looper is
            // idled.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // An exact 480×800 measure and layout gives the list its child rows. getChildAt returns
        // nothing without them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void listsGroupsWithMemberCountsAndOpensATappedOne() throws Exception {
        long family = addGroup("Family");
        addGroup("Work");
        addMember(family, "Ann");
        addMember(family, "Bob");

        ListView list = showBrowseList(2);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Family", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());
        assertEquals("0", ((TextView) list.getChildAt(1).findViewById(R.id.count)).getText().toString());

        // The id passed is the adapter's id for row 0. openedGroup must then carry Family's id.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        assertEquals(family, ContentUris.parseId(openedGroup));
    }

    private GroupEditorActivity startEditor(Intent intent) {
        ActivityController<GroupEditorActivity> controller =
                Robolectric.buildActivity(GroupEditorActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the save requests the activity sent. */
    private void runSaveService(Activity from) {
        Intent request;
        while ((request = shadowOf(from).getNextStartedService()) != null) {
            // Implicit intents have no component. They are skipped before getClassName is reached.
            if (request.getComponent() == null
                    || !ContactSaveService.class.getName().equals(request.getComponent().getClassName())) {
                continue;
            }
            // handleIntent runs the save on this thread, so the provider holds the change when the
            // call returns.
            Robolectric.buildIntentService(ContactSaveService.class, request).create().handleIntent();
        }
    }

    /**
     * Returns null when no group has this id. The delete test relies on that.
     */
    private String groupTitle(long id) {
        Cursor c = resolver.query(ContentUris.withAppendedId(GroupUris.CONTENT_URI, id),
                new String[] {"title"}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void createsAGroupRefusingAnEmptyNameAndRenamesIt() {
        Intent insert = new Intent(Intent.ACTION_INSERT);
        insert.putExtra(GroupEditorActivity.EXTRA_ACCOUNT, new AccountWithDataSet("local", "local", null));
        GroupEditorActivity editor = startEditor(insert);

        // A save with an empty name must keep the editor open and show a toast.
        editor.findViewById(R.id.btn_save).performClick();
        assertFalse(editor.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());

        ((EditText) editor.findViewById(R.id.group_name)).setText("Friends");
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The label is in the result as soon as save is tapped. The provider changes only once
        // runSaveService runs.
        assertEquals("Friends", shadowOf(editor).getResultIntent().getStringExtra("groupLabel"));
        runSaveService(editor);

        Cursor c = resolver.query(GroupUris.CONTENT_URI, new String[] {"_id"}, "title=?",
                new String[] {"Friends"}, null);
        assertTrue(c.moveToFirst());
        long id = c.getLong(0);
        c.close();

        // ACTION_EDIT on the group's uri opens the editor filled with the stored title.
        Intent edit = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(GroupUris.CONTENT_URI, id));
        GroupEditorActivity renamer = startEditor(edit);
        EditText name = (EditText) renamer.findViewById(R.id.group_name);
        assertEquals("Friends", name.getText().toString());
        name.setText("Old friends");
        renamer.findViewById(R.id.btn_save).performClick();
        runSaveService(renamer);
        assertEquals("Old friends", groupTitle(id));
    }

    /** Opens the groups view of the contacts tab, as a tap on its Groups tab does. */
    private ContactListFragment openGroupsView() throws InterruptedException {
        // The contacts tab is stored as the last tab so that DialtactsActivity opens on it.
        // commit() writes it before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("LAST_TAB_INDEX", DialtactsActivity.TAB_INDEX_CONTACTS).commit();
        DialtactsActivity main = Robolectric.setupActivity(DialtactsActivity.class);
        ContactListFragment contacts = (ContactListFragment) main.getCurrentFragment();
        contacts.getView().findViewById(R.id.top_tab_contact_group).performClick();
        return contacts;
    }

    @Test
    public void deletesCheckedGroupsAndCancelKeepsThem() throws Exception {
        addGroup("Family");
        long work = addGroup("Work");
        ContactListFragment contacts = openGroupsView();
        View root = contacts.getView();
        // The browse list belongs to a child fragment of the contacts tab, not to the tab's own
        // view.
        ListView list = (ListView) contacts.getChildFragmentManager().findFragmentById(R.id.groupbrowseview)
                .getView().findViewById(R.id.list);
        waitForRows(list, 2);

        // Each mode change redraws the rows. waitForRows lays them out again before getChildAt is
        // used.
        root.findViewById(R.id.btn_edit_group).performClick();
        waitForRows(list, 2);
        list.getChildAt(1).performClick();
        // Cancel must leave Work in place and clear its check. No delete request may reach the
        // save service.
        root.findViewById(R.id.btn_cancel).performClick();
        waitForRows(list, 2);
        runSaveService(contacts.getActivity());
        assertEquals("Work", groupTitle(work));
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        root.findViewById(R.id.btn_edit_group).performClick();
        waitForRows(list, 2);
        list.getChildAt(1).performClick();
        assertTrue(root.findViewById(R.id.btn_remove_group).isEnabled());
        root.findViewById(R.id.btn_remove_group).performClick();
        // Lets the confirm dialog show before its positive button is fetched.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row goes away only after the confirmation, so the list drops from 2 to 1.
        waitForRows(list, 1);
        runSaveService(contacts.getActivity());
        assertEquals(null, groupTitle(work));
        assertEquals("Family", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void createsAGroupInTheAccountChosenAmongSeveral() throws Exception {
        // A second account beside the local one makes the add button ask for an account. The
        // picker then lists two rows.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("me@example.com", AccountTypeManager.ACCOUNT_TYPE));
        ContactListFragment contacts = openGroupsView();
        Thread.sleep(600);
        contacts.getView().findViewById(R.id.btn_add_group).performClick();
        ListView accounts = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(2, accounts.getAdapter().getCount());
        // Position 1 is the added account. The stored account name and type below confirm the
        // choice.
        accounts.performItemClick(null, 1, 1);

        // The picker starts the editor as an activity, and the editor is built from that started
        // intent.
        GroupEditorActivity editor = startEditor(shadowOf(contacts.getActivity()).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.group_name)).setText("Team");
        editor.findViewById(R.id.btn_save).performClick();
        runSaveService(editor);
        Cursor c = resolver.query(GroupUris.CONTENT_URI, new String[] {"account_name", "account_type"}, "title=?",
                new String[] {"Team"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("me@example.com", c.getString(0));
        assertEquals(AccountTypeManager.ACCOUNT_TYPE, c.getString(1));
        c.close();
        // The groups view shows the new group, and in check mode its new name, at once.
        ListView list = (ListView) contacts.getChildFragmentManager().findFragmentById(R.id.groupbrowseview)
                .getView().findViewById(R.id.list);
        waitForRows(list, 1);
        assertEquals("Team", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
        contacts.getView().findViewById(R.id.btn_edit_group).performClick();
        waitForRows(list, 1);
        // In check mode each row's edit button opens the editor for that row's group.
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        GroupEditorActivity renamer = startEditor(shadowOf(contacts.getActivity()).getNextStartedActivity());
        ((EditText) renamer.findViewById(R.id.group_name)).setText("Dream Team");
        renamer.findViewById(R.id.btn_save).performClick();
        runSaveService(renamer);
        waitForRows(list, 1);
        assertEquals("Dream Team", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
    }
}
