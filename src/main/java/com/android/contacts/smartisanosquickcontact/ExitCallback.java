package com.android.contacts.smartisanosquickcontact;

/**
 * Closes the card once an action has run, dropping the host's cached row.
 */
class ExitCallback implements Runnable {
    final QuickContactChildLayout layout;

    ExitCallback(QuickContactChildLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // true asks the layout to drop the host's cached row as well.
        this.layout.setQuickContactViewExit(true);
    }
}
