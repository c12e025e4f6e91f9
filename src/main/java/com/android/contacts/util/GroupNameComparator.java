package com.android.contacts.util;

import com.android.contacts.list.SortableContact;

import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Comparator;

public class GroupNameComparator implements Comparator {
    protected static RuleBasedCollator collator;
    static {
      try {
          collator = new RuleBasedCollator(
                  "< a = A < b = B < c = C < d = D < e = E"
                  + "< f = F < g = G < h = H < i = I < j = J < k = K < l = L"
                  + "< m = M < n = N < o = O < p = P < q = Q < r = R < s = S"
                  + "< t = T < u = U < v = V < w = W < x = X < y = Y < z = Z"
                  + "< '#'"
                  );
      } catch (ParseException e) {
          e.printStackTrace();
      }
    } 
    protected ContactSortComparator2 fallbackComparator = new ContactSortComparator2();

    @Override
    public int compare(Object object1, Object object2) {
        // Arguments must be SortableContact, or the cast throws ClassCastException.
        return compareEntries((SortableContact)object1, (SortableContact)object2);
    }

    /**
     * Compares two contact entries.
     *
     * @param entry1 the first contact entry.
     * @param entry2 the second contact entry.
     *
     * @return a negative integer, zero, or a positive integer as the first
     *         argument is less than, equal to, or greater than the second
     */
    public int compareEntries(SortableContact entry1, SortableContact entry2) {
        // Order is by lookupKey, then sortKey, then a tie-breaker, all letters compared
        // case-insensitively in a-z order with '#' after z.
        int cmp = collator.compare(entry1.lookupKey, entry2.lookupKey);
        if (cmp == 0) {
          cmp = collator.compare(entry1.sortKey, entry2.sortKey);
          if (cmp == 0) {
              // Only entry2's sort key is checked: when it is "#", star and digit rules decide the
              // tie.
              if (entry2.sortKey.equals("#")) {
                  cmp = fallbackComparator.compareEntries(entry1, entry2);
              }
              else {
                  // Both phonetic names must be non-null here.
                  cmp = entry1.phoneticName.compareToIgnoreCase(entry2.phoneticName);
              }
          }
        }
        return cmp;
    }
}
