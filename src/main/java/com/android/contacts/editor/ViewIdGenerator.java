package com.android.contacts.editor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.contacts.model.RawContactDelta;
import com.android.contacts.model.ValueEntry;
import com.android.contacts.model.ValuesDelta;

/**
 * Hands out one id per (raw contact, kind, row, index) and keeps it in the saved state.
 */
public final class ViewIdGenerator implements ViewIdProvider, Parcelable {
    /**
     * Ids start at 1 because 0 is what ids.getInt returns for a missing key.
     */
    private static final int INITIAL_VIEW_ID = 1;
    private int nextId;
    private Bundle ids = new Bundle();

    public ViewIdGenerator() {
        nextId = INITIAL_VIEW_ID;
    }

    @Override
    public int getViewId(RawContactDelta entity, ValueEntry kind, ValuesDelta values, int viewIndex) {
        // The key joins raw contact id, mime type, row id and index with "*", and a null part
        // becomes empty. For example, raw contact 5, row 12, index 0 gives "5*<mimetype>*12*0".
        final String k = (entity == null ? "" : String.valueOf(entity.getValues().getId()))
                + "*" + (kind == null ? "" : kind.mimeType)
                + "*" + (values == null ? "" : String.valueOf(values.getId()))
                + "*" + viewIndex;
        int id = ids.getInt(k, 0);
        // 0 means the key has no id yet, so each key gets an id once and keeps it.
        if (id == 0) {
            id = nextId++;
            ids.putInt(k, id);
        }
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads these in the same order, so the two must change together.
        dest.writeInt(nextId);
        dest.writeBundle(ids);
    }

    public static final Parcelable.Creator<ViewIdGenerator> CREATOR =
            new Parcelable.Creator<ViewIdGenerator>() {
        public ViewIdGenerator createFromParcel(Parcel in) {
            ViewIdGenerator vig = new ViewIdGenerator();
            vig.nextId = in.readInt();
            vig.ids = in.readBundle();
            return vig;
        }

        public ViewIdGenerator[] newArray(int size) {
            return new ViewIdGenerator[size];
        }
    };
}
