package com.android.contacts.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pinyin of Chinese text, one entry per character: the full spelling or its first letter. Other
 * characters are passed through.
 */
public class PinyinHelper {
    private static PinyinHelper instance;
    private final Transliterator transliterator;

    private PinyinHelper() {
        // Han to Latin using name readings, then accents stripped and upper case, so a result is
        // plain capital ASCII.
        transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public Iterator<String> getSpellings(String str) {
        return spell(str, false).iterator();
    }

    public Iterator<String> getInitials(String str) {
        return spell(str, true).iterator();
    }

    private List<String> spell(String str, boolean initialsOnly) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < str.length(); i++) {
            // One char at a time, so a surrogate pair is split; a char that becomes only
            // whitespace is dropped.
            String spelling = transliterator.transliterate(String.valueOf(str.charAt(i))).trim();
            if (spelling.length() > 0) {
                // Initials keep just the first letter, e.g. "ZHANG" becomes "Z".
                result.add(initialsOnly ? spelling.substring(0, 1) : spelling);
            }
        }
        return result;
    }
}
