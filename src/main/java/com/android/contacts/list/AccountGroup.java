package com.android.contacts.list;

import java.util.ArrayList;

/**
 * One account in the display filter: its groups shown as rows, and the groups behind the
 * "more groups" row.
 */
public class AccountGroup {
    public final String accountType;
    public final String accountName;
    public final String title;
    /**
     * Both lists start empty and are filled by the caller. The references are final, but the
     * contents are not.
     */
    public final ArrayList<FilterChild> children = new ArrayList<FilterChild>();
    public final ArrayList<FilterChild> moreChildren = new ArrayList<FilterChild>();

    public AccountGroup(String accountType, String accountName, String title) {
        this.accountType = accountType;
        this.accountName = accountName;
        this.title = title;
    }
}
