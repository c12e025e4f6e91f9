package com.android.contacts.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.android.contacts.ContactsApplication;

import java.io.File;

/**
 * The intents the screens start: call, text, view or add a contact, import, and photo capture,
 * pick and crop.
 */
public class IntentFactory {

    public static Intent createCallIntent(String number) {
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
        return new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
    }

    public static Intent createSmsIntent(CharSequence number) {
        // number must not be null.
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number.toString(), null));
    }

    public static Intent createMessageIntent(CharSequence number) {
        return createSmsIntent(number);
    }

    /** Views the contact in this app when internal is set. */
    public static Intent createViewIntent(Context context, Uri uri, boolean internal) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (internal) {
            // Restricted to this package so no other contacts app can take the view.
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    public static Intent createAddContactIntent(CharSequence number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // Explicit class, so the editor in this app always handles it.
        intent.setClassName(ContactsApplication.getInstance(), "com.android.contacts.activities.ContactEditorActivity");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        return intent;
    }

    public static Intent createImportIntent() {
        return new Intent().setClassName(ContactsApplication.getInstance(), "com.android.contacts.activities.ContactsSettingIEActivity");
    }

    public static Intent getTakePhotoIntent(File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size picture to this file instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        return intent;
    }

    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static Intent getPhotoCropIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        // Square crop scaled to 720 × 720; return-data asks for the bitmap in the result extras.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("return-data", true);
        return intent;
    }
}
