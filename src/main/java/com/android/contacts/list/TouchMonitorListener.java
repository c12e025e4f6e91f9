package com.android.contacts.list;

/**
 * Told when a slide over the rows ends, so the checked rows can be refreshed.
 */
public interface TouchMonitorListener {
    /**
     * Takes no arguments, so the listener has to re-read which rows are checked itself.
     */
    void onChanged();
}
