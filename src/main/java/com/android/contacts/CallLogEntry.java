package com.android.contacts;

import android.net.Uri;

/**
 * One call (or one group of calls of a number) of the call log, as shown in a row or in the call
 * history.
 */
public class CallLogEntry {
    public final CharSequence number;
    public final CharSequence formattedNumber;
    public final String countryIso;
    public final String geocode;
    /**
     * One type per call when the entry groups several calls of a number; the array is stored as
     * given, not copied.
     */
    public final int[] callTypes;
    public final long date;
    public final long duration;
    public final CharSequence name;
    public final int numberType;
    public final CharSequence numberLabel;
    public final Uri contactUri;
    public final Uri photoUri;
    public final long photoId;
    public final int presentation;
    public int extraValue;
    public boolean extraFlag;
    /** The recording of a voicemail call (type 4), else null. */
    public Uri voicemailUri;

    public CallLogEntry(CharSequence number, CharSequence formattedNumber, String countryIso, String geocode, int[] callTypes,
            long date, long duration, CharSequence name, int numberType, CharSequence numberLabel, Uri contactUri, Uri photoUri,
            long photoId, int presentation) {
        this.number = number;
        this.formattedNumber = formattedNumber;
        this.countryIso = countryIso;
        this.geocode = geocode;
        this.callTypes = callTypes;
        this.date = date;
        this.duration = duration;
        this.name = name;
        this.numberType = numberType;
        this.numberLabel = numberLabel;
        this.contactUri = contactUri;
        this.photoUri = photoUri;
        this.photoId = photoId;
        this.presentation = presentation;
    }

    /**
     * For a bare number: no formatting, geocode, name, label or photo; number type and photo id 0,
     * and presentation 1, the platform's CallLog value for an allowed number.
     */
    public CallLogEntry(CharSequence number, int[] callTypes, long date, long duration, Uri contactUri) {
        this(number, null, null, null, callTypes, date, duration, null, 0, null, contactUri, null, 0, 1);
    }
}
