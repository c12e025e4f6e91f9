package com.android.contacts.dialpad;

import com.android.numberlookup.core.NumberLookupTask;

/**
 * Receives the number-lookup result of the typed digits: the region it names is shown as the
 * field's hint.
 */
final class SurnameAdapter implements NumberLookupTask.Listener {
    private final DialpadFragment fragment;

    SurnameAdapter(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLookupResult(String number, String result) {
        // A lookup finishes later than it was started. A result for digits that have changed since
        // then is dropped, so the hint matches the digits on screen.
        if (fragment.mDigits != null && result != null && number.equals(fragment.mDigits.getText().toString())) {
            fragment.mDigits.setHint(result);
        }
    }
}
