package com.daltedex.phoneservice.webview;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the SDK's local pages to the web views: content://local.file.provider_online/ from the
 * data path's webpages_online, content://local.file.provider/ from the data path itself.
 */
public class LocalFileProvider extends ContentProvider {
    private static final String AUTHORITY_ONLINE = "local.file.provider_online";

    @Override
    public boolean onCreate() {
        return true;
    }

    private File getRoot(Uri uri) {
        DalteDexPhoneService service = DalteDexPhoneService.getInstance();
        File data = service != null ? new File(service.getDataPath()) : new File(getContext().getFilesDir(), "data");
        return AUTHORITY_ONLINE.equals(uri.getAuthority()) ? new File(data, "webpages_online") : data;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File root = getRoot(uri);
        File file = new File(root, uri.getPath() == null ? "" : uri.getPath());
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
