package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.preference.PreferenceManager;

import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;

import host.HostProviders;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("LAST_TAB_INDEX", DialtactsActivity.TAB_INDEX_CONTACTS).commit();
    }

    private void addContact(String name) {
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        long rawId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", "vnd.android.cursor.item/name");
        data.put("data1", name);
        resolver.insert(DataUris.CONTENT_URI, data);
    }

    /** The list is loaded on the fragment's executor and bound on the main thread. */
    private static ContactsHeaderAdapter waitForList(ContactListFragment fragment) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (fragment.mainList.getAdapter() instanceof ContactsHeaderAdapter
                    && fragment.mainList.getAdapter().getCount() > 0) {
                return (ContactsHeaderAdapter) fragment.mainList.getAdapter();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("contacts list never bound");
    }

    @Test
    public void browseShowsContactsSortedUnderLetterHeaders() throws Exception {
        addContact("Carol");
        addContact("Alice");
        addContact("Bob");
        DialtactsActivity activity = Robolectric.setupActivity(DialtactsActivity.class);
        ContactListFragment fragment = (ContactListFragment) activity.getCurrentFragment();
        ContactsHeaderAdapter adapter = waitForList(fragment);

        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> sections = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ContactItemInfo item = adapter.getContacts().get(i);
            if (item.getItemType() == 0) {
                names.add(item.displayName);
                sections.add(item.section);
                positions.add(i);
            }
        }
        assertEquals("[Alice, Bob, Carol]", names.toString());
        assertEquals("[A, B, C]", sections.toString());
        assertTrue(adapter.getHeaderId(positions.get(0)) != adapter.getHeaderId(positions.get(1)));
    }

    @Test
    public void typedTextShowsTheMatchesInTheOverlay() throws Exception {
        addContact("Alice");
        addContact("Bob");
        DialtactsActivity activity = Robolectric.setupActivity(DialtactsActivity.class);
        ContactListFragment fragment = (ContactListFragment) activity.getCurrentFragment();
        waitForList(fragment);

        fragment.setSearchQuery("Bo");
        // the search runs on its own thread: wait for the answer to the last query typed
        for (int i = 0; i < 100 && (fragment.searchAdapter == null || fragment.searchAdapter.getCount() != 1); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, fragment.searchAdapter.getCount());
        assertEquals("Bob", fragment.searchAdapter.getContact(0).displayName);
        assertEquals(android.view.View.VISIBLE, fragment.searchListView.getVisibility());
    }
}
