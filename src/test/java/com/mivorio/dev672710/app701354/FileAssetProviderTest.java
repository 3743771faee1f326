/*
 * Checks the app's asset content provider through the ContentResolver. A query gives the
 * OpenableColumns name and size plus a mime_type column, both open calls return the asset's exact
 * bytes, and a missing asset gives a FileNotFoundException. The URIs are built from
 * GalleryIndexTest's constants, so both tests name the same photo.
 */
package com.mivorio.dev672710.app701354;

import static com.mivorio.dev672710.app701354.GalleryIndexTest.PHOTOS;
import static com.mivorio.dev672710.app701354.GalleryIndexTest.PROVIDER;
import static com.mivorio.dev672710.app701354.GalleryIndexTest.asset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The URI is the provider prefix, then the photos folder under assets, then the file name,
     * joined as one string.
     */
    private final Uri photo = Uri.parse(PROVIDER + PHOTOS + "photo_circle.jpg");
    private final Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");

    private static byte[] read(AssetFileDescriptor fd) throws Exception {
        try (InputStream in = fd.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void queryGivesNameSizeAndTypeAndLeavesTheSizeOutForAMissingAsset() throws Exception {
        // The cursor starts before its first row, so moveToFirst must come before any read.
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo_circle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the length of the same file read straight from the app's assets.
            assertEquals(asset(PHOTOS + "photo_circle.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            cursor.moveToFirst();
            // getColumnIndex gives -1 for a column the cursor lacks. A missing asset still gets a
            // name row, but no size column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
    }

    @Test
    public void opensGiveTheAssetsBytes() throws Exception {
        byte[] expected = asset(PHOTOS + "photo_circle.jpg");
        assertArrayEquals(expected, read(resolver.openAssetFileDescriptor(photo, "r")));
        assertArrayEquals(expected, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null)));
    }

    @Test
    public void aMissingAssetThrowsWithTheAppsMessage() throws Exception {
        try {
            // Reaching fail() means nothing was thrown. The message must be "Unable to open"
            // followed by the full URI.
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
