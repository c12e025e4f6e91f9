package com.android.contacts.calllog;

/**
 * Columns read from the app's call log, by index: 1 number, 2 date, 3 duration, 4 type, 11 lookup uri.
 */
public final class CallLogQuery {
    /**
     * Order matters: each index constant below is a position in this array, so adding or moving a
     * column shifts them all. Positions 12, 13 and 15 are fetched but have no constant.
     */
    public static final String[] PROJECTION = {
            "_id", "number", "date", "duration", "type", "countryiso", "voicemail_uri",
            "geocoded_location", "name", "numbertype", "numberlabel", "lookup_uri",
            "matched_number", "normalized_number", "photo_id", "formatted_number", "is_read",
            "presentation"};
    public static final int ID = 0;
    public static final int NUMBER = 1;
    public static final int DATE = 2;
    public static final int DURATION = 3;
    public static final int CALL_TYPE = 4;
    public static final int COUNTRY_ISO = 5;
    public static final int VOICEMAIL_URI = 6;
    public static final int GEOCODED_LOCATION = 7;
    public static final int CACHED_NAME = 8;
    public static final int CACHED_NUMBER_TYPE = 9;
    public static final int CACHED_NUMBER_LABEL = 10;
    public static final int CACHED_LOOKUP_URI = 11;
    public static final int CACHED_PHOTO_ID = 14;
    public static final int IS_READ = 16;
    public static final int NUMBER_PRESENTATION = 17;

    private CallLogQuery() {
    }
}
