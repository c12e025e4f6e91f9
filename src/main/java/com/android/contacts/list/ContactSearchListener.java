package com.android.contacts.list;

/**
 * Host of a picker that is told about its search; the picker keeps it for its host.
 */
public interface ContactSearchListener {
}
