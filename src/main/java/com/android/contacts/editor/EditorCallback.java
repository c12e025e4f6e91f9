package com.android.contacts.editor;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.contacts.model.AccountWithDataSet;

import java.util.ArrayList;

/**
 * What the contact editor hands back to its host activity.
 */
public interface EditorCallback {
    /**
     * Also called when the contact to edit cannot be loaded.
     */
    void onReverted();

    void onSaveFinished(Intent resultIntent);

    void onContactSplit(Uri newLookupUri);

    void onEditOtherContactRequested(Uri contactLookupUri, ArrayList<ContentValues> contentValues);

    void onCustomCreateContactActivityRequested(AccountWithDataSet account, Bundle intentExtras);

    void onCustomEditContactActivityRequested(AccountWithDataSet account, Uri rawContactUri,
            Bundle intentExtras, boolean redirect);
}
