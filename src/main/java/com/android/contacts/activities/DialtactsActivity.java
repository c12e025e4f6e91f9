package com.android.contacts.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.ProviderStatus;
import android.view.View;

import com.android.contacts.AccountFilter;
import com.android.contacts.ContactCallback;
import com.android.contacts.ContactsActivity;
import com.android.contacts.ContactsChangeListener;
import com.android.contacts.TabStripView;
import com.android.contacts.calllog.CallLogFragment;
import com.android.contacts.dialpad.DialpadFragment;
import com.android.contacts.list.ContactListFragment;
import com.android.contacts.list.PhoneFavoriteFragment;
import com.android.contacts.preference.SortPreferences;
import com.draberen.contacts.R;

/**
 * The launcher: favourites, call log, dialpad and contacts as tabs under one strip. Opens on the
 * tab shown last (saved as LAST_TAB_INDEX, the dialpad when none), passes back presses to the tab
 * first and tells the tabs when they are shown or the contacts provider changes state.
 */
public class DialtactsActivity extends ContactsActivity implements View.OnClickListener, AccountFilter,
        ContactsChangeListener, ContactCallback {
    public static final int TAB_INDEX_FAVORITES = 0;
    public static final int TAB_INDEX_CALL_LOG = 1;
    public static final int TAB_INDEX_DIALPAD = 2;
    public static final int TAB_INDEX_CONTACTS = 3;
    private static final String LAST_TAB_INDEX = "LAST_TAB_INDEX";
    /**
     * Indexed by the TAB_INDEX_* constants, so the order here must match them.
     */
    private static final int[] TAB_IDS = {R.id.tab_favorites, R.id.tab_call_log, R.id.tab_dialpad, R.id.tab_contacts};

    private TabStripView tabStrip;
    /**
     * -1 until the first selectTab, so that call never returns early.
     */
    private int currentTab = -1;
    private ContentObserver providerStatusObserver;
    private SortPreferences sortPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, since restored tabs attach during it and may read the
        // orders from then on.
        sortPreferences = new SortPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialtacts_activity);
        tabStrip = (TabStripView) findViewById(R.id.tab_strip);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        providerStatusObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                notifyProviderStatus();
            }
        };
        // Unregistered in onDestroy. The handler made here delivers changes on the main thread.
        getContentResolver().registerContentObserver(ProviderStatus.CONTENT_URI, false, providerStatusObserver);
        // A stored index out of range is turned into the dialpad by selectTab.
        selectTab(PreferenceManager.getDefaultSharedPreferences(this).getInt(LAST_TAB_INDEX, TAB_INDEX_DIALPAD));
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(providerStatusObserver);
        super.onDestroy();
    }

    public void onClick(View v) {
        // Maps the clicked tab's id to its index.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void selectTab(int index) {
        // Out-of-range indexes fall back to the dialpad.
        if (index < 0 || index >= TAB_IDS.length) {
            index = TAB_INDEX_DIALPAD;
        }
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The old tab is looked up before this transaction hides it.
        Fragment previous = currentTab < 0 ? null : fm.findFragmentByTag(tag(currentTab));
        // Every other visible tab is hidden, not only the previous one, so restored tabs left
        // showing are covered too.
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment other = fm.findFragmentByTag(tag(i));
            if (i != index && other != null && !other.isHidden()) {
                ft.hide(other);
            }
        }
        Fragment next = fm.findFragmentByTag(tag(index));
        if (next == null) {
            next = createTab(index);
            // Each tab is added once, tagged "tab0" to "tab3", and afterwards only hidden and
            // shown, so its state survives switching.
            ft.add(R.id.tab_content, next, tag(index));
        } else {
            ft.show(next);
        }
        // Allows state loss, so a switch after the state is saved does not throw.
        ft.commitAllowingStateLoss();
        // Run now, so a new tab is attached before the visibility calls below.
        fm.executePendingTransactions();
        if (previous instanceof VisibilityListener) {
            ((VisibilityListener) previous).setUserVisible(false);
        }
        if (next instanceof VisibilityListener) {
            ((VisibilityListener) next).setUserVisible(true);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        tabStrip.setSelectedIndex(index);
        // Saved on every switch, so the next launch opens on this tab.
        currentTab = index;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(LAST_TAB_INDEX, index);
        editor.apply();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_INDEX_FAVORITES:
                return new PhoneFavoriteFragment();
            case TAB_INDEX_CALL_LOG:
                return new CallLogFragment();
            case TAB_INDEX_CONTACTS:
                return new ContactListFragment();
            default:
                return new DialpadFragment();
        }
    }

    /** Hands each tab, new or restored, the host parts it calls. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PhoneFavoriteFragment) {
            ((PhoneFavoriteFragment) fragment).setDialtactsActivity(this);
            ((PhoneFavoriteFragment) fragment).setAccountFilter(this);
            ((PhoneFavoriteFragment) fragment).setContactCallback(this);
        } else if (fragment instanceof CallLogFragment) {
            ((CallLogFragment) fragment).setListener(this);
        } else if (fragment instanceof ContactListFragment) {
            ((ContactListFragment) fragment).setListener(this);
            ((ContactListFragment) fragment).setNameOrder(this);
        } else if (fragment instanceof DialpadFragment) {
            ((DialpadFragment) fragment).setDialpadCallback(this);
        }
    }

    private static String tag(int index) {
        return "tab" + index;
    }

    public Fragment getCurrentFragment() {
        return currentTab < 0 ? null : getFragmentManager().findFragmentByTag(tag(currentTab));
    }

    /** Disables the tab strip while a tab is busy (editing, dragging). */
    public void setTabsEnabled(boolean enabled) {
        for (int id : TAB_IDS) {
            findViewById(id).setEnabled(enabled);
        }
    }

    public void onDeleteStart() {
        setTabsEnabled(false);
    }

    public void onDeleteEnd() {
        setTabsEnabled(true);
    }

    /** A tab removed contacts: the other tabs reload. */
    public void onDeleteComplete() {
        // The current tab made the change and is not reloaded.
        reloadTabs(true, currentTab);
    }

    /** The tabs stay disabled while the deletion can still be undone. */
    public void showUndo(long duration) {
        setTabsEnabled(false);
        // The tabs are enabled again after the undo period even if hideUndo never comes.
        tabStrip.postDelayed(new Runnable() {
            public void run() {
                setTabsEnabled(true);
            }
        }, duration);
    }

    public void hideUndo() {
        setTabsEnabled(true);
    }

    final void notifyProviderStatus() {
        boolean ready = true;
        Cursor cursor = getContentResolver().query(ProviderStatus.CONTENT_URI, new String[]{ProviderStatus.STATUS}, null, null, null);
        if (cursor != null) {
            try {
                // A missing cursor or status row counts as ready. Otherwise the provider is ready
                // only at STATUS_NORMAL.
                ready = !cursor.moveToFirst() || cursor.getInt(0) == ProviderStatus.STATUS_NORMAL;
            } finally {
                cursor.close();
            }
        }
        // -1 matches no tab, so every tab hears the new status.
        reloadTabs(ready, -1);
    }

    /** The contacts tab changed contacts: the other tabs reload. */
    public void notifyContactsChanged() {
        reloadTabs(true, TAB_INDEX_CONTACTS);
    }

    private void reloadTabs(boolean ready, int except) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment fragment = getFragmentManager().findFragmentByTag(tag(i));
            if (i != except && fragment instanceof ProviderStateListener) {
                ((ProviderStateListener) fragment).onProviderStatusChanged(ready, true);
            }
        }
    }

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
     * The tabs here get no top offsets.
     */
    public int getListTopOffset() {
        return 0;
    }

    public int getSearchTopOffset() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // The current tab sees back first. When it returns false, the activity stays.
        if (fragment instanceof BackPressHandler && !((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
