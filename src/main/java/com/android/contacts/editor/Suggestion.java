package com.android.contacts.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact that may be the one being edited.
 */
public final class Suggestion {
    public long contactId;
    public String lookupKey;
    public String name;
    public String phoneNumber;
    public String emailAddress;
    /**
     * Filled with one id per raw contact of the suggested contact; empty when that query returned
     * nothing.
     */
    public final List<Long> rawContactIds = new ArrayList<Long>();
}
