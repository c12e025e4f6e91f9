package com.android.contacts.util;

import android.os.AsyncTask;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.widget.TextView;

import com.android.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Builds the number formatter off the main thread, then attaches it to the view and formats the
 * text already there. With nanpOnly, only countries of the North American plan get one.
 */
class TextWatcherLoadAsyncTask extends AsyncTask<Void, Void, PhoneNumberFormattingTextWatcher> {
    private final String countryIso;
    private final TextView textView;
    private final boolean nanpOnly;

    TextWatcherLoadAsyncTask(String countryIso, TextView textView, boolean nanpOnly) {
        this.countryIso = countryIso;
        this.textView = textView;
        this.nanpOnly = nanpOnly;
    }

    @Override
    protected PhoneNumberFormattingTextWatcher doInBackground(Void... params) {
        // Calling code 1 is the North American plan; any other region gets no watcher and its text
        // stays unformatted.
        if (nanpOnly && PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso) != 1) {
            return null;
        }
        return new PhoneNumberFormattingTextWatcher(countryIso);
    }

    @Override
    protected void onPostExecute(PhoneNumberFormattingTextWatcher watcher) {
        // A refused country or a cancelled task leaves the view as it is.
        if (watcher == null || isCancelled()) {
            return;
        }
        textView.addTextChangedListener(watcher);
        // The watcher reacts only to later edits, so the text already shown is formatted once
        // here.
        watcher.afterTextChanged(textView.getEditableText());
    }
}
