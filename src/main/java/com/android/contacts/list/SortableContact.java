/*
 * Plain contact record that can be written to a Parcel and sorted by its sortKey string.
 */
package com.android.contacts.list;

import android.os.Parcel;
import android.os.Parcelable;

public class SortableContact implements Parcelable, Comparable{

    public String displayName = "";
    public boolean starred = false;
    public String phoneticName = "";
    public String sortKey = "";
    public String lookupKey = "";
    public int sortOrder = 0;

    public SortableContact() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; starred travels as an int,
     * with 1 meaning true.
     */
    protected SortableContact(Parcel in) {
        displayName = in.readString();
        starred = in.readInt() == 1;
        phoneticName = in.readString();
        sortKey = in.readString();
        lookupKey = in.readString();
        sortOrder = in.readInt();
    }

    /**
     * Uses String.compareTo, so ordering is case-sensitive by UTF-16 code unit ("B" sorts before
     * "a"); if either key is null the two count as equal.
     */
    public int compareSortKey(SortableContact v) {
        if((this.sortKey != null) && (v.sortKey != null))
            return this.sortKey.compareTo(v.sortKey);
        else
            return 0;
    }

    @Override
    public int compareTo(Object v) {
        // Throws ClassCastException for anything that is not a SortableContact.
        return compareSortKey((SortableContact)v);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeInt(starred ? 1 : 0);
        dest.writeString(phoneticName);
        dest.writeString(sortKey);
        dest.writeString(lookupKey);
        dest.writeInt(sortOrder);
    }
}
