package com.android.contacts.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsSettingActivity;
import com.android.contacts.activities.ContactsSettingIEActivity;
import com.android.contacts.activities.DialtactsActivity;
import com.android.contacts.contract.ContactUris;
import com.android.contacts.contract.DataUris;
import com.android.contacts.contract.DataUris2;
import com.android.contacts.setting.OptionDetailActivity;
import com.android.contacts.sync.ContactsSyncService;
import com.android.providers.contacts.calllog.CallLogContract;
import com.draberen.contacts.R;

import host.HostProviders;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mitara.widget.QuickBar;

import shadows.ShadowPhoneLocation;
import shadows.ShadowSimCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of the contacts tab: its list, search, sort modes, edit mode and imports.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        HostProviders.registerAll();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Makes DialtactsActivity open on the contacts tab in every test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("LAST_TAB_INDEX", DialtactsActivity.TAB_INDEX_CONTACTS).commit();
    }

    /** Adds a contact with a name and returns its id (each raw contact is its own contact). */
    private long addContact(String name) {
        ContentValues raw = new ContentValues();
        raw.put("account_name", "local");
        raw.put("account_type", "local");
        long rawId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, raw));
        addData(rawId, "vnd.android.cursor.item/name", name, null);
        return rawId;
    }

    /**
     * data15 is null on most rows. The added_time rows carry a value there.
     */
    private void addData(long rawId, String mimetype, String data1, String data15) {
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", rawId);
        data.put("mimetype", mimetype);
        data.put("data1", data1);
        data.put("data15", data15);
        resolver.insert(DataUris.CONTENT_URI, data);
    }

    /**
     * Runs at most 100 rounds of 50 ms sleep plus up to 1 s of looper time. The final assert makes
     * a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only rows of item type 0 are matched, so the me row (type 1) is never returned. Returns -1
     * when no such row has the name.
     */
    private static int indexOf(ContactsHeaderAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getContacts().get(i).displayName) && adapter.getContacts().get(i).getItemType() == 0) {
                return i;
            }
        }
        return -1;
    }

    private static ArrayList<String> names(ContactsHeaderAdapter adapter) {
        ArrayList<String> names = new ArrayList<String>();
        for (ContactItemInfo item : adapter.getContacts()) {
            if (item.getItemType() == 0) {
                names.add(item.displayName);
            }
        }
        return names;
    }

    private ContactListFragment showContactsTab() {
        DialtactsActivity activity = Robolectric.setupActivity(DialtactsActivity.class);
        return (ContactListFragment) activity.getCurrentFragment();
    }

    /** The list is loaded on the fragment's executor and bound on the main thread. */
    private static ContactsHeaderAdapter waitForList(ContactListFragment fragment) throws Exception {
        // Requires a non-empty list, so an empty tab never passes here. The empty-tab tests wait
        // on emptyView instead.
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
        // The contacts were inserted as Carol, Alice, Bob, yet they must come out in name order.
        assertEquals("[Alice, Bob, Carol]", names.toString());
        assertEquals("[A, B, C]", sections.toString());
        // Contacts under different letters must get different header ids.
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

    @Test
    public void tappingTheSearchFieldOpensTheResultsPanel() throws Exception {
        addContact("Alice");
        addContact("Bob");
        ContactListFragment fragment = showContactsTab();
        waitForList(fragment);
        fragment.searchBar.searchEdit.performClick();
        waitFor(() -> fragment.searchResultView.getVisibility() == View.VISIBLE && !fragment.searchBar.isBusy());
        fragment.searchBar.searchEdit.setText("Bo");
        waitFor(() -> fragment.searchAdapter != null && fragment.searchAdapter.getCount() == 1);
    }

    @Test
    public void chineseNameIsListedUnderItsPinyinLetterAndFoundByItsInitials() throws Exception {
        addContact("Alice");
        // The expected letter "Z" and the query "zs" come from the test's name for this contact.
        addContact("\u5f20\u4e09");
        ContactListFragment fragment = showContactsTab();
        ContactsHeaderAdapter adapter = waitForList(fragment);
        assertEquals("[Alice, \u5f20\u4e09]", names(adapter).toString());
        assertEquals("Z", adapter.getContacts().get(indexOf(adapter, "\u5f20\u4e09")).section);
        fragment.setSearchQuery("zs");
        waitFor(() -> fragment.searchAdapter != null && fragment.searchAdapter.getCount() == 1);
        assertEquals("\u5f20\u4e09", fragment.searchAdapter.getContact(0).displayName);
    }

    @Test
    public void meRowOnTopThenContactsAddedTodayWhenThirtyOrMore() throws Exception {
        ContentValues raw = new ContentValues();
        // The profile's raw contact and its name row are written through DataUris2, not through
        // the regular contact uris.
        long profileRaw = ContentUris.parseId(resolver.insert(DataUris2.RAW_CONTACTS_URI, raw));
        ContentValues name = new ContentValues();
        name.put("raw_contact_id", profileRaw);
        name.put("mimetype", "vnd.android.cursor.item/name");
        name.put("data1", "Me Myself");
        resolver.insert(Uri.withAppendedPath(DataUris2.CONTENT_URI, "data"), name);
        // 29 old contacts plus one fresh one make 30 in all, the count the test name gives for
        // showing contacts added today.
        for (int i = 0; i < 29; i++) {
            addContact("Old " + (char) ('A' + i % 26) + i);
        }
        long fresh = addContact("Zed Fresh");
        // data15 holds the current time in milliseconds, which makes this contact one added today.
        // data1 is a fixed text stamp.
        addData(fresh, "vnd.android.cursor.item/added_time", "2026-12-13 10:00:00",
                String.valueOf(System.currentTimeMillis()));

        ContactListFragment fragment = showContactsTab();
        ContactsHeaderAdapter adapter = waitForList(fragment);
        // The me row (type 1) comes first and the first contact added today comes next, under the
        // latest_contact section.
        ContactItemInfo me = adapter.getContacts().get(0);
        assertEquals(1, me.getItemType());
        assertEquals("Me Myself", me.displayName);
        ContactItemInfo recent = adapter.getContacts().get(1);
        assertEquals("Zed Fresh", recent.displayName);
        assertEquals(fragment.getString(R.string.latest_contact), recent.section);
        assertEquals(View.VISIBLE, fragment.quickBar.getVisibility());
    }

    @Test
    public void quickBarLetterScrollsToItsFirstContactOrToastsWhenNone() throws Exception {
        // Twenty "Anna" names push Carol below the first rows, so jumping to C must scroll. No
        // name starts with D.
        for (int i = 0; i < 20; i++) {
            addContact("Anna " + (char) ('a' + i));
        }
        addContact("Carol");
        addContact("Cecil");
        for (int i = 0; i < 6; i++) {
            addContact("Eve " + (char) ('a' + i));
        }
        ContactListFragment fragment = showContactsTab();
        ContactsHeaderAdapter adapter = waitForList(fragment);
        QuickBarSearchListener quickBar = new QuickBarSearchListener(fragment);

        assertTrue(quickBar.onItemSelected("C", QuickBar.MODE_CLICK));
        ShadowLooper.idleMainLooper();
        assertEquals(indexOf(adapter, "Carol"), fragment.mainList.getFirstVisiblePosition());

        // A letter with no contacts returns false and shows a toast naming the letter.
        assertFalse(quickBar.onItemSelected("D", QuickBar.MODE_CLICK));
        assertEquals(fragment.getString(R.string.quickbar_no_contacts, "D"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedContactDeletedThereIsGoneOnReturn() throws Exception {
        addContact("Alice");
        long bob = addContact("Bob");
        ContactListFragment fragment = showContactsTab();
        ContactsHeaderAdapter adapter = waitForList(fragment);

        Thread.sleep(600);
        fragment.mainList.performItemClick(null, indexOf(adapter, "Bob"), bob);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(bob, ContentUris.parseId(open.getData()));
        // The started intent has no type. Adding the provider's type lets the package manager
        // resolve it, and the match must be an alias whose target is ContactDetailActivity.
        Intent typed = new Intent(open).setDataAndType(open.getData(), resolver.getType(open.getData()));
        assertEquals("com.android.contacts.activities.ContactDetailActivity",
                fragment.getActivity().getPackageManager().resolveActivity(typed, 0).activityInfo.targetActivity);

        // The contact is deleted outside the fragment before the result is handed back. The list
        // must then reload without Bob.
        resolver.delete(open.getData(), null, null);
        shadowOf(fragment.getActivity()).receiveResult(open, android.app.Activity.RESULT_OK,
                new Intent().setData(open.getData()));
        waitFor(() -> names((ContactsHeaderAdapter) fragment.mainList.getAdapter()).toString().equals("[Alice]"));
    }

    @Test
    public void addButtonOpensTheEditorForANewContact() throws Exception {
        addContact("Alice");
        ContactListFragment fragment = showContactsTab();
        waitForList(fragment);
        Thread.sleep(600);
        fragment.rootView.findViewById(R.id.btn_add_contact).performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(com.android.contacts.provider.Contacts.CONTENT_URI, intent.getData());
        // The intent carries data but no type. The type is set here only so that the editor can be
        // resolved.
        intent.setType("vnd.android.cursor.dir/contact");
        assertEquals("com.android.contacts.activities.ContactEditorActivity",
                fragment.getActivity().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private void addPhoneContact(String name) {
        addPhoneContact(resolver, name, null);
    }

    /** A contact (with a number if given) in the phone's provider, copied into the app's as the sync does. */
    static void addPhoneContact(ContentResolver resolver, String name, String number) {
        long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", rawId);
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data1", name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        // values is reused, so raw_contact_id carries over and only mimetype and data1 change.
        if (number != null) {
            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
            values.put("data1", number);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        // Syncs after every contact, so the app's provider already holds it when the call returns.
        sync();
    }

    static void sync() {
        // Runs the sync service on this thread with the contacts_changed action.
        Intent changed = new Intent("android.intent.contacts_changed");
        Robolectric.buildIntentService(ContactsSyncService.class, changed).create().handleIntent();
    }

    @Test
    public void meRowShowsThePhonesProfileNameAfterTheSync() throws Exception {
        // The profile is written to the phone's provider. Only the sync triggered by
        // addPhoneContact brings it to the list.
        long rawId = ContentUris.parseId(resolver.insert(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI, new ContentValues()));
        ContentValues name = new ContentValues();
        name.put("raw_contact_id", rawId);
        name.put("mimetype", "vnd.android.cursor.item/name");
        name.put("data1", "Me Myself");
        resolver.insert(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data"), name);
        addPhoneContact("Alice");
        ContactItemInfo me = waitForList(showContactsTab()).getContacts().get(0);
        assertEquals(1, me.getItemType());
        assertEquals("Me Myself", me.displayName);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void editModeDeletesTheTwoSelectedContacts() throws Exception {
        addPhoneContact("Alice");
        addPhoneContact("Bob");
        addPhoneContact("Carol");
        ContactListFragment fragment = showContactsTab();
        ContactsHeaderAdapter adapter = waitForList(fragment);

        fragment.rootView.findViewById(R.id.btn_edit_contacts).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        for (String name : new String[] {"Alice", "Bob"}) {
            Thread.sleep(600);
            int position = indexOf(adapter, name);
            fragment.mainList.performItemClick(null, position, adapter.getItemId(position));
        }
        Thread.sleep(600);
        // The format arguments are the 2 selected contacts and the 3 contacts in all.
        assertEquals(fragment.getString(R.string.edit_contacts_option_bar_msg, 2, 3),
                ((android.widget.TextView) fragment.rootView.findViewById(R.id.option_title)).getText().toString());
        assertTrue(fragment.rootView.findViewById(R.id.btn_delete_contacts).isEnabled());
        fragment.rootView.findViewById(R.id.btn_delete_contacts).performClick();
        // The confirm dialog's OK button id comes from mitara.widget.IdRes, not from the app's R.
        ShadowDialog.getLatestDialog().findViewById(mitara.widget.IdRes.btn_ok).performClick();

        waitFor(() -> {
            // Counts raw contacts whose deleted flag is 0, so rows that are only marked deleted
            // count as gone.
            Cursor c = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted = 0", null, null);
            int left = c.getCount();
            c.close();
            return left == 1;
        });
        waitFor(() -> names((ContactsHeaderAdapter) fragment.mainList.getAdapter()).toString().equals("[Carol]"));
    }

    @Test
    public void sortMenuShowsCallFrequencyRecentlyAddedAndCompanyModes() throws Exception {
        long alice = addContact("Alice");
        long bob = addContact("Bob");
        long carol = addContact("Carol");
        addData(alice, "vnd.android.cursor.item/organization", "Zeta Corp", null);
        addData(bob, "vnd.android.cursor.item/organization", "Acme", null);
        // Carol alone has an added time, so she leads the recently added mode.
        addData(carol, "vnd.android.cursor.item/added_time", "2026-12-13 10:00:00", "1");
        addData(alice, "vnd.android.cursor.item/phone_v2", "555" + alice, null);
        addData(bob, "vnd.android.cursor.item/phone_v2", "555" + bob, null);
        // the calls carry no contact: the app's call log finds it by number, as for a synced call
        for (long[] call : new long[][] {{alice, 1}, {bob, 2}, {bob, 3}}) {
            ContentValues values = new ContentValues();
            values.put("number", "555" + call[0]);
            values.put("date", call[1]);
            values.put("type", 1);
            resolver.insert(Uri.withAppendedPath(CallLogContract.CONTENT_URI, "calls"), values);
        }
        ContactListFragment fragment = showContactsTab();
        waitForList(fragment);

        // Sort menu positions as used in these tests: 0 all contacts, 1 city, 2 call frequency, 3
        // recently added, 4 company.
        fragment.searchBar.onItemClick(null, null, 2, 0);
        waitFor(() -> fragment.mainList.getAdapter() instanceof TimesAdapter
                && fragment.mainList.getAdapter().getCount() == 3);
        assertEquals("[Bob, Alice, Carol]", names((ContactsHeaderAdapter) fragment.mainList.getAdapter()).toString());

        fragment.searchBar.onItemClick(null, null, 3, 0);
        waitFor(() -> fragment.mainList.getAdapter() instanceof AddedTimeAdapter
                && fragment.mainList.getAdapter().getCount() == 3);
        assertEquals("Carol", names((ContactsHeaderAdapter) fragment.mainList.getAdapter()).get(0));

        fragment.searchBar.onItemClick(null, null, 4, 0);
        // Company mode fills the expandable cityList, not mainList. Carol has no company, so two
        // groups are expected, with Acme before Zeta Corp.
        waitFor(() -> fragment.cityList.getExpandableListAdapter() instanceof CompanySortAdapter
                && fragment.cityList.getExpandableListAdapter().getGroupCount() == 2);
        CompanySortAdapter companies = (CompanySortAdapter) fragment.cityList.getExpandableListAdapter();
        assertEquals("Acme", companies.getGroupName(0));
        assertEquals("Bob", companies.getChildItem(0, 0).displayName);
        assertEquals("Alice", companies.getChildItem(1, 0).displayName);
        assertEquals(View.VISIBLE, fragment.cityListFrame.getVisibility());

        fragment.searchBar.onItemClick(null, null, 0, 0);
        waitFor(() -> fragment.mainList.getAdapter() instanceof AllContactsAdapter
                && fragment.mainList.getVisibility() == View.VISIBLE);
        assertEquals("[Alice, Bob, Carol]", names((ContactsHeaderAdapter) fragment.mainList.getAdapter()).toString());
    }

    /** The screen that the empty screen's import dialog starts for the choice. */
    private static Intent chooseImport(ContactListFragment fragment, int choice) throws Exception {
        Thread.sleep(600);
        fragment.emptyView.findViewById(R.id.btn_import_contacts_in_empty).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the item, then confirms. Returns null when the choice starts no screen.
        shadowOf(dialog).clickOnItem(choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /** Two contacts in a vCard file in external storage, and a SIM (subscription 7) of two. */
    private void putVCardAndSim() throws Exception {
        // Two cards. The 2.1 card has no FN line, so its name "Victor Cole" must come from N.
        Files.writeString(new File(Environment.getExternalStorageDirectory(), "contacts.vcf").toPath(),
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Vera Card\r\nN:Card;Vera;;;\r\n"
                + "TEL;TYPE=CELL:10086\r\nEMAIL:vera@example.com\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Cole;Victor\r\nTEL:10010\r\nEND:VCARD\r\n");
        Application app = RuntimeEnvironment.getApplication();
        // The SIM is ready and subscription 7 is in slot 0. The rows below go under the adn uri
        // for that same subscription id.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo());
        for (String[] row : new String[][] {{"Sim Ann", "10000", "ann@example.com"}, {"Sim Bo", "10001", null}}) {
            ContentValues values = new ContentValues();
            values.put("name", row[0]);
            values.put("number", row[1]);
            values.put("emails", row[2]);
            resolver.insert(Uri.parse("content://icc/adn/subId/7"), values);
        }
    }

    /** Runs the import screen that the intent starts, the saves it asks for, and the sync. */
    private static void runImport(Intent started) throws Exception {
        // Builds whichever activity class the started intent names.
        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup();
        Intent save;
        // Drains services started on the application and runs only the save requests.
        while ((save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (save.getComponent() != null && ContactSaveService.class.getName().equals(save.getComponent().getClassName())) {
                Robolectric.buildIntentService(ContactSaveService.class, save).create().handleIntent();
            }
        }
        // The sync runs after the saves. The checks read the phone's provider and the list after
        // the import.
        Robolectric.buildIntentService(ContactsSyncService.class, new Intent("android.intent.contacts_changed"))
                .create().handleIntent();
    }

    /**
     * Sorted by the column itself, so the asserts can compare fixed lists; "10010" sorts before
     * "10086".
     */
    private List<String> phoneRows(String column, String mimetype) {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {column}, "mimetype = ?",
                new String[] {mimetype}, column);
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        return rows;
    }

    /** Leaves the empty contacts tab for the import choice's screen and comes back when it is done. */
    private static ContactsHeaderAdapter importFromContactsTab(int choice) throws Exception {
        ActivityController<DialtactsActivity> tab = Robolectric.buildActivity(DialtactsActivity.class).setup();
        ContactListFragment fragment = (ContactListFragment) tab.get().getCurrentFragment();
        // The empty screen shows only while there are no contacts, and its import button lives
        // there.
        waitFor(() -> fragment.emptyView != null && fragment.emptyView.isShown());
        Intent started = chooseImport(fragment, choice);
        // The tab is stopped while the import screen runs, then restarted, as happens on returning
        // to it.
        tab.pause().stop();
        runImport(started);
        tab.restart().start().resume();
        return waitForList(fragment);
    }

    @Test
    public void sdCardChoiceImportsTheVCardsContacts() throws Exception {
        putVCardAndSim();
        // Choice 2 is the vCard import, the third entry in
        // emptyScreenImportChoicesStartTheirScreens.
        assertEquals("[Vera Card, Victor Cole]", names(importFromContactsTab(2)).toString());
        assertEquals(List.of("10010", "10086"), phoneRows("data1", "vnd.android.cursor.item/phone_v2"));
        assertEquals(List.of("vera@example.com"), phoneRows("data1", "vnd.android.cursor.item/email_v2"));
    }

    @Test
    @Config(shadows = ShadowSimCard.class)
    public void simChoiceImportsTheSimsContacts() throws Exception {
        putVCardAndSim();
        assertEquals("[Sim Ann, Sim Bo]", names(importFromContactsTab(3)).toString());
        assertEquals(List.of("10000", "10001"), phoneRows("data1", "vnd.android.cursor.item/phone_v2"));
        assertEquals(List.of("ann@example.com"), phoneRows("data1", "vnd.android.cursor.item/email_v2"));
    }

    @Test
    @Config(shadows = ShadowSimCard.class)
    public void settingsImportScreenImportsSimAndVCardIntoTheChosenAccount() throws Exception {
        putVCardAndSim();
        // A second account makes the account picker list two rows. Position 1 picks it for both
        // imports.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "com.draberen.account"));
        ContactsSettingActivity settings = Robolectric.setupActivity(ContactsSettingActivity.class);
        settings.findViewById(R.id.btn_ie).performClick();
        Activity screen = Robolectric.buildActivity(ContactsSettingIEActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        for (int choice : new int[] {R.id.btn_import_from_sdcard, R.id.btn_import_from_sim}) {
            screen.findViewById(choice).performClick();
            ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            list.performItemClick(null, 1, 1);
            runImport(shadowOf(screen).getNextStartedActivity());
        }
        // Two vCard names and two SIM names must all land in the chosen account.
        assertEquals(List.of("me@example.com", "me@example.com", "me@example.com", "me@example.com"),
                phoneRows("account_name", "vnd.android.cursor.item/name"));
        ContactsHeaderAdapter adapter = waitForList(showContactsTab());
        assertEquals("[Sim Ann, Sim Bo, Vera Card, Victor Cole]", names(adapter).toString());
    }

    @Test
    public void emptyScreenImportChoicesStartTheirScreens() throws Exception {
        ContactListFragment fragment = showContactsTab();
        waitFor(() -> fragment.emptyView != null && fragment.emptyView.isShown());
        // Expected screen per choice index. Entries without a component are compared by action,
        // and null means nothing starts.
        String[] expected = {"com.android.contacts.activities.ContactsSettingIEActivity",
            android.provider.Settings.ACTION_ADD_ACCOUNT, "com.android.contacts.vcard.ImportVCardActivity",
            null, "com.android.contacts.activities.ContactsMoverActivity"};
        for (int choice = 0; choice < expected.length; choice++) {
            Intent started = chooseImport(fragment, choice);
            if (expected[choice] == null) {
                // SIM import on a phone without a SIM card only says so
                assertEquals(null, started);
                assertEquals(fragment.getString(R.string.toast_no_sim), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(expected[choice], started.getComponent() != null
                        ? started.getComponent().getClassName() : started.getAction());
            }
        }
    }

    @Test
    public void familyNameSortChosenInTheSortOptionsOrdersTheListIgnoringCase() throws Exception {
        // Given name in data2 and family name in data3. There is no display name in data1.
        for (String[] name : new String[][] {{"Adam", "Zed"}, {"Zoe", "Abbot"}}) {
            long rawId = ContentUris.parseId(resolver.insert(ContactUris.CONTENT_URI, new ContentValues()));
            ContentValues values = new ContentValues();
            values.put("raw_contact_id", rawId);
            values.put("mimetype", "vnd.android.cursor.item/name");
            values.put("data2", name[0]);
            values.put("data3", name[1]);
            resolver.insert(DataUris.CONTENT_URI, values);
        }
        addContact("anna");
        OptionDetailActivity options = Robolectric.setupActivity(OptionDetailActivity.class);
        // option_1 picks the family-name sort and closes the options screen.
        options.findViewById(R.id.option_1).performClick();
        assertTrue(options.isFinishing());

        ContactsHeaderAdapter adapter = waitForList(showContactsTab());
        // The family names Abbot and Zed sort around "anna" only when case is ignored.
        assertEquals("[Zoe Abbot, anna, Adam Zed]", names(adapter).toString());
    }

    @Test
    @Config(shadows = ShadowPhoneLocation.class)
    public void cityModeGroupsByTheNumbersCityWithTheCurrentCityFirst() throws Exception {
        addData(addContact("Alice"), "vnd.android.cursor.item/phone_v2", "13800138000", null);
        addData(addContact("Bob"), "vnd.android.cursor.item/phone_v2", "18612345678", null);
        // Sets the location that the city mode reads as the current city. It is cleared in finally
        // so other tests never see it.
        com.amap.api.location.g.setLocation(new com.amap.api.location.e("passive", "\u4e0a\u6d77", "\u4e0a\u6d77\u5e02"));
        try {
            ContactListFragment fragment = showContactsTab();
            waitForList(fragment);
            fragment.searchBar.onItemClick(null, null, 1, 0);
            // The current city's group is named with the current_city_describe suffix and is
            // listed first.
            String current = "\u4e0a\u6d77" + fragment.getString(R.string.current_city_describe);
            waitFor(() -> fragment.cityList.getExpandableListAdapter() instanceof CitySortAdapter
                    && current.equals(((CitySortAdapter) fragment.cityList.getExpandableListAdapter()).getGroupName(0)));
            CitySortAdapter cities = (CitySortAdapter) fragment.cityList.getExpandableListAdapter();
            assertEquals(2, cities.getGroupCount());
            assertEquals("Bob", cities.getChildItem(0, 0).displayName);
            assertEquals("\u5317\u4eac", cities.getGroupName(1));
            assertEquals("Alice", cities.getChildItem(1, 0).displayName);
        } finally {
            com.amap.api.location.g.setLocation(null);
        }
    }
}
