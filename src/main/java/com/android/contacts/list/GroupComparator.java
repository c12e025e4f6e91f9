/*
 * Orders contact sections, each a list whose first ContactItemInfo speaks for the whole section,
 * by label, by a "#" title and by phoneticName2.
 */
package com.android.contacts.list;

import android.text.TextUtils;

import com.android.contacts.ContactUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class GroupComparator implements Comparator {
    /**
     * Each list must hold at least one entry, since only element 0 of each is read.
     */
    public int compareGroups(ArrayList<ContactItemInfo> i1, ArrayList<ContactItemInfo> i2) {
        ContactItemInfo c1 = i1.get(0);
        ContactItemInfo c2 = i2.get(0);
        boolean isLetters1 = TextUtils.isEmpty(c1.nameLabel);
        boolean isLetters2 = TextUtils.isEmpty(c2.nameLabel);
        // Sections with a nameLabel come before those with an empty one, and two unlabelled
        // sections tie with 0.
        if (isLetters1 || isLetters2) {
            if (!isLetters1 || isLetters2) {
                return (isLetters1 || !isLetters2) ? 0 : -1;
            } else {
                return 1;
            }
        } else {
            String name1 = c1.sectionTitle;
            String name2 = c2.sectionTitle;
            boolean is1 = "#".equals(name1);
            boolean is2 = "#".equals(name2);
            String sort1 = c1.phoneticName2;
            String sort2 = c2.phoneticName2;
            // A "#" section goes after a non-"#" one; two non-"#" sections compare by
            // phoneticName2 ignoring case.
            if (!is1 || !is2) {
                if (is1 && !is2) {
                    return 1;
                }
                if (is1 || !is2) {
                    return sort1.compareToIgnoreCase(sort2);
                }
                return -1;
            } else if (ContactUtils.containsDigits(c1.nameLabel) && ContactUtils.containsDigits(c2.nameLabel)) {
                return c1.nameLabel.compareTo(c2.nameLabel);
            } else {
                if (ContactUtils.containsDigits(c1.nameLabel) && !ContactUtils.containsDigits(c2.nameLabel)) {
                    return 1;
                }
                if (ContactUtils.containsDigits(c1.nameLabel) || !ContactUtils.containsDigits(c2.nameLabel)) {
                    return sort1.compareToIgnoreCase(sort2);
                }
                return -1;
            }
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareGroups((ArrayList) lhs, (ArrayList) rhs);
    }
}
