/*
 * Chooses which accounts AccountListAdapter loads: all, contact-writable, or group-writable.
 */
package com.android.contacts.util;

public enum AccountFilter {
    ALL_ACCOUNTS,
    ACCOUNTS_CONTACT_WRITABLE,
    ACCOUNTS_GROUP_WRITABLE
}
