package com.android.contacts.list;

import java.util.ArrayList;

/**
 * The accounts shown by AccountFilterAdapter, each with its groups.
 */
public class ContactGroupList extends ArrayList<AccountGroup> {
}
