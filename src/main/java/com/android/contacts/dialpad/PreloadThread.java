/*
 * A background thread that runs a contact load synchronously by calling T9LoadTask's
 * doInBackground directly, then writes any loaded contacts to t9cache.par.
 */
package com.android.contacts.dialpad;

class PreloadThread extends Thread {
    final T9SearchManager owner;

    PreloadThread(T9SearchManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        T9SearchManager.logDebug("start preloading");
        (new T9LoadTask(owner)).doInBackground();
        if (owner.contacts != null)
            owner.saveContactsToFile(owner.contacts, "t9cache.par");
    }

}
