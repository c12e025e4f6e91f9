package com.android.contacts.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * A data row's text as a one-line snippet: line breaks and runs of spaces become one space.
 */
public class SnippetFormatter {
    /**
     * Null or empty text gives null rather than an empty snippet.
     */
    public static CharSequence format(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Example: " a\n\t b " becomes "a b".
        return text.toString().replaceAll("\\s+", " ").trim();
    }
}
