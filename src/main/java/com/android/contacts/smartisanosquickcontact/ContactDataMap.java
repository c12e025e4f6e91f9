package com.android.contacts.smartisanosquickcontact;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The card's data rows grouped by mimetype, each group a list in cursor order.
 */
public class ContactDataMap extends HashMap<String, ArrayList> {

    /**
     * The first entry of a mimetype creates its list; later entries append in call order.
     */
    public void addEntry(String mimeType, QuickContactInfo item) {
        ArrayList list = get(mimeType);
        if (list == null) {
            list = new ArrayList();
            put(mimeType, list);
        }
        list.add(item);
    }
}
