package com.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {

    /** Counts the batches it is given; each insert answers with a uri ending in its batch number. */
    public static class BatchCountingProvider extends ContentProvider {
        /**
         * Static so the test can read the sizes without a handle on the provider instance. Nothing
         * clears it, so the assertion below expects this to be the only batch work sent to the
         * provider in the run.
         */
        static final ArrayList<Integer> batchSizes = new ArrayList<Integer>();

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
            batchSizes.add(operations.size());
            ContentProviderResult[] results = new ContentProviderResult[operations.size()];
            for (int i = 0; i < results.length; i++) {
                // Every result in a batch carries the number of batches seen so far. For example,
                // index 400 is the first operation of the second batch and ends in "/2".
                results[i] = new ContentProviderResult(Uri.parse("content://batch/" + batchSizes.size()));
            }
            return results;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void largeBatchesAreAppliedInChunksOf400() {
        Robolectric.buildContentProvider(BatchCountingProvider.class).create("batch");
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < 900; i++) {
            operations.add(ContentProviderOperation.newInsert(Uri.parse("content://batch/item")).build());
        }
        ContentProviderResult[] results = ContactUtils.applyBatchOperations(
                RuntimeEnvironment.getApplication().getContentResolver(), "batch", operations);
        // 900 operations split as 400 + 400 + 100, in that order.
        assertEquals("[400, 400, 100]", BatchCountingProvider.batchSizes.toString());
        assertEquals(900, results.length);
        assertEquals("content://batch/2", results[400].uri.toString());
        assertEquals("content://batch/3", results[899].uri.toString());
        // The list handed in is left empty once it has been applied.
        assertTrue(operations.isEmpty());
        // A null resolver with an empty list gives null rather than an empty array.
        assertNull(ContactUtils.applyBatchOperations(null, "batch", new ArrayList<ContentProviderOperation>()));
    }

    @Test
    public void scheduleOnceLetsOneCallThroughUntilTheWindowEnds() throws Exception {
        Thread.sleep(600); // an earlier test's tap may still hold the window
        long start = System.currentTimeMillis();
        // false means the call went through and opened the window. An immediate second call
        // returns true, meaning it is dropped.
        assertFalse(ContactUtils.scheduleOnce());
        assertTrue(ContactUtils.scheduleOnce());
        // Polls every 50 ms until a call goes through again. The 5 s cap keeps a stuck window from
        // hanging the test.
        while (ContactUtils.scheduleOnce() && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(50);
        }
        // Allows 50 ms of slack below the 500 ms window for timer and polling granularity.
        assertTrue(System.currentTimeMillis() - start >= 450);
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
