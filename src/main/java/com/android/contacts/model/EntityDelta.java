package com.android.contacts.model;

import java.util.ArrayList;

/**
 * A raw contact as the editor fields see it: rows come as ValuesAccessor over the same values.
 */
public class EntityDelta extends RawContactDelta {

    /**
     * Shares state's values and the same entry objects, so edits through either show in both.
     */
    public EntityDelta(RawContactDelta state) {
        super(state.values);
        for (ArrayList<ValuesDelta> list : state.entries.values()) {
            for (ValuesDelta entry : list) {
                addEntry(entry);
            }
        }
        setRawContactAccounts(state.getRawContactAccounts());
    }

    /**
     * A new accessor on each call, over the same values.
     */
    @Override
    public ValuesAccessor getValues() {
        return new ValuesAccessor(values);
    }

    /** The first row of the mimetype, or null. */
    public ValuesAccessor getValues(String mimeType) {
        ArrayList<ValuesDelta> list = getMimeEntries(mimeType);
        return list.isEmpty() ? null : new ValuesAccessor(list.get(0));
    }
}
