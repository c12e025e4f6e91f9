package com.android.contacts;

import android.content.ContentValues;
import android.content.Entity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.contacts.util.ContactDataRow;

/**
 * A loaded contact: its names, photo, ringtone and flags, its raw contacts as entities with their
 * data rows, the photos of those rows, the groups of its accounts and, for a directory contact,
 * the directory's details.
 */
public class ContactDetail {
    private final Uri requestedUri;
    private final Uri uri;
    private final Uri lookupUri;
    private final long directoryId;
    private final String lookupKey;
    private final long id;
    private final long nameRawContactId;
    private final int displayNameSource;
    private final long photoId;
    private final String photoUri;
    private final String displayName;
    private final String altDisplayName;
    private final String phoneticName;
    private final boolean starred;
    private final Integer presence;
    private final boolean sendToVoicemail;
    private final String customRingtone;
    private final boolean userProfile;
    private final ArrayList<Entity> entities = new ArrayList<Entity>();
    private final HashMap photoInfoMap = new HashMap();
    private final ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
    private byte[] photoBinaryData;
    private String directoryDisplayName;
    private String directoryType;
    private String directoryAccountType;
    private String directoryAccountName;
    private int directoryExportSupport;

    public ContactDetail(Uri requestedUri, Uri uri, Uri lookupUri, long directoryId, String lookupKey,
            long id, long nameRawContactId, int displayNameSource, long photoId, String photoUri,
            String displayName, String altDisplayName, String phoneticName, boolean starred,
            Integer presence, boolean sendToVoicemail, String customRingtone, boolean userProfile) {
        this.requestedUri = requestedUri;
        this.uri = uri;
        this.lookupUri = lookupUri;
        this.directoryId = directoryId;
        this.lookupKey = lookupKey;
        this.id = id;
        this.nameRawContactId = nameRawContactId;
        this.displayNameSource = displayNameSource;
        this.photoId = photoId;
        this.photoUri = photoUri;
        this.displayName = displayName;
        this.altDisplayName = altDisplayName;
        this.phoneticName = phoneticName;
        this.starred = starred;
        this.presence = presence;
        this.sendToVoicemail = sendToVoicemail;
        this.customRingtone = customRingtone;
        this.userProfile = userProfile;
    }

    /** Account types the contact has no raw contact in, offered for invitation. */
    public final ArrayList invitableAccountTypes = new ArrayList();

    public Uri getUri() {
        return uri;
    }

    /** A contact that was found (it has an id). */
    public boolean isValid() {
        return id > 0 || userProfile;
    }

    public Uri getLookupUri() {
        return lookupUri;
    }

    public long getNameRawContactId() {
        return nameRawContactId;
    }

    public long getPhotoId() {
        return photoId;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public String getCustomRingtone() {
        return customRingtone;
    }

    public boolean isUserProfile() {
        return userProfile;
    }

    /** Directory and profile contacts have no numbers of their own to star. */
    public boolean isStarringDisabled() {
        return isDirectoryEntry() || userProfile;
    }

    public long getDirectoryId() {
        return directoryId;
    }

    public boolean isDirectoryEntry() {
        return directoryId != 0 && directoryId != 1;
    }

    public ArrayList<Entity> getEntities() {
        return entities;
    }

    /** The rows with a value of their own (not name, photo or group), raw contact by raw contact. */
    public List<ContactDataRow> getDataRows() {
        ArrayList<ContactDataRow> rows = new ArrayList<ContactDataRow>();
        for (Entity entity : entities) {
            ContentValues raw = entity.getEntityValues();
            for (Entity.NamedContentValues row : entity.getSubValues()) {
                ContentValues values = row.values;
                String mimeType = values.getAsString("mimetype");
                if (!"vnd.android.cursor.item/name".equals(mimeType) && !"vnd.android.cursor.item/photo".equals(mimeType)
                        && !"vnd.android.cursor.item/group_membership".equals(mimeType) && values.getAsString("data1") != null) {
                    rows.add(new ContactDataRow(values.getAsLong("_id"), mimeType, values.getAsString("data1"), raw.getAsString("account_type"),
                            raw.getAsString("account_name")));
                }
            }
        }
        return rows;
    }

    public HashMap getPhotoInfoMap() {
        return photoInfoMap;
    }

    public void addGroup(GroupInfo group) {
        groups.add(group);
    }

    public byte[] getPhotoBytes() {
        return photoBinaryData;
    }

    public void setPhotoBinaryData(byte[] photoBinaryData) {
        this.photoBinaryData = photoBinaryData;
    }

    public void setDirectoryMetaData(String displayName, String directoryType, String accountType,
            String accountName, int exportSupport) {
        this.directoryDisplayName = displayName;
        this.directoryType = directoryType;
        this.directoryAccountType = accountType;
        this.directoryAccountName = accountName;
        this.directoryExportSupport = exportSupport;
    }
}
