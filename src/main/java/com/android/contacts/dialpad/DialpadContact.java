/*
 * A data holder for one dialpad search row (contact identity, number, ranking and match data) that
 * can be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, after the SortableContact fields, so a new
 * field has to go in the same place in both. URIs travel as strings, and the three match lists
 * travel with an extra leading count.
 */
package com.android.contacts.dialpad;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.contacts.list.SortableContact;

import java.util.ArrayList;

public class DialpadContact extends SortableContact implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DialpadItemCreator();
    
    CharSequence label;
    Uri contactUri;
    float score;

    String displayName2 = "";
    String lookupKey2;
    Uri photoUri;
    String sortKey2;
    String nameAlt;
    String number = "";
    String normalizedNumber = "";
    boolean starred2 = false;
    boolean favorite = false;
    Boolean[] flags = null;
    int type = 0;
    long contactId = 0;
    long firstSeen;
    long lastSeen;
    int timesContacted;
    int rank;

    boolean visible;
    int sectionIndex;
    int sortIndex;

    String snippet;
    long duration;
    ArrayList tags = new ArrayList();
    String accountName;

    /**
     * These lists go through Parcel.writeList, so their elements must be types that Parcel can
     * write.
     */
    ArrayList matches = new ArrayList();
    ArrayList nameMatches = new ArrayList();
    ArrayList numberMatches = new ArrayList();

    long id;
    boolean hasName;
    int priority;
    long callDate;
    int callType;
    String detailText;
    String geocode;

    public DialpadContact() {

    }

    /**
     * Mirrors writeToParcel step by step; a field read out of order would take the bytes of its
     * neighbour.
     */
    DialpadContact(Parcel source) {
        super(source);
        photoUri = readUri(source);
        lookupKey2 = source.readString();
        sortKey2 = source.readString();
        nameAlt = source.readString();
        displayName2 = source.readString();
        number = source.readString();
        contactUri = readUri(source);
        normalizedNumber = source.readString();
        // Booleans are stored as ints: 1 means true, and any other value reads as false.
        starred2 = (source.readInt() == 1);
        favorite = (source.readInt() == 1);
        type = source.readInt();
        contactId = source.readLong();

        timesContacted = source.readInt();
        sortIndex = source.readInt();

        score = source.readFloat();
        // label always comes back as a String, because writeToParcel flattens it with toString.
        label = source.readString();
        firstSeen = source.readLong();
        lastSeen = source.readLong();
        visible = (source.readInt() == 1);
        sectionIndex = source.readInt();
        snippet = source.readString();
        duration = source.readLong();
        accountName = source.readString();

        // tags uses the plain string-list format with no extra count, unlike the three lists that
        // follow.
        source.readStringList(tags);
        matches = readList(source);
        nameMatches = readList(source);
        numberMatches = readList(source);
    }
    
    private ArrayList readList(Parcel source) {
        // The count written by writeList only sets the initial capacity; Parcel.readList then
        // reads the size and elements that Parcel.writeList stored itself.
        int size = source.readInt();
        ArrayList result = new ArrayList(size);
        source.readList(result, null);
        return result;
    }
    
    private void writeList(Parcel dest, ArrayList src) {
        dest.writeInt(src.size());
        dest.writeList(src);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        writeUri(dest, photoUri);
        dest.writeString(lookupKey2);
        dest.writeString(sortKey2);
        dest.writeString(nameAlt);
        dest.writeString(displayName2);
        dest.writeString(number);
        writeUri(dest, contactUri);
        dest.writeString(normalizedNumber);
        dest.writeInt(starred2 ? 1 : 0);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(type);
        dest.writeLong(contactId);

        dest.writeInt(timesContacted);
        dest.writeInt(sortIndex);

        dest.writeFloat(score);
        // label must be non-null when writing, because toString is called on it directly.
        dest.writeString(label.toString());
        dest.writeLong(firstSeen);
        dest.writeLong(lastSeen);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(sectionIndex);
        dest.writeString(snippet);
        dest.writeLong(duration);
        dest.writeString(accountName);

        dest.writeStringList(tags);
        writeList(dest, matches);
        writeList(dest, nameMatches);
        writeList(dest, numberMatches);

    }

    private Uri readUri(Parcel source) {
        String str = source.readString();
        // An empty string stands for null, matching writeUri, so a Uri whose text is empty also
        // reads back as null.
        return TextUtils.isEmpty(str) ? null : Uri.parse(str);
    }

    private void writeUri(Parcel dest, Uri uri) {
        // null becomes an empty string, so every URI slot in the Parcel holds a string.
        String str = uri == null ? "" : uri.toString();
        dest.writeString(str);
    }

    public Uri getContactUri() {
        return this.contactUri;
    }
}
