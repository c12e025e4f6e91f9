package com.android.contacts;

import android.widget.ListAdapter;

import com.android.contacts.list.ContactItemInfo;
import com.android.contacts.list.MemberEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the quick bar's surname popup for a list: the surnames filed under a letter, and a jump to
 * the first row with the chosen surname.
 */
public abstract class ListPositionCallback implements mitara.widget.SurnameRepository {
    public abstract ListAdapter getListAdapter();

    public abstract void moveToPosition(int position);

    /**
     * Surnames come in adapter order with duplicates dropped. The letter is compared ignoring
     * case, and a null adapter or letter gives an empty list.
     */
    @Override
    public List lookup(String letter) {
        ArrayList<String> surnames = new ArrayList<String>();
        ListAdapter adapter = getListAdapter();
        if (adapter == null || letter == null) {
            return surnames;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only rows whose sort letter equals the letter as a whole are counted; other item
            // types have no letter and never match.
            if (letter.equalsIgnoreCase(sortLetterOf(item))) {
                String surname = surnameOf(item);
                if (surname != null && !surnames.contains(surname)) {
                    surnames.add(surname);
                }
            }
        }
        return surnames;
    }

    /**
     * Jumps to the first row whose surname equals the choice, compared with case. No match, or a
     * null adapter or surname, leaves the list where it is.
     */
    @Override
    public void recordSelection(String surname) {
        ListAdapter adapter = getListAdapter();
        if (adapter == null || surname == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (surname.equals(surnameOf(adapter.getItem(i)))) {
                moveToPosition(i);
                return;
            }
        }
    }

    private static String sortLetterOf(Object item) {
        if (item instanceof ContactItemInfo) {
            return ((ContactItemInfo) item).section;
        }
        if (item instanceof MemberEntry) {
            // The whole sort key is what gets compared to the letter.
            return ((MemberEntry) item).sortKey;
        }
        return null;
    }

    private static String surnameOf(Object item) {
        String name = null;
        if (item instanceof ContactItemInfo) {
            name = ((ContactItemInfo) item).displayName;
        } else if (item instanceof MemberEntry) {
            name = ((MemberEntry) item).displayName;
        }
        // The surname is the first character of the display name. An empty or missing name gives
        // null, and such a row is never listed.
        return name == null || name.length() == 0 ? null : name.substring(0, 1);
    }
}
